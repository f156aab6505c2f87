/*
 * Checks the SMS compose screen: its recipient list at form index 0, its message item at index 1,
 * and the two ways to fill the recipients, by typing a number or by picking from the address book.
 * Entries are added first from the main screen so there is something to pick.
 */
package smssend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class ComposeTest {

  static ChoiceGroup recipients(SMSSend sms) {
    return (ChoiceGroup) sms.get(0);
  }

  @Test
  public void recipientsAndMessage() {
    Phone phone = new Phone();
    // The address book opened from the main screen is left with cancelSMSCmd, which returns to the
    // main screen.
    phone.press(phone.midlet.showABCmd);
    phone.screen(AddressBook.class);
    phone.press(phone.midlet.cancelSMSCmd);
    phone.screen(MainWindow.class);

    phone.addEntry("Bob", "031555666");
    phone.addEntry("Ana", "041222333");
    phone.press(phone.midlet.cancelCmd);
    phone.press(phone.midlet.newSmsCmd);
    SMSSend sms = phone.screen(SMSSend.class);
    assertEquals(0, recipients(sms).size());
    assertEquals("<empty>", ((StringItem) sms.get(1)).getText());

    phone.addRecipient("041111111");
    assertEquals("041111111", recipients(sms).getString(0));
    assertTrue(recipients(sms).isSelected(0));
    // A two-digit number adds no second entry: the list still holds one, now shown as "<prazno>"
    // in place of the typed number.
    phone.addRecipient("12");
    assertEquals(1, recipients(sms).size());
    assertEquals("<prazno>", recipients(sms).getString(0));
    phone.press(phone.midlet.clearGsmCmd);
    assertEquals(0, recipients(sms).size());

    phone.press(phone.midlet.vpisiGsmABCmd);
    AddressBook book = phone.screen(AddressBook.class);
    // Both entries are selected; they arrive in list order and are shown by name rather than by
    // number.
    book.entries.setSelectedIndex(0, true);
    book.entries.setSelectedIndex(1, true);
    phone.press(phone.midlet.addABCmd);
    phone.screen(SMSSend.class);
    assertEquals(2, recipients(sms).size());
    assertEquals("Ana", recipients(sms).getString(0));
    assertEquals("Bob", recipients(sms).getString(1));

    phone.press(phone.midlet.vpisiGsmABCmd);
    phone.screen(AddressBook.class);
    phone.press(phone.midlet.cancelSMSCmd);
    // Cancelling the book returns to the same SMSSend instance, so the recipients already chosen
    // are kept.
    assertEquals(sms, phone.screen(SMSSend.class));
  }
}
