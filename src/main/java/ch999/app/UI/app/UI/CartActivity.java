/*
 * Shows the cart fetched from the server as a list of inflated item rows, and lets the user tick
 * items, change quantities, delete items one at a time or in bulk, and go on to checkout or login.
 * askData resets the summary views and sends the request; its callbacks store the result in
 * cartInfoData and call initData, which rebuilds every row and ends in Calculate, which turns the
 * ticked items into the total and count labels. Each row view carries its DataEntity as its tag,
 * so the row click, quantity and delete listeners all edit the same objects that Calculate reads.
 * The settle button's label doubles as the mode flag: the header's right text switches it between
 * "去结算" (checkout) and "删除所选" (delete the ticked items). The stored cart count and the
 * TabHostActivity badge are reset from the full list on each load and adjusted after each
 * successful quantity change or single delete.
 */
package ch999.app.UI.app.UI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.myCartDialog;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class CartActivity extends baseActivity implements
        View.OnClickListener {

	/**
	 * Assigned only after initActivity returns; the listeners built there read it at click time,
	 * not while they are being built.
	 */
	Context  context;
	DataAskManage dataAskManage;
	ImageManage imgManage;
	ImageView activity_head_leftview;
	LinearLayout cart_lyt_content;
	TextView cart_text_Settled;
	/**
	 * Null until a load succeeds, then replaced on each successful load; its tick flags are the
	 * selection state that Calculate, the settle button and checkout read.
	 */
	CartInfoData cartInfoData;
	TextView tv_right;
	TextView tv_counts;
	TextView cart_text_totalPrice;
	TextView txtprice;
	/**
	 * Comes from the "home" extra and defaults to true; onKeyDown uses it to decide whether the
	 * back key closes the screen.
	 */
	boolean isHome = true;
	/**
	 * Starts from the "action" extra and is set to ACTION.JIESUAN just before checkout opens;
	 * onResume and onKeyDown both branch on it.
	 */
	int action  = 0;
	ACache aCache;
	TextView cart_cart_prompt_stats;
	TextView cart_cart_prompt_Stroll;
	LinearLayout cart_cart_prompt_shell;
	/**
	 * The select-all box in the bottom bar, as opposed to the per-row boxes that share its id
	 * inside each inflated row.
	 */
	CheckBox check_Box;
	LinearLayout select_all;
	/**
	 * Hidden whenever the cart is null or has no rows, and shown again by initData and Calculate
	 * when rows exist.
	 */
	LinearLayout bottom_area;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate, and every findViewById runs after that
		// call.
		layouid = R.layout.activity_cart;
		super.onCreate(savedInstanceState);
		dataAskManage = new DataAskManage(this);
		imgManage = new ImageManage(this);
		// Must run before askData, because askData writes to the label and list views that this
		// lookup fills in.
		initActivity();
		context = this;
		aCache = ACache.get(context);
		// Registration lets onPostListener receive bus events; onDestroy undoes it.
		BusProvider.getInstance().register(this);
		// onResume always follows onCreate, so on a normal start askData runs again there unless
		// action already equals ACTION.JIESUAN.
		askData();
		if(getIntent().hasExtra("home"))
			isHome = getIntent().getExtras().getBoolean("home");
		
        if(getIntent().hasExtra("action")){
        	action = getIntent().getExtras().getInt("action");
        }
 
	}
	
	String priceIcon;
	/**
	 * Looks up the views, fixes the header texts and wires the header, select-all and settle
	 * listeners; rows are built later by initData.
	 */
	private void initActivity() {
		priceIcon = GetResource.getString2resid(this, R.string.priceicon);
		select_all = (LinearLayout) findViewById(R.id.select_all);
		select_all.setOnClickListener(this);
		
		bottom_area = (LinearLayout)findViewById(R.id.detail_bottom_lyt_border);
		check_Box = (CheckBox) findViewById(R.id.check_box);
		tv_right = (TextView)findViewById(R.id.activity_head_rightview);
		tv_right.setText("编辑");
		tv_right.setOnClickListener(this);
		int actionCode = getIntent().getIntExtra("action", 0); 
		activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
		// A nonzero "action" extra makes the back arrow close this screen; without one it opens
		// TabHostActivity on tab index 0 instead.
		if (actionCode != 0)
			activity_head_leftview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    if(!isHome)
				    	CartActivity.this.finish();
				    else
					   CartActivity.this.finish();
				}
			});
		else
			activity_head_leftview.setOnClickListener(new View.OnClickListener() {
				// 跳转到主页第一个选项卡
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CartActivity.this,
							TabHostActivity.class);
					intent.putExtra("index", 0);
					CartActivity.this.startActivity(intent);
				}
			});
		
		((TextView)findViewById(R.id.activity_head_centerview)).setText("购物车");
		tv_counts = (TextView) findViewById(R.id.counts);
		cart_text_totalPrice = (TextView) findViewById(R.id.cart_text_totalPrice);
		cart_lyt_content = (LinearLayout) findViewById(R.id.cart_lyt_content);

		cart_text_Settled = (TextView) findViewById(R.id.cart_text_Settled);
		// Counts the ticked items first; with none it only shows a toast whose text depends on the
		// current mode, and with no cart loaded it does nothing.
		cart_text_Settled.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int couts = 0;
				if (cartInfoData != null) {
					for (int i = 0; i < cartInfoData.getData().size(); i++) {
						if (cartInfoData.getData().get(i).isChecked())
							couts++;
					}
					if(couts > 0)
					{
						if (cart_text_Settled.getText().toString()
								.equals("删除所选")) {
							String ids = "";
							for (CartInfoData.DataEntity data : cartInfoData.getData()) {
								if (data.isChecked()) {
									// Joins the basket ids of the ticked rows with commas, e.g.
									// ticked ids 12 and 15 give "12,15".
									if (ToolsUtil.isEmpty(ids))
										ids = "" + data.getBasket_id();
									else
										ids = ids + "," + data.getBasket_id();
								}
							}
							dialog.show();
							// RemovePro reloads the list whether the request succeeds or fails, so
							// the rows end up matching the server either way.
							RemovePro(ids);
							tv_right.setText("编辑");
							cart_text_Settled.setText("去结算");
						} else {
							// Checkout needs a stored user id; without one the login screen opens
							// with ACTION.LOGIN, and nothing else changes.
							if (ToolsUtil.isEmpty(PreferencesProcess
									.preGetUserid(context))) {
								Intent i = new Intent(context, Userload.class);
								i.putExtra("type", ACTION.LOGIN);
								startActivity(i);
							} else {
								Intent intent = new Intent(CartActivity.this,
										ConfirmCartActivity.class);
								// The whole CartInfoData goes to the confirm page, tick flags
								// included, so that page sees the user's selection.
								intent.putExtra("data", cartInfoData);
								action = ACTION.JIESUAN;
								startActivity(intent);
							}
						}
					}else
					{
						if (cart_text_Settled.getText().toString()
								.equals("删除所选")) {
							ToolsUtil.toast(context, "请选择要删除的商品");
						}else
						{
							ToolsUtil.toast(context, "请选择要购买的商品");	
						}
					}
				}
			}
		});

		cart_cart_prompt_shell = (LinearLayout) findViewById(R.id.cart_cart_prompt_shell);
		cart_cart_prompt_stats = (TextView) findViewById(R.id.cart_cart_prompt_stats);
		cart_cart_prompt_Stroll = (TextView) findViewById(R.id.cart_cart_prompt_Stroll);
		ImageView view = (ImageView) findViewById(R.id.cart_cart_prompt_icon);
	}

	/**
	 * 跳转到主页第一个选项卡
	 * 
	 * @param v
	 */
	public void Stroll(View v) {
		Intent intent = new Intent(this, TabHostActivity.class);
		intent.putExtra("index", 0);
		startActivity(intent);
	}

	// 询问服务器加载数据
	private void askData() {
		cart_lyt_content.removeAllViews();
		// 设置总价格
		cart_text_totalPrice.setText(Html.fromHtml("共计：<font color='#ff3333'>"
				+ priceIcon + "0.00</font>"));
		tv_counts.setText("0件商品");
		cart_cart_prompt_shell.setVisibility(View.VISIBLE);
		cart_cart_prompt_stats.setText("加载中...");
		cart_cart_prompt_Stroll.setVisibility(View.GONE);

		DataControl.requestCarList(context, new DataResponse() {
			@Override
			public void onSucc(Object o) {

				cartInfoData = (CartInfoData) o;
				initData();
				// Sums quantities rather than rows, e.g. two rows holding 2 and 3 pieces store 5
				// as the cart count.
				int num = 0;
				for (int i = 0; i < cartInfoData.getData().size(); i++) {
					num += cartInfoData.getData().get(i).getNum();
				}
				PreferencesProcess.prePutCartNum(CartActivity.this, num);
				TabHostActivity.UpdataCartNum(num);
				dialog.cancel();
				changeSelectAllStatus();
			}

			@Override
			public void onFail(String msg) {
				// initData runs with whatever cartInfoData already holds: null gives the
				// empty-cart prompt, and a list from an earlier load is rebuilt, while the stored
				// count and badge are set to 0 in both cases.
				initData();
				PreferencesProcess.prePutCartNum(CartActivity.this, 0);
				TabHostActivity.UpdataCartNum(0);
				dialog.cancel();
				changeSelectAllStatus();
			}
		});
	}

	/**
	 * 除从结算页返回外，每次返回都重新加载数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Setting action to 10014 before checkout makes this skip the reload once, so the user's
		// ticked items survive the return from that page; action then takes its extra's value again.
		if(action != ACTION.JIESUAN)
		{
		       LogUtil.Debug("onResume");
			   askData();
		}
		else action = getIntent().getIntExtra("action", 0);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so that bus events stop reaching this activity once
		// it is destroyed.
		BusProvider.getInstance().unregister(this);
		super.onDestroy();
	}

	/**
	 * Rebuilds every row from cartInfoData, so any tick-state or quantity change made through the
	 * model shows up after this call; a null cart gives the empty-cart prompt and hides the bottom
	 * bar.
	 */
	private void initData() {
		cart_lyt_content.invalidate();
		cart_lyt_content.removeAllViews();
		if (cartInfoData == null) {
			bottom_area.setVisibility(View.GONE);
			cart_text_totalPrice
					.setText(Html.fromHtml("共计：<font color='#ff3333'>"
							+ priceIcon + "0.00</font>"));
			tv_counts.setText("0件商品");
			cart_cart_prompt_shell.setVisibility(View.VISIBLE);
			cart_cart_prompt_stats.setText("购物车还是空空的...");
			cart_cart_prompt_Stroll.setVisibility(View.VISIBLE);
			try{
				if(dialog.isShowing())
					 dialog.cancel();
			}catch(Exception e)
			{}
		} else {
			bottom_area.setVisibility(View.VISIBLE);
			cart_cart_prompt_shell.setVisibility(View.GONE);
			for (int i = 0; i < cartInfoData.getData().size(); i++) {
				View view = LayoutInflater.from(CartActivity.this).inflate(
						R.layout.item_shopcart, null);
				// The row's tag is its DataEntity; onClick(View) uses it to tell a row click apart
				// from a click on the bar buttons.
				view.setTag(cartInfoData.getData().get(i));
				view.setOnClickListener(this);
				ImageView item_cart_imv_productimg = (ImageView) view.findViewById(R.id.item_cart_imv_productimg);
				item_cart_imv_productimg.setTag(cartInfoData.getData().get(i).getPriceid());
				AsynImageUtil.display( item_cart_imv_productimg, cartInfoData.getData().get(i).getImgurl());
				
				TextView txtproductname = (TextView) view.findViewById(R.id.item_cart_text_productname);
				txtproductname.setText( cartInfoData.getData().get(i).getProductName());
				TextView txtprice = (TextView) view.findViewById(R.id.item_cart_text_price);
				txtprice.setText("￥" + cartInfoData.getData().get(i).getPrice());
				
				ImageView iv_service = (ImageView) view.findViewById(R.id.item_cart_txt_del);
				TextView tips = (TextView) view.findViewById(R.id.tips);
				tips.setText("延保&\n意外保");
			    LinearLayout ch999_service = (LinearLayout) view.findViewById(R.id.ch999_service);
				// INVISIBLE keeps the space of the service entry, so rows with and without service
				// options stay aligned.
				if(cartInfoData.getData().get(i).getServerOption().size()<1)
				{
					iv_service.setVisibility(View.INVISIBLE);
					tips.setVisibility(View.INVISIBLE);
					ch999_service.setVisibility(View.INVISIBLE);
				}else
				{
					iv_service.setVisibility(View.VISIBLE);
					tips.setVisibility(View.VISIBLE);
					ch999_service.setVisibility(View.VISIBLE);
				}
				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
				if(cartInfoData.getData().get(i).isChecked())
					checkBox.setChecked(true);
				else
					checkBox.setChecked(false);
				 // The loop index is copied into a final local so the anonymous listeners below
				 // can capture it.
				 final int checkPos = i;
				// Writes the new state into the entity and recalculates; the nested setChecked
				// passes the state the box already has, and CompoundButton only notifies on a real
				// change, so it does not fire this listener again.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(isChecked)
						{
							checkBox.setChecked(true);
							cartInfoData.getData().get(checkPos).setIsChecked(true);
							Calculate();
						}else
						{
							checkBox.setChecked(false);
							cartInfoData.getData().get(checkPos).setIsChecked(false);
							Calculate();
						}
						
					}
				});	
				final  int servicePos = i;
				ch999_service.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,ServiceListActivity.class);
						intent.putExtra("data", (Serializable)cartInfoData.getData().get(servicePos));
						startActivity(intent);
					}
				});
				
				LinearLayout item_cart_lyt_ch999server = (LinearLayout) view.findViewById(R.id.item_cart_lyt_ch999server);
				// Adds one single-line TextView per extra service, naming it; rows without
				// services hide this area entirely.
				if(cartInfoData.getData().get(i).getCh999server()  != null && cartInfoData.getData().get(i).getCh999server().size()>0)
				{
					for(int j =0;j<cartInfoData.getData().get(i).getCh999server().size();j++)
					{
					  TextView  textCh999Server = new TextView(this);
					  textCh999Server.setSingleLine();
					  textCh999Server.setTextSize(TypedValue.COMPLEX_UNIT_PX,  GetResource.getDimension2resid(this, R.dimen.cart_value_textsize));
					  textCh999Server.setTextColor(GetResource.getColorStateList2resid(this, R.color.home_Primary_color));
					  textCh999Server.setText(cartInfoData.getData().get(i).getCh999server().get(j).getName());
					  item_cart_lyt_ch999server.addView(textCh999Server);
					}
				}else
					item_cart_lyt_ch999server.setVisibility(View.GONE);
				

				ImageView textDel = (ImageView) view.findViewById(R.id.item_cart_txt_del);

				// The delete listener keeps the row view, whose tag is the entity removed on
				// success, along with the basket id sent to the server.
				textDel.setOnClickListener(new CartDelOnClick(view, cartInfoData.getData().get(i).getBasket_id()));

				// Rows that cannot be modified show a plain number; the rest show an editable
				// field with minus and plus buttons.
				if (!cartInfoData.getData().get(i).isIsmodifynum()) {
					TextView  productNum = (TextView) view.findViewById(R.id.cart_cart_dialog_text_num);
					productNum.setText(cartInfoData.getData().get(i).getNum() + "");
				} else {
					EditText item_cart_edt_num = (EditText)view.findViewById(R.id.item_cart_edt_num);
					item_cart_edt_num.setVisibility(View.VISIBLE);
					item_cart_edt_num.setText(CommonFun.int2string(cartInfoData.getData().get(i).getNum()));
					 // The tag must be set before the CartNumOnClick objects below are built,
					 // because their constructor reads the entity from it.
					 item_cart_edt_num.setTag(cartInfoData.getData().get(i));
					 item_cart_edt_num.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View edtv) {
							ShowCountsEditDialog(edtv);
						}
					});
					TextView cart_cart_dialog_text_num_Lower = (TextView) view
							.findViewById(R.id.cart_cart_dialog_text_num_Lower);
					TextView cart_cart_dialog_text_num_Up = (TextView) view
							.findViewById(R.id.cart_cart_dialog_text_num_Up);
					cart_cart_dialog_text_num_Lower.setVisibility(View.VISIBLE);
					cart_cart_dialog_text_num_Up.setVisibility(View.VISIBLE);
					cart_cart_dialog_text_num_Lower
							.setOnClickListener(new CartNumOnClick(false,item_cart_edt_num));
					cart_cart_dialog_text_num_Up
							.setOnClickListener(new CartNumOnClick(true,item_cart_edt_num));
				}

				cart_lyt_content.addView(view);
			}
			try{
				dialog.cancel();
			}catch (Exception e)
			{}
			// Recalculates once all rows exist, so the totals match the tick flags that were just
			// rendered.
			Calculate();
			
		}
	}

	/*
	 * 显示编辑数量对话框
	 */
	private void ShowCountsEditDialog(final View edtv) {
		final myCartDialog	myDialog = new myCartDialog(CartActivity.this, R.style.loading_dialog);
		Window cartDialogWindow = myDialog.getWindow();
		cartDialogWindow.setBackgroundDrawable( new ColorDrawable(android.graphics.Color.TRANSPARENT));
		cartDialogWindow.setContentView(R.layout.dialog_cart_change_num);
		final CartInfoData.DataEntity curCartInfo = (CartInfoData.DataEntity)edtv.getTag();
		if(edtv.getTag() != null)
		{
			TextView item_cart_dialog_text_all_price = (TextView)myDialog.getWindow().findViewById(R.id.item_cart_dialog_text_all_price);
			item_cart_dialog_text_all_price.setText(CommonFun.valueFormat(Double.valueOf(curCartInfo.getMemberPrice())));
			final EditText item_cart_dialog_edt_num = (EditText)myDialog.getWindow().findViewById(R.id.item_cart_dialog_edt_num);
			final TextView item_cart_dialog_text_num = (TextView)myDialog.getWindow().findViewById(R.id.item_cart_dialog_text_num);
			cartDialogWindow.findViewById(R.id.item_cart_dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			cartDialogWindow.findViewById(R.id.item_cart_dialog_btn_OK).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String num = item_cart_dialog_edt_num.getText().toString();
					myDialog.dismiss();
					// An empty, non-numeric or zero entry parses to 0 and sends nothing; any other
					// value goes to updateCarNum.
					if( CommonFun.string2int(num, 0)!=0)
						updateCarNum(num,curCartInfo,(EditText)edtv);
				}
			});
			cartDialogWindow.findViewById(R.id.item_cart_dialog_text_num_Lower).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int curNum = CommonFun.string2int(item_cart_dialog_edt_num.getText().toString(), 1);
					// Never drops below 1, e.g. a field showing 1 stays at 1 and a field showing 3
					// becomes 2.
					if(curNum>1) curNum--;
                    if(curNum<=99)
                    {
					   String strNum = CommonFun.int2string(curNum);
					   item_cart_dialog_edt_num.setText(strNum);
					   item_cart_dialog_edt_num.setSelection(strNum.length());
                    }
				}
			});
			
			cartDialogWindow.findViewById(R.id.item_cart_dialog_text_num_Up).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 int curNum = CommonFun.string2int(item_cart_dialog_edt_num.getText().toString(), 1);
					 curNum++;
					 // Caps at 99: from 99 the value becomes 100, which is not written back, so
					 // the field stays at 99.
					 if(curNum <= 99)
					 {
 					   String strNum = CommonFun.int2string(curNum);
					   item_cart_dialog_edt_num.setText(strNum);
					   item_cart_dialog_edt_num.setSelection(strNum.length());
					 }
				}
			});
			final String num = ((EditText) edtv).getText().toString();
			// The dialog is shown only when the row's current number is at most 99; a non-numeric
			// value parses to 0 and still opens it.
			if(CommonFun.string2int(num, 0)<=99)
			{
				item_cart_dialog_edt_num.setText(num);
				item_cart_dialog_edt_num.setSelection(num.length());
				item_cart_dialog_text_num.setText("X "+num+"");
				// Mirrors each edit into the "X n" label next to the price while the user types.
				item_cart_dialog_edt_num.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						item_cart_dialog_text_num.setText("X "+ s.toString().trim());
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
					@Override
					public void afterTextChanged(Editable s) { }
				});
				myDialog.show();	
				   // After 150 ms, once the dialog is showing, a Timer thread toggles the soft
				   // keyboard so the user can type the number.
				   Timer timer = new Timer();
				   timer.schedule(new TimerTask() {
				       public void run() {
				    	   InputMethodManager inputMgr=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					       inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				       }
				   }, 150);
			  
			}
		}
	}

	/**
	 * Sends the new quantity for one basket id; the field, the entity and the stored count change
	 * only when the server reports success, so a failure leaves the old value showing.
	 */
	private void updateCarNum(final String num,final CartInfoData.DataEntity curCartInfo, final EditText edtv) {
		DataControl.updateCarNum(context, num + "", "" + curCartInfo.getBasket_id(), new DataResponse() {
			@Override
			public void onSucc(Object o) {
				IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
				if (isSuccess.isResult()) {
					int curnum = CommonFun.string2int(num, 1);
					edtv.setText("" + curnum);
					// The difference is taken against the entity's old number, e.g. stored count
					// 5, entity 2 and new value 3 give +1 and a stored count of 6; setNum must
					// come after this line or the difference would be 0.
					int changeNum = curnum - curCartInfo.getNum();
					int newNum = PreferencesProcess.preGetCartNum(CartActivity.this) + changeNum;
					PreferencesProcess.prePutCartNum(CartActivity.this, newNum);
					TabHostActivity.UpdataCartNum(newNum);
					curCartInfo.setNum(curnum);
					Calculate();
				}
			}
			@Override
			public void onFail(String msg) { }
		});
	}
	
	/**
	 * Plus or minus button of one row: changeType true adds one, false subtracts one; the entity
	 * is read once from the field's tag at construction time.
	 */
	private class CartNumOnClick implements View.OnClickListener {
		private CartInfoData.DataEntity dataEntity;
		boolean changeType = true;
		public CartNumOnClick(boolean changeType ,EditText edtCartNum) {
			this.edtCartNum = edtCartNum;
			this.changeType = changeType;
			if(edtCartNum.getTag()!=null)
				dataEntity = (CartInfoData.DataEntity)edtCartNum.getTag();
		}

		EditText edtCartNum;
		private int curnum;
		@Override
		public void onClick(View v) {
			// A value that cannot be parsed counts as 1, so plus sends 2 and minus stops at once.
			int num = CommonFun.string2int(edtCartNum.getText().toString(), 1);
			if (changeType) {
				// 增加点击的事件
				num += 1;
				curnum = num;
			}else {
				// 减少点击的事件
			    if (num > 1) {
					num -= 1;
					curnum = num;
				}else{
					// At 1 the minus button returns without any request, so a quantity never
					// reaches 0 through this button.
					return;}
			}
			// From 99 the plus button computes 100 and sends nothing, which caps row quantities at
			// 99 here.
			if(curnum<=99)
			 updateCarNum("" + curnum,dataEntity,edtCartNum);
		}
	}

	/**
	 * 删除点击事件
	 */

	private class CartDelOnClick implements View.OnClickListener {
		View view;
		int basketid;

		public CartDelOnClick(View view, int basketid) {
			this.view = view;
			this.basketid = basketid;
		}

		@Override
		public void onClick(View v) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					CartActivity.this)
					.setTitle("提示")
					.setMessage("确定要将此商品从购物车删除吗？")
					.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									if (view.getTag() != null) {
										DataControl.removeProduct(context, ""
												+ basketid, new DataResponse() {
											@Override
											public void onSucc(Object o) {
												IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
												if (isSuccess.isResult()) {
													cart_lyt_content.removeView(view);
													// 每次删除当前的商品都要更新商品的数量
													CartInfoData.DataEntity cartInfoModel = (CartInfoData.DataEntity) view.getTag();
													// Subtracts the removed row's pieces, e.g. stored
													// count 6 and a row of 2 give 4, before the entity
													// leaves the list.
													int newNum = PreferencesProcess.preGetCartNum(CartActivity.this) - cartInfoModel.getNum();
													PreferencesProcess.prePutCartNum(CartActivity.this, newNum);
													TabHostActivity.UpdataCartNum(newNum);
													cartInfoData.getData().remove(cartInfoModel);
													// Recalculates from the shortened list; if that was
													// the last row, Calculate shows the empty-cart
													// prompt.
													Calculate();
												}
											}
											@Override
											public void onFail(String msg) {}
										});
									}
								}
							});
			Dialog noticeDialog = builder.create();
			noticeDialog.setCancelable(true);
			noticeDialog.show();
		}
	}

	/**
	 * Requires a non-null cartInfoData; totals only the ticked rows and writes the total and piece
	 * count, or the empty-cart state when the list is empty.
	 */
	private void Calculate() {
		bottom_area.setVisibility(View.VISIBLE);
		// 加载总价格
		if (cartInfoData.getData() != null && cartInfoData.getData().size() > 0) {
			Double totalPrice  = 0d;
			Double  serverPrice = 0d;
			int  counts = 0;
			for (int i = 0; i < cartInfoData.getData().size(); i++) {
				  // Service prices are summed again for each row, so one row's services never
				  // carry over to the next.
				  serverPrice = 0d;
				  if (cartInfoData.getData().get(i).getCh999server() != null)
				  {
					  for(int j = 0; j<cartInfoData.getData().get(i).getCh999server().size();j++)
					  { 
						   serverPrice  += cartInfoData.getData().get(i).getCh999server().get(j).getPrice();
					  }
				  }
				if(cartInfoData.getData().get(i).isChecked())
				{
					// Services are charged per piece, e.g. member price 99.5 plus services 20 for
					// 3 pieces adds 358.5.
					totalPrice += (cartInfoData.getData().get(i).getMemberPrice() + serverPrice) * cartInfoData.getData().get(i).getNum();
					counts+=cartInfoData.getData().get(i).getNum();
				}
			}
			// A zero total, such as when nothing is ticked, shows the fixed "0.00" text and 0
			// pieces.
			if(totalPrice<=0)
			{
				cart_text_totalPrice
				.setText(Html.fromHtml("共计：<font color='#ff3333'>"
						+ priceIcon + "0.00</font>"));
		        tv_counts.setText("0件商品");
			}else
		     {
			  // The total is rounded to cents and printed through Double's string form, so 260 appears as "260.0".
			  cart_text_totalPrice.setText(Html.fromHtml("共计：<font color='#ff3333'>"+ priceIcon + Math.round(totalPrice * 100) / 100.0 + "</font>"));
			  tv_counts.setText(counts + "件商品");
		      }
		} else {
			cart_text_totalPrice
					.setText(Html.fromHtml("共计：<font color='#ff3333'>"
							+ priceIcon + "0.00</font>"));
			tv_counts.setText("0件商品");
			cart_cart_prompt_shell.setVisibility(View.VISIBLE);
			cart_cart_prompt_stats.setText("购物车还是空空的...");
			cart_cart_prompt_Stroll.setVisibility(View.VISIBLE);
			// Hides the bar that the first line of this method showed, since an empty cart has
			// nothing to settle.
			bottom_area.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the screen when isHome is false, or when it is true and action
		// is nonzero; the key is not passed to super.onKeyDown, so only these finish calls close
		// the screen from here.
		if(keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0){
			if(!isHome)
		       CartActivity.this.finish();
			else
			{
			   if(action!=0)
			   {
				   finish();
			   }
			}
            	return false;
           }  
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reloads the cart when a CH999SERVICE or CLEAR event arrives on the bus; other actions are
	 * ignored, and the local action leaves the field of the same name unchanged.
	 */
	@Subscribe
	public void onPostListener(PostEvent event) {
		int action = event.getAction();
		switch (action) {
		case ACTION.CH999SERVICE:
		case ACTION.CLEAR:
		    askData();
			break;
		}
	}
    
	/**
	 * Shared handler: a tagged row view toggles its own tick, then the switch acts on the
	 * select-all bar and the header's right text by id.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
			CartInfoData.DataEntity cartInfoModel = (CartInfoData.DataEntity) v.getTag();
			if (checkBox.isChecked()) {
				checkBox.setChecked(false);
				cartInfoModel.setIsChecked(false);
				Calculate();
			} else {
				checkBox.setChecked(true);
				cartInfoModel.setIsChecked(true);
				Calculate();
			}
			changeSelectAllStatus();
		}
        switch (v.getId()) {
		case  R.id.select_all:
			// Sets every entity to match the new select-all state, then initData rebuilds the rows
			// so that each row box shows it.
			if (check_Box.isChecked()) {
				check_Box.setChecked(false);
				if(cartInfoData!=null)
				{
					for (int i = 0; i < cartInfoData.getData().size(); i++) {
						cartInfoData.getData().get(i).setIsChecked(false);
					}
				}
			} else {
				check_Box.setChecked(true);
				if(cartInfoData!=null)
				{
					for (int i = 0; i < cartInfoData.getData().size(); i++) {
						cartInfoData.getData().get(i).setIsChecked(true);
					}
				}
			}
            initData();
			break;
		   case R.id.activity_head_rightview:
			   if(cartInfoData!=null)
			   {
			     // "编辑" enters delete mode: the totals are cleared, the settle label becomes
			     // "删除所选" and every item is unticked, so that deletion starts with an empty
			     // selection.
			     if (tv_right.getText().toString().equals("编辑")) {
				     tv_counts.setText("");
			        	
			    	 tv_right.setText("完成");
			    	 cart_text_totalPrice.setText("");
				     cart_text_Settled.setText("删除所选");
				      for (int i = 0; i < cartInfoData.getData().size(); i++) {
				    		cartInfoData.getData().get(i).setIsChecked(false);
				    	    initData();
				       }
			   	          check_Box.setChecked(false);
			      } else {
					String ids = "";
					for (CartInfoData.DataEntity data : cartInfoData.getData()) {
						if (data.isChecked()) {
							if (ToolsUtil.isEmpty(ids))
								ids = "" + data.getBasket_id();
							else
								ids = ids + "," + data.getBasket_id();
						}
					}
					// The other label returns to checkout mode and reloads, so the tick flags and
					// totals come back from the server.
					tv_right.setText("编辑");
					cart_text_Settled.setText("去结算");
					askData();
			      }
		     }
			   break;
		  default:
			break;
		}
	}


	/**
	 * Bulk delete of comma-joined basket ids; both callbacks reload, which also resets the stored
	 * count and badge from the new list.
	 */
	private void RemovePro(String ids) {
		DataControl.RemoveProduct(context, ids, new DataResponse() {
			@Override
			public void onSucc(Object o) {
				askData();
				dialog.cancel();
			}

			@Override
			public void onFail(String msg) {
				askData();
			}
		});
	}

	/**
	 * Ticks select-all only when every row is ticked, e.g. 3 ticked out of 3 turns it on and 2 out
	 * of 3 turns it off; an empty list gives 0 == 0 and ticks it.
	 */
	private void changeSelectAllStatus(){
		if(cartInfoData!=null)
		{
			int  checked_counts  = 0;
			for (int i = 0; i <  cartInfoData.getData().size(); i++) {
		       if(cartInfoData.getData().get(i).isChecked())
		    	   checked_counts++;
			}
			if(checked_counts == cartInfoData.getData().size())
			{
				check_Box.setChecked(true);
			}else
				check_Box.setChecked(false);
		}
	}
}
