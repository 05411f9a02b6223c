// Stand-in for the game's server: platform HTTP on 127.0.0.1:18080 and the TCP game socket on
// 127.0.0.1:18081, keeping users, orders and connections in memory. JDK and Gson only.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;

public class GameServer {
	static final int HTTP_PORT = 18080, TCP_PORT = 18081;
	static final int[] NSR_COIN = {1000, 2000, 3000, 4000, 5000};
	static final int[] PRICE_TIERS = {1, 2, 5, 10, 20, 30, 50};

	static class User {
		int id, coins = 10000, games, wins, maxWin, days, coupons, payCount, benefits;
		String auth, name = "", email = "", password = "", sex = "0", sns = "", dev = "", source = "";
		String truename = "", idcardno = "", phonenumber = "";
		LocalDate lastDay, benefitDay;
	}

	static class Order {
		String id, prodId = "", name = "", desc = "";
		User user;
		int price = 1;
		boolean paid;
	}

	static class Conn {
		Socket socket;
		User user;
		int room = 1;
	}

	static final Map<String, User> users = new HashMap<String, User>();
	static final Map<Integer, User> byId = new HashMap<Integer, User>();
	static final Map<String, Order> orders = new HashMap<String, Order>();
	static final List<Conn> conns = new ArrayList<Conn>();
	static final Map<String, String> last = new ConcurrentHashMap<String, String>();
	static int nextId = 10001, nextOrder = 1, nextSession = 0;
	static boolean started;

	public static synchronized void start() {
		if (started) return;
		try {
			final InetAddress lo = InetAddress.getByName("127.0.0.1");
			// Listens only on loopback, so only clients on this machine can connect, unlike a game
			// server that devices reach over the network.
			final ServerSocket ss = new ServerSocket(TCP_PORT, 50, lo);
			final HttpServer http = HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0);
			http.createContext("/", GameServer::handle);
			http.setExecutor(Executors.newCachedThreadPool(r -> daemon(r)));
			// threads created from a daemon thread are daemons too (the HTTP dispatcher among them)
			daemon(() -> {
				http.start();
				while (true) {
					try {
						Socket s = ss.accept();
						daemon(() -> serve(s)).start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
			started = true;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	/** The last text received for a socket command (e.g. "heart_beat"), or null. */
	public static String last(String cmd) {
		return last.get(cmd);
	}

	/** Closes every open game socket from the server side. */
	public static void closeClients() {
		for (Conn c : conns()) {
			try {
				c.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}

	// ---- HTTP ----

	static void handle(HttpExchange ex) throws IOException {
		String answer, type = "application/json; charset=utf-8";
		try {
			Map<String, String> p = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if (path.equals("v1/user/loginpage")) {
				answer = LOGIN_PAGE;
				type = "text/html; charset=utf-8";
			} else {
				String host = ex.getRequestHeaders().getFirst("Host");
				answer = ascii(http(path, p, host == null ? "127.0.0.1:" + HTTP_PORT : host).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			answer = error(500, String.valueOf(e)).toString();
		}
		byte[] b = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static synchronized JsonObject http(String path, Map<String, String> p, String host) {
		String dev = p.getOrDefault("deviceId", "");
		switch (path) {
		case "v1/user/guest":
			if (dev.isEmpty()) return error(1003, "no deviceId");
			return loginAnswer(p, "dev:" + dev, null);
		case "v1/user/sns":
			String sns = p.getOrDefault("sns", "");
			if (sns.isEmpty()) return error(1003, "no sns id");
			return loginAnswer(p, "sns:" + sns, sns);
		case "v1/user/login": {
			User u = users.get("acc:" + p.getOrDefault("account", ""));
			if (u == null) return error(1002, "account not found");
			if (!u.password.equals(p.getOrDefault("password", ""))) return error(1001, "wrong password");
			return login(u, false);
		}
		case "v1/user/register": {
			String acc = p.getOrDefault("account", "");
			User u = acc.isEmpty() ? users.get("reg:" + dev) : null;
			String action = "register";
			if (u != null) {
				action = "loginByDevId";
			} else {
				if (users.containsKey("acc:" + acc)) return error(1004, "account exists");
				u = newUser(p);
				u.email = acc.isEmpty() ? "u" + u.id : acc;
				u.password = p.containsKey("password") ? p.get("password") : md5("pw:" + dev + u.id).substring(0, 12);
				users.put("acc:" + u.email, u);
				if (acc.isEmpty()) users.put("reg:" + dev, u);
			}
			JsonObject r = new JsonObject();
			r.addProperty("action", action);
			r.addProperty("userEmail", u.email);
			r.addProperty("password", u.password);
			r.addProperty("userId", u.id);
			r.addProperty("authorCode", u.auth);
			return result(r);
		}
		case "v1/pay/order": {
			String id = p.getOrDefault("orderId", "");
			Order o = orders.get(id);
			if (o == null) {
				User u = byId.get(toInt(p.get("userId"), 0));
				if (u == null || id.isEmpty()) return error(2002, "unknown user or order");
				o = newOrder(u, "", id);
			}
			o.price = toInt(p.get("price"), o.price);
			o.name = p.getOrDefault("name", o.name);
			o.desc = p.getOrDefault("desc", o.desc);
			String channel = p.getOrDefault("channel", "");
			int tier = 0;
			while (tier < PRICE_TIERS.length - 1 && PRICE_TIERS[tier] < o.price) tier++;
			JsonObject r = new JsonObject(), pay = new JsonObject();
			r.addProperty("orderId", o.id);
			r.addProperty("orderPlatformId", o.id);
			r.addProperty("price", o.price);
			r.addProperty("charge", String.valueOf(o.price));
			r.addProperty("name", o.name);
			r.addProperty("goodsName", o.name);
			r.addProperty("desc", o.desc);
			r.addProperty("notifyUrl", "http://" + host + "/v1/pay/" + (channel.isEmpty() ? "alritra" : channel) + "/msg/callback");
			pay.addProperty("msgOrderCode", String.valueOf(tier));
			r.add("payData", pay);
			return result(r);
		}
		case "v1/qihoo/userinfo": {
			String token = p.getOrDefault("access_token", p.getOrDefault("token", ""));
			if (token.isEmpty()) return error(1003, "no token");
			JsonObject r = new JsonObject();
			String id = String.valueOf(Long.parseLong(md5("qh:" + token).substring(0, 8), 16));
			r.addProperty("id", id);
			r.addProperty("name", "qh" + id);
			return r;
		}
		}
		if (path.matches("v1/pay/[^/]+/msg/callback")) {
			Order o = orders.get(p.getOrDefault("platformOrderId", ""));
			if (o == null) return error(2001, "unknown order");
			if (!o.paid && "1".equals(p.get("result"))) {
				o.paid = true;
				int coins = o.price * 10000;
				o.user.coins += coins;
				o.user.payCount++;
				JsonObject r = new JsonObject();
				r.addProperty("info", "购买" + o.name + "成功，获得" + coins + "金币");
				for (Conn c : conns()) {
					if (c.user == o.user) send(c, frame("prod_delivery", "result", r));
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("orderPlatformId", o.id);
			return result(r);
		}
		return error(404, "no such path: " + path);
	}

	static JsonObject loginAnswer(Map<String, String> p, String key, String sns) {
		User u = users.get(key);
		boolean created = u == null;
		if (created) {
			u = newUser(p);
			if (sns != null) u.sns = sns;
			users.put(key, u);
		}
		return login(u, created);
	}

	static User newUser(Map<String, String> p) {
		User u = new User();
		u.id = nextId++;
		u.dev = p.getOrDefault("deviceId", "");
		u.source = p.getOrDefault("clientId", "");
		u.auth = md5("auth:" + u.id + ":" + u.dev).substring(0, 16);
		byId.put(u.id, u);
		return u;
	}

	static JsonObject login(User u, boolean created) {
		JsonObject r = new JsonObject(), srv = new JsonObject();
		r.addProperty("userId", u.id);
		r.addProperty("authorCode", u.auth);
		r.addProperty("userName", u.name);
		r.addProperty("userEmail", u.email);
		r.addProperty("isCreate", created ? 1 : 0);
		r.addProperty("password", u.password);
		srv.addProperty("ip", "127.0.0.1");
		srv.addProperty("port", TCP_PORT);
		r.add("tcpsrv", srv);
		return result(r);
	}

	static JsonObject result(JsonObject r) {
		JsonObject o = new JsonObject();
		o.add("result", r);
		return o;
	}

	static JsonObject error(int code, String msg) {
		JsonObject e = new JsonObject();
		e.addProperty("code", code);
		e.addProperty("message", msg);
		JsonObject o = new JsonObject();
		o.add("error", e);
		return o;
	}

	static Order newOrder(User u, String prodId, String id) {
		Order o = new Order();
		o.id = id != null ? id : String.format("%d%04d", u.id, nextOrder++);
		o.user = u;
		o.prodId = prodId;
		o.name = prodId;
		orders.put(o.id, o);
		return o;
	}

	// ---- TCP ----

	static void serve(Socket s) {
		Conn c = new Conn();
		c.socket = s;
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			synchronized (GameServer.class) {
				conns.add(c);
				s.getOutputStream().write(String.format("%04X", nextSession++ % 0xFFFF + 1).getBytes());
			}
			byte[] head = new byte[4];
			while (true) {
				in.readFully(head);
				byte[] data = new byte[Integer.parseInt(new String(head, StandardCharsets.US_ASCII), 16)];
				in.readFully(data);
				String text = new String(data, StandardCharsets.UTF_8).trim();
				try {
					command(c, text);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			synchronized (GameServer.class) {
				conns.remove(c);
				if (c.user != null) broadcast(online());
			}
		}
	}

	static synchronized void command(Conn c, String text) {
		JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
		String cmd = msg.get("cmd").getAsString();
		last.put(cmd, text);
		JsonObject p = msg.has("params") && msg.get("params").isJsonObject() ? msg.getAsJsonObject("params") : new JsonObject();
		User u = p.has("userId") ? byId.get(toInt(p.get("userId").getAsString(), 0)) : null;
		if (u == null) u = c.user;
		switch (cmd) {
		case "user_info":
			if (u == null) return;
			boolean first = c.user == null;
			c.user = u;
			send(c, frame("user_info", "result", info(u, true)));
			if (!first) {
				send(c, online());
				break;
			}
			broadcast(online());
			JsonArray led = new JsonArray(), line = new JsonArray();
			line.add(0);
			line.add(0);
			line.add("欢迎" + display(u) + "进入游戏");
			led.add(line);
			send(c, frame("led", "result", led));
			break;
		case "set_user":
			if (u == null) return;
			if (p.has("user_name")) u.name = p.get("user_name").getAsString();
			if (p.has("sex")) u.sex = p.get("sex").getAsString();
			if (p.has("truename")) u.truename = p.get("truename").getAsString();
			if (p.has("idcardno")) u.idcardno = p.get("idcardno").getAsString();
			if (p.has("phonenumber")) u.phonenumber = p.get("phonenumber").getAsString();
			send(c, frame("set_user", "result", info(u, false)));
			break;
		case "heart_beat":
			send(c, online());
			break;
		case "table_chat": {
			JsonArray all = new JsonArray(), l = new JsonArray();
			l.add(1);
			l.add(u == null ? 0 : u.id);
			l.add(p.has("msg") ? p.get("msg").getAsString() : "");
			all.add(l);
			broadcast(frame("led", "result", all));
			break;
		}
		case "buy_prod": {
			if (u == null) return;
			JsonObject r = new JsonObject();
			r.addProperty("orderId", newOrder(u, p.has("prodId") ? p.get("prodId").getAsString() : "", null).id);
			send(c, frame("buy_prod", "result", new JsonPrimitive(r.toString())));
			break;
		}
		}
	}

	/** The CUserInfo JSON of a user; on a user_info request it also settles the day's login reward and relief. */
	static JsonObject info(User u, boolean request) {
		LocalDate today = LocalDate.now();
		int dayfirst = 0, isSend = 0;
		if (request && !today.equals(u.lastDay)) {
			u.days = today.minusDays(1).equals(u.lastDay) ? u.days + 1 : 1;
			u.lastDay = today;
			u.coins += NSR_COIN[Math.min(u.days, NSR_COIN.length) - 1];
			dayfirst = 1;
		}
		if (!today.equals(u.benefitDay)) {
			u.benefitDay = today;
			u.benefits = 0;
		}
		if (request && u.coins < 1000 && u.benefits < 3) {
			u.benefits++;
			u.coins += 1000;
			isSend = 1;
		}
		JsonObject o = new JsonObject(), d = new JsonObject(), b = new JsonObject(), cp = new JsonObject();
		o.addProperty("code", "0");
		o.addProperty("needreg", "0");
		o.addProperty("dayfirst", dayfirst);
		o.addProperty("userId", u.id);
		o.addProperty("connectTimeOut", 30);
		o.addProperty("noticeUrl", "");
		o.addProperty("showNoticeUrl", "");
		o.addProperty("htmlQuit", "");
		o.addProperty("loc", "0.0.0.0");
		o.addProperty("gameId", 1);
		b.addProperty("isSend", isSend);
		b.addProperty("count", u.benefits);
		b.addProperty("chip", 1000);
		o.add("benefits", b);
		cp.addProperty("count", u.coupons);
		cp.addProperty("cardMoney", 10);
		cp.addProperty("cardCount", 5);
		o.add("coupon", cp);
		JsonArray g = new JsonArray(), nsr = new JsonArray();
		Object[] gdata = {0, u.days, bestHand(u), 0, u.maxWin, u.coins, 0, 0, 0, u.games + "," + u.wins};
		for (Object x : gdata) {
			if (x instanceof Integer) g.add((Integer) x);
			else g.add((String) x);
		}
		o.add("gdata", g);
		for (int c : NSR_COIN) nsr.add(c);
		o.add("nsr_coin", nsr);
		d.addProperty("name", display(u));
		d.addProperty("sex", u.sex);
		d.addProperty("email", u.email);
		d.addProperty("snsinfo", u.sns);
		d.addProperty("snsid", u.sns.isEmpty() ? "" : u.sns.substring(u.sns.indexOf(':') + 1));
		d.addProperty("truename", u.truename);
		d.addProperty("idcardno", u.idcardno);
		d.addProperty("phonenumber", u.phonenumber);
		d.addProperty("coin", u.coins);
		d.addProperty("isbind", u.email.isEmpty() ? 0 : 1);
		d.addProperty("payCount", u.payCount);
		d.addProperty("pdevid", u.dev);
		d.addProperty("mdevid", u.dev);
		d.addProperty("source", u.source);
		o.add("udata", d);
		return o;
	}

	static String display(User u) {
		return u.name.isEmpty() ? "游客" + (u.id + 200) : u.name;
	}

	/** Three cards dealt from the user's id: [[suit, rank], ...] as JSON text. */
	static String bestHand(User u) {
		Random r = new Random(u.id);
		JsonArray hand = new JsonArray();
		List<Integer> taken = new ArrayList<Integer>();
		while (taken.size() < 3) {
			int card = r.nextInt(52);
			if (taken.contains(card)) continue;
			taken.add(card);
			JsonArray one = new JsonArray();
			one.add("SHDC".substring(card / 13, card / 13 + 1));
			one.add(card % 13 + 1);
			hand.add(one);
		}
		return hand.toString();
	}

	static JsonObject online() {
		Map<Integer, Integer> count = new HashMap<Integer, Integer>();
		for (int room = 1; room <= 3; room++) count.put(room, 0);
		for (Conn c : conns) {
			if (c.user != null) count.merge(c.room, 1, Integer::sum);
		}
		JsonArray rooms = new JsonArray();
		for (Map.Entry<Integer, Integer> e : count.entrySet()) {
			JsonArray one = new JsonArray();
			one.add(e.getKey());
			one.add(e.getValue());
			rooms.add(one);
		}
		JsonObject p = new JsonObject();
		p.add("rooms", rooms);
		return frame("room_online_info", "params", p);
	}

	static JsonObject frame(String cmd, String key, JsonElement body) {
		JsonObject o = new JsonObject();
		o.addProperty("cmd", cmd);
		o.add(key, body);
		return o;
	}

	static synchronized List<Conn> conns() {
		return new ArrayList<Conn>(conns);
	}

	static void broadcast(JsonObject msg) {
		for (Conn c : conns()) {
			if (c.user != null) send(c, msg);
		}
	}

	/** One frame: 4 upper-case hex digits of length, then the zlib-deflated JSON. */
	static void send(Conn c, JsonObject msg) {
		Deflater d = new Deflater();
		d.setInput(ascii(msg.toString()).getBytes(StandardCharsets.US_ASCII));
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[4]);
		byte[] buf = new byte[4096];
		while (!d.finished()) out.write(buf, 0, d.deflate(buf));
		d.end();
		byte[] b = out.toByteArray();
		System.arraycopy(String.format("%04X", b.length - 4).getBytes(), 0, b, 0, 4);
		try {
			synchronized (c) {
				OutputStream os = c.socket.getOutputStream();
				os.write(b);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ---- helpers ----

	/** JSON text with every non-ASCII character written as a \\u escape. */
	static String ascii(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch < 0x7f) sb.append(ch);
			else sb.append(String.format("\\u%04x", (int) ch));
		}
		return sb.toString();
	}

	static int toInt(String s, int def) {
		try {
			return (int) Double.parseDouble(s);
		} catch (Exception e) {
			return def;
		}
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", x));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static final String LOGIN_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录</title></head><body>\n"
			+ "<form id=\"f\" onsubmit=\"return go()\">账号 <input name=\"account\"><br>密码 <input name=\"password\" type=\"password\"><br>"
			+ "<button type=\"submit\">登录</button></form>\n"
			+ "<button onclick=\"other('qq')\">QQ</button> <button onclick=\"other('360')\">360</button>\n<script>\n"
			+ "function send(c){window._javascript_4_java_.exec(JSON.stringify({module:'login',callback:'',cmd:c}));}\n"
			+ "function other(t){send({action:'LoginOther',params:{type:t}});}\n"
			+ "function go(){var f=document.getElementById('f'),x=new XMLHttpRequest();x.open('POST','login');\n"
			+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');\n"
			+ "x.onload=function(){var r=JSON.parse(x.responseText);if(r.result)send({action:'LoginDone',params:{user:r}});else alert(r.error.message);};\n"
			+ "x.send(location.search.substring(1)+'&account='+encodeURIComponent(f.account.value)+'&password='+encodeURIComponent(f.password.value));return false;}\n"
			+ "</script></body></html>\n";
}
