/*
 * Offers an app update and, when the user accepts, downloads the package and passes it to the
 * system installer. showNoticeDialog builds a CustomDialog from the VersionInfo text, and its
 * positive button calls download. download shows a progress dialog the user cannot cancel, copies
 * the response from the version URL into update.apk on a worker thread, and posts the result back
 * through the main-looper handler. Only a completed copy reaches install; any exception ends in a
 * toast instead. When isForced is true the dialog has no "later" button and cannot be cancelled.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.common.model.VersionInfo;

import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示框显示更新说明，“更新”下载安装包并打开安装；非强制更新才有“以后再说”。
 */
public class UpdateManager {
	Context mContext;
	VersionInfo versionInfo;
	boolean isForced;
	ProgressDialog progressDialog;
	/**
	 * Bound to the main looper so the download thread can dismiss the dialog and start the
	 * installer on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, VersionInfo versionInfo, boolean isForced) {
		this.mContext = context;
		this.versionInfo = versionInfo;
		this.isForced = isForced;
	}

	public void showNoticeDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle("发现新版本");
		builder.setMessage(versionInfo.getContent());
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download();
			}
		});
		if (!isForced) {
			builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// HomeActivity then prompts at most once a day
					ACache.get(mContext).put("islast", "true");
					dialog.dismiss();
				}
			});
		}
		Dialog noticeDialog = builder.create();
		// Without the negative button and with cancel disabled, a forced update leaves "update" as
		// the only way out of the dialog.
		noticeDialog.setCancelable(!isForced);
		noticeDialog.show();
	}

	private void download() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is used instead. Each download overwrites the same file.
		File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
		final File apk = new File(dir, "update.apk");
		new Thread() {
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(versionInfo.getUrl()).openConnection();
					// This is -1 when the server sends no length, and the guard below then leaves
					// the bar at 0.
					int length = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int count = 0, n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						count += n;
						if (length > 0)
							progressDialog.setProgress((int) (count * 100L / length));
					}
					out.close();
					in.close();
					// ok becomes true only after every byte was written and both streams closed
					// without an exception, so a partial file never reaches install.
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// This closes the streams again on the failure paths. On success they are
					// already closed, and the swallowed exceptions cover a second close.
					try {
						if (out != null)
							out.close();
					} catch (Exception e) {
					}
					try {
						if (in != null)
							in.close();
					} catch (Exception e) {
					}
					if (conn != null)
						conn.disconnect();
				}
				// A final copy is needed so the anonymous Runnable can read the outcome.
				final boolean done = ok;
				handler.post(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (done)
							install(apk);
						else
							ToolsUtil.toast(mContext, "下载失败，请稍后重试");
					}
				});
			}
		}.start();
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is required when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
