/*
 * Collects the name, color and serial number of a product bought elsewhere. Once each passes a
 * length check, it opens FixDetail with them and type "wx". The submit button has its own
 * listener. The header buttons share onClick, where the right one jumps to the first tab and
 * closes this screen.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.common.CommonFun;

public class Fixfromoutfix extends baseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.activity_fixfromoutfix;
		super.onCreate(savedInstanceState);
		init();
	}
	private void init() {
		 /**设置标题**/
		 ((TextView)findViewById(R.id.activity_head_centerview)).setText("报修/退换");	
		  
		 /**左按钮事件处理**/
		  ImageView activity_head_leftview=((ImageView)findViewById(R.id.activity_head_leftview));
		  activity_head_leftview.setOnClickListener(this); 
		 	
			 
		 	/**右按钮事件**/
			 ImageView activity_head_rightview=((ImageView)findViewById(R.id.activity_head_rightview));
			 activity_head_rightview.setOnClickListener(this); 

			 Button bt_fixfromfindnum = (Button) this.findViewById(R.id.bt_fixfromoutfix);
			 bt_fixfromfindnum.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Values are trimmed first, so input made only of spaces counts as empty.
					String ProductName = ((EditText)findViewById(R.id.outfix_Edt_ProductName)).getText().toString().trim();
					String ProductColor = ((EditText)findViewById(R.id.outfix_Edt_ProductColor)).getText().toString().trim();
					String ProductImei = ((EditText)findViewById(R.id.outfix_Edt_ProductImei)).getText().toString().trim();
					
					
					// Checks run in order, and only the first failing field is reported. A
					// 31-character name is rejected before the color is looked at, and a
					// 5-character color fails the 1 to 4 limit.
					if(ProductName.equals("")||ProductName.length()>30){
						CommonFun.ToastShowLong(Fixfromoutfix.this, "商品型号长度应在1~30字之间");
					}else if(ProductColor.equals("")||ProductColor.length()>4){
						CommonFun.ToastShowLong(Fixfromoutfix.this, "商品颜色长度应在1~4字之间");
					}else if(ProductImei.equals("")||ProductImei.length()>20){
						CommonFun.ToastShowLong(Fixfromoutfix.this, "商品串号长度应在1~20之间");
					}else{
						
						
						// Values go as separate Intent extras keyed productname, productcolor and
						// productimei, which differ from the keys Fixfromfindnum sends. This
						// screen stays open, so the user can go back and edit.
						Intent intent = new Intent(getApplicationContext(), FixDetail.class);
						intent.putExtra("type", "wx");/*第三方*/
						intent.putExtra("productname",ProductName);/*产品名*/
						intent.putExtra("productcolor",ProductColor);/*产品颜色*/
						intent.putExtra("productimei",ProductImei);/*串号*/
						startActivity(intent);
					}

				}
			});
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.activity_head_leftview:
			this.finish();
			break;
		case R.id.activity_head_rightview:
			Intent intent=new Intent(this,TabHostActivity.class);
			intent.putExtra("index", 0);
			startActivity(intent);
			this.finish();
			break;
		}
	}

}
