/*
 * Lets the user write one of four kinds of text, chosen by the type extra: a product comment, a
 * reply to a comment, an after-sales comment, or a reply to one. The submit handler checks the
 * nickname and content lengths, checks the ids each type needs, builds the request parameters for
 * that type and posts them to DataControl.USER_CENTER. Every check that fails returns before
 * dialog.show, so the dialog appears only for requests that are sent. A successful IsSuccess
 * result closes the screen. A separate link opens Discuss on the tab that matches the type.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskCallback;
import ch999.app.UI.app.UI.UserCenter.Discuss;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;

import java.util.HashMap;
import java.util.Map;

public class IssueWriteActivity extends baseActivity implements OnClickListener {

    /**
     * Product id from the ppid extra; 0 means it was not supplied and is rejected for types 1 and
     * 2.
     */
    int ppid = 0;
    /**
     * The initial value is replaced in initActivity by the type extra, which falls back to 0; 0
     * reaches the default case of the submit switch and shows a parameter error.
     */
    int type = 1; // 回复类型 ；默认 1 为 产品评论 ；2 为评论回复 ；3 为 售后评论 ；4 为 售后回复 ；
    /**
     * Kept so the submit handler can read the comid extra later.
     */
    Intent intent;
    DataAskManage dataAskManage;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_issuewrite;
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        editText = (EditText) findViewById(R.id.issuewrite_edt_commentContent);

        dataAskManage = new DataAskManage(IssueWriteActivity.this);
        intent = getIntent();
        ppid = intent.getIntExtra("ppid", 0);
        type = intent.getIntExtra("type", 0);
        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(IssueWriteActivity.this);
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText(intent.getStringExtra("productname"));
        TextView issuewrite_text_submit = (TextView) findViewById(R.id.issuewrite_text_submit);
        issuewrite_text_submit.setOnClickListener(IssueWriteActivity.this);
        // With a stored user name the name is shown as plain text and the nickname box is hidden;
        // otherwise the box stays visible for a typed nickname.
        if (!PreferencesProcess.preGetUserName(IssueWriteActivity.this).equals("")) {
            TextView issuewrite_text_username = (TextView) findViewById(R.id.issuewrite_text_username);
            issuewrite_text_username.setVisibility(View.VISIBLE);
            issuewrite_text_username.setText(PreferencesProcess.preGetUserName(IssueWriteActivity.this));
            findViewById(R.id.issuewrite_edt_username).setVisibility(View.GONE);
        }

        // 我的评论
        findViewById(R.id.issuewrite_text_mycomment).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Types 1 and 2 open Discuss with initwhat 0, types 3 and 4 with 2; any other type
                // keeps 0.
                int showType = 0;
                if (type == 1 || type == 2) {
                    showType = 0;
                } else if (type == 3 || type == 4) {
                    showType = 2;
                }
                Intent intent = new Intent(IssueWriteActivity.this, Discuss.class);
                Bundle bundle = new Bundle();
                bundle.putInt("initwhat", showType);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.issuewrite_text_submit:
                // The nickname is the stored user name when there is one, otherwise whatever was
                // typed into the nickname box.
                String conNC;
                if (PreferencesProcess.preGetUserName(IssueWriteActivity.this).equals("")) {
                    EditText issuewrite_edt_username = (EditText) findViewById(R.id.issuewrite_edt_username);
                    conNC = issuewrite_edt_username.getText().toString();
                } else {
                    conNC = PreferencesProcess.preGetUserName(this);
                }
                // Length is measured after trimming, so "  ab  " counts as 2 and is rejected; 4 to
                // 20 characters pass.
                if (conNC.trim().equals("") || conNC.trim().length() < 4 || conNC.trim().length() > 20) {
                    CommonFun.ToastShowLong(this, "呢称的长度应为4~20字之间！");
                    return;
                }
                String comContent = editText.getText().toString().trim();
                // The content is trimmed before the 1 to 400 range check and is sent trimmed.
                if (comContent == null || comContent.equals("") || comContent.length() < 1 || comContent.length() > 400) {
                    CommonFun.ToastShowLong(this, "咨询内容长度应为1~400字之间");
                    return;
                }
                Map<String, String> parMap = new HashMap<String, String>();
                // Stored credentials are sent on every submission; when no user name is stored
                // this sends the stored values alongside the typed nickname.
                parMap.put("username", PreferencesProcess.preGetUserName(this));
                parMap.put("pwd", PreferencesProcess.preGetUserPwd(this));
                parMap.put("conNC", conNC);
                // Each type sets its own act and keys: types 1 and 2 send comContent plus ppid,
                // with type 2 adding comId. Types 3 and 4 send content instead, and type 4 adds
                // parentid.
                switch (type) {
                    case 1: // 产品评论
                        if (ppid == 0) {
                            CommonFun.ToastShowLong(this, "参数错误");
                            return;
                        }
                        parMap.put("act", "addComment");
                        parMap.put("comContent", comContent);
                        parMap.put("ppid", ppid + "");
                        break;
                    case 2: // 评论回复（继续评论）
                        // A reply needs both the product id and a nonzero comid extra.
                        int comid = intent.getIntExtra("comid", 0);
                        if (ppid == 0 || comid == 0) {
                            CommonFun.ToastShowLong(this, "参数错误");
                            return;
                        }
                        parMap.put("act", "addCommentAsked");
                        parMap.put("comContent", comContent);
                        parMap.put("ppid", ppid + "");
                        parMap.put("comId", comid + "");
                        break;
                    case 3: // 售后评论
                        parMap.put("act", "addSHcomment");
                        parMap.put("content", comContent);
                        break;
                    case 4: // 售后评论的 回复
                        // The after-sales reply reads the same comid extra and sends it as
                        // parentid.
                        int shouhoucomid = intent.getIntExtra("comid", 0);
                        if (shouhoucomid == 0) {
                            CommonFun.ToastShowLong(this, "参数错误");
                            return;
                        }
                        parMap.put("act", "addSHcomment");
                        parMap.put("content", comContent);
                        parMap.put("parentid", shouhoucomid + "");
                        break;
                    default:
                        CommonFun.ToastShowLong(this, "参数错误");
                        return;
                }
                dialog.show();
                dataAskManage.requestDataFromPost(DataControl.USER_CENTER, parMap, new DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJSON) {
                        // The dialog is dismissed first so it closes on success, failure and
                        // no-network alike.
                        dialog.cancel();
                        if (what == 1) {
                            // The screen closes only when the parsed result reports success; a
                            // failed result keeps the text so it can be sent again.
                            IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
                            if (isSuccess.isResult()) {
                                CommonFun.ToastShowLong(IssueWriteActivity.this, "恭喜您咨询成功!");
                                finish();
                            } else {
                                CommonFun.ToastShowLong(IssueWriteActivity.this, "对不起,咨询失败!请稍后再试");
                            }
                        } else {
                            CommonFun.ToastNoNetwork(IssueWriteActivity.this.getApplicationContext());
                        }
                    }
                });
                // The keyboard is hidden right after the request is started, without waiting for
                // the response.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }
}
