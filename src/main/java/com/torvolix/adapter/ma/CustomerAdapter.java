/*
 * Shows Customer records as rows with name and phone, plus update and delete actions that are
 * forwarded to a ChangeListener. getView reuses rows through a holder stored in the view tag and
 * rebinds the text and both click handlers on every call, so each handler captures the customer at
 * its own position. setChangeListener must be called before any action is tapped, because both
 * handlers call the listener field directly.
 */
package com.torvolix.adapter.ma;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.model.ma.Customer;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter{
	/**
	 * Holds the caller's list by reference; getCount reads its size on each call.
	 */
	private ArrayList<Customer> customerData = null;
	private Context context;
	

	public CustomerAdapter(ArrayList<Customer> customerData, Context c) {
		this.customerData = customerData;
		context = c;
	}

	public int getCount() {
		return customerData.size();
	}

	/**
	 * Returns null, and getItemId returns 0; getView reads rows straight from customerData.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final Customer customer=customerData.get(position);
		Viewholder mViewholder;

		if (convertView == null) {

			mViewholder = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_common_item, null);
			mViewholder.tvName=(TextView) convertView.findViewById(R.id.tvName);
			mViewholder.tvTel=(TextView) convertView.findViewById(R.id.tvTel);
			mViewholder.tvUpdate=(TextView) convertView.findViewById(R.id.tvUpdate);
			mViewholder.tvDelete=(TextView) convertView.findViewById(R.id.tvDelete);
			convertView.setTag(mViewholder);

		} else {
			mViewholder = (Viewholder) convertView.getTag();
		}
		mViewholder.tvName.setText(customer.getName());
		mViewholder.tvTel.setText(customer.getTel());
		// Handlers are replaced on every bind, because a recycled row would otherwise still act on
		// the customer it showed before.
		mViewholder.tvUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The contact id, name and phone are read from the captured customer at tap time.
				String uCount =customer.getuContactId();
				String name=customer.getName();
				String tel=customer.getTel();
				listener.update(uCount,name,tel);
			}
		});
		mViewholder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String uCount =customer.getuContactId();
				// Only the contact id is sent; the list is not changed here, so the caller must
				// update customerData and refresh the adapter.
				listener.delete(uCount);
			}
		});
		

		return convertView;
	}
	/**
	 * Keeps the four views found at inflation, so rebinding a recycled row skips findViewById.
	 */
	class Viewholder {
		private TextView tvName;
		private TextView tvTel;
		private TextView tvUpdate;
		private TextView tvDelete;
	}
public interface ChangeListener{
		public void update(String uCount,String name,String Tel);
		public void delete(String uCount);
	}
	private ChangeListener listener;
	public void setChangeListener(ChangeListener listener) {
		this.listener=listener;
	}
}
