/*
 * Helpers for downloading an image into memory and naming its cache file.
 */
package com.torvolix.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载与缓存文件名
 */
public class imageUtil {

    /**
     * 缓存文件名：MD5 加 .dat 后缀
     */
    public static String appendDat(String md5Str) {
        return md5Str + ".dat";
    }

    /**
     * 下载图片，返回全部字节；HTTP 状态不是 200 时返回 null
     */
    public static byte[] getBytesFromUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect timeout is 10 seconds and read timeout 20 seconds, both given in milliseconds.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4096-byte chunks until the stream reports its end with -1, holding the
            // whole body in memory.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // Runs on every exit, including the early null return and thrown IO errors.
            conn.disconnect();
        }
    }

    public static Bitmap byteToBitmap(byte[] data) {
        // Returns whatever BitmapFactory decodes; data must not be null since its length is read.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
