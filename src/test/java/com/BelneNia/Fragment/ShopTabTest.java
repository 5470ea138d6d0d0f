package com.BelneNia.Fragment;

import static com.BelneNia.UI.MainActivityTest.opensWeb;
import static com.BelneNia.UI.MainActivityTest.shown;
import static com.BelneNia.UI.MainActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The shop tab: category levels, filter tags, paged products, the empty text, the search link. */
public class ShopTabTest extends ShopTestBase {
	private static final int GREEN = 0xff20bf1e, GREY = 0xff888888, WHITE = 0xffffffff;
	private MainActivity main;
	private View tab;
	private PullToRefreshListView list;
	private ListView side;
	private ViewGroup tags;

	/** Opens the shop tab and waits for the first category chain (蔬菜 → 叶菜类 → its products). */
	private void open() {
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.community_layout).performClick();
		tab = shown(main).getView();
		list = tab.findViewById(R.id.shopping_mall_list);
		side = tab.findViewById(R.id.list_leftbtn);
		tags = tab.findViewById(R.id.tags_lay);
		waitFor(() -> products().size() == 20 && tags.getChildCount() == 3 && side.getChildCount() > 1);
	}

	private List<Object> products() {
		List<Object> ids = new ArrayList<Object>();
		ListAdapter a = list.getRefreshableView().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof Map) ids.add(((Map<?, ?>) a.getItem(i)).get("product_id"));
		return ids;
	}

	private String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** A finger drag on the list: down at its top, or up at its end. */
	private void pull(boolean up) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(up ? lv.getCount() - 2 : 0); // first or last product (not the loading rows)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		drag(list, up ? -400 : 400);
	}

	@Test
	public void levelsLoadInChainAndProductsPageTwentyAtATime() {
		open();
		RadioGroup top = (RadioGroup) ((ViewGroup) tab.findViewById(R.id.lay)).getChildAt(0);
		assertEquals(3, top.getChildCount());
		assertEquals("蔬菜", text(top.getChildAt(0)));
		assertEquals("特价", text(top.getChildAt(2)));
		assertTrue(((RadioButton) top.getChildAt(0)).isChecked());
		assertEquals("叶菜类", text(side.getChildAt(0).findViewById(R.id.more_service_tv1)));
		assertEquals("菠菜类", text(tags.getChildAt(2)));
		assertEquals("p01", products().get(0));

		pull(true);
		waitFor(() -> products().size() == 22);
		assertEquals("p22", products().get(21));
		pull(true); // no third page: the list stays
		toast("没有数据!");
		assertEquals(22, products().size());
		assertEquals(View.GONE, tab.findViewById(R.id.no_product).getVisibility());
		pull(false);
		waitFor(() -> products().size() == 20);

		// 水果 → 苹果梨, 柑橘类 → 苹果梨's products; then 柑橘类 from the side list
		((RadioButton) top.getChildAt(1)).setChecked(true);
		waitFor(() -> products().size() == 3 && "苹果梨".equals(text(side.getChildAt(0).findViewById(R.id.more_service_tv1))));
		assertEquals(GREEN, ((RadioButton) top.getChildAt(1)).getCurrentTextColor());
		side.getChildAt(1).findViewById(R.id.more_service_tv1).performClick();
		waitFor(() -> "p30".equals(products().isEmpty() ? null : products().get(0)));
		assertEquals(0, tags.getChildCount());

		tab.findViewById(R.id.find_lay).performClick();
		opensWeb(main, "search.html", "商品查询");
	}

	@Test
	@Config(qualifiers = "h720dp") // tall enough to pull the list up below the open tag panel
	public void filterPanelOpensChoosesClearsAndSubmits() {
		open();
		tab.findViewById(R.id.screen_lay).performClick();
		assertEquals(View.VISIBLE, tags.getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.screen_lay_2).getVisibility());
		TextView lettuce = (TextView) tags.getChildAt(1), spinach = (TextView) tags.getChildAt(2);
		lettuce.performClick();
		assertEquals(WHITE, lettuce.getCurrentTextColor());
		tab.findViewById(R.id.cancel_1).performClick();
		assertEquals(GREY, lettuce.getCurrentTextColor());
		lettuce.performClick();
		spinach.performClick();
		lettuce.performClick(); // chosen again: off
		tab.findViewById(R.id.submit_1).performClick();
		assertEquals(View.GONE, tags.getVisibility());
		waitFor(() -> products().size() == 7);
		assertEquals("p16", products().get(0));

		// reset, then submit: the unfiltered list from its first page again
		tab.findViewById(R.id.screen_lay).performClick();
		tab.findViewById(R.id.cancel_1).performClick();
		tab.findViewById(R.id.submit_1).performClick();
		waitFor(() -> products().size() == 20);
		assertEquals("p01", products().get(0));

		// a tag submitted, then the top level reloaded (another warehouse): its first category, unfiltered
		tab.findViewById(R.id.screen_lay).performClick();
		spinach.performClick();
		tab.findViewById(R.id.submit_1).performClick();
		waitFor(() -> products().size() == 7);
		main.resume_on_change_deport();
		waitFor(() -> products().size() == 20);
		assertEquals("p01", products().get(0));

		// a tag submitted, then reset and the list pulled up: the first unfiltered page, not the second
		tab.findViewById(R.id.screen_lay).performClick();
		tags.getChildAt(2).performClick();
		tab.findViewById(R.id.submit_1).performClick();
		waitFor(() -> products().size() == 7);
		tab.findViewById(R.id.screen_lay).performClick();
		tab.findViewById(R.id.cancel_1).performClick();
		pull(true);
		waitFor(() -> products().size() == 20);
	}

	@Test
	public void aCategoryWithoutProductsShowsTheEmptyText() {
		JSONObject melons = new JSONObject();
		melons.put("id", "c13");
		melons.put("title", "瓜类");
		melons.put("levelCode", "00010003");
		melons.put("father", "c1");
		server.state().getJSONArray("types").add(melons);
		open();
		waitFor(() -> side.getChildCount() == 3);
		side.getChildAt(2).findViewById(R.id.more_service_btn1).performClick();
		waitFor(() -> products().isEmpty());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.no_product).getVisibility());
	}
}
