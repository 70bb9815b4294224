/*
 * Fourth step of registration: the user picks a head image from the gallery or the camera, crops
 * it to a 250x250 square, saves it and uploads it with the "uid" intent extra. The flow moves
 * through startActivityForResult. Gallery and camera results go to crop, and the crop result
 * starts btnupfile. The returned headurl is appended to the site host and fetched with a Volley
 * ImageRequest into iv_image. tvRegIconNext always opens RegisterSuccess with key 1 and finishes,
 * whether or not an upload happened.
 */
package com.torvolix.activity.login;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.torvolix.R;
import com.torvolix.activity.baseActivity;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.util.ma.FileUtils;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.view.ma.CustomImageView;
import com.torvolix.view.messageDialog;
import com.torvolix.view.yyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第四步
 */
public class RegisterIconActivity extends baseActivity implements
		View.OnClickListener {
	private RequestQueue queue;
	String[] items = new String[] { "相册", "相机", "取消" };
	FragmentManager manager = null;
	private messageDialog dialog2;
	private TextView tvRegIconNext;
	private File tempFile;
	/**
	 * btnupfile uploads the file at SDPATH plus "abc.JPEG". The cropped bitmap is saved beforehand
	 * through FileUtils.saveBitmap under the name "abc".
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/yylt/";
	private yyProgressDialog yy;

	Intent imageData;
	private CustomImageView iv_image;

	/**
	 * onActivityResult routes results by these request codes: camera 1 (declared further down),
	 * gallery 2 and crop 3.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果

	private static final String PHOTO_FILE_NAME = "icon_photo.jpg";

	// 0：相册，1：相机，2：关闭对话框
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gallery();
				break;
			case 1:
				camera();
				break;
			case 2:
				dialog2.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected int getContentViewID() {
		return R.layout.activity_register_icon;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvRegIconNext = (TextView) getView(R.id.tvRegIconNext);
		tvRegIconNext.setOnClickListener(this);
		iv_image = (CustomImageView) findViewById(R.id.iv_image2);
		iv_image.setOnClickListener(this);
		// Only one dialog instance is created per activity.
		if (dialog2 == null) {
			dialog2 = new messageDialog(this, R.layout.registerdialog);
		}
		queue = MyQueue.getRequestQueueInstance(this);
		yy = new yyProgressDialog(this);
		initTop("注册（4/5）");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image2:
			dialog2.show();
			// The buttons are looked up and wired each time the dialog opens, after show. Their
			// clicks come back to this same onClick, which dismisses the dialog before acting.
			Button btngallery = (Button) dialog2.findViewById(R.id.btngallery);
			Button btncamera = (Button) dialog2.findViewById(R.id.btncamera);
			Button btncacel = (Button) dialog2.findViewById(R.id.btncacel);
			btngallery.setOnClickListener(this);
			btncamera.setOnClickListener(this);
			btncacel.setOnClickListener(this);

			break;
		case R.id.tvRegIconNext:
			Intent intent = new Intent(this, RegisterSuccess.class);
			intent.putExtra("key", 1);
			startActivity(intent);
			finish();
			break;
		case R.id.btngallery:
			dialog2.dismiss();
			gallery();
			break;
		case R.id.btncamera:
			dialog2.dismiss();
			camera();
			break;
		case R.id.btncacel:
			dialog2.dismiss();
			break;
		}
	}

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// The photo is written to icon_photo.jpg at the storage root and kept in tempFile so
			// the result handler can crop it. Without a mounted card, no EXTRA_OUTPUT is set and
			// tempFile keeps its previous value.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			// 从文件中创建uri
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}
		// 开始开启Activity
		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);

	}

	private void crop(Uri uri) {
		// 剪裁图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Requests a 1:1 crop scaled to 250x250. With return-data set, the bitmap comes back in
		// the "data" extra that onActivityResult reads.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		// 设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// 设置裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 不进行人脸识别
		intent.putExtra("return-data", true);

		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery results are cropped whenever data is present, without a resultCode check. Camera
		// results also need RESULT_OK.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
			if (hasSdcard() && tempFile != null) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// imageData keeps the crop result intent. The bitmap from its "data" extra is what
				// gets saved and uploaded.
				imageData = data;
				FileUtils.saveBitmap(data.<Bitmap> getParcelableExtra("data"),
						"abc");
				yy.show();
				// The progress dialog stays up until one of the upload callbacks dismisses it.
				btnupfile();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传同时包含文本服务器端

	public void btnupfile() {
		String uid = getIntent().getStringExtra("uid");
		String fileLoadUrl = "http://www.travel-app.example/ws/util/uploadUserHead.ashx";
		AjaxParams params = new AjaxParams();
		// The form holds userid from the "uid" extra, Type "upHead" and the photo file. A missing
		// file only prints a stack trace, and the post still runs.
		params.put("userid", uid);
		params.put("Type", "upHead");
		File file = new File(SDPATH+"abc.JPEG");
		try {
			params.put("photo", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post(fileLoadUrl, params, new AjaxCallBack<Object>() {

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				yy.dismiss();
				// 用Toast显示上传成功
				String jsonData = realOrNoDataUtil.touchData(RegisterIconActivity.this.getApplication(), t.toString(), null);
				if (jsonData != null) {
					JSONObject json;
					try {
						json = new JSONObject(jsonData);
						// headurl is read before success is checked, so a reply without headurl
						// throws JSONException and loads no image.
						String url = json.getString("headurl");
						if (json.getString("success").equals("1")) {
							String fullUrl = "http://www.travel-app.example" + url;
							getImagesFromUrl(fullUrl);
							toastUtil
									.showLong(RegisterIconActivity.this.getApplication(), "上传成功！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						// Deletes the camera file. tempFile is null after a gallery pick, and this
						// catch absorbs the resulting exception.
						tempFile.delete();// 联网成功，就删除相机拍照的缓存
					} catch (Exception e) {// 如防止没有自己的文件而出错
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				yy.dismiss();
			}
		});

	}

	// 请求来自URL的网络图片
	public void getImagesFromUrl(String url) {
		// The image is decoded at most 480x800 in RGB_565. On success it replaces iv_image's
		// bitmap, and the next button then reads 确定.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						iv_image.setBitmap(response);
						tvRegIconNext.setText("确定");
					}
				}, 480, 800, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						toastUtil.showLong(
								RegisterIconActivity.this.getApplicationContext(),
								"图片加载失败");
					}
				});
		// The queue is the shared instance obtained from MyQueue in initView.
		queue.add(imageRequest);
	}

}
