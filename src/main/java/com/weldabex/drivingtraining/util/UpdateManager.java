/*
 * Checks a server for the newest app version and, when it is higher than the installed one, offers
 * an update dialog. Accepting starts a background download that writes the APK, checks that its
 * signatures match the installed app's, and then opens the system installer. CheckVersionUpdate
 * starts the flow and its onSuccess callback calls createDialog. The positive button calls
 * downLoadApk, which runs getFileFromServer, isSignedAsCurrentApp and installApk in that order.
 * Download errors and JSON parse errors are posted to updateHandler, which shows a toast on the
 * thread that constructed the manager.
 */
package com.weldabex.drivingtraining.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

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
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	private Context mContext;
	/**
	 * Message codes for updateHandler; a DOWN_FAILED message carries the ProgressDialog in msg.obj
	 * so the handler can dismiss it.
	 */
	private static final int DOWN_FAILED = 1;
	private static final int CHECK_FAILED = 2;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	@SuppressWarnings("static-access")
	public void CheckVersionUpdate(final FragmentActivity activity,final boolean isShowToast) {
		if(isShowToast){
			LoadingFragment.showLodingDialog(activity.getSupportFragmentManager(),activity.getResources());
		}
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 means each check asks the server again instead of reusing an earlier
		// version reply.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.19/DrivingTrainingReservation/api/v1/version/lastVersion?mobileType=2",
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// Dismissed whether or not isShowToast showed the loading dialog; onSuccess does
				// the same in its finally block.
				LoadingFragment.dismiss(activity.getSupportFragmentManager());
				if(isShowToast){
					if(!NetUtil.isConn(mContext)){
						ToastUtil.showToast(mContext,"检测版本失败，当前无网络");
					}else{
						ToastUtil.showToast(mContext,"检测版本失败，服务器繁忙");
					}
				}
			  }

			@Override

			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				try {
					JSONObject object = new JSONObject(result);
					// A resCode of "0" marks success; any other code shows resMsg, but only when
					// isShowToast is set.
					if(object.getString("resCode").equals("0")){
						JSONObject obj = object.getJSONObject("repBody");
						String description= obj.getString("description");
						// The value is discarded, but getString throws if "name" is missing, so
						// such a reply takes the CHECK_FAILED path.
						obj.getString("name");
						String versionCode = obj.getString("version");
						String url = obj.getString("url");
						// With an installed version code of 5, a server version of "6" opens the
						// update dialog, while "5" only shows the up-to-date toast when
						// isShowToast is set.
						Constants.versionDescription = description;
						// 获取当前软件版本
						int currentVersionCode = Constants.getVersionCode(mContext);
						// 版本判断
						if (currentVersionCode < Integer.valueOf(versionCode)) {
							// 显示提示对话框
							createDialog(url,description);
						} else if(isShowToast) {
							ToastUtil.showToast(mContext, "当前已经是最新版本");
						}
					}else{
						if(isShowToast){
							ToastUtil.showToast(mContext, object.getString("resMsg"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// This failure toast appears even when isShowToast is false.
					updateHandler.sendEmptyMessage(CHECK_FAILED);
				}finally{
					LoadingFragment.dismiss(activity.getSupportFragmentManager());
				}
			}
		});
	}

	/**
	 * The cancel and close buttons only dismiss the dialog; the positive button dismisses it and
	 * then starts the download.
	 */
	private void createDialog(final String url,String description) {
		final MessageDialog dialog = new MessageDialog(mContext);
		dialog.setTitle("发现新版本，是否更新？");
		dialog.setMessage(description);
		dialog.setPositiveButtonText("更新");
		dialog.setCancleButtonText("先不了");
		dialog.setCancleClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				downLoadApk(url);
			}
		});
		dialog.setCloseButtonClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	protected void downLoadApk(final String url) {
		final ProgressDialog pd = new ProgressDialog(mContext);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// The dialog cannot be closed by the user, so it stays until the success path or the
		// DOWN_FAILED handler dismisses it.
		pd.setCancelable(false);
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					sleep(3000);
					// A null file, returned when external storage is not mounted, also fails this
					// check, so it ends in the DOWN_FAILED toast.
					if (!isSignedAsCurrentApp(file)) {
						throw new SecurityException("Downloaded APK signature does not match the installed app");
					}
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					// Any exception, from the network, the file write or the signature check,
					// becomes a DOWN_FAILED message handled on the handler's thread.
					Message msg = new Message();
					msg.what = DOWN_FAILED;
					msg.obj = pd;
					updateHandler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * A file is returned only when external storage is mounted, although it is written to the
	 * app's internal files folder; otherwise the result is null.
	 */
	@SuppressLint("NewApi")
	private File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小 
			pd.setMax(conn.getContentLength());
			// Total size in megabytes; for example, 5,242,880 bytes gives 5.0.
			float size = conn.getContentLength()/1024f/1024f;
			InputStream is = conn.getInputStream();
			// Always writes the same file name, so each download overwrites the previous one. It is
			// kept in the app's own folder, where no other app can replace it between the signature
			// check and the install.
			File file = new File(mContext.getFilesDir(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				float tempSize = total /1024f/1024f;
				// 获取当前下载量
				pd.setProgress(total);
				// After 1,572,864 of 5,242,880 bytes, the progress text reads "1.5M/5.0M".
				pd.setProgressNumberFormat(String.format("%1.1fM/%2.1fM", tempSize,size));
			}
			fos.close();
			bis.close();
			is.close();
			// The installer reads the file from here.
			file.setReadable(true, false);
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Returns true only when the archive parses, names this app's package, and carries exactly the
	 * same set of signatures as the installed app. Sets are compared, so order is ignored.
	 */
	private boolean isSignedAsCurrentApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 安装apk
	private void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type and a file URI hands the APK to the
		// system installer, which reads the world-readable file written earlier.
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	// 处理更新消息
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes other than the two known ones are ignored.
			switch (msg.what) {
			case DOWN_FAILED:
				ProgressDialog pd = (ProgressDialog) msg.obj;
				pd.dismiss();
				Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT).
				show();
				break;
			case CHECK_FAILED:
				Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	

}
