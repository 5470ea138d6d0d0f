/*
 * Tests of the cart tab for u1001, whose cart holds p01 2 × 2.50 and p27 1 × 59.00. cart() opens
 * the tab and stores the list and the total view in fields that total() and the tests read.
 * total() waits until the total text matches exactly, because totals change only after server
 * replies.
 */
package com.BelneNia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BelneNia.Adapter.ShoppingCartAdapter;
import com.BelneNia.PopupWindow.PopupWindowAddCart;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tab (Fragment4, ShoppingCartAdapter, PopupWindowAddCart); u1001's cart: 小白菜 p01 2 × 2.50, 红富士苹果 p27 1 × 59.00. */
public class CartTabTest extends TabTestBase {
	/**
	 * Set by each cart() call; settleOpens… reuses lv after opening the tab again.
	 */
	private ListView lv;
	private TextView sum;

	private void cart(String user, int rows) {
		open(user, R.id.my_layout);
		lv = ((PullToRefreshListView) main.findViewById(R.id.shopping_cart_list)).getRefreshableView();
		sum = main.findViewById(R.id.price_sum);
		// A row count of 0 skips waiting for rows, for the logged-out empty cart.
		if (rows > 0) rows(lv, rows, R.id.count_tv);
	}

	private void total(String s) {
		waitFor(() -> s.equals(sum.getText().toString()));
	}

	@Test
	public void plusMinusAndKeypadUpdateCountAndTotal() {
		cart("u1001", 2);
		// 2 × 2.50 + 1 × 59.00 = 64.00.
		assertEquals("￥64.00", sum.getText().toString());
		assertEquals("￥59.00", text(row(lv, 1), R.id.price));
		assertEquals("每箱含10斤", text(row(lv, 1), R.id.weight_per));
		// Header views come before the data, so the first cart item sits at the header count, not
		// at 0.
		assertEquals("p01", ((Map<?, ?>) lv.getItemAtPosition(lv.getHeaderViewsCount())).get("product_id"));
		// p01 goes 2 → 3: 3 × 2.50 + 59.00 = 66.50, and the badge goes 3 → 4.
		click(row(lv, 0), R.id.add_tv);
		total("￥66.50");
		assertEquals("3", text(row(lv, 0), R.id.count_tv));
		assertEquals(3, inCart("u1001", "p01"));
		badge("4");
		click(row(lv, 0), R.id.sub_tv);
		total("￥64.00");
		badge("3");

		// Keys 0 and 2 give "2". p27 becomes 2 × 59.00 = 118.00, plus 2 × 2.50 gives 123.00, and
		// the badge is 2 + 2 = 4.
		click(row(lv, 1), R.id.count_tv);
		PopupWindow pop = popup();
		for (int key : new int[] { R.id.number_0, R.id.number_2 })
			click(pop.getContentView(), key);
		click(pop.getContentView(), R.id.submit_tv);
		total("￥123.00");
		assertEquals("2", text(row(lv, 1), R.id.count_tv));
		assertEquals(2, inCart("u1001", "p27"));
		badge("4");

		click(row(lv, 0), R.id.count_tv);
		// Submitting an empty entry is refused with a toast and the keypad stays open.
		click(popup().getContentView(), R.id.submit_tv);
		toast("请输入您要购买的数量");
		assertTrue(popup().isShowing());

		// a tap on another row before the first reply: each reply changes its own row
		click(row(lv, 0), R.id.add_tv);
		click(row(lv, 1), R.id.sub_tv);
		total("￥66.50");
		assertEquals("3", text(row(lv, 0), R.id.count_tv));
		assertEquals("1", text(row(lv, 1), R.id.count_tv));

		// the same keypad opened again starts empty
		ShoppingCartAdapter rows = (ShoppingCartAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		PopupWindowAddCart keypad = new PopupWindowAddCart();
		// The same keypad object is reused; the 5 typed and cancelled must not carry into the
		// second opening.
		keypad.initAddProductPopuptWindow(main, row(lv, 0), rows, 0, "p01");
		click(popup().getContentView(), R.id.number_5);
		click(popup().getContentView(), R.id.cancel_tv);
		keypad.initAddProductPopuptWindow(main, row(lv, 1), rows, 1, "p27");
		click(popup().getContentView(), R.id.number_3);
		assertEquals("3", text(popup().getContentView(), R.id.sum_tv));
	}

	@Test
	public void editModeDeletesTheSelectedAfterConfirmation() {
		cart("u1001", 2);
		TextView edit = main.findViewById(R.id.txt_right);
		// Edit mode switches the label to 完成, shows the delete bar in place of the payment bar,
		// and shows the selection marks on the rows.
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.delete_rlay).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.payment_rlay).getVisibility());
		assertTrue(main.findViewById(R.id.all_img_1).isShown());
		waitFor(() -> row(lv, 0).findViewById(R.id.pop_invite_img).getVisibility() == View.VISIBLE);

		// With nothing selected, delete only shows a toast and opens no confirmation dialog.
		main.findViewById(R.id.delete_btn).performClick();
		toast("请选择需要删除的数据");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Select all, then untick row 1 (p27), so only p01 gets deleted.
		main.findViewById(R.id.all_img_1).performClick();
		click(row(lv, 1), R.id.pop_invite_img);
		main.findViewById(R.id.delete_btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the negative button is the one that confirms the deletion.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> inCart("u1001", "p01") == 0);
		total("￥59.00");
		assertEquals(1, inCart("u1001", "p27"));
		// After deleting, edit mode ends, the total is p27 alone at 59.00, and the badge is 1.
		assertEquals("编辑", edit.getText().toString());
		badge("1");

		// The row's own delete control works outside edit mode; an empty cart leaves the badge
		// text empty.
		click(row(lv, 0), R.id.del_card);
		waitFor(() -> user("u1001").getJSONArray("cart").isEmpty());
		// After removal the first position is either gone or holds a view without count_tv.
		waitFor(() -> row(lv, 0) == null || row(lv, 0).findViewById(R.id.count_tv) == null);
		badge("");
	}

	@Test
	public void rowsScrolledInForProductsSoldByTheJinShowNoWeightLine() {
		// Edits the server's stored cart directly: removing p01 leaves p27 first, and p01 to p12
		// are then added with count 1 each.
		JSONArray cart = user("u1001").getJSONArray("cart");
		cart.remove(0); // the box of 10斤 (p27) first, then twelve sold by the 斤
		for (int i = 1; i <= 12; i++)
			cart.add(JSON.parseObject(String.format("{product_id:'p%02d',count:1}", i)));
		cart("u1001", 2);
		assertEquals("每箱含10斤", text(row(lv, 0), R.id.weight_per));
		// Scrolled-in rows reuse views that showed 每箱含10斤, so each reused view must clear the
		// weight line for products sold by the 斤.
		drag(lv, -400); // a finger scroll: the rows coming in are drawn into the views p27 and its neighbours had
		waitFor(() -> lv.getFirstVisiblePosition() > 1);
		// Only children that have a weight line are checked, which skips header and footer views.
		for (int i = 0; i < lv.getChildCount(); i++)
			if (lv.getChildAt(i).findViewById(R.id.weight_per) != null)
				assertEquals("", text(lv.getChildAt(i), R.id.weight_per));
	}

	@Test
	public void settleOpensTheLoginPageLoggedOutAndThePayPageLoggedIn() {
		// Logged out with an empty cart, settling only shows 购物车为空.
		cart("", 0);
		main.findViewById(R.id.settlement_btn).performClick();
		toast("购物车为空");

		login("u1001");
		main.findViewById(R.id.my_layout).performClick();
		rows(lv, 2, R.id.count_tv);
		main.findViewById(R.id.settlement_btn).performClick();
		assertEquals("pay.html", opened());

		// Clearing the stored user and refreshing the engine's user sends settle to the login page
		// even though the rows are still shown.
		Global.ClearUser(main);
		HttpEngineMe.getInstance().refreshUser();
		main.findViewById(R.id.settlement_btn).performClick();
		assertEquals("login.html", opened());
	}
}
