/*
 * Hosts a single FenSiFragment in the container and passes the openType intent extra, or 100 when
 * it is absent, as the fragment's argument.
 */
package com.torvolix.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvolix.R;

public class FensiActivity extends FragmentActivity {
	FragmentManager manager = this.getSupportFragmentManager();
	/**
	 * One transaction is begun per activity instance and committed once in onCreate. A second
	 * commit of it would throw.
	 */
	FragmentTransaction transaction = manager.beginTransaction();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fensi);
		Fragment fragment = new FenSiFragment();

		Bundle bundle = new Bundle();
		int openType = getIntent().getIntExtra("openType", 100);
		bundle.putInt("openType", openType);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fragmentContainer, fragment);
		transaction.commit();

	}
}
