package record;

import java.util.Enumeration;
import java.util.Vector;

/**
 * SortedList an enumeration of a sorted list
 */
public class SortedList implements Enumeration
{
  private Vector data;
  private int index = 0;
  
  public SortedList( Enumeration e )
  {
    data = new Vector();
    while ( e.hasMoreElements() ) data.addElement(new String((String)e.nextElement()));
    Sort();
  }
  /**
   * Bubble sort using String.compareTo, so the order is by UTF-16 code unit. Uppercase letters
   * sort before lowercase ones.
   */
  private void Sort()
  {
    for (int i = 0; i < data.size()-1; i++)
    {
      for (int j = 0; j < data.size() - i -1; j++)
      {
	String e1 = (String)data.elementAt(j);
	String e2 = (String)data.elementAt(j+1);
       	if(e1.compareTo(e2) > 0)
       	{
       	  String c = new String(e1);
       	  data.setElementAt( e2,j );
       	  data.setElementAt( c,j+1 );
       	}
      }
     }
  }
  
  /**
   * Tests if this enumeration contains more elements.
   * Returns: true if and only if this enumeration object contains at least one more element to provide; false otherwise.
   * @return
   */
  public boolean hasMoreElements()
  {
    if ( index < data.size() ) return true; 
    return false;
  }
  
  /**
   * Returns the next element of this enumeration if this enumeration object has at least one more element to provide.
   * Returns: the next element of this enumeration.
   * @return
   */
  public Object nextElement()
  {
    // Calling this after the last element throws from Vector.elementAt. The index only moves
    // forward, so the list cannot be rewound.
    return data.elementAt(index++); 
  }
  
}
