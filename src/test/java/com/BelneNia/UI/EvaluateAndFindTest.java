/*
 * Tests the review list and review page, the search result page and the order title page, each
 * started directly through Robolectric against the shop server of ShopTestBase. tapRow waits for a
 * list's rows, taps a view in the second row and returns the intent that tap started for a result.
 * popup taps the picture button and returns the popup that must then be showing.
 * madeAnewBeforeRowsArrive holds background AsyncTask work back, so the screen is recreated before
 * its rows load.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.example.belnenia.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The review list and page with its picture popup, the search result page, the order title page. */
public class EvaluateAndFindTest extends ShopTestBase {

	/** Waits for the list's rows, then taps the view id in its second row and hands over what it started. */
	private static Intent tapRow(Activity a, int listId, int id) {
		// Waiting for more than one child makes getChildAt(1), the second row, exist before it is
		// tapped.
		ListView list = a.findViewById(listId);
		waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(1).findViewById(id).performClick();
		// The tap must start an activity for a result; if it starts none, reading intent from null
		// throws.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	private static PopupWindow popup(Activity a) {
		// Each tap on camera_img shows a new popup, so every choice below begins with this tap.
		a.findViewById(R.id.camera_img).performClick();
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		return p;
	}

	@Test
	public void aReviewRowOpensThePageWhosePictureButtonOffersCameraOrGallery() {
		EvaluateListActivity list = Robolectric.setupActivity(EvaluateListActivity.class);
		Intent it = tapRow(list, R.id.evaluate_list, R.id.evaluate_btn);
		// The list holds 8 rows, and its items are Maps.
		assertEquals(8, ((ListView) list.findViewById(R.id.evaluate_list)).getAdapter().getCount());
		assertTrue(((ListView) list.findViewById(R.id.evaluate_list)).getItemAtPosition(1) instanceof Map);
		EvaluateOrderActivity a = Robolectric.buildActivity(EvaluateOrderActivity.class, it).setup().get();
		assertEquals("评价商品", ((TextView) a.findViewById(R.id.top_title)).getText().toString());

		// no memory card: the camera is not asked
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		popup(a).getContentView().findViewById(R.id.btn_camera).performClick();
		// With storage removed, the camera tap starts nothing at all.
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PopupWindow p = popup(a);
		p.getContentView().findViewById(R.id.btn_camera).performClick();
		assertFalse(p.isShowing());
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is started with request code 0 and the gallery with 1; a result is told apart
		// by these codes.
		assertEquals(0, camera.requestCode);
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera writes its picture into a tempImage folder.
		assertTrue(out.getPath().contains("/tempImage/"));

		popup(a).getContentView().findViewById(R.id.btn_gallery).performClick();
		IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(1, gallery.requestCode);

		p = popup(a);
		p.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(p.isShowing());
		// Cancel closes the popup and starts nothing.
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		list.findViewById(R.id.goback).performClick();
		// The list's back button finishes the list screen.
		assertTrue(list.isFinishing());
	}

	@Test
	public void findShowsItsCountAndRowsAndARowOpensTheProductScreen() {
		FindActivity find = Robolectric.setupActivity(FindActivity.class);
		Spanned result = (Spanned) ((TextView) find.findViewById(R.id.txt_result)).getText();
		assertEquals("搜索出242个相关结果!", result.toString());
		ForegroundColorSpan red = result.getSpans(0, result.length(), ForegroundColorSpan.class)[0];
		assertEquals(Color.RED, red.getForegroundColor());
		// The red span covers only the number 242 inside the result sentence.
		assertEquals("242", result.subSequence(result.getSpanStart(red), result.getSpanEnd(red)).toString());

		Intent it = tapRow(find, R.id.find_list, R.id.detail_lay);
		assertEquals(8, ((ListView) find.findViewById(R.id.find_list)).getAdapter().getCount());
		assertTrue(((ListView) find.findViewById(R.id.find_list)).getItemAtPosition(1) instanceof Map);
		// The detail_lay tap in a row starts ProductDetailsActivity.
		assertEquals(ProductDetailsActivity.class.getName(), it.getComponent().getClassName());
		ProductDetailsActivity product = Robolectric.buildActivity(ProductDetailsActivity.class, it).setup().get();
		// the row names no product: the screen opens and says so
		waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("商品明细", ((TextView) product.findViewById(R.id.top_title)).getText().toString());
	}

	/** The screen is made anew (a turn of the device) before its first rows arrive. */
	private static ListView madeAnewBeforeRowsArrive(Class<? extends Activity> screen, int listId) {
		PausedExecutorService background = new PausedExecutorService();
		// AsyncTask work now goes to the paused executor and waits there. This must be set before
		// the activity is built, so its first load is held back.
		ShadowPausedAsyncTask.overrideExecutor(background);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
		// The recreate happens while the load is still queued, so the first instance never gets
		// its rows.
		c.recreate();
		// runAll runs the held loads, and idle delivers their results on the main looper; the list
		// is then read from the new instance returned by c.get().
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get().findViewById(listId);
	}

	@Test
	public void listsMadeAnewBeforeTheirRowsArriveStillShowThem() {
		// Both screens are expected to show all 8 rows in the recreated instance.
		assertEquals(8, madeAnewBeforeRowsArrive(FindActivity.class, R.id.find_list).getAdapter().getCount());
		assertEquals(8, madeAnewBeforeRowsArrive(EvaluateListActivity.class, R.id.evaluate_list).getAdapter().getCount());
	}

	@Test
	public void placeAnOrderShowsTheTitleItIsGiven() {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderActivity.class);
		it.putExtra("title", "蔬菜订单");
		PlaceAnOrderActivity a = Robolectric.buildActivity(PlaceAnOrderActivity.class, it).setup().get();
		// The given title appears in title_tv, while the top bar keeps its own title, 支付.
		assertEquals("蔬菜订单", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("支付", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
	}
}
