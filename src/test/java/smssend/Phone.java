/*
 * Launches the MIDlet in the test's own JVM and drives it by calling commandAction directly on the
 * test thread, while the emulator's event thread switches screens. Because of that, each helper
 * waits with screen() for the expected Displayable before acting on it. addRecipient and
 * writeMessage must start on the SMS screen and addEntry on the main screen. Each helper returns
 * the screen it ends on.
 */
package smssend;

import static org.junit.Assert.fail;

import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts SMSSend in MicroEmulator's headless launcher and works it as a user would. */
class Phone {

  final MIDlet1 midlet;

  /** A fresh MIDlet; extra launcher arguments such as "--rms", "file" come before the class name. */
  Phone(String... args) {
    // Two fixed arguments, then the caller's, then the class name, so three slots more than args:
    // "--rms", "file" gives six.
    String[] all = new String[args.length + 3];
    // The system class loader makes the MIDlet's classes the ones the test sees, which the cast to
    // MIDlet1 below and the direct field reads rely on.
    all[0] = "--appclassloader";
    all[1] = "system";
    System.arraycopy(args, 0, all, 2, args.length);
    all[all.length - 1] = "smssend.MIDlet1";
    Headless.main(all);
    midlet = (MIDlet1) MIDletBridge.getCurrentMIDlet();
    // Returning only once the main screen shows means a new Phone is ready for its first press.
    screen(MainWindow.class);
  }

  Displayable current() {
    return Display.getDisplay(midlet).getCurrent();
  }

  /** Presses a command on the screen shown now. */
  void press(Command command) {
    // The current screen is passed as the source of the command.
    midlet.commandAction(command, current());
  }

  /** Waits for the event thread to show a screen that passes the test, and returns it. */
  <T extends Displayable> T screen(Class<T> type, Predicate<T> test) {
    // Polls every 20 ms for up to 10 seconds.
    long end = System.currentTimeMillis() + 10000;
    while (System.currentTimeMillis() < end) {
      Displayable now = current();
      if (type.isInstance(now) && test.test(type.cast(now))) return type.cast(now);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        // An interrupt ends the wait early and falls through to the failure.
        break;
      }
    }
    // fail throws, so the return below never runs; it is there only for the compiler.
    fail("no " + type.getSimpleName() + " shown; the screen is " + current());
    return null;
  }

  <T extends Displayable> T screen(Class<T> type) {
    return screen(type, s -> true);
  }

  /** Waits for an alert whose text is not the given one, and returns its text. */
  String alertOtherThan(String text) {
    // Skipping an alert with the given text lets a test wait past a progress alert to the one that
    // follows it.
    return screen(Alert.class, a -> !a.getString().equals(text)).getString();
  }

  /** Types text into the field at an index of a form. */
  static void type(Form form, int index, String text) {
    ((TextField) form.get(index)).setString(text);
  }

  /** On the SMS screen: Add recipient, the number, OK. */
  SMSSend addRecipient(String number) {
    press(midlet.vpisiGsmCmd);
    // The number goes into the first item of the PhoneNumber form.
    type(screen(PhoneNumber.class), 0, number);
    press(midlet.okGsmCmd);
    return screen(SMSSend.class);
  }

  /** On the SMS screen: Write message, the text, OK. */
  SMSSend writeMessage(String text) {
    press(midlet.vpisiMsgCmd);
    screen(TextBox.class).setString(text);
    press(midlet.okMsgCmd);
    return screen(SMSSend.class);
  }

  /** From the main screen: Address book, New entry, the name and number, OK; returns the list. */
  AddressBook addEntry(String name, String number) {
    press(midlet.showABCmd);
    screen(AddressBook.class);
    press(midlet.addToABCmd);
    AddressBookItem form = screen(AddressBookItem.class);
    // The name goes into field 0 and the number into field 1 of the entry form.
    type(form, 0, name);
    type(form, 1, number);
    press(midlet.okEditABCmd);
    return screen(AddressBook.class);
  }
}
