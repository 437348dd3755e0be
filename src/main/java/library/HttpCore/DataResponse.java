package library.HttpCore;

/**
 * 返回文本结果
 */
public interface DataResponse {

    /**
     * 返回成功
     * @param result
     */
    void onSucc(Object result);

    /**
     * 返回错误
     * @param error
     */
    void onFail(String error);
}
