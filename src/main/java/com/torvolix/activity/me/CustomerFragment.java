/*
 * Manages the user's saved contacts: it loads them from a web service, adds one through a shared
 * dialog, and edits or deletes rows through callbacks from the list adapter. Every operation goes
 * through getJsonData with a numeric key. Any successful add, delete or edit triggers a fresh
 * query, so the list always shows the server's state. The name, tel and uContactId fields carry
 * the pending input from the click handler or adapter callback to the request builder. The flag
 * field records whether the dialog was opened for editing.
 */
package com.torvolix.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvolix.R;
import com.torvolix.adapter.ma.CustomerAdapter;
import com.torvolix.datas;
import com.torvolix.fragment.baseFragment;
import com.torvolix.model.ma.Customer;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;
import com.torvolix.view.messageDialog;
import com.torvolix.view.pullRefreshListView;
import com.torvolix.view.yyProgressDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFragment extends baseFragment implements View.OnClickListener, CustomerAdapter.ChangeListener,
		pullRefreshListView.PullRefreshListener {
	private RequestQueue queue;
	private pullRefreshListView lvCustomer;
	/**
	 * Shared by reference with the adapter, so it is refilled in place and never replaced.
	 */
	private ArrayList<Customer> customers = new ArrayList<Customer>();
	private CustomerAdapter adapter;
	private TextView tvRight,tvCenter2;
	private messageDialog customerDialog;
	private EditText edtName, edtTel;
	private TextView tvCusCancel, tvCusOK;
	private yyProgressDialog yy;
	private String uContactId;
	private String userid = "";
	private String name, tel;
	/**
	 * True while the dialog holds an existing contact opened through update. It makes OK send an
	 * edit instead of an add, and it is cleared on cancel or after the edit is sent.
	 */
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = MyQueue.getRequestQueueInstance(getActivity());
		adapter = new CustomerAdapter(customers, getActivity());
		adapter.setChangeListener(this);
		yy = new yyProgressDialog(getActivity());
		customerDialog = new messageDialog(getActivity(), R.layout.fragment_customer_dialog);
		userid = datas.userId;
		// Queries the list as soon as the fragment is created, using the id read from datas just
		// above.
		getJsonData(1);

	}

	/**
	 * Looks up the dialog's fields only while it is showing, so callers must call show() first.
	 * Otherwise edtName and edtTel keep whatever an earlier lookup set, or stay null.
	 */
	public void initDialog() {
		if (customerDialog.isShowing()) {
			edtName = (EditText) customerDialog.findViewById(R.id.edtCusName);
			edtTel = (EditText) customerDialog.findViewById(R.id.edtCusTel);
			tvCusCancel = (TextView) customerDialog.findViewById(R.id.tvCusCancel);
			tvCusOK = (TextView) customerDialog.findViewById(R.id.tvCusOK);
			tvCusCancel.setOnClickListener(this);
			tvCusOK.setOnClickListener(this);

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_common, null);
		lvCustomer = (pullRefreshListView) view.findViewById(R.id.lvCustomer);
		lvCustomer.setAdapter(adapter);
		lvCustomer.setCanLoadMore(false);
		lvCustomer.setCanRefresh(false);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.tourTop);
		initTop(view, "常旅客");

		tvRight = (TextView) rl.findViewById(R.id.tvRight);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("添加");
		tvRight.setOnClickListener(this);

		return view;
	}

	public void getJsonData(final int key) {
		String url = "";
		// 1:查询 2:添加 3:删除 4:修改
		switch (key) {
		case 1:
			url = "http://www.tourapp.example/ws/client/oneDay.svc/seluContact?userid=" + userid;
			break;
		case 2:
			// 将汉字编码为URL
			try {
				// Overwrites the name field with its encoded form: non-ASCII characters become %XX
				// byte groups and a space becomes '+'. The phone number is appended exactly as
				// entered.
				name = URLEncoder.encode(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = "http://www.tourapp.example/ws/client/oneDay.svc/adduContact?userid=" + userid + "&name=" + name + "&tel=" + tel
					+ "&sex=3&credTypeId=1&number=";
			break;
		case 3:
			// Relies on delete having stored uContactId first; key 4 below relies on update doing
			// the same.
			url = "http://www.tourapp.example/ws/client/oneDay.svc/deluContact?uContactId=" + uContactId;
			break;
		case 4:// 修改
			// 将汉字编码为URL
			try {
				name = URLEncoder.encode(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			url = "http://www.tourapp.example/ws/client/oneDay.svc/upuContact?uContactId=" + uContactId + "&name=" + name + "&tel=" + tel
					+ "&sex=3&credTypeId=1&number=";
			break;
		}
		yy.show();
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String data) {
				lvCustomer.onLoadMoreComplete();
				lvCustomer.setCanLoadMore(false);
				yy.dismiss();
				String jsonData = realOrNoDataUtil.touchData(getActivity(), data.toString(), null);
				if (jsonData != null) {
					// A query replaces the whole list. Any other key only reads the success value
					// and re-runs the query when it equals "1", so a rejected change leaves the
					// list untouched.
					if (key == 1) {
						Gson gson = new Gson();
						Type type = new TypeToken<ArrayList<Customer>>() {
						}.getType();
						ArrayList<Customer> list = gson.fromJson(jsonData, type);
						customers.clear();
						customers.addAll(list);
						adapter.notifyDataSetChanged();
					} else {
						JSONObject json;
						try {
							json = new JSONObject(jsonData);
							String success = json.getString("success");
							if (success.equals("1")) {
								getJsonData(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				toastUtil.showLong(getActivity(), "联网出错");
				yy.dismiss();

			}
		});
		queue.add(request);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCusCancel:
			customerDialog.dismiss();
			flag = false;
			break;
		case R.id.tvCusOK:
			initDialog();
			name = edtName.getText().toString();
			tel = edtTel.getText().toString();
			// Checks run in order: both fields are required, then the phone format. On either
			// failure the dialog stays open so the text can be corrected.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel)) {
				toastUtil.showLong(getActivity(), "名字和电话号码不能为空");

			} else if (!regularUtils.isMobileNO(tel)) {
				toastUtil.showLong(getActivity(), "电话号码格式不正确");
			} else {
				if (flag) {
					getJsonData(4);
					flag = false;
				} else {
					getJsonData(2);
				}
				// Only a valid submission closes the dialog.
				customerDialog.dismiss();
			}
			break;
		case R.id.tvRight:
			customerDialog.show();
			initDialog();
			// The dialog instance is reused, so its fields are cleared here to drop text left from
			// an earlier add or edit.
			edtName.setText("");
			edtTel.setText("");
			break;
		}
	}

	@Override
	public void delete(String uCount) {
		this.uContactId = uCount;
		getJsonData(3);
	}

	@Override
	public void update(String uCountId, String name, String tel) {
		// Only uContactId matters for the later key 4 request. The name and tel passed in prefill
		// the dialog, and OK reads both back from the fields before sending.
		this.name = name;
		this.tel = tel;
		uContactId = uCountId;
		customerDialog.show();
		initDialog();
		edtName.setText(name);
		edtTel.setText(tel);
		flag = true;
	}
}
