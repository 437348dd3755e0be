/*
 * Shows the signed-in user's JMessage conversations, each row with its latest text, and sends
 * typed text as single-chat messages. onCreate injects the views, attaches MyAdapter, logs in
 * through JMessageClient when a stored user name exists, and then asks DataHandler to load
 * conversations. DataHandler swaps conversationList for a fresh
 * JMessageClient.getConversationList() result on the main thread and refreshes the adapter. Each
 * completed send calls GetNewsList again, so the list reloads after every message.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ch999.app.UI.R;
import ch999.app.UI.common.PreferencesProcess;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class JChatActivity extends Activity implements View.OnClickListener {

    Context context;
    @ViewInject(id = R.id.listview)
    ListView listView;
    /**
     * Starts empty so getCount returns 0 before the first load; DataHandler replaces the whole
     * reference rather than adding to it, and MyAdapter reads this field on every call.
     */
    List<Conversation> conversationList = new ArrayList<Conversation>();
    MyAdapter adapter;
    String name;

    @ViewInject(id = R.id.btn_send, click = "onClick")
    Button btn_send;
    @ViewInject(id = R.id.edit_sms)
    EditText edit_sms;
    /**
     * Created in onCreate on the main thread, so its handleMessage runs there and may touch the
     * adapter.
     */
    DataHandler dataHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_jchat);
        this.context = this;
        // Must run after setContentView, because the @ViewInject ids are looked up in the inflated
        // layout, and before setUp, which uses listView.
        FinalActivity.initInjectedView(this);
        dataHandler = new DataHandler();
        setUp();
        RegisertJChat();
        GetNewsList();
    }

    private void setUp() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * The background thread only posts message 0; the conversation fetch and the adapter update
     * happen in DataHandler on the main thread.
     */
    private void GetNewsList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dataHandler.obtainMessage(0).sendToTarget();
            }
        }).start();
    }

    /**
     * Without a stored user name it only shows a prompt and does not log in; the login result is
     * only written to the debug log.
     */
    private void RegisertJChat() {
        if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserName(context))) {
            ToolsUtil.msgbox(context, "请先登录");
        } else {
            name = PreferencesProcess.preGetUserName(context);
            JMessageClient.login("demo_user", "YOUR_PASSWORD", new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    LogUtil.Debug("登录结果==:" + s + "code===" + i);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String msg_str = edit_sms.getText().toString();
                // Empty input is ignored, so nothing is sent.
                if (!ToolsUtil.isEmpty(msg_str)) {
                    PostMsg(msg_str);
                }
                break;
        }
    }

    /**
     * Builds a text message for the single-chat target "test9" and sends it; the completion
     * callback logs the result code and reloads the conversation list.
     */
    private void PostMsg(String msg_str) {
        Message msg = JMessageClient.createSingleTextMessage("test9", msg_str);
        JMessageClient.sendMessage(msg);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                LogUtil.Debug("send ===" + i + "===" + s);
                GetNewsList();
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // BaseAdapterHelper.get reuses convertView when possible, otherwise it inflates the
            // item layout.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView,
                    parent, R.layout.listview_item_style_for_jchat);
            LogUtil.Debug("this this msg===" + conversationList.get(position).toString());
            helper.setText(R.id.news, conversationList.get(position).getLatestText());

            return helper.getView();
        }
    }

    private class DataHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The returned list becomes the adapter's data source directly;
                    // notifyDataSetChanged then redraws it.
                    conversationList = JMessageClient.getConversationList();
                    adapter.notifyDataSetChanged();
                    LogUtil.Debug("news===" + conversationList.size());
                    break;
            }
        }
    }

}
