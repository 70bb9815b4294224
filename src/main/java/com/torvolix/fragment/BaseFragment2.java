/*
 * Fragment base that, on creation, casts its host to FragmentActivity and stores it in a static
 * field that every subclass shares.
 */
package com.torvolix.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseFragment2 extends Fragment {
	protected static FragmentActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The field is static, so each newly created instance overwrites the host seen by all
		// instances; a host that is not a FragmentActivity throws ClassCastException here.
		activity = (FragmentActivity) getActivity();
	}
	

}
