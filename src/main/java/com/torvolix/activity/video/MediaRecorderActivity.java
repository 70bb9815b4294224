/*
 * Records a single video clip with a live preview, a progress bar and a hard time limit, then
 * hands the clip's path to the publish screen. startRecord clears the previous temp file, asks
 * fileManager for a new file, starts recordManager and begins a ticker on the handler. stopRecord
 * cancels the ticker before stopping the recorder. The recording flag is what every button checks,
 * and onPause and onDestroy stop recording and clear temp files so no clip is left running or
 * stale.
 */
package com.torvolix.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.util.VideoFileManager;
import com.torvolix.util.VideoRecordManager;
import com.torvolix.util.toastUtil;

import java.io.File;

/**
 * 视频拍摄：预览、录制（最长20秒）、切换摄像头、闪光灯，下一步去发布
 */
public class MediaRecorderActivity extends baseActivity implements View.OnClickListener {
	/** 最长录制时间 */
	private static final int MAX_DURATION = 20000;
	/**
	 * Interval in milliseconds between progress updates, so a full 20000 ms clip takes about 200
	 * ticks.
	 */
	private static final int TICK = 100;

	private ImageView ivBack, ivVideo, ivSwitch, ivLight;
	private TextView tvNext;
	private ProgressBar pbRecord;

	private VideoRecordManager recordManager;
	private VideoFileManager fileManager;
	private boolean recording;
	/**
	 * Uptime at the moment recording started; the ticker measures elapsed time against it.
	 */
	private long startTime;
	private Handler handler = new Handler();

	/** 录制中每隔一段时间更新进度，到时间自动停止 */
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			long used = SystemClock.uptimeMillis() - startTime;
			// Progress is counted in milliseconds because the bar's max is MAX_DURATION; the min
			// keeps a late tick from overshooting the bar.
			pbRecord.setProgress((int) Math.min(used, MAX_DURATION));
			// A tick arriving at or past 20000 ms stops recording instead of rescheduling itself.
			if (used >= MAX_DURATION) {
				stopRecord();
			} else {
				handler.postDelayed(this, TICK);
			}
		}
	};

	@Override
	protected int getContentViewID() {
		return R.layout.activity_media_recorder;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		ivBack = (ImageView) getView(R.id.ivVideoBack);
		((TextView) getView(R.id.tvVTitle)).setText("拍摄");
		tvNext = (TextView) getView(R.id.tvVideoRight);
		tvNext.setText("下一步");
		ivVideo = (ImageView) getView(R.id.ivVideo);
		ivSwitch = (ImageView) getView(R.id.ivSwitch);
		ivLight = (ImageView) getView(R.id.ivLight);
		pbRecord = (ProgressBar) getView(R.id.pbRecord);
		pbRecord.setMax(MAX_DURATION);
		recordManager = new VideoRecordManager((SurfaceView) getView(R.id.svRecord));
		fileManager = VideoFileManager.getInstance(this);
		// 存储卡上的文件夹可能已被删掉，重新建好
		fileManager.createFloder();
		// Clearing here drops any clip left over from an earlier visit before the user records
		// anything.
		fileManager.clearTempFile();
	}

	@Override
	protected void setListener() {
		ivBack.setOnClickListener(this);
		tvNext.setOnClickListener(this);
		ivVideo.setOnClickListener(this);
		ivSwitch.setOnClickListener(this);
		ivLight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivVideoBack:
			finish();
			break;
		case R.id.ivVideo:
			if (recording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.ivSwitch:
			// The camera is switched only while idle, so a running recorder never loses its
			// source.
			if (!recording) {
				recordManager.switchCamera();
			}
			break;
		case R.id.ivLight:
			recordManager.openOrCloseLight();
			break;
		case R.id.tvVideoRight:
			if (recording) {
				stopRecord();
			}
			// Checked after stopping, so a clip that was still recording when Next was tapped
			// counts.
			if (fileManager.getPaths() == null || fileManager.getPaths().isEmpty()) {
				toastUtil.showShort(this, "请先拍摄视频");
				return;
			}
			Intent intent = new Intent(this, VideoPublishActivity.class);
			// The newest clip is the last path in the list.
			intent.putExtra("locPath", fileManager.getPaths().get(fileManager.getPaths().size() - 1));
			startActivity(intent);
			break;
		}
	}

	/** 只录一段：重新录制时先删掉上一段 */
	private void startRecord() {
		fileManager.clearTempFile();
		File file = fileManager.getNextFile();
		recordManager.startRecord(file);
		recording = true;
		startTime = SystemClock.uptimeMillis();
		pbRecord.setProgress(0);
		// Next is hidden while recording so the user cannot leave with an unfinished clip.
		tvNext.setVisibility(View.GONE);
		handler.postDelayed(ticker, TICK);
	}

	private void stopRecord() {
		// Removing the ticker first stops a pending tick from calling stopRecord a second time.
		handler.removeCallbacks(ticker);
		recordManager.stopRecord();
		recording = false;
		tvNext.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		// Recording is stopped before the activity loses the foreground.
		if (recording) {
			stopRecord();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		fileManager.clearTempFile();
		super.onDestroy();
	}
}
