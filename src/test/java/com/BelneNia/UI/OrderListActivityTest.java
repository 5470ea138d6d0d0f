/*
 * Drives OrderListActivity for user u1001 against the server's order data. It seeds two more
 * orders, then checks that the first page shows two rows (S-o3, then S-o2) and that a pull up adds
 * the seeded order as a third row. A second pull only brings the no-more-data toast. Tapping rows
 * then checks that a row without an order_id opens nothing, and that the row for o1 opens its
 * detail screen with both of its lines. rows() reads one TextView out of every adapter row, and
 * pullUp() replays a finger gesture. Both work on the ListView inside the PullToRefreshListView.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** My orders, two a page with pull up for more; a row opens its lines. */
public class OrderListActivityTest extends ShopTestBase {

	/** The texts that the list's rows show in the view id (header and footer rows have none). */
	private static List<String> rows(ListView list, int id) {
		List<String> l = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		// The null check makes a list with no adapter yet read as empty, so the waitFor conditions
		// stay false instead of throwing.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Passing null as the convertView builds a fresh row view for each position. Header
			// and footer rows lack the id, give null, and are skipped.
			TextView t = ad.getView(i, null, list).findViewById(id);
			if (t != null) l.add(t.getText().toString());
		}
		return l;
	}

	/** Scrolls to the end of the list and drags it up from its bottom, as a finger pulls it for more. */
	private static void pullUp(PullToRefreshListView v) {
		// Puts the list at its end before the gesture, and the idle lets that scroll take effect.
		v.getRefreshableView().scrollListBy(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// All five events share this down time, and their event times step 10 ms apart.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() - 5;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The finger starts 5 px above the bottom edge and climbs 30, 60, then 700 px. The UP
		// repeats the last point, so the release happens at the furthest drag.
		float[] ys = { y, y - 30, y - 60, y - 700, y - 700 };
		for (int i = 0; i < ys.length; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], x, ys[i], 0));
	}

	@Test
	public void pagesOrdersAndOpensTheLinesOfOne() {
		login("u1001");
		JSONArray orders = server.state().getJSONArray("orders");
		JSONObject o1 = orders.getJSONObject(0);
		// Gives o1 a second line so its detail screen has two. At 59 × 2 this line shows as
		// ￥118.00 further down.
		o1.getJSONArray("lines").add(JSON.parseObject("{product_title:'红富士苹果',product_price:59,product_union:'箱',"
				+ "product_count:2,product_pics:[{pic:'/upload/files/red.png'}]}"));
		for (String id : new String[] { "o2", "o3" }) {
			// Each copy starts from o1, lines included, and then gets its own showno and status.
			JSONObject o = o1.clone();
			// o2 comes with no order_id
			if (id.equals("o3")) o.put("order_id", id); else o.remove("order_id");
			o.put("showno", "S-" + id);
			// is_rewrite 1 is what the first row's status text reflects, while the original
			// order's value yields the completed status.
			o.put("is_rewrite", 1);
			orders.add(o);
		}
		OrderListActivity a = Robolectric.setupActivity(OrderListActivity.class);
		PullToRefreshListView ptr = a.findViewById(R.id.order_list);
		ListView list = ptr.getRefreshableView();
		// The first page holds two orders, so two showno rows are expected before anything else is
		// checked.
		waitFor(() -> rows(list, R.id.showno).size() == 2);
		assertEquals(Arrays.asList("订单编号：S-o3", "订单编号：S-o2"), rows(list, R.id.showno));
		assertEquals("订单状态：派送中", rows(list, R.id.is_rewrite).get(0));

		pullUp(ptr);
		// The third row is the seeded order with its server showno, its 25.00 total and its
		// completed status.
		waitFor(() -> rows(list, R.id.showno).size() == 3);
		assertEquals("订单编号：20240301100000001", rows(list, R.id.showno).get(2));
		assertEquals("订单总金额：25.00元", rows(list, R.id.ct).get(2));
		assertEquals("订单状态：已完成", rows(list, R.id.is_rewrite).get(2));
		// The server has nothing more, so the activity shows the toast and the count stays at 3.
		pullUp(ptr);
		waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(list, R.id.showno).size());

		// the list's own header row comes first: a row without an order_id opens nothing
		shadowOf(list).performItemClick(2);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Position 3 is the o1 row, and its order id travels as the "father" extra.
		shadowOf(list).performItemClick(3);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("o1", it.getStringExtra("father"));
		// Building the detail activity from the intent the list started means it receives exactly
		// that extra.
		OrderListDetailedActivity d = Robolectric.buildActivity(OrderListDetailedActivity.class, it).setup().get();
		ListView lines = ((PullToRefreshListView) d.findViewById(R.id.order_list)).getRefreshableView();
		// Two rows are expected: the seeded line and the apple added above. The apple's price is
		// product_price × product_count, 59 × 2 = 118.00.
		waitFor(() -> rows(lines, R.id.price).size() == 2);
		assertEquals(Arrays.asList("小白菜", "红富士苹果"), rows(lines, R.id.product_title));
		assertEquals(Arrays.asList("数量：10斤", "数量：2箱"), rows(lines, R.id.product_count));
		assertEquals(Arrays.asList("￥25.00", "￥118.00"), rows(lines, R.id.price));
	}
}
