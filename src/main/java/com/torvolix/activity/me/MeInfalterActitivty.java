/*
 * Hosts one of two fragments, chosen by the key extra: 1 for FenSiFragment and 2 for
 * CustomerFragment; any other value commits an empty transaction. It snapshots the shared datas
 * user id, photo URL and nickname in onCreate. In onStop it writes them back, undoing changes a
 * fragment made meanwhile, such as the row selection in FenSiFragment.
 */
package com.torvolix.activity.me;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvolix.R;
import com.torvolix.datas;

public class MeInfalterActitivty extends FragmentActivity {
	FragmentManager manager = this.getSupportFragmentManager();
	FragmentTransaction transaction = manager.beginTransaction();
	private String userId, photoUrl, nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_main);
		int key = getIntent().getIntExtra("key", 100);
		switch (key) {
		case 1:
			transaction.replace(R.id.fragmentContainer, new FenSiFragment());
			break;
		case 2:
			transaction.replace(R.id.fragmentContainer, new CustomerFragment());
			break;
		}
		transaction.commit();
		setDatas(); 
	}

	public void setDatas() {
		 userId = datas.userId ;
		 photoUrl = datas.photoUrl ;
		 nickName = datas.nickName ;
	}

	@Override
	protected void onStop() {
		super.onStop();
		 datas.userId = userId ;
		 datas.photoUrl = photoUrl ;
		 datas.nickName = nickName ;

	}
}
