/*
 * Stands in for WeChat's pay server (its unified order at Global.WeixinPayAddress), a billing
 * service that can't be had here. It reads the merchant's appid, mch_id and key from the shop's
 * settings (the setboth list of shop.json: APPID, APPE = mch_id, APPM = key), checks each order's
 * MD5 sign with that key, keeps the order under a fresh prepay_id and answers that prepay_id.
 * It never reports anything paid. Start: mvn -B -q compile exec:java -Dexec.mainClass=wxpay.WxPayServer
 * [-Dbelnenia.wxpay=http://127.0.0.1:PORT/pay/unifiedorder] [-Dshopserver.dir=stubs/shopserver]
 */
package wxpay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Node;

/**
 * Mimics WeChat Pay's unified order endpoint; order() gives back what unifiedOrder stored under
 * each prepay_id.
 */
public class WxPayServer {

	private final HttpServer http;
	private final Map<String, String> merchant = new HashMap<String, String>();
	private final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();

	public static void main(String[] args) throws Exception {
		int port = URI.create(System.getProperty("belnenia.wxpay", "http://127.0.0.1:18766/pay/unifiedorder")).getPort();
		port = port < 0 ? 18766 : port;
		start(port);
		System.out.println("WeChat pay stand-in listening on http://127.0.0.1:" + port + "/pay/unifiedorder");
	}

	public static WxPayServer start(int port) throws IOException {
		return new WxPayServer(port);
	}

	private WxPayServer(int port) throws IOException {
		File dir = new File(System.getProperty("shopserver.dir", "stubs/shopserver"));
		JSONObject shop = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "shop.json").toPath()), StandardCharsets.UTF_8));
		for (Object o : shop.getJSONArray("setboth"))
			merchant.put(((JSONObject) o).getString("set_title"), ((JSONObject) o).getString("set_value"));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/pay/unifiedorder", ex -> {
			try {
				byte[] b = unifiedOrder(ex.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				ex.sendResponseHeaders(200, b.length);
				try (OutputStream o = ex.getResponseBody()) { o.write(b); }
			} catch (Exception e) {
				e.printStackTrace();
				ex.sendResponseHeaders(500, -1);
			} finally {
				ex.close();
			}
		});
		http.start();
	}

	public void stop() { http.stop(0); }

	/** The order kept under this prepay_id (out_trade_no, total_fee), or null. */
	public synchronized Map<String, String> order(String prepayId) { return orders.get(prepayId); }

	private synchronized String unifiedOrder(byte[] body) throws Exception {
		Map<String, String> in = new TreeMap<String, String>();
		Node n = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body))
				.getDocumentElement().getFirstChild();
		for (; n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE) in.put(n.getNodeName(), n.getTextContent());
		Map<String, String> out = new TreeMap<String, String>();
		String sign = in.remove("sign");
		// Only appid, mch_id and sign are checked here, while WeChat's unified order also rejects
		// requests that lack fields such as nonce_str, body or notify_url.
		if (!merchant.get("APPID").equals(in.get("appid")) || !merchant.get("APPE").equals(in.get("mch_id"))) {
			out.put("return_code", "FAIL");
			out.put("return_msg", "appid或mch_id错误");
		} else if (!sign(in).equals(sign)) {
			out.put("return_code", "FAIL");
			out.put("return_msg", "签名错误");
		} else {
			String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
			Map<String, String> o = new HashMap<String, String>();
			o.put("out_trade_no", in.get("out_trade_no"));
			o.put("total_fee", in.get("total_fee"));
			orders.put(prepayId, o);
			out.put("return_code", "SUCCESS");
			out.put("return_msg", "OK");
			out.put("result_code", "SUCCESS");
			// Always APP here, whereas WeChat echoes the trade_type sent in the request.
			out.put("trade_type", "APP");
			out.put("prepay_id", prepayId);
		}
		// The reply carries no sign, nonce_str, appid or mch_id, unlike WeChat's signed reply.
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : out.entrySet())
			xml.append('<').append(e.getKey()).append("><![CDATA[").append(e.getValue()).append("]]></").append(e.getKey()).append('>');
		return xml.append("</xml>").toString();
	}

	/** 参数按名字排序（空值不参与），拼成 k=v&k=v&key=商户密钥，取 MD5 大写 */
	private String sign(Map<String, String> in) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : in.entrySet())
			if (!e.getValue().isEmpty()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		sb.append("key=").append(merchant.get("APPM"));
		byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, md5));
	}
}
