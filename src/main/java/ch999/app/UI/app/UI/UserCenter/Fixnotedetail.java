/*
 * Shows one repair record: the RepairID extra is parsed, a MaintainDetail request carrying the
 * login data is sent, and the returned RepairsDetail fills the text fields and builds a
 * step-by-step progress bar. initActivity wires the header buttons, then init starts the request,
 * and initdata runs from the request callback, calling initProgress before filling the fields. The
 * progress bar is three sibling LinearLayouts: a row of upper labels, a row of images and a row of
 * lower labels, each given one child per progress entry. The message list from the detail is kept
 * as a view tag, and a tap on the message text hands it to FIXnotemessage through a static field.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.DataAskManage.DataAskObjCallback;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.RepairsDetail;
import ch999.app.UI.common.model.RepairsProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 维修详情页
 */
public class Fixnotedetail extends baseActivity implements OnClickListener{
	/********************************************************************
	  	   										变量
	********************************************************************/
	int RepairID = 0;//维修ID
	/********************************************************************
	  													子函数
	********************************************************************/
	/**覆盖父类onCreate函数*/
	@Override
    protected void onCreate(Bundle savedInstanceState){
		// The layout id is assigned before the base onCreate runs, and every view lookup in
		// initActivity and init comes after that call.
		layouid=R.layout.activity_fixnotedetail;
        super.onCreate(savedInstanceState);
        initActivity();
        init();
    }
	/**页面标题*/
	private void initActivity(){
		TextView txtcenterview = (TextView) this.findViewById(R.id.activity_head_centerview);
		txtcenterview.setText("维修详情");
		final ImageView leftview=(ImageView)findViewById(R.id.activity_head_leftview);
		ImageView rightview=(ImageView)findViewById(R.id.activity_head_rightview);
		leftview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Fixnotedetail.this.finish();
			}
		});
		rightview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens TabHostActivity with index 0 on top of this page; finish is not called, so
				// this page stays in the back stack.
				Intent home=new Intent(Fixnotedetail.this,TabHostActivity.class);
				home.putExtra("index", 0);
				startActivity(home);
			}
		});
	}
	/**初始化*/
	private void init(){
		// The second argument is the fallback, so a missing or unparsable extra becomes 0, and the
		// check below then refuses to send any request.
		RepairID=CommonFun.string2int(this.getIntent().getStringExtra("RepairID"),0);
		if(RepairID==0){
			CommonFun.ToastShowLong(this, "参数无效");
		}
		else{
			// The dialog is shown before the request, and the callback cancels it on every path.
			dialog.show();
			final DataAskManage dataAskManage = new DataAskManage(Fixnotedetail.this);
			Map<String, String> parMap = new HashMap<String, String>();
			parMap.put("act", "MaintainDetail");
			// Later puts replace earlier ones with the same key: a login entry named act would
			// replace MaintainDetail, while RepairID, put last, always keeps the parsed value.
			parMap.putAll(CommonFun.GetLoginData(getApplicationContext()));
			parMap.put("RepairID",RepairID+"");
			// The RepairsDetail type tells the request which model to build; the callback receives
			// it as obj.
			dataAskManage.requestDataObjFromGet(AskUrl.getRepairsDetail(), parMap, this,AskDataTypeEnum.RepairsDetail, new DataAskObjCallback() {
				@Override
				public void CallbackFunction(int what, String resultJson, Object obj) {
					if(dialog.isShowing()){
						dialog.cancel();
					}
					// Only what == 1 counts as a reply. A null obj there means no usable detail
					// came back; any other code is reported as a network failure.
					if(what==1){
						if(obj!=null){
							RepairsDetail repairsDetail = (RepairsDetail)obj;
							initdata(repairsDetail);
						}
						else{
							CommonFun.ToastShowLong(Fixnotedetail.this, "对不起，获取售后信息出错！");
						}
					}
					//获取数据异常
					else{
						CommonFun.ToastNoNetwork(getApplicationContext());
					}
				}
			});
		}
	}
	/**填充数据
	 * @param repairsDetail 售后详情对象*/
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void initdata(RepairsDetail repairsDetail){
		// The progress list is read without a null check, so the model must supply a list, even an
		// empty one, before isEmpty is called.
		List<RepairsProgress> lstRepairsProgress = repairsDetail.getLstRepairsProgress();
		initProgress(lstRepairsProgress);
		TextView fixnotedetail_txt_name = (TextView) findViewById(R.id.fixnotedetail_txt_name);
		TextView fixnotedetail_txt_imei = (TextView) findViewById(R.id.fixnotedetail_txt_imei);
		TextView fixnotedetail_txt_tradedate = (TextView) findViewById(R.id.fixnotedetail_txt_tradedate);
		TextView fixnotedetail_txt_modidate = (TextView) findViewById(R.id.fixnotedetail_txt_modidate);
		TextView fixnotedetail_txt_mobile = (TextView) findViewById(R.id.fixnotedetail_txt_mobile);
		TextView fixnotedetail_txt_tel = (TextView) findViewById(R.id.fixnotedetail_txt_tel);
		TextView fixnotedetail_txt_peizhi = (TextView) findViewById(R.id.fixnotedetail_txt_peizhi);
		TextView fixnotedetail_txt_problem = (TextView) findViewById(R.id.fixnotedetail_txt_problem);
		TextView fixnotedetail_txt_result = (TextView) findViewById(R.id.fixnotedetail_txt_result);
		TextView fixnotedetail_txt_feiyong = (TextView) findViewById(R.id.fixnotedetail_txt_feiyong);
		TextView fixnotedetail_txt_waiguan = (TextView) findViewById(R.id.fixnotedetail_txt_waiguan);
		TextView fixnotedetail_txt_dyj_name = (TextView) findViewById(R.id.fixnotedetail_txt_dyj_name);
		// Name and colour are joined with one space, and a null part is printed as the text null.
		fixnotedetail_txt_name.setText(repairsDetail.getProduct_name()+" "+repairsDetail.getProduct_color());
		fixnotedetail_txt_imei.setText(repairsDetail.getImei());
		fixnotedetail_txt_tradedate.setText(repairsDetail.getTradedate());
		fixnotedetail_txt_modidate.setText(repairsDetail.getModidate());
		fixnotedetail_txt_mobile.setText(repairsDetail.getMobile());
		fixnotedetail_txt_tel.setText(repairsDetail.getTel());
		fixnotedetail_txt_peizhi.setText(repairsDetail.getPeizhi());
		fixnotedetail_txt_problem.setText(repairsDetail.getProblem());
		// The result text is rendered as HTML, so tags in it become formatting instead of literal
		// text.
		fixnotedetail_txt_result.setText(Html.fromHtml(repairsDetail.getResult()));
		// feiyong arrives as a string and is parsed with Double.valueOf; text that is not a number
		// throws here, before the remaining fields are filled.
		fixnotedetail_txt_feiyong.setText(CommonFun.valueFormat(Double.valueOf(repairsDetail.getFeiyong())));
		fixnotedetail_txt_waiguan.setText(repairsDetail.getWaiguan());
		fixnotedetail_txt_dyj_name.setText(repairsDetail.getDyj_name());
		TextView tv_fixnotedetail_message = (TextView) findViewById(R.id.tv_fixnotedetail_message);
		// The message list travels as the view's tag and is read back in onClick.
		tv_fixnotedetail_message.setTag(repairsDetail.getLstFixMessage());
		tv_fixnotedetail_message.setOnClickListener(this);
	}
	/**配置进度条信息
	 * @param lstRepairsProgress 售后进度集合对象*/
	@SuppressLint("NewApi") @SuppressWarnings("deprecation") 
	private void initProgress(List<RepairsProgress> lstRepairsProgress){
		LinearLayout fixnotedetail_lyt_stats1 = (LinearLayout) findViewById(R.id.fixnotedetail_lyt_stats1);
		LinearLayout fixnotedetail_lyt_progress = (LinearLayout) findViewById(R.id.fixnotedetail_lyt_progress);
		LinearLayout fixnotedetail_lyt_stats2 = (LinearLayout) findViewById(R.id.fixnotedetail_lyt_stats2);
		// Each label column is getWidth()/n wide, so this is half a column minus 12. For example,
		// 720 px with 4 steps gives 720/8-12 = 78. An empty list returns early, because size 0
		// would make the divisor zero.
		if(lstRepairsProgress.isEmpty()){
			return;
		}
		int cellWidth = getWidth()/(lstRepairsProgress.size()*2)-12;
		int color9c3 = GetResource.getColor2resid(this, R.color.activity_value_color9c3);
		int colorf60 = GetResource.getColor2resid(this, R.color.activity_value_colorf60);
		// Half a column of padding on each side lines the image row up between the centres of the
		// first and last label, which is 78 px each side in the 720 px, 4-step example.
		fixnotedetail_lyt_progress.setPadding(cellWidth, 0, cellWidth, 0);
		for(int i=0;i<lstRepairsProgress.size();i++){
			fixnotedetail_lyt_stats1.addView(getProgressText(lstRepairsProgress.get(i).getStats1(),colorf60));
			fixnotedetail_lyt_stats2.addView(getProgressText(lstRepairsProgress.get(i).getStats2(),color9c3));
			ImageView imgProgress = new ImageView(this);
			imgProgress.setScaleType(ScaleType.FIT_XY);
			fixnotedetail_lyt_progress.addView(imgProgress);
			// Stats 1 to 3 get zero width with weight 1, so they share the padded width equally.
			// Stats 4 and 5 wrap their image. Any other value shows progress3 with whatever params
			// addView assigned.
			switch (lstRepairsProgress.get(i).getStats()) {
				case 1:
					LayoutParams layoutPar1 = new  LayoutParams(0 ,LayoutParams.WRAP_CONTENT);
					imgProgress.setLayoutParams(layoutPar1);
					// The weight is set after setLayoutParams, which still works because the same
					// params object is changed before layout runs.
					layoutPar1.weight=1;
					imgProgress.setImageResource(R.drawable.progress1);
					
					break;
				case 2:
					LayoutParams layoutPar3 =new  LayoutParams(0 ,LayoutParams.WRAP_CONTENT);
					imgProgress.setLayoutParams(layoutPar3);
					layoutPar3.weight=1;
					imgProgress.setImageResource(R.drawable.progress2);
					break;
				case 3:
					LayoutParams layoutPar5 =new  LayoutParams(0 ,LayoutParams.WRAP_CONTENT);
					imgProgress.setLayoutParams(layoutPar5);
					layoutPar5.weight=1;
					imgProgress.setImageResource(R.drawable.progress3);
					break;
				case 4:
					LayoutParams layoutPar7 =new  LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
					imgProgress.setLayoutParams(layoutPar7);
					imgProgress.setImageResource(R.drawable.progress4);
					break;
				case 5:
					LayoutParams layoutparm9=new  LayoutParams(LayoutParams.WRAP_CONTENT ,LayoutParams.WRAP_CONTENT);
					imgProgress.setLayoutParams(layoutparm9);
					imgProgress.setImageResource(R.drawable.progress5);
					break;
				default:
					imgProgress.setImageResource(R.drawable.progress3);
				break;
			}
		}
	}
	/**获取进度条下方显示的文本
	 * @param value 文本
	 * @param color 颜色
	 * @return 获取的文本TextView对象*/
	private TextView getProgressText(String value,int color){
		TextView txtProgress = new TextView(this);
		// Zero width with weight 1 gives every label an equal share of its row, which is the
		// column width the padding above is based on.
		LayoutParams layoutPar = new  LayoutParams(0 ,LayoutParams.WRAP_CONTENT);
		layoutPar.weight=1;
		txtProgress.setLayoutParams(layoutPar);
		txtProgress.setGravity(Gravity.CENTER_HORIZONTAL);
		txtProgress.setText(value);
		txtProgress.setTextColor(color);
		txtProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		return txtProgress;
	}
	
	/**重写onClick*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fixnotedetail_message:
			if(RepairID==0){
				CommonFun.ToastShowLong(this, "无售后id");
				
			}else{
				// The static list is set before startActivity so FIXnotemessage can read it; a
				// missing tag becomes an empty list.
				FIXnotemessage.fixMessageMdeols=v.getTag()==null?new ArrayList<>():(List)v.getTag();
				Intent intent=new Intent(getApplicationContext(), FIXnotemessage.class);
				// The repair id is sent as an int extra under the key shouhouid.
				intent.putExtra("shouhouid", RepairID);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
		
	}
	
}
