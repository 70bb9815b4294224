/*
 * First step of registration: reads a phone number, checks it with regularUtils.isMobileNO and
 * sends it to the register URL through an asyncTask. onRegisterBack accepts only replies that
 * regularUtils.isDate approves. It then takes the text between the first "(" and the first ")" as
 * a status code. Codes "1", "2" and "3" each show their own message, and any other code shows
 * "tiaozhuan".
 */
package com.torvolix.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.fragment.baseFragment;
import com.torvolix.task.asyncTask;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;
import com.torvolix.util.urlBuilder;

/**
 * 注册第一步
 */
public class RegisterFragment extends baseFragment implements View.OnClickListener,
		asyncTask.OnRegisterBackListener {
	private EditText edtRegAccount;
	private TextView tvRegNext;
	private asyncTask registerAsyncTask;// 网络请求task
	private String activatefail = "{\"err\":1}";
	private String pwd = "{\"err\":2}";
	private String cunzai = "{\"err\":3}";
	private String geshierr = "{\"err\":4}";
	private String session = "{\"err\":5}";
	/**
	 * These are the status codes compared with the text found inside the reply's parentheses.
	 */
	private String SHIA_BAI = "1";
	private String OLD = "2";
	private String geshi = "3";
	private String pho;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		edtRegAccount = (EditText) getView(R.id.edtRegAccount);
		getView(R.id.tvRegNext).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater.from(getActivity()).inflate(R.layout.register1,
				null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {

		// The text is not trimmed, so surrounding spaces reach isMobileNO unchanged. tvRegNext is
		// the only view registered with this listener.
		pho = edtRegAccount.getText().toString();
		if (regularUtils.isMobileNO(pho)) {
			String url = urlBuilder.getRegisterPhoURL(pho);
			registerAsyncTask = new asyncTask(getActivity(), url);// 注册
			registerAsyncTask.setOnRegisterBackListener(this);
			registerAsyncTask.execute();
			
		} else {
			Toast.makeText(getActivity(), "手机号码格式错误", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRegisterBack(String result) {
		if (regularUtils.isDate(result)) {
			// For example, a reply ending in "(2)" gives the code "2", which shows the
			// already-registered toast.
			String code = result.substring(result.indexOf("(") + 1,result.indexOf(")"));
			if (code.equals(SHIA_BAI)) {
				Toast.makeText(getActivity(), "注册失败", Toast.LENGTH_LONG).show();
			} else if (code.equals(OLD)) {
				Toast.makeText(getActivity(), "已经注册", Toast.LENGTH_LONG).show();
			} else if (code.equals(geshi)) {
				Toast.makeText(getActivity(), "格式不正确", Toast.LENGTH_LONG).show();
			} else {
				toastUtil.showLong(getActivity(), "tiaozhuan");
			}
		} else {
			Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onRegisterBackFail(int value) {

	}

}
