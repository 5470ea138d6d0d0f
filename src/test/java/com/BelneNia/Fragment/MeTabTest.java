/*
 * Tests of the Me tab. me() opens the tab for a user and waits until the name text arrives. The
 * tests then check the profile text, the page each entry opens, the call entry's permission flow
 * and the re-login reply.
 */
package com.BelneNia.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.global.Global;
import com.example.belnenia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The Me tab (Fragment5). */
public class MeTabTest extends TabTestBase {

	private TextView me(String user) {
		open(user, R.id.my_f5);
		TextView name = main.findViewById(R.id.name_tv);
		// The name is filled from a server reply, so an empty text means it has not arrived yet.
		waitFor(() -> name.getText().length() > 0);
		return name;
	}

	@Test
	public void profileAndPhotoShowAndEachEntryOpensItsPage() {
		// The photo is set on the server's user before opening, so the profile reply carries it.
		user("u1001").put("photo", "green.png");
		assertEquals("张三\n13800000001", me("u1001").getText().toString());
		ImageView photo = main.findViewById(R.id.personal_information_img);
		waitFor(() -> photo.getDrawable() != null);

		// ids and pages are parallel: ids[i] must open pages[i], e.g. btn12 opens
		// myorder_qian.html?key=both and btn32 opens set.html.
		int[] ids = { R.id.personal_information_img, R.id.imageView4, R.id.imageView6, R.id.btn11, R.id.btn12,
				R.id.btn13, R.id.btn14, R.id.btn15, R.id.btn21, R.id.btn22, R.id.btn23, R.id.btn24, R.id.btn25,
				R.id.btn31, R.id.btn32 };
		String[] pages = { "my.html", "msg.html", "my.html", "myorder.html?key=ing", "myorder_qian.html?key=both",
				"myorder.html?key=both", "myorder.html?key=pre", "evaluate-center.html", "myshop.html",
				"mymoney.html", "myjifen.html", "coupon.html", "myfav.html", "myfapiao.html", "set.html" };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(pages[i], opened());
		}
	}

	@Test
	public void callEntryDialsOnceCallPhoneIsGranted() {
		me("u1001");
		// Without CALL_PHONE the tap starts nothing and asks for that permission instead.
		main.findViewById(R.id.btn33).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// The grant is recorded in the shadow before the callback, so the call started from it is
		// allowed; it dials tel:4008001001.
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001001", call.getDataString());
	}

	@Test
	public void reLoginReplyClearsTheUserAndOpensTheLoginPage() {
		// u9999's profile request gets a re-login reply, which must open login.html and clear the
		// user id both in stored settings and in HttpEngineMe.
		open("u9999", R.id.my_f5);
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("login.html", opened());
		assertEquals("", Global.GetUserId(main));
		assertEquals("", HttpEngineMe.getInstance().getUserid());
	}
}
