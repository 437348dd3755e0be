/*
 * Sets up a screen whose top image is sized to the value getWidth() returns, with its height one
 * third of that width.
 */
package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch999.app.UI.R;

public class MiaoshaActivity extends baseActivity {
    private ImageView iv_miaosh;
    private LinearLayout ll_miaosha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is set before the superclass onCreate runs, so it is already in place
        // during that call.
        layouid = R.layout.activity_miaosha;
        super.onCreate(savedInstanceState);
        init_domai();
    }

    private void init_domai() {
        iv_miaosh = (ImageView) findViewById(R.id.iv_miaosh);
        ViewGroup.LayoutParams params = iv_miaosh.getLayoutParams();
        // A width of 1080 gives a height of 360; integer division drops any remainder.
        params.height = getWidth() / 3;
        params.width = getWidth();
        iv_miaosh.setLayoutParams(params);

        ll_miaosha = (LinearLayout) findViewById(R.id.ll_miaosha);

        getdate();
    }


    private void getdate() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
