/*
 * Exercises PayDemoActivity as CommonWeb.chong opens it for 100 元 on order r1. With no stubbed
 * result the Alipay call fails and the screen stays. A "9000" result shows success, but the screen
 * closes only after the server records the order as paid. Empty payment settings bring a warning
 * dialog instead of a payment. recharge() refreshes the payment parameters through PayParamStep
 * and waits until PayParam reflects them before it opens the page. The @After clears PayTask's
 * test status so a "9000" cannot carry into another test.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.Static.PayParam;
import com.BelneNia.UI.Static.PayParamStep;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.example.belnenia.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Alipay recharge screen as CommonWeb's chong("支付宝") opens it. */
public class PayDemoActivityTest extends ShopTestBase {

	@After
	public void unpaid() {
		PayTask.setResultStatusForTest(null);
	}

	/** The payment settings as the app fetches them; the recharge page opened for 100 元 of order r1. */
	private PayDemoActivity recharge(boolean withPartner) {
		if (!withPartner)
			server.state().getJSONArray("setboth").getJSONObject(1).put("set_value", "");
		PayParamStep.getInstance().refresh_me();
		// Waits until PARTNER's emptiness matches the wanted case, because the refreshed values
		// arrive only after refresh_me returns.
		waitFor(() -> new PayParam().getPARTNER().isEmpty() != withPartner);
		CommonWeb web = CommonWebTest.open("chong.html", "充值");
		web.chong("100", "支付宝", "r1");
		// chong starts PayDemoActivity by intent. Building the activity from that intent brings in
		// the amount and order r1.
		Intent it = shadowOf(web).getNextStartedActivity();
		return Robolectric.buildActivity(PayDemoActivity.class, it).setup().get();
	}

	@Test
	public void unpaidOrderFails() {
		PayDemoActivity pay = recharge(true);
		assertEquals("会员充值:100", ((TextView) pay.findViewById(R.id.task_need_tv)).getText().toString());
		assertEquals("100元", ((TextView) pay.findViewById(R.id.meony_tv)).getText().toString());
		pay.findViewById(R.id.pay).performClick();
		// No status was set, so the payment result is a failure; the activity shows the failure
		// toast and stays open.
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void paidOrderClosesOnceTheServerHasIt() {
		// Makes the stubbed PayTask report a successful payment.
		PayTask.setResultStatusForTest("9000");
		PayDemoActivity pay = recharge(true);
		pay.findViewById(R.id.pay).performClick();
		waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// the first check (after 1 s) finds r1 unpaid: the screen stays
		long later = System.currentTimeMillis() + 2500;
		// Waiting 2.5 s past the success toast lets the first check run while the order is still
		// unpaid.
		waitFor(() -> System.currentTimeMillis() > later);
		assertFalse(pay.isFinishing());
		JSONObject order = server.state().getJSONArray("orders").getJSONObject(1);
		// Once payed is 1 on the server, a later check finds it and the activity finishes.
		order.put("payed", 1);
		waitFor(pay::isFinishing);
	}

	@Test
	public void withoutPaymentSettingsWarns() {
		PayDemoActivity pay = recharge(false);
		pay.findViewById(R.id.pay).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message names the three settings payment needs. The positive button then closes the
		// screen.
		assertEquals("需要配置PARTNER | RSA_PRIVATE| SELLER", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(pay::isFinishing);
	}
}
