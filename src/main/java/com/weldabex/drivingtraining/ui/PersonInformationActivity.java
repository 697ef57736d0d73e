/*
 * Shows a student's profile, lets the user edit and submit it, and changes the avatar. onCreate
 * reads the "tag" extra: 1 fills the fields from a serialized PersonInformationBean, and 2 only
 * fills the phone from the "USER_INFO" preferences. Submit validates through checkIsNull, sends
 * every field URL-encoded in a GET query, and closes the screen when the JSON body carries code
 * 200. For the avatar, a bottom dialog starts the gallery or the camera, and both results go
 * through the system crop activity. The cropped bitmap is written to a timestamped JPEG that
 * MyAsync posts as multipart, and the returned URL is saved under "avatar".
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.PersonInformationBean;
import com.weldabex.drivingtraining.util.BitmapUtil;
import com.weldabex.drivingtraining.util.Constants;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class PersonInformationActivity extends BaseActivity implements OnClickListener {
	// 照相
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int DOWN_HAED_IMAGE = 1;
	// 图库
	private static final int IMAGE_REQUEST_CODE = 0;

	/**
	 * Crop request. The code actually passed is this plus 9, which is 11, and onActivityResult
	 * matches that same sum.
	 */
	private static final int RESULT_REQUEST_CODE = 2;
	// 照片路径
	@SuppressLint("SdCardPath")
	private static final String IMAGE_FILE_NAME = "/image.png";
	// 修改手机号
	private static final int MODIFY_PHONE_CODE = 100;

	private Button btn_camera;
	private Button btn_picture;
	private Button btn_cancel;

	private ImageView ivBack;
	private TextView tvTitleName;
	private Button btnConfirm;
	// 昵称
	private EditText et_nickname;
	private EditText et_address;
	private EditText et_email;
	// 手机号
	private TextView et_phone;
	// 身份证
	private EditText et_idcard;
	private EditText et_mail_code;
	private EditText et_sex;
	private ImageView iv_headIcon;
	private EditText mCard;

	/**
	 * Target file for a camera capture. openCamera and takePhotosFromLocal delete the previous
	 * file before creating a new one here.
	 */
	private File outputimage;
	/**
	 * Uri of outputimage that is handed to the camera as EXTRA_OUTPUT. It is kept in a field
	 * because the camera result is cropped from this Uri, not from the returned Intent.
	 */
	private Uri imageUri;

	private String userId;

	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor editor;
	private Dialog dialog;
	/**
	 * JPEG that holds the cropped bitmap. sentPicToNext writes it and MyAsync reads it on a worker
	 * thread, so it must be assigned before the task executes.
	 */
	private File createFile;

	private String fileDir;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		initView();

		// 判断上个界面是来查看个人信息还是修改个人信息
		int tag = getIntent().getExtras().getInt("tag");
		// 查看个人信息
		if (tag == 1) {
			// 获取传递过来的Bean对象，显示对象的值
			PersonInformationBean personInformationBean = (PersonInformationBean) getIntent().getExtras()
					.getSerializable("personInformationBean");
			// The fields are filled only when a bean was passed. With no bean, every field keeps
			// its layout default.
			if (personInformationBean != null) {
				setInfoText(personInformationBean);
			}
			// 修改个人信息
		} else if (tag == 2) {
			// Edit mode pre-fills only the phone number, from the same preferences file that
			// initView opens. A missing key shows an empty field.
			SharedPreferences preferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
			String phone = preferences.getString("mobile", "");
			et_phone.setText(phone);
		}

	}

	private void setInfoText(PersonInformationBean personInformationBean) {
		// 判断姓名是不是为空
		String nickname = personInformationBean.getName();
		// Server values can arrive as the literal text "null", so that text is treated like a
		// missing value and the field is cleared.
		if (nickname == null || nickname.equals("") || "null".equals(nickname)) {
			et_nickname.setText("");
		} else {
			et_nickname.setText(personInformationBean.getName());
		}
		// 判断性别  0男 1女
		String sex = personInformationBean.getSex();
		// Server sex codes map to display text: "1" becomes female, "0" becomes male, and anything
		// else gives an empty field. onClick maps the text back to the codes before submitting.
		if ("1".equals(sex)) {
			et_sex.setText("女");
		} else if ("0".equals(sex)) {
			et_sex.setText("男");
		} else {
			et_sex.setText("");
		}
		// 判断电话是不是为空
		String phone = personInformationBean.getTell();
		// An empty or missing phone leaves the field unchanged instead of clearing it.
		if (phone == null || phone.equals("") || "".equals(phone)) {

		} else {
			et_phone.setText(phone);
		}

		// 判断身份证好是不是为空
		String idcard = personInformationBean.getIdCard();
		if (idcard == null || idcard.equals("") || "null".equals(idcard)) {
		} else {
			et_idcard.setText(idcard);
		}

		// 判断邮箱是不是为空
		String email = personInformationBean.getEmail();
		if (email == null || email.equals("") || "null".equals(email)) {

		} else {
			et_email.setText(email);
		}

		// 判断地址是不是为空
		String address = personInformationBean.getAddress();
		if (address == null || address.equals("") || "null".equals(address)) {

		} else {
			et_address.setText(address);
		}

		// 判断邮政编码是不是为空
		String postCode = personInformationBean.getPostCode();
		if (postCode == null || postCode.equals("") || "null".equals(postCode)) {

		} else {
			et_mail_code.setText(postCode);
		}
		// 判断借记卡是否为空
		String card = personInformationBean.getCard();
		// The literal-first equals calls are null-safe, so checking for null last still works
		// without an exception.
		if ("".equals(card) || "null".equals(card) || card == null) {
		} else {
			mCard.setText(card);
		}

	}

	@SuppressLint("CommitPrefEdits")
	private void initView() {
		fileDir = Environment.getExternalStorageDirectory().toString();
		mSharedPreferences = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		// One editor is kept for the activity's whole life. Both the profile update callback and
		// the avatar upload callback use it, and each commit writes synchronously.
		editor = mSharedPreferences.edit();
		// Sent as the id parameter in both the profile update URL and the avatar upload URL.
		userId = Utils.getUserId(this, "USER_INFO");
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("个人信息");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		btnConfirm = (Button) findViewById(R.id.btn_person_info_submit);
		btnConfirm.setOnClickListener(this);

		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_address = (EditText) findViewById(R.id.et_address);
		et_email = (EditText) findViewById(R.id.et_email);
		et_phone = (TextView) findViewById(R.id.et_phone);
		et_idcard = (EditText) findViewById(R.id.et_idcard);
		et_mail_code = (EditText) findViewById(R.id.et_email_code);
		et_sex = (EditText) findViewById(R.id.et_sex);
		// 光标移到文本末尾
		et_nickname.setSelection(et_nickname.length());
		// This runs before setInfoText, so the cursor lands after the layout's initial text, not
		// after values filled in later.
		et_sex.setSelection(et_sex.length());
		et_address.setSelection(et_address.length());
		et_email.setSelection(et_email.length());
		et_idcard.setSelection(et_idcard.length());
		et_mail_code.setSelection(et_mail_code.length());
		// The phone is not typed in. Tapping it opens ModifyPhoneNumActivity with request code
		// 100, and the new number comes back in onActivityResult.
		et_phone.setOnClickListener(this);
		iv_headIcon = (ImageView) findViewById(R.id.iv_email_headicon);
		// The avatar loads only when a stored URL exists. An empty string or the literal "null"
		// leaves the layout's image in place.
		if (!"".equals(mSharedPreferences.getString("avatar", "")) && !"null".equals(mSharedPreferences.getString("avatar", ""))) {
			setHeadImg();
		}
		iv_headIcon.setOnClickListener(this);
		mCard = (EditText) findViewById(R.id.card);
	}
	//设置头像
	@SuppressWarnings("deprecation")
	private void setHeadImg() {
		new BitmapUtil(this);
		// RoundedBitmapDisplayer(180) rounds the corners with a 180-pixel radius. Memory caching
		// lets a redisplay of the same URL skip reloading.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();

		ImageLoader.getInstance().displayImage(mSharedPreferences.getString("avatar", ""), iv_headIcon, options);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_email_headicon:
			showDialog();
			break;
		case R.id.et_phone:// 修改手机号
			Intent intent = new Intent(PersonInformationActivity.this, ModifyPhoneNumActivity.class);
			startActivityForResult(intent, PersonInformationActivity.MODIFY_PHONE_CODE);
			break;
		case R.id.btn_person_info_submit:
			// Nothing is sent unless every check passes. On a failure, checkIsNull has already
			// shown the reason in a toast.
			if (checkIsNull()) {
				String name = et_nickname.getText().toString().trim();
				String sex = et_sex.getText().toString().trim();
				String phone = et_phone.getText().toString().trim();
				String idCard = et_idcard.getText().toString().trim();
				String email = et_email.getText().toString().trim();
				String address = et_address.getText().toString().trim();
				String postCode = et_mail_code.getText().toString().trim();
				// Display text is mapped back to the server codes. Any other text, including an
				// empty string, is sent unchanged.
				if (sex.equals("男")) {
					sex = "0";
				} else if (sex.equals("女")) {
					sex = "1";
				}

				// Every value is URL-encoded, so spaces, Chinese characters or an ampersand in a
				// field cannot break the query string. The debit card value is the only one sent
				// untrimmed.
				String url = "http://203.0.113.10/DrivingTrainingReservation/api/v1/student/update?id=" + encodeParam(userId)
						+ "&name=" + encodeParam(name) + "&sex=" + encodeParam(sex) + "&idCard=" + encodeParam(idCard)
						+ "&tell=" + encodeParam(phone) + "&email=" + encodeParam(email) + "&address=" + encodeParam(address)
						+ "&postcode=" + encodeParam(postCode) + "&debitCard=" + encodeParam(mCard.getText().toString());
				updatePersonInfor(url);
			}

			break;
		default:
			break;
		}

	}

	// 对请求参数进行URL编码
	private static String encodeParam(String value) {
		try {
			// String.valueOf turns a null into the four letters "null", so the encoder never
			// receives null. For example, "a b" encodes to "a+b". UTF-8 is a standard charset, so
			// the catch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	// 获取对话框中的控件
	private void initDialogView(View view) {
		btn_picture = (Button) view.findViewById(R.id.btn_photo_chose_picture);
		btn_camera = (Button) view.findViewById(R.id.btn_photo_chose_camera);
		btn_cancel = (Button) view.findViewById(R.id.btn_photo_chose_cancel);
	}

	// 弹出对话框
	private void showDialog() {
		// Inflating with a null root drops the XML root's layout params, which is why
		// setContentView below is given explicit width and height.
		View view = LayoutInflater.from(this).inflate(R.layout.photo_choose_dialog, null);
		initDialogView(view);// 获取控件
		// A new dialog is built on every tap and replaces the field, so the button listeners below
		// always dismiss the latest one.
		dialog = new Dialog(PersonInformationActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置宽高
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		// Each choice starts its picker first and dismisses the dialog afterwards. The picked
		// image comes back through onActivityResult.
		btn_picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 相册选图
				takePhotosFromLocal();
				dialog.dismiss();
			}
		});
		btn_camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 手机拍照
				openCamera();
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 取消弹出框
				dialog.dismiss();
			}
		});
	}

	/**
	 * 判断部分输入项是否为空与是否符合正则表达式
	 */
	public Boolean checkIsNull() {
		// The checks run in order and stop at the first failure, so only one toast appears at a
		// time. A 10-digit phone gets the "fewer than 11 digits" message, not the "invalid number"
		// message, because the length check comes first.
		if (TextUtils.isEmpty(et_nickname.getText().toString())) {
			ToastUtil.showToast(this, "姓名不能为空");
			return false;
		} else if (TextUtils.isEmpty(et_phone.getText().toString())) {
			ToastUtil.showToast(this, "手机号不能为空");
			return false;
		} else if (et_phone.getText().toString().length() < 11) {
			ToastUtil.showToast(this, "手机号不能少于11位");
			return false;
		} else if (!Constants.isMobileNO(et_phone.getText().toString())) {
			ToastUtil.showToast(this, "该手机号无效");
			return false;
		} else if (TextUtils.isEmpty(et_idcard.getText().toString().trim())) {
			ToastUtil.showToast(this, "身份证号不能为空");
			return false;
		} else {
			LogUtil.e("身份证号码", "===========" + et_idcard.getText().toString().trim());
			if (!Constants.personIdValidation(et_idcard.getText().toString().trim())) {
				ToastUtil.showToast(this, "身份证号无效,请重新输入");
				return false;
			}
		}
		// Email and postcode are optional. An empty value passes, and a non-empty value must match
		// its pattern.
		if (!TextUtils.isEmpty(et_email.getText().toString().trim())) {
			// 如果邮箱不为空，则要进行正则表达式的判断
			if (!Constants.isEmail(et_email.getText().toString().trim())) {
				ToastUtil.showToast(this, "邮箱格式有误,请重新输入");
				return false;
			}
		}

		if (!TextUtils.isEmpty(et_mail_code.getText().toString().trim())) {
			// 如果邮政编码不为空，则要进行正则表达式的判断
			if (et_mail_code.getText().length() != 6) {
				ToastUtil.showToast(this, "邮政编码为6位数字");
				return false;
			} else {
				if (!Constants.isZipNO(et_mail_code.getText().toString().trim())) {
					ToastUtil.showToast(this, "邮政编码有误,请重新输入");
					return false;
				}
			}
		}

		return true;
	}

	public void updatePersonInfor(String url) {
		// 创建一个HttpUtils对象
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes each GET go to the server instead of being answered from the
		// xUtils cache. This matters because an identical URL can be submitted again.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				Toast.makeText(PersonInformationActivity.this, "网络错误", Toast.LENGTH_SHORT).show();

			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// Success is signalled by code 200 in the JSON body, not by the HTTP status.
					// Otherwise the server's msg is shown and the screen stays open.
					if (code == 200) {
						//修改身份证后要更新本地的身份证号
						editor.putString("idCard", et_idcard.getText().toString().trim());
						editor.commit();
						ToastUtil.showToast(PersonInformationActivity.this, "信息修改成功");
						finish();
					} else {
						String msg = object.getString("msg");
						ToastUtil.showToast(PersonInformationActivity.this, msg);
					}

				} catch (JSONException e) {
					// A body that is not valid JSON is only logged, and the user sees no message.
					e.printStackTrace();
				}

			}
		});
	}

	// 直接打开手机相机
	private void openCamera() {
		if ((outputimage != null) && outputimage.exists()) {
			outputimage.delete();
		}

		outputimage = createFile();
		imageUri = Uri.fromFile(outputimage);
		Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The request code is 1 + 7 = 8. The camera writes the photo into outputimage instead of
		// returning a bitmap.
		startActivityForResult(cameraintent, CAMERA_REQUEST_CODE + 7);
	}

	/**
	 * 选择图片
	 * 
	 */
	private void takePhotosFromLocal() {
		try {
			if ((outputimage != null) && outputimage.exists()) {
				outputimage.delete();
			}
			// A gallery pick does not write to this file. Its result Uri comes from the returned
			// Intent instead.
			outputimage = createFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 创建Intent.ACTION_GET_CONTENT动作的Intent
		Intent intent = new Intent();
		// 设置类型为image/*
		intent.setType("image/*");
		// 设置Intent的Action属性
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// 启动Activity并监听该Activity的返回结果
		startActivityForResult(intent, IMAGE_REQUEST_CODE + 10);
	}

	/**
	 * 调用相机和图片拍照上传
	 * 
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case MODIFY_PHONE_CODE:
			if (data != null) {
				String phone = data.getStringExtra("phone");
				et_phone.setText(phone);
			}
			break;
		// Gallery result (request code 10). A pick that returns no Intent is ignored, and
		// otherwise the chosen Uri goes to the crop step.
		case IMAGE_REQUEST_CODE + 10:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case CAMERA_REQUEST_CODE + 7:
			// The camera's result Intent is not read. Cropping takes the photo from imageUri,
			// which was set in openCamera.
			startPhotoZoom(imageUri);
			break;

		case RESULT_REQUEST_CODE + 9:
			if (data != null) {
				sentPicToNext(data);
			}
			break;
		}
	}

	/**
	 * 剪裁图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// The crop is 1:1 with a 300x300 output. With return-data set to true, the crop activity
		// returns the bitmap in the result extras under "data", which sentPicToNext reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置剪裁
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE + 9);
	}

	/**
	 * 上传服务器
	 */
	private void sentPicToNext(Intent picdata) {

		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			String photourl = outputimage.toString();

			FileOutputStream fos = null;
			try {
				// A new timestamped file on external storage. A failure in createNewFile is only
				// logged, because the FileOutputStream below creates a missing file anyway.
				createFile = createFile();// 写入文件
				try {
					createFile.createNewFile();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				fos = new FileOutputStream(createFile);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// The upload URL carries the user id. The task reads createFile, which was
				// assigned just above.
				new MyAsync().execute("http://203.0.113.10/DrivingTrainingReservation/api/v1/student/avatar/update?id=" + encodeParam(userId));

			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 上传图片
	class MyAsync extends AsyncTask<String, String, String> {

		/**
		 * Runs on a worker thread. It builds a multipart/form-data body by hand, sends it by POST,
		 * and returns the response text trimmed, or an empty string if anything threw.
		 */
		protected String doInBackground(String... path) {
			// 显示进度条
			LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			StringBuffer b = null;
			try {
				URL url = new URL(path[0]);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				// 允许Input、Output，不使用Cache
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				// 使用POST
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
				DataOutputStream ds = new DataOutputStream(con.getOutputStream());
				// The body is laid out as: "--" plus the boundary and CRLF, then a part header
				// naming field file1 with filename img, then a blank line, then the file bytes,
				// then CRLF, then "--" plus the boundary plus "--" and CRLF.
				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1\";filename=\"" + "img" + "\"" + end);
				ds.writeBytes(end);
				FileInputStream fStream = new FileInputStream(createFile);
				// The file is copied in 1 KB chunks. For example, a 2500-byte JPEG is written as
				// 1024, 1024 and 452 bytes.
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				while ((length = fStream.read(buffer)) != -1) {
					ds.write(buffer, 0, length);
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
				fStream.close();
				ds.flush();

				// Asking for the input stream sends the request and waits for the reply. Each
				// response byte is appended as one char.
				InputStream is = con.getInputStream();
				b = new StringBuffer();
				int ch;
				while ((ch = is.read()) != -1) {
					b.append((char) ch);
				}
				ds.close();
			} catch (Exception e) {
				ToastUtil.showToast(PersonInformationActivity.this, "上传失败");
			}
			// 上传失败时没有响应内容
			return b == null ? "" : b.toString().trim();

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// An empty result from a failed upload throws JSONException here. That exception
				// is caught, so the loading dialog below is still dismissed.
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				// On code 200, the URL in data.url is shown rounded and saved as "avatar", the
				// same key that initView reads on the next launch.
				if (code==200) {
					// 上传成功
					JSONObject jsonObject = object.getJSONObject("data");
					String imgUrl = jsonObject.getString("url");
					//展示头像
					BitmapUtil util = new BitmapUtil(PersonInformationActivity.this);
					util.roundedCornerBitmap(imgUrl, iv_headIcon);
					editor.putString("avatar", imgUrl);
					editor.commit();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.i("kk", "上传图片" + result);
			//消灭进度条
			LoadingFragment.dismiss(getSupportFragmentManager());
		}

	}

	public static File createFile() {
		// The path is the external storage root plus a yyyyMMddHHmmss stamp and ".jpg". Names
		// therefore have one-second resolution, so two calls within the same second return the
		// same File.
		String pathimg = Environment.getExternalStorageDirectory().getPath() + File.separator;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		String filename = sdf.format(date);
		return new File(pathimg, filename + ".jpg");
	}
}
