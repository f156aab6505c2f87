/*
 * Form with one phone-number field; the complete-number methods only forward to the plain getter
 * and setter, so both pairs read and write the same field.
 */
package smssend;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PhoneNumber extends Form {

  private MIDlet1 midlet;
  private TextField number;

  public PhoneNumber(MIDlet1 midlet) {
    super("SMSSend");
    this.midlet = midlet;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // The label comes from the MIDlet's tlang, which must exist before this form is built; input
    // is limited to 15 phone-number characters.
    number  = new TextField(midlet.tlang.Get(TLang.cTEL_NUMBER), "",  15, TextField.PHONENUMBER);
    append(number);
  }

  public void setNumber(String niz) {
    number.setString(niz); 
  }

  public String getNumber() {
    return number.getString();
  }

  public void setCompleteNumber(String niz) {
    setNumber(niz);
  }

  public String getCompleteNumber() {
    return getNumber();    
  }

}
