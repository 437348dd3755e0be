/*
 * Shows the after-sales service menu, where each of three tappable rows opens a different repair
 * flow: from an order, by serial-number lookup, or through a form for repair elsewhere. All clicks
 * go through the single onClick switch, including the left header button, which closes the screen.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.GetResource;

public class FixServices extends uersbaseActivtity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout id is assigned before super.onCreate runs, the same order the other screens
		// here follow.
		layouid=R.layout.activity_fixservices;
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		 /**设置标题**/
		 ((TextView)findViewById(R.id.activity_head_centerview)).setText("售后服务");	
		 
		 /**左按钮事件处理**/
		  ImageView activity_head_leftview=((ImageView)findViewById(R.id.activity_head_leftview));
		  activity_head_leftview.setOnClickListener(this); 
		 	TextView tv_fixservices_1=(TextView)this.findViewById(R.id.tv_fixservices_1);
		 	// The three labels share the typeface returned by GetResource.getFace for this
		 	// activity.
		 	tv_fixservices_1.setTypeface(GetResource.getFace(FixServices.this));
		 	TextView tv_fixservices_2=(TextView)this.findViewById(R.id.tv_fixservices_2);
		 	tv_fixservices_2.setTypeface(GetResource.getFace(FixServices.this));
		 	TextView tv_fixservices_3=(TextView)this.findViewById(R.id.tv_fixservices_3);
		 	tv_fixservices_3.setTypeface(GetResource.getFace(FixServices.this));
		 	
		 	
		 	LinearLayout rl_fixservices_ordergoods=(LinearLayout) this.findViewById(R.id.rl_fixservices_ordergoods);
		 	LinearLayout rl_fixservices_findnum=(LinearLayout) this.findViewById(R.id.rl_fixservices_findnum);
		 	LinearLayout rl_fixservices_outfix=(LinearLayout) this.findViewById(R.id.rl_fixservices_outfix);
		 	

		 	rl_fixservices_ordergoods.setOnClickListener(this);
		 	rl_fixservices_findnum.setOnClickListener(this);
		 	rl_fixservices_outfix.setOnClickListener(this);
		 	
		 	
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.activity_head_leftview:
			this.finish();
			break;
		case R.id.rl_fixservices_ordergoods:/**商品订单报修**/
			// This screen is not finished when a flow starts, so pressing back in any flow returns
			// to this menu.
			startActivity(new Intent(getApplicationContext(), FixFromorder.class));
			break;
		case R.id.rl_fixservices_findnum:/**按串号报修**/
			startActivity(new Intent(getApplicationContext(), Fixfromfindnum.class));
			break;
		case R.id.rl_fixservices_outfix:/**启动到第三方报修**/
			startActivity(new Intent(getApplicationContext(), Fixfromoutfix.class));
			break;
		default://什么也不做
			break;
		}
	}
}
