/*
 * Stand-in for the host application of the library's widgets: a small JDK-only web server.
 * - serves the compiled example (003_example/target/example-war) at http://localhost:8080/
 * - serves the files of stubs/ below /stubs/
 * - answers the endpoints the widgets call below the module base (/example/):
 *   uploaddocument and uploadimage store the posted file and answer <value>its url</value> (or <error>why</error>),
 *   mtrcksvlt records what MouseTracker posts (GET on it lists the records).
 * Usage: java stubs/ExampleServer.java [port] [war folder]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class ExampleServer {

	static final List<String> tracking = new ArrayList<String>();
	static Path uploads;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path war = Paths.get(args.length > 1 ? args[1] : "003_example/target/example-war");
		Path stubs = Paths.get("stubs");
		uploads = Files.createTempDirectory("example-uploads");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> serveFile(exchange, war, exchange.getRequestURI().getPath()));
		server.createContext("/stubs/", exchange -> serveFile(exchange, stubs, exchange.getRequestURI().getPath().substring("/stubs".length())));
		server.createContext("/example/uploads/", exchange -> serveFile(exchange, uploads, exchange.getRequestURI().getPath().substring("/example/uploads".length())));
		server.createContext("/example/uploaddocument", ExampleServer::upload);
		server.createContext("/example/uploadimage", ExampleServer::upload);
		server.createContext("/example/mtrcksvlt", ExampleServer::track);
		server.start();
		System.out.println("Example server on http://localhost:" + port + "/");
	}

	static void serveFile(HttpExchange exchange, Path root, String path) throws IOException {
		Path file = root.resolve(path.endsWith("/") ? path.substring(1) + "index.html" : path.substring(1)).normalize();
		if (!file.startsWith(root.normalize()) || !Files.isRegularFile(file)) {
			answer(exchange, 404, "text/plain", "Not found");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(file.toString());
		if (file.toString().endsWith(".js")) type = "application/javascript";
		if (file.toString().endsWith(".css")) type = "text/css";
		answer(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
	}

	static void upload(HttpExchange exchange) throws IOException {
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = exchange.getRequestBody().readAllBytes();
		String result;
		int boundaryAt = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || boundaryAt < 0) {
			result = "<error>A multipart POST is expected</error>";
		} else {
			result = storeFile(body, ("--" + contentType.substring(boundaryAt + 9)).getBytes(StandardCharsets.ISO_8859_1));
		}
		if (exchange.getRequestURI().getPath().endsWith("uploadimage") && result.startsWith("<error>")) {
			// UploadImageWidget reads its errors as "error=reason"
			result = "error=" + result.substring("<error>".length(), result.length() - "</error>".length());
		}
		answer(exchange, 200, "text/html", result);
	}

	// stores the first file part of the multipart body, answering its url
	static String storeFile(byte[] body, byte[] boundary) throws IOException {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String separator = new String(boundary, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("filename=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) continue;
			String fileName = Paths.get(part.substring(nameAt + 10, part.indexOf('"', nameAt + 10)).replace('\\', '/')).getFileName().toString();
			if (fileName.isEmpty()) return "<error>No file was sent</error>";
			String content = part.substring(headerEnd + 4, part.length() - 2);
			Path stored = Files.createTempFile(uploads, "", "-" + fileName.replaceAll("[^\\w.-]", "_"));
			Files.write(stored, content.getBytes(StandardCharsets.ISO_8859_1));
			return "<value>/example/uploads/" + stored.getFileName() + "</value>";
		}
		return "<error>No file was sent</error>";
	}

	static void track(HttpExchange exchange) throws IOException {
		synchronized (tracking) {
			if ("POST".equals(exchange.getRequestMethod())) {
				tracking.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			answer(exchange, 200, "text/plain", String.join("\n", tracking));
		}
	}

	static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		answer(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(body);
		}
	}
}
