package stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Plain stand-in for the go-fastdfs upload server: POST multipart field "file" to /upload stores
 * it under dir/group1/default/day/ and answers JSON with its url, path and size in bytes when the
 * form also carries output=json, else the url alone as text; GET of that path serves the stored
 * file. Arguments: port (8089), folder (gofast-files).
 */
public class GoFastServer {

	public static HttpServer start(int port, Path dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload", exchange -> upload(exchange, port, dir));
		server.createContext("/group1/", exchange -> {
			Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(dir) && Files.isRegularFile(file)) {
				answer(exchange, 200, Files.readAllBytes(file));
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.start();
		System.out.println("go-fastdfs stand-in on http://127.0.0.1:" + port + "/upload, files in " + dir);
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				Paths.get(args.length > 1 ? args[1] : "gofast-files").toAbsolutePath());
	}

	private static void upload(HttpExchange exchange, int port, Path dir) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		byte[] body = exchange.getRequestBody().readAllBytes();
		int b = type.indexOf("boundary=");
		if (!"POST".equals(exchange.getRequestMethod()) || b < 0) {
			answer(exchange, 400, "multipart POST expected".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] delimiter = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		String name = null;
		String output = "";
		byte[] content = null;
		while (start >= 0) {
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start + delimiter.length);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			if (headers.contains("name=\"file\"")) {
				int f = headers.indexOf("filename=\"");
				name = f < 0 ? "file" : headers.substring(f + 10, headers.indexOf('"', f + 10));
				name = Paths.get(name.isEmpty() ? "file" : name).getFileName().toString();
				content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
			} else if (headers.contains("name=\"output\"")) {
				output = new String(body, headerEnd + 4, next - 2 - headerEnd - 4, StandardCharsets.UTF_8).trim();
			}
			start = next;
		}
		if (content == null) {
			answer(exchange, 400, "no file field".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String path = "/group1/default/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
				+ UUID.randomUUID().toString().replace("-", "") + "_" + name;
		Path file = dir.resolve(path.substring(1));
		Files.createDirectories(file.getParent());
		Files.write(file, content);
		String url = "http://127.0.0.1:" + port + path;
		if (!"json".equals(output)) {
			answer(exchange, 200, url.getBytes(StandardCharsets.UTF_8));
			return;
		}
		// The JSON answer carries only url, path and size, whereas go-fastdfs also returns fields
		// such as md5 and scene.
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		result.put("url", url);
		result.put("path", path);
		result.put("size", content.length);
		answer(exchange, 200, JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
