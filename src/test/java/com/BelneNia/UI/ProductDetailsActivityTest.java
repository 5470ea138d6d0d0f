/*
 * Opens ProductDetailsActivity with a product id as its only extra and checks what it loads from
 * the server. For p27, sold by the box, it shows the title, remark, detail text, the price with
 * its unit and a unit rule of 10.00斤/箱, and the first picture replaces the loading placeholder.
 * For p01, sold by the jin, the unit rule stays empty. The second test fills product category 0096
 * with eight products and checks that the list below holds the first five.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The product screen: fields, price and unit rules, first picture, the list below it. */
public class ProductDetailsActivityTest extends ShopTestBase {

	private ProductDetailsActivity open(String productId) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
		it.putExtra("productId", productId);
		return Robolectric.buildActivity(ProductDetailsActivity.class, it).setup().get();
	}

	private static String text(ProductDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProductWithItsUnitRuleAndPicture() {
		ProductDetailsActivity box = open("p27");
		// A non-empty title is the sign that the product reply has been applied to the screen.
		waitFor(() -> text(box, R.id.txt_product_title).length() > 0);
		assertEquals("红富士苹果", text(box, R.id.txt_product_title));
		assertEquals("当日采摘的红富士苹果", text(box, R.id.txt_product_remark));
		assertEquals("红富士苹果，产地直供，冷链配送。", text(box, R.id.txt_detail));
		// Price 59 is shown with two decimals, followed by 元 and the selling unit.
		assertEquals("¥59.00元/箱", text(box, R.id.txt_price));
		assertEquals("10.00斤/箱", text(box, R.id.txt_union));
		// the first picture (red.png, 64 px) replaces the loading placeholder (48 px)
		ImageView img = box.findViewById(R.id.img_top);
		// The width tells the 64 px product picture from the 48 px placeholder. The cast expects
		// the view to hold a BitmapDrawable.
		waitFor(() -> ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 64);

		ProductDetailsActivity jin = open("p01");
		waitFor(() -> text(jin, R.id.txt_product_title).length() > 0);
		assertEquals("¥2.50元/斤", text(jin, R.id.txt_price));
		assertEquals("", text(jin, R.id.txt_union));
	}

	@Test
	public void listBelowShowsTheFirstPageOfFive() {
		// eight products under 0096 (three seeded, five moved there)
		for (int i = 0; i < 5; i++)
			((JSONObject) server.state().getJSONArray("products").get(i)).put("levelCode", "00960001");
		ProductDetailsActivity a = open("p01");
		ListView list = a.findViewById(R.id.details_list);
		waitFor(() -> list.getAdapter() != null);
		// Eight products match, but the adapter holds five, which is one page.
		assertEquals(5, list.getAdapter().getCount());
		// Each row item is a Map, not a typed object.
		assertTrue(list.getItemAtPosition(0) instanceof Map);
	}
}
