/*
 * Process-wide memory cache that maps a URL-derived key to a Bitmap held through a SoftReference,
 * so the garbage collector may clear entries under memory pressure. put is synchronized, while get
 * and containsKey are not.
 */
package com.torvolix.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 内部缓存类
 */

public class imageCache {
    // 使用hashMap保存缓存的内容
    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    //存放数据
    public synchronized static void put(String imageUrlMd5, Bitmap bitmap) {
        if (imageUrlMd5 != null && bitmap != null)
            imageCache.put(imageUrlMd5, new SoftReference<Bitmap>(bitmap));
    }

    //获取值
    public static Bitmap get(String imageUrlMd5) {
        SoftReference<Bitmap> sr = imageCache.get(imageUrlMd5);
        if (sr == null) {
            return null;
        } else {
            return sr.get();
        }
    }

    //是否存在
    public static boolean containsKey(String imageUrlMd5) {
        SoftReference<Bitmap> sr = imageCache.get(imageUrlMd5);
        // A key whose bitmap has been cleared still sits in the map but reports false here.
        return (sr != null && sr.get() != null);
    }
}
