/*
 * Shows a bottom popup over a CommonWeb screen with camera, gallery and cancel buttons, and starts
 * a camera capture that saves into a file. Each button first dismisses the popup. The camera
 * button hands off to the activity's own photo() method. The gallery button opens the system
 * picker, with its result returned to that activity. photo(Context) makes a timestamped JPEG path
 * under external storage, keeps it in path and photoUri, and asks the camera to write there.
 * mPopupWindow is the only shared UI state: a popup still open is dismissed before a new one is
 * built.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.belnenia.R;

import java.io.File;

public class PopupWindowAddPicture {
	
	/**
	 * Request codes that come back to the calling activity's onActivityResult. photo uses
	 * TAKE_PICTURE and the gallery button uses RESULT_LOAD_IMAGE, so the receiver must tell the
	 * two apart by these values.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
	private static final int SELECTIMG_SEARCH = 3;
	

	private Button mAddPictureBtn1;
	private Button mAddPictureBtn2;
	private Button mAddPictureBtn3;
	private android.view.Window win;
	/**
	 * path and photoUri both point at the file the camera is told to fill. They are set only in
	 * photo, just before the camera starts.
	 */
	private String path = "";
	private Uri photoUri;

	// 定义一个弹出窗体
	private PopupWindow mPopupWindow;

	public PopupWindowAddPicture(Window mwin) {
		this.win = mwin;
	}

	public void closepopupwindow() {
	}

	/**
	 * 初始化底部的弹出窗体
	 */
	public void initAddPicturePopuptWindow(final CommonWeb instance, View v) {
		View localView = LayoutInflater.from(instance).inflate(
				R.layout.popwindow_add_picture2, null);
		// Calling init again while a popup is still shown closes the old one first, so no more
		// than one stays on screen.
		if (this.mPopupWindow != null) {
			mPopupWindow.dismiss();
		}

		// The popup starts at size 0 by 0. Its real width and height are set below, before it is
		// shown.
		mPopupWindow = new PopupWindow(localView, 0, 0, true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				closepopupwindow();
			}
		});

		mPopupWindow.setOutsideTouchable(true);

		LinearLayout ll_viewArea = (LinearLayout) instance.findViewById(R.id.laytemp1);

		// The width copies the host's laytemp1 layout. This gives 0 if that layout has not been
		// measured yet.
		mPopupWindow.setWidth(ll_viewArea.getWidth());

		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A PopupWindow reacts to touches outside it only when it has a background, so an empty
		// BitmapDrawable is set alongside setOutsideTouchable.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.setFocusable(true);
		// Anchors the popup to the bottom of the window that holds v, with no offset.
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);


		localView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so it still reaches the buttons
				// inside the popup.
				return false;
			}
		});

		// 相机
		mAddPictureBtn1 = (Button) localView.findViewById(R.id.btn_camera);
		// 相册
		mAddPictureBtn2 = (Button) localView.findViewById(R.id.btn_gallery);
		// 取消
		mAddPictureBtn3 = (Button) localView.findViewById(R.id.btn_cancel);
		// 相机
		mAddPictureBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closepopupwindow();
				 // The popup is closed before the camera opens. The capture runs through the
				 // activity's photo(), not through photo(Context) in this class.
				 mPopupWindow.dismiss();
				 instance.photo();
			}
		});
		// 相册
		mAddPictureBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closepopupwindow();
				mPopupWindow.dismiss();
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The picked image returns to the activity with request code 1, and its content
				// URI is in the result data.
				instance.startActivityForResult(i, RESULT_LOAD_IMAGE);
			}
		});
		// 取消
		mAddPictureBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closepopupwindow();
				mPopupWindow.dismiss();
			}
		});

	}

	public void photo(Context context) {
		try {
			// 激活相机
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// 判断存储卡是否可以用，可用进行存储
			String state = Environment.getExternalStorageState();
			// Builds the target directory from the external storage root plus "/tempImage/",
			// creating it below if it is missing.
			String hfiDir = Environment.getExternalStorageDirectory().getPath()
					+ "/tempImage/";
			File photoFile = null;
			// photoFile stays null when storage is not mounted. In that case no intent is sent and
			// the method returns without any message.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File hfiFiledir = new File(hfiDir);
				if (!hfiFiledir.exists()) {
					hfiFiledir.mkdirs();
				}
				// The name is the current time in milliseconds, for example
				// tempImage/1234567890.JPEG, so each call gets a new file.
				photoFile = new File(hfiDir + System.currentTimeMillis() + ".JPEG");
			}
			if (photoFile != null) {
				path = photoFile.getPath();
				photoUri = Uri.fromFile(photoFile);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				((Activity) context).startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
			
		} catch (Exception e) {
			// Any failure is printed and swallowed, including a context that is not an Activity.
			// The camera is then simply not started.
			e.printStackTrace();
		}
	}

}
