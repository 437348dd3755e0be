/*
 * Search input screen. While the box is blank, the list shows local search history plus one
 * trailing row, which is either a clear-history button or a no-history notice. While it holds
 * text, every change requests server suggestions. Hot-search tags are shown first from a cached
 * string and then replaced by a server request. The IME search key or Enter, the header button, a
 * tag or a suggestion row each open SerachListActivity with the term under "m". The isShowHistory
 * flag, switched by the text watcher, decides which list SerachAdapter reads.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.HistoryRecordManage;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.HistoryRecord;
import ch999.app.UI.common.model.SerachPrompt;
import ch999.app.UI.common.model.promptInfo;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gujun.android.taggroup.TagGroup;

public class SerachActivity extends baseActivity implements View.OnClickListener {
	DataAskManage dataAskManage;
	Context context;

	View Serach_title_text_icon_cancle;// 输入框的清空icon
	EditText Serach_title_edt_serachContent;// 搜索内容
	ListView Serach_lst_prompt;// 搜索提示列表

	/**
	 * Suggestions from the latest accepted server response; null until the first one arrives.
	 */
	List<promptInfo> lstPromptInfos;
	Map<String, String> mapPars;
	boolean isShowHistory = true;// 判断是否显示搜索历史

	HistoryRecordManage historyRecordManage;
	/**
	 * Set to null when history is cleared; getCount then treats it as zero records.
	 */
	List<promptInfo> lstHistoryRecords;// 历史记录实体

	View crearHistory;// 清空历史button
	View serach_null_history;
	SerachAdapter serachAdapter;

	TagGroup tag_group;


	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole box rather than the changed span, and the final value is captured
			// for the response check below.
			final String w = Serach_title_edt_serachContent.getText().toString();
			// Blank or whitespace-only text drops the suggestions and switches the list back to
			// history mode.
			if (w.trim().equals("")) {
				if (lstPromptInfos != null)
					lstPromptInfos.clear();
				isShowHistory = true;
				refreshAdapter();
				Serach_title_text_icon_cancle.setVisibility(View.INVISIBLE);
			} else {
				isShowHistory = false;
				Serach_title_text_icon_cancle.setVisibility(View.VISIBLE);

					// One request is sent per text change, so replies can come back out of order.
					DataControl.requestSearch(context, w, new DataResponse() {

						@Override
						public void onSucc(Object response) {
							SerachPrompt serachPrompt = SerachPrompt.getSerachPrompt(response.toString());
							String curW = Serach_title_edt_serachContent.getText().toString();

							// A reply is applied only when its echoed word matches the current box
							// text after trimming. For example, after typing "ab" then "abc", a
							// late reply for "ab" is ignored because curW is "abc".
							if (serachPrompt != null && serachPrompt.getW().trim().equals(curW.trim())) {
								lstPromptInfos = serachPrompt.getLstPromptInfo();
								refreshAdapter();
							} else if (w.trim().equals(curW.trim())) {
								if (lstPromptInfos != null && lstPromptInfos.size() > 0)
									lstPromptInfos.clear();
								refreshAdapter();
							}

						}

						@Override
						public void onFail(String error) {

						}

					});
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the base class has the layout id when its onCreate runs.
		layouid = R.layout.activity_serach;


		super.onCreate(savedInstanceState);
		context = SerachActivity.this;
		tag_group=(TagGroup)findViewById(R.id.tag_group);
		TextView Serach_title_text_icon = (TextView) findViewById(R.id.Serach_title_text_icon);
		Serach_title_text_icon.setTypeface(GetResource.getFace(this));
		historyRecordManage = new HistoryRecordManage(this);
		// 获取本地历史记录
		GetHistory();
		//加载cache内的热搜tag
		String tag_cache=ACache.get(context).getAsString("tag");
		if(!ToolsUtil.isEmpty(tag_cache)){
			// The cached value is treated as a bracketed list of quoted items: the outer first and
			// last characters are cut, the rest is split on commas, and each piece loses its first
			// and last character; e.g. ["a","b"] becomes a and b. Tags set here get no click
			// listener until GetSearchTag succeeds.
			String[] tags=tag_cache.substring(1,  tag_cache.length()-1).split(",");
			List<String> list=new ArrayList<>();
			for(int j=0;j<tags.length;j++){
				//处理cache的字符串，去除引号
				String str=tags[j].substring(1,tags[j].length()-1);
				list.add(str);
			}
			tag_group.setTags(list);
		}
				//显示热搜tag
		GetSearchTag();
		// 初始化一个清空历史记录按钮
		createClearSearchHistory();

		// The adapter is created after createClearSearchHistory because getView returns the two
		// views built there.
		Serach_lst_prompt = (ListView) findViewById(R.id.Serach_lst_prompt);
		serachAdapter = new SerachAdapter();
		Serach_lst_prompt.setAdapter(serachAdapter);

		Serach_title_text_icon_cancle = findViewById(R.id.Serach_title_text_icon_cancle);

		Serach_title_text_icon_cancle.setOnClickListener(this);

		Serach_title_edt_serachContent = (EditText) findViewById(R.id.Serach_title_edt_serachContent);
		String serach = getIntent().getStringExtra("serach");
		// The preset text is inserted before the watcher is attached, so it sends no suggestion
		// request and the list stays in history mode.
		if (serach != null) {
			Serach_title_edt_serachContent.setText(serach);
			Serach_title_edt_serachContent.setSelection(serach.length());
			Serach_title_text_icon_cancle.setVisibility(View.VISIBLE);
		}
		Serach_title_edt_serachContent.addTextChangedListener(textWatcher);
		dataAskManage = new DataAskManage(this);
		mapPars = new HashMap<String, String>();
		mapPars.put("act", "GetSerachPrompt");
		this.findViewById(R.id.activity_head_leftview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView Search_title_back = (TextView) findViewById(R.id.Search_title_back);
		Search_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = Serach_title_edt_serachContent.getText().toString();
				// Only a non-empty term opens the result list from the header button.
				if (!ToolsUtil.isEmpty(key)) {
					Intent intent = new Intent(SerachActivity.this, SerachListActivity.class);
					intent.putExtra("m", key);
					startActivity(intent);
					finish();
				}
			}
		});

		Serach_title_edt_serachContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Matches either the IME search action or an Enter key event; event is null for
				// plain IME actions, hence the null check. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					Intent intent = new Intent(SerachActivity.this, SerachListActivity.class);
					intent.putExtra("m", Serach_title_edt_serachContent.getText().toString());
					startActivity(intent);
					finish();
					handled = true;
				}

				return handled;
			}
		});
	}

	private void GetSearchTag() {
		DataControl.GetSearchTag(context,new DataResponse() {
			@Override
			public void onSucc(Object response) {
				// The response is cast unchecked, so DataControl must deliver a list of strings.
				List<String> tags=(List<String>)response;
				tag_group.removeAllViews();
				tag_group.setTags(tags);
				tag_group.setOnTagClickListener(new TagGroup.OnTagClickListener() {
					@Override
					public void onTagClick(String s) {
						LogUtil.Debug("click tag==="+s);
						Intent intent = new Intent(SerachActivity.this, SerachListActivity.class);
						intent.putExtra("m", s);
						// Unlike the other launch paths, a tag tap does not finish this screen,
						// which stays in the back stack.
						startActivity(intent);
					}
				});
			}

			@Override
			public void onFail(String error) {

			}
		});
	}

	private void GetHistory() {
		lstHistoryRecords = new ArrayList<promptInfo>();

		// Asks for records of kind "search" with a limit argument of 10. Each one becomes a
		// promptInfo with price -1, so getView leaves its price blank, and its stored id is parsed
		// with 0 as the fallback.
		List<HistoryRecord> lstHistory = historyRecordManage.GetHistoryRecord("search", 10);
		for (int i = 0; i < lstHistory.size(); i++) {
			lstHistoryRecords.add(new promptInfo(lstHistory.get(i).getValue(), -1, CommonFun.string2int(lstHistory.get(i).getValueid(), 0)));
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the history database; the null check covers a destroy that happens before
		// onCreate created the manager.
		if (historyRecordManage != null) {
			historyRecordManage.closeDB();
		}
		super.onDestroy();
	}

	/**
	 * 初始化一个清空历史记录按钮
	 */
	private void createClearSearchHistory() {
		// Inflated once with no parent and reused as the adapter's trailing row.
		crearHistory = LayoutInflater.from(this).inflate(R.layout.clear_history, null);
		TextView txt_clear_History = (TextView) crearHistory.findViewById(R.id.txt_clear_History);
		txt_clear_History.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes stored records of kind "search", then nulls the in-memory list so that
				// only the trailing row remains, which getView shows as the no-history view.
				historyRecordManage.deleteHistoryRecord("search");
				lstHistoryRecords = null;
				refreshAdapter();
			}
		});
		serach_null_history = (View) LayoutInflater.from(this).inflate(R.layout.serach_null_history, null);
	}

	private void refreshAdapter() {
		try {
			// Posting the notify to the UI thread makes it valid from the network callbacks as
			// well as from the watcher.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					serachAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Serach_title_text_icon_cancle:// 搜索输入框的清空按钮
				Serach_title_edt_serachContent.setText("");
				break;
			default:
				break;
		}
	}

	private class SerachPromptModel {
		TextView productName;
		TextView productPrice;

		public SerachPromptModel(TextView productName, TextView productPrice) {
			this.productName = productName;
			this.productPrice = productPrice;
		}

		public TextView getProductName() {
			return productName;
		}

		public void setProductName(TextView productName) {
			this.productName = productName;
		}

		public TextView getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(TextView productPrice) {
			this.productPrice = productPrice;
		}

	}

	private class SerachAdapter extends BaseAdapter implements View.OnClickListener {

		String priceIcon = GetResource.getString2resid(SerachActivity.this, R.string.priceicon);

		public SerachAdapter() {
		}

		@Override
		public int getCount() {
			// In history mode there is one row per record plus one trailing row: 3 records give 4
			// rows, with position 3 as the clear button, and a null list gives 1 row. In
			// suggestion mode it is the suggestion count, or 0 when there are none.
			return isShowHistory ? (lstHistoryRecords == null ? 1 : lstHistoryRecords.size() + 1) : (lstPromptInfos == null ? 0 : lstPromptInfos.size());
		}

		@Override
		public promptInfo getItem(int position) {
			promptInfo pInfo = null;
			try {
				pInfo = isShowHistory ? lstHistoryRecords.get(position) : lstPromptInfos.get(position);
			} catch (Exception e) {
			}

			return pInfo;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The trailing history row is the no-history view when it is the only row (position
			// 0), and the clear button otherwise.
			if (isShowHistory && position == getCount() - 1) {
				if (position == 0) {
					return serach_null_history;
				} else {
					return crearHistory;
				}
			}

			View view = convertView;
			SerachPromptModel serachPrompt;

			// The two special views carry no tag, so when one of them comes back as convertView a
			// fresh row is inflated instead of reusing it.
			if (view == null || view.getTag() == null) {
				view = (View) LayoutInflater.from(SerachActivity.this).inflate(R.layout.item_serach_prompt, null);
				TextView txtProductName = (TextView) view.findViewById(R.id.item_serache_prompt_productName);
				TextView txtProductPrice = (TextView) view.findViewById(R.id.item_serache_prompt_productPrice);
				serachPrompt = new SerachPromptModel(txtProductName, txtProductPrice);
				view.setTag(serachPrompt);
				view.setOnClickListener(this);
			} else {
				serachPrompt = (SerachPromptModel) view.getTag();
			}

			promptInfo proInfo = this.getItem(position);
			serachPrompt.getProductName().setText(proInfo.getName());
			// Stores the item on the name view so that onClick can reach it through the holder.
			serachPrompt.getProductName().setTag(proInfo);
			// A negative price, as history entries use, prints nothing; any other price is shown
			// as the currency icon followed by the formatted value.
			serachPrompt.getProductPrice().setText(proInfo.getPrice() < 0 ? "" : priceIcon + CommonFun.valueFormat(Double.valueOf(proInfo.getPrice())));
			return view;
		}

		@Override
		public void onClick(View v) {
			// Only rows built in getView carry a holder tag. A tap records the term in history
			// with id 0, then opens results with both the name and the product id.
			if (v.getTag() != null) {
				promptInfo proInfo = (promptInfo) ((SerachPromptModel) v.getTag()).getProductName().getTag();
				historyRecordManage
						.Add(new HistoryRecord(0, proInfo.getName(), CommonFun.int2string(proInfo.getProductId()), "search"));

				Intent intent = new Intent(SerachActivity.this, SerachListActivity.class);
				intent.putExtra("m", proInfo.getName());
				intent.putExtra("pid", proInfo.getProductId());
				startActivity(intent);
				finish();
			}
		}
	}
}
