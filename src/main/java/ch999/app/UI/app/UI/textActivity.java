/*
 * Test screen that switches the server base address, uploads a local image, and provides a
 * rounded-corner bitmap helper. The layout's buttons call ToggelServer and UploadFile by view, and
 * the current address is shown on creation and after each switch.
 */
package ch999.app.UI.app.UI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.FileUploadManage;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.Callback;

import java.util.HashMap;
import java.util.Map;

public class textActivity extends baseActivity {
	int temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid=R.layout.text;
		super.onCreate(savedInstanceState);
		TextView serverurl=(TextView)findViewById(R.id.serverurl);
		serverurl.setText("当前地址："+AskUrl.domain);
	}

	/**
	 * 设置服务器地址
	 */
	public void ToggelServer(View v)
	{
		// The clicked view's tag chooses the address: "1", "2" or "3" each set one domain, and any
		// other tag leaves AskUrl.domain unchanged yet still reports success.
		String tag=v.getTag().toString();
		if(tag.equals("1"))
		{
			AskUrl.domain="http://www.shop.example/";
		}
		else if(tag.equals("2"))
		{
			AskUrl.domain="http://192.168.1.89:9999/";
		}
		else if(tag.equals("3"))
		{
			AskUrl.domain="http://web.shop.example/";
		}
		
		TextView serverurl=(TextView)findViewById(R.id.serverurl);
		serverurl.setText("当前地址："+AskUrl.domain);
		
		CommonFun.ToastShowLong(this, "修改成功");
	}
	
 
	
	/**
	 * 测试上传文件
	 */
	public void UploadFile(View v)
	{

		 
		Map<String,String> mp=new HashMap<String, String>();
		mp.put("act", "face");
		
		// Login data is merged after "act", so a login entry with the same key would replace it.
		mp.putAll(CommonFun.GetLoginData(this));
		
		
		// Uploads the file at CH999/Cache/ppp.jpg under external storage to /UserCenter.ashx, and
		// the callback toasts the raw response JSON.
		FileUploadManage file=new FileUploadManage(	
				textActivity.this,
				Environment.getExternalStorageDirectory()+"/CH999/Cache/ppp.jpg",
				"/UserCenter.ashx",
				mp,
				new Callback.UploadFileCallback() {
					
					@Override
					public void CallBackFuction(String strjson) {
						CommonFun.ToastShowLong(textActivity.this, strjson);
					}
				},true);
		file.StartUploadFile();
		
	}
	
	
	/**
	 * Paints an opaque rounded rectangle with corner radius pixels, then draws the source with
	 * SRC_IN so only pixels inside that shape survive; the corners become transparent and the
	 * output matches the input size.
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
	        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
	        Canvas canvas = new Canvas(output); 

	        final int color = 0xff000000; 
	        final Paint paint = new Paint(); 
	        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); 
	        final RectF rectF = new RectF(rect); 

	        paint.setAntiAlias(true); 
	        // Clears the new canvas to fully transparent so everything outside the rounded shape
	        // stays transparent after masking.
	        canvas.drawARGB(0, 0, 0, 0); 
	        paint.setColor(color); 
	        canvas.drawRoundRect(rectF, pixels, pixels, paint); 

	        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
	        canvas.drawBitmap(bitmap, rect, rect, paint); 

	        return output; 
	    }
	 
}
