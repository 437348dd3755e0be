package ch999.app.UI.common.model;

/**
 * 通用回调接口
 */
public interface Callback {
	/** CommonFun.AsyncWait 等待结束后在主线程回调 */
	interface asyCallback {
		void CallBackFuction();
	}

	/** FileUploadManage 上传结束后在主线程回调服务器的回复（失败时为 stats 0 的 JSON） */
	interface UploadFileCallback {
		void CallBackFuction(String result);
	}
}
