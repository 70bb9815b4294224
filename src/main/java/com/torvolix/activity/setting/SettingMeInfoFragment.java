/*
 * Shows and edits a user's profile (nickname, sex, phone, address, signature) and head image.
 * onCreateView builds the form and calls getMeInfo, which fills the fields from the server's JSON,
 * sets datas.sex and then loads the head image through getImagesFromUrl. Tapping the image opens
 * dialog2; its buttons start the gallery or the camera, onActivityResult passes the picked picture
 * to crop, and a cropped bitmap is saved and posted by btnupfile, which then reloads the shown
 * image. The save button runs saveInfo, which checks the fields and posts them with the sex held
 * in datas.sex. The progress dialog yy is shown before each request, and whichever callback ends
 * the chain dismisses it.
 */
package com.torvolix.activity.setting;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.torvolix.R;
import com.torvolix.datas;
import com.torvolix.model.ma.MyQueue;
import com.torvolix.model.shareManager;
import com.torvolix.util.LoginUtil;
import com.torvolix.util.PhoneUtils;
import com.torvolix.util.ma.FileUtils;
import com.torvolix.util.realOrNoDataUtil;
import com.torvolix.util.toastUtil;
import com.torvolix.util.topLayoutUtil;
import com.torvolix.view.ma.CustomImageView;
import com.torvolix.view.ma.MySexDialg;
import com.torvolix.view.messageDialog;
import com.torvolix.view.yyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMeInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Folder from which btnupfile reads the file it uploads. It is built once, when the class
	 * loads.
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/yylt/";
	// 头像文件
	private static final String PHOTO_FILE_NAME = "icon_photo.jpg";
	/**
	 * Set only by camera(), and only when storage is mounted. The camera result is cropped from
	 * this file, and btnupfile deletes it after the upload response.
	 */
	private File tempFile;

	// 使用照相机拍照获取图片
	private static final int PHOTO_REQUEST_CAREMA = 1;
	// 使用相册中的图片
	private static final int PHOTO_REQUEST_GALLERY = 2;
	// 裁剪后的图片
	private static final int PHOTO_REQUEST_CUT = 3;

	String items[] = new String[] { "相册", "相机", "取消" };
	/** 选择性别 **/
	private MySexDialg sexDialg2;
	private RelativeLayout rlSex1, rlSex2;
	/**
	 * Receives the choice from MySexDialg: what 1 sets male and what 2 sets female. Both
	 * datas.selectSex and datas.sex are written, and saveInfo later sends datas.sex as the gender.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				edtSettingSex.setText("男");
				datas.selectSex = 1;
				datas.sex = 1;
				break;
			case 2:
				edtSettingSex.setText("女");
				datas.selectSex = 2;
				datas.sex = 2;
				break;
			}
		};
	};
	
	private CustomImageView ivSettingIcon;
	private RequestQueue queue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is created once per fragment instance and reused on every image tap.
		if (dialog2 == null) {
			dialog2 = new messageDialog(getActivity(), R.layout.registerdialog);
		}
		// Both queue and yy must exist before onCreateView, because getMeInfo uses them as soon as
		// the view is built.
		queue = MyQueue.getRequestQueueInstance(getActivity());
		yy = new yyProgressDialog(getActivity());
	}
	private messageDialog dialog2;
	private TextView tvCenter2, tvRegIconNext, tvRight, tv1, tv2;
	private EditText edtAll, edtSettingNickName, edtSettingSex,
			edtSettingTel, edtSettingaddress, edtSettingSign;
	private RelativeLayout rl1, rl2, rl3, rl4, rl5;
	private CustomImageView iv_image;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_me_info, null);
		RelativeLayout rl = (RelativeLayout) view
				.findViewById(R.id.SACommentTop);
		rl.findViewById(R.id.ivLeft2).setOnClickListener(this);
		ivSettingIcon = (CustomImageView) view
				.findViewById(R.id.ivSettingIcon);
		ivSettingIcon.setOnClickListener(this);
		tvCenter2 = (TextView) rl.findViewById(R.id.tvCenter2);
		tvCenter2.setText("个人资料");
		tvRight = (TextView) rl.findViewById(R.id.tvRight);
		iv_image = (CustomImageView) view.findViewById(R.id.ivSettingIcon);
		rl1 = (RelativeLayout) view.findViewById(R.id.rlSettingNickName);
		rl2 = (RelativeLayout) view.findViewById(R.id.rlSettingSex);
		rl3 = (RelativeLayout) view.findViewById(R.id.rlSettingTel);
		rl4 = (RelativeLayout) view.findViewById(R.id.rlSettingAddress);
		rl5 = (RelativeLayout) view.findViewById(R.id.rlSettingSign);
		topLayoutUtil.inSettingInfoItem(rl1, "昵称");
		topLayoutUtil.inSettingInfoItem(rl2, "性别");
		topLayoutUtil.inSettingInfoItem(rl3, "电话");
		topLayoutUtil.inSettingInfoItem(rl4, "地址");
		topLayoutUtil.inSettingInfoItem(rl5, "个性签名");
		edtSettingNickName = (EditText) rl1
				.findViewById(R.id.edtSettingInfo);
		edtSettingSex = (EditText) rl2.findViewById(R.id.edtSettingInfo);
		edtSettingTel = (EditText) rl3.findViewById(R.id.edtSettingInfo);
		edtSettingaddress = (EditText) rl4
				.findViewById(R.id.edtSettingInfo);
		edtSettingSign = (EditText) rl5.findViewById(R.id.edtSettingInfo);
		// openType2 == 1 gives a read-only view: the save button is hidden, no field takes focus
		// and the image does not react to taps. Otherwise the sex field cannot be typed in and
		// opens the sex dialog instead.
		if (datas.openType2 == 1) {
			tvRight.setVisibility(View.GONE);
			edtSettingNickName.setFocusable(false);
			edtSettingSex.setFocusable(false);
			edtSettingTel.setFocusable(false);
			edtSettingaddress.setFocusable(false);
			edtSettingSign.setFocusable(false);
			iv_image.setOnClickListener(null);
		} else {
			tvRight.setText("保存");
			tvRight.setVisibility(View.VISIBLE);
			tvRight.setOnClickListener(this);
			edtSettingSex.setFocusableInTouchMode(false);
			// Only the sex field gets this listener. So although all five fields share the id
			// edtSettingInfo, that case in onClick always means sex.
			edtSettingSex.setOnClickListener(this);
		}
		// The profile is fetched again each time the view is created.
		getMeInfo();
		return view;
	}

	@Override
	public void onClick(View v) {
		// One handler serves the back arrow, the image, dialog2's three buttons, the sex field and
		// the save button.
		switch (v.getId()) {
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

		case R.id.ivSettingIcon:
			// The buttons are looked up after show(), and their listeners are set again on every
			// tap.
			dialog2.show();
			Button gallery = (Button) dialog2.findViewById(R.id.btngallery);
			Button camera = (Button) dialog2.findViewById(R.id.btncamera);
			Button cacel = (Button) dialog2.findViewById(R.id.btncacel);
			gallery.setOnClickListener(this);
			camera.setOnClickListener(this);
			cacel.setOnClickListener(this);
			break;
		case R.id.edtSettingInfo:
			// A new dialog is made on each tap. It reports the choice through handler.
			sexDialg2 = new MySexDialg(getActivity(), R.layout.sex_select,
					handler);
			sexDialg2.show();
			break;
		case R.id.tvRight:

			saveInfo();
			break;
		case R.id.ivLeft2:
			getActivity().finish();
			break;
		}
	}

	// 相册
	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 照相机
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断内存卡是否可用，可用的话就进行存储
		if (hasSdcard()) {
			// The camera writes to a fixed file name at the storage root. When no card is mounted,
			// no EXTRA_OUTPUT is set.
			tempFile = new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME);
			Uri uri = Uri.fromFile(tempFile);
			/**
			 * 该值保存的即是图片的uri，通过其获取图片
			 */
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A gallery result without data does nothing.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的uri
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA) {
			// Crops from the tempFile set in camera(), after checking again that storage is
			// mounted.
			if (hasSdcard()) {
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getActivity(), "未找到存储卡，无法存储照片！",
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				imageData = data;
				// 拿到剪切数据
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					// btnupfile uploads SDPATH + "abc.JPEG", and the name passed here is what ties
					// the saved bitmap to that upload.
					FileUtils.saveBitmap(bitmap, "abc");
					// Dismissed later by getImagesFromUrl's callbacks or by the upload's
					// onFailure.
					yy.show();
					btnupfile();
				}
			}

		}
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		// True only for MEDIA_MOUNTED exactly, so read-only storage counts as absent.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 裁剪图片
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// The crop is a 1:1 box with 250x250 output. Because return-data is true, the bitmap comes
		// back in the result's "data" extra, which onActivityResult reads.
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	Intent imageData;
	private yyProgressDialog yy;

	// 上传头像
	public void btnupfile() {
		String url = "http://www.app-server.example/ws/util/uploadUserHead.ashx";
		AjaxParams params = new AjaxParams();
		params.put("userid", LoginUtil.getUserId(getActivity()));// 用户id
		params.put("Type", "upHead");

		File file = new File(SDPATH + "abc.JPEG");
		try {
			// If the file is missing, the exception is printed and the post goes on without a
			// photo.
			params.put("photo", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {

				super.onSuccess(t);
				// When touchData returns null, nothing further runs in this callback.
				String jsonData = realOrNoDataUtil.touchData(getActivity(),
						t.toString(), null);
				if (jsonData != null) {
					try {
						JSONObject json = new JSONObject(jsonData);
						String url = json.getString("headurl");
						String statue = json.getString("success");

						// headurl is a server path appended to the host. For example, "/h/1.jpg"
						// becomes host + "/h/1.jpg".
						if (statue.equals("1")) {
							String aaa2 = "http://www.app-server.example" + url;
							// 走到这一步说明普通用户自己访问个人中心并且有上传头像成功
							if (datas.openType2 == 0) {
								shareManager.getInstance(getActivity())
										.setHeadUrl(url);
								datas.photoUrl = url;
							}

							// 加载新头像并显示
							getImagesFromUrl(aaa2);
							
						}

					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					// The catch covers any exception from delete, so it cannot escape the
					// callback.
					try {
						tempFile.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure yy is dismissed and the message is logged; the shown image is left
				// unchanged.
				yy.dismiss();
				Log.i("errror", strMsg);
			}
		});
	}

	/**
	 * 保存信息，提交到服务端
	 */
	public void saveInfo() {
		// Every early return below dismisses yy again before showing its message.
		yy.show();
		String url = "http://www.app-server.example/ws/util/uploadUserHead.ashx";
		AjaxParams params = new AjaxParams();

		String ss = edtSettingTel.getText().toString();
		// The phone is optional: an empty field passes, but a non-empty one must satisfy
		// isMobileNO.
		if (!TextUtils.isEmpty(ss) && !PhoneUtils.isMobileNO(ss)) {
			yy.dismiss();
			toastUtil.showLong(getActivity(), "手机号码格式不正确");
			return;
		}
		params.put("userid", LoginUtil.getUserId(getActivity()));// 用户id
		String ss2 = edtSettingNickName.getText().toString();
		// An empty nickname stops the save.
		if (TextUtils.isEmpty(ss2)) {
			yy.dismiss();
			toastUtil.showLong(getActivity(), "昵称不能为空");
			return;
		}
		// Uses the same endpoint as the head upload; Type selects the info update.
		params.put("Type", "upUserInfoNophoto");
		params.put("nickname", ss2);
		// datas.sex is 0 when getMeInfo found no gender and none was chosen, so "0" is sent.
		params.put("gender", datas.sex + "");
		params.put("tel", ss);
		params.put("addr", edtSettingaddress.getText().toString());
		params.put("sign", edtSettingSign.getText().toString());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				yy.dismiss();
				String jsonData = realOrNoDataUtil.touchData(getActivity(),
						t.toString(), null);
				if (jsonData != null) {
					try {
						JSONObject json = new JSONObject(jsonData);
						String statue = json.getString("success");
						// On "1", the nickname goes to datas and shareManager and the activity
						// closes. Any other value leaves the screen open with no message.
						if (statue.equals("1")) {
							// 走到这步说明修改资料成功
							datas.nickName = edtSettingNickName.getText()
									.toString();
							shareManager.getInstance(getActivity())
									.setNickName(datas.nickName);
							toastUtil.showLong(getActivity(), "资料修改成功");
							getActivity().finish();
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				}
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				yy.dismiss();
				toastUtil.showLong(getActivity(), "网络出错，资料修改失败");
			}
		});
	}

	/**
	 * 异步下载图片
	 */
	public void getImagesFromUrl(String url) {

		// The image is decoded at most 480x800 in RGB_565. Both callbacks dismiss yy, which ends
		// the chain started by btnupfile or getMeInfo.
		ImageRequest imageRequest = new ImageRequest(url,

		new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap bitmap) {
				// 下载成功之后执行的代码
				yy.dismiss();
				iv_image.setBitmap(bitmap);
			}
		}, 480, 800, Bitmap.Config.RGB_565, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// 下载失败之后执行的代码
				toastUtil.showLong(getActivity(), "图片加载失败");
				yy.dismiss();
			}
		});

		queue.add(imageRequest);

	}

	public void getMeInfo() {
		yy.show();
		// Uses the logged-in user's id when openType2 is 0; otherwise it uses datas.userId.
		String url = "http://www.app-server.example/ws/u.svc/selUserInfo?userid="
				+ (datas.openType2 == 0 ? LoginUtil.getUserId(getActivity()) : datas.userId);

		StringRequest request = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String data) {
						String jsonData = realOrNoDataUtil.touchData(
								getActivity(), data, null);
						if (jsonData != null) {
							try {
								JSONObject jsonObject = new JSONObject(jsonData);

								String ss = jsonObject.getString("nickName");
								// Empty values show the hint "未填写" instead of text.
								if (TextUtils.isEmpty(ss)) {
									edtSettingNickName.setHint("未填写");
								} else {
									edtSettingNickName.setText(jsonObject
											.getString("nickName"));
								}
								edtSettingTel.setText(jsonObject
										.getString("telephone"));
								String sex = jsonObject.getString("gender");
								// gender "1" or "2" maps to 1 or 2; anything else gives 0.
								// datas.sex is reset on every load, so saveInfo sends the loaded
								// value unless the handler changes it.
								if (sex.equals("1")) {
									edtSettingSex.setText("男");
									datas.sex = 1;
								} else if (sex.equals("2")) {
									edtSettingSex.setText("女");
									datas.sex = 2;
								} else {
									edtSettingSex.setText("未选择");
									datas.sex = 0;
								}

								shareManager sm = shareManager
										.getInstance(getActivity());
								String account = sm.getAccount();
								String tel = jsonObject.getString("telephone");
								// 不包含@代表是手机号登录，不需要绑定手机号
								if (account.indexOf("@") == -1) {
									edtSettingTel.setFocusable(false);
									edtSettingTel.setText(tel);
								} else {
									edtSettingTel.setFocusable(true);
									// 未绑定
									if (TextUtils.isEmpty(tel)) {
										edtSettingTel.setTextSize(13);
										edtSettingTel.setHint("绑定手机号，可直接用手机号登录");
									} else {
										edtSettingTel.setText(tel);
									}
								}
								String addr = jsonObject.getString("addr");
								if (TextUtils.isEmpty(addr)) {
									edtSettingaddress.setHint("未填写");
								} else {
									edtSettingaddress.setText(addr);
								}
								String sign = jsonObject.getString("sign");
								
								if (TextUtils.isEmpty(sign)) {
									edtSettingSign.setHint("未填写");
								} else {
									edtSettingSign.setText(sign);
								}
								String url = jsonObject.getString("headUrl");
								// With no head URL, no image request follows, so yy is dismissed
								// here.
								if (TextUtils.isEmpty(url)) {
									yy.dismiss();
								} else {
									if (datas.openType2 == 0) {
										shareManager.getInstance(getActivity()).setHeadUrl(url);
									}
									String aaa2 = "http://www.app-server.example"
											+ url;

									getImagesFromUrl(aaa2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error dismisses yy and shows a connection message.
						yy.dismiss();
						toastUtil.showLong(getActivity(), "联网失败，请你检查网络连接");
					}
				});

		queue.add(request);
	}

}
