/*
 * Full-width, content-height, focusable popup built from the popupwindow_bg layout that dismisses
 * itself on three events: a touch released above the lytMen view, a touch reported outside the
 * window, or a click on the home_bottom_txt_win image. All listeners are wired in the constructor,
 * so the window needs no further setup before it is shown.
 */
package ch999.app.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class MenuPopupWindow extends PopupWindow {

	View mMenuView;
	
	public MenuPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_bg, null);
		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		//为触屏选择添加触屏事件
        this.mMenuView.setOnTouchListener(new View.OnTouchListener() {
       	
        	public boolean onTouch(View v, MotionEvent event) {
	        	 // getTop is measured within the inflated content, so any release higher than that
	        	 // view's top edge counts as a tap on the backdrop; returning true consumes every
	        	 // touch either way.
	        	 int buttonTop = mMenuView.findViewById(R.id.lytMen).getTop();  
	        	 int y=(int) event.getY();  
	        	 if(event.getAction()==MotionEvent.ACTION_UP){  
	        	    if(y<buttonTop){
	        	    	 dismiss(); 
	        	    }
		        }
				return true;
			}
		});
        //点击弹窗外部时关闭
        this.setTouchInterceptor(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				boolean b = false;
				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
					dismiss();
					b= true;
				}
				return b;
			}
        });
        
        ImageView image12=(ImageView) mMenuView.findViewById(R.id.home_bottom_txt_win);
        image12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            	dismiss();
            }
        });
	}
}
