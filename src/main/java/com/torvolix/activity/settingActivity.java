/*
 * A Fragment for the settings screen. It reads the installed version name into datas.version and
 * shows it next to datas.newVersion. Taps close the host activity, check for an update, open the
 * about screen, or open recomActivity in its monthly-recommendation mode. The update check runs
 * only when an active network exists; when there is none, a toast is shown instead.
 */
package com.torvolix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.util.toastFactory;
import com.torvolix.version.updateVer;

public class settingActivity extends Fragment implements View.OnClickListener{
    private RelativeLayout versionLay,updateLay,productLay,rlRecom;
    private ImageView mainSettingBack;
    private TextView versionText,updateText;
    private toastFactory toastFactory;
    private View parentView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        parentView = inflater.inflate(R.layout.activity_setting, container,false);
        // Runs before init because init writes datas.version into the version text; the returned
        // value is not used here.
        getVersionCode(getActivity());
        init();
        setListener();
        return parentView;
    }
    
    private String getVersionCode(Context context) {
        // This fallback is only returned; on a lookup failure datas.version keeps its previous
        // value.
        String versionCode="1.1";
        try {
			// Looks up the version name by a fixed package name rather than by the context's own
			// package.
			versionCode = context.getPackageManager().getPackageInfo("com.torvolix",  0).versionName;
			datas.version = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
    
    private void init() {
		rlRecom = (RelativeLayout)parentView.findViewById(R.id.rlRecom);
        versionLay = (RelativeLayout)parentView.findViewById(R.id.versionLay);
        updateLay = (RelativeLayout)parentView.findViewById(R.id.updateLay);
        productLay = (RelativeLayout)parentView.findViewById(R.id.productLay);
        versionText = (TextView)parentView.findViewById(R.id.versionText);
        versionText.setText("版本号：丫丫" + datas.version);
        
        updateText = (TextView)parentView.findViewById(R.id.updateText);
        updateText.setText(datas.newVersion);
        toastFactory = new toastFactory();
        mainSettingBack = (ImageView)parentView.findViewById(R.id.mainSettingBack);
    }


    private void setListener() {
        versionLay.setOnClickListener(this);
        updateLay.setOnClickListener(this);
        productLay.setOnClickListener(this);
		rlRecom.setOnClickListener(this);
        mainSettingBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainSettingBack:
                // The back image closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.updateLay:
                // With no active network this check shows the toast and skips update; update
                // checks again before creating updateVer.
                if(isConnectInternet()){
                    update();
                }

                break;
            case R.id.productLay:
            	Intent productLayIntent = new Intent(getActivity(), aboutMeActivity.class);
            	startActivity(productLayIntent);
            	break;
			case R.id.rlRecom:
				Intent recomIntent = new Intent(getActivity(), recomActivity.class);
				// Type 1 makes recomActivity load the recommendation list once with load-more off,
				// and the title becomes its header text.
				recomIntent.putExtra("tourListType", 1);
				recomIntent.putExtra("title", "每月线路推荐");
				startActivity(recomIntent);
				break;
            default:
                break;
        }
    }


    private void update() {
        if(isConnectInternet()){
            // updateVer receives the package and version-file locations and the host activity;
            // checkVer then runs the check.
            updateVer uv = new updateVer("http://www.travel-app.example/app/app01.apk",
            		"http://www.travel-app.example/app/a/version.xml",
            		getActivity(),1);
            uv.checkVer();
        }

    }
    
    public boolean isConnectInternet() {
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // A null network info means no active network; otherwise the result is whether that
        // network is available, and no toast is shown.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        } else {
            Toast.makeText(getActivity(), "您没有开启网络", Toast.LENGTH_LONG).show();
            return false;
        }

    }

}
