/*
 * Tests MainActivity's tab bar: which fragment and label each tab shows, the cart badge, the
 * warehouse open check, the double back press, the location flow and a request made with no
 * server. shown idles the main looper and returns the one fragment that is not hidden, and fails
 * if there are two. opensWeb waits for started activities and skips those with no component until
 * it finds a CommonWeb start, then checks its url and title. Each test builds the activity against
 * the shop server of ShopTestBase, and some log a user in first.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.BelneNia.Fragment.Fragment1;
import com.BelneNia.Fragment.Fragment2;
import com.BelneNia.Fragment.Fragment4;
import com.BelneNia.Fragment.Fragment5;
import com.BelneNia.ShopTestBase;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.example.belnenia.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The tab bar: tabs, badge, open check, back, location; and a request that cannot connect. */
public class MainActivityTest extends ShopTestBase {
	/**
	 * Text colours of the selected and the unselected tab labels.
	 */
	static final int ORANGE = 0xff2aa146, GREY = 0xff7d7d7d;

	/** The one tab fragment that is not hidden. */
	public static Fragment shown(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		Fragment on = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (!f.isHidden()) { assertNull(on); on = f; }
		return on;
	}

	/** Waits for the CommonWeb page the activity opens, checks its page and title. */
	public static void opensWeb(Activity from, String url, String title) {
		Intent it;
		do { // skips the location permission request
			// peek leaves the intent queued, so the next line can take it once it has arrived.
			waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
			it = shadowOf(from).getNextStartedActivity();
		} while (it.getComponent() == null);
		assertEquals(CommonWeb.class.getName(), it.getComponent().getClassName());
		assertEquals(url, it.getStringExtra("url"));
		assertEquals(title, it.getStringExtra("title"));
	}

	public static void toast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	private static int colour(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void opensOnHomeAndEachTabSwitchesWithItsHighlight() {
		login("u1001");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shown(main) instanceof Fragment1);
		// Each pair is the view tapped and the label whose colour should change, in the same order
		// as frags. before starts at the nearby label, because the screen opens on home.
		int[][] tabs = { { R.id.community_layout, R.id.community_text }, { R.id.my_layout, R.id.my_text },
				{ R.id.my_f5, R.id.my_text_f5 }, { R.id.nearby_layout, R.id.nearby_text } };
		Class<?>[] frags = { Fragment2.class, Fragment4.class, Fragment5.class, Fragment1.class };
		int before = R.id.nearby_text;
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i][0]).performClick();
			assertSame(frags[i], shown(main).getClass());
			assertEquals(ORANGE, colour(main, tabs[i][1]));
			assertEquals(GREY, colour(main, before));
			before = tabs[i][1];
		}
		// This tab opens a page instead of switching the fragment, so home stays shown.
		main.findViewById(R.id.message_layout).performClick();
		opensWeb(main, "recommend_top.html", "品牌专区");
		assertSame(Fragment1.class, shown(main).getClass());
	}

	@Test
	public void meTabLoggedOutOpensTheLoginPage() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Logged out, the me tab opens the login page and the home fragment stays shown.
		main.findViewById(R.id.my_f5).performClick();
		opensWeb(main, "login.html", "用户登录");
		assertSame(Fragment1.class, shown(main).getClass());
	}

	@Test
	public void cartBadgeHidesWhenTheCartEmptiesOrTheUserLogsOut() {
		login("u1001");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = c.get().findViewById(R.id.txt_numof);
		waitFor(() -> "3".equals(badge.getText().toString()));
		// logged out, the main screen shows a visitor's empty cart: no badge and no error
		login("");
		c.pause().resume();
		// Logged out, the badge is hidden and no toast is shown.
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals(0, ShadowToast.shownToastCount());
		login("u1001");
		c.pause().resume();
		waitFor(() -> "3".equals(badge.getText().toString()));
		// The cart is emptied on the server; the resume then rereads it, and the badge hides with
		// empty text.
		server.state().getJSONArray("users").getJSONObject(0).getJSONArray("cart").clear();
		c.pause().resume();
		waitFor(() -> badge.getVisibility() == View.GONE);
		assertEquals("", badge.getText().toString());
	}

	@Test
	public void closedWarehouseOpensTheAreaChooserWithItsMessage() {
		JSONObject deport = server.state().getJSONArray("deports").getJSONObject(0);
		// close 1 with a say text makes the toast join the closed prefix with that text; sclose 1
		// later gives a different message. Both cases open the area chooser.
		deport.put("close", 1);
		deport.put("say", "盘点中");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		opensWeb(c.get(), "a_choose_area.html", "切换分仓");
		toast("暂时关闭:盘点中");
		deport.put("sclose", 1);
		c.pause().resume();
		opensWeb(c.get(), "a_choose_area.html", "切换分仓");
		toast("已被管理员关闭");
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
		// 2100 ms is past the two-second window, so the next press counts as a first press again,
		// and only the third press, within the window, finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void grantedLocationGivesPositionAndCity() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Robolectric.setupActivity(MainActivity.class);
		Address a = new Address(Locale.CHINA);
		a.setLocality("成都市");
		Address b = new Address(Locale.CHINA);
		b.setLocality("德阳市");
		// The geocoder returns two addresses; the first locality, 成都市, is the one expected to be
		// stored.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Arrays.asList(a, b));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(30.66);
		here.setLongitude(104.06);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// The city is saved under "city" in the config preferences and also kept in Global, next
		// to the simulated latitude and longitude.
		waitFor(() -> "成都市".equals(app.getSharedPreferences("config", 0).getString("city", "")));
		assertEquals("成都市", Global.cityName);
		assertEquals(30.66, Global.latitude, 1e-9);
		assertEquals(104.06, Global.longitude, 1e-9);
	}

	@Test
	public void deniedLocationShowsTheDenial() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Without the permission granted, setup asks for it with request code 1.
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onRequestPermissionsResult(1, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("PERMISSION DENIED", ShadowToast.getTextOfLatestToast());
	}

	/** With no server a request reaches its screen as Packet.getError(). */
	@Test
	public void requestThatCannotConnectShowsTheFailure() {
		// The server stops before the activity is built, so every request fails to connect;
		// logging in also makes the badge request run.
		server.stop();
		login("u1001");
		Robolectric.setupActivity(MainActivity.class);
		// one failure each: the home tab's banners, brands and products, the badge, the open check
		waitFor(() -> ShadowToast.shownToastCount() >= 5);
		// The latest toast carries the connection failure text.
		assertEquals("请求失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
