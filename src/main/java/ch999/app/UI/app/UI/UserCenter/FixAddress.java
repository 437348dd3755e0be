/*
 * Lets the user edit a pickup or delivery address and hands the result back to the launching
 * screen as string extras through setResult. The launching Intent's "isHomeSelf" extra picks the
 * mode. Self-pickup mode fills two province/city/district spinner sets, two text fields and a
 * same-or-other radio choice for the second address. Delivery mode hides the second section and
 * fills one spinner set. Spinner callbacks write the chosen ids into the pid/zid/did fields, which
 * the submit listener checks and copies into the result Intent.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.model.CityDegree;

/**
 * 添加或修改用户地址
 * */
public class FixAddress extends uersbaseActivtity {

	/**
	 * fixaddress_lyt_DeliveryAddress is looked up only in self-pickup mode, and
	 * fixaddress_lyt_Repeat only in delivery mode.
	 */
	View fixaddress_lyt_DeliveryAddress,fixaddress_lyt_Repeat;
	TextView fixaddress_text_addPrompt;
	
	/**
	 * Default province, city and county ids from PreferencesProcess, filled by initActivity and
	 * used whenever the incoming Intent has no province id.
	 */
	int curPid,curZie,curDid;
	/**
	 * The 1-suffixed ids belong to the first address and the 2-suffixed ids to the second; only
	 * spinner callbacks write them, so in delivery mode the second set stays 0.
	 */
	int pid1,pid2;
	int zid1,zid2;
	int did1,did2;
	/**
	 * Overwritten from the Intent later in onCreate; the submit listener reads it only at click
	 * time, so registering the listener first is harmless.
	 */
	boolean isHomeSelf = true;  //true:自提  false:送货
	/**
	 * True means the second address is the same as the first; only the radio group listener
	 * changes it, so it stays true in delivery mode.
	 */
	boolean isDitto = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already set while the base class's
		// onCreate runs.
		layouid = R.layout.activity_fix_address;
		super.onCreate(savedInstanceState);
		// Must run before initHomeSelfAddress or initDelivery, because both fall back to the
		// curPid/curZie/curDid values it loads.
		initActivity();
		View fixaddress_text_submit = findViewById(R.id.fixaddress_text_submit);
		fixaddress_text_submit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				final EditText fixaddress_edt_address1 = (EditText)findViewById(R.id.fixaddress_edt_address1);
				final EditText fixaddress_edt_address2 = (EditText)findViewById(R.id.fixaddress_edt_address2);
				// Checks run in a fixed order: the first text, then the second text only when a
				// different address was chosen, then the region ids, with one toast per failure.
				if(isHomeSelf){
					String addinfo = fixaddress_edt_address1.getText().toString().trim();
					if(addinfo.equals("")){
						CommonFun.ToastShowLong(FixAddress.this, "请选择取件地址");
					}else{
						String addinfo1 = fixaddress_edt_address2.getText().toString().trim();
						if(!isDitto && addinfo1.equals("")){
							CommonFun.ToastShowLong(FixAddress.this, "请选择收货地址");
						}else{
							// The district id falls back to the city id; with did1 = 0 and zid1 =
							// 53, "dd" is "53", and it is 0 only when no city was chosen either.
							int rempDD = (did1 == 0 ? zid1 : did1);
							int rempDD1 = (did2 == 0 ? zid2 : did2);
							if(rempDD == 0){
								CommonFun.ToastShowLong(FixAddress.this, "请选择取件地址省市县");
							}else if(!isDitto && rempDD1 == 0){
								CommonFun.ToastShowLong(FixAddress.this, "请选择收货地址省市县");
							}else{
								Intent intent = new Intent();
								// Ids go out as strings to match the getStringExtra/string2int
								// reading below. The second address is sent even when it is the
								// same as the first, with qhdz "1" for same and "2" for other.
								intent.putExtra("pid", pid1+"");
								intent.putExtra("zid", zid1+"");
								intent.putExtra("dd", rempDD+"");
								intent.putExtra("pid1", pid2+"");
								intent.putExtra("zid1", zid2+"");
								intent.putExtra("dd1", rempDD1+"");
								intent.putExtra("qhdz", isDitto?"1":"2");
								intent.putExtra("addinfo", addinfo);
								intent.putExtra("addinfo1", addinfo1);
								setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
				}else{//快递地址
					// Delivery mode returns only the first address fields.
					String tempAddress = fixaddress_edt_address1.getText().toString().trim();
					if(tempAddress.equals("")){
						CommonFun.ToastShowLong(FixAddress.this, "请选择收货地址");
					}else{
						int rempDD = (did1 == 0 ? zid1 : did1);
						if(rempDD == 0){
							CommonFun.ToastShowLong(FixAddress.this, "请选择收货地址省市县");
						}else{
							Intent intent = new Intent();
							intent.putExtra("pid", pid1+"");
							intent.putExtra("zid", zid1+"");
							intent.putExtra("dd", rempDD+"");
							intent.putExtra("addinfo",tempAddress);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}
			}
		});
		isHomeSelf = getIntent().getBooleanExtra("isHomeSelf", true);
		if(isHomeSelf){
			initHomeSelfAddress();
		}else{
			initDelivery();
		}
	}

	/**
	 * Sets the title, makes the left icon close the screen and the right icon open TabHostActivity
	 * at index 0 without closing this one, then loads the default ids.
	 */
	private void initActivity(){
		((TextView)findViewById(R.id.activity_head_centerview)).setText("收货人信息");
		ImageView activity_head_leftview = (ImageView)findViewById(R.id.activity_head_leftview);
		ImageView activity_head_rightview = (ImageView)findViewById(R.id.activity_head_rightview);		
		activity_head_leftview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		activity_head_rightview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FixAddress.this,TabHostActivity.class);
				intent.putExtra("index", 0);
				startActivity(intent);
			}			
		});
		curPid = PreferencesProcess.preGetProvinceid(this);
		curZie = PreferencesProcess.preGetCityid(this);
		curDid = PreferencesProcess.preGetCountyid(this);
	}

	//送货地址
	private void initDelivery(){
		fixaddress_lyt_Repeat = findViewById(R.id.fixaddress_lyt_Repeat);
		fixaddress_text_addPrompt = (TextView) findViewById(R.id.fixaddress_text_addPrompt);
		// Delivery mode has only one address, so the second-address section is hidden.
		fixaddress_lyt_Repeat.setVisibility(View.GONE);
		fixaddress_text_addPrompt.setText("收货地址");
		// A missing or unparsable extra becomes 0. If the province is 0, all three ids are
		// replaced by the defaults, even when city or district were supplied.
		int delPid = CommonFun.string2int(getIntent().getStringExtra("pid"),0);
		int delZid = CommonFun.string2int(getIntent().getStringExtra("zid"),0);
		int delDid = CommonFun.string2int(getIntent().getStringExtra("dd"),0);
		if(delPid == 0){
			delPid = curPid;
			delZid = curZie;
			delDid = curDid;
		}
		String addinfo = getIntent().getStringExtra("addinfo");
		((EditText)findViewById(R.id.fixaddress_edt_address1)).setText(addinfo);
		final Spinner spn_Province1 = (Spinner)findViewById(R.id.spn_Province1);
		final Spinner spn_City1 = (Spinner)findViewById(R.id.spn_City1);
		final Spinner spn_Region1 = (Spinner)findViewById(R.id.spn_Region1);
		// The province callback only stores pid1. The city callback also clears did1, so a
		// district from a previously chosen city never reaches the result; until a district is
		// picked, submit sends the city id.
		ViewCreated.InitSpinner(spn_Province1, spn_City1, spn_Region1,
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						pid1 = selectid;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						zid1 = selectid;
						did1 = 0;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						did1 = selectid;
					}
				},
				new CityDegree(delPid, delZid, delDid),
				this);
	}

	//自提地址
	private void initHomeSelfAddress(){
		fixaddress_lyt_DeliveryAddress = findViewById(R.id.fixaddress_lyt_DeliveryAddress);

		RadioGroup fixaddress_rG_DelAddressType = (RadioGroup) findViewById(R.id.fixaddress_rG_DelAddressType);
		// Registered before the qhdz check below, so checking the "other" button there fires this
		// listener, sets isDitto to false and shows the second section.
		fixaddress_rG_DelAddressType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup arg0,
					int targetid) {
				if(targetid == R.id.fixaddress_rb_Ditto){
					isDitto = true;
					fixaddress_lyt_DeliveryAddress.setVisibility(View.GONE);					
				}
				else if(targetid == R.id.fixaddress_rb_Other){
					isDitto = false;
					fixaddress_lyt_DeliveryAddress.setVisibility(View.VISIBLE);					
				}
			}
		});
		int slfPid = CommonFun.string2int(getIntent().getStringExtra("pid"),0);
		int slfZid = CommonFun.string2int(getIntent().getStringExtra("zid"),0);
		int slfDid = CommonFun.string2int(getIntent().getStringExtra("dd"),0);
		String slfaddinfo = getIntent().getStringExtra("addinfo");
		// Defaults to 1, the same-address choice, when the extra is absent.
		int qhdz = CommonFun.string2int(getIntent().getStringExtra("qhdz"),1);
		int slfPid1 = CommonFun.string2int(getIntent().getStringExtra("pid1"),0);
		int slfZid1 = CommonFun.string2int(getIntent().getStringExtra("zid1"),0);
		int slfDid1 = CommonFun.string2int(getIntent().getStringExtra("dd1"),0);
		String slfaddinfo1 = getIntent().getStringExtra("addinfo1");	
		
		// Each address falls back to the defaults on its own; a missing first address does not
		// affect the second.
		if(slfPid == 0){
			slfPid = curPid;
			slfZid = curZie;
			slfDid = curDid;
		}
		if(slfPid1 == 0){
			slfPid1 = curPid;
			slfZid1 = curZie;
			slfDid1 = curDid;
		}
		
		((EditText)findViewById(R.id.fixaddress_edt_address1)).setText(slfaddinfo);
		((EditText)findViewById(R.id.fixaddress_edt_address2)).setText(slfaddinfo1);
	    if(qhdz == 2){
	    	((RadioButton)findViewById(R.id.fixaddress_rb_Other)).setChecked(true);
	    }

		final Spinner spn_Province1 = (Spinner)findViewById(R.id.spn_Province1);
		final Spinner spn_City1 = (Spinner)findViewById(R.id.spn_City1);
		final Spinner spn_Region1 = (Spinner)findViewById(R.id.spn_Region1);
		ViewCreated.InitSpinner(spn_Province1, spn_City1, spn_Region1,
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						pid1 = selectid;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						zid1 = selectid;
						did1 = 0;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						did1 = selectid;
					}
				},
				new CityDegree(slfPid, slfZid, slfDid),
				this);
		// The second spinner set mirrors the first but writes pid2/zid2/did2, with the same
		// district reset on a city change.
		final Spinner spn_Province2 = (Spinner)findViewById(R.id.spn_Province2);
		final Spinner spn_City2 = (Spinner)findViewById(R.id.spn_City2);
		final Spinner spn_Region2 = (Spinner)findViewById(R.id.spn_Region2);
		ViewCreated.InitSpinner(spn_Province2, spn_City2, spn_Region2,
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						pid2 = selectid;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						zid2 = selectid;
						did2 = 0;
					}
				},
				new ViewCreated.SpinnerSelectCallback() {					
					@Override
					public void CallbackFunction(int selectid,String selectName) {
						did2 = selectid;
					}
				},
				new CityDegree(slfPid1, slfZid1, slfDid1),
				this);
	}
	
}
