/*
 * Tests of the home tab against the ShopTestBase server. open() starts MainActivity, takes the
 * shown Fragment1 and its brand and product grids, and shares them through fields with both tests.
 * Page opening is checked with opensWeb from MainActivityTest.
 */
package com.BelneNia.Fragment;

import static com.BelneNia.UI.MainActivityTest.opensWeb;
import static com.BelneNia.UI.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home tab: banners, brands and products from the server, their pages, reload and scroll. */
public class HomeTabTest extends ShopTestBase {
	private MainActivity main;
	private Fragment1 home;
	private GridView brands, products;

	private void open() {
		main = Robolectric.setupActivity(MainActivity.class);
		home = (Fragment1) shown(main);
		brands = home.getView().findViewById(R.id.list_pinpai);
		products = home.getView().findViewById(R.id.nearby_order_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBannersBrandsAndProductsAndEachOpensItsPage() {
		open();
		// Waits for 3 brands, 9 products and at least two laid-out product views before reading
		// the second one.
		waitFor(() -> brands.getChildCount() == 3 && products.getCount() == 9 && products.getChildCount() > 1);
		View row = products.getChildAt(1);
		assertEquals("娃娃菜", text(row, R.id.tag_tv));
		assertEquals("2.50元/斤", text(row, R.id.tag_price));
		row.findViewById(R.id.head_img).performClick();
		opensWeb(main, "detail.html?key=p05", "商品明细");
		brands.getChildAt(1).findViewById(R.id.head_img).performClick();
		opensWeb(main, "pinpai.html?key=b2", "果香园");

		Gallery gallery = home.getView().findViewById(R.id.gallery);
		waitFor(() -> gallery.getChildCount() > 0);
		// banners a1..a3 link with codes 0 (nothing), 1 (list page), 2 (detail page)
		gallery.getAdapter().getView(3, null, gallery).performClick();
		gallery.getAdapter().getView(4, null, gallery).performClick();
		opensWeb(main, "index_adv_list.html?key=a2", "菜农商城");
		gallery.getAdapter().getView(5, null, gallery).performClick();
		opensWeb(main, "index_adv_detail.html?key=a3", "菜农商城");
	}

	@Test
	public void reselectingTheTabReloadsAndScrollsToTop() {
		open();
		waitFor(() -> brands.getChildCount() == 3);
		// A fourth brand is added, and product 0 gets top 0, which drops it from the home grid (9
		// → 8) on reload.
		JSONObject brand = new JSONObject();
		brand.put("id", "b4");
		brand.put("thetitle", "山野菜");
		brand.put("thepic", "purple.png");
		server.state().getJSONArray("pinpai").add(brand);
		server.state().getJSONArray("products").getJSONObject(0).put("top", 0);
		// Scrolling first means the reload must also bring the scroll back to 0.
		home.sv.scrollTo(0, 200);
		assertEquals(200, home.sv.getScrollY());
		main.findViewById(R.id.nearby_layout).requestFocusFromTouch(); // the user taps: touch mode
		// Leaving for the shop tab and tapping home again reselects the home tab.
		main.findViewById(R.id.community_layout).performClick();
		main.findViewById(R.id.nearby_layout).performClick();
		Canvas frame = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		waitFor(() -> {
			// Drawing a frame on each check lets the smooth scroll advance.
			main.getWindow().getDecorView().draw(frame); // frames run the smooth scroll
			return brands.getChildCount() == 4 && products.getCount() == 8 && home.sv.getScrollY() == 0;
		});
	}
}
