/*
 * Lets the user pick a province, city and district from three linked spinners filled from an XML
 * resource parsed by XmlUtils, then type a street address, and returns the joined text to the
 * caller. Picking a province refills the city list and the district list for that province's first
 * city. Picking a city refills only the districts, using the province position kept in pIndex. The
 * confirm button reads the three selections and the text box, puts the result in the "address"
 * extra, hides the keyboard and finishes; the back button finishes without setting a result.
 */
package com.torvolix.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.XmlUtils;
import com.torvolix.util.toastUtil;

import java.util.List;

/**
 * @Description 用来显示省市区联动,还有一个EditText,在三个下拉框选择好后，可以手动输入详细地址。
 *			点击确定后把拼接好的地址作为结果返回，并关闭软键盘和本页面。
 * 				目前直接调用的工具类，没有封装地址的javabean。
 *
 */
public class IntegralAddressActivity extends baseActivity implements OnClickListener{
	private ImageView ivLeft,ivRight;
	private TextView tvCenter,tvRight;
	
	private EditText edtAddress;
	/*声明3个下拉框*/
	private ImageView ivUpp1,ivUpp2,ivUpp3;
	private Spinner pSpinner;
	private Spinner cSpinner;
	private Spinner dSpinner;
	private ArrayAdapter<String> pAdapter=null;
	private ArrayAdapter<String> cAdapter;
	private ArrayAdapter<String> dAdapter;
	/*省份下拉框显示的内容*/
	private List<String> pList = null;
	private XmlUtils xmlUtils;
	/**用于存储选择的省的位置，直到再次改变*/
	private int pIndex = -1;
	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_address;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivLeft = (ImageView) getView(R.id.ivLeft);
		ivRight = (ImageView) getView(R.id.ivRight);
		tvCenter = (TextView) getView(R.id.tvCenter);
		tvRight = (TextView) getView(R.id.tvRight);
		
		ivUpp1 = (ImageView) getView(R.id.ivUp1);
		ivUpp2 = (ImageView) getView(R.id.ivUp2);
		ivUpp3 = (ImageView) getView(R.id.ivUp3);
		
		tvCenter.setText("收货地址");
		ivRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("确定");
		
		//获取控件
		edtAddress = (EditText) getView(R.id.edtAddress);
		pSpinner = (Spinner) findViewById(R.id.pSpinnerId);   
		cSpinner = (Spinner) findViewById(R.id.cSpinnerId);  
		dSpinner = (Spinner) findViewById(R.id.dSpinnerId);  
		/*初始化province*/
		xmlUtils = new XmlUtils(this);
		// The parse must come before getProvinces here and before the later getCitys and
		// getRegions calls, which all read the data this call loads.
		xmlUtils.parserXml(R.layout.citys_weather);
		pList = xmlUtils.getProvinces();
		
		pAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pList);
		pAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		pSpinner.setAdapter(pAdapter);	
		
		// The city and district adapters start empty and are filled only from the selection
		// listeners, so they always follow the current province.
		cAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		cAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cSpinner.setAdapter(cAdapter);
		
		dAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dSpinner.setAdapter(dAdapter);
		
	}

	@Override
	protected void setListener() {
		super.setListener();
		ivLeft.setOnClickListener(this);
		tvRight.setOnClickListener(this);
		
		 pSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				pIndex = position;
				 // Clearing and then refilling the adapter already attached to cSpinner makes the
				 // spinner redraw with the new province's cities.
				 List<String> cList = xmlUtils.getCitys(position);
				 cAdapter.clear();
				 cAdapter.addAll(cList);
				 cSpinner.setSelection(0);
				 // Districts are loaded for city 0 directly, matching the setSelection(0) above;
				 // for example, province 3 shows getRegions(3, 0).
				 List<String> dList = xmlUtils.getRegions(position, 0);
				 dAdapter.clear();
				 dAdapter.addAll(dList);
				 dSpinner.setSelection(0);
				
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			 
		 });
		 
		 cSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Districts for the chosen city of the province remembered in pIndex.
				List<String> constant = xmlUtils.getRegions(pIndex, position);
				dAdapter.clear();
				dAdapter.addAll(constant);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
			 
		 });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;
		case R.id.tvRight:
			toastUtil.showLong(getApplicationContext(), "abc");
			String p = pSpinner.getSelectedItem().toString();
			String c = cSpinner.getSelectedItem().toString();
			String d = dSpinner.getSelectedItem().toString();
			String address = edtAddress.getText().toString();
			//拼接省市区和详细地址
			Intent intent = getIntent();
			// Joins the parts with fixed suffixes: selections A, B and C with text x give
			// "A省B市C县-x". IntegralOrderActivity reads this extra in onActivityResult.
			intent.putExtra("address", p+"省"+c+"市"+d+"县-"+address);
			// -1 is Activity.RESULT_OK. The intent that started this page is returned with the
			// extra added.
			setResult(-1, intent);
			
			//  关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
            // Hides the keyboard opened for edtAddress before the window closes.
            imm.hideSoftInputFromWindow(edtAddress.getWindowToken(), 0);   
			
			finish();
			break;

		default:
			break;
		}
		
	}

}
