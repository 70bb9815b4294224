/*
 * Shows the "me" fragment, which switches between a logged-in panel (account name and logout
 * button) and a login prompt according to the app-wide login flag. The baseFragment hooks initView
 * and setListener find the rows and attach this class as their click listener. onClick then routes
 * each row to its screen, sending logged-out users to the login screen for orders, points and the
 * store. Logging out clears the flag and changes the visibility right away, the same way onStart
 * does.
 */
package com.torvolix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.integral.IntegralActivity;
import com.torvolix.activity.login.LoginNewActivity;
import com.torvolix.activity.login.accountActivity;
import com.torvolix.activity.login.loginActivity;
import com.torvolix.activity.order.meManageActivity;
import com.torvolix.app;
import com.torvolix.fragment.baseFragment;
import com.torvolix.model.shareManager;

/**
 * 我的界面
 *
 */
public class meActivity extends baseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; initView reads its children, so the lookups rely on onCreateView
     * having run first.
     */
    private View parentView;
    private app ap = app.getInstance();
    private RelativeLayout meAccount, meIntegral, meOrder;
    private LinearLayout meLogin;
    private Button exLogin;

    private RelativeLayout loginSeccess, rlStore, rlSetting;
    private LinearLayout noLogin;

    private ImageView mainBack;
    private TextView accountAbout;
    private shareManager shar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.activity_me, container, false);
        return parentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayout llMe = (LinearLayout) parentView.findViewById(R.id.llMe);
        // The background is set in code, so it replaces whatever the layout gives llMe.
        llMe.setBackgroundResource(R.drawable.green);
        meLogin = (LinearLayout) parentView.findViewById(R.id.meLogin);
        exLogin = (Button) parentView.findViewById(R.id.exLogin);
        meAccount = (RelativeLayout) parentView.findViewById(R.id.meAccount);
        meIntegral = (RelativeLayout) parentView
                .findViewById(R.id.meIntegral);
        meOrder = (RelativeLayout) parentView.findViewById(R.id.meOrder);
        noLogin = (LinearLayout) parentView.findViewById(R.id.noLogin);
        loginSeccess = (RelativeLayout) parentView
                .findViewById(R.id.loginSeccess);
        accountAbout = (TextView) parentView.findViewById(R.id.accountAbout);
        // activity is the host reference taken from baseFragment; the stored account name read
        // through shar is shown in onStart.
        shar = shareManager.getInstance(activity);
        rlStore = (RelativeLayout) parentView.findViewById(R.id.rlStore);
        // These two lookups go through the baseFragment getView(int) helper rather than through
        // parentView.
        mainBack = (ImageView) getView(R.id.mainBack);
        rlSetting = (RelativeLayout) getView(R.id.rlSetting);
    }

    @Override
    public void onStart() {
        // Runs on every start so the panel follows logins and logouts made on other screens, and
        // the views are updated before super.onStart().
        if (ap.getLoginAccount()) {
            noLogin.setVisibility(View.GONE);
            loginSeccess.setVisibility(View.VISIBLE);
            accountAbout.setText(shar.getAccount());
            exLogin.setVisibility(View.VISIBLE);
        } else {
            noLogin.setVisibility(View.VISIBLE);
            loginSeccess.setVisibility(View.GONE);
            exLogin.setVisibility(View.GONE);
        }
        super.onStart();
    }

    @Override
    protected void setListener() {
        meAccount.setOnClickListener(this);
        meIntegral.setOnClickListener(this);
        meLogin.setOnClickListener(this);
        meOrder.setOnClickListener(this);
        exLogin.setOnClickListener(this);
        rlStore.setOnClickListener(this);
        mainBack.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.mainBack:
                getActivity().finish();
                break;
            case R.id.meLogin:
                // The login row opens LoginNewActivity, while the rows that need a login below
                // fall back to loginActivity.
                skip(LoginNewActivity.class, false);
                break;
            case R.id.meAccount:
                intent = new Intent(activity, accountActivity.class);
                startActivity(intent);
                break;
            case R.id.meOrder:
                // Orders, points and the store all use the same check: logged-in users open the
                // screen and everyone else goes to loginActivity.
                if (ap.getLoginAccount()) {
                    intent = new Intent(activity, meManageActivity.class);
                    startActivity(intent);
                } else {
                    skip(loginActivity.class, false);
                }
                break;
            case R.id.meIntegral:
                if (ap.getLoginAccount()) {
                    intent = new Intent(activity, IntegralActivity.class);
                    startActivity(intent);
                } else {
                    skip(loginActivity.class, false);
                }
                break;
            case R.id.rlStore:
                if (ap.getLoginAccount()) {
                    intent = new Intent(activity, myStoreActivity.class);
                    startActivity(intent);
                } else {
                    skip(loginActivity.class, false);
                }
                break;
            case R.id.rlSetting:
                skip(MeSetting.class, false);
                break;
            case R.id.exLogin:
                // Only the in-memory login flag is cleared here; the views are switched by hand
                // because onStart will not run again while the fragment stays visible.
                ap.setLoginAccount(false);
                noLogin.setVisibility(View.VISIBLE);
                loginSeccess.setVisibility(View.GONE);
                Toast.makeText(activity, "已退出登录", Toast.LENGTH_LONG).show();
                exLogin.setVisibility(View.GONE);
                break;
        }
    }
}
