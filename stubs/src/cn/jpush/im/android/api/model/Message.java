// Stand-in for the JMessage SDK (an IM service, not rebuilt): a single text message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

public class Message {
	public final String targetName;
	public final String text;
	BasicCallback onSendComplete;

	public Message(String targetName, String text) {
		this.targetName = targetName;
		this.text = text;
	}

	public void setOnSendCompleteCallback(BasicCallback callback) {
		onSendComplete = callback;
	}

	/** called by the client once the message is "sent" */
	public void sendComplete(int code, String desc) {
		if (onSendComplete != null)
			onSendComplete.gotResult(code, desc);
	}
}
