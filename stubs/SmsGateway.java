/*
 * Stand-in for the SMS web gateway that SMSSend posts to (the real one cannot be had here).
 * Run: java stubs/SmsGateway.java PORT
 * Serves /test/sms30.php on 127.0.0.1 and takes dest, msg, u and p from a POST body or a GET
 * query, as HttpPoster.doSend and HttpGeter.doSend send them. Where every recipient in dest
 * (numbers joined by ';') is a phone number and msg is not empty, it prints one line per
 * recipient (a line break in the text printed as \n) and answers OK; otherwise it answers what
 * is wrong. The account behind u and p is a sign-in service that is not rebuilt: they are
 * taken as given.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/test/sms30.php", SmsGateway::handle);
        server.start();
        System.out.println("SMS gateway stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/test/sms30.php");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String form = exchange.getRequestURI().getRawQuery();
        if ("POST".equals(exchange.getRequestMethod())) {
            form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Map<String, String> fields = parse(form == null ? "" : form);
        String dest = fields.getOrDefault("dest", "");
        String[] numbers = dest.split(";", -1);
        String msg = decode(fields.getOrDefault("msg", ""));
        String answer = "OK";
        if (dest.isEmpty()) answer = "No recipient";
        else if (msg.isEmpty()) answer = "No message";
        else {
            for (String number : numbers) {
                if (!number.matches("\\+?[0-9]{3,15}")) answer = "Not a phone number: " + number;
            }
        }
        if (answer.equals("OK")) {
            for (String number : numbers) {
                System.out.println("SMS to " + number + " from " + fields.getOrDefault("u", "") + ": " + msg.replace("\n", "\\n"));
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Splits name=value pairs at '&'; the app sends dest, u and p as they are. */
    static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return fields;
    }

    /**
     * Decodes msg as SMSSend.Encode writes it: '+' is a space and %XX a byte of the text's UTF-8;
     * every other character stands as it is.
     */
    static String decode(String value) {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch == '+') text.write(' ');
            else if (ch == '%' && i + 2 < value.length() && isHex(value.substring(i + 1, i + 3))) {
                text.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                i += 2;
            } else text.write(ch);
        }
        return text.toString(StandardCharsets.UTF_8);
    }

    static boolean isHex(String digits) {
        return digits.matches("[0-9A-Fa-f]{2}");
    }
}
