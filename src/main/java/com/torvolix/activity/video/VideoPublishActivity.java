/*
 * Lets the user describe a recorded video and upload it. The file path comes from the "locPath"
 * extra. Tapping the title bar's right-hand text needs a user id and a non-empty description. It
 * then shows a progress dialog and passes the file with a userid/content map to uploadTask. Both
 * callbacks hide the dialog through dManager; success shows an image toast and returns to
 * VideoListActivity.
 */
package com.torvolix.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.DialogManager;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.ma.uploadTask;
import com.torvolix.util.toastUtil;

import java.util.HashMap;

/**
 * 视频发布
 *
 */
public class VideoPublishActivity extends baseActivity implements View.OnClickListener{
	
	private ImageView ivBack;
	private TextView tvPublish;
	private String locFilePath;	
	private EditText etDesc;
	private Toast toast;
	private DialogManager dManager;
	@Override
	protected int getContentViewID() {
		return R.layout.activity_video_publish;
	}

	@Override
	protected void getIntentInfo() {
		Bundle b=this.getIntent().getExtras();
		this.locFilePath=b.getString("locPath");
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		this.ivBack=(ImageView) getView(R.id.ivVideoBack);
		((TextView)getView(R.id.tvVTitle)).setText("发布");
		this.etDesc=(EditText) getView(R.id.etVideoDesc);
		// The button is looked up inside the cellTop37 header; its id, tvVideoRight, is the one
		// onClick matches.
		this.tvPublish=(TextView) this.getViewFromView(getView(R.id.cellTop37), R.id.tvVideoRight); 
	}

	@Override
	protected void setListener() {
		this.ivBack.setOnClickListener(this);
		this.tvPublish.setOnClickListener(this);
	}

	@Override
	protected void getDatas() {
		// getDatas fetches nothing here; it only turns the header text into the "done" button.
		this.tvPublish.setText("完成");
		this.tvPublish.setTextColor(this.getResources().getColor(R.color.text_light_green));
		this.tvPublish.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivVideoBack:
			finish();
			break;
		case R.id.tvVideoRight:
			// The text is not trimmed, so spaces alone pass the empty check below.
			String content=this.etDesc.getText().toString();
			HashMap<String, String> params=new HashMap<String, String>();
			String uid=LoginUtil.getUserId(this);
			// With no user id, the tap does nothing and shows no prompt.
			if(!"".equals(uid)){
				if("".equals(content)){
					toastUtil.showLong(this, "请输入描述信息");
					return;
				}
				// dManager must exist before the upload starts, because both callbacks hide the
				// dialog through it.
				dManager=new DialogManager(this);
				dManager.showProgressDialog("视频发布中...");
				params.put("userid",uid);
				params.put("content",content);
				executeUpload(locFilePath, params);
			}
			break;
		}
	}

	/**
	 * 视频发布
	 */
	private void executeUpload(String fileUrl,HashMap<String, String> params) {
		String url="http://www.video-host.example/ws/util/addVideo.ashx";
		uploadTask task=new uploadTask(this, fileUrl, url, params);
		task.setOnUploadListener(new uploadTask.OnUploadListener() {
			
			@Override
			public void onUploadBackFail(int code) {
				dManager.hiddenDialog();
				toastUtil.showLong(VideoPublishActivity.this, "发布失败!");
			}
			
			@Override
			public void onUploadBack(String result) {
				dManager.hiddenDialog();
				showToast();
				Intent mIntent = new Intent(VideoPublishActivity.this, VideoListActivity.class);
				// With CLEAR_TOP, the screens above an existing VideoListActivity are finished.
				// With the default launch mode, that list is also recreated, so it loads again
				// from the first page.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mIntent);
			}
		});
		task.execute();
	}

	private void showToast(){
		// The toast shows only the success image, with no text, centred on screen.
		ImageView i=new ImageView(this);
		i.setBackgroundResource(R.drawable.pub_success);
		toast=new Toast(this);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(i);
		toast.show();
	}
	
}
