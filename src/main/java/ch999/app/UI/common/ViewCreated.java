/*
 * Builds Android views for product reviews and their replies, and for follow-up questions. It also
 * fills three linked province, city and region spinners and shows a full-screen text-entry dialog.
 * CreateExperiences calls CreateExperience for each model, and CreateExperience calls
 * CreateExperiencesReply for each reply. InitSpinner loads area data into the static
 * areaListModelCache, trying memory, then the local JSON cache, then an HTTP request, and hands it
 * to ShowSpinner. In ShowSpinner, selecting a province refills the city spinner and selecting a
 * city refills the region spinner, with each selected id carried in the spinner's tag.
 * ShowEditView returns at once and delivers the entered text later through its callback.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.UI.controls.myCartDialog;
import ch999.app.UI.app.UI.eventListener.ExpShowReplyOnClick;
import ch999.app.UI.app.UI.eventListener.ExpUsefulNumOnClick;
import ch999.app.UI.common.model.AreaListModel;
import ch999.app.UI.common.model.AreaModel;
import ch999.app.UI.common.model.AskAgqinModel;
import ch999.app.UI.common.model.CityDegree;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.expReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ViewCreated {

	/**
	 * Area data shared by every InitSpinner call in the process; once a parse succeeds, later
	 * calls skip both the database and the network.
	 */
	private static AreaListModel areaListModelCache;
	
	/**
	 * 创建评论View
	 * @param ctxWindow 上下文
	 * @param experienceModels 数据
	 */
	public static List<View> CreateExperiences(Context ctxWindow,List<ExperienceModel> experienceModels)
	{
		// Returns null, not an empty list, when the input is null or empty, so callers must check
		// for null.
		List<View> exps=null;
		if(experienceModels!=null && experienceModels.size()!=0){
			exps = new ArrayList<View>();
			for(int i=0;i<experienceModels.size();i++){
				// Passing null makes each item inflate its own fresh layout.
				exps.add(CreateExperience(ctxWindow, experienceModels.get(i), null));
			}
		}
		return exps;
	}

	/**
	 * Create Experience View
	 * @param ctxWindow
	 * @param experienceModel
	 */
	public static View CreateExperience(Context ctxWindow,ExperienceModel experienceModel,View view){
		
		View expView;
		// A passed-in view is refilled in place; the tag layout and reply container are cleared
		// below so children from its previous model do not remain.
		if(view!=null)
			expView = view;
		else
			expView = LayoutInflater.from(ctxWindow).inflate(R.layout.item_experience, null);
		
		RatingBar item_exp_rgb_star = (RatingBar) expView.findViewById(R.id.item_exp_rgb_star);
		TextView item_exp_text_time = (TextView) expView.findViewById(R.id.item_exp_text_time);
		TextView item_exp_text_writer = (TextView) expView.findViewById(R.id.item_exp_text_writer);
		TextView item_exp_text_isch999shop=(TextView) expView.findViewById(R.id.item_exp_text_isch999shop);
		LineBreakLayout item_exp_lbl_tag=(LineBreakLayout) expView.findViewById(R.id.item_exp_lbl_tag);
		TextView item_exp_text_expcontent=(TextView) expView.findViewById(R.id.item_exp_text_expcontent);
		TextView item_exp_text_useful=(TextView) expView.findViewById(R.id.item_exp_text_useful);
		TextView item_exp_text_reply=(TextView) expView.findViewById(R.id.item_exp_text_reply);
		
		

		item_exp_rgb_star.setRating(experienceModel.getStars());
		item_exp_text_time.setText(experienceModel.getWritetime());
		item_exp_text_writer.setText(experienceModel.getAuthor());
		item_exp_text_isch999shop.setText(experienceModel.getBuyinfo());
		
		// Tag text size is read once outside the loop, while padding is re-read for every tag.
		float tagTextSize = GetResource.getDimension2resid(ctxWindow, R.dimen.exp_value_textsize);
		item_exp_lbl_tag.removeAllViews();
		// getTag() must return a non-null list; an empty list leaves the tag layout empty.
		for(int i=0;i<experienceModel.getTag().size();i++){
			TextView expTag=new TextView(ctxWindow);
			int item_tag_paddingVer = (int) GetResource.getDimension2resid(ctxWindow, R.dimen.item_tag_paddingVer);
			int item_tag_paddingHor = (int) GetResource.getDimension2resid(ctxWindow, R.dimen.item_tag_paddingHor);
			expTag.setTextColor(Color.WHITE);
			expTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
			// The background must resolve to a GradientDrawable, because it is cast and recolored
			// after the text is set so each tag gets a solid fill.
			expTag.setBackgroundResource(R.drawable.radius_39f);
			expTag.setPadding(item_tag_paddingHor, item_tag_paddingVer, item_tag_paddingHor, item_tag_paddingVer);
			expTag.setText(experienceModel.getTag().get(i));
			((GradientDrawable)expTag.getBackground()).setColor(0xFF99CC33);
			item_exp_lbl_tag.addView(expTag);
		}
		
		item_exp_text_expcontent.setText(experienceModel.getExp());
		
		//设置点我有用事件
		item_exp_text_useful.setText("有用("+experienceModel.getUsefulnum()+")");
		
		// The listener receives the model itself, so it works on this review's data rather than on
		// the view.
		item_exp_text_useful.setOnClickListener(new ExpUsefulNumOnClick(ctxWindow, experienceModel));
		
		//创建回复区控件
		item_exp_text_reply.setText("回复("+experienceModel.getReplynum()+")");
		
		// Stores a reply object built from the review id and reply count as the reply button's
		// tag, so code reading that tag knows which review it belongs to.
		expReply expReplyMain=new expReply(experienceModel.getExpid(),0,"","","",experienceModel.getReplynum());
		item_exp_text_reply.setTag(expReplyMain);
		
		LinearLayout item_exp_lyt_replycontent = (LinearLayout) expView.findViewById(R.id.item_exp_lyt_replycontent);
		item_exp_lyt_replycontent.removeAllViews();
		// One listener instance is shared by the reply button and every reply row, so all of them
		// reach the same handler, which holds both the button and the container.
		ExpShowReplyOnClick expShowReplyOnClick = new ExpShowReplyOnClick(ctxWindow, item_exp_text_reply, item_exp_lyt_replycontent, experienceModel);
		// getLstExpReply() must be non-null, and its items must be expReply objects because each
		// one is cast.
		for(int i=0;i<experienceModel.getLstExpReply().size();i++)
		{
			View replyView = ViewCreated.CreateExperiencesReply(ctxWindow,(expReply) experienceModel.getLstExpReply().get(i));
			replyView.setOnClickListener(expShowReplyOnClick);
			item_exp_lyt_replycontent.addView(replyView);
		}

		item_exp_text_reply.setOnClickListener(expShowReplyOnClick);
		
		return expView;
	}
	
	
	/**
	 * Builds the reply row as a single TextView in code, with styling taken from dimension and
	 * color resources and content rendered from HTML.
	 */
	public static View CreateExperiencesReply(Context ctxWindow,expReply expReply_return)
	{
		TextView item_rct_exp_llt=new TextView(ctxWindow);
		
		item_rct_exp_llt.setTextSize(TypedValue.COMPLEX_UNIT_PX, GetResource.getDimension2resid(ctxWindow, R.dimen.exp_value_textsize));
		item_rct_exp_llt.setPadding(0, (int)GetResource.getDimension2resid(ctxWindow, R.dimen.item_reply_magintop), 0, 0);
		//设置行间距
		item_rct_exp_llt.setLineSpacing(0f,1.5f);
		item_rct_exp_llt.setTextColor(GetResource.getColorStateList2resid(ctxWindow, R.color.activity_value_color999));
		
		 //"回复"--部分
       String replyTemp2="";
       // Comparing against the literal avoids a NullPointerException on a null target; only an
       // exactly empty target drops the "reply to" part.
       if("".equals(expReply_return.getReplytarget()))
           replyTemp2 = "";
       else
           replyTemp2 = "&nbsp;回复&nbsp;<font color=\"#3399ff\">" + expReply_return.getReplytarget() + "</font>";
       
       // For example, number 3, author "Tom", empty target and content "ok" give "3.<font
       // color=\"#3399ff\">Tom</font>:ok", with the name shown in blue.
       String replyTemp = expReply_return.getNumber() + ".<font color=\"#3399ff\">" + expReply_return.getReplyauthor() + "</font>" + replyTemp2 + ":" + expReply_return.getReplycontent();

       String strReply = replyTemp;
		
       item_rct_exp_llt.setText(Html.fromHtml(strReply));
       
       // The reply model is stored as the tag so the shared click listener can tell which reply
       // row was tapped.
       item_rct_exp_llt.setTag(expReply_return);
       
       return item_rct_exp_llt;
	}
	
	
	/**
	 * 创建追问View
	 * @param context
	 * @param askedModel
	 * @return
	 */
	public static View createAskedView(Context context,AskAgqinModel askedModel){
		// Inflates the follow-up layout and fills two HTML-formatted lines: the blue author label
		// with the question, and the answer.
		View v = LayoutInflater.from(context).inflate(R.layout.item_productask_askagain, null);
		TextView tv_item_productask_askagain_ask = (TextView) v.findViewById(R.id.tv_item_productask_askagain_ask);
		TextView tv_item_productask_askagain_name = (TextView) v.findViewById(R.id.tv_item_productask_askagain_answer);
		tv_item_productask_askagain_ask.setText(
				Html.fromHtml("<font color=\"#3399ff\">"+askedModel.getAuthor()+"追问</font>：" + askedModel.getQuestion()));
		String answerTemp = "";
		// A null or empty answer shows fixed placeholder text in a lighter color instead of an
		// answer.
		if(askedModel.getAnswer() != null && !askedModel.getAnswer().equals(""))
			answerTemp = "<font color=\"#666666\">A</font>："+askedModel.getAnswer();
		else
			answerTemp = "<font color=\"#666666\">A</font><font color=\"#dddddd\">：小九很忙呐，等一下下！</font>";
		tv_item_productask_askagain_name.setText(Html.fromHtml(answerTemp));
		return v;
	}
	
	
	/**
	 * 初始化Spinner
	 * 
	 * @param spnProvince
	 *            spinner 省
	 * @param spnCity
	 *            spinner 城市
	 * @param spnRegion
	 *            spinner 县
	 * @param spnProvinceSelect
	 *            回调-省选择
	 * @param spnCitySelect
	 *            回调-市选择
	 * @param spnRegionSelect
	 *            回调-县选择
	 * @param c
	 *            Context
	 */
	public static void InitSpinner(final Spinner spnProvince,
			final Spinner spnCity, final Spinner spnRegion,
			final SpinnerSelectCallback spnProvinceSelect,
			final SpinnerSelectCallback spnCitySelect,
			final SpinnerSelectCallback spnRegionSelect, final CityDegree cityDegree,
			final Context c) {

		// The cache counts as usable only if the province list and both lookup maps are present.
		if(areaListModelCache != null
				&& areaListModelCache.getListPro() != null
				&& areaListModelCache.getMapCity() != null
				&& areaListModelCache.getMapRegion() != null)
		{
			ShowSpinner(spnProvince, spnCity, spnRegion, spnProvinceSelect, spnCitySelect, spnRegionSelect, cityDegree, c, areaListModelCache);
		}
		else
		{
			// The database manager is closed either on a cache hit or inside the network callback,
			// so it stays open while the request is in flight.
			final JsonCacheDBManager jsonCacheManager = new JsonCacheDBManager(c);
			// Looks up the locally stored JSON under the key "area"; if it is missing or fails to
			// parse, control falls through to the network request.
			JsonCacheMode jsonCacheMode = jsonCacheManager.GetJson(new JsonCacheMode("area", null));
			if(jsonCacheMode.getJson()!=null){
				 areaListModelCache = AreaListModel.GetAreaListModel(jsonCacheMode.getJson());
				if(areaListModelCache != null)
				{
					ShowSpinner(spnProvince, spnCity, spnRegion, spnProvinceSelect, spnCitySelect, spnRegionSelect, cityDegree, c, areaListModelCache);
					jsonCacheManager.closeDB();
					return;
				}
			}
			
			//设置Spinner失效
			spnProvince.setEnabled(false);
			// Spinners stay disabled until the response arrives, so no selection can be made on
			// empty adapters.
			spnCity.setEnabled(false);
			spnRegion.setEnabled(false);
			
			// The request is asynchronous; InitSpinner returns before the spinners are filled.
			DataAskManage dataAskManage = new DataAskManage(c);
			Map<String, String> mapUrlPar = new HashMap<String, String>();
			mapUrlPar.put("act", "arealistjson");
			dataAskManage.requestDataFromGet("http://www.shop.example/ajaxOperate.aspx", mapUrlPar,
					new DataAskManage.DataAskCallback() {
						@Override
						public void CallbackFunction(int what, String resultJSON) {
							// The response replaces the shared cache. If it parses to null, the
							// spinners are still re-enabled but left without data.
							areaListModelCache = AreaListModel.GetAreaListModel(resultJSON);
							if(areaListModelCache != null)
								ShowSpinner(spnProvince, spnCity, spnRegion, spnProvinceSelect, spnCitySelect, spnRegionSelect, cityDegree, c, areaListModelCache);
							
							//设置Spinner有效
							spnProvince.setEnabled(true);
							spnCity.setEnabled(true);
							spnRegion.setEnabled(true);
							
							// Stores the raw response under "area" so the next cold start can read
							// it from the database instead of the network.
							jsonCacheManager.Update(new JsonCacheMode("area", resultJSON,CommonFun.getUNIX(),CommonFun.getMillis(100, 0, 0, 0)));
							jsonCacheManager.closeDB();
						}
					});
		}
	}
	
	/**
	 * 数据显示在Spinner
	 */
	private static void ShowSpinner(final Spinner spnProvince,final Spinner spnCity,final Spinner spnRegion,final SpinnerSelectCallback spnProvinceSelect,final SpinnerSelectCallback spnCitySelect,final SpinnerSelectCallback spnRegionSelect,final CityDegree cityDegree,final Context c
			,final AreaListModel areaListModel) {
		// Defaults to the first province when cityDegree is null or no id matches; if several
		// match, the last one wins.
		int pidIndex = 0;
		// 绑定省
		android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(
				c, R.layout.simple_spinner_item);
		for (int i = 0; i < areaListModel.getListPro().size(); i++) {
			if(cityDegree != null && ((AreaModel) areaListModel.getListPro().get(i)).getId() == cityDegree.getPid()){
				pidIndex = i;
			}
			adapter.add(((AreaModel) areaListModel.getListPro().get(i)).getName());
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Adapter order matches listPro order, which is what lets a spinner position index
		// straight back into listPro.
		spnProvince.setAdapter(adapter);
		spnProvince
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							android.widget.AdapterView<?> parent, View view,
							int position, long id) {
						
						AreaModel provinceArea = (AreaModel) areaListModel.getListPro()
								.get(position);

						// The province id is kept as the tag because the city listener builds its
						// map key from the tag's toString(), matching the "" + id key format used
						// here.
						spnProvince.setTag(provinceArea.getId());

						int zidIndex = 0;
						// Every province id must have an entry in mapCity; a missing key leaves
						// lstCitys null and the loop below throws.
						List<AreaModel> lstCitys = (List) areaListModel.getMapCity().get(
								"" + provinceArea.getId());
						android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(
								c, R.layout.simple_spinner_item);
						for (int i = 0; i < lstCitys.size(); i++) {
							if(cityDegree != null && lstCitys.get(i).getId() == cityDegree.getZid()){
								zidIndex = i;
							}
							adapter.add(lstCitys.get(i).getName());
						}
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spnCity.setAdapter(adapter);
						// Preselects the matching city, or the first one, and the spinner then
						// fires the city listener, which fills the regions.
						spnCity.setSelection(zidIndex);

						// The callback runs after the city adapter is replaced, so callers see the
						// new province with its city list already loaded.
						if (spnProvinceSelect != null)
							spnProvinceSelect.CallbackFunction(
									provinceArea.getId(), provinceArea.getName());
					}

					@Override
					public void onNothingSelected(
							android.widget.AdapterView<?> parent) {

					}
				});

		spnCity.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// Depends on the province listener having set spnProvince's tag before any city
				// selection fires.
				AreaModel cityArea = (AreaModel) ((List) areaListModel.getMapCity()
						.get(spnProvince.getTag().toString())).get(position);

				spnCity.setTag(cityArea.getId());

				int didIndex = 0;
				List<AreaModel> lstRegions = (List) areaListModel.getMapRegion().get(
						"" + cityArea.getId());

				// A city without a region list hides the region spinner while keeping its space.
				// The region adapter is left as it was, and the city callback still runs.
				if (lstRegions == null) {
					spnRegion.setVisibility(View.INVISIBLE);
					if (spnCitySelect != null)
						spnCitySelect.CallbackFunction(cityArea.getId(),
								cityArea.getName());
					return;
				} else {
					spnRegion.setVisibility(View.VISIBLE);
				}

				android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(
						c, R.layout.simple_spinner_item);
				for (int i = 0; i < lstRegions.size(); i++) {
					if(cityDegree != null && lstRegions.get(i).getId() == cityDegree.getDid()){
						didIndex = i; 
					}
					adapter.add(lstRegions.get(i).getName());
				}
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spnRegion.setAdapter(adapter);
				// Selecting a position triggers the region listener, which reads spnCity's tag set
				// above.
				spnRegion.setSelection(didIndex);
				
				if (spnCitySelect != null)
					spnCitySelect.CallbackFunction(cityArea.getId(),
							cityArea.getName());
			}

			@Override
			public void onNothingSelected(
					android.widget.AdapterView<?> parent) {

			}
		});

		spnRegion.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// Region lists are keyed by the city id held in spnCity's tag.
				AreaModel regionArea = (AreaModel) ((List) areaListModel.getMapRegion()
						.get(spnCity.getTag().toString())).get(position);

				spnRegion.setTag(regionArea.getId());

				if (spnRegionSelect != null)
					spnRegionSelect.CallbackFunction(regionArea.getId(),
							regionArea.getName());
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> parent) {

			}
		});
		
		// The selection is set only after all three listeners are attached, so the province, city
		// and region chain runs once with the preselected ids.
		spnProvince.setSelection(pidIndex);
	}

	/**
	 * Receives the id and display name of whichever area the user selects at that level.
	 */
	public interface SpinnerSelectCallback {
		public void CallbackFunction(int id, String name);
	}
	

	
	
	/**
	 * 显示编辑框View。
	 * @param context 上下文
	 * @param tipContent 发表评论文字区域的提示文字
	 * @param maxLength 允许编辑的最大文字数
	 * @param showEditViewCallback 发表后的回调方法
	 */
	public static void ShowEditView(final Context context,String tipContent, final int maxLength,final ShowEditViewCallback showEditViewCallback){
		// The dialog is shown first; the window's background, size and content are set on the
		// showing window.
		final myCartDialog myDialog = new myCartDialog(context,R.style.loading_write_dialog);
	    myDialog.show();
	    final Window dialogWindow = myDialog.getWindow();
	    // A fully transparent background, together with MATCH_PARENT sizing, lets the layout fill
	    // the whole screen.
	    dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	    dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	    dialogWindow.setContentView(R.layout.dialog_write);
	    
	    //设置点击返回
	    dialogWindow.findViewById(R.id.exp_dialog_write_ret_shell).setOnTouchListener( new View.OnTouchListener() {
				@Override
				public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
					// Any exception thrown while dismissing is swallowed, so a failed dismiss has
					// no visible effect.
					try { 
						myDialog.dismiss(); 
		 	             } catch (Exception e) 
		 	             {
						
		 	             } 
					return true;
				}
		});
	    
	    EditText replyContent = (EditText)dialogWindow.findViewById(R.id.exp_dialog_write_edt_content); 
	    replyContent.setHint(tipContent);
	    //注册发送回复包
	    dialogWindow.findViewById(R.id.exp_dialog_write_btn_send).setOnClickListener(new View.OnClickListener(){

	   		@Override
	   		public void onClick(View v) {
	   			//显示内容区域
	            View exp_dialog_write_ret_contentshell = (View) dialogWindow.findViewById(R.id.exp_dialog_write_ret_contentshell); 
	            
	            
	            //获得回复内容控件，并判断字数范围
	            EditText replyContent = (EditText)dialogWindow.findViewById(R.id.exp_dialog_write_edt_content); 
	            // Length is checked after trimming. With maxLength 140, "  hi  " passes as "hi",
	            // while text made only of spaces is rejected as empty.
	            String strReplyContent = replyContent.getText().toString().trim(); 
	            if ( strReplyContent == null || strReplyContent.length() < 1  || strReplyContent.length() >maxLength ) { 
	            	// Shows a short toast positioned relative to the content area, stating the
	            	// allowed range of 1 to maxLength characters.
	            	CommonFun.ToastLocationShowShort(context, "内容应在"+"1~"+maxLength+"字范围内", exp_dialog_write_ret_contentshell, 100);  
	            	return; 
	            }

	           	//发表回复信息
    	
	            try { 
	            	// The dialog is closed before the callback runs, so the callback sees the
	            	// dialog already gone.
	            	myDialog.dismiss(); 
	            } catch (Exception e) 
	            {
						
	            } 
	            // showEditViewCallback must be non-null; it receives the trimmed text.
	            showEditViewCallback.CallbackFunction(strReplyContent);
		}});
	    
	    // After 300 ms the soft keyboard is toggled; this runs on the Timer's background thread,
	    // not the UI thread.
	    final Timer timer = new Timer();
	    timer.schedule(new TimerTask() {    
            @Override    
            public void run() {    
                // Cancelling on the first run ends the Timer's thread after this single task.
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager)context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);     
                // toggleSoftInput flips the keyboard state, so it shows the keyboard only if it
                // was hidden when the task runs.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }    
        }, 300);  
	}
	
	/**
	 * Receives the trimmed, length-checked text when the send button is pressed.
	 */
	public interface ShowEditViewCallback {
		public void CallbackFunction(String sendData);
	}


}
