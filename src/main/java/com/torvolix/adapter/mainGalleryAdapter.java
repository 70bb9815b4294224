/*
 * Supplies an image carousel whose row count is inflated so the strip seems to scroll without end.
 * Each row inflates the shared gallery item layout once and reuses it through a holder tag. Each
 * row loads the image URL of the list entry at position modulo list size through the Universal
 * Image Loader singleton. setData swaps the list reference without notifying, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.model.homeUtil;

import java.util.ArrayList;
import java.util.List;

public class mainGalleryAdapter extends BaseAdapter {
    private Context context;
    private List<homeUtil> image_List;
    /**
     * Shows the same drawable while loading, for an empty URI and on failure, and caches in memory
     * and on disk; RGB_565 stores two bytes per pixel and no alpha.
     */
    private DisplayImageOptions opts = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.yiriyou)
            .showImageForEmptyUri(R.drawable.yiriyou)
            .showImageOnFail(R.drawable.yiriyou)
            .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    public mainGalleryAdapter(Context ctx) {
        context = ctx;
        image_List = new ArrayList<homeUtil>();
    }

    @Override
    public int getCount() {
        // Exactly one image gives one row so a lone picture cannot scroll. Any other size,
        // including zero, gives Integer.MAX_VALUE rows.
        return image_List.size() != 1 ? Integer.MAX_VALUE : 1; // 为了方便无限滚动,使用Interger最大值
    }

    @Override
    public homeUtil getItem(int position) {
        // Wraps the position onto the real list, e.g. three images and position 7 give 7 % 3 = 1,
        // the second image.
        return image_List.get(position % image_List.size());
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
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
        // Skipping the load on an empty list avoids a modulo by zero; the recycled view keeps
        // whatever it last showed.
        if (image_List.size()!=0) {
            ImageLoader.getInstance().displayImage(
                    image_List.get(position % image_List.size()).getImageUrl(),viewHodler.imageView,opts);
            viewHodler.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return convertView;
    }

    public void setData(List<homeUtil> list) {
        image_List = list;
    }
    public List<homeUtil> getData(){return image_List;}

    private class ViewHodler {
        ImageView imageView;
    }

}
