/*
 * Writes a bitmap as JPEG at quality 90 into the yylt folder on external storage, creating the
 * folder if needed; write errors are only logged.
 */
package com.torvolix.util.ma;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片保存到 SD 卡的 yylt 目录
 */
public class FileUtils {

	/**
	 * Resolved once, when the class loads.
	 */
	private static final String SDPATH = Environment.getExternalStorageDirectory() + "/yylt/";

	/**
	 * 保存为 SDPATH/<picName>.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An existing file with the same name is overwritten.
		File f = new File(dir, picName + ".JPEG");
		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
