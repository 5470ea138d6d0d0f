/*
 * Robolectric tests of the shop tab's product rows, built on TabTestBase helpers. shop() opens the
 * tab as the given user, where an empty user is logged out. Each test then taps row controls and
 * waits for the replies to appear in the row texts, the cart badge and the server-side user data.
 */
package com.BelneNia.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.BelneNia.Fragment.TabTestBase;
import com.BelneNia.PopupWindow.PopupWindowAddProduct;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.junit.Test;

/** The shop tab's product rows (ShoppingMallAdapter) and their keypad (PopupWindowAddProduct). */
public class ShopRowsTest extends TabTestBase {

	/** The shop tab's first rows: 小白菜 p01 (2 in u1001's cart, favourite), 上海青 p02. */
	private ListView shop(String user) {
		// community_layout is the bottom button that switches to the shop tab.
		open(user, R.id.community_layout);
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.shopping_mall_list)).getRefreshableView();
		rows(lv, 2, R.id.fav_img);
		return lv;
	}

	private static int fav(View row) {
		// Reads the resource id the drawable was created from via its Robolectric shadow, so tests
		// compare it with R.drawable ids instead of bitmaps.
		return shadowOf(((ImageView) row.findViewById(R.id.fav_img)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void plusMinusAndKeypadChangeTheCartAndTheBadge() {
		ListView lv = shop("u1001");
		// The badge is the sum of u1001's cart counts: 2 of p01 plus 1 of another product gives 3.
		// After plus on p02 it is 4, after minus on p01 it is 3, and after the keypad sets p01 to
		// 12 it is 12+1+1 = 14.
		badge("3");
		click(row(lv, 1), R.id.add_tv); // 上海青 0 → 1
		// Waits because the count changes only when the server reply arrives.
		waitFor(() -> "1".equals(text(row(lv, 1), R.id.count_tv)));
		assertEquals(1, inCart("u1001", "p02"));
		badge("4");
		click(row(lv, 0), R.id.sub_tv); // 小白菜 2 → 1
		waitFor(() -> "1".equals(text(row(lv, 0), R.id.count_tv)));
		badge("3");

		// the keypad ignores a leading 0
		click(row(lv, 0), R.id.count_tv);
		PopupWindow pop = popup();
		for (int key : new int[] { R.id.number_0, R.id.number_1, R.id.number_2 })
			click(pop.getContentView(), key);
		assertEquals("12", text(pop.getContentView(), R.id.sum_tv));
		click(pop.getContentView(), R.id.submit_tv);
		// Submit closes the keypad before the reply has arrived.
		assertFalse(pop.isShowing());
		waitFor(() -> "12".equals(text(row(lv, 0), R.id.count_tv)));
		assertEquals(12, inCart("u1001", "p01"));
		badge("14");

		// an empty entry is refused and the keypad stays open
		click(row(lv, 1), R.id.count_tv);
		click(popup().getContentView(), R.id.submit_tv);
		toast("请输入您要购买的数量");
		assertTrue(popup().isShowing());

		// plus on two rows before the first reply: each reply sets its own row's count
		click(row(lv, 1), R.id.add_tv);
		click(row(lv, 0), R.id.add_tv);
		waitFor(() -> "2".equals(text(row(lv, 1), R.id.count_tv)) && "13".equals(text(row(lv, 0), R.id.count_tv)));

		// the same keypad opened again starts empty
		ShoppingMallAdapter rows = (ShoppingMallAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// One keypad object is opened on two rows; the 5 typed and cancelled on the first must not
		// carry over, or the second would read "53".
		PopupWindowAddProduct keypad = new PopupWindowAddProduct();
		keypad.initAddProductPopuptWindow(main, row(lv, 0), rows, 0, "p01");
		click(popup().getContentView(), R.id.number_5);
		click(popup().getContentView(), R.id.cancel_tv);
		keypad.initAddProductPopuptWindow(main, row(lv, 1), rows, 1, "p02");
		click(popup().getContentView(), R.id.number_3);
		assertEquals("3", text(popup().getContentView(), R.id.sum_tv));
	}

	@Test
	public void favouriteToggles() {
		ListView lv = shop("u1001");
		// p01 starts as a favourite (fav_choose). The first tap clears it and the second marks
		// p02, so the stored favs end as only p02.
		assertEquals(R.drawable.fav_choose, fav(row(lv, 0)));
		click(row(lv, 0), R.id.fav_img);
		waitFor(() -> fav(row(lv, 0)) == R.drawable.fav);
		click(row(lv, 1), R.id.fav_img);
		waitFor(() -> fav(row(lv, 1)) == R.drawable.fav_choose);
		assertEquals(Arrays.asList("p02"), user("u1001").getJSONArray("favs"));
	}

	@Test
	public void loggedOutPlusOpensLoginAndThePictureItsPage() {
		// An empty user id opens the tab logged out.
		ListView lv = shop("");
		click(row(lv, 0), R.id.add_tv);
		// peek leaves the started intent in place rather than taking it off the queue.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("login.html", opened());
		click(row(lv, 1), R.id.img_product);
		assertEquals("detail.html?key=p02", opened());
		// Logged out, the favourite tap only shows a toast and changes nothing.
		click(row(lv, 1), R.id.fav_img);
		toast("请登录后收藏！");
	}
}
