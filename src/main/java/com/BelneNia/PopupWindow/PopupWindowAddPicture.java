/*
 * Offers a bottom popup with camera, gallery and cancel buttons for adding a picture while rating
 * an order. initAddPicturePopuptWindow builds and shows the window and wires the buttons. Camera
 * hands off to the activity's own photo(), and gallery starts a picker whose result returns to the
 * activity under RESULT_LOAD_IMAGE. photo(Context) is a separate helper that starts the system
 * camera writing into a timestamped file on external storage, keeping that file's path and Uri in
 * fields.
 */
package com.BelneNia.PopupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.BelneNia.UI.EvaluateOrderActivity;
import com.example.belnenia.R;

import java.io.File;

/**
 * 评价订单时选择图片来源（拍照或相册）的弹出窗口
 */
public class PopupWindowAddPicture{
	private PopupWindow mPopupWindow;
	private final static int TAKE_PICTURE = 0;
	private final static int CUT_PHOTO_REQUEST_CODE = 2;
	private final static int RESULT_LOAD_IMAGE = 1;
	private final static int SELECTIMG_SEARCH = 3;
	
	private Uri photoUri;
	
	private Button mAddPictureBtn1;
	private Button mAddPictureBtn2;
	private Button mAddPictureBtn3;	
	
	private String path = "";

	public void initAddPicturePopuptWindow(final EvaluateOrderActivity context, View v) {
		// 获取选择图片弹窗的视图
		View customView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_add_picture, null);

		// An earlier window still held in the field is closed before the field is replaced.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
		
		mPopupWindow = new PopupWindow(customView, 0, 0, true);
		mPopupWindow.setOutsideTouchable(true);

		LinearLayout ll_viewArea = (LinearLayout) context
				.findViewById(R.id.laytemp1);
		// The width follows the activity's laytemp1 layout, so the buttons span that area.
		mPopupWindow.setWidth(ll_viewArea.getWidth());
		mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
				
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		customView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}

		});
		mAddPictureBtn1 = (Button) customView.findViewById(R.id.btn_camera);
		mAddPictureBtn2 = (Button) customView.findViewById(R.id.btn_gallery);
		mAddPictureBtn3 = (Button) customView.findViewById(R.id.btn_cancel);
		// Each button dismisses the popup before acting. This one calls the activity's photo(),
		// not the photo(Context) below.
		mAddPictureBtn1.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mPopupWindow.dismiss();
				context.photo();
			}});
		mAddPictureBtn2.setOnClickListener(new OnClickListener() {  
		      
            @Override  
            public void onClick(View arg0) {  
            	mPopupWindow.dismiss();
                // Picks from external image media; the chosen image's Uri arrives in the
                // activity's onActivityResult under request code 1.
                Intent i = new Intent(Intent.ACTION_PICK, Images.Media.EXTERNAL_CONTENT_URI);  
                context.startActivityForResult(i, RESULT_LOAD_IMAGE);  
            }  
        });
		mAddPictureBtn3.setOnClickListener(new OnClickListener() {  
		      
            @Override  
            public void onClick(View arg0) {  
                mPopupWindow.dismiss();  
            }  
        });
	}
	
	/**
	 * 调用系统相机拍照
	 * 
	 * @param context
	 */
	public void photo(Context context) {
		try {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			String sdcardState = Environment.getExternalStorageState();
			// Target folder tempImage at the external storage root; the trailing slash lets a file
			// name be appended directly.
			String sdcardPathDir = Environment.getExternalStorageDirectory()
					.getPath() + "/tempImage/";
			File file = null;
			// When storage is not mounted, file stays null and the camera is never started, with
			// no message to the user.
			if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
				// 有sd卡，确保tempImage文件夹存在
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// 以当前时间命名的图片文件
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".JPEG");
			}
			// Only with a target file: path and photoUri keep it, and EXTRA_OUTPUT makes the
			// camera write the full image there. The cast requires an Activity context; any
			// exception is caught and printed below.
			if (file != null) {
				this.path = file.getPath();
				photoUri = Uri.fromFile(file);
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				((Activity) context).startActivityForResult(openCameraIntent, TAKE_PICTURE);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
}
