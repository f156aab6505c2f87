/*
 * Sends messages end to end. The MIDlet is launched with a descriptor that points it at a local
 * gateway process, and the test compares both the alert the app shows and the lines the gateway
 * prints. The tests cover POST, which is the default, GET with a signature, the app's own
 * refusals, a refusal by the gateway, a port with no listener, and HttpPoster used without the UI.
 * Each gateway test creates the port, then the Gateway, then the Phone, and try-with-resources
 * closes the Gateway.
 */
package smssend;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class SendTest {

  /**
   * This is the alert shown while a message is being sent; the helpers wait past it to the result.
   */
  static final String SENDING = "Sending message.";

  /** Settings: HTTP GET as the sending method, and the signature switched on or off. */
  static void chooseGet(Phone phone, String signature) {
    // On the settings form, field 2 is the signature text, item 0 of choice 3 switches the
    // signature on (here only when the text is not empty), and item 1 of choice 8 selects GET.
    phone.press(phone.midlet.settCmd);
    Form form = phone.screen(Form.class);
    Phone.type(form, 2, signature);
    ((ChoiceGroup) form.get(3)).setSelectedIndex(0, signature.length() > 0);
    ((ChoiceGroup) form.get(8)).setSelectedIndex(1, true);
    phone.press(phone.midlet.okSettCmd);
    phone.screen(MainWindow.class);
  }

  /** New SMS to a typed number with a message, then Send message; returns the answer shown. */
  static String send(Phone phone, String number, String text) {
    phone.press(phone.midlet.newSmsCmd);
    phone.screen(SMSSend.class);
    phone.addRecipient(number);
    phone.writeMessage(text);
    phone.press(phone.midlet.sendSmsCmd);
    return phone.alertOtherThan(SENDING);
  }

  @Test
  public void postToATypedAndAnAddressBookRecipient() throws Exception {
    int port = Gateway.freePort();
    try (Gateway gateway = new Gateway(port)) {
      // The descriptor sets SMSSend-URL, so this MIDlet sends to the gateway on the chosen port.
      Phone phone = new Phone("--propertiesjad", Gateway.jad(port));
      phone.addEntry("Ana", "041222333");
      phone.press(phone.midlet.cancelCmd);
      phone.press(phone.midlet.newSmsCmd);
      phone.screen(SMSSend.class);
      phone.addRecipient("041111111");
      phone.press(phone.midlet.vpisiGsmABCmd);
      AddressBook book = phone.screen(AddressBook.class);
      book.entries.setSelectedIndex(0, true);
      phone.press(phone.midlet.addABCmd);
      phone.screen(SMSSend.class);
      // Spaces, a comma, '%', '?' and a non-ASCII letter test the message encoding end to end; the
      // gateway must print the text unchanged.
      phone.writeMessage("Hi there, 100% sure? Čaša");
      phone.press(phone.midlet.sendSmsCmd);
      assertEquals("Message sent.", phone.alertOtherThan(SENDING));
      // The lines are compared as sets because the two recipients' lines can come in either order.
      // The empty sender after "from" shows that no username was set.
      assertEquals(new HashSet<>(Arrays.asList(
          "SMS to 041111111 from : Hi there, 100% sure? Čaša",
          "SMS to 041222333 from : Hi there, 100% sure? Čaša")),
          new HashSet<>(Arrays.asList(gateway.line(), gateway.line())));
    }
  }

  @Test
  public void getWithTheSignature() throws Exception {
    int port = Gateway.freePort();
    try (Gateway gateway = new Gateway(port)) {
      Phone phone = new Phone("--propertiesjad", Gateway.jad(port));
      chooseGet(phone, "Ana");
      assertEquals("Message sent.", send(phone, "041111111", "Hello"));
      // The signature follows the message after a line break, which the gateway prints as a
      // backslash and n.
      assertEquals("SMS to 041111111 from : Hello\\nAna", gateway.line());
    }
  }

  @Test
  public void refusalsOfTheAppAndTheGateway() throws Exception {
    int port = Gateway.freePort();
    try (Gateway gateway = new Gateway(port)) {
      Phone phone = new Phone("--propertiesjad", Gateway.jad(port));
      phone.press(phone.midlet.newSmsCmd);
      phone.screen(SMSSend.class);
      // The app gives these first answers itself: first for no recipient, then for a missing
      // message and for an empty one.
      phone.press(phone.midlet.sendSmsCmd);
      assertEquals("You have to add at least one recipient.", phone.alertOtherThan(SENDING));

      // "12" becomes the recipient "<prazno>", which does reach the gateway; the gateway rejects
      // it, and the app shows the gateway's answer in quotes.
      phone.addRecipient("12");
      phone.press(phone.midlet.sendSmsCmd);
      assertEquals("You have to enter a message", phone.alertOtherThan(SENDING));
      phone.writeMessage("");
      phone.press(phone.midlet.sendSmsCmd);
      assertEquals("You have to enter a message", phone.alertOtherThan(SENDING));

      phone.writeMessage("Hello");
      phone.press(phone.midlet.sendSmsCmd);
      assertEquals("Error sending message. Response:\n'Not a phone number: <prazno>'", phone.alertOtherThan(SENDING));
    }
  }

  @Test
  public void noGatewayListening() throws Exception {
    // Nothing is started on this port, so the connection is refused.
    String jad = Gateway.jad(Gateway.freePort());
    Phone phone = new Phone("--propertiesjad", jad);
    // POST reports the failure as "ERROR!", while GET, on a new Phone, reports a different text.
    assertEquals("ERROR!", send(phone, "041111111", "Hello"));

    phone = new Phone("--propertiesjad", jad);
    chooseGet(phone, "");
    assertEquals("Connection refused1", send(phone, "041111111", "Hello"));
  }

  @Test
  public void aListenerThatThrowsStopsNoLaterRequest() throws Exception {
    int port = Gateway.freePort();
    try (Gateway gateway = new Gateway(port)) {
      HttpPoster poster = new HttpPoster("http://127.0.0.1:" + port + "/test/sms30.php");
      BlockingQueue<String> answers = new LinkedBlockingQueue<>();
      // The first listener throws from its callback. The second request must still get the
      // gateway's "OK", so one failing listener does not stop later requests on the same poster.
      poster.sendRequest("dest=041111111&msg=a", new HttpPosterListener() {
        public void receiveHttpResponse(String response) {
          throw new IllegalStateException(response);
        }
        public void handleHttpError(String httpError) {
        }
      });
      poster.sendRequest("dest=041111111&msg=b", new HttpPosterListener() {
        public void receiveHttpResponse(String response) {
          answers.add(response);
        }
        public void handleHttpError(String httpError) {
          answers.add(httpError);
        }
      });
      assertEquals("OK", answers.poll(30, TimeUnit.SECONDS));
      poster.abort();
    }
  }
}
