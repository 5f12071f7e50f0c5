package app.mail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's mail server (https:// + AppConstants.HOST), which can't be had here. A
 * small HTTP server on this machine for UserIdUtils.sendPin: POST /pin/send with the form fields
 * email, pin and id. It writes the PIN mail for a well-formed address into its outbox and answers
 * {"code":0}, and refuses any other address with {"code":1}. The app is pointed at it by the
 * "mail_server" setting (url()).
 */
public class MailServer implements Runnable {
    public static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public final ServerSocket socket;
    // the mails sent, each {to, text}
    public final List<String[]> outbox = new CopyOnWriteArrayList<>();

    public MailServer() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "MailServer");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client.getInputStream(), client.getOutputStream());
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    public void handle(InputStream in, OutputStream out) throws IOException {
        String requestLine = readLine(in);
        int length = 0;
        String header;
        while (!(header = readLine(in)).isEmpty()) {
            if (header.toLowerCase(Locale.ENGLISH).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        byte[] body = new byte[length];
        for (int read = 0, n; read < length && (n = in.read(body, read, length - read)) > 0; read += n) {
        }
        if (!requestLine.startsWith("POST /pin/send ")) {
            reply(out, "404 Not Found", "");
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String email = form.get("email");
        if (email == null || !ADDRESS.matcher(email).matches() || form.get("pin") == null) {
            reply(out, "200 OK", "{\"code\":1}");
            return;
        }
        outbox.add(new String[]{email, "Your private folder PIN is " + form.get("pin")});
        reply(out, "200 OK", "{\"code\":0}");
    }

    public static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    public static void reply(OutputStream out, String status, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
