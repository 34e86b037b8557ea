/*
 * Stand-in for the app's unreachable web server (stubs/): a small working fake of the ASP.NET web
 * services at http://<server>:88/{users,news,product}.asmx/<method> and of the image and download
 * hosts the app loads from. The app reaches it as the JVM's HTTP proxy (-Dhttp.proxyHost/-Port), so
 * it routes on the absolute URI of the request line and answers for any host:
 *   POST/GET /users.asmx/..., /news.asmx/..., /product.asmx/...  -> see Api
 *   GET /upload/<n>.jpg        -> a picture uploaded through userBase or saveImages (image/jpeg)
 *   GET .../<name>.png         -> a seed picture from stub/img/ on the class path (image/png)
 *   GET ...apk                 -> stub/update.apk, the update download
 * State lives in memory; reset() restores the seed data (stub/news.txt, stub/products.txt,
 * stub/server.properties). Run by hand with main(); tests call start() and reset().
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class AppServer {
	private static final Pattern ASMX = Pattern.compile("/(users|news|product)\\.asmx/(\\w+)");
	private static final Pattern SEED_PNG = Pattern.compile("[A-Za-z0-9_-]+\\.png");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static AppServer instance;

	private final int port;
	private final Api api = new Api(this);
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final List<News> news = new ArrayList<>();
	private final List<Reply> replies = new ArrayList<>();
	private final List<Product> products = new ArrayList<>();
	private final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final Map<String, Map<String, String>> lastParams = new HashMap<>();
	private final Map<String, String> rawReplies = new HashMap<>();
	private int latestVersion, nextUserId, nextNewsId, nextReplyId, nextUpload;

	/** Starts the server once per JVM on 127.0.0.1:${http.proxyPort:-18880}; later calls return it. */
	public static synchronized AppServer start() {
		if (instance == null) {
			instance = new AppServer(Integer.getInteger("http.proxyPort", 18880));
		}
		return instance;
	}

	public static void main(String[] args) throws InterruptedException {
		System.out.println("stub server on 127.0.0.1:" + start().port + " (use it as an HTTP proxy)");
		Thread.currentThread().join();
	}

	private AppServer(int port) {
		this.port = port;
		reset();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			http.setExecutor(Executors.newFixedThreadPool(4, task -> daemon("stub-server", task)));
			http.createContext("/", this::handle);
			// Started from a daemon thread: the server's dispatcher thread inherits that, so it never
			// keeps the JVM alive after the tests.
			Thread starter = daemon("stub-server-start", http::start);
			starter.start();
			starter.join();
		} catch (IOException e) {
			throw new UncheckedIOException("stub server cannot listen on 127.0.0.1:" + port, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static Thread daemon(String name, Runnable task) {
		Thread t = new Thread(task, name);
		t.setDaemon(true);
		return t;
	}

	/** Restores the seed state: no users, seed news without replies, seed products, no uploads. */
	public synchronized void reset() {
		users.clear(); news.clear(); replies.clear();
		products.clear(); uploads.clear(); lastParams.clear(); rawReplies.clear();
		nextUserId = nextNewsId = nextReplyId = nextUpload = 1;
		for (String[] f : rows("stub/news.txt")) {
			News n = new News();
			n.id = Integer.parseInt(f[0]);
			n.editUser = f[1]; n.title = f[2]; n.img = f[3]; n.type = f[4]; n.mobile = f[5];
			n.clicks = Integer.parseInt(f[6]);
			n.state = f[7]; n.top = Boolean.parseBoolean(f[8]); n.editTime = f[9]; n.desc = f[10];
			news.add(n);
			nextNewsId = Math.max(nextNewsId, n.id + 1);
		}
		for (String[] f : rows("stub/products.txt")) {
			Product p = new Product();
			p.id = Long.parseLong(f[0]);
			p.title = f[1]; p.imgUrl = f[2]; p.explain = f[3]; p.price = f[4];
			p.clicks = Integer.parseInt(f[5]);
			p.trueName = f[6]; p.describe = f[7];
			products.add(p);
		}
		latestVersion = rows("stub/server.properties").stream().filter(f -> f[0].startsWith("latestVersion="))
				.mapToInt(f -> Integer.parseInt(f[0].substring(f[0].indexOf('=') + 1).trim())).findFirst().orElse(1);
	}

	// ---- state for the tests (live collections; the server changes them under this object's lock)

	public int port() { return port; }
	public Map<Integer, User> users() { return users; }
	public synchronized User user(int userId) { return users.get(userId); }

	public synchronized User user(String userName) {
		return users.values().stream().filter(u -> Objects.equals(u.userName, userName)).findFirst().orElse(null);
	}

	/** Registers a user as userRegistered does (next id, regTime now, userState null). */
	public synchronized User addUser(String userName, String password, String mobile) {
		User u = new User();
		u.userId = nextUserId++;
		u.userName = userName; u.userPassword = password; u.userMobile = mobile;
		u.regTime = now();
		users.put(u.userId, u);
		return u;
	}

	/** All items, seed items first in file order, then those added (not sorted by time). */
	public List<News> news() { return news; }

	public synchronized News news(int id) {
		return news.stream().filter(n -> n.id == id).findFirst().orElse(null);
	}

	/** Adds an item as newPublication does: no picture, 0 clicks, not top, editTime now. */
	public synchronized News addNews(User author, String title, String desc) {
		News n = new News();
		n.id = nextNewsId++;
		n.userId = author.userId; n.editUser = author.userName;
		n.title = title; n.desc = desc;
		n.editTime = now();
		news.add(n);
		return n;
	}

	/** The item's replies, oldest first (a copy). */
	public synchronized List<Reply> replies(int newsId) {
		return replies.stream().filter(r -> r.newId == newsId).toList();
	}

	List<Reply> replies() { return replies; }

	public synchronized Reply addReply(News item, User author, String mobile, String desc) {
		Reply r = new Reply();
		r.replyId = nextReplyId++;
		r.newId = item.id; r.userId = author.userId; r.editUser = author.userName;
		r.replyTime = now(); r.mobile = mobile; r.desc = desc;
		replies.add(r);
		return r;
	}

	public List<Product> products() { return products; }
	public synchronized int latestVersion() { return latestVersion; }
	public synchronized void setLatestVersion(int version) { latestVersion = version; }

	/** Uploaded pictures by path ("/upload/1.jpg"). */
	public Map<String, byte[]> uploads() { return uploads; }

	/** An uploaded picture by its URL or path, or null. */
	public synchronized byte[] image(String url) {
		return uploads.get(url.startsWith("/") ? url : URI.create(url).getPath());
	}

	/** Stores an uploaded picture and returns its URL on the given base ("http://host:port"). */
	synchronized String storeUpload(String base, byte[] picture) {
		String path = "/upload/" + nextUpload++ + ".jpg";
		uploads.put(path, picture);
		return base + path;
	}

	/** The decoded form fields of the last call of that .asmx method (e.g. "userLogin"), or null. */
	public synchronized Map<String, String> lastParams(String method) { return lastParams.get(method); }

	/** Makes that .asmx method answer with this body as it stands, e.g. "" (null: its usual answer). */
	public synchronized void setReply(String method, String body) { rawReplies.put(method, body); }

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "" : uri.getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Matcher asmx = ASMX.matcher(path);
			String json = null, raw = null;
			if (asmx.matches()) {
				Map<String, String> params = form(uri.getRawQuery());
				params.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
				synchronized (this) {
					lastParams.put(asmx.group(2), params);
					json = api.call(asmx.group(1), asmx.group(2), params, base(ex));
					raw = rawReplies.get(asmx.group(2));
				}
			}
			byte[] upload = null, apk = null, png = null;
			if (!asmx.matches() && "GET".equals(ex.getRequestMethod())) {
				upload = image(path);
				apk = name.endsWith(".apk") ? bytes("stub/update.apk") : null;
				png = SEED_PNG.matcher(name).matches() ? bytes("stub/img/" + name) : null;
			}
			if (raw != null) {
				send(ex, 200, "text/xml; charset=utf-8", raw.getBytes(UTF_8));
			} else if (json != null) {
				send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns="
						+ "\"http://tempuri.org/\">" + json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
						+ "</string>").getBytes(UTF_8));
			} else if (upload != null || apk != null || png != null) {
				send(ex, 200, upload != null ? "image/jpeg" : apk != null ? "application/vnd.android.package-archive"
						: "image/png", upload != null ? upload : apk != null ? apk : png);
			} else {
				send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}

	/** "http://host[:port]" the request was meant for (the proxied URI's, else the Host header's). */
	private String base(HttpExchange ex) {
		URI uri = ex.getRequestURI();
		if (uri.getHost() != null) {
			return "http://" + uri.getHost() + (uri.getPort() < 0 ? "" : ":" + uri.getPort());
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host != null ? host : "127.0.0.1:" + port);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
		}
		return fields;
	}

	// ---- seed data from the class path

	private static byte[] bytes(String name) {
		try (InputStream in = AppServer.class.getClassLoader().getResourceAsStream(name)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The '|'-split lines of a seed file, without blank lines and '#' comments. */
	private static List<String[]> rows(String name) {
		return new String(Objects.requireNonNull(bytes(name), "missing seed file " + name), UTF_8).lines()
				.filter(l -> !l.isBlank() && !l.startsWith("#")).map(l -> l.split("\\|", -1)).toList();
	}
}
