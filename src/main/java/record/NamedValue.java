package record;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Structure that holds data in named pairs
 */

public class NamedValue extends Hashtable
{
  /**
   * Put replaces any existing value, so Add and Set behave the same. The value is stored as a new
   * String copy.
   */
  public void Add(String n, String v)
  {
    put( n, new String(v) );
  }
  
  public void Set(String n, String v)
  {
    put( n, new String(v) );
  }
  
  /**
   * Returns a value for a given name or an empty string if name does not exist
   * 
   * @param n
   * @return
   */
  public String Value( String n )
  {
    String tt = "";
    // An absent name gives "", so callers cannot tell a missing name from an empty value.
    if ( containsKey(n) ) tt = new String((String)get(n));
    return tt;
  }
  
  /**
   * Returns a value with index idx
   * 
   * @param idx
   * @return
   */
  public String Value( int idx )
  {
    String tt;
    int i = 0;
    for(Enumeration e = elements(); e.hasMoreElements() ;)
    {
      tt = new String((String)e.nextElement());
      if ( i==idx )
      {
        return tt;
      }
      i++;
    }
    return "";
  }
  
  /**
   * Returns a name with index idx
   * 
   * @param idx
   * @return
   */
  public String Name( int idx )
  {
    String tt;
    int i = 0;
    for(Enumeration e = keys(); e.hasMoreElements() ;)
    {
      tt = new String((String)e.nextElement());
      if ( i==idx )
      {
        return tt;
      }
      i++;
    }
    return "";
  }
  
  // Returns the value for a name with dashes removed
  public String getPhoneNumber( String n )
  {
    String tt = Value(n);
    tt = remove( tt, '-' );
    return tt;
  }
  
  /**
   * Retuns an enumeration of keys upon sorted list
   * @return
   */
  public Enumeration keysSorted()
  {
    return new SortedList( keys() );
  }
  
  /**
   * Retuns an enumeration of elements upon sorted list
   * @return
   */
  public Enumeration elementsSorted()
  {
    return new SortedList( elements() );
  }
  
  /**
   * Splits
   * 
   * @param subject
   * @param separator
   * @return Vector
   */
  public static Vector Split( String subject, String separator )
  {
    String t1;
    Vector tt = new Vector();
    int idx;
    
    while( subject.indexOf( separator ) >= 0 )
    {
      idx = subject.indexOf( separator );
      t1 = subject.substring(0,idx);
      tt.addElement( new String(t1) );
      subject = subject.substring( idx+separator.length() );
    }
    tt.addElement( new String(subject) );
    
    return tt;
  }

  /**
   * Joins a string vector into a string
   * 
   * @param subject
   * @param glue
   * @return
   */
  public static String Join( Vector subject, String glue )
  {
    StringBuffer tt = new StringBuffer();
    for(Enumeration e = subject.elements(); e.hasMoreElements() ;)
    {
      tt.append( (String)e.nextElement() );
      if ( e.hasMoreElements() ) tt.append( glue );
    }
    return tt.toString();
  }
  
  /**
   * Loads values from a record store
   * 
   * @param rs_name
   */
  public void LoadFromRecordStore( String rs_name )
  {
    TFilter filter = new TFilter();
    TComparator comp = new TComparator();
    
    try
    {
      RecordStore rs = RecordStore.openRecordStore( rs_name, true );
    
      RecordEnumeration re = rs.enumerateRecords(filter, comp, false);
      
      String tt = "", name, value;
      while ( re.hasNextElement() ) 
      {
        tt = new String( re.nextRecord() );
        // The split is at the first '=', so a value may itself contain '='. A record with no '='
        // uses its whole text as both name and value.
        int idx = tt.indexOf("=");
        if ( idx >= 0 )
        {
          name = new String(tt.substring(0,idx));
          value = new String(tt.substring( idx+1 ));
        }
        else
        {
          name = new String(tt);
          value = new String(tt);
        }
        
        Add( name, value );
      }
      re.destroy();
      rs.closeRecordStore();
    }
    catch (RecordStoreException e)
    {
    }
  }
  
 /**
  * Writes one "name=value" record per entry. A name containing '=' will load back split at that
  * '='.
  */
 public void SaveToRecordStore( String rs_name )
  {
    try
    {
      // Deletes the store first so no old records remain beside the new ones. A failure here, for
      // example when the store does not exist yet, is ignored.
      RecordStore.deleteRecordStore( rs_name );
    }
    catch ( RecordStoreException e1 )
    {
    }
    
    RecordStore rs = null;
    try
    {
      rs = RecordStore.openRecordStore( rs_name, true );
    
      String name, tt;
      for(Enumeration e = keys(); e.hasMoreElements() ;)
      {
        name = new String( (String)e.nextElement() );
        tt = name + "=" + Value(name);
        byte[] data = tt.getBytes();
        rs.addRecord( data,0,data.length );
      }
    }
    catch (RecordStoreException e)
    {
    }
    finally
    {
      // Closed also when adding a record fails, so the next save can delete the store.
      try
      {
        if ( rs != null ) rs.closeRecordStore();
      }
      catch (RecordStoreException e)
      {
      }
    }
  }

  
  /**
   *  Gets substring
   * 
   * @param str
   * @param nFrom
   * @param nTo
   * @return
   */
  public static String substr( String str, int nFrom, int nTo )
  {
    String s;
    if ( str.length() <= 0 ) return "";
    
    if ( nFrom < 0 || nFrom >= str.length() ) return "";
    if ( nTo < nFrom || nTo >= str.length() ) return "";
    
    s = "";
    for( int j=nFrom; j<=nTo; j++ ) s += str.charAt(j);
    
    return s;
  }
  
  /**
   * Removes all occurrences of character c4m from s0
   * 
   * @param s0
   * @param c4m
   * @return
   */
  public static String remove(String s0, char c4m)
  {
    String s = "";
    
    for(int j=0; j<s0.length(); j++)
    {
      if (s0.charAt(j) != c4m) s += s0.charAt(j);
    }
    
    return s;
  }
  
}
