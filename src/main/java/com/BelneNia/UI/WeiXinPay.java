package com.BelneNia.UI;

import android.content.Context;

import com.DorreTor.MainApp;
import com.BelneNia.UI.Static.PayParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 微信支付：用 PayParam 的 APP_ID / MCH_ID / API_KEY 生成并签名 PayReq，交给微信客户端
 */
public class WeiXinPay {

	private Context _context;

	public WeiXinPay(Context context) {
		_context = context;
	}

	public void pay(float money, String orderId) {
		PayParam one = new PayParam();
		IWXAPI api = WXAPIFactory.createWXAPI(_context, one.getAPP_ID());
		// 没有安装微信时不支付
		if (!api.isWXAppInstalled()) {
			MainApp.showCheckError("未安装微信，请选择其他支付方式!");
			return;
		}
		api.registerApp(one.getAPP_ID());

		PayReq req = new PayReq();
		req.appId = one.getAPP_ID();
		req.partnerId = one.getMCH_ID();
		req.prepayId = orderId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = genNonceStr();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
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

	private String genNonceStr() {
		Random random = new Random();
		return md5(String.valueOf(random.nextInt(10000)) + System.nanoTime());
	}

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
