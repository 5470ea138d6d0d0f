package com.BelneNia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.global.Global;
import com.DorreTor.MainApp;

import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * Each test gets the app as the manifest starts it and a fresh stand-in shop server on the port
 * of Global's address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start(URI.create(Global.urlBase).getPort());
		// the engine is one for the whole run: let it read this test's (empty) user and warehouse
		HttpEngineMe.getInstance().refreshUser();
		HttpEngineMe.getInstance().refresh_deport();
	}

	@After
	public void stopServer() {
		// a request still going (or retrying) must not reach the next test's server
		HttpEngineMe.getInstance().cancelAllRequest(true);
		server.stop();
	}

	/**
	 * Runs the main looper, where the server's replies arrive, and its clock (for delayed posts) until
	 * done holds (10 s at most), then a little longer, so that the replies still on their way land
	 * before the test's next tap.
	 */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			run(20);
		}
		for (int i = 0; i < 5; i++) run(20);
	}

	private static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try { Thread.sleep(millis); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	/** Stores the user as the login page does and lets the engine pick it up. */
	protected static void login(String userId) {
		Global.SaveData(MainApp.context(), "userId", userId);
		HttpEngineMe.getInstance().refreshUser();
	}

	/** A finger drag over the pull-to-refresh view: dy > 0 pulls down, dy < 0 pulls up. */
	protected static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
