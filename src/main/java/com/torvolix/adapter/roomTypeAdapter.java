/*
 * Lists the room offers of a hotel as hotel_details_item rows. Each row shows the room image,
 * title, payment badge, booking rule, breakfast, broadband, floor, bed and price. Rows are
 * recycled through a holder, and each new holder records the default look of the booking button. A
 * room whose full flag is "1" shows a greyed fully-booked button with no click handler. Any other
 * room restores that default look and opens hotelReservationActivity with the room's fields as
 * extras. changeData replaces the list only with a non-empty one and notifies the view.
 */
package com.torvolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.hotel.hotelReservationActivity;
import com.torvolix.model.room;
import com.torvolix.util.imageManager;
import com.torvolix.util.textUtil;
import com.torvolix.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class roomTypeAdapter extends BaseAdapter {

	private Context ctx;

	ViewHolder holder = null;

	private List<room> roomList;

	public roomTypeAdapter(Context ctx) {
		this.ctx = ctx;
		roomList = new ArrayList<room>();
	}

	public void changeData(List<room> list) {
		// A null or empty list leaves the current rooms on screen.
		if (list != null && list.size() != 0) {
			roomList = list;
			notifyDataSetChanged();
		}
	}

	public List<room> getList() {
		return roomList;
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	boolean isTime, isAmount;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.hotel_details_item, null);
			holder = new ViewHolder();
			holder.tvRegu = (TextView) convertView.findViewById(R.id.tvRegu);
			holder.detailItemImage = (RoundImageView) convertView
					.findViewById(R.id.detailItemImage);
			holder.detailItemYufu = (ImageView) convertView
					.findViewById(R.id.detailItemYufu);
			holder.detailItemPrice = (TextView) convertView
					.findViewById(R.id.detailItemPrice);
			holder.detailItemSure = (TextView) convertView
					.findViewById(R.id.detailItemSure);
			// Text, colours and background level are captured while the row is fresh from the
			// layout. A recycled row that was marked full can then be put back to the normal
			// booking look at the else branch below.
			holder.sureText = holder.detailItemSure.getText();
			holder.sureColors = holder.detailItemSure.getTextColors();
			holder.sureLevel = holder.detailItemSure.getBackground().getLevel();
			holder.detailItemTitle = (TextView) convertView
					.findViewById(R.id.detailItemTitle);
			holder.detailTxtBed = (TextView) convertView
					.findViewById(R.id.detailTxtBed);
			holder.detailTxtBreak = (TextView) convertView
					.findViewById(R.id.detailTxtBreak);
			holder.detailTxtFloor = (TextView) convertView
					.findViewById(R.id.detailTxtFloor);
			holder.detailTxtWifi = (TextView) convertView
					.findViewById(R.id.detailTxtWifi);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final room hrm = roomList.get(position);

		String img = hrm.getImage();
		imageManager.loadImage(img, holder.detailItemImage);
		holder.detailItemTitle.setText(hrm.getRoomName());
		String type = hrm.getType();
		// Type "0" sets badge level 3 and "1" sets level 2. Any other value leaves the level a
		// recycled row already had.
		if ("0".equals(type)) {
			holder.detailItemYufu.getBackground().setLevel(3);
		} else if ("1".equals(type)) {
			holder.detailItemYufu.getBackground().setLevel(2);
		}
		// The rule text is shown only when textUtil.getString of it is not the empty string;
		// otherwise the label is removed from layout.
		if (!"".equals(textUtil.getString(hrm.getRegu()))) {
			holder.tvRegu.setText(hrm.getRegu());
		} else {
			holder.tvRegu.setVisibility(View.GONE);
		}

		if (hrm.getBreakFast().length() > 0) {
			String breakfast = hrm.getBreakFast();
			// A full-width opening bracket cuts the text to what precedes it, e.g. "Double（2
			// persons）" shows as "  Double".
			if (breakfast.indexOf("（") != -1) {
				int index = breakfast.indexOf("（");
				String breakStr = breakfast.substring(0,
						breakfast.indexOf("（"));
				holder.detailTxtBreak.setText("  " + breakStr);
			} else if (breakfast.indexOf("(") != -1) {
				// keep only the text after the last ASCII closing parenthesis
				int index = breakfast.lastIndexOf(")");
				// For "(2 people) Double" the last ')' is at index 9, so substring(10) yields "
				// Double" and the label reads "   Double".
				String breakStr = breakfast.substring(index + 1,
						breakfast.length());
				holder.detailTxtBreak.setText("  " + breakStr);
			} else {
				holder.detailTxtBreak
						.setText("  " + breakfast);
			}
		} else {
			holder.detailTxtBreak.setVisibility(View.GONE);
		}

		// Wifi "1" reads free broadband, "2" paid broadband, and any other value hides the label.
		if ("1".equals(textUtil.getString(hrm.getWifi()))) {
			holder.detailTxtWifi.setText("  免费宽带");
		} else if ("2".equals(textUtil.getString(hrm.getWifi()))) {
			holder.detailTxtWifi.setText("  收费宽带");
		} else {
			holder.detailTxtWifi.setVisibility(View.GONE);
		}

		if (hrm.getFloor().length() > 0) {
			// The floor text gets the floor suffix, so "5" shows as "  5层".
			holder.detailTxtFloor.setText("  "
					+ hrm.getFloor() + "层");
		} else {
			holder.detailTxtFloor.setVisibility(View.GONE);
		}

		if (hrm.getBed().length() > 0) {
			String bedstr = hrm.getBed();
			// Beds use the same full-width bracket cut as breakfast; there is no ASCII-parenthesis
			// branch here.
			if (bedstr.indexOf("（") != -1) {
				int index = bedstr.indexOf("（");
				String bed = bedstr.substring(0, bedstr.indexOf("（"));
				holder.detailTxtBed.setText("  " + bed);
			} else {
				holder.detailTxtBed.setText("  "
						+ bedstr);
			}
		} else {
			holder.detailTxtBed.setVisibility(View.GONE);
		}
		holder.detailItemPrice.setText(hrm.getPrice());
		// Full flag "1" shows the fully-booked text at background level 2 in grey. Clearing the
		// listener stops a recycled row from keeping an earlier room's booking action.
		if ("1".equals(hrm.getFull())) {
			holder.detailItemSure.setText("满房");
			holder.detailItemSure.getBackground().setLevel(2);
			holder.detailItemSure.setTextColor(Color.GRAY);
			holder.detailItemSure.setOnClickListener(null);
		} else {
			holder.detailItemSure.setText(holder.sureText);
			holder.detailItemSure.getBackground().setLevel(holder.sureLevel);
			holder.detailItemSure.setTextColor(holder.sureColors);
			// Building a new listener for each bind ties the click to this row's hrm, which the
			// closure captures.
			holder.detailItemSure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cast to Activity when starting requires ctx to be an Activity; the
					// extras carry the room, rate plan, stay time, price, payment and guarantee
					// fields keyed as shown.
					Intent intent = new Intent(ctx,
							hotelReservationActivity.class);
					intent.putExtra("roomId", hrm.getRoomId());
					intent.putExtra("rpId", hrm.getRpId());
					intent.putExtra("stayTime", hrm.getStayTime());
					intent.putExtra("type", hrm.getType());
					intent.putExtra("price",
							hrm.getPrice());
					intent.putExtra("customerType", hrm.getCustomerType());
					intent.putExtra("roomType", hrm.getRoomName());
					intent.putExtra("payType", hrm.getPayType());
					intent.putExtra("regu",
							hrm.getRegu());
					intent.putExtra("isAmount", hrm.getIsAmountGuarantee());
					intent.putExtra("isTime", hrm.getIsTimeGuarantee());
					intent.putExtra("amount", hrm.getAmount());
					intent.putExtra("roomTypeId", hrm.getRoomTypeId());
					((Activity) ctx).startActivity(intent);
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView ivIcon, ivPicture;
		TextView tvTitle, tvSubtitle, tvPrice, tvBadge, tvContent, tvRegu;
		ImageView detailItemImage, detailItemYufu;
		TextView detailTxtBreak, detailTxtWifi, detailItemTitle,
				detailTxtFloor, detailTxtBed, detailItemPrice, detailItemSure;
		CharSequence sureText;
		ColorStateList sureColors;
		int sureLevel;

	}
}
