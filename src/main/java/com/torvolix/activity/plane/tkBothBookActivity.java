/*
 * Sets up a booking screen with a title bar, two trip summary cells built from the same child ids,
 * two clickable option rows and a book button. initView finds each cell's children inside that
 * cell. setListener routes the title icons, both option rows and the book button to onClick, where
 * only the left icon acts, by closing the screen.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;

public class tkBothBookActivity extends baseActivity implements OnClickListener {

	private RelativeLayout cellTop3;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	
	private LinearLayout cellTgbi1;
	private TextView tvGoOrBack;
	private TextView tvTkBoth1;
	private TextView tvTkBoth2;
	private LinearLayout cellTgbi2;
	private TextView tvGoOrBack2;
	private TextView tvTkBoth3;
	private TextView tvTkBoth4;
	
	private RelativeLayout cellToa3;
	private TextView tvToa1;
	private RelativeLayout cellToa4;
	private TextView tvToa2;
	private Button btnTkBothBook;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_go_back_info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		cellTop3 = (RelativeLayout) getView(R.id.cellTop3);
		ivLeft = (ImageView) cellTop3.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop3.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop3.findViewById(R.id.ivRight);
		btnTkBothBook = (Button) getView(R.id.btnTkBothBook);
		
		cellTgbi1 = (LinearLayout) getView(R.id.cellTgbi1);
		tvGoOrBack = (TextView) cellTgbi1.findViewById(R.id.tvGoOrBack);
		tvTkBoth1 = (TextView) cellTgbi1.findViewById(R.id.tvTkBoth1);
		tvTkBoth2 = (TextView) cellTgbi1.findViewById(R.id.tvTkBoth2);
		// cellTgbi2 reuses cellTgbi1's child ids, so its children must be searched inside
		// cellTgbi2; a lookup across the whole window could return cellTgbi1's views again.
		cellTgbi2 = (LinearLayout) getView(R.id.cellTgbi2);
		tvGoOrBack2 = (TextView) cellTgbi2.findViewById(R.id.tvGoOrBack);
		tvTkBoth3 = (TextView) cellTgbi2.findViewById(R.id.tvTkBoth1);
		tvTkBoth4 = (TextView) cellTgbi2.findViewById(R.id.tvTkBoth2);

		cellToa3 = (RelativeLayout) getView(R.id.cellToa3);
		tvToa1 = (TextView) cellToa3.findViewById(R.id.tvToa);
		// cellToa3 and cellToa4 each hold a view with the id tvToa, so tvToa1 and tvToa2 are told
		// apart only by the container they are looked up in.
		cellToa4 = (RelativeLayout) getView(R.id.cellToa4);
		tvToa2 = (TextView) cellToa4.findViewById(R.id.tvToa);
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		cellToa3.setOnClickListener(this);
		cellToa4.setOnClickListener(this);
		btnTkBothBook.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		super.getDatas();

	
	}

	@Override
	public void onClick(View view) {
		// Clicks from ivRight, cellToa3, cellToa4 and btnTkBothBook match no case and are ignored.
		switch (view.getId()) {
		case R.id.ivLeft:
			finish();
			break;

		}
	}
	
}
