/*
 * Collects credit-card guarantee details: bank, card number, validity period, security code,
 * cardholder name and ID number. The form is pre-filled from static fields in datas. On confirm,
 * each field is checked in order, and the first failure shows a toast and stops. When every check
 * passes, the values are saved back to datas and joined into an "&key=value" string, returned to
 * the caller as the "creditInfo" extra with RESULT_OK, and the activity finishes. The bank label
 * is chosen through bankSelActivity, with request code 0.
 */
package com.torvolix.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.datas;
import com.torvolix.util.regularUtils;
import com.torvolix.util.toastUtil;

public class creditEnsureActivity extends baseActivity implements
		View.OnClickListener {

	private EditText etCardNum, etPriod, etSafeNum, etCardName, etCardSelf;
	private TextView tvBankSel, tvHceSure;
	private ImageView ivHceCancel;

	/**
	 * Holds the last bank name returned by bankSelActivity; the confirm step reads the label text
	 * instead of this field.
	 */
	private String bank;

	@Override
	protected int getContentViewID() {

		return R.layout.hotel_card_ensure;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		tvBankSel = (TextView) getView(R.id.tvBankSel);

		etCardNum = (EditText) getView(R.id.etCardNum);
		etPriod = (EditText) getView(R.id.etPriod);
		etSafeNum = (EditText) getView(R.id.etSafeNum);
		etCardName = (EditText) getView(R.id.etCardName);
		etCardSelf = (EditText) getView(R.id.etCardSelf);

		tvHceSure = (TextView) getView(R.id.tvHceSure);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tvHceSure.setOnClickListener(this);
		tvBankSel.setOnClickListener(this);
	}

	@Override
	protected void getIntentInfo() {
	}

	@Override
	protected void getDatas() {
		// Because confirmed values are stored in datas, reopening the form shows the last accepted
		// entries.
		tvBankSel.setText(datas.bank);

		etCardNum.setText(datas.creditNum);
		etPriod.setText(datas.creditPeriod);
		etSafeNum.setText(datas.safeNum);
		etCardName.setText(datas.creditUser);
		etCardSelf.setText(datas.creditIde);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHceSure:

			// The bank text is neither trimmed nor checked for emptiness.
			String bankSel = tvBankSel.getText().toString();

			String cardNum = etCardNum.getText().toString().trim();
			String priod = etPriod.getText().toString().trim();
			String safeNum = etSafeNum.getText().toString().trim();
			String cardName = etCardName.getText().toString().trim();
			String cardSelf = etCardSelf.getText().toString().trim();

			// Each failed check breaks out of the switch, so nothing is saved or returned and the
			// form stays open.
			if ("".equals(cardNum)) {
				toastUtil.showShort(this, "账号不能为空");
				break;
			}
			if ("".equals(priod)) {
				toastUtil.showShort(this, "有效期不能为空");
				break;
			}

			if ("".equals(safeNum)) {
				toastUtil.showShort(this, "安全码不能为空");
				break;
			}

			if ("".equals(cardName)) {
				toastUtil.showShort(this, "姓名不能为空");
				break;
			}
			// The ID number must be non-empty and pass regularUtils.isCard.
			if ("".equals(cardSelf) || !regularUtils.isCard(cardSelf)) {
				toastUtil.showShort(this, "身份证为空或格式有误");
				break;
			}

			// The values are stored only after all five checks pass.
			datas.bank = bankSel;
			datas.creditNum = cardNum;
			datas.creditPeriod = priod;
			datas.safeNum = safeNum;
			datas.creditUser = cardName;
			datas.creditIde = cardSelf;

			// Every part starts with "&", so bank "X" and card number "123" give
			// "&bank=X&bankNum=123…", ready to append to another query string.
			String bank = "&bank=" + bankSel;
			String bankNum = "&bankNum=" + cardNum;
			String period = "&period=" + priod;
			String safeNo = "&safeNo=" + safeNum;
			String name = "&name=" + cardName;
			String cardType = "&cardType= IdentityCard";
			String idCart = "&idCart=" + cardSelf;

			String str = bank + bankNum + period + safeNo + name + cardType
					+ idCart;

			Intent intent = new Intent(this, hotelReservationActivity.class);
			// hotelReservationActivity is named here only as the intent target; the caller
			// receives this intent as result data under "creditInfo".
			intent.putExtra("creditInfo", str);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.tvBankSel:

			// Request code 0 is the case handled in onActivityResult, which copies the chosen bank
			// into the label.
			skipForResult(bankSelActivity.class, 0);

			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled bank selection leaves the current label as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				bank = data.getStringExtra("bank");
				tvBankSel.setText(bank);
				break;
			default:
				break;
			}
		}
	}
}
