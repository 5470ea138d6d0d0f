package com.BelneNia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
		server.stop();
	}

	/**
	 * Runs the main looper, where the server's replies arrive, and its clock (for delayed posts) until
	 * done holds (10 s at most).
	 */
	protected static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (done.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Stores the user as the login page does and lets the engine pick it up. */
	protected static void login(String userId) {
		Global.SaveData(MainApp.context(), "userId", userId);
		HttpEngineMe.getInstance().refreshUser();
	}
}
