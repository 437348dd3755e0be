// Replacement of the shop's servers, which can't be had: the server itself (tests and the start only).
package shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement of the shop's servers (they can't be had): one server on 127.0.0.1:80 and, with the
 * keystore of -Dtest.keystore, on :443. stubs/hosts points every host name the app calls here.
 * Requests are routed by host + path + act to the handlers the *Handlers classes register; state is
 * held in {@link #data}, seeded from the file of -Dshop.data.
 */
public final class ShopServer {

	public static final String M = "m.shop.example";
	public static final String WWW = "www.shop.example";
	/** MyHttp's base URL: every DataControl call with url "" lands here. */
	public static final String SEARCH = "/app/ProductSearch.aspx";

	/** One reply body for a request; a String is sent as is, anything else as JSON. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** What a handler sees of a request: params from the query and the form body, URL-decoded. */
	public static final class Request {
		public final String method, host, path, body;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, String> cookies = new HashMap<>();
		/** The reply's HTTP status, 200 unless {@link #notFound()} is answered. */
		int status = 200;
		/** The body's bytes as sent (an upload's file). */
		public byte[] raw;

		Request(String method, String host, String path, String body) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.body = body;
		}

		/** The parameter, or "" when absent. */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(p(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public String cookie(String key) {
			String v = cookies.get(key);
			return v == null ? "" : v;
		}

		/** The answer for a product the shop does not have: HTTP 404, so the app's request fails. */
		public String notFound() {
			status = 404;
			return "not found";
		}
	}

	/** The loopback address to listen on (the hosts file given to the JVM maps the shop's names to it). */
	private static final String IP = System.getProperty("shop.ip", "127.0.0.1");
	private static final String[] IMAGE_HOSTS = {"img.shop.example", "img.shop-assets.example", "cdn.shop.example"};
	/** A 16x16 plain grey PNG, the answer to every image path. */
	static final byte[] PNG = png();
	private static ShopServer running;

	/** Requests served, "host path?query" (a POST's form body joins the query). */
	public final List<String> seen = new CopyOnWriteArrayList<>();
	/** The shop's state: the seed file's top-level objects ("areas", "home", "version", ...). */
	public final JSONObject data;
	/** Uploaded images by "host path", served there instead of the grey PNG. */
	public final Map<String, byte[]> images = new ConcurrentHashMap<>();
	private final Map<String, Handler> routes = new HashMap<>();

	/** The running server of this JVM, started on the first call. */
	public static synchronized ShopServer start() {
		if (running == null) {
			try {
				running = new ShopServer();
			} catch (Exception e) {
				throw new IllegalStateException("shop server failed to start", e);
			}
		}
		return running;
	}

	/** A server with the seed data anew, for a test that needs a known state. */
	public static synchronized ShopServer fresh() {
		running = null;
		return start();
	}

	private ShopServer() throws Exception {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("shop.data"))),
				StandardCharsets.UTF_8));
		HomeHandlers.register(this);
		AreaHandlers.register(this);
		UserHandlers.register(this);
		CartHandlers.register(this);
		RepairHandlers.register(this);
		ProductHandlers.register(this);
		CatalogHandlers.register(this);
		MemberHandlers.register(this);
		StoreHandlers.register(this);
		// Each Robolectric sandbox loads this class anew, but the ports can be bound once per JVM:
		// the sockets are kept in the system properties and the newest instance takes them over.
		HttpServer[] servers = (HttpServer[]) System.getProperties().get("shop.server.sockets");
		if (servers == null) {
			HttpServer http = HttpServer.create(new InetSocketAddress(IP, 80), 0);
			String ks = System.getProperty("test.keystore");
			servers = ks == null ? new HttpServer[] {http} : new HttpServer[] {http, https(ks)};
			for (HttpServer s : servers) {
				s.createContext("/", this::serve);
				s.start();
			}
			System.getProperties().put("shop.server.sockets", servers);
		} else {
			for (HttpServer s : servers) {
				s.removeContext("/");
				s.createContext("/", this::serve);
			}
		}
	}

	private static HttpServer https(String keystore) throws Exception {
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, pass);
		// the default provider: Conscrypt under Robolectric (a SunJSSE context fails there)
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		HttpsServer s = HttpsServer.create(new InetSocketAddress(IP, 443), 0);
		s.setHttpsConfigurator(new HttpsConfigurator(ctx));
		return s;
	}

	/** Routes host + path + act to h; path "/dir/*" takes any last segment, act "" no act. */
	public void on(String host, String path, String act, Handler h) {
		routes.put(key(host, path, act), h);
	}

	private static String key(String host, String path, String act) {
		return host + " " + path.toLowerCase() + " " + act;
	}

	private void serve(HttpExchange ex) throws IOException {
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
		// a path starting "//" (as in "http://host//m/x") is read by URI as an authority: put it back
		String path = (ex.getRequestURI().getRawAuthority() == null ? "" : "//" + ex.getRequestURI().getRawAuthority()) + ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		byte[] raw = readAll(ex);
		String body = new String(raw, StandardCharsets.UTF_8);
		Request r = new Request(ex.getRequestMethod(), host, path, body);
		r.raw = raw;
		parse(query, "[&?]", r.params);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		boolean form = !body.isEmpty() && !type.startsWith("multipart/");
		if (form) {
			parse(body, "&", r.params);
		}
		for (String c : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
			parse(c, ";\\s*", r.cookies);
		}
		String q = query == null ? "" : query;
		q += form ? (q.isEmpty() ? "" : "&") + body : "";
		seen.add(host + " " + path + (q.isEmpty() ? "" : "?" + q));
		byte[] out;
		String contentType = "application/json; charset=utf-8";
		if (isImage(host, path)) {
			out = images.getOrDefault(host + " " + path, PNG);
			contentType = "image/png";
		} else {
			String text = reply(r);
			out = text.getBytes(StandardCharsets.UTF_8);
			if (text.startsWith("<")) contentType = "text/html; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(r.status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String reply(Request r) {
		String act = r.p("act");
		Handler h = routes.get(key(r.host, r.path, act));
		if (h == null) {
			h = routes.get(key(r.host, r.path.substring(0, r.path.lastIndexOf('/') + 1) + "*", act));
		}
		if (h == null) {
			System.err.println("ShopServer: no handler for " + key(r.host, r.path, act));
			return "{\"stats\":0,\"data\":\"unknown act\"}";
		}
		try {
			Object o = h.handle(r);
			return o instanceof String ? (String) o : JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject err = new JSONObject();
			err.put("stats", 0);
			err.put("data", e.toString());
			return err.toJSONString();
		}
	}

	private static boolean isImage(String host, String path) {
		for (String h : IMAGE_HOSTS) {
			if (h.equals(host)) return true;
		}
		return path.toLowerCase().matches(".*\\.(png|jpe?g|gif|webp)");
	}

	private static void parse(String s, String sep, Map<String, String> into) {
		if (s == null) return;
		for (String kv : s.split(sep)) {
			int eq = kv.indexOf('=');
			if (eq > 0) into.put(decode(kv.substring(0, eq).trim()), decode(kv.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static byte[] readAll(HttpExchange ex) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static byte[] png() {
		try {
			ByteArrayOutputStream rows = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
				for (int y = 0; y < 16; y++) {
					z.write(0); // filter: none
					for (int x = 0; x < 16; x++) z.write(0xC0);
				}
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			// 16x16, 8-bit greyscale
			chunk(out, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 0, 0, 0, 0});
			chunk(out, "IDAT", rows.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeInt(body.length);
		out.write(t);
		out.write(body);
		out.writeInt((int) crc.getValue());
	}
}
