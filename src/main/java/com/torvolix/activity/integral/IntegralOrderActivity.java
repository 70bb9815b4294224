/*
 * Takes a points-shop item from intent extras, lets the user choose a quantity, checks the
 * recipient's details and submits an exchange order over HTTP. getIntentInfo turns the price
 * strings into ints and picks the exchange type. initView displays those fields, so it relies on
 * getIntentInfo having run first. The address field can be filled by IntegralAddressActivity,
 * started for result with request code ADDRESS and handled in onActivityResult. A response with
 * isSuccess 5 stores the order id in the static field back and opens IntegralSuccessActivity.
 */
package com.torvolix.activity.integral;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;
import com.torvolix.view.yyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description
 *		积分兑换下单页面：校验收货人信息后提交兑换订单，成功后跳到提交成功的页面。
 *
 */
public class IntegralOrderActivity extends baseActivity implements OnClickListener{
	private TextView tvGoodsName;
	private TextView tvGoodsJf;
	private ImageButton ibReduce2;
	private TextView tvCount2;
	private ImageButton ibAdd2;
	private TextView tvTransport;
	private TextView tvExchageMethod;
	private TextView tvTotalJifen;
	private EditText edtName;
	private EditText edtPhone;
	private EditText edtTel;
	private EditText edtEmail;
	private EditText edtJfAddress;
	private Button btnSendOrder;
	/**
	 * Exchange quantity. It starts at 1, and the reduce button keeps it at 1 or more.
	 */
	private int prizeNum =1;
	private RequestQueue queue;
	private yyProgressDialog yy;
	private int crashNum; 
	private int crashGral;
	private int remainNum;
	private int unitPrice;
	/**
	 * 1 means pure points at unitPrice per item. 2 means crashGral points plus crashNum yuan per
	 * item. Set in getIntentInfo.
	 */
	private int changeType;
	private String imageUrl;
	private String prizeName;
	private String prizeInfo;
	private String shipType;
	private String goodsId;
	private static int ADDRESS = 100;
	/**后台返回的订单id*/
	public static String back;
	
	/**点击后进入收货地址选择页面*/
	RelativeLayout rlJfAddress;  
	@Override
	protected int getContentViewID() {
		return R.layout.activity_integral_order;

}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvGoodsName = (TextView) getView(R.id.tvGoodsName);
		tvGoodsJf = (TextView) getView(R.id.tvGoodsJf);
		ibReduce2 = (ImageButton) getView(R.id.ibReduce2);
		tvCount2 = (TextView) getView(R.id.tvCount2);
		ibAdd2 = (ImageButton) getView(R.id.ibAdd2);
		tvTransport = (TextView) getView(R.id.tvTransport);
		tvExchageMethod = (TextView) getView(R.id.tvExchageMethod);
		tvTotalJifen = (TextView) getView(R.id.tvTotalJifen);
		
		edtName = (EditText) getView(R.id.edtName);
		edtPhone = (EditText) getView(R.id.edtPhone);
		edtTel = (EditText) getView(R.id.edtTel);
		edtEmail = (EditText) getView(R.id.edtEmail);
		edtJfAddress = (EditText) getView(R.id.edtJfAddress);
		rlJfAddress = (RelativeLayout) getView(R.id.rlAddressSel);
		
		btnSendOrder = (Button) getView(R.id.btnSendOrder);
		queue = MyQueue.getRequestQueueInstance(this);
		yy = new yyProgressDialog(this);
		
		tvGoodsName.setText(prizeName);
		// For example, type 2 with jifen 200 and xianjin 15 shows "200积分+15元".
		tvGoodsJf.setText(changeType == 1 ? unitPrice + "积分" : crashGral + "积分+" + crashNum + "元");
		tvTransport.setText(shipType);
		tvExchageMethod.setText(changeType == 1 ? "纯积分" : "积分+现金");
		showCount();
	}

	/**
	 * 显示兑换数量和所需总积分
	 */
	private void showCount() {
		tvCount2.setText(String.valueOf(prizeNum));
		// Total points are the per-item points for the type times the quantity: type 2 with 200
		// points and quantity 3 shows 600.
		tvTotalJifen.setText(String.valueOf((changeType == 1 ? unitPrice : crashGral) * prizeNum));
	}

	/** 价格文字转为整数，如"150.00"为150，空为0 */
	private static int toInt(String s) {
		// Parses as a double and truncates toward zero, so "99.9" gives 99. Text that is not a
		// number makes Double.parseDouble throw NumberFormatException.
		return s == null || s.length() == 0 ? 0 : (int) Double.parseDouble(s);
	}

	@Override
	protected void setListener() {
		rlJfAddress.setOnClickListener(this);
		btnSendOrder.setOnClickListener(this);
		ibAdd2.setOnClickListener(this);
		ibReduce2.setOnClickListener(this);
		
	}

	@Override
	protected void getIntentInfo() {
		// 商品信息由商品详情页带来（WaterFallCell放入的各项）
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("goodsId");
		prizeName = intent.getStringExtra("name");
		imageUrl = intent.getStringExtra("url");
		prizeInfo = intent.getStringExtra("gIntroduct");
		shipType = intent.getStringExtra("sendTypeId");
		unitPrice = toInt(intent.getStringExtra("chunjifen"));
		crashGral = toInt(intent.getStringExtra("jifen"));
		crashNum = toInt(intent.getStringExtra("xianjin"));
		remainNum = toInt(intent.getStringExtra("rCounts"));
		// 有纯积分价时按纯积分（1）兑换，否则按积分+现金（2）
		changeType = unitPrice > 0 ? 1 : 2;
	}
	/**
	 * 提交兑换订单，返回状态为5且带有订单号时跳到提交成功页面
	 */
	protected void getOrderId() {
		yy.show();
		// The three *Str parameters carry a trailing comma after their single value. tel is the
		// mobile, plane the landline, amount the cash part.
		String url = "http://192.168.0.11/ws/client/jifen.svc/"
				+ "exChangeChOrder?" +
						"userId=" + LoginUtil.getUserId(this) +
						"&goodsIdStr=" + goodsId + "," +
				"&countsStr=" + prizeNum + "," +
				"&pTypeIdStr=" + changeType + "," +
				"&name=" + Uri.encode(edtName.getText().toString()) +
				"&tel=" + Uri.encode(edtPhone.getText().toString()) +
				"&plane=" + Uri.encode(edtTel.getText().toString()) +
				"&email=" + Uri.encode(edtEmail.getText().toString()) +
				"&address=" + Uri.encode(edtJfAddress.getText().toString()) +
				"&amount=" + (changeType == 1 ? 0 : crashNum * prizeNum) +
				"&isInvoice=0";
		// The amount sent is 0 for type 1 and crashNum times the quantity for type 2, e.g. 15 × 3
		// = 45. Uri.encode escapes the typed fields so that &, spaces or Chinese text cannot break
		// the query.
		StringRequest request = new StringRequest(url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				yy.dismiss();
				String jsonDatas = realOrNoDataUtil.touchData(getApplicationContext(), response, null);
				
				try {
					JSONObject jsonObject = new JSONObject(jsonDatas);
					// getInt and getString throw JSONException when a key is missing. The catch
					// only logs it, so the user stays on the form.
					int backCode = jsonObject.getInt("isSuccess");
					back = jsonObject.getString("oid");
					// Only code 5 moves on. Any other code leaves the dialog dismissed and the
					// form open.
					if(backCode==5 && back!=null){
					
						toastUtil.showLong(getApplicationContext(), "去支付了");
						Intent intent = new Intent(getApplicationContext(), IntegralSuccessActivity.class);
						startActivity(intent);
						// Finishing removes the submitted form from the back stack.
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}
			
			
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				yy.dismiss();
				
			}
			
		});
		queue.add(request);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibAdd2:
			prizeNum++;
			showCount();
			break;
			
		case R.id.ibReduce2:
			if (prizeNum != 1) {
				prizeNum--;
			}
			showCount();
			break;
		case R.id.rlAddressSel:
			Intent intent = new Intent(this,IntegralAddressActivity.class);
			// The same request code is matched in onActivityResult.
			startActivityForResult(intent, ADDRESS);
			break;
		case R.id.btnSendOrder:
			// 校验姓名、手机号、邮箱和配送地址
			if ("".equals(edtName.getText().toString()) || (!(regularUtils.isChinese(edtName.getText().toString())))) {
				toastUtil.showLong(this, "你填写的名字有误，请重新填写");
				return;

			}
			if ("".equals(edtPhone.getText().toString())
					|| (!(regularUtils.isMobileNO(edtPhone.getText().toString())))) {
				toastUtil.showLong(this, "你填写的手机号码有误，请重新填写");
				return;

			}
			if ("".equals(edtEmail.getText().toString())
					|| (!(regularUtils.isEmail(edtEmail.getText().toString())))) {
				toastUtil.showLong(this, "你填写的电子邮箱有误，请重新填写");
				return;
			}
			if ("".equals(edtJfAddress.getText().toString())) {
				toastUtil.showLong(this, "配送地址不能为空");
				return;
			}
			
			getOrderId();
			
			break;

		default:
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. When the address page closes through its back button it sets
		// no result, so data is null and the field keeps its text.
		if(requestCode == ADDRESS && data != null){
			String address = data.getStringExtra("address");
			edtJfAddress.setText(address);
		}
		
	}
	
	

}
