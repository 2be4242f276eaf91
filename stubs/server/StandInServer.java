package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's servers (reward API, virtual-space API, news API, ad server, coupon API and
 * the file host of the APKs and images they name): a small HTTP/1.1 server on 127.0.0.1, own code
 * written from the app's request and parser classes. The app keeps its hosts; Java's
 * http.proxyHost/http.proxyPort (127.0.0.1 and this port) send its requests here as proxy requests,
 * which are answered by host and path.
 * Lists come from stubs/server/data.json, files from stubs/server/files; users live in memory.
 * Start alone: mvn -q compile exec:java -Dexec.mainClass=server.StandInServer [-Dserver.port=18089]
 * (or, once compiled: java -cp target/classes:<gson jar> server.StandInServer).
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 18089;
    /** Where data.json and files/ lie; the project root is the working directory of tests and mvn. */
    static final File DIR = new File(System.getProperty("server.dir", "stubs/server"));
    static final String FILES_URL = "http://static.example/files/";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Keys and IVs of the code's own AES helpers (placeholders in the code). */
    static final String[] REWARD_KEY = {"KEYPLACEHOLDER16", "IV_PLACEHOLDER16"};
    static final String[] NEWS_KEY_2017 = {"KEY_PLACEHOLDER1", "0123498765#@2017"};
    static final String[] NEWS_KEY_2016 = {"KEY_PLACEHOLDER2", "0123498765#@2016"};

    private static ServerSocket sServer;
    static JsonObject sData;
    static long sStartTime;

    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        sData = new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        sStartTime = System.currentTimeMillis();
        RewardApi.reset();
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        sServer = socket;
        Thread t = new Thread(() -> serve(socket), "server-stand-in");
        t.start();
    }

    public static synchronized void stop() {
        if (sServer != null) {
            try {
                sServer.close();
            } catch (IOException ignored) {
            }
            sServer = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("server.port", DEFAULT_PORT);
        start(port);
        System.out.println("Server stand-in on 127.0.0.1:" + port + " (use it as http proxy)");
    }

    /** The SMS code last sent to a phone number (the stand-in's "phone"), null if none. */
    public static String smsCode(String phone) {
        return RewardApi.smsCode(phone);
    }

    /** One request: its host, path, query and form values, and the reply being built. */
    static class Call {
        final String host;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;

        Call(String host, String path, Map<String, String> query, Map<String, String> form) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
        }
    }

    static class Reply {
        int status = 200;
        String range;       // Content-Range of a 206
        String type = "application/json; charset=utf-8";
        byte[] body;

        static Reply json(JsonElement e) {
            Reply r = new Reply();
            r.body = e.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String type, byte[] body) {
            Reply r = new Reply();
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply notFound() {
            Reply r = bytes("text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            r.status = 404;
            return r;
        }
    }

    private static void serve(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> handle(s), "server-stand-in-call");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * One request per connection. The request line is read as UTF-8 bytes: the JDK's HttpURLConnection
     * sends the coupon module's unescaped Chinese values as they are, which com.sun.net.httpserver refuses.
     */
    private static void handle(Socket s) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            String host = "";
            String range = null;
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                String name = h.substring(0, Math.max(0, h.indexOf(':'))).trim().toLowerCase();
                String value = h.substring(h.indexOf(':') + 1).trim();
                if (name.equals("host")) {
                    host = value.replaceAll(":\\d+$", "");
                } else if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                } else if (name.equals("range")) {
                    range = value;
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            String target = line[1];
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                host = target.substring(7, slash < 0 ? target.length() : slash).replaceAll(":\\d+$", "");
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            Reply reply;
            try {
                reply = route(new Call(host, q < 0 ? target : target.substring(0, q),
                        parsePairs(q < 0 ? null : target.substring(q + 1)), parsePairs(new String(body, StandardCharsets.UTF_8))));
                if (range != null && range.matches("bytes=\\d+-") && reply.status == 200 && target.startsWith("/files/")) {
                    reply = part(reply, Integer.parseInt(range.replaceAll("\\D", "")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.bytes("text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                reply.status = 500;
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : reply.status == 206 ? " Partial Content" : " Error")
                    + "\r\nContent-Type: " + reply.type + (reply.range == null ? "" : "\r\nContent-Range: " + reply.range)
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            // APKs come at a phone network's pace (100 bytes each 300 ms), so a download can be watched and paused
            boolean slow = reply.type.equals(APK_TYPE);
            int chunk = slow ? 100 : Math.max(1, reply.body.length);
            for (int i = 0; i < reply.body.length; i += chunk) {
                out.write(reply.body, i, Math.min(chunk, reply.body.length - i));
                out.flush();
                if (slow) {
                    Thread.sleep(300);
                }
            }
            out.flush();
        } catch (SocketException e) {
            // the client hung up (a paused download): nothing more to send
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The bytes from start on: 206 with Content-Range; a start past the end gets the whole file (200). */
    private static Reply part(Reply whole, int start) {
        if (start >= whole.body.length) {
            return whole;
        }
        Reply r = Reply.bytes(whole.type, Arrays.copyOfRange(whole.body, start, whole.body.length));
        r.status = 206;
        r.range = "bytes " + start + "-" + (whole.body.length - 1) + "/" + whole.body.length;
        return r;
    }

    /** A header line; its bytes are UTF-8. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                b.write(c);
            }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Reply route(Call c) throws Exception {
        if (c.path.startsWith("/files/")) {
            return file(c.path.substring("/files/".length()));
        }
        if (c.host.equals("res.example") && c.path.equals("/appchain/img/star.png")) {
            return file("star.png");        // the home grid's default grade star
        }
        if (c.path.startsWith("/avatar/")) {
            byte[] img = RewardApi.avatar(c.path.substring("/avatar/".length()));
            return img == null ? Reply.notFound() : Reply.bytes("image/png", img);
        }
        Reply r = null;
        if (c.host.endsWith("reward.example")) {
            r = RewardApi.handle(c);
        } else if (c.host.equals("api.host.example")) {
            r = ContentApi.virtual(c);
        } else if (c.host.endsWith("newsfeed.example")) {
            r = ContentApi.news(c);
        } else if (c.host.equals("ads.example")) {
            r = ContentApi.ads(c);
        } else if (c.host.equals("api.cps.example")) {
            r = ContentApi.coupons(c);
        } else if (c.host.equals("static.example") && c.path.startsWith("/news/")) {
            r = ContentApi.article(c.path.substring("/news/".length()));
        }
        return r == null ? Reply.notFound() : r;
    }

    /** A file of stubs/server/files; an image size suffix the coupon module appends (_250x250.jpg) is dropped. */
    private static Reply file(String name) throws IOException {
        name = name.replaceAll("_\\d+x\\d+\\.jpg$", "");
        File f = new File(new File(DIR, "files"), name);
        if (name.contains("..") || !f.isFile()) {
            return Reply.notFound();
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? APK_TYPE : "application/octet-stream";
        return Reply.bytes(type, Files.readAllBytes(f.toPath()));
    }

    /** The named file's size and upper-case MD5, for the upgrade and download lists. */
    static String[] fileInfo(String url) {
        try {
            File f = new File(new File(DIR, "files"), url.substring(url.lastIndexOf('/') + 1));
            byte[] d = Files.readAllBytes(f.toPath());
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(d)) {
                sb.append(String.format("%02X", b));
            }
            return new String[]{String.valueOf(d.length), sb.toString()};
        } catch (Exception e) {
            return new String[]{"0", ""};
        }
    }

    // ---------------------------------------------------------------- encoding

    /** k=v pairs, each value URL-decoded once; the first value of a key wins (the coupon API repeats them after sig=). */
    static Map<String, String> parsePairs(String s) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && !map.containsKey(pair.substring(0, i))) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** A value as the code's encoderByDES makes it (AES, base64 with line breaks, URL-encoded); plain values come back as they are. */
    static String decode(String value, String[] key) {
        if (value == null) {
            return null;
        }
        try {
            String b64 = value.contains("%") ? URLDecoder.decode(value, "UTF-8") : value;
            byte[] raw = Base64.getMimeDecoder().decode(b64.replaceAll("\\s", ""));
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key[0].getBytes(), "AES"), new IvParameterSpec(key[1].getBytes()));
            return new String(c.doFinal(raw), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    /** What the parsers' decoderByDES reads: base64 of AES. */
    static String encrypt(String plain, String[] key) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key[0].getBytes(), "AES"), new IvParameterSpec(key[1].getBytes()));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The virtual-space module encodes with org.jz.virtual.utils.AESEncryptUtil, whose key lives only
     * there: its own decoderByDES is used when it is on the class path; otherwise the value stays as sent.
     */
    static String decodeVirtual(String value) {
        try {
            Method m = Class.forName("org.jz.virtual.utils.AESEncryptUtil").getMethod("decoderByDES", String.class);
            return (String) m.invoke(null, value.contains("%") ? URLDecoder.decode(value, "UTF-8") : value);
        } catch (Throwable e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {"success":true,"encrypt":0|1,"msg":msg,"code":code,"data":data}; with a key, data is sent encrypted. */
    static Reply envelope(String msg, int code, JsonElement data, String[] key) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("encrypt", key == null ? 0 : 1);
        o.addProperty("msg", msg);
        o.addProperty("code", code);
        if (data != null) {
            if (key == null) {
                o.add("data", data);
            } else {
                o.addProperty("data", encrypt(data.toString(), key));
            }
        }
        return Reply.json(o);
    }

    /** The list envelope: {"timestamp":..,"state":..,"list":[..]}. */
    static JsonObject listData(long timestamp, int state, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", timestamp);
        o.addProperty("state", state);
        o.add("list", list);
        return o;
    }

    static JsonArray data(String name) {
        JsonElement e = sData.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static boolean has(JsonObject o, String arrayName, String value) {
        JsonElement e = o.get(arrayName);
        if (e == null || !e.isJsonArray()) {
            return false;
        }
        for (JsonElement v : e.getAsJsonArray()) {
            if (v.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Entries [from, from+size) of a list. */
    static JsonArray page(JsonArray all, int from, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
