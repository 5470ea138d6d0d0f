/*
 * Robolectric tests of standalone parts: the alert dialog, the countdown button, ProGlobal's
 * folders, LocationService feeding Global, and CommonWebManager closing pages. Time is driven by
 * idle(), which advances the main looper's clock so delayed work runs without real waiting. Only
 * the location test also bounds its wait in real time.
 */
package com.BelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.BelneNia.Base.CountDownButtonHelper;
import com.BelneNia.UI.CommonWeb;
import com.BelneNia.UI.Update.ProGlobal;
import com.BelneNia.dialog.MyAlertDialog;
import com.BelneNia.global.Global;
import com.BelneNia.vbase.R;
import com.DorreTor.CommonWebManager;
import com.DorreTor.service.LocationService;
import com.baidu.mapapi.SDKInitializer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MyAlertDialog, CountDownButtonHelper, ProGlobal, LocationService and CommonWebManager. */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {

	/**
	 * Runs every main-looper task that falls due within the given milliseconds of simulated time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void alertDialogShowsItsTextsAndButtonsCloseItOrAskTheListener() {
		Activity act = Robolectric.setupActivity(Activity.class);
		// An empty title shows the default "提示". With no listener set, the right button simply
		// closes the dialog.
		MyAlertDialog plain = new MyAlertDialog(act, "", "确定删除吗？");
		plain.show();
		assertEquals("提示", ((TextView) plain.findViewById(R.id.title)).getText().toString());
		assertEquals("确定删除吗？", ((TextView) plain.findViewById(R.id.content)).getText().toString());
		plain.findViewById(R.id.right).performClick();
		assertFalse(plain.isShowing());

		List<Integer> chosen = new ArrayList<Integer>();
		MyAlertDialog asking = new MyAlertDialog(act, "退出", "确定退出吗？");
		// With a listener, clicks only report LEFT then RIGHT and the dialog stays open; closing
		// it is left to the listener.
		asking.setListener("否", "是", (dialog, position) -> chosen.add(position));
		asking.show();
		assertEquals("退出", ((TextView) asking.findViewById(R.id.title)).getText().toString());
		TextView right = asking.findViewById(R.id.right);
		assertEquals("是", right.getText().toString());
		asking.findViewById(R.id.left).performClick();
		right.performClick();
		assertEquals(List.of(MyAlertDialog.LEFT, MyAlertDialog.RIGHT), chosen);
		assertTrue(asking.isShowing());
	}

	@Test
	public void countDownShowsTheSecondsThenRestoresTheButton() {
		Button btn = new Button(Robolectric.setupActivity(Activity.class));
		int[] finished = { 0 };
		// Counts down from 3 seconds: "3秒" at start and "2秒" after 1000 ms. By 4000 ms the button
		// is enabled again with "重新发送" and the finish listener has run once.
		CountDownButtonHelper helper = new CountDownButtonHelper(btn, "", 3, 1, "重新发送");
		helper.setOnFinishListener(() -> finished[0]++);
		helper.start();
		// idle(0) runs the first tick, which was posted rather than run inside start().
		idle(0);
		assertFalse(btn.isEnabled());
		assertEquals("3秒", btn.getText().toString());
		idle(1000);
		assertEquals("2秒", btn.getText().toString());
		idle(3000);
		assertTrue(btn.isEnabled());
		assertEquals("重新发送", btn.getText().toString());
		assertEquals(1, finished[0]);

		// The second run is cancelled after one second. Cancel restores the button and also calls
		// the finish listener, so the count reaches 2.
		helper.start();
		idle(1000);
		helper.cancel();
		assertTrue(btn.isEnabled());
		assertEquals("重新发送", btn.getText().toString());
		assertEquals(2, finished[0]);
	}

	@Test
	public void proGlobalInitMakesItsFoldersOnceOnly() {
		Application app = RuntimeEnvironment.getApplication();
		ProGlobal.init(app);
		// The folders are expected under external storage at Android/data/<package name>.
		File base = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName());
		for (String f : new String[] { "temp", "reports", "storage" })
			assertTrue(f, new File(base, f).isDirectory());
		assertTrue(ProGlobal.getKeyChainFile().isFile());
		// ProGlobal allows a single init; a repeat must throw a RuntimeException.
		try {
			ProGlobal.init(app);
			fail("a second init must throw");
		} catch (RuntimeException expected) {
		}
	}

	private static Location at(double lat, double lon) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamps the fix with the current time along with the coordinates.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	private static void geocoderAnswers(String city) {
		Address a = new Address(Locale.CHINA);
		a.setLocality(city);
		// The shadow geocoder answers every lookup with this one address until it is set again,
		// which is how the test switches cities.
		shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(a));
	}

	@Test
	public void locationServiceSendsTheCityToGlobalUntilStopped() {
		Application app = RuntimeEnvironment.getApplication();
		// Both location permissions are granted before the service starts so it is allowed to
		// listen.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(at(23.13, 113.26));
		SDKInitializer.initialize(app);
		geocoderAnswers("广州市");
		LocationService.getInstance().init();
		// The loop steps simulated time by 20 ms, with a 5-second real-time limit, so a city that
		// never arrives fails the assertion instead of hanging the test.
		long end = System.currentTimeMillis() + 5000;
		while (!"广州市".equals(Global.cityName) && System.currentTimeMillis() < end) idle(20);
		assertEquals("广州市", Global.CurrentCity);
		assertEquals(23.13, Global.latitude, 1e-9);
		assertEquals("广州市", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("city", ""));

		// After stopping, a new fix in Beijing with the geocoder answering 北京市 must leave the city
		// and latitude from Guangzhou untouched.
		LocationService.getInstance().stopListener();
		geocoderAnswers("北京市");
		shadowOf(lm).simulateLocation(at(39.9, 116.4));
		idle(500);
		assertEquals("广州市", Global.cityName);
		assertEquals(23.13, Global.latitude, 1e-9);
	}

	@Test
	public void closeAllFinishesEveryWebPageItHolds() {
		List<CommonWeb> pages = new ArrayList<CommonWeb>();
		for (String url : new String[] { "a.html", "b.html" })
			pages.add(Robolectric.buildActivity(CommonWeb.class,
					new Intent().putExtra("url", url).putExtra("title", url)).setup().get());
		// Both pages built in the loop must be finishing after a single closeAll.
		CommonWebManager.getInstance().closeAll();
		for (CommonWeb page : pages)
			assertTrue(page.isFinishing());
	}
}
