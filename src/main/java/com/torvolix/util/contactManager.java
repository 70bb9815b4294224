/*
 * Binds one contact-entry panel found inside a given view (name field, phone field and a
 * pick-from-contacts button) and moves data between it and a contact object. Clicking the pick
 * button launches the system contact picker with a request code derived from the panel's view id.
 * The hosting activity must route the matching result into contactsToView, which reads the chosen
 * contact's phone rows and fills both fields. A text watcher caps the phone entry at 11 characters
 * once spaces are ignored. The context must be an Activity, since the picker launch and the
 * contact query both cast it.
 */
package com.torvolix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.model.contact;

public class contactManager {
	private Context ctx;
	private View view;
	private EditText etName;
	private EditText etPhone;
	private TextView contacts;
	private TextView del,add,title;
	private onChangeContactListener occListener;
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tvContact: //点击弹出通讯录
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				((Activity)ctx).startActivityForResult(intent, view.getId() & 0xffff);			
				break;
			default:
				break;
			}
		}
	};
	
	private TextWatcher watcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Spaces are stripped only for measuring; if the length stays at 11 or below, the text
			// is left as typed, spaces included.
			String tel = s.toString();
			StringBuilder sb = new StringBuilder(s);
			while (tel.contains(" ")) {
				tel = sb.deleteCharAt(sb.indexOf(" ")).toString();
			}
			if (tel.length() > 11) {
				Toast.makeText(ctx, "不能再输入啦~", Toast.LENGTH_SHORT).show();
				tel = tel.substring(0, 11);
				// Typing a 12th digit, as in 138123456789, shows the toast, keeps 13812345678 and
				// puts the cursor at its end; setText re-enters this method, but with 11
				// characters it stops.
				etPhone.setText(tel);
				etPhone.setSelection(tel.length());
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	public contactManager(Context ctx,View v) {
		super();
		this.ctx = ctx;
		view = v;
		
		etName = (EditText) view.findViewById(R.id.etContactName);
		etPhone = (EditText) view.findViewById(R.id.etContactPhone);
		contacts = (TextView)view.findViewById(R.id.tvContact);
		
		setListener();
	}
	
	private void setListener() {
		contacts.setOnClickListener(listener);
		etPhone.addTextChangedListener(watcher);
	}
	
	public void setContactInfo(String name, String phone) {
		etName.setText(name);
		etPhone.setText(phone);
	}
	
	/**
	 * Only leading and trailing whitespace is trimmed, so inner spaces typed in the phone field
	 * are kept.
	 */
	public contact getContactInfo() {
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		return new contact(name, phone);
	}
	
	public void setAddVisible(boolean visible) {
		if (visible) {
			add.setVisibility(View.VISIBLE);
		} else {
			add.setVisibility(View.GONE);
		}
	}
	
	public void setDelVisible(boolean visible) {
		if (visible) {
			del.setVisibility(View.VISIBLE);
		} else {
			del.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 将联系人的信息显示到界面上
	 * @param data
	 */
	public void contactsToView(Intent data) {
		Uri contactData = data.getData();
		Cursor c = ((Activity) ctx).managedQuery(contactData, null, null, null,
				null);
		if (c.moveToFirst()) {
			String h = c.getString(c
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			String contacId = c.getString(c
					.getColumnIndex(ContactsContract.Contacts._ID));

			// HAS_PHONE_NUMBER arrives as the string 1 when the contact has numbers; mapping it to
			// true lets parseBoolean decide, and any other value skips the phone query.
			if (h.equalsIgnoreCase("1"))
				h = "true";
			else
				h = "false";

			if (Boolean.parseBoolean(h)) {
				Cursor phones = ctx.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ "=?", new String[] { contacId }, null);
				
				// Each phone row overwrites both fields, so when a contact has several numbers,
				// the last row returned wins.
				while (phones.moveToNext()) {
					String phoneNumber = phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					String contactsName= phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

					StringBuilder sb = new StringBuilder(phoneNumber);
					while (phoneNumber.contains(" ")) {
						phoneNumber = sb.deleteCharAt(sb.indexOf(" "))
								.toString();
					}
					// Setting the phone text fires the watcher, so a picked number over 11
					// characters, such as +8613812345678, is cut to +8613812345.
					setContactInfo(contactsName, phoneNumber);
				}
				phones.close();
			}
		}
	}
	
	public void setTitle(String s) {
		// Looks the title view up on every call, so tvHcTitle must exist inside the panel view.
		title = (TextView) view.findViewById(R.id.tvHcTitle);
		title.setText(s);
	}
	/**
	 * 联系人变动监听器
	 */
	public void setOnChangeContactListener(onChangeContactListener listener) {
		occListener = listener;
	}
	public interface onChangeContactListener {
		public void delContact(View v);
		public void addContact();
	}
}
