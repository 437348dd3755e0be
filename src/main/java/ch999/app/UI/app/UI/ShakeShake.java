/*
 * Runs a shake-to-draw screen: an accelerometer reading over a threshold, or a long press on a
 * label, vibrates and posts SENSOR_SHAKE to a main-thread handler, which asks the server for a
 * draw with mode "1". A successful reply is parsed into shakeshakeModel, the remaining-count text
 * is refreshed and stored in preferences, and message 1 picks the dialog title, text, button
 * colour and target by prize kind before loading the prize picture. Message 2, posted once a
 * picture or the default image is ready, shows the animated result dialog. isAsk is set when a
 * draw starts and cleared when the result is shown or the request fails. The sensor listener is
 * registered on create, on resume and when the result dialog is dismissed, and unregistered on
 * pause, destroy and the header back button.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.MyCoupon;
import ch999.app.UI.app.UI.UserCenter.MyPrize;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.ShakeshakeModel;

import com.gitonway.lee.niftymodaldialogeffects.lib.effects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.effects.NiftyDialogBuilder;
import library.HttpCore.DataResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShakeShake extends baseActivity implements View.OnClickListener {
    /** 摇动消息 **/
    private static final int SENSOR_SHAKE = 10;
    private String title;
    private int flag;

    private NiftyDialogBuilder dialogBuilder;

    private Effectstype effect;
    private Bitmap bitmap_product;
    private String msg_dialog;
    private String textcontent;
    private int button_color;
    private boolean flag_shake;
    private ShakeshakeModel shakeshakeModel;

    /**
     * 定义sensor管理器
     */
    private SensorManager sensorManager;
    /**
     * 震动
     */
    private Vibrator vibrator;
    TextView tv_testtest;

    /**
     * The flag values pick what the result dialog's button opens: physical prize goes to MyPrize,
     * coupon to MyCoupon, recommendation to the product page.
     */
    private final int SHIWUPRIZE = 1;
    private final int COUPONPRIZE = 2;
    private final int TUIJIAN = 3;
    /**
     * True from the moment a draw message is handled until the result dialog is shown or the draw
     * request fails; the sensor listener starts no draw while it is set.
     */
    Boolean isAsk = false;
    SimpleDateFormat df;
    Date curDate ;
    private long dif;
    Date endDate ;

    TextView tv_shakeshake_times;
    Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // layouid is assigned before super.onCreate runs.
        layouid = R.layout.activity_sensor;
        super.onCreate(savedInstanceState);
        context = this;
        curDate = new Date(System.currentTimeMillis());//获取当前时间

        // init must run before setUp, because setUp only registers when init has already fetched
        // sensorManager; otherwise the null check skips registration.
        init();
        // 加速度变化监听
        setUp();

    }

    /*
     * 监听
     */
    private void setUp() {
        // With no sensor service, nothing is registered and only the long press can start a draw.
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void init() {
        flag_shake = true;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
        Activity activity = this;
        // Climbs to the outermost parent activity, for when this one is embedded in another; the
        // result dialog builder is created on that outermost activity.
        while (activity.getParent()!=null){
            activity = activity.getParent();
        }
        tv_shakeshake_times= (TextView) findViewById(R.id.tv_shakeshake_times);
        // Mode "0" only reads how many shakes remain; it does not perform a draw.
        askgettimes();
        // 初始化dialog
        dialogBuilder = NiftyDialogBuilder.getInstance(activity);
        // 获取Sensor服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取震动服务
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        tv_testtest = (TextView) findViewById(R.id.tv_testtest);
        tv_testtest.setOnClickListener(this);

        TextView activity_head_leftview = (TextView) this
                .findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);
        TextView activity_head_rightview = (TextView) this
                .findViewById(R.id.activity_head_rightview);
        activity_head_rightview.setOnClickListener(this);

        TextView tv_shakeshake_longclick = (TextView) findViewById(R.id.tv_shakeshake_longclick);
        // A long press acts like a shake, so a draw can be started without moving the device; it
        // is ignored while the result dialog is showing.
        tv_shakeshake_longclick.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // 摇一摇的处理过程
                if (!dialogBuilder.isShowing()) {
                    // Vibrates for 1000 ms as feedback before the draw request starts.
                    vibrator.vibrate(1000);// 震动
                    Message msg = new Message();
                    msg.what = SENSOR_SHAKE;
                    handler.sendMessage(msg);
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }


    /**
     * Shows the progress dialog and sends a mode "0" request; on success the message field carries
     * the remaining count, on failure it carries the error text, which is toasted. Either way the
     * progress dialog is cancelled.
     */
    private void askgettimes(){
        dialog.show();
        DataControl.requestShakeTimes(this, CommonFun.GetLoginData(context), "0", new DataResponse() {
            @Override
            public void onSucc(Object data) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(data.toString());
                if (isSuccess.isResult()) {
                    // A count of "0" shows the used-up text; any other value is shown as the
                    // count, e.g. "2" gives the text saying two more shakes are allowed today.
                    if(isSuccess.getMes().equals("0")){
                        tv_shakeshake_times.setText("您今天已经摇了3次了，请明天再来");
                    }else{
                        tv_shakeshake_times.setText("您今天还可以摇"+isSuccess.getMes()+"次");
                    }

                    dialog.cancel();
                } else {
                    dialog.cancel();
                    CommonFun.ToastShowShort(getApplicationContext(),
                            isSuccess.getMes());
                }
            }

            @Override
            public void onFail(String errMsg) {
                dialog.cancel();
                CommonFun.ToastShowShort(getApplicationContext(), errMsg);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        flag_shake = true;
        setUp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor delivery while the screen is hidden; onResume registers the listener again.
        sensorManager.unregisterListener(sensorEventListener);
    }

    /**
     * 加载图片
     */
    private void Loadimg(String pic_url) {
        ImageManage imgManage = new ImageManage(this);
        // 加载图片
        imgManage.GetImage(pic_url, 200, 200, false,
                new ch999.app.UI.app.BLL.Callback() {
                    @Override
                    public void CallbackFunction(int what, Bitmap bitmapObj,
                                                 String imageUrl) {
                        if (what == 1) {
                            // network
                            bitmap_product = bitmapObj;
                            // The dialog is shown from the handler rather than directly inside the
                            // image callback.
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else if (what == 0) {
                            // display default icon
                            bitmap_product = BitmapFactory
                                    .decodeResource(getResources(),
                                            R.drawable.defaultimg);
                            Message msg = new Message();
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 传感侦听
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            // 检验是否达到一个变化值
            float[] values = event.values;
            // DATA_X, DATA_Y and DATA_Z index the three axes of the acceleration array, in m/s².
            float x = values[SensorManager.DATA_X];
            float y = values[SensorManager.DATA_Y];
            float z = values[SensorManager.DATA_Z];

            // 阀值
            int medumValue = 18;
            if ((Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math
                    .abs(z) > medumValue)) {
                // No new draw while the result dialog is open or a draw's answer is awaited.
                if (!dialogBuilder.isShowing() && !isAsk) {
                    vibrator.vibrate(1000);// 震动
                    Message msg = new Message();
                    msg.what = SENSOR_SHAKE;
                    handler.sendMessage(msg);
                }
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Created on the main thread, so every message is handled there. Code 10 starts a draw, 1
     * turns the parsed result into dialog settings, and 2 shows the dialog.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_SHAKE:
                    // Closes any result dialog still open before the new draw begins.
                    dialogBuilder.cancel();
                    // Set before the request so further sensor readings during the network call
                    // don't start a second draw; cleared once its result is shown or refused.
                    isAsk = true;
                    askurl();
                    break;
                // Posted by askurl after shakeshakeModel has been filled. Only the display fields
                // are set here; the dialog waits for the image load.
                case 1:

                    /**
                     * 判断是否中奖
                     */
                    if (shakeshakeModel.isWinners()) {
                        if (shakeshakeModel.isPhysical()) {
                            button_color = R.drawable.radius_f56;
                            flag = SHIWUPRIZE;
                            title = shakeshakeModel.getName();
                            msg_dialog = shakeshakeModel.getDes();
                            textcontent = "领取奖品";
                            Loadimg(shakeshakeModel.getPic());

                        } else {
                            button_color = R.drawable.radius_00baab;
                            flag = COUPONPRIZE;
                            title = shakeshakeModel.getName();
                            msg_dialog = shakeshakeModel.getDes();
                            textcontent = "查看详情";
                            Loadimg(shakeshakeModel.getPic());
                        }
                    } else {
                        button_color = R.drawable.radius_559aed;
                        flag = TUIJIAN;
                        title = shakeshakeModel.getName();
                        msg_dialog = shakeshakeModel.getDes();
                        textcontent = "查看商品";
                        Loadimg(shakeshakeModel.getPic());
                    }
                    break;

                // Clearing isAsk only after the dialog is shown keeps sensor readings from
                // starting a second draw. The open dialog then blocks further draws until it is
                // dismissed.
                case 2:
                    showmydoalog();
                    isAsk = false;
                    break;

            }
        }

        ;
    };


    /**
     * Mode "1" performs the draw itself. The same reply text is parsed twice: once as IsSuccess
     * for the result flag and message, then as ShakeshakeModel for the prize data.
     */
    protected void askurl() {
        dialog.show();
        DataControl.requestShakeTimes(this, CommonFun.GetLoginData(context), "1", new DataResponse() {
            @Override
            public void onSucc(Object data) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(data.toString());
                if (isSuccess.isResult()) {
                    shakeshakeModel = ShakeshakeModel.getShakeshakeModel(data.toString());

                    // getAllowCount is the number of shakes left after this draw; 0 switches the
                    // label to the used-up text.
                    if(shakeshakeModel.getAllowCount()==0){
                        tv_shakeshake_times.setText("您今天已经摇了3次了，请明天再来");
                    }else{
                        tv_shakeshake_times.setText("您今天还可以摇"+shakeshakeModel.getAllowCount()+"次");
                    }

                    // Stores the value of CommonFun.GetDate() with the remaining count appended
                    // directly, with no separator between them.
                    PreferencesProcess.prePutShakeshakeDate(ShakeShake.this,CommonFun.GetDate()+shakeshakeModel.getAllowCount());
                    Message msg = new Message();
                    // The prize data is handed to the handler as message 1 instead of being
                    // processed inside the response callback.
                    msg.what = 1;
                    handler.sendMessage(msg);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    // Clearing isAsk on a refused or failed draw lets the next shake try again,
                    // since no dialog will appear to clear it.
                    isAsk = false;
                    CommonFun.ToastShowShort(getApplicationContext(),
                            isSuccess.getMes());
                }
            }

            @Override
            public void onFail(String errMsg) {
                dialog.cancel();
                isAsk = false;
                CommonFun.ToastShowShort(getApplicationContext(), errMsg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 取消监听器
        sensorManager.unregisterListener(sensorEventListener);
        // The field is nulled after unregistering, so later setUp calls register no listener.
        sensorEventListener = null;

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                // 取消监听器
                sensorManager.unregisterListener(sensorEventListener);
                finish();
                break;
            case R.id.activity_head_rightview:

                // Id 0 is built by onCreateDialog. As a managed dialog it is created on first use
                // and reused afterwards.
                showDialog(0);
                break;
            // Opens the prize list directly.
            case R.id.tv_testtest:
                startActivity(new Intent(getApplicationContext(),
                        MyPrize.class));
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 显示视图
     */


    private void showmydoalog() {
        // Relies on the fields set by handler message 1 and on bitmap_product set by Loadimg, so
        // it must only run after message 2.
        effect = Effectstype.Fliph;
        /**
         * 中奖界面设置
         */

        dialogBuilder.withTitle(title).withTitleColor("#FFFFFF")
                .withDividerbp(bitmap_product).withMessageColor("#999999")
                .withIcon(getResources().getDrawable(R.drawable.icon))
                .isCancelableOnTouchOutside(false).setViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == TUIJIAN) {
                    Intent intent = new Intent();
                    intent.setClass(ShakeShake.this,
                            ProductTabActivity.class);
                    Bundle bundle = new Bundle();
                    // parseInt throws NumberFormatException if the model's ppid is not a whole
                    // number.
                    bundle.putInt("ppid", Integer.parseInt(shakeshakeModel.getPpid()));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dialogBuilder.dismiss();
                } else if (flag == COUPONPRIZE) {
                    // 跳转到优惠券页面
                    Intent intent_zichang = new Intent();
                    intent_zichang.setClass(ShakeShake.this,
                            MyCoupon.class);
                    Bundle bundle_zichang = new Bundle();
                    bundle_zichang.putInt("initwhat_coupon", 2);
                    intent_zichang.putExtras(bundle_zichang);
                    startActivity(intent_zichang);
                    dialogBuilder.dismiss();

                } else {
                    startActivity(new Intent(
                            getApplicationContext(),
                            MyPrize.class));
                }
            }
        }).withButtonDrawable(button_color).withMessage(msg_dialog)
                .withIcon(R.drawable.shakeshake_close).withDuration(700)
                .withEffect(effect).withButton1Text(textcontent)
                .seticoClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        flag_shake = true;
                        dialogBuilder.dismiss();
                    }
                }).isCancelable(true)
                .isCancelableOnTouchOutside(false)
                .setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before navigating, so its dismiss listener
                        // re-registers the sensor even when another screen opens.
                        dialogBuilder.dismiss();

                        /**
                         * 跳转至相应页面
                         */
                        if (flag == TUIJIAN) {
                            Intent intent = new Intent();
                            intent.setClass(ShakeShake.this,
                                    ProductTabActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("ppid", Integer.parseInt(shakeshakeModel.getPpid()));
                            intent.putExtras(bundle);
                            startActivity(intent);
                            dialogBuilder.dismiss();
                        } else if (flag == COUPONPRIZE) {
                            // 跳转到优惠券页面
                            Intent intent_zichang = new Intent();
                            intent_zichang.setClass(ShakeShake.this,
                                    MyCoupon.class);
                            Bundle bundle_zichang = new Bundle();
                            bundle_zichang.putInt("initwhat_coupon", 2);
                            intent_zichang.putExtras(bundle_zichang);
                            startActivity(intent_zichang);
                            dialogBuilder.dismiss();

                        } else {
                            startActivity(new Intent(
                                    getApplicationContext(),
                                    MyPrize.class));
                        }
                    }

                }).show();

        // Attached after show; every dismissal of the result dialog calls setUp to resume
        // listening for shakes.
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setUp();
            }
        });
        curDate = new Date(System.currentTimeMillis());//获取当前时间
    }

	/*
     * Dialog
	 */

    @Override
    public Dialog onCreateDialog(int id) {
        // Builds the usage-instructions dialog shown from the right header button; its only button
        // dismisses it.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder
                .setTitle("摇一摇使用说明")
                .setMessage(""
                        + Html.fromHtml("1.通过摇一摇可以中奖。<br>2.每人每天可以免费摇三次。<br>3.中奖之后可以在我的优惠券中兑换或直接兑换。<br>有任何疑问请与客服联系，星禾感谢您的支持与信赖。"))
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
        Dialog dialog = customBuilder.create();
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                CommonFun.ToastShowShort(getApplicationContext(), "22");
                if (arg1 == KeyEvent.KEYCODE_BACK) {
                    CommonFun.ToastShowShort(getApplicationContext(), "21");
                    flag_shake = true;
                }
                // Returning true marks every key as consumed, including back, so the dialog's
                // default key handling never runs and the button is the way to close it.
                return true;
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager ms = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // The dialog is 90% of the screen width; on a 1080-pixel-wide display that is 972 pixels.
        p.width = (int) (d.getWidth() * 0.9);

        dialogWindow.setAttributes(p);

        return dialog;
    }

    public static ShakeShake GetShakesShakeModel() {
        // Builds the activity object with its constructor; nothing here calls onCreate or attaches
        // a context to it.
        return new ShakeShake();
    }
    void getdial(){

    }
    @Override
    public void onBackPressed() {
        // Calls the base handler afterwards, which finishes the activity; onPause and onDestroy
        // then unregister the sensor listener.
        flag_shake = true;
        super.onBackPressed();
    }

}
