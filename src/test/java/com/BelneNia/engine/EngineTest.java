/*
 * Sends HttpEn2 actions to the local shop server and collects every callback result in the list
 * got. reply(n) waits for the nth result and reads it as a Packet. One test requests an SMS code,
 * logs in by phone and sets the user id for address calls; the same test calls an unknown command
 * and reads its error. Another test swaps the shop server for a raw HttpServer to capture the
 * posted cancel body, then restarts the shop server on the same port. Further tests fetch the
 * captcha picture, and feed ListRespondListener replies that become a Page, or the failure string.
 */
package com.BelneNia.engine;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.BelneNia.ShopTestBase;
import com.BelneNia.global.Global;
import com.BelneNia.model.ExtraBean;
import com.BelneNia.model.Packet;
import com.loopj.android.http.AsyncHttpClient;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import shopserver.ShopServer;

/** HttpEn2's actions, the captcha picture and the list reply, against the stand-in server. */
public class EngineTest extends ShopTestBase {

	private final List<Object> got = new ArrayList<Object>();
	/**
	 * The method reference makes each callback result append to got, in arrival order.
	 */
	private final ICommonCallback cb = got::add;

	private Packet reply(int n) {
		waitFor(() -> got.size() == n);
		// n counts from 1, and the wait requires exactly n results before reading the last one.
		return (Packet) got.get(n - 1);
	}

	@Test
	public void actionsReachTheServerWithTheirFieldsAndTheCommonOnes() throws Exception {
		HttpEn2 en = HttpEn2.getInstance();
		en.F_phoneCheckCode(cb, "13800000009", "0");
		assertTrue(reply(1).isIsok());
		en.F_user_login_phone(cb, server.lastCode("13800000009"), "13800000009");
		String id = ((JSONObject) reply(2).getData()).getString("id");
		// The id from the login reply becomes the user id that later calls send.
		en.setUserid(id);
		try {
			en.F_user_address_add(cb, "王五", "13800000009", "示范路", "3号", "1", 113.25, 23.5);
			assertTrue(reply(3).isIsok());
			// postCommon: only the common fields, userloginid names the new user
			en.F_user_address_list(cb);
			JSONObject a = ((JSONArray) reply(4).getData()).getJSONObject(0);
			assertEquals("13800000009", a.getString("mobile"));
			// The coordinates come back as the strings "113.25" and "23.5".
			assertEquals("113.25", a.getString("long"));
			assertEquals("23.5", a.getString("lat"));
			en.F_msg_get_my(cb, 1, 10);
			Packet unknown = reply(5);
			assertFalse(unknown.isIsok());
			// A command the server does not know returns isok false with an error naming the
			// command.
			assertEquals("unknown command: F_msg_get_my", unknown.getData());
		} finally {
			// Clears the singleton's user id so other tests do not inherit the new user.
			en.setUserid(null);
		}
	}

	@Test
	public void cancellingATaskSendsTheReasonItIsGiven() throws Exception {
		// what reaches the server's address, in place of the stand-in
		server.stop();
		BlockingQueue<String> posted = new LinkedBlockingQueue<String>();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Global.urlBase).getPort()), 0);
		http.createContext("/", ex -> {
			// The body is URL-decoded as UTF-8 so the Chinese reason can be compared directly.
			posted.add(URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), UTF_8), UTF_8));
			// A length of -1 sends the 200 with no response body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		http.start();
		try {
			HttpEn2.getInstance().F_cancel_get_task(cb, "t1", "不需要了");
			// poll gives up after 10 s and returns null, which fails the test at the contains
			// call.
			String sent = posted.poll(10, TimeUnit.SECONDS);
			assertTrue(sent, sent.contains("\"reason\":\"不需要了\""));
		} finally {
			http.stop(0);
			// The shop server is restarted on the same port and stored back in server for what
			// runs after this test.
			server = ShopServer.start(URI.create(Global.urlBase).getPort());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void randPictureIsSavedAndHandedOnAsABitmap() {
		HttpEn2.getInstance().GetRandPic(got::add);
		waitFor(() -> got.size() == 1);
		Bitmap pic = (Bitmap) got.get(0);
		// The captcha picture decodes to an 80 × 30 bitmap, and the saved vcode.bmp must be
		// non-empty.
		assertEquals(80, pic.getWidth());
		assertEquals(30, pic.getHeight());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "vcode.bmp").length() > 0);
	}

	/** A list reply's target class: what ListRespondListener's callers hand it. */
	public static class Page {
		ExtraBean extra;
		List<Item> items;

		public void setExtraBean(ExtraBean extra) { this.extra = extra; }

		public void setDatas(List<Item> items) { this.items = items; }
	}

	public static class Item {
		public String title;
		public double price;
	}

	private ListRespondListener listener() {
		ListRespondListener l = new ListRespondListener();
		l.setBuilder(new RespondBuilder.Builder().setTargetClass(Page.class).setSubClazz(Item.class)
				.setRequestCode(7).setPullDown(true).setListener(cb).create());
		return l;
	}

	@Test
	public void listReplyBecomesTheTargetClassWithItsItemsForCodeOne() {
		// With code 1, data.result fills items as Item objects, and data.last becomes maxPage 3.
		// goods and info are copied across as they are.
		listener().onSuccess(200, new Header[0], "{\"info\":\"ok\",\"code\":1,\"data\":{\"last\":3,\"goods\":9,"
				+ "\"result\":[{\"title\":\"小白菜\",\"price\":2.5},{\"title\":\"上海青\",\"price\":3}]}}");
		Page page = (Page) got.get(0);
		assertEquals(2, page.items.size());
		assertEquals("上海青", page.items.get(1).title);
		assertEquals(2.5, page.items.get(0).price, 0);
		assertEquals("ok", page.extra.info);
		assertEquals(3, page.extra.maxPage);
		assertEquals(9, page.extra.goods);
		assertEquals(7, page.extra.requestCode);
		assertTrue(page.extra.isPullDown);

		// With code 0 and an empty-string result, items stay null, but extra still carries the
		// code and info.
		listener().onSuccess(200, new Header[0], "{\"info\":\"无数据\",\"code\":0,\"data\":{\"last\":0,\"result\":\"\"}}");
		page = (Page) got.get(1);
		assertNull(page.items);
		assertEquals(0, page.extra.code);
		assertEquals("无数据", page.extra.info);
	}

	@Test
	public void failedRequestOrAReplyWithoutItsFieldsReachesTheListenerAsAFailure() {
		// A request for a file the server lacks reaches cb as the failure string.
		new AsyncHttpClient().get(Global.urlBase + "/upload/files/none.png", listener());
		waitFor(() -> got.size() == 1);
		assertEquals("请求失败", got.get(0));
		// A code-0 reply with no data field is treated the same way as a failed request.
		listener().onSuccess(200, new Header[0], "{\"info\":\"出错了\",\"code\":0}");
		assertEquals("请求失败", got.get(1));
	}
}
