// Stand-in for the JMessage SDK (an IM service, not rebuilt): any login succeeds and is recorded; once logged in, sent
// messages are kept in in-memory conversations and reported sent (0) on the main thread, before that refused (871300);
// nothing is delivered.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
	public static String loggedInUser;
	public static final List<Conversation> conversations = new ArrayList<Conversation>();

	public static void login(final String username, String password, final BasicCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				loggedInUser = username;
				callback.gotResult(0, "Success");
			}
		});
	}

	public static Message createSingleTextMessage(String username, String text) {
		return new Message(username, text);
	}

	public static void sendMessage(final Message message) {
		if (loggedInUser == null) {
			post(new Runnable() {
				@Override
				public void run() {
					message.sendComplete(871300, "user not logged in");
				}
			});
			return;
		}
		Conversation conv = null;
		for (Conversation c : conversations)
			if (c.targetName.equals(message.targetName))
				conv = c;
		if (conv == null) {
			conv = new Conversation(message.targetName);
			conversations.add(conv);
		}
		conv.messages.add(message);
		// the app sets the send-complete callback after sendMessage, so it is called later
		post(new Runnable() {
			@Override
			public void run() {
				message.sendComplete(0, "Success");
			}
		});
	}

	public static List<Conversation> getConversationList() {
		return new ArrayList<Conversation>(conversations);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
