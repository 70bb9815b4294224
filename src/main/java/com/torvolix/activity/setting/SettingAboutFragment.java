/*
 * About page of the settings area: it shows the installed version name and wires four rows
 * (feedback, update check, company intro, phone) to one onClick. The feedback and company rows
 * reopen SettingActivity2 with keys 31 and 32, the update row hands off to UpdateManager, and the
 * phone row builds a dialog whose buttons also route back to onClick. A second update path,
 * update, fetches a version XML in GetVer and leaves the version text in aa. onPostExecute then
 * compares that text as an integer with the installed version code and offers a download through
 * Downloader.
 */
package com.torvolix.activity.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.model.shareManager;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.version.Downloader;
import com.torvolix.version.UpdateManager;
import com.torvolix.view.messageDialog;
import com.torvolix.view.yyProgressDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SettingAboutFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout rl, rl2, rl3, rl4;
	Button cancel, sure;
	/**
	 * This field is set only by showPhoneDialog, and the btnCancel and btnOk branches of onClick
	 * rely on that, since those buttons exist only inside that dialog.
	 */
	private messageDialog phoneDialog;
	String strURL = "";// apk下载地址
	String VersionUri = "";// 版本更新的xml地址
	private String newVersion = "";// 最新版本
	/**
	 * This holds the installed versionCode, not the version name, because it is compared
	 * numerically with the XML version.
	 */
	private int NowVersion;// 当前版本
	/**
	 * GetVer writes this on its background thread and onPostExecute copies it into newVersion on
	 * the main thread, so if parsing fails it keeps its previous value.
	 */
	private String aa = "";
	private TextView tvVersion;
	private yyProgressDialog yy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before onCreateView, so datas.version is already filled when tvVersion shows
		// it. If the package lookup fails, datas.version keeps whatever it held before.
		getVersionName(getActivity());
		yy = new yyProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_about, null);
		rl = (RelativeLayout) view.findViewById(R.id.settingAboutComment);
		rl2 = (RelativeLayout) view.findViewById(R.id.settingAboutUpdate);
		rl3 = (RelativeLayout) view.findViewById(R.id.settingProduct);
		rl4 = (RelativeLayout) view.findViewById(R.id.settingPhone);
		rl.setOnClickListener(this);
		rl2.setOnClickListener(this);
		rl3.setOnClickListener(this);
		rl4.setOnClickListener(this);
		// 版本号
		tvVersion = (TextView) rl2.findViewById(R.id.tvVersion);
		tvVersion.setText("v" + datas.version);
		tvVersion.setVisibility(View.VISIBLE);
		// 调用
		topLayoutUtil.inSettingItem(getActivity(), rl, R.drawable.setting_comment,
				"意见反馈");
		topLayoutUtil.inSettingItem(getActivity(), rl2,
				R.drawable.setting_update, "检查更新");
		topLayoutUtil.inSettingItem(getActivity(), rl3, R.drawable.settingabout,
				"公司介绍");
		topLayoutUtil.inSettingItem(getActivity(), rl4, R.drawable.settingpho,
				"客服电话");
		return view;
	}

	/** 获得当前版本号 */
	private void getVersionName(Context context) {
		try {
			// The lookup uses flags 0, so only basic PackageInfo is read, and a name-not-found
			// error just prints the stack trace.
			PackageInfo pm = context.getPackageManager().getPackageInfo(
					"com.torvolix", 0);
			datas.version = pm.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 获得当前版本代码并保存 */
	private int getVersionCode(Context context) {
		// The method returns 0 when the package is not found, and the code is saved through
		// shareManager only when the lookup succeeds.
		int code = 0;
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(
					"com.torvolix", 0);
			code = manager.versionCode;
			shareManager.setVertion(code);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public void onClick(View v) {
		// The intent is built on every click but is started only for the feedback and company
		// rows.
		Intent intent = new Intent(getActivity(), SettingActivity2.class);
		switch (v.getId()) {
		case R.id.btnCancel:
			phoneDialog.dismiss();
			break;
		case R.id.btnOk:
			String num = "400-555-0100";
			// ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
			// to the user.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ num));
			startActivity(dialIntent);
			phoneDialog.dismiss();
			break;
		case R.id.settingAboutComment:
			intent.putExtra("key", 31);
			startActivity(intent);
			break;
		case R.id.settingAboutUpdate:
			// No reference to the UpdateManager is kept, so any work it does must start from its
			// constructor, and datas.flag is cleared right after.
			new UpdateManager(getActivity(), true);
			datas.flag = false;
			break;
		case R.id.settingProduct:
			intent.putExtra("key", 32);
			startActivity(intent);
			break;
		case R.id.settingPhone:
			showPhoneDialog();
			break;
		}
	}

	private void update() {
		if (isConnectInternet()) {
			// The current time, formatted to 14 digits from year to seconds, is appended as a ver
			// parameter, so request URLs differ from one second to the next.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			String ver = "?ver=" + df.format(new Date());
			strURL = "http://www.travel-app.example/app/app01.apk" + ver;
			VersionUri = "http://www.travel-app.example/app/a/version.xml" + ver;

		}
		// This runs even without a network, and VersionUri then keeps its previous value.
		getVersionxml(VersionUri);
	}

	// 检测是否联网
	public boolean isConnectInternet() {
		Boolean flag = false;
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network gives a toast and false, while an active but unavailable network
		// returns false with no toast.
		if (networkInfo != null) {
			flag = networkInfo.isAvailable();
		} else {
			Toast.makeText(getActivity(), "您没有开启网络", Toast.LENGTH_LONG).show();
		}
		return flag;
	}

	private void showPhoneDialog() {
		// A new dialog is created on every tap and replaces the previous one in the field.
		phoneDialog = new messageDialog(getActivity(), R.layout.dialog_content);
		phoneDialog.show();
		TextView tvPhoneNo = (TextView) phoneDialog.findViewById(R.id.tvContent);
		tvPhoneNo.setText("400-5550-100");
		cancel = (Button) phoneDialog.findViewById(R.id.btnCancel);
		cancel.setText("取消");
		sure = (Button) phoneDialog.findViewById(R.id.btnOk);
		sure.setText("呼叫");
		// Both buttons route back to this fragment's onClick, where the btnCancel and btnOk cases
		// handle them.
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	private void getVersionxml(String resourceUrl) {
		GetVer gv = new GetVer();
		gv.execute(resourceUrl);

	}

	/**
	 * doInBackground downloads and parses the version XML off the main thread, and onPostExecute
	 * then uses the result on the main thread to touch the UI.
	 */
	class GetVer extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... URL) {
			String a = null;
			URL xmlpath = null;
			try {
				// If the URL is malformed, xmlpath stays null, the openStream call below throws,
				// and the generic catch ends the task with aa unchanged.
				xmlpath = new URL(URL[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {
				InputSource is = new InputSource(xmlpath.openStream());
				is.setEncoding("UTF-8");
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 不展开外部实体
				factory.setExpandEntityReferences(false);
				DocumentBuilder builder = factory.newDocumentBuilder();
				org.w3c.dom.Document doc = builder.parse(is);
				// Each update element is read in turn, so aa ends up holding the version of the
				// last one processed.
				NodeList nodes = doc.getElementsByTagName("update");
				for (int i = 0; i < nodes.getLength(); i++) {
					Element element = (Element) nodes.item(i);
					String version = element.getElementsByTagName("version")
							.item(i).getFirstChild().getNodeValue();
					String name = element.getElementsByTagName("name").item(i)
							.getFirstChild().getNodeValue();
					String url = element.getElementsByTagName("url").item(i)
							.getFirstChild().getNodeValue();

					aa = version;

					System.out.print("version：  ");
					System.out.println(version);

					System.out.print("name：  ");
					System.out.println(name);

					System.out.print("url：  ");
					System.out.println(url);

					System.out.println("****************************");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This always returns null, because the parsed version travels through the aa field
			// instead.
			return a;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		@Override
		protected void onPostExecute(String result) {

			newVersion = aa;
			// Every check also saves the installed code through shareManager inside
			// getVersionCode.
			NowVersion = getVersionCode(getActivity());
			if (!TextUtils.isEmpty(newVersion)) {
				// The version text must be a plain integer versionCode. For example, "12" against
				// an installed 11 shows the update dialog, while 11 or less shows the up-to-date
				// toast.
				int c = Integer.parseInt(newVersion);
				if (c > NowVersion) {
					showDialog();
				} else {
					toastUtil.showLong(getActivity(), "当前版本为最新版");
				}
			}
		}

	}

	public void showDialog() {
		Dialog alertDialog = new AlertDialog.Builder(getActivity())
				.setTitle("系统更新")
				.setMessage(String.format("发现新版本，请更新！"))
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Downloader load = new Downloader(getActivity());
								// The download starts only when this Downloader reports none in
								// progress, and otherwise a toast says it is already running in
								// the background.
								if (!load.isLoading()) {
									load.load();
								} else {
									Toast.makeText(getActivity(), "正在后台下载中...",
											Toast.LENGTH_SHORT).show();

								}

							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					// Cancel does nothing beyond the dialog's own dismissal.
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}

}
