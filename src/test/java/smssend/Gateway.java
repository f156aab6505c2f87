/*
 * Runs stubs/SmsGateway.java in its own java process and turns everything it prints into a queue
 * of lines that tests read one at a time. A daemon thread drains the process output into the queue
 * while line() waits on it. A test picks a port with freePort, starts the Gateway on that port,
 * and launches the Phone with the descriptor from jad so that the MIDlet sends there. Closing the
 * Gateway kills the process.
 */
package smssend;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The gateway stand-in from stubs/, run as the start command runs it, on a free port of 127.0.0.1. */
class Gateway implements AutoCloseable {

  private final Process process;
  private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

  Gateway(int port) throws IOException, InterruptedException {
    // Launches the single source file with the java binary of the running JVM. The relative path
    // means tests must run from the project root, and merging stderr makes errors show up as lines
    // too.
    process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "stubs/SmsGateway.java", "" + port)
        .redirectErrorStream(true).start();
    Thread reader = new Thread(() -> {
      try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
        for (String line; (line = out.readLine()) != null; ) lines.add(line);
      } catch (IOException e) {
      }
    });
    // As a daemon, the reader does not keep the test JVM alive after the tests end.
    reader.setDaemon(true);
    reader.start();
    // The banner is printed only after the server has started, so waiting for it means later
    // requests find it listening.
    assertTrue(line().startsWith("SMS gateway stand-in on"));
  }

  /** The next line the stand-in prints. */
  String line() throws InterruptedException {
    // Waits at most 30 seconds; returning a fixed text instead of null lets a failing assertion
    // show a readable value.
    String line = lines.poll(30, TimeUnit.SECONDS);
    return line == null ? "(nothing printed)" : line;
  }

  public void close() {
    process.destroy();
  }

  static int freePort() throws IOException {
    // Port 0 lets the system choose a free port; the socket is closed on return so that the
    // gateway can bind to it.
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /** A JAD file that sets SMSSend-URL to the stand-in's address on a port. */
  static String jad(int port) throws IOException {
    File jad = File.createTempFile("smssend", ".jad");
    // The temporary file is removed when the test JVM exits.
    jad.deleteOnExit();
    try (FileWriter out = new FileWriter(jad)) {
      // The app takes its gateway address from the SMSSend-URL attribute, here set to the chosen
      // local port.
      out.write("SMSSend-URL: http://127.0.0.1:" + port + "/test/sms30.php\n");
    }
    return jad.getPath();
  }
}
