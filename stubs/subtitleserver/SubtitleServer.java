/*
 * Stand-in for the subtitle service the player's download job talks to (its XML-RPC endpoint and
 * its REST search), which can't be had here. A small local HTTP server that answers the calls the
 * client makes from the subtitle files it holds:
 *   POST /xml-rpc                 LogIn(user, password, language, agent) -> {token, status}; LogOut(token)
 *   GET  /search/k-v/k-v...       keys moviebytesize + moviehash, or query; sublanguageid -> JSON array
 *   GET  /download/<n>.gz         the held file, gzip-compressed
 * A file is found by hash when it was added with the movie it was timed for (the server hashes that
 * movie: its size plus the 64-bit little-endian words of its first and last 64 KiB), and by name
 * when every word of the query stands in its file name or its movie's name.
 * The app reaches it through the "subtitle_server" preference (e.g. http://127.0.0.1:8642).
 * Run alone: java -cp <classes> subtitleserver.SubtitleServer <port> <dir>, where dir holds one folder
 * per language id (eng, spa, ...) with subtitle files, and optionally the movie of the same base name.
 */
package subtitleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SubtitleServer {

    /**
     * One held subtitle file: its language id, and the hash and size of the movie it was timed for
     * (null hash when none was given).
     */
    public static class Entry {
        public final File file;
        public final String language;
        public final String movieHash;
        public final long movieSize;
        public final String movieName;

        Entry(File file, String language, String movieHash, long movieSize, String movieName) {
            this.file = file;
            this.language = language;
            this.movieHash = movieHash;
            this.movieSize = movieSize;
            this.movieName = movieName;
        }
    }

    /**
     * The service's bibliographic language ids where they differ from ISO 639-2/T.
     */
    private static final Map<String, String> TERMINOLOGY = new HashMap<>();

    static {
        String[] pairs = {"ger", "deu", "fre", "fra", "chi", "zho", "zht", "zho", "cze", "ces", "dut", "nld",
                "gre", "ell", "per", "fas", "rum", "ron", "slo", "slk", "may", "msa"};
        for (int i = 0; i < pairs.length; i += 2) {
            TERMINOLOGY.put(pairs[i], pairs[i + 1]);
        }
    }

    public final List<Entry> entries = Collections.synchronizedList(new ArrayList<>());
    /**
     * Tokens of the sessions logged in and not yet logged out.
     */
    public final Set<String> sessions = Collections.synchronizedSet(new HashSet<>());
    public final HttpServer http;

    public SubtitleServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/xml-rpc", this::xmlRpc);
        http.createContext("/search/", this::search);
        http.createContext("/download/", this::download);
        http.start();
    }

    /**
     * The address the app's "subtitle_server" setting takes.
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Holds a subtitle file in a language; movie (may be null) is the video it was timed for.
     */
    public void add(String language, File subtitle, File movie) throws IOException {
        entries.add(new Entry(subtitle, language, movie == null ? null : hash(movie),
                movie == null ? -1 : movie.length(), movie == null ? "" : movie.getName()));
    }

    public static String hash(File movie) throws IOException {
        long size = movie.length();
        long hash = size;
        try (RandomAccessFile in = new RandomAccessFile(movie, "r")) {
            int chunk = (int) Math.min(65536, size);
            hash += wordSum(in, 0, chunk);
            hash += wordSum(in, Math.max(0, size - 65536), chunk);
        }
        return String.format(Locale.ROOT, "%016x", hash);
    }

    private static long wordSum(RandomAccessFile in, long from, int length) throws IOException {
        byte[] bytes = new byte[length];
        in.seek(from);
        in.readFully(bytes);
        long sum = 0;
        for (int i = 0; i + 7 < length; i += 8) {
            for (int b = 0; b < 8; b++) {
                sum += (bytes[i + b] & 0xFFL) << (8 * b);
            }
        }
        return sum;
    }

    private void xmlRpc(HttpExchange exchange) throws IOException {
        String reply;
        try {
            Document call = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
            String method = call.getElementsByTagName("methodName").item(0).getTextContent().trim();
            NodeList params = call.getElementsByTagName("param");
            List<String> args = new ArrayList<>();
            for (int i = 0; i < params.getLength(); i++) {
                args.add(((Element) params.item(i)).getTextContent().trim());
            }
            // Only LogIn and LogOut are answered here; any other method the public service offers
            // over XML-RPC, such as SearchSubtitles, gets a fault. LogIn hands out a token for any
            // four arguments without checking the user or password, where the public service
            // refuses bad credentials.
            if (method.equals("LogIn") && args.size() == 4) {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.add(token);
                reply = "<params><param>" + struct("token", token, "status", "200 OK") + "</param></params>";
            } else if (method.equals("LogOut") && args.size() == 1) {
                reply = "<params><param>" + struct("status", sessions.remove(args.get(0)) ? "200 OK" : "406 No session")
                        + "</param></params>";
            } else {
                reply = "<fault>" + struct("faultCode", "400", "faultString", "Unknown method " + method) + "</fault>";
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "text/xml", ("<?xml version=\"1.0\"?><methodResponse>" + reply + "</methodResponse>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static String struct(String... members) {
        StringBuilder out = new StringBuilder("<value><struct>");
        for (int i = 0; i < members.length; i += 2) {
            out.append("<member><name>").append(members[i]).append("</name><value><string>")
                    .append(members[i + 1].replace("&", "&amp;").replace("<", "&lt;")).append("</string></value></member>");
        }
        return out.append("</struct></value>").toString();
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String part : exchange.getRequestURI().getRawPath().substring("/search/".length()).split("/")) {
            int dash = part.indexOf('-');
            if (dash > 0) {
                params.put(part.substring(0, dash).toLowerCase(Locale.ROOT),
                        URLDecoder.decode(part.substring(dash + 1), StandardCharsets.UTF_8.name()));
            }
        }
        String hash = params.get("moviehash");
        String size = params.get("moviebytesize");
        String query = params.get("query");
        if ((hash == null || size == null) && (query == null || query.trim().isEmpty())) {
            send(exchange, 400, "text/plain", "no valid parameters specified".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Set<String> languages = new HashSet<>();
        String ids = params.get("sublanguageid");
        if (ids != null && !ids.equals("all")) {
            Collections.addAll(languages, ids.split(","));
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("[");
        synchronized (entries) {
            for (int i = 0; i < entries.size(); i++) {
                Entry entry = entries.get(i);
                if (!languages.isEmpty() && !languages.contains(entry.language)) {
                    continue;
                }
                boolean found = hash != null && size != null
                        ? hash.equalsIgnoreCase(entry.movieHash) && size.equals(String.valueOf(entry.movieSize))
                        : matches(query, entry);
                if (found) {
                    String name = entry.file.getName();
                    int dot = name.lastIndexOf('.');
                    if (json.length() > 1) {
                        json.append(',');
                    }
                    // Each result carries only these seven fields, where the public service's
                    // search results carry many more, such as the subtitle file id and the movie
                    // name.
                    json.append("{\"SubFileName\":").append(quote(name))
                            .append(",\"SubFormat\":").append(quote(dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT)))
                            .append(",\"SubSize\":").append(quote(String.valueOf(entry.file.length())))
                            .append(",\"SubLanguageID\":").append(quote(entry.language))
                            .append(",\"LanguageName\":").append(quote(languageName(entry.language)))
                            .append(",\"MovieHash\":").append(quote(entry.movieHash == null ? "0" : entry.movieHash))
                            .append(",\"SubDownloadLink\":").append(quote("http://" + host + "/download/" + i + ".gz"))
                            .append('}');
                }
            }
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String query, Entry entry) {
        String names = (entry.file.getName() + " " + entry.movieName).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty() && !names.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String languageName(String id) {
        String code = TERMINOLOGY.getOrDefault(id, id);
        for (String iso : Locale.getISOLanguages()) {
            Locale locale = new Locale(iso);
            if (locale.getISO3Language().equals(code)) {
                return locale.getDisplayLanguage(Locale.ENGLISH);
            }
        }
        return id;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        Entry entry = null;
        try {
            entry = entries.get(Integer.parseInt(name.endsWith(".gz") ? name.substring(0, name.length() - 3) : name));
        } catch (RuntimeException e) {
            // not a number, or no such file: answered below
        }
        if (entry == null || !entry.file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(Files.readAllBytes(entry.file.toPath()));
        }
        send(exchange, 200, "application/x-gzip", packed.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SubtitleServer server = new SubtitleServer(Integer.parseInt(args[0]));
        File[] languages = new File(args[1]).listFiles(File::isDirectory);
        for (File folder : languages == null ? new File[0] : languages) {
            File[] files = folder.listFiles(File::isFile);
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (name.matches(".*\\.(srt|ass|ssa|vtt|sub|txt)$")) {
                    String base = file.getName().substring(0, file.getName().lastIndexOf('.'));
                    File movie = null;
                    for (File other : files) {
                        if (other != file && other.getName().startsWith(base + ".")
                                && !other.getName().toLowerCase(Locale.ROOT).matches(".*\\.(srt|ass|ssa|vtt|sub|txt)$")) {
                            movie = other;
                        }
                    }
                    server.add(folder.getName(), file, movie);
                }
            }
        }
        System.out.println("subtitle server at " + server.url() + " holding " + server.entries.size() + " files");
    }
}
