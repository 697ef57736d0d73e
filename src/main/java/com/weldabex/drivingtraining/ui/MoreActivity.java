/*
 * Builds the "more" screen: a fixed five-entry list whose tap positions open other screens, a back
 * button, and a logout row. After confirmation in a MessageDialog, logout empties the shared
 * cookie string and clears USER_INFO except the saved mobile number. It then sets an empty JPush
 * alias, finishes each activity the application tracks and opens MainActivity. The class also
 * holds an update chain: CheckVersionUpdate compares the server's version with the installed one,
 * createDialog offers the update, and downLoadApk fetches the APK on a worker thread. The APK is
 * installed only if its package name and signatures match this app, and MyHandler shows failure
 * toasts on the main thread.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.BaseApplication;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.PersonCenterAdapter;
import com.weldabex.drivingtraining.bean.PersonCenterBean;
import com.weldabex.drivingtraining.util.Constants;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout llQuit;
	private TextView tvTitleName;
	private ImageView ivBack;
	private ListView lv;
	private PersonCenterAdapter adapter;
	private List<PersonCenterBean> list;
	/**
	 * MyHandler is built in initView on the main thread, so it uses that thread's Looper; toasts
	 * posted from the download thread therefore show on the main thread.
	 */
	private Handler handler;
	private static final int DOWN_FAILED = 1;
	private static final int CHECK_FAILED = 2;
	/**
	 * 退出登录
	 */
	private Button exitLoginBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initView();
	}

	private void initView() {
		llQuit = (LinearLayout) findViewById(R.id.ll_quit);
		llQuit.setOnClickListener(this);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitleName.setText("更多");
		lv = (ListView) findViewById(R.id.lv_more);
		lv.setOnItemClickListener(this);
		// The order of this list fixes the positions onItemClick switches on: 0 password, 1
		// do-not-disturb, 2 version, 3 feedback, 4 about us. Reordering the entries here needs
		// matching changes there.
		list = new ArrayList<PersonCenterBean>();
		PersonCenterBean b1 = new PersonCenterBean("修改密码", R.drawable.icon_modify);
		PersonCenterBean b2 = new PersonCenterBean("勿扰模式", R.drawable.icon_quiet);
		PersonCenterBean b3 = new PersonCenterBean("版本介绍",
				R.drawable.icon_version_content);
		PersonCenterBean b4 = new PersonCenterBean("意见反馈", R.drawable.icon_feed);
		PersonCenterBean b5 = new PersonCenterBean("关于我们", R.drawable.icon_aboutus);
		list.add(b1);
		list.add(b2);
		list.add(b3);
		list.add(b4);
		list.add(b5);
		adapter = new PersonCenterAdapter(list, this);
		lv.setAdapter(adapter);

		handler = new MyHandler();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.ll_quit:
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle("退出登录");
			dialog.setMessage("是否退出当前登录?");
			dialog.setPositiveButtonText("确定");
			dialog.setCancleButtonText("取消");
			dialog.setCancleClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveClickListener(new View.OnClickListener() {
				@SuppressLint("CommitPrefEdits")
				@Override
				public void onClick(View view) {
					Constants.cookies = "";
					
					//清空用户信息，只保留手机号（以 mobile 键存储）
					SharedPreferences sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
					// The number must be read before clear() drops it; if nothing was stored, the
					// default "" is what gets written back.
					String mobile = sp.getString("mobile", "");					
					SharedPreferences.Editor editor = sp.edit();
					// The clear is committed on its own; then the saved mobile is put and
					// committed, which leaves USER_INFO holding that single key.
					editor.clear();
					editor.commit();
					editor.putString("mobile", mobile);
					editor.commit();
					
					// 调用JPush API设置Alias
					JPushInterface.setAlias(MoreActivity.this, "",
							null);
					// Each non-null activity recorded in the application-wide list is finished
					// before MainActivity is started.
					for (Activity activity : BaseApplication.activitys 
							) {
						if (activity!=null) {
							activity.finish();
						}
					}
					startActivity(new Intent(MoreActivity.this,
							MainActivity.class));
				}
			});
			dialog.setCloseButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			dialog.show();
			break;

		default:
			break;
		}

	}


    /**
     * 检测版本更新
     * @param urlstr
     */
	private void CheckVersionUpdate(String urlstr) {
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, urlstr,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(MoreActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				LogUtil.i("kk","检测版本更新    error = " + error+ "msg = " + msg);
				LoadingFragment.dismiss(getSupportFragmentManager());
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				try {
					JSONObject object = new JSONObject(result);
					// Only resCode "0" is acted on; any other value ends silently apart from
					// dismissing the loading dialog.
					String code = object.getString("resCode");
					if(code.equals("0")){
						JSONObject obj = object.getJSONObject("repBody");
						String description = obj.getString("description");
						String name = obj.getString("name");
						String versionCode = obj.getString("version");
						String url = obj.getString("url");
						Constants.versionDescription = description;
						// The server version arrives as a string and is compared as a number: with
						// 5 installed, "6" opens the update dialog, while "5" or "4" does nothing.
						// The description is stored in Constants in either case.
						int currentVersionCode = Constants.getVersionCode(MoreActivity.this);
						if(currentVersionCode < Integer.valueOf(versionCode)){
							//弹框更新
							createDialog(url);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that does not have the expected JSON shape shows the check-failure
					// toast through MyHandler.
					handler.sendEmptyMessage(CHECK_FAILED);
				
				}finally{
					LoadingFragment.dismiss(getSupportFragmentManager());
				}
				
			}
		});
		
	}
	
	private void createDialog(final String url){
		MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("版本更新");
		dialog.setMessage("更新当前应用");
		dialog.setPositiveButtonText("更新");
		dialog.setCancleButtonText("先不了");
		dialog.setCancleClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The prompt is dismissed before the download starts, so only the progress dialog
				// remains on screen.
				dialog.dismiss();
				downLoadApk(url);
				
				
			}
		});
		dialog.show();
	}
	protected void downLoadApk(final String url){
		final ProgressDialog pd = new ProgressDialog(this);    //进度条对话框  
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
		pd.setMessage("正在下载更新");  
		pd.show();  	
		// Network and file work run on a new thread, whose results reach the UI only through pd
		// and through handler messages.
		new Thread(){
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					sleep(3000);  
					// The downloaded file is installed only when hasSameSignature accepts it;
					// otherwise it is deleted and the failure toast is posted. Any exception
					// during the download, the wait or the check ends in the same toast.
					if (hasSameSignature(file)) {
						installApk(file);    
					} else {
						file.delete();
						handler.sendEmptyMessage(DOWN_FAILED);
					}
					pd.dismiss(); //结束掉进度条对话框  
				} catch (Exception e) {  
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_FAILED;
					handler.sendMessage(msg);
					e.printStackTrace();  
				}  
			}
		}.start();
	}
	
	/**
	 * Proceeds only when external storage reports MEDIA_MOUNTED, and otherwise returns null. The
	 * APK is written to getFilesDir() as updata.apk, replacing any earlier copy.
	 */
	private File getFileFromServer(String path, ProgressDialog pd) throws Exception{  
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的  
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
			URL url = new URL(path);  
			HttpURLConnection conn =  (HttpURLConnection) url.openConnection();  
			conn.setConnectTimeout(5000);  
			//获取到文件的大小   
			pd.setMax(conn.getContentLength());  
			InputStream is = conn.getInputStream();  
			// 保存在应用自己的目录中，其他应用无法在签名校验后替换它
			File file = new File(getFilesDir(), "updata.apk");  
			FileOutputStream fos = new FileOutputStream(file);  
			BufferedInputStream bis = new BufferedInputStream(is);  
			byte[] buffer = new byte[1024];  
			int len ;  
			int total=0;  
			while((len =bis.read(buffer))!=-1){  
				fos.write(buffer, 0, len);  
				total+= len;  
				//获取当前下载量   
				pd.setProgress(total);  
			}  
			fos.close();  
			bis.close();  
			is.close();  
			// 安装程序需要读取该文件
			file.setReadable(true, false);
			return file;  
		}  
		else{  
			return null;  
		}  
	}   
	
	/**
	 * Rejects an archive that cannot be parsed or has no signatures. Otherwise it requires this
	 * app's package name and an equal signature array; Arrays.equals compares element by element,
	 * so the count and order must match too.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type hands the file URI to the system's package
	 * installer.
	 */
	private void installApk(File file) {   
		Intent intent = new Intent();   
		//执行动作   
		intent.setAction(Intent.ACTION_VIEW);   
		//执行的数据类型   
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
		startActivity(intent);   
	}  
	

	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_FAILED:
				Toast.makeText(MoreActivity.this, "下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			case CHECK_FAILED:
				Toast.makeText(MoreActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}
		
	}
   
   /**
    * The position indexes the list built in initView; a position outside 0 to 4 leaves intent
    * null, and nothing starts.
    */
   @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	   Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(this,PasswordModifyActivity.class);
			break;
		case 1:
			intent = new Intent(this,MessageSettingActivity.class);
			break;
		case 2:
			intent = new Intent(this,VersionIntroductionActivity.class);
			break;
		case 3:
			intent = new Intent(this,SuggestFeedActivity.class);
			break;
		case 4:
			intent = new Intent(this,AboutUsActivity.class);
			break;
		default:
			break;
		}
		if(intent!=null)
			startActivity(intent);
	}
}
