/*
 * Loads list-row images in the background and reports back to an adapter by position. loadDrawable
 * checks the memory cache. On a miss it records the URL-derived key in the static mSearchFile set
 * and starts a RetrievalFile thread. That thread looks for a file named with the key in the
 * external cache directory, or else hands off to an ImageDownload thread. Either thread stores the
 * bitmap in imageCache and posts a message to handler. The handler removes the key from the
 * pending set and calls the callback, and the caller then fetches the drawable from the cache.
 */
package com.torvolix.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

/**
 * listView异步加载图片类！
 */
public class adapterAsyncImageLoader {
    private static String TAG = "AdapterAsyncImageLoader";
    private Context mContext;
    private AdapterAsyncImageLoaderCallback mCallback = null;
    /**
     * Static, so it is shared by every loader instance. A key stays here from the moment
     * loadDrawable starts a lookup until handleMessage removes it. While it is present, further
     * loadDrawable calls for the same URL start no new thread.
     */
    private static HashSet<String> mSearchFile = new HashSet<String>();

    public adapterAsyncImageLoader(Context context, AdapterAsyncImageLoaderCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * Gets the row position and URL once an image should be in the memory cache. The bitmap itself
     * is not passed, so the implementer calls loadDrawable or loadDrawableCache again to obtain
     * it.
     */
    public interface AdapterAsyncImageLoaderCallback {
        void adapterAsyncImageLoaderCallback(int position, String imageUrl);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this loader. That
     * thread must have a Looper, and handleMessage and the callback run on it.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String[] obj = (String[]) msg.obj;
            final String imageUrl = obj[0];
            // obj[1] carries the position as text, so position 7 travels as "7" and is parsed back
            // to 7 here.
            final int position = Integer.valueOf(obj[1]);

            final String urlMd5 = imageUtil.appendDat(md5.toMD5(imageUrl));
            mSearchFile.remove(urlMd5); //原来的下载队列中，去除此已完毕的图片。

            // The bitmap is re-read from the cache rather than carried in the message. A null here
            // means nothing was stored for the key, as on the failure paths, or its soft reference
            // has been cleared.
            Bitmap bitmap = imageCache.get(urlMd5);
            if (bitmap != null && mCallback != null) {
                mCallback.adapterAsyncImageLoaderCallback(position, imageUrl);
            } else {
                logUtil.e(TAG, "Handler线程读取图片 错误！！！");
            }
        }
    };

    /**
     * @param imageUrl 图片地址
     * @param position listView item标识
     * @return null 代表没有倒数缓存中。
     * @method 传入图片 URL、position 返回 drawable 或 null 如果没有drawable，文件系统及网络下载完读取文件失败
     */
    public Drawable loadDrawable(final String imageUrl, final int position) {
        logUtil.i(TAG, "\ufffd?\ufffd\ufffd\u8bfb\u53d6 imageUrl=" + imageUrl);
        String urlMd5 = imageUtil.appendDat(md5.toMD5(imageUrl));
        logUtil.i(TAG, "MD5=" + urlMd5);
        // A cache hit returns at once and starts no thread. On a miss the method returns null, and
        // the image arrives later through the callback.
        Drawable drawable = loadDrawableMD5Cache(urlMd5);

        if (drawable == null) {
            //缓存中没有此MD5对应的图片！
            if (!mSearchFile.contains(urlMd5)) {
                //mSearchFile没有这个urlMD5表示还没开始搜索（无论是本地搜索或在线下载）
                mSearchFile.add(urlMd5);
                new RetrievalFile(position, imageUrl).start();
            }
            return null;
        } else {
            return drawable;
        }
    }

    /**
     * @method 查询此图片是否存在于内存缓存中。
     */
    public Drawable loadDrawableCache(final String imageUrl) {
        // Memory-only lookup: unlike loadDrawable it never starts a file search or download.
        String urlMd5 = imageUtil.appendDat(md5.toMD5(imageUrl));
        return loadDrawableMD5Cache(urlMd5);
    }

    /**
     * @method 判断MD5是否存在于缓存中。
     */
    private Drawable loadDrawableMD5Cache(final String imageUrlMd5) {
        // containsKey is false both for a missing key and for a cleared soft reference, so either
        // case falls through to null.
        if (imageCache.containsKey(imageUrlMd5)) {
            Bitmap bitmap = imageCache.get(imageUrlMd5);
            if (bitmap != null && mCallback != null) {
                logUtil.i(TAG, "\u5df2\u83b7\u53d6\u7f13\u5b58\u4e2d\u7684\u56fe\ufffd?" + imageUrlMd5);

                // Each hit wraps the same cached Bitmap in a new BitmapDrawable.
                return new BitmapDrawable(bitmap);
            } else {
                logUtil.i(TAG, "\u672a\u83b7\u5f97\u7f13\u5b58\u4e2d\u7684\u56fe\ufffd?" + imageUrlMd5);
            }
        }
        return null;
    }


    /**
     * @class 根据URL地址去文件系统查询读取 图片 如果返回null 则到网络上下载
     */
    private class RetrievalFile extends Thread {
        private int mIndex;
        private String mImageUrl;

        public RetrievalFile(int index, String imageUrl) {
            mIndex = index;
            mImageUrl = imageUrl;
        }

        /**
         * Runs off the UI thread. With no Context nothing is loaded and no callback fires.
         */
        @Override
        public void run() {
            /**
             * @method mContext !=null 为避免由于未设置Context而出现异常情况！
             */
            if (mContext != null) {
                File file = mContext.getExternalCacheDir();
                if (file != null) {
                    File[] files = file.listFiles();
                    String urlMd5 = imageUtil.appendDat(md5.toMD5(mImageUrl));
                    boolean findFileFlag = false;

                    // Compares each entry's name with the key. The first match is decoded and
                    // stops the loop, and no match leads to a network download.
                    for (int i = 0; i < files.length; i++) {
                        if (urlMd5.equals(files[i].getName())) {
                            findFileFlag = true;
                            logUtil.i(TAG, "找的此文件，加载到内存中。。。");
                            Bitmap bm = BitmapFactory.decodeFile(file.getPath() + "/" + urlMd5);
                            // imageCache.put ignores a null bitmap. A file that fails to decode
                            // still sends the message, but the handler then finds nothing and logs
                            // instead of calling back.
                            imageCache.put(urlMd5, bm);
                            String[] obj = {mImageUrl,
                                    String.valueOf(mIndex)};
                            Message message = handler.obtainMessage(0, obj);
                            handler.sendMessage(message);
                            //Drawable返回到handler中！
                            break;
                        }
                    }
                    if (findFileFlag == false) {
                        //没找到，到网络上下载
                        new ImageDownload(mIndex, mImageUrl).start();
                    }
                } else {
                    // getExternalCacheDir returns null when external storage is unavailable, so
                    // the disk lookup is skipped and the image is fetched from the network.
                    new ImageDownload(mIndex, mImageUrl).start();
                }
            } else {
                // Lets the handler clear the pending key so a later call can try again.
                handler.sendMessage(handler.obtainMessage(0, new String[]{mImageUrl, String.valueOf(mIndex)}));
            }
        }
    }

    /**
     * @class 图片下载线程
     */
    class ImageDownload extends Thread {
        private int mIndex;
        private String mImageUrl;

        public ImageDownload(int index, String imageUrl) {
            mIndex = index;
            mImageUrl = imageUrl;
        }

        @Override
        public void run() {
            String urlMd5 = imageUtil.appendDat(md5.toMD5(mImageUrl));
            logUtil.i(TAG, "\ufffd?\ufffd\ufffd\u4e0b\u8f7d: " + mImageUrl);
            boolean sent = false;
            try {
                byte[] data = imageUtil.getBytesFromUrl(mImageUrl);
                // Null or empty data is only logged, so that row gets no callback.
                if (data != null && data.length >= 1) {
                    Bitmap bitmap = imageUtil.byteToBitmap(data);
                    //存放至内存中
                    imageCache.put(urlMd5, bitmap);
                    String[] obj = {mImageUrl,
                            String.valueOf(mIndex)};
                    Message message = handler.obtainMessage(0, obj);
                    // The message goes out before the file write, so the row can update without
                    // waiting for disk.
                    handler.sendMessage(message);
                    // Stays true even if the write below throws, so the handler never receives a
                    // second message for this download.
                    sent = true;


                    //以下是存放到文件系统中
                    if (mContext != null) {
                        File file = mContext.getExternalCacheDir();
                        // The file name equals the key, matching the name RetrievalFile searches
                        // for, so later loads find it on disk instead of downloading.
                        File bitmapfile = new File(file.getAbsoluteFile() + "/" + urlMd5);

                        bitmapfile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(bitmapfile);
                        // Writes the raw downloaded bytes, not a re-encoded bitmap.
                        fos.write(data);
                        fos.flush();
                        fos.close();
                    }
                } else {
                    logUtil.e(TAG, "\u65e0\u6cd5\u4e0b\u8f7d\u6b64\u56fe\ufffd? " + mImageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!sent) {
                // Lets the handler clear the pending key so a later call can try again.
                handler.sendMessage(handler.obtainMessage(0, new String[]{mImageUrl, String.valueOf(mIndex)}));
            }
        }
    }

}
