package cloud.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app and its device SDK call: the ring API (qmjk-ring/*.do), the SDK's
 * cloud (qmjk-cloud/*.do over https, hardware/*), the health API of the other screens
 * (heartrate/*.do), the update check of the settings screen (update/..., the last published app
 * version) and the files they fetch (tmp/..., apk/...). It runs on this machine only and
 * keeps one store for every host the code names; each answer is computed from the request and that
 * store, which starts empty.
 *
 * start() opens it on free loopback ports and points the JVM's proxy settings at it
 * (http.proxyHost/Port for plain http; https.proxyHost/Port for the https cloud, whose CONNECT
 * tunnel ends here in TLS with a key made at the first start and trusted through javax.net.ssl.trustStore).
 * stop() closes it and leaves the settings pointing at the closed port, so nothing goes elsewhere.
 */
public final class CloudStandIn {

    /** Host names of the https tunnel's certificate. */
    private static final String[] TLS_HOSTS = {"cloud.vendor.example"};

    private static CloudStandIn running;

    private final Store store = new Store();
    private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "cloud-standin");
            t.setDaemon(true);
            return t;
        }
    });
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    private CloudStandIn() {
    }

    /** Starts the stand-in once and sets the proxy settings; returns the plain http proxy port. */
    public static synchronized int start() {
        if (running == null) {
            CloudStandIn s = new CloudStandIn();
            try {
                s.open();
            } catch (Exception e) {
                throw new IllegalStateException("server stand-in did not start", e);
            }
            running = s;
        }
        int port = running.http.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return port;
    }

    /** Stops the stand-in; its store is dropped and the proxy settings keep naming the closed port. */
    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            try {
                running.tunnel.close();
            } catch (IOException ignored) {
            }
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The running stand-in's store (starts it if needed), for runs and tests that put data in. */
    public static Store store() {
        start();
        return running.store;
    }

    private void open() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", handler);
        http.setExecutor(pool);
        http.start();

        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        https.createContext("/", handler);
        https.setExecutor(pool);
        https.start();

        tunnel = new ServerSocket(0, 50, loopback);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                acceptTunnels();
            }
        });
    }

    // ---------------------------------------------------------------- requests

    /** One request as the handlers see it. */
    public static final class Call {
        /** Path without the leading slash, e.g. "qmjk-ring/login.do". */
        public final String path;
        /** Last path segment, e.g. "login.do". */
        public final String action;
        /** JSON body, or the form / multipart text fields and query parameters. */
        public final JSONObject body;
        /** Multipart file parts: name, file name, bytes. */
        public final List<Part> files = new ArrayList<Part>();
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path, JSONObject body) {
            this.exchange = exchange;
            this.path = path;
            this.action = path.substring(path.lastIndexOf('/') + 1);
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public void setHeader(String name, String value) {
            exchange.getResponseHeaders().add(name, value);
        }
    }

    /** A multipart file part. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** An answer other than a JSON object: raw bytes with a status and type. */
    static final class Raw {
        final int code;
        final String type;
        final byte[] bytes;

        Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            path = path == null ? "" : path.replaceAll("^/+", "");
            byte[] in = readAll(exchange.getRequestBody());
            Call call = new Call(exchange, path, new JSONObject());
            parseBody(call, exchange.getRequestHeaders().getFirst("Content-Type"), in);
            addQuery(call.body, exchange.getRequestURI().getRawQuery());
            Object answer;
            synchronized (store) {
                answer = route(call);
            }
            Raw raw;
            if (answer instanceof Raw) {
                raw = (Raw) answer;
            } else if (answer == null) {
                raw = new Raw(404, "text/plain", ("no such address: /" + path).getBytes("UTF-8"));
            } else {
                raw = new Raw(200, "application/json;charset=UTF-8", answer.toString().getBytes("UTF-8"));
            }
            exchange.getResponseHeaders().set("Content-Type", raw.type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(raw.code, head ? -1 : raw.bytes.length == 0 ? -1 : raw.bytes.length);
            if (!head && raw.bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(raw.bytes);
                out.close();
            }
        } catch (Exception e) {
            byte[] text = String.valueOf(e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, text.length);
            exchange.getResponseBody().write(text);
        } finally {
            exchange.close();
        }
    }

    private Object route(Call call) throws JSONException {
        String first = call.path.contains("/") ? call.path.substring(0, call.path.indexOf('/')) : call.path;
        if ("qmjk-ring".equals(first)) {
            return RingApi.answer(store, call);
        } else if ("qmjk-cloud".equals(first) || "hardware".equals(first)) {
            return CloudApi.answer(store, call);
        } else if ("heartrate".equals(first)) {
            return HealthApi.answer(store, call);
        } else if ("update".equals(first)) {
            JSONObject v = store.last("appVersion");
            return v != null ? Store.copy(v) : new JSONObject().put("versionCode", 0);
        }
        byte[] file = store.file(call.path);
        if (file == null) {
            return null;
        }
        return new Raw(200, contentType(call.path), file);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.US);
        if (p.endsWith(".html") || p.endsWith(".htm")) {
            return "text/html;charset=UTF-8";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (p.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static void parseBody(Call call, String type, byte[] in) throws IOException, JSONException {
        String t = type == null ? "" : type.toLowerCase(Locale.US);
        if (t.startsWith("multipart/")) {
            int b = t.indexOf("boundary=");
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            parseMultipart(call, in, boundary);
        } else if (t.startsWith("application/x-www-form-urlencoded")) {
            addQuery(call.body, new String(in, "UTF-8"));
        } else {
            String text = new String(in, "UTF-8").trim();
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (java.util.Iterator<String> i = json.keys(); i.hasNext(); ) {
                    String k = i.next();
                    call.body.put(k, json.get(k));
                }
            }
        }
    }

    private static void addQuery(JSONObject into, String query) throws IOException, JSONException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(Call call, byte[] in, String boundary) throws IOException, JSONException {
        byte[] mark = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(in, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length;
            if (start + 1 < in.length && in[start] == '-' && in[start + 1] == '-') {
                break;
            }
            int next = indexOf(in, mark, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(in, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(in, start, headEnd - start, "UTF-8");
            int end = next - 2; // the CRLF before the next boundary
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(in, headEnd + 4, content, 0, content.length);
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (fileName != null) {
                call.files.add(new Part(name, fileName, content));
            } else if (name != null) {
                call.body.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- https tunnel

    /** Answers CONNECT and joins the tunnel to the local https server, whatever host it names. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            final Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    relay(client);
                }
            });
        }
    }

    private void relay(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0) {
                head.append((char) c);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) {
                    break;
                }
            }
            OutputStream out = client.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
                client.close();
                return;
            }
            final Socket server = new Socket(InetAddress.getByName("127.0.0.1"), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    pipe(server, client);
                }
            });
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- TLS key made at start

    /** A new RSA key and a self-signed certificate for TLS_HOSTS; the certificate becomes the trust store. */
    /** Made once: clients keep the trust of the first start (the JVM caches its default SSL context). */
    private static SSLContext tls;

    private static synchronized SSLContext tlsContext() throws Exception {
        if (tls != null) {
            return tls;
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        Certificate cert = selfSigned(pair);

        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        keys.load(null, null);
        keys.setKeyEntry("standin", pair.getPrivate(), password, new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert);
        File file = File.createTempFile("standin-trust", ".jks");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        try {
            trust.store(out, password);
        } finally {
            out.close();
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        tls = context;
        return context;
    }

    private static Certificate selfSigned(KeyPair pair) throws Exception {
        byte[] sha256Rsa = der(0x30, oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{5, 0});
        byte[] name = der(0x30, der(0x31, der(0x30, oid(2, 5, 4, 3),
                der(0x0c, "Server stand-in".getBytes("UTF-8")))));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes("US-ASCII")),
                der(0x17, utc.format(new Date(now + 366L * 86400000L)).getBytes("US-ASCII")));
        ByteArrayOutputStream dns = new ByteArrayOutputStream();
        for (String host : TLS_HOSTS) {
            byte[] d = der(0x82, host.getBytes("US-ASCII"));
            dns.write(d, 0, d.length);
        }
        byte[] san = der(0x30, oid(2, 5, 29, 17), der(0x04, der(0x30, dns.toByteArray())));
        byte[] tbs = der(0x30,
                der(0xa0, der(0x02, new byte[]{2})),
                der(0x02, new BigInteger(62, new SecureRandom()).add(BigInteger.ONE).toByteArray()),
                sha256Rsa, name, validity, name,
                pair.getPublic().getEncoded(),
                der(0xa3, der(0x30, san)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        signature.update(tbs);
        byte[] sig = signature.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = der(0x30, tbs, sha256Rsa, der(0x03, bits));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    /** DER: tag, length, then the parts. */
    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            body.write(p, 0, p.length);
        }
        int n = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 0x80) {
            out.write(n);
        } else if (n < 0x100) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n);
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    private static byte[] oid(int... arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            int v = arcs[i];
            int shift = 28;
            while (shift > 0 && (v >> shift) == 0) {
                shift -= 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write(0x80 | ((v >> shift) & 0x7f));
            }
            out.write(v & 0x7f);
        }
        return der(0x06, out.toByteArray());
    }
}
