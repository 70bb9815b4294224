/*
 * Shows a camera preview and records video onto a SurfaceView using the legacy Camera and
 * MediaRecorder APIs. The constructor registers for surface callbacks and looks up the back camera
 * index. The camera itself is only opened in surfaceCreated or switchCamera, so recording and the
 * torch need the surface to exist first. startRecord hands the unlocked camera to a MediaRecorder.
 * stopRecord releases that recorder and relocks the camera. surfaceDestroyed stops any recording
 * and then releases the camera. The isRecording flag makes repeated start or stop calls do
 * nothing.
 */
package com.torvolix.util;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.IOException;

public class VideoRecordManager implements SurfaceHolder.Callback {

	private MediaRecorder mediaRecorder;
	private Camera camera;

	private SurfaceHolder surfaceHolder;

	private boolean isRecording;

	private final int maxDurationInMs = 20000;
	private final long maxFileSizeInBytes = 500000;
	private final int videoFramesPerSecond = 20;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mOrientation = -1;
	/**
	 * width is used as the preview width, paired with a literal height of 480. The surfaceChanged
	 * parameters with the same names shadow these fields.
	 */
	private static final int width = 640;
	private static final int height = 640;

	/**
	 * Tracks whether openOrCloseLight last turned the torch on. It is reset on every camera switch
	 * because releasing the camera drops the torch.
	 */
	private boolean isLighting;

	/**
	 * Index of the last back-facing camera found, or 0 if none was found. surfaceCreated uses
	 * Camera.open(), which opens the first back-facing camera, so the two indices only match when
	 * the device has a single back camera.
	 */
	private int cameraId;
	private int cameraCurrentId;
	private int numCamera;

	public VideoRecordManager(SurfaceView surfaceView) {
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setKeepScreenOn(true);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		initFrontBackCamera();
	}

	/**
	 * If preparation fails, isRecording stays false, and releaseMediaRecorder has already relocked
	 * the camera.
	 */
	public void startRecord(File outputFile) {
		if (!isRecording) {
			if (prepareVideoRecord(outputFile)) {
				mediaRecorder.start();
				isRecording = true;
			}
		}
	}

	public void stopRecord() {
		if (isRecording) {
			try {
				// MediaRecorder.stop throws a RuntimeException when no valid data was recorded,
				// for example when it is stopped right after starting. The exception is caught so
				// the recorder is still released and the flag is reset.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				Log.w("Demo", "MediaRecorder stop failed", e);
			}
			releaseMediaRecorder();
			isRecording = false;
		}
	}

	/**
	 * 准备视频录制
	 * 
	 * @param outputFile
	 * @return
	 */
	private boolean prepareVideoRecord(File outputFile) {
		boolean mPrepareRecord = true;
		try {
			if (mediaRecorder == null)
				mediaRecorder = new MediaRecorder();
			// The camera must be unlocked before setCamera so the recorder process can use it. If
			// camera is null because the surface was never created, this throws and the catch
			// returns false.
			camera.unlock();
			mediaRecorder.setCamera(camera);
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			CamcorderProfile profile = null;
			// The recorder tries the 480P profile first and 720P second. If neither exists, no
			// output format or encoder is set before setOutputFile.
			if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_480P))
				profile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_480P);
			else if (CamcorderProfile
					.hasProfile(CamcorderProfile.QUALITY_720P))
				profile = CamcorderProfile
						.get(CamcorderProfile.QUALITY_720P);
			if (profile != null)
				mediaRecorder.setProfile(profile);
			mediaRecorder.setOutputFile(outputFile.getAbsolutePath());
			mediaRecorder.prepare();
		} catch (Exception e) {
			releaseMediaRecorder();
			mPrepareRecord = false;
		}
		return mPrepareRecord;
	}

	/**
	 * 初始化前后摄像头
	 */
	private void initFrontBackCamera() {
		// The loop keeps the last back-facing index. cameraCurrentId starts equal to cameraId so
		// that the torch works before any switch.
		numCamera = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < numCamera; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
			}
		}
		cameraCurrentId = cameraId;
	}

	/**
	 * switch camera
	 */
	public void switchCamera() {
		// The old camera is released first because a camera cannot be opened twice.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Cameras are cycled modulo numCamera, so with two cameras and current 0 the next is 1,
		// then back to 0. A device with no cameras makes this modulo divide by zero.
		camera = Camera.open((cameraCurrentId + 1) % numCamera);
		cameraCurrentId = (cameraCurrentId + 1) % numCamera;
		Camera.Parameters para = camera.getParameters();
		// Both branches end with isLighting false, because the newly opened camera has no torch
		// on.
		if (cameraCurrentId == cameraId) {
			if (isLighting) {
				isLighting = false;
			}
		} else {
			isLighting = false;
		}
		// The preview is 640x480, rotated 90 degrees for a portrait display, the same settings
		// surfaceCreated uses.
		para.setPreviewSize(width, 480);
		camera.setParameters(para);
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	/**
	 * open/close light
	 */
	public void openOrCloseLight() {
		// The torch only toggles on the camera at cameraId, and the camera must already be open.
		if (cameraCurrentId == cameraId) {
			Camera.Parameters para = camera.getParameters();
			if (isLighting) {
				para.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				isLighting = false;
			} else {
				para.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				isLighting = true;
			}
			camera.setParameters(para);
			camera.startPreview();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This opens the default camera with a 640x480 preview, as switchCamera does. The log
		// shows the size actually applied.
		camera = Camera.open();
		Camera.Parameters para = camera.getParameters();
		para.setPreviewSize(width, 480);
		camera.setParameters(para);
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
		Log.d("Demo", camera.getParameters().getPreviewSize().width + "*"
				+ camera.getParameters().getPreviewSize().height);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Recording stops before the camera is released, because releaseMediaRecorder calls
		// camera.lock().
		stopRecord();
		releaseCamera();
	}

	/**
	 * Relocking returns the camera to this process after MediaRecorder used it. The camera must
	 * still be non-null here.
	 */
	private void releaseMediaRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
