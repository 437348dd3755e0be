/*
 * ActivityGroup that shows another activity's decor view as its own content, started through the
 * local activity manager. onStart loads HomeActivity unless showView has marked a sub-activity as
 * showing. A back press that is not a key repeat then reloads HomeActivity and clears the mark,
 * while every other back press gets default handling.
 */
package ch999.app.UI;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import ch999.app.UI.app.UI.HomeActivity;

public class UserGroupTab extends ActivityGroup{
	public ActivityGroup group;
	
	//是否子Activity
	boolean isSubActivity =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // group is just this instance; onStart and showView both depend on it being set here
        // first.
        group =(UserGroupTab) this;

	}
	
	//加载Activity  
    public void showView(Intent intent){
    	isSubActivity =true;
        Window w = group.getLocalActivityManager().startActivity("HomeActivity", intent);  
        View view = w.getDecorView();  
        group.setContentView(view);         
    } 
    
    
	//找到返回事件处理  
    public boolean onKeyDown(int keyCode, KeyEvent event) {      
        //Handle Android physical buttons.    
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){   
            if(isSubActivity){    
            	//返回 
                Intent intent = new Intent(this, HomeActivity.class);  
                showView(intent);
                // showView sets the flag true, so it is cleared after the call; otherwise the next
                // back press would reload home again instead of reaching super.
                isSubActivity =false;
                return true;  
            }  
        } 
        return super.onKeyDown(keyCode, event);     
    }
    
    protected void onResume(){
    	super.onResume();
    }
    
    protected void onStart() {
    	super.onStart();
    	//首页 
        Intent intent = null;
        if (!this.isSubActivity){
            intent = new Intent(this, HomeActivity.class);  
            //加载第一个Activity  
            Window w = group.getLocalActivityManager().startActivity("HomeActivity", intent);  
            
            View view = w.getDecorView();  
            group.setContentView(view); 
        }
    }
}
