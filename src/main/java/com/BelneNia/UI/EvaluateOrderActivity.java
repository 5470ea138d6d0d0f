/*
 * Evaluation screen whose camera image opens the add-picture popup from the PopupWindow package.
 * photo() starts the camera, writing into a new millisecond-named JPEG under tempImage on external
 * storage, and records that file in path and photoUri.
 */
package com.BelneNia.UI;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.belnenia.R;

import java.io.File;

public class EvaluateOrderActivity extends Activity implements View.OnClickListener {

	private final static int TAKE_PICTURE = 0;
	private static final int RESULT_LOAD_IMAGE = 1;
	private static final int CUT_PHOTO_REQUEST_CODE = 2;
    private static final int SELECTIMG_SEARCH = 3;
	private String path = "";
	private Uri photoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_order);
		
		((TextView) findViewById(R.id.top_title)).setText("评价商品");
		IniView();
	}

	private void IniView() {

		findViewById(R.id.camera_img).setOnClickListener(this);
	}
	//拍照获取图片下面是检查内存卡的
	public void photo() {
			try {
				// 照相
				Intent openCameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 内存卡的状态
				String sdcardState = Environment.getExternalStorageState();
				String sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				// Stays null when storage is not mounted, and then the camera is not started.
				File file = null;
				// 判断内存卡的状态
				if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
					// 获取SD卡目录
					File fileDir = new File(sdcardPathDir);
					if (!fileDir.exists()) {
						// 创建
						fileDir.mkdirs();
					}
					// 给目标文件一个名字
					file = new File(sdcardPathDir + System.currentTimeMillis()
							+ ".JPEG");
				}

				if (file != null) {
					// 记录文件路径
					path = file.getPath();
					// 把文件封装成Uri
					photoUri = Uri.fromFile(file);
					// 调用相机
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(openCameraIntent, TAKE_PICTURE);

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.camera_img:
			// Fully qualified because this PopupWindowAddPicture, from the PopupWindow package,
			// differs from the one in this package that CommonWeb builds with a Window.
			com.BelneNia.PopupWindow.PopupWindowAddPicture mPop = new com.BelneNia.PopupWindow.PopupWindowAddPicture();
			mPop.initAddPicturePopuptWindow(this, v);
			break;

		default:
			break;
		}
	}
}
