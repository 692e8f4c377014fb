package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the account server and the game gateway. It holds no game rules: it answers each
 * POSTed command with the frames that its reply file lists, and serves GET requests from a folder.
 *
 * Run: java stubs/server/stubs/GameServerStub.java REPLY_FILE FOLDER
 * It listens on 127.0.0.1:8080, any path, on 7080, the payment server's port, and on 80 (root only),
 * for the pages at the bare host.
 * A POST body is one frame (big-endian: short cmdId,
 * byte modeID, byte protocolVer, int body length, body); the stand-in prints its command id and
 * body size and answers 200 with 0..n frames back to back. The first answer to a request without
 * a Cookie sets one (SID=n). A GET gets the file at FOLDER + the path (the query is not read),
 * or 404: the captcha is FOLDER/Dragon_Server_Manager/ImageCodeTestApi.
 *
 * The reply file, one item a line; blank lines and lines starting with # are skipped:
 *   8810           a new answer to request 8810; its first frame has id 8810
 *   + 8808         one more frame in the same answer, with id 8808
 *   byte 1         a value of the current frame: byte, short, int, long (a number) or
 *   string text    string (the rest of the line, written as writeUTF does)
 * A request id listed several times gets those answers in turn, one a request, and the last
 * repeats; an unlisted command gets an empty body.
 */
public class GameServerStub implements HttpHandler {

	private final Map<Short, List<ByteArrayOutputStream>> answers = new HashMap<>();
	private final Map<Short, Integer> asked = new HashMap<>();
	private final File folder;
	private int sessions;

	/** Each request's command id and body, in the order they came, for tests in the same JVM. */
	public final List<Object[]> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<HttpServer> servers = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), new File(args[1]));
	}

	public static GameServerStub start(File replies, File folder) throws IOException {
		GameServerStub stub = new GameServerStub(replies, folder);
		for (int port : new int[] { 8080, 7080, 80 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", stub);
			server.start();
			stub.servers.add(server);
		}
		return stub;
	}

	public void stop() {
		for (HttpServer server : servers) {
			server.stop(0);
		}
	}

	GameServerStub(File replies, File folder) throws IOException {
		this.folder = folder;
		DataOutputStream answer = null;
		short id = 0;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		for (String line : Files.readAllLines(replies.toPath(), StandardCharsets.UTF_8)) {
			String[] word = line.trim().split("\\s+", 2);
			switch (word[0]) {
				case "":
					break;
				case "byte":
					out.writeByte(Integer.parseInt(word[1]));
					break;
				case "short":
					out.writeShort(Integer.parseInt(word[1]));
					break;
				case "int":
					out.writeInt(Integer.parseInt(word[1]));
					break;
				case "long":
					out.writeLong(Long.parseLong(word[1]));
					break;
				case "string":
					out.writeUTF(word.length > 1 ? word[1] : "");
					break;
				default:
					if (word[0].startsWith("#")) {
						break;
					}
					if (answer != null) {
						frame(answer, id, body);
					}
					if (word[0].equals("+")) {
						id = Short.parseShort(word[1]);
						break;
					}
					id = Short.parseShort(word[0]);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					answers.computeIfAbsent(id, k -> new ArrayList<>()).add(bytes);
					answer = new DataOutputStream(bytes);
			}
		}
		if (answer != null) {
			frame(answer, id, body);
		}
	}

	private static void frame(DataOutputStream answer, short id, ByteArrayOutputStream body) throws IOException {
		answer.writeShort(id);
		answer.writeByte(0);
		answer.writeByte(0);
		answer.writeInt(body.size());
		body.writeTo(answer);
		body.reset();
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] reply;
		if ("POST".equals(exchange.getRequestMethod())) {
			DataInputStream in = new DataInputStream(exchange.getRequestBody());
			short cmd = in.readShort();
			in.readShort(); // modeID, protocolVer
			int size = in.readInt();
			byte[] body = new byte[size];
			in.readFully(body);
			requests.add(new Object[] { cmd, body });
			System.out.println("cmd " + cmd + " body " + size + " bytes");
			List<ByteArrayOutputStream> list = answers.get(cmd);
			int n = asked.merge(cmd, 1, Integer::sum) - 1;
			reply = list == null ? new byte[0] : list.get(Math.min(n, list.size() - 1)).toByteArray();
			if (exchange.getRequestHeaders().getFirst("Cookie") == null) {
				exchange.getResponseHeaders().add("Set-Cookie", "SID=" + (++sessions) + "; Path=/");
			}
		} else {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			reply = Files.readAllBytes(file.toPath());
		}
		exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
		OutputStream os = exchange.getResponseBody();
		os.write(reply);
		os.close();
	}
}
