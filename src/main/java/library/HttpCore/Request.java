/*
 * Holds one request's parameters, route and refresh flag in static fields, so every caller in the
 * process reads and overwrites the same single set of values through these accessors.
 */
package library.HttpCore;

/**
 *
 * 请求服务器
 */
public class Request {

    /**
     * 请求参数
     */
    private static RequestParams params;

    /**
     * 是否刷新
     */
    private static boolean refresh;

    /**
     * 路由
     */
    private static String url;


    public static RequestParams getParams() {
        return params;
    }

    /**
     * Replaces the shared parameters for every reader; getParams returns whatever was set last, or
     * null if nothing was set.
     */
    public static void setParams(RequestParams params) {
        Request.params = params;
    }

    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        Request.url = url;
    }

    public static boolean isRefresh() {
        return refresh;
    }

    public static void setRefresh(boolean refresh) {
        Request.refresh = refresh;
    }
}
