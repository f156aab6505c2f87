/*
 * Builds the compose-and-send screen: a multiple-choice list of recipients, the message text and a
 * status line, all labelled through the midlet's TLang table. Recipients live in a NamedValue that
 * maps display names to phone numbers. Every mutator changes that map or the stored message and
 * then calls resetForm, which rebuilds the list with every entry preselected. doSend joins the
 * numbers of the selected entries with semicolons and passes them to sendSMS, which
 * percent-encodes the text, builds a form-style query and issues it through HttpGeter or
 * HttpPoster. The gateway's reply comes back through receiveHttpResponse or handleHttpError, which
 * report it and set the midlet's readyForInput flag.
 */
package smssend;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import record.NamedValue;

/**
 * Acts as its own HTTP listener, so both request helpers report back to this form.
 */
public class SMSSend extends Form implements HttpPosterListener {

    private StringItem msg;
    /**
     * Last error text shown through the midlet; overwritten on each validation failure.
     */
    private String error;
    private StringItem status;
    /**
     * Both helpers get the same URL; sendSMS picks one of them for each send.
     */
    private HttpPoster httpPost;
    private HttpGeter httpGet;
    private MIDlet1 midlet;
    /**
     * Maps display names to phone numbers; its sorted keys fix the order of list entries, which
     * doSend relies on to map a selected entry back to a number.
     */
    private NamedValue nv_prejemniki;
    /**
     * Message text kept apart from the msg item so resetForm can redraw it; when empty, the
     * placeholder is shown instead.
     */
    private String sporocilo;
    private ChoiceGroup prejemniki;
    /**
     * Icon shown beside each recipient; null when the resource can't be loaded, so entries then
     * show text only.
     */
    private Image sl_oseba;

  /**
   * Any exception from jbInit is only printed, so a failure leaves the form partly built without
   * telling the caller.
   */
  public SMSSend (MIDlet1 midlet) {
        super ("SMSSend");
        try {
            this.midlet = midlet;
            jbInit ();
        }
        catch (Exception e) {
            e.printStackTrace ();
        }
    }


    /**
     * Order matters: the items and the recipient map must exist before resetForm fills them, and
     * the append order fixes the screen layout of list, message, status.
     */
    private void jbInit () throws Exception {
        // The deployer gives the gateway address in the JAD; the address below is the default.
        String url = midlet.getAppProperty("SMSSend-URL");
        if (url == null) url = "http://203.0.113.10/test/sms30.php";
        httpPost = new HttpPoster(url);
        httpGet = new HttpGeter(url);


        msg = new StringItem (midlet.tlang.Get(TLang.cMSG)+":\n",midlet.tlang.Get(TLang.cEMPTY));
        status=new StringItem("","");

        try {
            // Loading is optional; any failure falls back to no icon rather than aborting setup.
            sl_oseba=Image.createImage("/oseba.png");
        }
        catch (Exception e) {
            sl_oseba=null;
        }

        // init ostalega:
        sporocilo = new String ();
        nv_prejemniki = new NamedValue ();
        prejemniki=new ChoiceGroup("",ChoiceGroup.MULTIPLE);


        resetForm ();

        append(prejemniki);
        append(msg);
        append(status);
    }


    /**
     * Rebuilds the list from scratch, so any selection the user changed is lost and every
     * recipient is selected again.
     */
    public void resetForm () {
        // izprazni obstojece prejemnike:
        prejemniki.deleteAll();

        // napolni s tistimi iz NamedValue nv_prejemniki:
        if (nv_prejemniki.size() > 0) {
            prejemniki.setLabel(midlet.tlang.Get(TLang.cRECIPIENTS));
            int i = 0;

            Enumeration e=nv_prejemniki.keysSorted();
            while (e.hasMoreElements()) {
                prejemniki.append((String)e.nextElement() , sl_oseba);
                // i matches the position just appended, because the list was emptied first.
                prejemniki.setSelectedIndex(i,true);
                i++;
            }
        }
        else {
            // With no recipients, the label itself carries the placeholder under the heading.
            prejemniki.setLabel(midlet.tlang.Get(TLang.cRECIPIENTS)+"\n"+midlet.tlang.Get(TLang.cEMPTY));

        }

            // polje za vnos sporocila:
            if (sporocilo.length() > 0)
              msg.setText(sporocilo);
            else
               msg.setText(midlet.tlang.Get(TLang.cEMPTY));


    }

    /**
     * Returns true only if at least one entry was selected; sendSMS is called either way, and with
     * no selection it gets an empty number string and sends nothing. Example: entries A and B both
     * selected give "numberOfA;numberOfB".
     */
    public boolean doSend() {

        boolean ok=false;
        String tt="";

        if (prejemniki.size() > 0) {
            // sestavi stevilke gsmov
            for (int i = 0; i < prejemniki.size(); i++) {
                if (prejemniki.isSelected(i)) {
                    if (tt.length() > 0) tt = tt + ";";
                    // Looks the number up by the entry's display text, which is the map key
                    // appended in resetForm.
                    tt = tt + nv_prejemniki.getPhoneNumber(prejemniki.getString(i));
                    ok = true;
                }
            }

            sendSMS(tt,msg.getText());

            return ok;

        } else {
            // Reached only when the recipient map was empty at the last resetForm.
            error = midlet.tlang.Get(TLang.cMUST_ADD_RECIPIENT);
            midlet.ShowError(error);
            return false;
        }
  }


    /**
     * Returns false only when the message is missing; otherwise it returns true, even when gsm is
     * empty and no request is made.
     */
    public boolean sendSMS(String gsm,String mesg) {

        // The signature is added before encoding, so its newline and text are escaped with the
        // rest.
        if (midlet.addSignature) mesg = mesg +"\n" + midlet.Signature;
        mesg = Encode(mesg);


        // Checks the displayed item rather than mesg, treating the localized placeholder as an
        // empty message.
        if ( (msg.getText().length() == 0)|| (msg.getText().compareTo(midlet.tlang.Get(TLang.cEMPTY)) == 0)) {
            error = midlet.tlang.Get(TLang.cMUST_WRITE_MSG);
            midlet.ShowError(error);
            return false;
        } else {

        String data="";
        if (gsm.length() > 0) {

            //poslji prek EKLAPE:
            data+="dest="+gsm;
            data+="&msg="+mesg;
            // Username and password are appended as they are, without Encode, unlike the message.
            data += "&u="+midlet.EklapaUsername;
            data += "&p="+midlet.EklapaPassword;



            // Shown before the request; the reply handlers later replace this notice.
            midlet.ShowConfirmation(midlet.tlang.Get(TLang.cSENDING));

                try {
                    // Any value other than "get", in any letter case, selects POST.
                    if(midlet.SendMetod.toLowerCase().compareTo("get")==0)
                        httpGet.sendRequest(data,this);
                    else
                        httpPost.sendRequest(data,this);
                } catch (IOException ex) {
                    // Only an IOException thrown while starting the request lands here; later
                    // failures arrive through handleHttpError.
                    midlet.ShowError("Neznana napaka.");
                }
        }
        }
        return true;
    }

    /**
     * Builds a form-urlencoded string: spaces become '+', ASCII digits and letters stay, and
     * everything else becomes %XX per UTF-8 byte. The letter test uses the upper-cased copy, so
     * lowercase ASCII letters pass unchanged. Example: "Hi, č" gives "Hi%2C+%C4%8D".
     */
    private String Encode(String msg) {
        String tt,Result;
        char ch;

        tt = msg.toUpperCase();
        Result = "";
        for (int i = 0; i < msg.length(); i++) {
            ch = msg.charAt(i);
            if (ch == ' ') {
                Result += "+";
            } else {
                if (!((tt.charAt(i) >= '0') && (tt.charAt(i) <= '9') || (tt.charAt(i) >= 'A') && (tt.charAt(i) <= 'Z'))) {
                    // Each UTF-8 byte of the character is written as %XX, so letters past 255
                    // such as Slovenian c, s and z with caron stay whole.
                    byte[] bytes;
                    try {
                        bytes = String.valueOf(ch).getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // This fallback keeps only the low eight bits of the character.
                        bytes = new byte[] {(byte) ch};
                    }
                    // Masking with 0xFF turns negative bytes into 0..255, so IntToHex always gets
                    // a value that yields two digits.
                    for (int j = 0; j < bytes.length; j++) Result += "%" + IntToHex(bytes[j] & 0xFF);
                } else {
                    Result += ch;
                }
            }
        }
        return Result;
    }

    /**
     * Gives two uppercase hex digits for 0..255 by splitting into high and low nibble; e.g. 141
     * gives a=8, b=13, so "8D".
     */
    private String IntToHex(int num) {
        int a, b;
        String aa;

        a = num / 16;
        b = num % 16;
        aa = "";

        if (a < 10) {
            aa = aa + a;
        } else {
            aa = aa + Hex(a);
        }
        if (b < 10) {
            aa = aa + b;
        } else {
            aa = aa + Hex(b);
        }
        return aa;
    }

    /**
     * Maps 0..15 to its hex digit character; any other value returns a space, which IntToHex never
     * triggers because both of its digits stay below 16.
     */
    private char Hex(int num) {
        switch (num) {
            case 10:
                return 'A';
            case 14:
                return 'E';
            case 15:
                return 'F';
            case 1:
                return '1';
            case 8:
                return '8';
            case 0:
                return '0';
            case 9:
                return '9';
            case 6:
                return '6';
            case 4:
                return '4';
            case 5:
                return '5';
            case 2:
                return '2';
            case 3:
                return '3';
            case 7:
                return '7';
            case 11:
                return 'B';
            case 12:
                return 'C';
            case 13:
                return 'D';
            default:
                return ' ';
        }
    }


    /**
     * Stores the text and redraws; an empty text shows the placeholder in the message item.
     */
    public void setMsg(String text) {
        sporocilo = text;
        resetForm();
    }

    public void addGsm(String name, String value) {
        nv_prejemniki.Add(name, value);
        resetForm();
    }

    /**
     * Uses the same string as both name and number, so a typed number appears as its own label.
     */
    public void addGsm(String text) {
        nv_prejemniki.Add(text,text);
        resetForm();
    }

    /**
     * Replaces all recipients with this single one.
     */
    public void setGsm(String name, String value) {
        nv_prejemniki.clear();
        addGsm(name, value);
    }

    public void setGsm(String text) {
        nv_prejemniki.clear();
        addGsm(text);
    }

    /**
     * Doesn't redraw, so the old entries stay visible until the next resetForm.
     */
    public void clearGsm() {
        nv_prejemniki.clear();
    }

    public String getMsg() {
        return sporocilo;
    }

    /**
     * Returns the number only when exactly one recipient exists; otherwise it returns an empty
     * string.
     */
    public String getGsm() {
        if(nv_prejemniki.size()==1) return nv_prejemniki.Value(0);
        else return "";
    }


    /**
     * Success only when the trimmed reply equals "ok" in any letter case; anything else is shown
     * untrimmed after the localized error text.
     */
    public void receiveHttpResponse(String response) {

        String tt=response.trim();
        tt=tt.toLowerCase();
        if(tt.compareTo("ok")==0)
            midlet.ShowConfirmation(midlet.tlang.Get(TLang.cMSG_SENT));
        else
            midlet.ShowConfirmation(midlet.tlang.Get(TLang.cERROR_SENDING)+"\n'"+response+"'");
        // Both outcomes re-enable input on the midlet.
        midlet.readyForInput=true;
    }

    /**
     * Shows the helper's message unchanged and, like a normal reply, re-enables input.
     */
    public void handleHttpError(String errorStr) {
        midlet.ShowError(errorStr);
        midlet.readyForInput=true;
    }

}
