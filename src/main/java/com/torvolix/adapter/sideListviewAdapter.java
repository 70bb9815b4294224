/*
 * Fills a list of nearby tours with a title, a description, a distance in kilometres and an image.
 * Rows reuse a holder stored as the view tag. Images go through the Universal Image Loader
 * singleton with a placeholder drawable. setData swaps the list reference and clean empties it in
 * place; neither notifies the view. Binding a row also writes that row's tour type into the static
 * datas.tourType.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.image.adapterAsyncImageLoader;
import com.torvolix.model.mySideTour;

import java.util.ArrayList;
import java.util.List;

public class sideListviewAdapter extends BaseAdapter {
    private Context context;
    private List<mySideTour> listTour;
    private adapterAsyncImageLoader mImageLoader;
    /**
     * The same placeholder drawable is used as the stub, for an empty URI and on failure, with
     * memory and disk caching.
     */
    private DisplayImageOptions opts = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.shenbianmoren)
            .showImageForEmptyUri(R.drawable.shenbianmoren)
            .showImageOnFail(R.drawable.shenbianmoren).cacheInMemory()
            .cacheOnDisc().build();
    public sideListviewAdapter(Context ctx){
        context = ctx;
        listTour = new ArrayList<mySideTour>();
        mImageLoader = new adapterAsyncImageLoader(context, null);
    }

	public void clean() {
		listTour.clear();
	}

    @Override
    public int getCount() {

        return listTour.size();
    }

    @Override
    public mySideTour getItem(int position) {
        return listTour.get(position);
    }
    /**
     * The id comes from parsing the tour's id string as a long. An out-of-range position or an id
     * that fails to parse gives 0.
     */
    @Override
    public long getItemId(int position) {
        long itemId = 0;
        if (listTour!=null&&listTour.size()>position) {
            try {
                itemId = Long.parseLong(listTour.get(position).getId());
            } catch (Exception e) {
            }
        }
        return itemId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.side_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.sideImage = (ImageView) convertView.findViewById(R.id.sideImage);
            viewHolder.sideTitle = (TextView) convertView.findViewById(R.id.sideTitle);
            viewHolder.sideIntroduce = (TextView) convertView.findViewById(R.id.sideIntroduce);
            viewHolder.sideDistance = (TextView) convertView.findViewById(R.id.sideDistance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 获得当前信息
        mySideTour tour = getItem(position);
        // This is overwritten on every bind, so datas.tourType holds the type of whichever row was
        // bound last.
        datas.tourType = tour.getType();
        viewHolder.sideTitle.setText(tour.getName());
        viewHolder.sideIntroduce.setText(tour.getDesc());
        // The distance is divided by 1000.0 and cut to four characters at most, e.g. 1234 gives
        // "1.234" and 12345 gives "12.345", shown as "12.3".
        String distance = tour.getDistance()/1000.0+"";
        viewHolder.sideDistance.setText("距我"+distance.substring(0, Math.min(4, distance.length()))+"km");
        tour.getLongitude();
        tour.getLatitude();
        ImageLoader.getInstance().displayImage(tour.getImg(),viewHolder.sideImage,opts);
        return convertView;
    }

    public void setData(List<mySideTour> listTour) {
        this.listTour = listTour;
    }
    public List<mySideTour> getData(){return listTour;}

    private class ViewHolder {
        ImageView sideImage;
        TextView sideTitle;
        TextView sideIntroduce;
        TextView sideDistance;
    }
}
