/*
 * Shows a single-choice list of invoice types or invoice titles, chosen by the tag passed in,
 * inside a dialog with confirm and cancel buttons. onCreate inflates the layout, wires the list
 * and buttons, then loads the matching string array and pre-checks the index stored in datas.
 * Tapping a row only moves the adapter's check mark. Confirm writes that index back to datas and
 * passes the tag and item text to the callback, while cancel just closes.
 */
package com.torvolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.torvolix.R;
import com.torvolix.adapter2.InvoiceDialogAdapter;
import com.torvolix.datas;

public class InvoiceDialog extends Dialog implements View.OnClickListener {

	public static final int INVOICE_TYPE = 0;
	public static final int INVOICE_TITLE = 1;
	
	
	private int tag;
	private ListView lvSelType;
	private InvoiceDialogAdapter adapter;
	private String[] titles;
	private Button btnConfirm,btnCancel;
	
	/**
	 * The no-op default lets confirm run without setCallBack.
	 */
	private CallBack back = new CallBack() {

		@Override
		public void notify(int tag, String content) {
		}
	};
	
	public InvoiceDialog(Context context, int tag) {
		super(context,R.style.yyDialog);
		this.tag = tag;
	}

	/**
	 * Runs on the first show(), so the adapter and views exist only from then on; getCheckedIndex
	 * relies on this.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ticket_sel, null);
		setContentView(contentView);
		lvSelType = (ListView)contentView.findViewById(R.id.lvSelType);
		btnConfirm = (Button)contentView.findViewById(R.id.btnConfirm8);
		btnCancel = (Button)contentView.findViewById(R.id.btnCancel3);
		setListener();
		getDatas();
	}
	
	private void getDatas(){
		if(tag==INVOICE_TYPE){
			titles = getContext().getResources().getStringArray(R.array.InvoiceType);
			adapter = new InvoiceDialogAdapter(getContext(), titles);
			adapter.setChecked(datas.invoiceType);
		}else{
			titles = getContext().getResources().getStringArray(R.array.InvoiceTitle);
			adapter = new InvoiceDialogAdapter(getContext(), titles);
			adapter.setChecked(datas.invoiceTitle);
		}
		lvSelType.setAdapter(adapter);
	}
	private void setListener(){
		lvSelType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The selection stays in the adapter until confirm, so cancelling leaves datas
				// unchanged.
				adapter.setChecked(position);
			}
		});
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void dismiss() {
		// The isShowing guard makes any extra dismiss call do nothing.
		if(isShowing()){
			super.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnConfirm8:
			if(tag==INVOICE_TITLE){
				datas.invoiceTitle = adapter.getChecked();
				// The checked index is saved first and then used to fetch the row text sent with
				// tag 1; the type branch does the same with tag 0.
				back.notify(1, adapter.getItem(adapter.getChecked()));
			}else{
				datas.invoiceType = adapter.getChecked();
				back.notify(0, adapter.getItem(adapter.getChecked()));
			}
			break;
		default:
			break;
		}
		// Every button, including cancel, closes the dialog after it is handled.
		dismiss();
	}
	public int getCheckedIndex(){
		return adapter.getChecked();
	}
	public void setCallBack(CallBack back){
		this.back = back;
	}
	public interface CallBack{
		public void notify(int tag,String content);
	}
}
