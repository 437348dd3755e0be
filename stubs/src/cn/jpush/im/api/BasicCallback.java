// Stand-in for the JMessage SDK (an IM service, not rebuilt): result callback (0 = success).
package cn.jpush.im.api;

public abstract class BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage);
}
