/*
 * Runs a WeChat Pay app payment in two steps. pay builds and signs a unified-order request, posts
 * it as XML to the pay server and parses the XML reply. When the reply reports success, sendPayReq
 * builds a PayReq from the returned prepay_id, signs it with the same API key and hands it to the
 * WeChat client. An error at any step is shown through MainApp.showCheckError and ends the flow.
 */
package com.BelneNia.UI;

import android.content.Context;
import android.util.Xml;

import com.DorreTor.MainApp;
import com.BelneNia.UI.Static.PayParam;
import com.BelneNia.global.Global;
import com.example.belnenia.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.xmlpull.v1.XmlPullParser;

/**
 * 微信支付：用 PayParam 的 APP_ID / MCH_ID / API_KEY 向微信支付服务器统一下单，
 * 用回复的 prepay_id 生成并签名 PayReq，交给微信客户端
 */
public class WeiXinPay {

	private Context _context;

	public WeiXinPay(Context context) {
		_context = context;
	}

	public void pay(final float money, String orderId) {
		final PayParam one = new PayParam();
		final IWXAPI api = WXAPIFactory.createWXAPI(_context, one.getAPP_ID());
		// 没有安装微信时不支付
		if (!api.isWXAppInstalled()) {
			MainApp.showCheckError("未安装微信，请选择其他支付方式!");
			return;
		}
		api.registerApp(one.getAPP_ID());

		// 统一下单：参数与签名写成 <xml>，微信支付服务器回复 prepay_id
		Map<String, String> order = new TreeMap<String, String>();
		order.put("appid", one.getAPP_ID());
		order.put("mch_id", one.getMCH_ID());
		order.put("nonce_str", genNonceStr());
		order.put("body", _context.getString(R.string.app_name));
		order.put("out_trade_no", orderId);
		// The amount is sent in whole cents. 12.34f times 100 is slightly below 1234 as a float,
		// and Math.round brings it to 1234.
		order.put("total_fee", String.valueOf(Math.round(money * 100)));
		order.put("spbill_create_ip", "127.0.0.1");
		order.put("notify_url", Global.NetwrokAddressIP + "/weixinmsg");
		order.put("trade_type", "APP");
		order.put("sign", genSign(order, one.getAPI_KEY()));
		StringBuilder xml = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : order.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
		}
		xml.append("</xml>");
		StringEntity entity = new StringEntity(xml.toString(), "UTF-8");

		// 回复在调用线程的 Looper 上到达
		new AsyncHttpClient().post(_context, Global.WeixinPayAddress, entity, "text/xml", new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Map<String, String> ans = parseXml(responseString);
				// return_code tells whether the call itself succeeded and result_code whether the
				// order was created; each has its own error text field.
				if (!"SUCCESS".equals(ans.get("return_code"))) {
					MainApp.showCheckError("微信支付下单失败：" + ans.get("return_msg"));
				} else if (!"SUCCESS".equals(ans.get("result_code"))) {
					MainApp.showCheckError("微信支付下单失败：" + ans.get("err_code_des"));
				} else {
					sendPayReq(api, one, ans.get("prepay_id"), money);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				MainApp.showCheckError("微信支付下单失败，请稍后重试");
			}
		});
	}

	private void sendPayReq(IWXAPI api, PayParam one, String prepayId, float money) {
		PayReq req = new PayReq();
		req.appId = one.getAPP_ID();
		req.partnerId = one.getMCH_ID();
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		// extData carries the amount with two decimals; for example, 12.5 becomes "12.50".
		// Locale.US ensures the decimal mark is a dot.
		req.extData = String.format(Locale.US, "%.2f", money);

		// 签名：参数按名字排序，拼成 k=v&k=v&key=API_KEY，取 MD5 大写
		Map<String, String> par = new TreeMap<String, String>();
		par.put("appid", req.appId);
		par.put("noncestr", req.nonceStr);
		par.put("package", req.packageValue);
		par.put("partnerid", req.partnerId);
		par.put("prepayid", req.prepayId);
		par.put("timestamp", req.timeStamp);
		req.sign = genSign(par, one.getAPI_KEY());

		if (!api.sendReq(req)) {
			MainApp.showCheckError("微信支付请求失败，请稍后重试");
		}
	}

	// 回复的 <xml> 中各元素的文字
	private Map<String, String> parseXml(String s) {
		Map<String, String> m = new HashMap<String, String>();
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(s));
			for (int ev = p.next(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				// Depth 2 selects the direct children of the root xml element, and nextText reads
				// each child's text. A parse error leaves the map holding whatever was read before
				// it.
				if (ev == XmlPullParser.START_TAG && p.getDepth() == 2) {
					m.put(p.getName(), p.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	private String genNonceStr() {
		Random random = new Random();
		// The nonce is the 32-character hex MD5 of a random number below 10000 joined with
		// System.nanoTime.
		return md5(String.valueOf(random.nextInt(10000)) + System.nanoTime());
	}

	/**
	 * Entries are joined as key=value& in map order and key=API_KEY is appended. For {appid=a,
	 * mch_id=m} and key k, the input is appid=a&mch_id=m&key=k, and the result is its MD5 in
	 * uppercase hex.
	 */
	private String genSign(Map<String, String> par, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : par.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		sb.append("key=").append(key);
		return md5(sb.toString()).toUpperCase(Locale.US);
	}

	private String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] b = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < b.length; i++) {
				// Masking with 0xff turns a signed byte into 0..255 so %02x prints two hex digits;
				// for example, the byte -1 becomes ff.
				sb.append(String.format("%02x", b[i] & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
