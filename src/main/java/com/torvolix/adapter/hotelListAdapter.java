/*
 * Renders hotel search results: each row shows the name, a star rating or a type label, the price,
 * a distance or the address, Wi-Fi and parking icons, and a thumbnail. Rows are recycled through a
 * tagged ViewHolder, so each bind hides the stars and facility icons before showing the ones the
 * current hotel has. setData swaps the list by reference without notifying observers, while clean
 * empties it in place and does notify. getItemId gives the hotel id parsed as a number.
 */
package com.torvolix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvolix.R;
import com.torvolix.app;
import com.torvolix.image.adapterAsyncImageLoader;
import com.torvolix.model.hotel;

import java.util.ArrayList;
import java.util.List;

public class hotelListAdapter extends BaseAdapter {

	private List<hotel> listHotel;
	private Context context;
	private String hotelLongitude, hotelLatitude;
	/**
	 * Only holds the current row's parsed star value while getView runs.
	 */
	private int start;
	private String hotelId, hotelIsPark, hotelIsWifi, tourHotel;
	private adapterAsyncImageLoader mImageLoader;
	private app ap = app.getInstance();
	/**
	 * One placeholder drawable covers loading, empty URL and failure; loaded images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions opts = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.hotellistmoren)
			.showImageForEmptyUri(R.drawable.hotellistmoren)
			.showImageOnFail(R.drawable.hotellistmoren).cacheInMemory()
			.cacheOnDisc().build();

	public hotelListAdapter(Context context) {
		this.context = context;
		listHotel = new ArrayList<hotel>();
		mImageLoader = new adapterAsyncImageLoader(context, null);
	}

	public void clean() {
		listHotel.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listHotel.size();
	}

	@Override
	public hotel getItem(int position) {
		return listHotel.get(position);
	}

	/**
	 * Returns the hotel id parsed as a long: "1024" gives 1024, while a non-numeric id or an
	 * out-of-range position gives 0, because the parse exception is swallowed.
	 */
	@Override
	public long getItemId(int position) {
		long id = 0;
		if (listHotel != null && listHotel.size() > position) {
			try {
				id = Long.parseLong(listHotel.get(position).getHotelId());
			} catch (Exception e) {
			}
		} else {
			id = 0;
		}
		return id;
	}

	private class ViewHolder {
		ImageView hotelItemImage, hotelItemWifi, hotelItemPark, hotelItemtour,
				star1, star2, star3, star4, star5;
		TextView hotelItemTitle, hotelItemType, hotelItemDistance,
				hotelItemPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hotel_item, null);
			holder = new ViewHolder();
			holder.hotelItemImage = (ImageView) convertView
					.findViewById(R.id.hotelItemImage);
			holder.hotelItemWifi = (ImageView) convertView
					.findViewById(R.id.hotelItemWifi);
			holder.hotelItemPark = (ImageView) convertView
					.findViewById(R.id.hotelItemPark);
			holder.hotelItemtour = (ImageView) convertView
					.findViewById(R.id.hotelItemtour);
			holder.hotelItemTitle = (TextView) convertView
					.findViewById(R.id.hotelItemTitle);
			holder.hotelItemType = (TextView) convertView
					.findViewById(R.id.hotelItemType);
			holder.hotelItemDistance = (TextView) convertView
					.findViewById(R.id.hotelItemDistance);
			holder.hotelItemPrice = (TextView) convertView
					.findViewById(R.id.hotelItemPrice);
			holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.star5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		hotel hotelList = getItem(position);
		holder.hotelItemTitle.setText(hotelList.getName());

		// A two-character star value loses its first character, so "03" becomes 3; other lengths
		// are parsed as they are, and a non-numeric value makes parseInt throw
		// NumberFormatException.
		String star = hotelList.getStart();
		if (star.length() == 2) {
			star = star.substring(1);
		}
		start = Integer.parseInt(star);
		// Stars and type label are hidden first so that a recycled row does not keep the previous
		// hotel's stars.
		holder.hotelItemType.setVisibility(View.GONE);
		holder.star1.setVisibility(View.GONE);
		holder.star2.setVisibility(View.GONE);
		holder.star3.setVisibility(View.GONE);
		holder.star4.setVisibility(View.GONE);
		holder.star5.setVisibility(View.GONE);
		// -1 and 0 show the type label with empty text in place of stars, and 1 to 5 show that
		// many stars from the left; any other value leaves both the label and the stars hidden.
		switch (start) {
		case -1:
			holder.hotelItemType.setVisibility(View.VISIBLE);
			holder.hotelItemType.setText("");
			break;
		case 0:
			holder.hotelItemType.setVisibility(View.VISIBLE);
			holder.hotelItemType.setText("");
			break;
		case 1:
			holder.star1.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.VISIBLE);
			break;
		case 3:
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.VISIBLE);
			holder.star3.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.VISIBLE);
			holder.star3.setVisibility(View.VISIBLE);
			holder.star4.setVisibility(View.VISIBLE);
			break;
		case 5:
			holder.star1.setVisibility(View.VISIBLE);
			holder.star2.setVisibility(View.VISIBLE);
			holder.star3.setVisibility(View.VISIBLE);
			holder.star4.setVisibility(View.VISIBLE);
			holder.star5.setVisibility(View.VISIBLE);
			break;
		}
		holder.hotelItemPrice.setText(hotelList.getPrice());

		// A non-zero distance is divided by 1000 and cut to four characters before "km", so 2345
		// becomes "2.345" and is shown as "2.34", and 1500 is shown as "1.5".
		double d = hotelList.getDistance();
		if (d != 0) {
			String dist = d / 1000 + "";
			holder.hotelItemDistance.setText("距我"
					+ dist.substring(0, Math.min(4, dist.length())) + "km");
		} else {
			// With a zero distance the address is shown instead, but latitude and longitude are
			// still parsed and scaled by 1E6, so a non-numeric coordinate throws
			// NumberFormatException here.
			GeoPoint geoPoint = new GeoPoint(
					(int) (Float.parseFloat(hotelList.getLatitude()) * 1E6),
					(int) (Float.parseFloat(hotelList.getLongitude()) * 1E6));
			holder.hotelItemDistance.setText(hotelList.getAddress());
		}

		// Facilities are comma-separated numeric codes: 1 or 2 show Wi-Fi, 5 or 6 show parking,
		// and others are ignored. Empty entries are skipped, so "1,,6" shows both icons. The icons
		// are reset to INVISIBLE, which keeps their space in the row.
		String[] starthotel = hotelList.getFacilities().split(",");
		holder.hotelItemWifi.setVisibility(View.INVISIBLE);
		holder.hotelItemPark.setVisibility(View.INVISIBLE);
		for (int i = 0, j = starthotel.length; i < j; i++) {
			if (!starthotel[i].equals("")) {
				int facility = Integer.parseInt(starthotel[i]);
				switch (facility) {
				case 1:
				case 2:
					holder.hotelItemWifi.setVisibility(View.VISIBLE);
					break;
				case 5:
				case 6:
					holder.hotelItemPark.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
		// The thumbnail loads asynchronously into the recycled ImageView using the placeholder
		// options in opts.
		ImageLoader.getInstance().displayImage(hotelList.getImageUrl(),
				holder.hotelItemImage, opts);
		return convertView;
	}

	public void setData(List<hotel> listHoter) {
		this.listHotel = listHoter;
	}

	public List<hotel> getData() {
		return listHotel;
	}
}
