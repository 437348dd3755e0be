/*
 * Scans a barcode or QR code with the camera and routes the decoded text. Product-page links and
 * plain numbers open ProductTabActivity with the id as the int extra "ppid". Other http links open
 * WebViewAcivity, and any other text is shown in a message box. The view gets this activity as its
 * result handler and starts spotting in onCreate and again in onResume, where the camera is also
 * started. onPause and onDestroy stop the camera. Each branch that opens another screen also
 * finishes this one, so going back from it skips the scanner.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.view.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

/**
 * 二维码扫描
 */
public class QRScanActivity extends baseActivity implements QRCodeView.ResultHandler {

    ImageView back;
    TextView title;
    /**
     * Holds the activity itself, so the anonymous click and response callbacks can build intents
     * and show messages.
     */
    Context context;
    private QRCodeView mQRCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrscan);
        context = this;
        mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);
        mQRCodeView.setResultHandler(this);
        mQRCodeView.startSpot();
        title=(TextView)findViewById(R.id.activity_head_centerview);
        title.setText("条码\\二维码");
        back=(ImageView)findViewById(R.id.activity_head_leftview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and after every pause, so the handler and spotting are set
        // again here. The camera is started only here, which pairs it with stopCamera in onPause.
        mQRCodeView.setResultHandler(this);
        mQRCodeView.startSpot();
        mQRCodeView.startCamera();
    }

    /**
     * The camera is stopped here and in onPause, so it does not run while the activity is in the
     * background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mQRCodeView.stopCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mQRCodeView.stopCamera();
    }
    @Override
    public void handleCameraError() {
    }

    @Override
    public void handleResult(String s) {
        // The checks run in order: the three product-link forms first, then plain digits, then any
        // other http text. A product link therefore never falls through to the generic web view.
        LogUtil.Debug("s===" + s);
        // Both the prefix and the numeric middle are tested before parsing. For a code made of
        // this 27-character prefix followed by 1234.html, substring(27, length - 5) yields 1234,
        // and that becomes ppid 1234.
        if (s.startsWith("http://m.x.example/product/") && s.endsWith(".html")
                && Utils.isNumeric(s.substring(27, s.length() - 5))) {
            // strip the prefix and the trailing ".html"
            String ppid = s.substring(27, s.length() - 5);
            Intent intent = new Intent(context, ProductTabActivity.class);
            Bundle bunPPid = new Bundle();
            bunPPid.putInt("ppid", Integer.parseInt(ppid));
            intent.putExtras(bunPPid);
            context.startActivity(intent);
            finish();
        } else if (s.startsWith("http://www.x.example/product/") && s.endsWith(".html")
                && Utils.isNumeric(s.substring(29, s.length() - 5))) {
            String ppid = s.substring(29, s.length() - 5);
            Intent intent = new Intent(context, ProductTabActivity.class);
            Bundle bunPPid = new Bundle();
            bunPPid.putInt("ppid", Integer.parseInt(ppid));
            intent.putExtras(bunPPid);
            context.startActivity(intent);
            finish();
        } else if (s.startsWith("http://m.x.example/detail.aspx?ppid=")) {
            // Everything after the 36-character prefix up to the next parameter is taken as the id.
            String ppid = s.substring(36);
            // Only the part before the first '&' is kept, so a value such as 55&from=x becomes 55
            // before parseInt.
            if (ppid.indexOf('&') >= 0) {
                ppid = ppid.substring(0, ppid.indexOf('&'));
            }
            Intent intent = new Intent(context, ProductTabActivity.class);
            Bundle bunPPid = new Bundle();
            bunPPid.putInt("ppid", Integer.parseInt(ppid));
            intent.putExtras(bunPPid);
            context.startActivity(intent);
            finish();
        } else if (Utils.isNumeric(s)) {
            checkPPID(s);
        } else if (s.startsWith("http")) {
            // Any other http text opens in WebViewAcivity with showtype 3 and a fixed title.
            Intent intent = new Intent(context, WebViewAcivity.class);
            intent.putExtra("url", s);
            intent.putExtra("showtype", 3);
            intent.putExtra("activitytitle", "详细");
            startActivity(intent);
            finish();
        } else {
            // Text that is neither a link nor a number is shown as-is.
            ToolsUtil.msgbox(context, s);
        }
    }

    /**
     * Sends the scanned number with the stored county id through DataControl. Only on success is
     * the product screen opened and the scanner finished. The response is just logged. On failure
     * the server's message is shown and the scanner stays open.
     */
    private void checkPPID(final String ppid) {
        DataControl.GetProdKuncunAndPre(context, 0, PreferencesProcess.preGetCountyid(context) + "", ppid, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                LogUtil.Debug("this this===" + response.toString());
                Intent intent = new Intent(context, ProductTabActivity.class);
                Bundle bunPPid = new Bundle();
                bunPPid.putInt("ppid", Integer.parseInt(ppid));
                intent.putExtras(bunPPid);
                context.startActivity(intent);
                finish();
            }

            @Override
            public void onFail(String errMsg) {
                ToolsUtil.msgbox(context, errMsg);
            }
        });
    }
}
