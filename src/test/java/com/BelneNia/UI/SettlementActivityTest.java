/*
 * Drives SettlementActivity for user u1001. It checks the shop, contact and address, the balance
 * line, and a payable total fetched from the server in place of the PriceSum extra. It also checks
 * the count of usable coupons. Choosing a coupon goes through the CommonWeb coupon page, and each
 * choice is applied to the server total. Settling asks for confirmation, charges the balance and
 * empties the cart. A balance below what remains after the coupon brings a top-up toast and no
 * dialog. open() waits for both the balance and the coupon count, so the asserts read loaded
 * values. chooseCoupon() pauses the settlement activity while the coupon page runs and resumes it
 * afterwards, and the new totals are awaited after that resume.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The pay page: user, balance, server total, coupons, and the order it submits. */
public class SettlementActivityTest extends ShopTestBase {

	private ActivityController<SettlementActivity> open() {
		login("u1001");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class);
		it.putExtra("PriceSum", "1.00");
		ActivityController<SettlementActivity> c = Robolectric.buildActivity(SettlementActivity.class, it).setup();
		// The balance line and the coupon count fill in separately, so open() waits until both are
		// non-empty.
		waitFor(() -> text(c.get(), R.id.textView3).length() > 0 && text(c.get(), R.id.imageView32).length() > 0);
		return c;
	}

	private static String text(SettlementActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private JSONObject user() {
		// The first seeded user is the one whose choice, balance and cart the tests change and
		// read.
		return (JSONObject) server.state().getJSONArray("users").get(0);
	}

	/** The coupon link opens the coupon page; its goto_pay closes it and marks the way back. */
	private static void chooseCoupon(ActivityController<SettlementActivity> c) {
		c.get().findViewById(R.id.textView28).performClick();
		Intent web = shadowOf(c.get()).getNextStartedActivity();
		// The coupon link starts CommonWeb with coupon_use.html as its url extra.
		assertEquals("coupon_use.html", web.getStringExtra("url"));
		c.pause();
		// goto_pay is called on a CommonWeb built from that same intent, as the coupon page's pay
		// action.
		Robolectric.buildActivity(CommonWeb.class, web).setup().get().goto_pay();
		c.resume();
	}

	@Test
	public void showsUserAndServerTotalAndAppliesTheChosenCoupon() {
		ActivityController<SettlementActivity> c = open();
		SettlementActivity a = c.get();
		assertEquals("张三生鲜店", text(a, R.id.shop_title));
		assertEquals("联系人：张三", text(a, R.id.truename));
		assertEquals("13800000001", text(a, R.id.user_phone));
		assertEquals("示范路1号", text(a, R.id.address));
		assertEquals("余额支付：(当前余额：500.00元)", text(a, R.id.textView3));
		// cart p01×2 at 2.50 + p27×1 at 59.00 replaces the 1.00 passed in; both coupons can be used
		assertEquals("实付款:￥64.00", text(a, R.id.price_sum));
		assertEquals("￥64.00", text(a, R.id.Price));
		assertEquals("2张可用", text(a, R.id.imageView32));

		chooseCoupon(c);
		// The 10.00 voucher takes the 64.00 total down to 54.00.
		waitFor(() -> text(a, R.id.price_sum).equals("实付款:￥54.00"));
		assertEquals("优惠：10.00元", text(a, R.id.textView28));

		// another choice (8 折) works on the server total again, not on the voucher's result
		user().put("choose", "cp2");
		chooseCoupon(c);
		// The 8 折 coupon applies to the server total, 64.00 × 0.8 = 51.20, and not to 54.00 × 0.8
		// = 43.20.
		waitFor(() -> text(a, R.id.price_sum).equals("实付款:￥51.20"));
		assertEquals("8折券", text(a, R.id.textView28));
	}

	@Test
	public void settleSubmitsTheOrderAfterConfirming() {
		SettlementActivity a = open().get();
		a.findViewById(R.id.settlement_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The "yes" answer sits on the negative button, so that is the one pressed.
		assertEquals("是", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(a::isFinishing);
		assertEquals("成功提交订单", ShadowToast.getTextOfLatestToast());
		// paid from the balance with the chosen 10 yuan voucher; the cart is empty
		assertEquals(446.0, user().getDoubleValue("left_money"), 0.001);
		assertTrue(user().getJSONArray("cart").isEmpty());
	}

	@Test
	public void tooLowABalanceAsksForATopUp() {
		// 20 is below even the 54.00 left after the voucher, so settling stops at the toast.
		user().put("left_money", 20);
		SettlementActivity a = open().get();
		a.findViewById(R.id.settlement_btn).performClick();
		waitFor(() -> "余额不足，请充值!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aBalanceUnderTheTotalButOverWhatTheCouponLeavesSettles() {
		// 60 is under the 64.00 total but covers 54.00, and 60 − 54 leaves 6.
		user().put("left_money", 60);
		ActivityController<SettlementActivity> c = open();
		chooseCoupon(c);
		waitFor(() -> text(c.get(), R.id.price_sum).equals("实付款:￥54.00"));
		c.get().findViewById(R.id.settlement_btn).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(c.get()::isFinishing);
		assertEquals(6.0, user().getDoubleValue("left_money"), 0.001);
	}
}
