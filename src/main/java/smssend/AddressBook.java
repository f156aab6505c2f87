/*
 * Builds a screen listing the names saved in the "smssend_ab" record store as a choice group, with
 * single or multiple selection set by the constructor's type. Setup loads the names into nv, then
 * appends them sorted, each with the /oseba.png image.
 */
package smssend;

import java.util.Enumeration;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import record.NamedValue;

public class AddressBook extends Form
{
  public ChoiceGroup entries;
  public String[] telefon;
  public int[] record_id;
  public NamedValue nv;
  private Image sl_oseba;
  
  private MIDlet1 midlet;
  
  public static int SINGLE = 1;
  public static int MULTIPLE = 2;
  
  public AddressBook( MIDlet1 midlet, int type )
  {
    super( midlet.tlang.Get(TLang.cADDRESS_BOOK) );
    try
    {
      this.midlet = midlet;
      jbInit( type );
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }
  
  private void jbInit( int type ) throws Exception
  {
    // Any type other than MULTIPLE, including SINGLE, gives an exclusive single-choice list.
    if ( type == MULTIPLE )
    {
    
      entries = new ChoiceGroup( midlet.tlang.Get(TLang.cADDRESS_BOOK), Choice.MULTIPLE );
    
    }
    else
    {
    
      entries = new ChoiceGroup( midlet.tlang.Get(TLang.cADDRESS_BOOK), Choice.EXCLUSIVE );
    
    }
    
    entries.setLabel("");
    nv = new NamedValue();
    
    try 
    {
      // If loading fails, sl_oseba stays null and entries are appended without an image.
      sl_oseba = Image.createImage( "/oseba.png" );
    }
    catch ( Exception e )
    {
    }
    
    list();
        
    append( entries );
  }
  
  public void list()
  {
    nv.clear();
    nv.LoadFromRecordStore( "smssend_ab" );
    String tt;
    
    // Names are the keys of nv, ordered by String.compareTo, so "Zoe" comes before "ana".
    Enumeration e = nv.keysSorted();
    while ( e.hasMoreElements() ) 
    {
      tt = new String(((String)e.nextElement()));
      entries.append( tt, sl_oseba );
    }
    if ( nv.size() == 0 ) entries.setLabel( midlet.tlang.Get(TLang.cEMPTY) );
    else entries.setLabel( midlet.tlang.Get(TLang.cLIST) );
  }
  
  
}
