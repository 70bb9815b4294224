/*
 * Feeds images to a view that appears to scroll forever: getCount reports Integer.MAX_VALUE and
 * getView maps each position back onto the image list with a modulo. Images load through the
 * shared Universal Image Loader, with one placeholder drawable used while loading, for an empty
 * URL and on failure, and are cached in memory and on disk. setData replaces the list by reference
 * and sends no change notification.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.model.hotelInfoImage;

import java.util.ArrayList;
import java.util.List;

public class hotelDetailsGalleryAdapter extends BaseAdapter {
	/**
	 * Static, so every instance of this adapter shares the same display options.
	 */
	private static DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.yudinglunbomoren)
			.showImageForEmptyUri(R.drawable.yudinglunbomoren)
			.showImageOnFail(R.drawable.yudinglunbomoren).cacheInMemory()
			.cacheOnDisc().build();
	private Context context;
	private List<hotelInfoImage> image_List;

	public hotelDetailsGalleryAdapter(Context context) {
		this.context = context;
		image_List = new ArrayList<hotelInfoImage>();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Uses the raw position with no modulo, unlike getView, so it is valid only for positions
		// below the list size.
		return image_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHodler holder = null;
		// The layout is inflated only when no recycled view is offered; after that, the ImageView
		// is found again through the holder stored as the view's tag.
		if (null == convertView) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotel_details_gallery_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.detailItemIamge);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		// With no images, the view is returned without starting a load; with 3 images, position 7
		// shows image 7 % 3 = 1.
		if (!(image_List.size() == 0)) {
			ImageLoader.getInstance().displayImage(
					image_List.get(position % image_List.size())
							.getImageUrl(), holder.imageView, opts);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		return convertView;
	}

	public void setData(List<hotelInfoImage> image_List) {
		this.image_List = image_List;
	}

	public List<hotelInfoImage> getData() {
		return image_List;
	}

	private class ViewHodler {
		ImageView imageView;
	}
}
