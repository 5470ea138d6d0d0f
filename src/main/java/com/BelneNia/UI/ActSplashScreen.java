/*
 * Splash screen that, on every resume, asks ApkAutoUpdate for an update check and passes itself as
 * the UpdateResult callback, whose isNeed decides what happens next. With no update needed, Start2
 * waits 500 ms, opens DaoTime and finishes. Otherwise a dialog appears whose two buttons either
 * start the update or continue with Start2.
 */
package com.BelneNia.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.BelneNia.UI.Update.ApkAutoUpdate;
import com.BelneNia.UI.Update.UpdateResult;
import com.BelneNia.UI.Update.VersionDialogFragment;
import com.example.belnenia.R;

public class ActSplashScreen extends Activity implements UpdateResult {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shan);
	}

	public void Start2() {
		// Posted to the main-thread looper, so the switch happens 500 ms later on the UI thread.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mIntent = new Intent(ActSplashScreen.this, DaoTime.class);
				ActSplashScreen.this.startActivity(mIntent);
				// Finishing removes the splash from the back stack.
				ActSplashScreen.this.finish();
				ActSplashScreen.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		}, 500);

	}
	@Override
	public void onResume() {
		super.onResume();
		 new ApkAutoUpdate(this).checkForUpdate(this);
	}
	@SuppressLint("NewApi")
	@Override
	public boolean isNeed(boolean is_need) {
		 if (! is_need)
			 Start2();
		 else {
			 final VersionDialogFragment mdf = new VersionDialogFragment();
			 FragmentManager fragmentManager = getFragmentManager();
			 mdf.show(fragmentManager, new View.OnClickListener() {
			     @Override
			     public void onClick(View v) {
			    	 mdf.dismiss();
			    	 new ApkAutoUpdate(ActSplashScreen.this).goUpdate(ActSplashScreen.this);
			     }
			 }, new View.OnClickListener() {
			     @Override
			     public void onClick(View v) {
			    	 mdf.dismiss();
			    	 Start2();
			     }
			 });
			 // Not cancelable, so the dialog can only be left through one of its two buttons.
			 mdf.setCancelable(false);
		 }
		 return false;
	}
}
