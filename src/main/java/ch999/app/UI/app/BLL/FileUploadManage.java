/*
 * Builds a multipart/form-data request by hand and uploads one file and its form fields.
 * StartUploadFile runs upload on a new thread and posts the reply string back through a
 * main-looper Handler. upload writes each parameter as its own part, then the file part, then the
 * closing boundary. It reads the whole response as UTF-8, and any IOException turns into the fixed
 * failure JSON.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 把一个文件连同参数以 multipart/form-data POST 到给定地址（文件的字段名为 file），在后台线程上传，
 * 在主线程把服务器的回复交给回调；失败时回调 {"stats":0,"data":"上传失败"}
 */
public class FileUploadManage {
	private String filePath;
	private String url;
	private Map<String, String> params;
	private Callback.UploadFileCallback callback;

	/**
	 * isRelativeUrl 为 true 时 url 是接口目录下的相对地址（如 "/UserCenter.ashx"），前面接上 AskUrl 的域名和目录
	 */
	public FileUploadManage(Context context, String filePath, String url, Map<String, String> params,
			Callback.UploadFileCallback callback, boolean isRelativeUrl) {
		this.filePath = filePath;
		// Only one leading slash is removed, so "/UserCenter.ashx" becomes AskUrl.domain +
		// AskUrl.subDirectory + "UserCenter.ashx".
		this.url = isRelativeUrl ? AskUrl.domain + AskUrl.subDirectory + url.replaceFirst("^/", "") : url;
		this.params = params;
		this.callback = callback;
	}

	public void StartUploadFile() {
		// The Handler is bound to the main looper, so the callback runs on the UI thread whichever
		// thread called StartUploadFile.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = upload();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.CallBackFuction(result);
					}
				});
			}
		}).start();
	}

	private String upload() {
		// The boundary text must not appear inside any field value or file bytes; the millisecond
		// suffix varies it from one request to the next.
		String boundary = "----ch999" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			StringBuilder head = new StringBuilder();
			// params must not be null; an empty map sends only the file part.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"\r\n\r\n").append(entry.getValue()).append("\r\n");
			}
			File file = new File(filePath);
			head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			out.write(head.toString().getBytes("UTF-8"));
			copy(new FileInputStream(file), out);
			// The closing boundary carries a trailing "--" and marks the end of the body; without
			// it the server cannot tell where the file part ends.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// HttpURLConnection throws IOException here for error status codes, so such replies
			// also end in the failure JSON instead of the server's body.
			copy(conn.getInputStream(), reply);
			return reply.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "{\"stats\":0,\"data\":\"上传失败\"}";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Closes only the input stream; the caller owns the output stream and closes it itself.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
	}
}
