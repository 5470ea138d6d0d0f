/*
 * Drives PhoneLoginActivity through quick login by SMS code. The code button changes colour and
 * works only once the phone field holds eleven digits, and a valid number makes the server issue a
 * code. The button then counts down, disabled, until 61 s of looper time bring back a re-send
 * label. Entering the issued code turns the login button red, and logging in stores u1001 in both
 * Global and HttpEngineMe. A wrong code shows the server's error and leaves the stored user id
 * empty. background() reports which drawable resource a view's background came from, so the
 * asserts compare R.drawable ids.
 */
package com.BelneNia.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.BelneNia.ShopTestBase;
import com.BelneNia.engine.HttpEngineMe;
import com.BelneNia.global.Global;
import com.DorreTor.MainApp;
import com.example.belnenia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Quick login by phone: button states, the SMS code with its countdown, login. */
public class PhoneLoginActivityTest extends ShopTestBase {
	private static final String PHONE = "13800000001";

	private PhoneLoginActivity a;

	private EditText edit(int id) { return a.findViewById(id); }

	private Button button(int id) { return a.findViewById(id); }

	private int background(int id) {
		// getCreatedFromResId gives the resource id that the background drawable was inflated
		// from.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void codeCountsDownAndLogsTheUserIn() {
		a = Robolectric.setupActivity(PhoneLoginActivity.class);
		Button code = button(R.id.get_verify_code_btn);
		// ten digits: the code button stays grey and sends nothing
		edit(R.id.phone_et).setText(PHONE.substring(1));
		assertEquals(Color.LTGRAY, code.getCurrentTextColor());
		code.performClick();
		// Half a second of looper time would let any request from the click get out before the
		// check that none reached the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(server.lastCode(PHONE.substring(1)));
		// With neither a valid phone nor a code, the login button keeps the grey fill.
		assertEquals(R.drawable.circular_bead_grey_fill, background(R.id.login_btn));

		edit(R.id.phone_et).setText(PHONE);
		// The eleventh digit turns the code text white and its layout red.
		assertEquals(Color.WHITE, code.getCurrentTextColor());
		assertEquals(R.drawable.circular_bead_red_fill, background(R.id.get_verify_code_lay));
		code.performClick();
		waitFor(() -> server.lastCode(PHONE) != null);
		// During the countdown the button is disabled and its text ends with the seconds unit.
		assertFalse(code.isEnabled());
		assertTrue(code.getText().toString().endsWith("秒"));
		// Advancing the main looper past 61 s runs the countdown to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", code.getText().toString());
		assertTrue(code.isEnabled());

		edit(R.id.verify_code_et).setText(server.lastCode(PHONE));
		assertEquals(R.drawable.circular_bead_red_fill, background(R.id.login_btn));
		button(R.id.login_btn).performClick();
		waitFor(a::isFinishing);
		// The server maps this phone to u1001, and both the saved user id and the engine's user id
		// now hold it.
		assertEquals("u1001", Global.GetUserId(MainApp.context()));
		assertEquals("u1001", HttpEngineMe.getInstance().getUserid());
	}

	@Test
	public void wrongCodeShowsTheServersError() {
		a = Robolectric.setupActivity(PhoneLoginActivity.class);
		edit(R.id.phone_et).setText(PHONE);
		button(R.id.get_verify_code_btn).performClick();
		waitFor(() -> server.lastCode(PHONE) != null);
		// The "x" prefix keeps the code non-empty but makes it differ from the one the server
		// issued.
		edit(R.id.verify_code_et).setText("x" + server.lastCode(PHONE));
		button(R.id.login_btn).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// A failed login stores nothing, so GetUserId still returns the empty string.
		assertEquals("", Global.GetUserId(MainApp.context()));
	}
}
