/*
 * Shows the ticket order list screen from layout activity_ticket_olist. initView constructs a
 * menuManager for this activity with R.id.bs33, then binds the header inside cellTop13 and the
 * ListView lvTkOrder. The class implements both OnClickListener and OnItemClickListener, so it can
 * act as listener for header taps and for list-item taps. setListener registers it only on ivLeft.
 */
package com.torvolix.activity.plane;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.menuManager;

public class tkOrderListActivity extends baseActivity implements OnClickListener,OnItemClickListener{

	//top
	private RelativeLayout cellTop13;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ImageView ivRight;
	private menuManager mm;
	private ListView lvTkOrder;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_ticket_olist;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		// menuManager receives this activity and the id R.id.bs33 before any view field is bound.
		mm = new menuManager(this, R.id.bs33);
		cellTop13 = (RelativeLayout) getView(R.id.cellTop13);
		ivLeft = (ImageView) cellTop13.findViewById(R.id.ivLeft);
		tvCenter = (TextView) cellTop13.findViewById(R.id.tvCenter);
		ivRight = (ImageView) cellTop13.findViewById(R.id.ivRight);
		
		lvTkOrder = (ListView) getView(R.id.lvTkOrder);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// ivLeft is the only view wired to onClick here; nothing in this class registers the
		// activity on lvTkOrder for item clicks.
		ivLeft.setOnClickListener(this);
	}
	
	@Override
	protected void getDatas() {
		super.getDatas();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
