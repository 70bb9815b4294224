/*
 * Collects a contact name and phone for a booking. getNullInfo validates the two fields and caches
 * their trimmed text. save then copies the cached values into the shared datas.bookInfo, so save
 * should run after a getNullInfo call that returned "".
 */
package com.torvolix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.model.BookInfo;
import com.torvolix.util.regularUtils;

public class SafeRemarkFragment extends BookFragment {
    private EditText etName;
    private EditText etPhone;
    private String name;
    private String phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_tour_book2, container, false);
        return v;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etName = (EditText) getView(R.id.etContactName2);
        etPhone = (EditText) getView(R.id.etContactPhone2);
    }

    @Override
    public String getNullInfo() {
        String info = "";
        // If initView has not yet bound both fields, a generic prompt to complete the remark info
        // is returned instead.
        if (etName != null && etPhone != null) {
            name = etName.getText().toString().trim();
            phone = etPhone.getText().toString().trim();
            if ("".equals(name)){
				info = "请输入联系人姓名";
            }else{
				// The phone is only checked once a name is present, and it must pass
				// regularUtils.isMobileNO.
				if (!regularUtils.isMobileNO(phone)) {
					info = "请输入真实的手机号";
				}
			}
        } else {
            info = "请完善安全备注信息";
        }
        return info;
    }

    @Override
    public void save() {
        // Writes whatever getNullInfo last cached; before any getNullInfo call both values are
        // null.
        BookInfo info = datas.bookInfo;
        info.setNames(name);
        info.setTelc(phone);
    }
}
