/*
 * Sends GET requests on a three-thread pool and reports each result back on the main thread. get
 * builds the address from init's base address, or from the given one, plus the parameters' query
 * string, and merges cookies through cookieFor. On the pool it reads the body through read, which
 * decodes it with the response's charset. A status outside 200–299, or any exception, goes to
 * onFailure instead.
 */
package library.HttpCore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文本请求：GET，参数放在查询串里，Cookie 由参数里的 Cookie 和 WebView 的 CookieManager 中该地址的 Cookie 组成。
 * 请求在后台线程执行，TextHandler 在主线程回调（onSuccess 的 response 是响应正文文本）。
 */
public class MyHttp {

    /**
     * With three threads, at most three requests run at once; later ones wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private static String baseUrl = "";

    public static void init(Context context, String url) {
        baseUrl = url;
    }

    /**
     * @param url 为空时使用 init 设定的基础地址
     */
    public static void get(Context context, String url, RequestParams params, final TextHandler textHandler) {
        String target = url == null || url.length() == 0 ? baseUrl : url;
        String query = params == null ? "" : params.toString();
        if (query.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        final String fullUrl = target;
        // Computed on the calling thread, before the request is queued.
        final String cookie = cookieFor(fullUrl, params == null ? null : params.getCookie());
        // Bound to the main looper, so both callbacks run on the UI thread whichever thread called
        // get.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(20000);
                    if (cookie.length() > 0) {
                        conn.setRequestProperty("Cookie", cookie);
                    }
                    final int code = conn.getResponseCode();
                    // A non-2xx status is turned into an exception so that it reaches onFailure
                    // through the same catch as network errors.
                    if (code < 200 || code >= 300) {
                        conn.disconnect();
                        throw new IOException("HTTP " + code + " " + fullUrl);
                    }
                    final String body = read(conn);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textHandler.onSuccess(code, body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            textHandler.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * CookieManager 里该地址的 Cookie 加上参数里的 Cookie，同名时以参数里的为准。
     */
    private static String cookieFor(String url, String paramCookie) {
        String web = null;
        try {
            // Any failure getting the WebView cookie store counts as having no cookies.
            web = android.webkit.CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            web = null;
        }
        Map<String, String> cookies = new LinkedHashMap<String, String>();
        // A null source joins as the text null, which has no = and is dropped. A later entry
        // replaces an earlier one of the same name but keeps the earlier position: web a=1; b=2
        // with param b=3 gives a=1; b=3.
        for (String part : (web + ";" + paramCookie).split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            sb.append(sb.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws IOException {
        String charset = "UTF-8";
        String type = conn.getContentType();
        if (type != null && type.toLowerCase().contains("charset=")) {
            // Takes the text after charset= up to the next semicolon; for example, text/html;
            // charset=GBK gives GBK, and a type without charset keeps UTF-8.
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        InputStream in = null;
        try {
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } finally {
            // The nested finally makes disconnect run even if close throws.
            try {
                if (in != null) {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        }
    }
}
