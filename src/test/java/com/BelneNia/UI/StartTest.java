/*
 * Runs the launch chain as Robolectric activities. The manifest's launch intent resolves to
 * ActSplashScreen, which starts DaoTime, which starts MainActivity, and each next activity is
 * built from the intent its predecessor started. The main screen shows a cart badge of 3 and
 * starts nothing further. Its window is then drawn with native graphics into
 * target/main-screen.png. offerUpgrade() puts a version on the server, waits for the splash's
 * VersionDialogFragment and taps one button. Upgrade downloads the APK to external storage, and
 * cancel goes on to DaoTime.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.BelneNia.ShopTestBase;
import com.BelneNia.UI.Update.VersionDialogFragment;
import com.example.belnenia.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start from the manifest's launcher: splash, update check, DaoTime, MainActivity. Also
 * the README's "run the app".
 */
public class StartTest extends ShopTestBase {

	/** Waits until the activity asks to start the next one, and hands that one over. */
	private Intent next(Activity from) {
		// peek leaves the intent in place for the get that follows. The wait covers a start that
		// happens only after the activity's own asynchronous work.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashGoesOnToTheMainScreenWithItsCartBadge() throws Exception {
		login("u1001");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.belnenia");
		// The package's launch intent has to point at the splash screen for the chain to begin
		// there.
		assertEquals(ActSplashScreen.class.getName(), launch.getComponent().getClassName());
		ActSplashScreen splash = Robolectric.buildActivity(ActSplashScreen.class, launch).setup().get();
		Intent toDao = next(splash);
		assertEquals(DaoTime.class.getName(), toDao.getComponent().getClassName());
		DaoTime dao = Robolectric.buildActivity(DaoTime.class, toDao).setup().get();
		Intent toMain = next(dao);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		TextView badge = main.findViewById(R.id.txt_numof);
		// Three cart items on the server show as badge text "3".
		waitFor(() -> "3".equals(badge.getText().toString()));
		assertEquals(View.VISIBLE, badge.getVisibility());
		// the warehouse is open: no area chooser
		assertNull(shadowOf(main).getNextStartedActivity());

		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the window must have non-zero width
		// and height here.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// try-with-resources closes the file even if compress throws. PNG is lossless, so the
		// quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** With this version on the server, the splash offers the upgrade: taps one of its buttons. */
	private ActSplashScreen offerUpgrade(String version, int button) {
		server.state().put("version", version);
		ActSplashScreen splash = Robolectric.setupActivity(ActSplashScreen.class);
		// The dialog is looked up through the activity's FragmentManager by the tag
		// "VersionDialogFragment".
		waitFor(() -> splash.getFragmentManager().findFragmentByTag("VersionDialogFragment") != null);
		VersionDialogFragment dialog = (VersionDialogFragment) splash.getFragmentManager()
				.findFragmentByTag("VersionDialogFragment");
		dialog.getDialog().findViewById(button).performClick();
		return splash;
	}

	@Test
	public void newerVersionOffersUpgradeThatDownloadsTheApk() {
		offerUpgrade("2.0", R.id.btn_upgrade);
		File apk = new File(Environment.getExternalStorageDirectory(), "download/vegetable.apk");
		// The download is complete when its length matches target/belnenia.ap_. The non-zero check
		// then rules out both files being absent, because File.length returns 0 for a missing
		// file.
		waitFor(() -> apk.length() == new File("target/belnenia.ap_").length());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void cancellingTheUpgradeGoesOn() {
		// a further part on the server's side is newer too
		ActSplashScreen splash = offerUpgrade("1.0.1", R.id.btn_cancel);
		// After cancel, the splash continues to DaoTime as it does without an offer.
		assertEquals(DaoTime.class.getName(), next(splash).getComponent().getClassName());
	}
}
