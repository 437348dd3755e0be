package ch999.app.UI.app.UI.UserCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.CommonFun;

import java.util.Calendar;

/**
 *	关于我们
 */
public class AboutUs extends Activity{
	
	TextView copyRight; //版权
	Calendar calendar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		
		calendar=Calendar.getInstance();
		
		copyRight=(TextView)findViewById(R.id.tv_copyright);
		// The end year is read each time the screen is created, so the text follows the device's
		// current calendar year instead of a fixed value.
		copyRight.setText("Copyright @ 2006-"+calendar.get(Calendar.YEAR)+" 示例商城");
		
		TextView tv_Version=(TextView)findViewById(R.id.tv_Version);
		tv_Version.setText("当前版本： "+CommonFun.getVersionName(this) );
	
		ImageView activity_head_leftview=(ImageView)findViewById(R.id.activity_head_leftview);
		TextView titleTv=(TextView)findViewById(R.id.activity_head_centerview);
		titleTv.setText("关于我们");
		
		activity_head_leftview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AboutUs.this.finish();
			}
		});
	}
}
