// Stand-in for the JMessage SDK (an IM service, not rebuilt): an in-memory conversation with one user.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	public final String targetName;
	public final List<Message> messages = new ArrayList<Message>();

	public Conversation(String targetName) {
		this.targetName = targetName;
	}

	public String getLatestText() {
		return messages.isEmpty() ? "" : messages.get(messages.size() - 1).text;
	}

	@Override
	public String toString() {
		return "Conversation{" + targetName + ", " + messages.size() + " messages}";
	}
}
