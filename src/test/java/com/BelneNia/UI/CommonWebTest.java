/*
 * Drives CommonWeb pages built straight from an intent carrying a url and a title, and checks the
 * asset page load, the JS bridge "road" calls and the photo upload against the shop server that
 * ShopTestBase starts for each test. The bridge helper keeps a second page open, so a test can
 * tell whether a call closes only its own page or every open page. Several tests set up
 * MainActivity, pause it, act on a CommonWeb page and then resume it to see what the page changed.
 * The pause has to come before the page acts and the resume after, because the main screen rereads
 * its state on resume.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.Static.PayParam;
import com.BelneNia.global.Global;
import com.alibaba.fastjson.JSONObject;
import com.example.belnenia.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CommonWeb: the asset page, its refresh button, the JS bridge "road" and the photo upload. */
public class CommonWebTest extends ShopTestBase {

	/**
	 * setup runs create, start and resume, so the page has already loaded its url and set its
	 * title when the test reads them.
	 */
	static CommonWeb open(String url, String title) {
		Intent it = new Intent().putExtra("url", url).putExtra("title", title);
		return Robolectric.buildActivity(CommonWeb.class, it).setup().get();
	}

	/** The highlighted tab of the tab bar. */
	private static int shownTab(MainActivity main) {
		// The returned number is the position in this array, so 0 is the nearby tab, 3 is my_text
		// and 4 is my_text_f5; the tests compare against these numbers. The colour is the same
		// value MainActivityTest calls ORANGE.
		int[] ids = { R.id.nearby_text, R.id.community_text, R.id.kanpan_text, R.id.my_text, R.id.my_text_f5 };
		for (int i = 0; i < ids.length; i++)
			if (((TextView) main.findViewById(ids[i])).getCurrentTextColor() == 0xff2aa146) return i;
		// -1 means that no tab text has the highlight colour.
		return -1;
	}

	/**
	 * idle runs only what is already due on the main looper and does not move its clock, unlike
	 * waitFor, which also advances time and sleeps.
	 */
	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * The looper is drained first, because a toast posted from a handler would otherwise not yet
	 * be the latest one.
	 */
	private static String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void opensTheAssetPageWithItsTitleAndReloads() {
		CommonWeb web = open("my.html", "账号信息");
		WebView view = web.findViewById(R.id.webView);
		assertEquals("账号信息", ((TextView) web.findViewById(R.id.top_title)).getText().toString());
		assertEquals("file:///android_asset/my.html", shadowOf(view).getLastLoadedUrl());
		// assertSame checks that the activity itself, not a helper object, is the interface the
		// page reaches as "road".
		assertSame(web, shadowOf(view).getJavascriptInterface("road"));
		web.findViewById(R.id.txt_right).performClick();
		// txt_right is the page's refresh button: one tap gives exactly one reload.
		assertEquals(1, shadowOf(view).getReloadInvocations());
		// a link to another asset page stays in the page, any other one goes to the browser
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/msg.html");
		assertEquals("file:///android_asset/msg.html", shadowOf(view).getLastLoadedUrl());
		// A link outside the assets is expected to start an activity whose data is that same URL.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.org/x");
		assertEquals(Uri.parse("http://example.org/x"), shadowOf(web).getNextStartedActivity().getData());
	}

	@Test
	public void chosenAreaIsStoredAndRefreshesEngineSettingsAndShopTab() {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mc.get();
		main.findViewById(R.id.community_layout).performClick();
		idle();
		ViewGroup tops = main.findViewById(R.id.lay);
		waitFor(() -> tops.getChildCount() > 0 && ((ViewGroup) tops.getChildAt(0)).getChildCount() == 3);
		// Pausing here lets the later resume run the main screen's resume work, which is what the
		// end of this test checks.
		mc.pause();

		CommonWeb web = open("a_choose_area.html", "切换分仓");
		// No user has been logged in, so the bridge reports an empty user id.
		assertEquals("", web.road_getUser());
		assertEquals("015a4530e985eccdb39d", web.road_getIp());
		assertEquals("默认分仓", web.road_getTitle());
		server.state().getJSONArray("setboth").getJSONObject(4).put("set_value", "wx-east");
		JSONObject top = new JSONObject();
		top.put("id", "c4"); top.put("title", "肉类"); top.put("levelCode", "0004"); top.put("father", "");
		server.state().getJSONArray("types").add(top);
		JSONObject melons = new JSONObject();
		// c13 has an eight-digit level code and names c1 as its father. Only c4 is a new top-level
		// type, and that is what takes the count in lay from 3 to 4.
		melons.put("id", "c13"); melons.put("title", "瓜类"); melons.put("levelCode", "00010003"); melons.put("father", "c1");
		server.state().getJSONArray("types").add(melons);
		// a page calls the bridge on its own thread, which has a looper
		HandlerThread bridge = new HandlerThread("bridge");
		bridge.start();
		// choose_area runs on the HandlerThread's looper and not on the main thread; waitFor then
		// pumps the main looper until the page finishes itself.
		new Handler(bridge.getLooper()).post(() -> web.choose_area("d2east", "城东分仓"));
		waitFor(web::isFinishing);
		assertEquals("d2east", web.road_getIp());
		assertEquals("城东分仓", web.road_getTitle());
		ListView side = main.findViewById(R.id.list_leftbtn);
		waitFor(() -> "wx-east".equals(new PayParam().getAPP_ID())
				&& ((ViewGroup) tops.getChildAt(0)).getChildCount() == 4 && side.getAdapter().getCount() == 3);
		// The thread is stopped only after the checks, so nothing posted back to it is lost while
		// they run.
		bridge.quitSafely();
		// back on the main screen the engine asks about d2east, which is closed
		mc.resume();
		Intent[] page = new Intent[1];
		// A one-element array carries the intent out of the lambda, since a lambda can only use
		// effectively final locals. Started activities without a url extra are skipped until the
		// area page turns up.
		waitFor(() -> (page[0] = shadowOf(main).getNextStartedActivity()) != null && page[0].hasExtra("url"));
		assertEquals("a_choose_area.html", page[0].getStringExtra("url"));
		// The toast joins the closed prefix with the warehouse's say text as the server gives it.
		waitFor(() -> ShadowToast.showedToast("暂时关闭:盘点中，明日营业"));
	}

	@Test
	public void loginAndExitChangeTheUserAndCloseThePages() {
		CommonWeb list = open("myorder.html", "我的订单");
		// Two pages are open at once, so the next check shows that logined closes every open page
		// and not only the login page.
		CommonWeb web = open("login.html", "用户登录");
		web.logined("u1001");
		assertEquals("u1001", web.road_getUser());
		assertTrue(web.isFinishing() && list.isFinishing());

		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		TextView badge = mc.get().findViewById(R.id.txt_numof);
		// With u1001 logged in, the badge shows 3 from that user's cart on the server.
		waitFor(() -> "3".equals(badge.getText().toString()));
		mc.get().findViewById(R.id.community_layout).performClick();
		mc.pause();
		// A cookie is set for the shop address so that exit can be seen to clear every cookie.
		CookieManager.getInstance().setCookie(Global.urlBase, "JSESSIONID=abc");
		CommonWeb me = open("my.html", "账号信息");
		// exit clears the user and the cookies and closes the page; on resume the main screen is
		// back on tab 0, although the shop tab was picked before.
		me.exit();
		assertEquals("", me.road_getUser());
		assertFalse(CookieManager.getInstance().hasCookies());
		assertTrue(me.isFinishing());
		mc.resume();
		assertEquals(0, shownTab(mc.get()));
	}

	/** Calls one bridge method on a fresh page and checks the page it opens and what it closes. */
	private void bridge(Consumer<CommonWeb> call, String url, String title, boolean closes, boolean closesAll) {
		// The index page is opened first and is never called; it only shows whether a bridge call
		// closes every page.
		CommonWeb other = open("index.html", "首页");
		CommonWeb web = open("page.html", "页");
		// Anything the page started while it was being set up is cleared, so next holds only what
		// the bridge call started.
		shadowOf(web).clearNextStartedActivities();
		call.accept(web);
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(url, next == null ? null : next.getStringExtra("url"));
		assertEquals(title, next == null ? null : next.getStringExtra("title"));
		assertEquals(closes, web.isFinishing());
		assertEquals(closesAll, other.isFinishing());
	}

	@Test
	public void bridgeOpensAndClosesPages() {
		// The arguments are: the bridge call, the url and title of the page it should open (null
		// for none), whether it closes its own page, and whether it closes all pages.
		bridge(w -> w.goto_login(), "login.html", "用户登录", true, false);
		bridge(w -> w.goto_login_notclose(), "login.html", "用户登录", false, false);
		bridge(w -> w.openwin("detail.html?key=p01", "商品明细"), "detail.html?key=p01", "商品明细", false, false);
		bridge(w -> w.openwin_close("msg.html", "我的消息"), "msg.html", "我的消息", true, false);
		bridge(w -> w.goto_order(), "myorder.html?key=ing", "进行中的订单", true, false);
		// The order id follows the question mark directly, with no key= before it.
		bridge(w -> w.goto_say("o1"), "evaluate.html?o1", "评价晒单", false, false);
		bridge(w -> w.opensay(), "evaluate_his.html", "评价中心", true, true);
		bridge(w -> w.closeme2(), "myorder.html?key=both", "我的订单", true, true);
		bridge(w -> w.closeme(), null, null, true, false);
		bridge(w -> w.goto_first(), null, null, true, false);

		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		mc.get().findViewById(R.id.community_layout).performClick();
		mc.pause();
		// goto_index closes only its own page; the main screen then shows tab 0.
		bridge(w -> w.goto_index(), null, null, true, false);
		mc.resume();
		assertEquals(0, shownTab(mc.get()));
		mc.pause();
		// goto_buy closes all pages, and the resumed main screen shows index 3, the my_text tab.
		bridge(w -> w.goto_buy(), null, null, true, true);
		mc.resume();
		assertEquals(3, shownTab(mc.get()));

		login("u1001");
		// A settlement screen is opened with a price sum, so that goto_pay has a screen to act on;
		// it is expected to set is_back to 1 there.
		SettlementActivity pay = Robolectric.buildActivity(SettlementActivity.class,
				new Intent().putExtra("PriceSum", "12.50")).setup().get();
		bridge(w -> w.goto_pay(), null, null, true, false);
		assertEquals(1, pay.is_back);

		CommonWeb web = open("about.html", "关于");
		// call starts an ACTION_CALL intent with a tel: uri built from the number it is given.
		web.call("4001234567");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals(Uri.parse("tel:4001234567"), dial.getData());
		// recharge: 支付宝 and 微信 have their own tests; 银联 is not there yet
		web.chong("100", "银联", "r1");
		// For 银联, chong only shows this toast and starts nothing.
		assertEquals("暂未实现，请选择其他充值方式!", toast());
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void galleryPictureIsCroppedUploadedAndShownOnTheMeTab() throws Exception {
		login("u1001");
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		// The me tab is opened while logged in, so its photo view exists; the pause lets the later
		// resume reload the photo.
		mc.get().findViewById(R.id.my_f5).performClick();
		idle();
		ImageView photo = mc.get().findViewById(R.id.personal_information_img);
		mc.pause();
		CommonWeb web = open("my.html", "账号信息");

		// set_photo shows a popup with gallery, camera and cancel buttons.
		web.set_photo();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.btn_gallery).performClick();
		assertFalse(pop.isShowing());
		IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// The gallery's reply is a content uri; the page is expected to pass that same uri on to
		// the crop activity.
		shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

		IntentForResult crop = shadowOf(web).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(chosen, crop.intent.getData());
		// the cropper writes its picture where it is told
		ImageIO.write(new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png",
				new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
		// The crop replies with an empty intent. The page then reads the 6 by 4 PNG from the
		// output path, uploads it, shows a success toast and reloads its WebView once.
		shadowOf(web).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		WebView view = web.findViewById(R.id.webView);
		waitFor(() -> shadowOf(view).getReloadInvocations() == 1);
		assertEquals("图片上传成功！", toast());
		// The server stores a file name ending in .png on its first user, u1001.
		String name = server.state().getJSONArray("users").getJSONObject(0).getString("photo");
		assertTrue(name.endsWith(".png"));

		mc.resume();
		// A bitmap 6 pixels wide shows that the me tab now displays the picture written at the
		// crop step.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 6);
	}

	/**
	 * Shows the popup again and taps camera, which first asks for the permissions the camera
	 * needs.
	 */
	private static void tapCamera(CommonWeb web) {
		web.set_photo();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.btn_camera).performClick();
	}

	@Test
	public void cameraAsksForStorageAndCameraThenCropsItsPhotoAndCancelOnlyCloses() {
		ActivityController<CommonWeb> c = Robolectric.buildActivity(CommonWeb.class,
				new Intent().putExtra("url", "my.html").putExtra("title", "账号信息")).setup();
		CommonWeb web = c.get();
		web.set_photo();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cancel only dismisses the popup and starts nothing.
		pop.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(pop.isShowing());
		assertNull(shadowOf(web).getNextStartedActivityForResult());

		tapCamera(web);
		// The requested array is kept for the calls below; the next line drains whatever the tap
		// may have started, so the later null checks see only new starts.
		String[] asked = shadowOf(web).getLastRequestedPermission().requestedPermissions;
		shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
		int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;
		// storage granted, the camera refused: no camera
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The request code is 1, and the third result is refused; the toast shows that this third
		// entry is the camera.
		web.onRequestPermissionsResult(1, asked, new int[] { ok, ok, no });
		assertEquals("CAMERA PERMISSION DENIED", toast());
		assertNull(shadowOf(web).getNextStartedActivityForResult());
		// With only the first two permissions granted, a new camera tap still starts nothing.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked[0], asked[1]);
		tapCamera(web);
		assertNull(shadowOf(web).getNextStartedActivityForResult());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Once every permission is granted and reported, the camera intent is started with an
		// EXTRA_OUTPUT uri.
		web.onRequestPermissionsResult(1, asked, new int[] { ok, ok, ok });
		IntentForResult shot = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// the page is made anew while the camera is in front
		web = c.recreate().get();
		// The camera returns no data intent; its picture is only at the output uri, so a null data
		// intent must work.
		web.onActivityResult(0, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(web).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(out, crop.intent.getData());
		assertTrue(out.getPath().endsWith("dddd.JPEG"));
	}
}
