/*
 * Offers three ways to pay one order, whose id and price arrive as the sub_id and price intent
 * extras: an Alipay web page opened in LoadWebActivity, the Alipay app driven by an order string
 * fetched from the server, and WeChat Pay driven by prepay fields fetched from a second endpoint.
 * Both server calls show the shared dialog before the request and cancel it in every callback
 * branch. The Alipay app call blocks, so it runs on a worker thread and hands its Result back
 * through a Handler that toasts the status text.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.alipay.Result;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速支付
 *
 */
public class PaymentActivity extends baseActivity {
	/**
	 * Used only for the Alipay order-string request; the WeChat path builds its own instance.
	 */
	DataAskManage dataAskManage;

	private String sub_id;
	private double price;

	/**
	 * Created while the activity object is constructed; it is registered with the app id later, in
	 * onCreate.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate so it is already set when the base class
		// setup runs.
		layouid = R.layout.activity_payment;
		super.onCreate(savedInstanceState);
		dataAskManage = new DataAskManage(this);
		// 微信支付
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// 将该app注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		initActivity();
		Intent intent = getIntent();
		sub_id = intent.getStringExtra("sub_id");
		// A missing price extra becomes 0, which both Alipay click handlers treat as invalid
		// input.
		price = intent.getDoubleExtra("price", 0);
		View payment_text_alipay_web = findViewById(R.id.payment_text_alipay_web);
		payment_text_alipay_web
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty order id or a zero price makes this button do nothing, without
						// the toast the client button shows.
						if(sub_id.equals("")||price==0){
							return;
						}
						Intent intent = new Intent(PaymentActivity.this,LoadWebActivity.class);
						intent.putExtra("showtype", 1);
						intent.putExtra("sub_id", sub_id);
						intent.putExtra("price", price);
						startActivity(intent);
					}
				});

		View payment_text_alipay_client = findViewById(R.id.payment_text_alipay_client);
		payment_text_alipay_client
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View argo) {
						if(sub_id.equals("")||price==0){
							CommonFun.ToastShowLong(PaymentActivity.this,"无效参数");
							return;
						}
						dialog.show();
						// Query parameters for the Alipay order string: the order id and the price
						// as formatted by CommonFun.valueFormat.
						Map<String, String> mapUrlPars = new HashMap();
						mapUrlPars.put("sub_id", sub_id);
						mapUrlPars.put("price", CommonFun.valueFormat(price));
						dataAskManage.requestDataFromGet(AskUrl.GetPaymentPar(),
								mapUrlPars, new DataAskManage.DataAskCallback() {
									@Override
									public void CallbackFunction(int what,
											String resultJSON) {
										// On what == 1 the reply is parsed; on success its message
										// is the string handed straight to the Alipay SDK,
										// otherwise it is the error text shown. Any other what
										// value is reported as no network.
										if (what == 1) {

											IsSuccess isSuccess = IsSuccess.getIsSuccess(resultJSON);
											if (isSuccess.isResult()) {
												startAlipayClient(isSuccess.getMes());
											} else
												CommonFun.ToastShowLong(
														PaymentActivity.this,isSuccess.getMes());
										} else
											CommonFun
													.ToastNoNetwork(getApplicationContext());
										// Runs for every outcome, and startAlipayClient only
										// starts a thread and returns, so the dialog closes before
										// the payment itself finishes.
										dialog.cancel();
									}
								});
					}
				});

		View payment_text_weixin_client = findViewById(R.id.payment_text_weixin_client);
		payment_text_weixin_client
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						payweixin();

					}
				});

	}

	/**
	 * 微信支付
	 */
	protected void payweixin() {
		dialog.show();
		Map<String, String> urlParsMap = new HashMap<String, String>();
		DataAskManage am = new DataAskManage(this);
		urlParsMap.put("act", "app");
		urlParsMap.put("sub_id", sub_id);
		// The price is appended by plain double-to-string conversion, so 100.0 is sent as "100.0"
		// and 12.5 as "12.5", not through valueFormat.
		urlParsMap.put("price", price+"");
		am.requestDataFromGet("https://pay.example/admin/weixinapi/weixinpay/testpay1.aspx", urlParsMap, new DataAskManage.DataAskCallback() {

			@Override
			public void CallbackFunction(int what, String resultJSON) {
				// what == 0 is the failed-request case; any other value is parsed as the prepay
				// JSON.
				if (what == 0) {
					CommonFun.ToastShowLong(PaymentActivity.this, CommonFun
							.GetNetPrompt());
					dialog.cancel();
					return;
				}
				try {
					JSONObjectProcess jsonObjInfo = new JSONObjectProcess(
							resultJSON);
					// A fresh IWXAPI is created and registered here rather than reusing msgApi.
					IWXAPI app = WXAPIFactory.createWXAPI(PaymentActivity.this,
							null);
					PayReq req = new PayReq();
					req.appId = "YOUR_WECHAT_APP_ID";
					// Each PayReq field is copied from the JSON key of the same name; only the app
					// id is set locally.
					req.partnerId = jsonObjInfo.getString("partnerId");
					req.prepayId = jsonObjInfo.getString("prepayId");
					req.nonceStr = jsonObjInfo.getString("nonceStr");
					req.timeStamp = jsonObjInfo.getString("timeStamp");
					req.packageValue = jsonObjInfo.getString("packageValue");
					req.sign = jsonObjInfo.getString("sign");
					app.registerApp("YOUR_WECHAT_APP_ID");
					// A false return means the request was not handed to WeChat; any exception
					// while parsing or building the request lands in the catch below with the same
					// toast.
					if (!app.sendReq(req))
						CommonFun.ToastShowLong(PaymentActivity.this, "微信支付未完成，订单未支付");

					dialog.cancel();
				} catch (Exception e) {
					e.printStackTrace();
					CommonFun.ToastShowLong(PaymentActivity.this, "微信支付未完成，订单未支付");
					dialog.cancel();
				}
			}
		});

	}

	// 启动支付宝快速支付
	private void startAlipayClient(String requestPars) {
		// 启动客户端支付
		// 支付结果
		final Handler alipayHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.obj always holds the Result built in payRunnable, and this Handler runs on
				// the looper of the thread that created it.
				Result result = (Result) msg.obj;
				// Status code 9000 and every other code are handled alike: the result's status
				// name is shown as a short toast.
				if (result.getResultStatusCode().equals("9000"))// 支付成功
					CommonFun.ToastShowShort(PaymentActivity.this,
							result.getResultStatusName());
				else
					CommonFun.ToastShowShort(PaymentActivity.this,
							result.getResultStatusName());
			}
		};

		// PayTask.pay blocks until the Alipay flow ends, so it runs on this worker thread and
		// posts its Result to alipayHandler instead of touching the UI.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PaymentActivity.this);
				// 调用支付接口
				String result = alipay.pay(requestPars);

				// 设置结果
				Result alipayResult = new Result(result);
				Message msg = new Message();
				msg.obj = alipayResult;
				alipayHandler.sendMessage(msg);
			}
		};
		// 启动线程
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Sets the header title to 支付方式 and makes the left header image close the activity.
	 */
	private void initActivity() {
		ImageView payment_title_Revoke = (ImageView)findViewById(R.id.activity_head_leftview);
		TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
		activity_head_centerview.setText("支付方式");
		payment_title_Revoke.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
