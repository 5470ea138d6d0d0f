/*
 * Tests the WeChat recharge path that CommonWeb.chong takes for "微信". With no WeChat package the
 * app shows a toast and starts nothing. Once a package signed with the certificate held in the SDK
 * class is installed, the app places an order with WxPayServer and starts WeChat's pay entry with
 * a PayReq. The test checks the order's trade number and its fee in fen, and recomputes the MD5
 * signature with the API key. Switching the APPM setting to another key makes the order fail with
 * a signature error. WxPayServer runs on the port of Global.WeixinPayAddress, started before each
 * test and stopped after.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.Static.PayParam;
import com.BelneNia.UI.Static.PayParamStepWeixin;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wxpay.WxPayServer;

/** WeChat recharge as CommonWeb's chong("微信") starts it, against the stand-in WeChat pay server. */
public class WeiXinPayTest extends ShopTestBase {
	private WxPayServer wxpay;

	@Before
	public void startWxPay() throws Exception {
		wxpay = WxPayServer.start(URI.create(Global.WeixinPayAddress).getPort());
	}

	@After
	public void stopWxPay() {
		wxpay.stop();
	}

	/** A WeChat app on the device, signed as the SDK expects it (the SDK holds its certificate). */
	private static void installWeChat() throws Exception {
		// The field is not public, so reflection with setAccessible is needed to read the
		// certificate string.
		Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		cert.setAccessible(true);
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.signatures = new Signature[] { new Signature((String) cert.get(null)) };
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		wx.applicationInfo.metaData = new Bundle();
		// This metadata names the entry activity, which is the class the started intent targets
		// below.
		wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
				"com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
	}

	@Test
	public void signedPayRequestGoesToWeChatOnlyWhenInstalled() throws Exception {
		PayParamStepWeixin.getInstance().refresh_me();
		// The API key arrives only after refresh_me returns, so the test waits for PayParam to
		// show it.
		waitFor(() -> "0123456789abcdef0123456789abcdef".equals(new PayParam().getAPI_KEY()));
		CommonWeb web = CommonWebTest.open("chong.html", "充值");
		web.chong("12.5", "微信", "r1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未安装微信，请选择其他支付方式!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getNextStartedActivity());

		installWeChat();
		web.chong("12.5", "微信", "r1");
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		Intent toWeChat = shadowOf(web).getNextStartedActivity();
		assertEquals("com.tencent.mm.plugin.base.stub.WXPayEntryActivity", toWeChat.getComponent().getClassName());
		PayReq req = new PayReq();
		req.fromBundle(toWeChat.getExtras());
		assertEquals("wx0000000000000001", req.appId);
		assertEquals("1900000001", req.partnerId);
		assertEquals("r1", wxpay.order(req.prepayId).get("out_trade_no"));
		// 12.5 yuan becomes a total_fee of 1250 in fen.
		assertEquals("1250", wxpay.order(req.prepayId).get("total_fee"));
		// The signature string joins the six fields in name order, then appends &key= and the API
		// key. Its MD5 digest is compared as uppercase hex.
		String signed = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=0123456789abcdef0123456789abcdef";
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
		// %032X pads to 32 digits, keeping any leading zeros that BigInteger would drop.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), req.sign);

		// signed with a key the merchant does not have: the order is refused, nothing goes to WeChat
		for (Object o : server.state().getJSONArray("setboth"))
			if ("APPM".equals(((JSONObject) o).getString("set_title"))) ((JSONObject) o).put("set_value", "wrongkey");
		// Refreshing makes PayParam pick up the changed key. The wait below confirms it before
		// paying again.
		PayParamStepWeixin.getInstance().refresh_me();
		waitFor(() -> "wrongkey".equals(new PayParam().getAPI_KEY()));
		web.chong("12.5", "微信", "r1");
		waitFor(() -> "微信支付下单失败：签名错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(web).getNextStartedActivity());
	}
}
