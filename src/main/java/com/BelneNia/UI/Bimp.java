/*
 * Decodes an image file at a path into a Bitmap, and the finally block closes the stream whether
 * decoding succeeds or not.
 */
package com.BelneNia.UI;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Bimp {

	/**
	 * 读取本地图片；文件不存在时返回 null
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			// decodeStream returns null when the bytes do not form a decodable image, so callers
			// get null both for a missing file and for unreadable data.
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
