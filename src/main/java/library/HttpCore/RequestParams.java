/*
 * Holds query parameters in insertion order, plus a cookie string that MyHttp merges into the
 * request's Cookie header; toString turns the parameters into a URL-encoded query.
 */
package library.HttpCore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按加入顺序保存，同名参数后放的覆盖先放的；另带一个随请求发送的 Cookie。
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    private String cookie;

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            // Copies the entries, so later changes to source do not reach this object.
            params.putAll(source);
        }
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * 查询串形式（UTF-8 URL 编码），如 act=GetHome&cityid=39；null 值按空串发送。
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String v = e.getValue() == null ? "" : e.getValue();
                // Keys and values are both form-encoded as UTF-8, so a value a b is sent as a+b.
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The Java platform guarantees UTF-8 support, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
