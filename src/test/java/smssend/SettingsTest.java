/*
 * Checks the settings form. OK must save the choices so that a new launch reads them back, and
 * Cancel must leave both the MIDlet's fields and the "smssend_settings" store untouched. The first
 * test uses file-backed record stores so that its second Phone sees what the first one saved.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import record.NamedValue;

public class SettingsTest {

  @Test
  public void savedSettingsAreReadAtTheNextStart() throws Exception {
    // A new temporary user.home keeps the file-backed stores of this run apart from earlier runs
    // and from the real home directory.
    System.setProperty("user.home", Files.createTempDirectory("smssend").toString());
    Phone phone = new Phone("--rms", "file");
    phone.press(phone.midlet.settCmd);
    // The form items used here are choice 0 for the language, field 2 for the signature, choice 3
    // for the signature switch, fields 5 and 6 for username and password, and choice 8 for the
    // send method.
    Form form = phone.screen(Form.class);
    ((ChoiceGroup) form.get(0)).setSelectedIndex(1, true);
    Phone.type(form, 2, "Ana");
    ((ChoiceGroup) form.get(3)).setSelectedIndex(0, true);
    Phone.type(form, 5, "ana");
    Phone.type(form, 6, "secret");
    ((ChoiceGroup) form.get(8)).setSelectedIndex(1, true);
    phone.press(phone.midlet.okSettCmd);
    // After a language change, OK shows this alert.
    assertEquals("To change language you have to restart application.", phone.screen(Alert.class).getString());

    // A second launch on the same file store reads the saved settings, and the command label shows
    // that the chosen language took effect.
    MIDlet1 next = new Phone("--rms", "file").midlet;
    assertEquals("Novi SMS", next.newSmsCmd.getLabel());
    assertEquals("Ana", next.Signature);
    assertTrue(next.addSignature);
    assertEquals("ana", next.EklapaUsername);
    assertEquals("secret", next.EklapaPassword);
    assertEquals("GET", next.SendMetod);
  }

  @Test
  public void cancelChangesNothing() {
    Phone phone = new Phone();
    phone.press(phone.midlet.settCmd);
    Form form = phone.screen(Form.class);
    Phone.type(form, 2, "Ana");
    ((ChoiceGroup) form.get(8)).setSelectedIndex(1, true);
    phone.press(phone.midlet.cancelCmd);
    phone.screen(MainWindow.class);
    // The defaults remain: an empty signature and POST.
    assertEquals("", phone.midlet.Signature);
    assertEquals("POST", phone.midlet.SendMetod);
    NamedValue stored = new NamedValue();
    stored.LoadFromRecordStore("smssend_settings");
    // Cancel wrote nothing to the settings store.
    assertEquals(0, stored.size());
  }
}
