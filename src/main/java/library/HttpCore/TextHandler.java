package library.HttpCore;

/**
 *
 * 返回文本
 */
public interface TextHandler {

    /**
     * 返回成功
     * @param statusCode
     * @param response
     */
    void onSuccess(int statusCode, Object response);

    /**
     * 返回错误
     * @param ex
     */
    void onFailure(Throwable ex);
}
