/*
 * Booking step that shows the fee breakdown and collects optional invoice details. Each onResume
 * recomputes the fees from the shared datas prices and from the adult and child counts in
 * datas.bookInfo. Checking the invoice box reveals the invoice section. Tapping the title or type
 * field opens an InvoiceDialog, whose callback stores the chosen text and a 1-based index.
 * getNullInfo reads every input into fields and returns the first validation message. save then
 * writes those same fields into datas.bookInfo, so getNullInfo must run before save.
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.model.BookInfo;
import com.torvolix.util.regularUtils;
import com.torvolix.util.textUtil;
import com.torvolix.view.InvoiceDialog;

public class FeeInfoFragment extends BookFragment {

	private int totalPrice;
	private TextView tvAdultFee;
	private TextView tvChildFee;
	private TextView tvLiveFee;
	private TextView tvTotal;
	private CheckBox cbTicket;
	private EditText etAccept;
	private LinearLayout llInvoice;
	private EditText etContactType;
	private EditText etAcceptAdd;
	private TextView tvTitle3;
	private EditText etCompany;
	private TextView tvInvoiceType;
	private InvoiceDialog dialog;
	private LinearLayout llComName;
	private String name;
	private String address;
	private String title;
	private String type;
	private String company;
	private String phone;
	private int invoiceTypeId;
	private int invoiceOwner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_tour_book3, container, false);
		return view;
	}

	@Override
	protected void getIntentInfo() {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvTotal = (TextView) getView(R.id.tvOrderTotal);
		tvAdultFee = (TextView) getView(R.id.tvAdultFee);
		tvChildFee = (TextView) getView(R.id.tvChildFee);
		tvLiveFee = (TextView) getView(R.id.tvLiveFee);
		cbTicket = (CheckBox) getView(R.id.cbTicket);
		etAccept = (EditText) getView(R.id.etAccept);
		llInvoice = (LinearLayout) getView(R.id.llInvoice);
		etContactType = (EditText) getView(R.id.etContactType);
		etAcceptAdd = (EditText) getView(R.id.etAcceptAdd);
		tvTitle3 = (TextView) getView(R.id.tvTitle3);
		etCompany = (EditText) getView(R.id.etCompany);
		tvInvoiceType = (TextView) getView(R.id.tvInvoiceType);
		llComName = (LinearLayout) getView(R.id.llComName);

	}

	@Override
	protected void setListener() {
		tvTitle3.setOnClickListener(this);
		tvInvoiceType.setOnClickListener(this);
		cbTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llInvoice.setVisibility(View.VISIBLE);
				} else {
					llInvoice.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void getDatas() {
	}

	private void setDatas() {
		// Prices are stored as text, reduced by textUtil.getInteger, and parsed. A result that is
		// not a number throws NumberFormatException.
		int childPrice = Integer.parseInt(textUtil.getInteger(datas.childPrice));
		int manPrice = Integer.parseInt(textUtil.getInteger(datas.manPrice));
		BookInfo info = datas.bookInfo;
		int manFee = info.getAdultCount() * manPrice;
		int childFee = info.getChildCount() * childPrice;
		int liveFee = 0;
		// The lodging fee is fixed at 0. For example, 2 adults at 300 and 1 child at 150 give 600
		// + 150 + 0 = 750, shown as "750元".
		totalPrice = manFee + childFee + liveFee;
		tvTotal.setText(totalPrice + "元");
		tvAdultFee.setText(manFee + "元");
		tvChildFee.setText(childFee + "元");
		tvLiveFee.setText(liveFee + "元");
	}

	@Override
	public void onResume() {
		super.onResume();
		setDatas();
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs first; then one dialog is built, mode 1 for the invoice
		// title and mode 0 for the invoice type.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tvTitle3:
			dialog = new InvoiceDialog(getActivity(), 1);
			break;
		case R.id.tvInvoiceType:
			dialog = new InvoiceDialog(getActivity(), 0);
			break;
		}

		// The callback is replaced each time a dialog opens. Its position argument tells which
		// field the picked content belongs to.
		dialog.setCallBack(new InvoiceDialog.CallBack() {
			@Override
			public void notify(int position, String content) {
				switch (position) {
				case 0:// 发票类型
					tvInvoiceType.setText(content);
					// 从0开始
					invoiceTypeId = dialog.getCheckedIndex() + 1;
					break;
				case 1:// 发票抬头
					tvTitle3.setText(content);
					invoiceOwner = dialog.getCheckedIndex() + 1;
					// The company-name row is shown only when the chosen title text equals "公司";
					// any other choice hides it.
					if ("公司".equals(content)) {
						llComName.setVisibility(View.VISIBLE);
					} else {
						llComName.setVisibility(View.GONE);
					}
					break;
				}
			}
		});
		dialog.show();
	}

	@Override
	public String getNullInfo() {
		String info = "";
		name = etAccept.getText().toString().trim();
		phone = etContactType.getText().toString().trim();
		address = etAcceptAdd.getText().toString().trim();
		title = tvTitle3.getText().toString().trim();
		type = tvInvoiceType.getText().toString().trim();
		company = etCompany.getText().toString().trim();
		// Validation runs only when an invoice is requested. Otherwise the empty string is
		// returned, and that empty string means the input is valid.
		if (cbTicket.isChecked()) {
			if ("".equals(name)) {
				info = "请填写收件人姓名";
			} else if (!regularUtils.isMobileNO(phone)) {
				info = "请输入收件人联系方式";
			} else if ("".equals(address)) {
				info = "请输入收件地址";
			} else if ("".equals(title)) {
				info = "请选择发票抬头类别";
			} else if ("".equals(type)) {
				info = "请选择发票类型";
			} else if ("公司".equals(title) && "".equals(company)) {
				info = "请输入公司名称";
			}
		}
		return info;
	}

	@Override
	public void save() {
		BookInfo info = datas.bookInfo;
		// totalPrice comes from the last setDatas call and gets a fixed ".00" suffix, so 750
		// becomes "750.00".
		info.setOrderTotal(totalPrice + ".00");
		info.setManPrice(datas.manPrice);
		info.setChildPrice(datas.childPrice);
		if (cbTicket.isChecked()) {
			info.setAddress(address);
			info.setNameC(name);
			info.setTelC(phone);
			info.setLookUpName(company);
			info.setInvoiceTypeId(invoiceTypeId + "");
			info.setInvoiceOwner(invoiceOwner + "");
		} else {
			// Without an invoice, the contact fields are blanked and both ids are set to "0", so
			// earlier entries never reach the order.
			info.setAddress("");
			info.setNameC("");
			info.setTelC("");
			info.setLookUpName("");
			info.setInvoiceTypeId("0");
			info.setInvoiceOwner("0");
		}
	}

}
