/*
 * Backs a tour information image carousel that reports Integer.MAX_VALUE rows so it can be
 * scrolled endlessly. Each row reuses the shared gallery item layout through a holder tag. Each
 * row loads the image URL of the entry at position modulo list size with the Universal Image
 * Loader singleton, using a tour placeholder drawable. setData swaps the list and clean empties it
 * in place; neither notifies the view.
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
import com.torvolix.model.tourInfoImage;

import java.util.ArrayList;
import java.util.List;

public class tourGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<tourInfoImage> imageList;
    private DisplayImageOptions opts = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tourlunbomoren)
            .showImageForEmptyUri(R.drawable.tourlunbomoren)
            .showImageOnFail(R.drawable.tourlunbomoren).cacheInMemory()
            .cacheOnDisc().build();
    public tourGalleryAdapter(Context ctx) {
        context = ctx;
        imageList = new ArrayList<tourInfoImage>();
    }

	/**
	 * Clears the current list object in place, so a list passed to setData is emptied for its
	 * other holders too.
	 */
	public void clean() {
		if (imageList != null) {
			imageList.clear();
		}
	}

    @Override
    public int getCount() {
        // The count stays Integer.MAX_VALUE even when the list is empty; getView copes by skipping
        // the load.
        return Integer.MAX_VALUE; // 为了方便无限滚动,使用Interger最大值
    }

    @Override
    public tourInfoImage getItem(int position) {
        // Reads the list at the raw position, without the modulo that getView applies.
        return imageList.get(position );
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.onedaytour_galleryitem, null);
            viewHodler.imageView = (ImageView) convertView.findViewById(R.id.gallery_iamge);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // With no images the recycled view keeps what it showed before, and the modulo by zero
        // below is avoided.
        if (imageList.size()!=0) {
            // Position modulo size picks the image, e.g. five images and position 12 give 12 % 5 =
            // 2, the third image.
            ImageLoader.getInstance().displayImage(
                    imageList.get(position % imageList.size()).getImageUrl(),
                    viewHodler.imageView,
                    opts);
            viewHodler.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return convertView;
    }

    public void setData(List<tourInfoImage> list) {

        imageList = list;
    }
    public List<tourInfoImage> getData(){return imageList;}

    private class ViewHodler {
        ImageView imageView;
    }
}
