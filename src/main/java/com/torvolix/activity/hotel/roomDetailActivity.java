/*
 * Shows the details of one room passed in as the "room" extra and lets the user book it.
 * getIntentInfo reads the room, getDatas fills the views from it, and the book button forwards the
 * room's booking fields to hotelReservationActivity. Optional fields that are empty or
 * unrecognised hide their view with INVISIBLE, which keeps their space in the layout.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.room;
import com.torvolix.util.imageManager;
import com.torvolix.util.textUtil;

public class roomDetailActivity extends baseActivity implements View.OnClickListener {

	private LinearLayout layoutContent;
	private ImageButton btnCancel;
	private TextView tvRoomType4;
	private ImageView ivPic;
	private TextView tvPrice;
	private TextView tvMeal;
	private TextView tvSmoke;

	private TextView tvFloor;

	private TextView tvWifi;

	private TextView tvArea;

	private TextView tvBed;

	private TextView tvOther;

	private TextView tvNotice;

	private Button btnBook;
	
	private room rm;
	
	@Override
	protected int getContentViewID() {
		return R.layout.hotel_room_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		layoutContent = (LinearLayout) getView(R.id.llRoomDetail);
		btnCancel = (ImageButton) getView(R.id.btnRoomCancel);
		tvRoomType4 = (TextView) getView(R.id.tvRoomType4);
		ivPic = (ImageView) getView(R.id.ivRoomPic);
		tvPrice = (TextView) getView(R.id.tvRoomPrice);
		tvMeal = (TextView) getView(R.id.tvRoomMeal);
		tvFloor = (TextView) getView(R.id.tvRoomFloor);
		tvWifi = (TextView) getView(R.id.tvRoomWifi);
		tvArea = (TextView) getView(R.id.tvRoomArea);
		tvSmoke = (TextView) getView(R.id.tvRoomSmoke);
		tvBed = (TextView) getView(R.id.tvRoomBed);
		tvOther = (TextView) getView(R.id.tvRoomOther);
		tvNotice = (TextView) getView(R.id.tvRoomNotice);
		btnBook = (Button) getView(R.id.btnRoomBook);
		
	}

	@Override
	protected void setListener() {
		btnCancel.setOnClickListener(this);
		btnBook.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
		super.getIntentInfo();
		
		// Callers must put a room under "room"; getDatas uses rm directly without a null check.
		rm = (room) getIntent().getExtras().get("room");
	}
	@Override
	protected void getDatas() {
		super.getDatas();
		imageManager.loadImage(rm.getImage(), ivPic);
		tvRoomType4.setText(textUtil.getString(rm.getRoomName()));
		// For a price of 299 the label reads "￥ 299  ".
		tvPrice.setText(textUtil.getString("￥ " + rm.getPrice() + "  "));
		tvMeal.setText(textUtil.getString("  " + rm.getBreakFast()));
		if (!"".equals(textUtil.getString(rm.getFloor()))) {
			tvFloor.setText("  " + rm.getFloor() + "层");
		} else {
			tvFloor.setVisibility(View.INVISIBLE);
		}
		
		// Wifi code "1" shows free broadband and "2" paid broadband; any other value, including
		// empty, hides the view.
		if ("1".equals(textUtil.getString(rm.getWifi()))) {
			tvWifi.setText("  免费宽带");
		} else if ("2".equals(textUtil.getString(rm.getWifi()))) {
			tvWifi.setText("  收费宽带");
		} else {
			tvWifi.setVisibility(View.INVISIBLE);
		}
		
		if (!"".equals(textUtil.getString(rm.getM2()))) {
			tvArea.setText("  " + rm.getM2() + "平米");
		} else {
			tvArea.setVisibility(View.INVISIBLE);
		}
		String smoke = rm.getSmoke();
		// Only an exact "0" shows the no-smoking label; smoke is compared raw, so null also hides
		// it.
		if ("0".equals(smoke)) {
			tvSmoke.setText("  无烟房");
		} else {
			tvSmoke.setVisibility(View.INVISIBLE);
		}

		if (!"".equals(textUtil.getString(rm.getBed()))) {
			tvBed.setText("  " + rm.getBed());
		} else {
			tvBed.setVisibility(View.INVISIBLE);
		}

		// Unlike the other optional fields, this view is never hidden: "1" shows that an extra bed
		// is allowed, and anything else shows that it is not.
		if ("1".equals(rm.getOther())) {
			tvOther.setText(textUtil.getString("  可加床"));
		} else {
			tvOther.setText(textUtil.getString("  不可加床"));
		}

		// The notice view is only made visible here, so when regu is empty it keeps whatever
		// visibility the layout gives it.
		if (!"".equals(textUtil.getString(rm.getRegu()))) {
			tvNotice.setVisibility(View.VISIBLE);
			tvNotice.setText(rm.getRegu());
		}

		// A full room gets a grey button with the full label and stops taking clicks, so the
		// booking branch in onClick is not reached.
		if ("1".equals(rm.getFull())) {
			btnBook.setText("满房");
			btnBook.setBackgroundColor(this.getResources().getColor(R.color.grey));
			btnBook.setClickable(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRoomCancel:
			finish();
			break;
		case R.id.btnRoomBook:
			Intent intent = new Intent(ctx, hotelReservationActivity.class);
			// Each room field is sent under its own key, and hotelReservationActivity must read
			// the same key names.
			intent.putExtra("roomId", rm.getRoomId());// 房型Id
			intent.putExtra("rpId", rm.getRpId());
			intent.putExtra("stayTime", rm.getStayTime());// 居住时间
			intent.putExtra("type", rm.getType());// 客房类型
			intent.putExtra("price", rm.getPrice());// 价格
			intent.putExtra("customerType", rm.getCustomerType());// 客人
			intent.putExtra("roomType", rm.getRoomName());
			intent.putExtra("payType", rm.getPayType());
			intent.putExtra("regu", rm.getRegu());
			// 保证
			intent.putExtra("isAmount", rm.getIsAmountGuarantee()); // 是否有金额担保
			intent.putExtra("isTime", rm.getIsTimeGuarantee()); // 是否有时间担保
			intent.putExtra("amount", rm.getAmount()); // 保证金额
			intent.putExtra("roomTypeId", rm.getRoomTypeId()); // 房型ID
			startActivity(intent);
			// Finishing here removes the detail screen, so going back from the reservation screen
			// skips it.
			finish();
			break;
		}		
	}
	
}
