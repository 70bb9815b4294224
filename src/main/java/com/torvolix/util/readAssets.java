/*
 * Reads a whole asset file into memory through a 4 KB buffer and decodes the bytes as UTF-8 only
 * after all of them are collected.
 */
package com.torvolix.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的文本文件
 */
public class readAssets {

	/**
	 * 以 UTF-8 读出整个文件，读取失败返回 null
	 */
	public static String getFromAssets(Context ctx, String fileName) {
		InputStream in = null;
		try {
			in = ctx.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// A single read may return fewer than 4096 bytes, so only len bytes are copied; -1
			// marks the end of the stream.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// in stays null if open threw, so close is skipped; a failure while closing is ignored
			// because the text is already built.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
