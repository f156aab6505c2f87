/*
 * Runs the SMS-sending application: the constructor loads saved settings, builds the localized
 * commands and the shared message and number input screens, and the main canvas is shown on start.
 * The screens it shows get this object as their command listener, so commandAction is the one
 * dispatcher that moves the user between the main screen, an SMS screen, the address book and the
 * settings form. Settings and address-book entries are kept as name/value pairs in two record
 * stores, smssend_settings and smssend_ab. The SMS screen is created per message by newSMS and
 * held in smsScreen, which the input and address-book handlers write back into.
 */
package smssend;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import record.NamedValue;

public class MIDlet1 extends MIDlet implements CommandListener {

  /**
   * Lets the static quitApp reach the running MIDlet; set in the constructor and cleared once the
   * MIDlet has been destroyed.
   */
  private static MIDlet1 instance;  
  private SMSSend smsScreen;
  private MainWindow main_screen;
  public  HttpPoster httpPost;
  private TextBox msgbox;         
  private PhoneNumber gsmbox;   
  private Alert alert1;           
  public  Command  newSmsCmd;
  public  Command  sendSmsCmd;  
  public  Command  vpisiGsmCmd;
  public  Command  clearGsmCmd; 
  public  Command  vpisiMsgCmd;
  public  Command  showABCmd;  
  public  Command  addToABCmd; 
  public  Command  settCmd;    
  public  Command  vpisiGsmABCmd; 
  public  Command  odstraniPrejemnikeCmd; 
  public  Command  addABCmd; 
  public  Command  editABCmd; 
  public  Command  okEditABCmd;
  public  Command  okSettCmd;  
  public  Command  okMsgCmd;  
  public  Command  okGsmCmd;  
  public  Command  okABCmd;   
  public  Command  okAAddCmd; 
  public  Command  cancelCmd; 
  public  Command  cancelABCmd;
  public  Command  cancelSMSCmd;
  public  Command  deleteABCmd;
  /**
   * Set to true at start and again each time one of the alert methods shows a message.
   */
  public  boolean  readyForInput;                  
  public  boolean  addSignature;   
  public  boolean  showQuotes; 
  /**
   * These fields start at the constructor defaults and may be overwritten by loadSettings; only
   * the six keys written by saveSettings survive a restart, so Provider and DefaultCCode always
   * come from the constructor.
   */
  public  String   Signature;
  public  String   Provider;
  public  String   EklapaUsername;
  public  String   EklapaPassword;
  public  String   SendMetod;
  public  String   InterfaceLanguage;
  public  String   DefaultCCode;
  public  TLang tlang;

  public MIDlet1() {
    instance = this;

    readyForInput = true;
    addSignature = false;
    Signature = "";
    Provider = "Pinkponk";
    SendMetod = "POST";
    InterfaceLanguage = "en";
    EklapaUsername = "";
    EklapaPassword = "";
    DefaultCCode = "";

    // Must run before TLang is built, because the stored language decides which strings every
    // command and screen label gets.
    loadSettings();

    tlang = new TLang(InterfaceLanguage);
    // One alert object is reused by all three alert methods, each of which resets its title, text,
    // type and timeout before showing it.
    alert1 = new Alert(""); alert1.setTitle("Title");
    alert1.setTimeout(Alert.FOREVER);
    alert1.setType(AlertType.CONFIRMATION);
  
    // commandAction tells commands apart by object identity, not label, so each must be its own
    // instance even where labels match, as with the three OK commands.
    newSmsCmd          = new Command(tlang.Get(TLang.cNEW_SMS),                   Command.SCREEN, 1);
    sendSmsCmd         = new Command(tlang.Get(TLang.cSEND_MSG),                  Command.SCREEN, 1);
    vpisiMsgCmd        = new Command(tlang.Get(TLang.cWRITE_MSG),                 Command.SCREEN, 1);
    vpisiGsmCmd        = new Command(tlang.Get(TLang.cADD_RECIPIENT),             Command.SCREEN, 1);
    vpisiGsmABCmd      = new Command(tlang.Get(TLang.cADD_RECIPIENT_AB),          Command.SCREEN, 1);           
    clearGsmCmd        = new Command(tlang.Get(TLang.cREMOVE_RECIPIENTS),         Command.SCREEN, 1); 
    odstraniPrejemnikeCmd = new Command(tlang.Get(TLang.cREMOVE_SELECTED),        Command.SCREEN, 1); 
    showABCmd          = new Command(tlang.Get(TLang.cADDRESS_BOOK) + " ...",     Command.SCREEN, 1);
    settCmd            = new Command(tlang.Get(TLang.cSETTINGS) + " ...",         Command.SCREEN, 1); 
    addToABCmd         = new Command(tlang.Get(TLang.cNEW_ENTRY) + " ...",        Command.SCREEN, 1);
    addABCmd           = new Command(tlang.Get(TLang.cADD_SELECTED),              Command.OK,     1);
    editABCmd          = new Command(tlang.Get(TLang.cEDIT_ENTRY),                Command.SCREEN, 1);
    deleteABCmd        = new Command(tlang.Get(TLang.cDELETE_ENTRY),              Command.SCREEN, 1);
    okEditABCmd        = new Command(tlang.Get(TLang.cOK),                        Command.SCREEN, 1);
    okSettCmd          = new Command(tlang.Get(TLang.cSAVE),                      Command.OK,     1);
    okMsgCmd           = new Command(tlang.Get(TLang.cOK),                        Command.OK,     1);
    okGsmCmd           = new Command(tlang.Get(TLang.cOK),                        Command.OK,     1);
    okAAddCmd          = new Command(tlang.Get(TLang.cADD),                       Command.OK,     1);
		// The three cancel commands share a label but return to different places: main screen,
		// address book, or the SMS screen when one exists.
		cancelCmd          = new Command(tlang.Get(TLang.cCANCEL),                    Command.SCREEN, 1);
    cancelABCmd        = new Command(tlang.Get(TLang.cCANCEL),                    Command.SCREEN, 1);
    cancelSMSCmd       = new Command(tlang.Get(TLang.cCANCEL),                    Command.SCREEN, 1);

    // Message editor capped at 400 characters; constraint 0 is TextField.ANY, so any text is
    // allowed.
    msgbox = new TextBox(tlang.Get(TLang.cMSG), "", 400, 0);
    msgbox.addCommand(okMsgCmd);
    msgbox.addCommand(cancelSMSCmd);

    // One number-entry form is shared by all SMS screens and refilled from the current SMS screen
    // each time show_gsmBox opens it.
    gsmbox = new PhoneNumber(this);
    gsmbox.addCommand(okGsmCmd);
    gsmbox.addCommand(cancelSMSCmd);

    main_screen = new MainWindow(this);
    main_screen.setCommandListener(this);
  }

  private void loadSettings() {
    NamedValue nv = new NamedValue();
    // A stored value of length zero leaves the constructor default in place, so an empty saved
    // signature or username reads back as the default.
    nv.LoadFromRecordStore("smssend_settings");

    String tt;
    tt = nv.Value("sendmetod");  if (tt.length()>0) SendMetod   = tt;
    tt = nv.Value("signature");  if (tt.length()>0) Signature   = tt;
    tt = nv.Value("eklapausername");  if (tt.length()>0) EklapaUsername   = tt;
    tt = nv.Value("eklapapassword");  if (tt.length()>0) EklapaPassword   = tt;
    tt = nv.Value("language");   if (tt.length()>0) InterfaceLanguage = tt;
    // Only the exact text "1" turns the signature on; any other non-empty value turns it off,
    // matching the "1"/"0" that saveSettings writes.
    tt = nv.Value("addsignature");if (tt.length()>0)  {
      if (tt.compareTo("1") == 0) addSignature = true;
      else                        addSignature = false;
    }
  }

  /**
   * Builds a fresh set of pairs and saves it under the settings store name, so the saved keys are
   * exactly those added here.
   */
  private void saveSettings() {
    NamedValue nv = new NamedValue();
    nv.Add("signature",   Signature); 
    if (addSignature)     nv.Add("addsignature",   "1"); 
    else                  nv.Add("addsignature",   "0"); 
    nv.Add("sendmetod",   SendMetod); 
    nv.Add("eklapausername", EklapaUsername); 
    nv.Add("eklapapassword", EklapaPassword); 
        
    nv.Add("language",    InterfaceLanguage); 
    nv.SaveToRecordStore("smssend_settings");
  }
  /**
   * Runs on first start and on each resume, showing the main canvas both times.
   */
  public void startApp() {
    Display.getDisplay(this).setCurrent(main_screen);
  }
  public void pauseApp() {}
  public void destroyApp(boolean unconditional) {}
  /**
   * Static so code without a MIDlet reference can end the application; it must not be called
   * twice, because instance is null after the first call.
   */
  public static void quitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  /**
   * Each new SMS gets a fresh SMSSend screen, which later handlers reach through the smsScreen
   * field.
   */
  public void newSMS() {
    smsScreen = new SMSSend(this);
    // This exit command is created here rather than stored; commandAction catches it through its
    // EXIT type, not by identity.
    smsScreen.addCommand(new Command(tlang.Get(TLang.cEXIT), Command.EXIT, 1));
    smsScreen.addCommand(vpisiGsmCmd);
    smsScreen.addCommand(vpisiGsmABCmd);
    smsScreen.addCommand(clearGsmCmd);
    smsScreen.addCommand(vpisiMsgCmd);
    smsScreen.addCommand(sendSmsCmd);
    smsScreen.addCommand(cancelCmd);
    smsScreen.setCommandListener(this);
    Display.getDisplay(this).setCurrent(smsScreen);
  }

  /**
   * Copies the SMS screen's current text into the shared editor; okMsgCmd copies it back.
   */
  public void show_msgBox() {
    // The cEMPTY text is the placeholder for an empty message, so it is shown as blank text rather
    // than edited.
    if (smsScreen.getMsg().compareTo(tlang.Get(TLang.cEMPTY)) != 0) msgbox.setString(smsScreen.getMsg());
    else msgbox.setString("");
    // Reapplies the 400-character cap each time the shared editor is reused.
    msgbox.setMaxSize(400);
    Display.getDisplay(this).setCurrent(msgbox);
    msgbox.setCommandListener(this); 
  }

  public void show_gsmBox() {
    // Prefills the shared number form with the SMS screen's current recipients, or clears text
    // left from an earlier edit.
    if (smsScreen.getGsm().length() >0 ) gsmbox.setCompleteNumber(smsScreen.getGsm());
    else gsmbox.setCompleteNumber("");
    Display.getDisplay(this).setCurrent(gsmbox);
    gsmbox.setCommandListener(this); 
  }

  public void ShowConfirmation(String msg) {
    alert1.setTitle("");
    alert1.setString(msg);
    alert1.setType(AlertType.CONFIRMATION);
    alert1.setTimeout(Alert.FOREVER);
    // Passing smsScreen as the next screen makes the display return to the SMS screen once the
    // user dismisses the alert.
    Display.getDisplay(this).setCurrent(alert1, smsScreen);
    readyForInput = true;
  }

  public void ShowError(String msg) {
    alert1.setTitle("");
    alert1.setString(msg);
    alert1.setType(AlertType.ERROR);
    alert1.setTimeout(Alert.FOREVER);
    Display.getDisplay(this).setCurrent(alert1, smsScreen);
    readyForInput = true;
  }

  /**
   * The alert returns to the given screen rather than the SMS screen.
   */
  public void GeneralAlert(String msg, Displayable displayable) {
    alert1.setTitle("");
    alert1.setString(msg);
    alert1.setType(AlertType.CONFIRMATION);
    alert1.setTimeout(Alert.FOREVER);
    Display.getDisplay(this).setCurrent(alert1, displayable);
    readyForInput = true;
  }

  public void showAB() {
    // SINGLE mode is the browse-and-edit view; showABSelect opens the same list in MULTIPLE mode
    // for picking recipients.
    AddressBook ab = new AddressBook(this, AddressBook.SINGLE);
    Display.getDisplay(this).setCurrent(ab);
    ab.addCommand(addToABCmd);
    ab.addCommand(editABCmd);
    ab.addCommand(deleteABCmd);
    ab.addCommand(cancelCmd);
    ab.setCommandListener(this); 
  }

  public void showABSelect() {
    AddressBook ab = new AddressBook(this, AddressBook.MULTIPLE);
    Display.getDisplay(this).setCurrent(ab);
    ab.addCommand(addABCmd);
    ab.addCommand(cancelSMSCmd);
    ab.setCommandListener(this); 
  }

  public void showSetings() { 
    ChoiceGroup languageGroup = new ChoiceGroup(tlang.Get(TLang.cLANGUAGE), ChoiceGroup.EXCLUSIVE);
    languageGroup.append("English", null); 
    languageGroup.append("Slovensko", null); 
    // Index 0 is English and index 1 Slovenian; any stored language other than "si" shows English
    // as selected.
    if (InterfaceLanguage.compareTo("si") == 0) languageGroup.setSelectedIndex(1, true); 
    else                                        languageGroup.setSelectedIndex(0, true); 
	 
    ChoiceGroup signatureGroup = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
    signatureGroup.append(tlang.Get(TLang.cSET_USE_SIGNATURE), null); 
    if (addSignature) signatureGroup.setSelectedIndex(0, true); 
    else              signatureGroup.setSelectedIndex(0, false); 
 
    TextField signatureField = new TextField(tlang.Get(TLang.cSET_SIGNATURE), "", 20, TextField.ANY); 
    signatureField.setString(Signature);  

    TextField eklapau = new TextField(tlang.Get(TLang.cSET_EKLAPA_USERNAME), "", 20, TextField.ANY); 
    eklapau.setString(EklapaUsername); 

    TextField eklapap = new TextField(tlang.Get(TLang.cSET_EKLAPA_PASSWORD), "", 20, TextField.PASSWORD); 
    eklapap.setString(EklapaPassword); 

    ChoiceGroup sendMethodGroup = new ChoiceGroup("\n"+tlang.Get(TLang.cSEND_METOD), ChoiceGroup.EXCLUSIVE); 
    sendMethodGroup.append("HTTP POST", null); 
    sendMethodGroup.append("HTTP GET", null); 
    if (SendMetod.compareTo("GET") == 0)        sendMethodGroup.setSelectedIndex(1, true); 
    else                                        sendMethodGroup.setSelectedIndex(0, true); 
 
    // processSettings reads items back by position, so the append order below must stay in step
    // with it: 0 language, 2 signature text, 3 signature checkbox, 5 and 6 username and password,
    // 8 send method, with separators at 1, 4 and 7.
    Form form = new Form(tlang.Get(TLang.cSETINGS)); 
    form.append(languageGroup);
    form.append(new StringItem("", "-----\n"));    
    form.append(signatureField); 
    form.append(signatureGroup); 
    form.append(new StringItem("", "-----\n"));    
    form.append(eklapau); 
    form.append(eklapap); 
    form.append(new StringItem("", "-----\n"));    
    form.append(sendMethodGroup);

    form.addCommand(okSettCmd); 
    form.addCommand(cancelCmd); 
    form.setCommandListener(this); 
    Display.getDisplay(this).setCurrent(form);  
 }

  public void processSettings(Displayable displayable) {
    boolean languageChanged = false;
    boolean alertShown = false;    
    // process and save user's settings
    Form form = (Form) displayable;
    // Positions match the append order in showSetings; inserting or moving an item there breaks
    // these casts.
    ChoiceGroup languageGroup = (ChoiceGroup) form.get(0);
    TextField signatureField = (TextField) form.get(2);
    ChoiceGroup signatureGroup = (ChoiceGroup) form.get(3);
    TextField eklapau = (TextField) form.get(5);
    TextField eklapap = (TextField) form.get(6);
    ChoiceGroup sendMethodGroup = (ChoiceGroup) form.get(8);

    if (languageGroup.isSelected(0))  { // english
      if (InterfaceLanguage.compareTo("en") != 0) languageChanged = true;
      InterfaceLanguage = "en";
    } else { // slovenian
      if (InterfaceLanguage.compareTo("si") != 0) languageChanged = true;
      InterfaceLanguage = "si";
    }
    Signature = signatureField.getString();
    addSignature = signatureGroup.isSelected(0);
    
    EklapaUsername = eklapau.getString();
    EklapaPassword = eklapap.getString();
    if (sendMethodGroup.isSelected(0))      SendMetod = "POST"; 
    else                        SendMetod = "GET";

    saveSettings();
    // Command labels were fixed at construction, so a new language only shows after a restart; the
    // alert says so and then returns to the main screen, which is why the direct switch below is
    // skipped.
    if (languageChanged) {
      GeneralAlert(tlang.Get(TLang.cRESTART_APP), main_screen); 
      alertShown = true;
    }
    if (!alertShown) {
      Display.getDisplay(this).setCurrent(main_screen);
      main_screen.setCommandListener(this); 
    }
  }

  /**
   * The parameter is the screen that fired the command; smsScreen is the SMS screen built
   * by newSMS.
   */
  public void commandAction(Command command, Displayable displayable) {

    // Any EXIT-type command quits, including the ones created without a stored reference in newSMS
    // and MainWindow.
    if (command.getCommandType() == Command.EXIT) quitApp();
    else if (command == newSmsCmd) newSMS();
    else if (command == sendSmsCmd) smsScreen.doSend();
    else if (command == vpisiMsgCmd) show_msgBox();
    else if (command == vpisiGsmCmd) show_gsmBox();
    else if (command == okGsmCmd) {
      // A number needs more than two characters; for example "12" is rejected and setGsm receives
      // a fixed placeholder instead.
      if (gsmbox.getCompleteNumber().length() > 2) smsScreen.addGsm(gsmbox.getCompleteNumber());
      else smsScreen.setGsm("<prazno>");
      Display.getDisplay(this).setCurrent(smsScreen); 
      // Each return to the SMS screen calls resetForm and sets this object as listener again.
      smsScreen.resetForm();
      smsScreen.setCommandListener(this); 
    }
    else if (command == clearGsmCmd) {
      smsScreen.clearGsm();
      Display.getDisplay(this).setCurrent(smsScreen); 
      smsScreen.resetForm();
      smsScreen.setCommandListener(this); 
    }
    else if (command == okMsgCmd) { 
      // An empty message is stored as the cEMPTY text, which show_msgBox turns back into blank
      // text on the next edit.
      if (msgbox.getString().length() > 0) smsScreen.setMsg(msgbox.getString());
      else smsScreen.setMsg(tlang.Get(TLang.cEMPTY));
      Display.getDisplay(this).setCurrent(smsScreen);
      smsScreen.resetForm();
      smsScreen.setCommandListener(this); 
    }
    else if (command == vpisiGsmCmd) {
      Display.getDisplay(this).setCurrent(smsScreen);
      smsScreen.resetForm();
      smsScreen.setCommandListener(this); 
    }
    else if (command == showABCmd)  showAB();
    else if (command == vpisiGsmABCmd) showABSelect();
    else if (command == addToABCmd) {
      // The new-entry form is given okEditABCmd, not okAAddCmd, so new entries are saved through
      // the edit branch below.
      AddressBookItem form = new AddressBookItem(false, this);
      form.addCommand(okEditABCmd);
      form.addCommand(cancelABCmd);
      form.setCommandListener(this); 
      Display.getDisplay(this).setCurrent(form);
    }
    else if (command == editABCmd) {
      AddressBook ab = (AddressBook) displayable;
      // An empty address book has no selected entry, so there is nothing to edit.
      if (ab.entries.getSelectedIndex() < 0) return;
      String name = ab.entries.getString(ab.entries.getSelectedIndex());
      String gsm = ab.nv.Value(name);
      AddressBookItem form = new AddressBookItem(true, this);
      form.setName(name);
      form.setCompleteNumber(gsm);
      form.addCommand(okEditABCmd);
      form.addCommand(cancelABCmd);
      form.setCommandListener(this); 
      Display.getDisplay(this).setCurrent(form);
    }
    else if (command == okEditABCmd) {
      // Removing the name before adding it keeps one number per name, so saving a new or edited
      // entry under an existing name replaces its number.
      NamedValue nv = new NamedValue();
      AddressBookItem form = (AddressBookItem) displayable;
      nv.LoadFromRecordStore("smssend_ab");
      nv.remove(form.getName());
      nv.Add(form.getName(), form.getCompleteNumber());
      nv.SaveToRecordStore("smssend_ab");
      showAB();
    }
    else if (command == okAAddCmd) {
      NamedValue nv = new NamedValue();
      AddressBookItem form = (AddressBookItem) displayable;
      nv.LoadFromRecordStore("smssend_ab");
      nv.Add(form.getName(), form.getCompleteNumber());
      nv.SaveToRecordStore("smssend_ab"); 
      showAB();
    }
    else if (command == cancelSMSCmd) {
      // smsScreen stays null until newSMS first runs, so cancelling before any SMS exists goes
      // back to the main screen.
      if (smsScreen != null) {
        Display.getDisplay(this).setCurrent(smsScreen);
        smsScreen.resetForm();
        smsScreen.setCommandListener(this); 
      } else {
        Display.getDisplay(this).setCurrent(main_screen);
        main_screen.setCommandListener(this); 
      }
    }
    else if (command == cancelCmd) {
      Display.getDisplay(this).setCurrent(main_screen);
      main_screen.setCommandListener(this);       
    }
    else if (command == cancelABCmd) showAB();
    else if (command == deleteABCmd) {
      // Every checked entry is removed from the list's own pairs, then the whole set is written
      // back to the address-book store.
      AddressBook ab = (AddressBook) displayable;
      int count = ab.entries.size();
      for (int i=0; i < count; i++) {
        if (ab.entries.isSelected(i)) {
          String name = ab.entries.getString(i);
          ab.nv.remove(name);
        }
      }
      ab.nv.SaveToRecordStore("smssend_ab");
      showAB();
    }
    else if (command == addABCmd) {
      // Each checked name and its stored number are added as recipients before returning to the
      // SMS screen.
      AddressBook ab = (AddressBook) displayable;
      int count = ab.entries.size();
      for (int i=0; i < count; i++) {
        if (ab.entries.isSelected(i)) {
          String name = ab.entries.getString(i);
          smsScreen.addGsm(name, ab.nv.Value(name));
        }
      }
      Display.getDisplay(this).setCurrent(smsScreen); 
      smsScreen.resetForm();
      smsScreen.setCommandListener(this); 
    }
    else if (command == settCmd) showSetings();
    else if (command == okSettCmd) processSettings(displayable);
    
  }
  
}
