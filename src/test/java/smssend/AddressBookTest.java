/*
 * Works the address book through a freshly launched MIDlet and checks both the names the list
 * shows and the raw records of the "smssend_ab" store. One test builds the book from nothing
 * through the screens. The other writes records straight into the store with NamedValue, then
 * edits and deletes them through the list. A screen() call follows the presses so that the next
 * step acts on the screen the press led to.
 */
package smssend;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import record.NamedValue;

public class AddressBookTest {

  static List<String> names(AddressBook book) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < book.entries.size(); i++) names.add(book.entries.getString(i));
    return names;
  }

  /** The records of the store "smssend_ab", sorted. */
  static List<String> records() throws Exception {
    // Passing true creates the store if it is missing, so an empty book gives an empty list
    // instead of an exception.
    RecordStore store = RecordStore.openRecordStore("smssend_ab", true);
    List<String> records = new ArrayList<>();
    for (RecordEnumeration e = store.enumerateRecords(null, null, false); e.hasNextElement(); ) {
      records.add(new String(e.nextRecord()));
    }
    store.closeRecordStore();
    // RMS does not define the enumeration order when no comparator is given, so the records are
    // sorted before they are compared.
    Collections.sort(records);
    return records;
  }

  @Test
  public void newEntriesAreSavedAndListedSorted() throws Exception {
    Phone phone = new Phone();
    phone.press(phone.midlet.showABCmd);
    // An empty book labels its list "<empty>"; once it has entries the label is "List".
    assertEquals("<empty>", phone.screen(AddressBook.class).entries.getLabel());
    phone.press(phone.midlet.editABCmd);
    phone.screen(AddressBook.class);
    phone.addEntry("bob", "031555666");
    phone.addEntry("Ana", "041222333");
    AddressBook book = phone.addEntry("Cid", "051000111");
    assertEquals("List", book.entries.getLabel());
    // The entries were added lowercase name first, yet that name is listed last, so the sorting is
    // case-sensitive and uppercase precedes lowercase.
    assertEquals(Arrays.asList("Ana", "Cid", "bob"), names(book));
    // Each entry is stored as one record of the form name=number.
    assertEquals(Arrays.asList("Ana=041222333", "Cid=051000111", "bob=031555666"), records());

    phone.press(phone.midlet.addToABCmd);
    phone.screen(AddressBookItem.class);
    phone.press(phone.midlet.cancelABCmd);
    phone.screen(AddressBook.class);
  }

  @Test
  public void editAndDeleteTheSelectedEntry() throws Exception {
    Phone phone = new Phone();
    NamedValue stored = new NamedValue();
    stored.Add("Ana", "(041)222-333");
    stored.Add("Bob", "031/555666");
    stored.SaveToRecordStore("smssend_ab");
    phone.press(phone.midlet.showABCmd);
    AddressBook book = phone.screen(AddressBook.class);
    book.entries.setSelectedIndex(0, true);
    phone.press(phone.midlet.editABCmd);
    AddressBookItem form = phone.screen(AddressBookItem.class);
    assertEquals("Ana", ((StringItem) form.get(0)).getText());
    // The seeded number "(041)222-333" is shown as "041222333": the brackets and the dash are
    // removed in the edit form.
    assertEquals("041222333", ((TextField) form.get(1)).getString());
    Phone.type(form, 1, "041999999");
    phone.press(phone.midlet.okEditABCmd);
    book = phone.screen(AddressBook.class);
    // Only the edited entry is rewritten; the other record keeps its slash exactly as it was
    // stored.
    assertEquals(Arrays.asList("Ana=041999999", "Bob=031/555666"), records());

    book.entries.setSelectedIndex(1, true);
    phone.press(phone.midlet.deleteABCmd);
    AddressBook before = book;
    // Deleting shows a new AddressBook, so the wait asks for one other than the list shown before,
    // which could still be current and would otherwise pass at once. The copy in before is needed
    // because the lambda can only capture an effectively final variable.
    book = phone.screen(AddressBook.class, b -> b != before);
    assertEquals(Arrays.asList("Ana"), names(book));
    assertEquals(Arrays.asList("Ana=041999999"), records());
  }
}
