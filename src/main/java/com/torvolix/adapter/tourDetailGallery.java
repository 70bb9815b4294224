/*
 * Feeds a tour detail image carousel that reports Integer.MAX_VALUE rows so it can be scrolled
 * endlessly. Each row reuses the shared gallery item layout through a holder tag. Each row shows
 * the image URL of entry position modulo list size, loaded by the Universal Image Loader singleton
 * with a placeholder drawable for loading, empty URIs and failures. setData swaps the list without
 * notifying, so the caller triggers the redraw.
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
import com.torvolix.model.tourImage;

import java.util.ArrayList;
import java.util.List;

public class tourDetailGallery extends BaseAdapter {
    private Context context;
    private List<tourImage> image_List;
    private DisplayImageOptions opts = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.yiriyou)
            .showImageForEmptyUri(R.drawable.yiriyou)
            .showImageOnFail(R.drawable.yiriyou).cacheInMemory()
            .cacheOnDisc().build();
    public tourDetailGallery(Context ctx) {
        context = ctx;
        image_List = new ArrayList<tourImage>();
    }

    @Override
    public int getCount() {
        // Unlike the main gallery there is no single-image case, so even one picture repeats
        // endlessly.
        return Integer.MAX_VALUE; // 为了方便无限滚动,使用Interger最大值
    }

    /**
     * The position is used as given, without wrapping onto the list.
     */
    @Override
    public tourImage getItem(int position) {
        return image_List.get(position );
    }

    @Override
    public long getItemId(int position) {
        // All rows share id 0.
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
        // An empty list leaves the view untouched, which keeps the modulo below from dividing by
        // zero.
        if (image_List.size()!=0) {
            // Wraps the huge position onto the real list, e.g. four images and position 10 give 10
            // % 4 = 2, the third image.
            ImageLoader.getInstance().displayImage(
                    image_List.get(position % image_List.size()).getUrl(),
                    viewHodler.imageView,
                    opts);
            viewHodler.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return convertView;
    }

    public void setData(List<tourImage> list) {
        image_List = list;
    }
    public List<tourImage> getData(){return image_List;}

    private class ViewHodler {
        ImageView imageView;
    }
}
