/*
 * Creates files under a BelneNia folder on external storage, making the folder first when it is
 * missing.
 */
package com.BelneNia.UI;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的图片文件（裁剪后的头像等）
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/BelneNia";

	/**
	 * 在 SDPATH 下建立文件，例如 "/temp4.png"；目录不存在时先建目录
	 */
	public static File createFile(String fileName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// fileName is appended directly, so it must begin with a slash. An existing file is
		// returned as it is, and a failed create still returns the File object.
		File file = new File(SDPATH + fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
