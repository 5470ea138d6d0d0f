package com.BelneNia.Fragment;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** MainActivity as the app starts it, with helpers to tap its tabs and rows. */
public abstract class TabTestBase extends ShopTestBase {
	protected MainActivity main;

	/** Starts the main screen for this user ("" = logged out) and taps the tab. */
	protected void open(String user, int tab) {
		login(user);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the location permission request, when the platform makes one
		while (shadowOf(main).getNextStartedActivity() != null) ;
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row at this adapter position (the list's header views left aside). */
	protected static View row(AbsListView lv, int pos) {
		int headers = lv instanceof ListView ? ((ListView) lv).getHeaderViewsCount() : 0;
		return lv.getChildAt(headers + pos - lv.getFirstVisiblePosition());
	}

	/** Waits until the list shows n rows that hold the view id. */
	protected static void rows(AbsListView lv, int n, int id) {
		waitFor(() -> row(lv, n - 1) != null && row(lv, n - 1).findViewById(id) != null);
	}

	protected static void click(View parent, int id) {
		parent.findViewById(id).performClick();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	protected void badge(String count) {
		waitFor(() -> count.equals(text(main.getWindow().getDecorView(), R.id.txt_numof)));
	}

	protected static void toast(String msg) {
		waitFor(() -> ShadowToast.showedToast(msg));
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The page the app asked CommonWeb to open, or null. */
	protected String opened() {
		Intent it = shadowOf(main).getNextStartedActivity();
		return it == null ? null : it.getStringExtra("url");
	}

	protected JSONObject user(String id) {
		for (Object u : server.state().getJSONArray("users"))
			if (id.equals(((JSONObject) u).getString("id"))) return (JSONObject) u;
		return null;
	}

	protected int inCart(String userId, String product) {
		for (Object c : user(userId).getJSONArray("cart"))
			if (product.equals(((JSONObject) c).getString("product_id"))) return ((JSONObject) c).getIntValue("count");
		return 0;
	}

}
