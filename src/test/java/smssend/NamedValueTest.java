/*
 * Checks NamedValue on its own: a round trip of name/value pairs through a record store, and the
 * static string helpers. The first test also writes a record with no separator next to the saved
 * pairs, to see how loading treats it.
 */
package smssend;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import record.NamedValue;

public class NamedValueTest {

  @Test
  public void savedPairsLoadBack() throws Exception {
    new Phone(); // a record store belongs to a running MIDlet
    NamedValue saved = new NamedValue();
    // This value itself holds '=' and loads back whole, so loading splits a record only at its
    // first '='.
    saved.Add("url", "a=b");
    saved.Add("Ana", "041-222-333");
    saved.SaveToRecordStore("pairs");
    RecordStore store = RecordStore.openRecordStore("pairs", false);
    // A record without '=' loads as a key whose value is that same text.
    store.addRecord("plain".getBytes(), 0, 5);
    store.closeRecordStore();

    NamedValue loaded = new NamedValue();
    loaded.LoadFromRecordStore("pairs");
    assertEquals(3, loaded.size());
    assertEquals("a=b", loaded.Value("url"));
    assertEquals("plain", loaded.Value("plain"));
    // getPhoneNumber strips the dashes from the stored number.
    assertEquals("041222333", loaded.getPhoneNumber("Ana"));
    // keysSorted yields the keys in ascending order, and remove takes the key out of it.
    assertEquals(Arrays.asList("Ana", "plain", "url"), Collections.list(loaded.keysSorted()));
    loaded.remove("url");
    assertEquals(Arrays.asList("Ana", "plain"), Collections.list(loaded.keysSorted()));
  }

  @Test
  public void stringHelpers() {
    assertEquals("ell", NamedValue.substr("hello", 1, 3));
    // The third argument acts as an inclusive end index, since (1,3) gives characters 1 to 3. A
    // negative start, an end past the last index (5 in a five-character string), or an end before
    // the start all give "".
    assertEquals("", NamedValue.substr("hello", -1, 3));
    assertEquals("", NamedValue.substr("hello", 3, 5));
    assertEquals("", NamedValue.substr("hello", 3, 2));
    assertEquals("031555", NamedValue.remove("031/555", '/'));
    // A trailing separator leaves an empty last piece, so "a::b::" splits into three.
    assertEquals(Arrays.asList("a", "b", ""), NamedValue.Split("a::b::", "::"));
    assertEquals("a;b", NamedValue.Join(new Vector<>(Arrays.asList("a", "b")), ";"));
  }
}
