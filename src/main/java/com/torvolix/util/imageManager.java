/*
 * Shows remote images in ImageViews through the shared Universal Image Loader singleton, using one
 * of two fixed option sets. Both cache in memory and on disk and decode to RGB_565, which uses
 * half the memory per pixel of ARGB_8888; they differ in placeholder drawable and scaling.
 */
package com.torvolix.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torvolix.R;

public class imageManager {
	/**
	 * Used by loadImage: one drawable is the placeholder while loading, for an empty URI and on
	 * failure, and EXACTLY scaling decodes to the target's size.
	 */
	private static DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.yudingmoren)
			.showImageForEmptyUri(R.drawable.yudingmoren)
			.showImageOnFail(R.drawable.yudingmoren).cacheInMemory(true)
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/**
	 * Used by loadPhotoImage; no scale type is set here, so the library default applies.
	 */
	private static DisplayImageOptions opts2 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.app_photo)
			.showImageForEmptyUri(R.drawable.app_photo)
			.showImageOnFail(R.drawable.app_photo).cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public static void loadImage(String url, ImageView view) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, new ImageViewAware(view), opts);
	}
	
	public static void loadPhotoImage(String url,ImageView view) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, new ImageViewAware(view), opts2);
	}
}
