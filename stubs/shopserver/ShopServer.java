/*
 * Stands in for the shop server that can't be had (the back end behind Global.urlBase).
 * A small working replacement written from the app's callers: it keeps the shop's state in memory,
 * seeded from shop.json beside this file, answers the commands the app posts to /app from that
 * state and changes it. SMS is a service it has not: a phone code is printed on the console.
 * Pictures are the placeholder PNGs beside this file (looked up by file name); uploads are kept
 * in memory. Start: java -cp <classes:fastjson> shopserver.ShopServer
 * [-Dbelnenia.server=http://127.0.0.1:PORT] [-Dshopserver.dir=stubs/shopserver]
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class ShopServer {

	/** 出错时的回复：other 里是给用户看的文字 */
	static class Err extends RuntimeException {
		Err(String m) { super(m); }
	}

	private final HttpServer http;
	private final File dir;
	private final JSONObject st;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final Random rnd = new Random();

	public static void main(String[] args) throws Exception {
		int port = URI.create(System.getProperty("belnenia.server", "http://127.0.0.1:18765")).getPort();
		port = port < 0 ? 18765 : port;
		start(port);
		System.out.println("shop server listening on http://127.0.0.1:" + port);
	}

	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	private ShopServer(int port) throws IOException {
		System.setProperty("java.awt.headless", "true");
		dir = new File(System.getProperty("shopserver.dir", "stubs/shopserver"));
		st = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "shop.json").toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> {
			try {
				synchronized (ShopServer.this) { route(ex); }
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	public void stop() { http.stop(0); }

	/** The live state (the seed as changed since): tests read and change it. */
	public JSONObject state() { return st; }

	/** The last SMS code made for this number, or null. */
	public String lastCode(String mobile) { return st.getJSONObject("codes").getString(mobile); }

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = ex.getRequestBody().readAllBytes();
		if (path.equals("/app")) {
			Map<String, String> form = form(ex.getRequestURI().getRawQuery());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct == null || !ct.startsWith("multipart"))
				form.putAll(form(new String(body, StandardCharsets.UTF_8)));
			json(ex, app(form.get("loadinfo")));
		} else if (path.equals("/upload")) {
			send(ex, 200, "text/plain; charset=utf-8", upload(ex, body).getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/version")) {
			JSONObject v = new JSONObject();
			v.put("version", st.getString("version"));
			json(ex, v);
		} else if (path.equals("/app.apk")) {
			File f = new File(st.getString("apk"));
			if (f.isFile()) send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
			else send(ex, 404, "text/plain", new byte[0]);
		} else if (path.equals("/rand")) {
			send(ex, 200, "image/png", rand());
		} else if (path.equals("/Logout_shop_front_app")) {
			json(ex, reply("Logout_shop_front_app", "ok", ""));
		} else {
			String name = path.substring(path.lastIndexOf('/') + 1);
			byte[] pic = path.startsWith("/upload/pics/") ? uploads.get(name) : null;
			File f = new File(dir, name);
			if (pic == null && name.endsWith(".png") && f.isFile()) pic = Files.readAllBytes(f.toPath());
			if (pic == null) send(ex, 404, "text/plain", new byte[0]);
			else send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", pic);
		}
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null)
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static JSONObject reply(String cmd, String state, Object other) {
		JSONObject r = new JSONObject();
		r.put("state", state);
		r.put("other", other);
		r.put("command", cmd);
		r.put("msg", "");
		return r;
	}

	private static void json(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
	}

	/* ---------------- 命令 ---------------- */

	private JSONObject app(String loadinfo) {
		String cmd = "";
		try {
			JSONObject in = JSON.parseObject(loadinfo);
			cmd = in.getString("command");
			JSONObject d = in.getJSONObject("detail");
			return reply(cmd, "ok", command(cmd, d == null ? new JSONObject() : d));
		} catch (Err e) {
			return reply(cmd, "error", e.getMessage());
		} catch (RuntimeException e) {
			return reply(cmd, "error", "bad request: " + e);
		}
	}

	private Object command(String cmd, JSONObject d) {
		JSONObject u = user(d);
		JSONObject r = new JSONObject();
		switch (cmd) {
		// 设置
		case "F_get_default":
			return st.getJSONObject("default");
		case "F_get_setboth":
			return st.getJSONArray("setboth");
		case "common_get_is_open": {
			JSONObject w = find("deports", "id", s(d, "a_deport"));
			if (w == null) throw new Err("没有这个分仓");
			for (String k : new String[] { "sclose", "close", "say" }) r.put(k, w.get(k));
			return r;
		}
		// 商品
		case "type_level1":
			return children("");
		case "type_level_other":
			return children(s(d, "father"));
		case "product_type_level_page": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : st.getJSONArray("products"))
				for (String code : s(d, "father").split(","))
					if (code.length() > 0 && ((JSONObject) o).getString("levelCode").startsWith(code)) {
						l.add(row((JSONObject) o, u));
						break;
					}
			return items(l, d);
		}
		case "app_list_recom":
		case "app_list_top": {
			boolean top = cmd.equals("app_list_top");
			List<Object> l = new ArrayList<Object>();
			for (Object o : st.getJSONArray("products"))
				if (((JSONObject) o).getIntValue(top ? "top" : "recom") == 1) l.add(row((JSONObject) o, u));
			if (top) return new JSONArray(l.subList(0, Math.min(l.size(), i(d, "key", 24))));
			return items(l, d);
		}
		case "product_get":
			return row(product(s(d, "key")), u);
		case "app_list_adv":
		case "F_adv_list":
			return st.getJSONArray("adv");
		case "shop_product_pinpai_top_list":
			return st.getJSONArray("pinpai");
		// 购物车
		case "card_list": {
			List<Object> l = new ArrayList<Object>();
			for (Object o : cart(u)) {
				JSONObject c = (JSONObject) o, p = row(product(c.getString("product_id")), u);
				p.put("buy_count", c.getIntValue("count"));
				l.add(p);
			}
			return items(l, d);
		}
		case "card_add": {
			JSONObject p = product(s(d, "product_id"));
			JSONArray cart = need(u).getJSONArray("cart");
			JSONObject c = find(cart, "product_id", p.getString("product_id"));
			int n = i(d, "is_set", 0) == 1 ? 0 : (c == null ? 0 : c.getIntValue("count"));
			n = Math.max(0, n + i(d, "count", 0));
			if (c == null && n > 0) {
				c = new JSONObject();
				c.put("product_id", p.getString("product_id"));
				cart.add(c);
			}
			if (c != null) c.put("count", n);
			if (n == 0) cart.remove(c);
			return String.valueOf(n);
		}
		case "card_del_all": {
			JSONArray cart = need(u).getJSONArray("cart");
			Object keys = d.get("product_id");
			for (Object k : keys instanceof JSONArray ? (JSONArray) keys : JSON.parseArray(String.valueOf(keys)))
				cart.remove(find(cart, "product_id", ((JSONObject) k).getString("key")));
			return "";
		}
		case "f_get_in_buycar": {
			int n = 0;
			for (Object o : cart(u)) n += ((JSONObject) o).getIntValue("count");
			r.put("money", u == null ? 0 : cartMoney(u));
			r.put("productCount", n);
			return r;
		}
		// 收藏
		case "fav_add": {
			if (u == null) return "请登录后收藏！";
			String id = product(s(d, "belong")).getString("product_id");
			JSONArray favs = u.getJSONArray("favs");
			if (favs.remove(id)) return "已取消收藏";
			favs.add(id);
			return "";
		}
		case "user_fav_del":
			need(u).getJSONArray("favs").remove(s(d, "belong"));
			return "";
		// 用户
		case "F_phoneCheckCode": {
			String code = String.format("%06d", rnd.nextInt(1000000));
			st.getJSONObject("codes").put(s(d, "mobile"), code);
			System.out.println("SMS to " + s(d, "mobile") + ": code " + code);
			return r;
		}
		case "F_user_login_phone": {
			checkCode(s(d, "mobile"), s(d, "CheckCode"));
			JSONObject x = find("users", "user_phone", s(d, "mobile"));
			r.put("id", (x == null ? newUser(s(d, "mobile"), "") : x).getString("id"));
			return r;
		}
		case "F_user_login": {
			JSONObject x = find("users", "user_phone", s(d, "mobile"));
			if (x == null || s(d, "password").isEmpty() || !s(d, "password").equals(x.getString("password")))
				throw new Err("手机号或密码错误");
			r.put("id", x.getString("id"));
			return r;
		}
		case "F_phoneCheckReg":
			if (find("users", "user_phone", s(d, "mobile")) != null) throw new Err("该手机号已注册");
			return "";
		case "F_user_reg":
		case "F_user_forgetPass": {
			boolean reg = cmd.equals("F_user_reg");
			if (s(d, "pass1").isEmpty() || !s(d, "pass1").equals(s(d, "pass2"))) throw new Err("两次密码不一致");
			checkCode(s(d, "mobile"), s(d, reg ? "checkcode" : "CheckCode"));
			JSONObject x = find("users", "user_phone", s(d, "mobile"));
			if (reg && x != null) throw new Err("该手机号已注册");
			if (!reg && x == null) throw new Err("该手机号未注册");
			if (reg) x = newUser(s(d, "mobile"), s(d, "pass1"));
			x.put("password", s(d, "pass1"));
			r.put("id", x.getString("id"));
			return r;
		}
		case "F_userPass":
			if (!s(d, "oldpass").equals(need(u).getString("password"))) throw new Err("原密码错误");
			u.put("password", s(d, "newpass"));
			return "";
		case "F_userPhone":
			need(u);
			checkCode(s(d, "phone"), s(d, "checkcode"));
			if (find("users", "user_phone", s(d, "phone")) != null) throw new Err("该手机号已注册");
			u.put("user_phone", s(d, "phone"));
			u.put("phone", s(d, "phone"));
			return "";
		case "F_user_nil":
			need(u).put("truename", s(d, "nil"));
			return "";
		case "F_user_photo":
			need(u).put("photo", s(d, "photo"));
			return "";
		case "F_check_pic_code":
			if (!s(d, "code").equalsIgnoreCase(st.getString("randCode"))) throw new Err("图片验证码错误");
			return "";
		case "logout_app_front":
			return "";
		case "front_get_user_detail": {
			if (u == null) throw new Err("请重新登录");
			for (String k : new String[] { "truename", "user_phone", "photo", "left_money", "say", "title", "shop_title" })
				r.put(k, u.get(k));
			int n = 0;
			for (Object o : st.getJSONArray("orders"))
				if (mine(o, u) && "order".equals(((JSONObject) o).getString("kind"))) n++;
			r.put("order", n);
			r.put("coupon", u.getJSONArray("coupons").size());
			r.put("fav", u.getJSONArray("favs").size());
			JSONObject w = find("deports", "id", s(d, "a_deport"));
			r.put("area_title", w == null ? "" : w.getString("title"));
			// 服务中心的联系电话：分仓的
			r.put("phone", w == null ? "" : w.getString("phone"));
			return r;
		}
		case "shop_user_get": {
			JSONObject x = find("users", "id", s(d, "key"));
			if (x == null) throw new Err("请重新登录");
			for (String k : new String[] { "user_phone", "shop_title", "truename", "address", "left_money" })
				r.put(k, x.get(k));
			JSONObject a = find(x.getJSONArray("addresses"), "isdefault", "1");
			if (a != null) r.put("address", a.getString("address_gps") + a.getString("address_detail"));
			return r;
		}
		case "F_get_my_money_left":
			r.put("left_money", need(u).get("left_money"));
			return r;
		// 地址
		case "F_user_address_list":
			return need(u).getJSONArray("addresses");
		case "F_user_address_add": {
			JSONArray l = need(u).getJSONArray("addresses");
			for (String k : new String[] { "name", "mobile", "address_gps", "address_detail", "long", "lat" }) r.put(k, s(d, k));
			r.put("id", next("a"));
			l.add(r);
			if (l.size() == 1 || "1".equals(s(d, "isdefault"))) setDefault(l, r);
			return r.getString("id");
		}
		case "F_user_address_del":
			need(u).getJSONArray("addresses").remove(find(u.getJSONArray("addresses"), "id", s(d, "key")));
			return "";
		case "F_user_address_default": {
			JSONObject a = find(need(u).getJSONArray("addresses"), "id", s(d, "key"));
			if (a == null) throw new Err("地址不存在");
			setDefault(u.getJSONArray("addresses"), a);
			return "";
		}
		// 优惠券
		case "F_coupon_user_money_list":
		case "F_user_coupon_can_list":
		case "F_user_coupon_list": {
			double money = cmd.equals("F_user_coupon_list") ? Double.MAX_VALUE : Double.parseDouble(s(d, "money"));
			List<Object> l = new ArrayList<Object>();
			for (Object id : need(u).getJSONArray("coupons")) {
				JSONObject c = find("coupons", "id", (String) id);
				if (c.getDoubleValue("min_money") <= money) l.add(c);
			}
			r = items(l, d);
			r.put("pageCount", l.size());
			return r;
		}
		case "F_user_coupon_add": {
			JSONObject c = find("coupons", "no", s(d, "no"));
			if (c == null) throw new Err("优惠券不存在");
			if (need(u).getJSONArray("coupons").contains(c.getString("id"))) throw new Err("已领取过该优惠券");
			u.getJSONArray("coupons").add(c.getString("id"));
			return "";
		}
		case "F_user_choose_get": {
			JSONObject c = find("coupons", "id", need(u).getString("choose"));
			if (c != null) {
				r.put("thetype", c.getString("thetype"));
				r.put("price", c.get("price"));
			}
			return r;
		}
		// 订单
		case "save_order":
			return saveOrder(need(u), d);
		case "app_list_order": {
			List<Object> l = new ArrayList<Object>();
			need(u);
			for (Object o : st.getJSONArray("orders")) {
				JSONObject x = (JSONObject) o;
				if (mine(x, u) && "order".equals(x.getString("kind")) && x.getString("showno").contains(s(d, "search"))) {
					JSONObject y = x.clone();
					y.remove("lines");
					l.add(y);
				}
			}
			Collections.reverse(l);
			return items(l, d);
		}
		case "app_list_order_detail": {
			JSONObject x = find("orders", "order_id", s(d, "father"));
			if (x == null || !mine(x, need(u))) throw new Err("订单不存在");
			return x.getJSONArray("lines");
		}
		case "F_chongzhi": {
			double m = Double.parseDouble(s(d, "money"));
			if (m <= 0) throw new Err("充值金额不正确");
			return order(need(u), "chongzhi", m, s(d, "method"), new JSONArray()).getString("order_id");
		}
		case "F_check_payed": {
			String k = s(d, "order") + s(d, "key") + s(d, "key2");
			JSONObject x = find("orders", "order_id", k);
			if (x == null) x = find("orders", "showno", k);
			return x != null && x.getIntValue("payed") == 1 ? "1" : "0";
		}
		default:
			throw new Err("unknown command: " + cmd);
		}
	}

	/* ---------------- 帮助 ---------------- */

	private static String s(JSONObject d, String k) {
		Object v = d.get(k);
		return v == null ? "" : v.toString();
	}

	private static int i(JSONObject d, String k, int def) {
		String v = s(d, k);
		return v.isEmpty() ? def : (int) Double.parseDouble(v);
	}

	private static double r2(double v) { return Math.round(v * 100) / 100.0; }

	private JSONObject find(String list, String k, String v) { return find(st.getJSONArray(list), k, v); }

	private static JSONObject find(JSONArray l, String k, String v) {
		for (Object o : l)
			if (v != null && v.equals(((JSONObject) o).getString(k))) return (JSONObject) o;
		return null;
	}

	private JSONObject user(JSONObject d) { return find("users", "id", s(d, "userloginid")); }

	private static JSONObject need(JSONObject u) {
		if (u == null) throw new Err("needlogin");
		return u;
	}

	/** 游客的购物车是空的 */
	private static JSONArray cart(JSONObject u) { return u == null ? new JSONArray() : u.getJSONArray("cart"); }

	private static boolean mine(Object order, JSONObject u) { return u.getString("id").equals(((JSONObject) order).getString("user")); }

	private JSONObject product(String id) {
		JSONObject p = find("products", "product_id", id);
		if (p == null) throw new Err("商品不存在");
		return p;
	}

	private JSONArray children(String father) {
		JSONArray l = new JSONArray();
		for (Object o : st.getJSONArray("types"))
			if (father.equals(((JSONObject) o).getString("father"))) l.add(o);
		return l;
	}

	/** 列表的一页：{items:[…]}，page 从 1 开始 */
	private static JSONObject items(List<Object> all, JSONObject d) {
		int size = Math.max(1, i(d, "pageCount", 20)), from = (Math.max(1, i(d, "page", 1)) - 1) * size;
		JSONObject r = new JSONObject();
		r.put("items", new JSONArray(from >= all.size() ? new ArrayList<Object>() : all.subList(from, Math.min(all.size(), from + size))));
		return r;
	}

	/** 商品行：商品字段加上这个用户的购物车数量、收藏和品牌名 */
	private JSONObject row(JSONObject p, JSONObject u) {
		JSONObject r = p.clone();
		JSONObject c = u == null ? null : find(u.getJSONArray("cart"), "product_id", p.getString("product_id"));
		r.put("count_in", c == null ? 0 : c.getIntValue("count"));
		r.put("is_fav", u != null && u.getJSONArray("favs").contains(p.getString("product_id")) ? 1 : 0);
		JSONObject b = find("pinpai", "id", p.getString("pinpai"));
		r.put("title_pinpai", b == null ? "" : b.getString("thetitle"));
		return r;
	}

	private double cartMoney(JSONObject u) {
		double m = 0;
		for (Object o : u.getJSONArray("cart"))
			m += product(((JSONObject) o).getString("product_id")).getDoubleValue("product_price") * ((JSONObject) o).getIntValue("count");
		return r2(m);
	}

	private String next(String prefix) {
		st.put("seq", st.getIntValue("seq") + 1);
		return prefix + st.getIntValue("seq");
	}

	private JSONObject newUser(String mobile, String pass) {
		JSONObject x = new JSONObject();
		for (String k : new String[] { "truename", "shop_title", "address", "photo", "say", "title", "choose" }) x.put(k, "");
		x.put("id", next("u"));
		x.put("user_phone", mobile);
		x.put("phone", mobile);
		x.put("password", pass);
		x.put("left_money", 0);
		for (String k : new String[] { "cart", "favs", "coupons", "addresses" }) x.put(k, new JSONArray());
		st.getJSONArray("users").add(x);
		return x;
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(lastCode(mobile))) throw new Err("验证码错误");
		st.getJSONObject("codes").remove(mobile);
	}

	private static void setDefault(JSONArray l, JSONObject a) {
		for (Object o : l) ((JSONObject) o).put("isdefault", o == a ? "1" : "0");
	}

	private JSONObject order(JSONObject u, String kind, double ct, String remark, JSONArray lines) {
		JSONObject o = new JSONObject();
		o.put("order_id", next("o"));
		o.put("showno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + st.getIntValue("seq"));
		o.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		o.put("ct", String.format("%.2f", ct));
		o.put("is_rewrite", 0);
		o.put("payed", kind.equals("order") ? 1 : 0);
		o.put("user", u.getString("id"));
		o.put("kind", kind);
		o.put("remark", remark);
		o.put("lines", lines);
		st.getJSONArray("orders").add(o);
		return o;
	}

	/** 购物车下单：用选中的（或给出的）优惠券，从余额付款，清空购物车 */
	private Object saveOrder(JSONObject u, JSONObject d) {
		JSONArray cart = u.getJSONArray("cart");
		if (cart.isEmpty()) throw new Err("购物车是空的");
		double money = cartMoney(u);
		String cid = u.getJSONArray("coupons").contains(s(d, "coupon")) ? s(d, "coupon") : u.getString("choose");
		JSONObject c = u.getJSONArray("coupons").contains(cid) ? find("coupons", "id", cid) : null;
		if (c != null && c.getDoubleValue("min_money") <= money)
			money = r2("打折卷".equals(c.getString("thetype")) ? money * c.getDoubleValue("price") / 10 : Math.max(0, money - c.getDoubleValue("price")));
		else c = null;
		double left = u.getDoubleValue("left_money");
		if (left < money) throw new Err("余额不足，请充值!");
		JSONArray lines = new JSONArray();
		for (Object o : cart) {
			JSONObject p = product(((JSONObject) o).getString("product_id")), l = new JSONObject();
			for (String k : new String[] { "product_id", "product_title", "product_price", "product_union", "product_pics" }) l.put(k, p.get(k));
			l.put("product_count", ((JSONObject) o).getIntValue("count"));
			lines.add(l);
		}
		u.put("left_money", r2(left - money));
		if (c != null) {
			u.getJSONArray("coupons").remove(c.getString("id"));
			u.put("choose", "");
		}
		cart.clear();
		return order(u, "order", money, s(d, "remark"), lines).getString("order_id");
	}

	/* ---------------- 上传、验证码图片 ---------------- */

	/** multipart/form-data 里名为 file 的部分存为 upload/pics 下的新文件，回答文件名 */
	private String upload(HttpExchange ex, byte[] body) {
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
		if (!b.find()) throw new IllegalArgumentException("not multipart");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || !part.substring(0, h).matches("(?is).*name=\"file\".*")) continue;
			Matcher f = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(part.substring(0, h));
			String name = next("pic") + "_" + System.currentTimeMillis() + (f.find() ? f.group(1).toLowerCase() : ".jpg");
			uploads.put(name, part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			return name;
		}
		throw new IllegalArgumentException("no file part");
	}

	private byte[] rand() throws IOException {
		String code = String.format("%04d", rnd.nextInt(10000));
		st.put("randCode", code);
		BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 80, 30);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 20));
		g.drawString(code, 12, 22);
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, "png", o);
		return o.toByteArray();
	}
}
