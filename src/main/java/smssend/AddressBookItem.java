/*
 * Builds a form for one contact: a name plus a telephone number limited to 15 numeric characters.
 * In edit mode the name is shown as read-only text, otherwise as an editable field of up to 20
 * characters. Numbers lose dashes, slashes and parentheses both when set and when read, so "(01)
 * 234-567" becomes "01 234567".
 */
package smssend;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import record.NamedValue;

public class AddressBookItem extends Form
{
  private MIDlet1     midlet;
  private TextField   number;
  private TextField   name;
  private StringItem  sname;
  private boolean     editMode;
  
  public AddressBookItem( boolean editMode, MIDlet1 midlet)
  {
    super("SMSSend");

    this.midlet = midlet;
    this.editMode = editMode;
    
    try
    {
      jbInit();
    }
    catch ( Exception e )
    {
      e.printStackTrace();
    }
    
  }
  private void jbInit() throws Exception
  {
    
    number = new TextField( midlet.tlang.Get(TLang.cTEL_NUMBER),"",15,TextField.NUMERIC );    
    name = new TextField( midlet.tlang.Get(TLang.cNAME),"",20,TextField.ANY );    
    sname = new StringItem( midlet.tlang.Get(TLang.cNAME) + "\n","" );
 
    if ( editMode ) append( sname );
    else append( name );
    append( number );
  }
  
  public void setNumber( String niz )
  {
    niz = NamedValue.remove( niz, '-' );
    niz = NamedValue.remove( niz, '/' );
    niz = NamedValue.remove( niz, '(' );
    niz = NamedValue.remove( niz, ')' );
    
    number.setString( niz );
  }
  
  public void setName( String niz )
  {
    if ( editMode ) sname.setText( niz );
    else name.setString( niz );
  }
  
  public String getNumber()
  {
    String niz = number.getString();
    
    niz = NamedValue.remove( niz, '-' );
    niz = NamedValue.remove( niz, '/' );
    niz = NamedValue.remove( niz, '(' );
    niz = NamedValue.remove( niz, ')' );
    
    return niz;
  }
  
  public String getName()
  {
    // In edit mode the name text field is never added to the form, so the shown StringItem text is
    // returned instead.
    if ( editMode ) return sname.getText();
    return name.getString();
  }
  
  /**
   * Same as setNumber; no further formatting is applied.
   */
  public void setCompleteNumber( String niz )
  {
    setNumber(niz);
  }
  
  public String getCompleteNumber()
  {
    return getNumber();
  }
  
  
}
