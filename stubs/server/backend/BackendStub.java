/*
 * Stand-in for the app's backend (/DrivingTrainingReservation/...), which can't be had here. A small
 * HTTP server on 127.0.0.1 that the app reaches through the JVM's HTTP proxy setting: it routes on
 * the request path alone, reads parameters from the query, form and multipart bodies, and keeps its
 * state in memory (Store), seeded from seed.json beside this file.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendStub {

	private static final String API = "/DrivingTrainingReservation/api";

	private final HttpServer server;
	private volatile Store store;

	private BackendStub(HttpServer server) {
		this.server = server;
		reset();
	}

	/** Starts a stand-in on 127.0.0.1 at the given port, 0 for a free one. */
	public static BackendStub start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		BackendStub stub = new BackendStub(server);
		server.createContext("/", stub::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return stub;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The data behind the stand-in, for tests. */
	public Store store() {
		return store;
	}

	/** Starts again from the seed data. */
	public Store reset() {
		store = new Store(BackendStub.class.getResourceAsStream("seed.json"));
		return store;
	}

	public static void main(String[] args) throws IOException {
		BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("backend stand-in listening on 127.0.0.1:" + stub.port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] file = null;
			if (type != null && type.startsWith("multipart/form-data")) {
				file = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			String host = exchange.getRequestURI().getHost();
			if (host == null) {
				host = exchange.getRequestHeaders().getFirst("Host");
			}
			if (path.startsWith(API)) {
				String json = store.api(path.substring(API.length()), params, file, "http://" + host);
				send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.contains("/images/")) {
				byte[] image = store.image(path);
				send(exchange, 200, image[0] == (byte) 0xFF ? "image/jpeg" : "image/png", image);
			} else if (path.endsWith(".apk")) {
				send(exchange, 200, "application/vnd.android.package-archive", store.apk());
			} else if (path.endsWith(".html")) {
				send(exchange, 200, "text/html; charset=UTF-8", page(path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String page(String path) {
		String title = path.endsWith("register.html") ? "用户注册协议" : "学员帮助";
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>请如实填写个人信息，按约定时间参加培训。</p></body></html>";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** application/x-www-form-urlencoded pairs, UTF-8, "+" as space. */
	private static void parseForm(String text, Map<String, String> params) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				params.put(name, value);
			}
		}
	}

	/** Text parts go into params; the content of the first file part is returned. */
	private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] file = null;
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, partStart);
			if (next < 0 || partStart >= body.length) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
			int contentEnd = next - 2;
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd));
			int nameAt = headers.indexOf("name=\"");
			String name = nameAt < 0 ? "" : headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
			if (headers.contains("filename=")) {
				if (file == null) {
					file = content;
				}
			} else {
				params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
		return file;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
