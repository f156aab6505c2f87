/*
 * Starts the MIDlet, presses a newly built EXIT command on the main screen, and checks that
 * MIDletBridge no longer holds a context for the MIDlet.
 */
package smssend;

import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

  @Test
  public void opensOnTheMainScreenAndExitEndsTheMidlet() {
    Phone phone = new Phone();
    phone.press(new Command("Exit", Command.EXIT, 1));
    assertNull(MIDletBridge.getMIDletContext(phone.midlet));
  }
}
