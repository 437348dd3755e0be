/*
 * A customer-service menu screen with a back arrow that closes it and two rows that open the
 * Fixnote and FixServices activities. Its icon text views are drawn in the typeface from
 * GetResource.getFace.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.GetResource;

public class CustomerService extends uersbaseActivtity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // layouid is assigned before super.onCreate so that it is already set when the base
        // class's onCreate runs.
        layouid = R.layout.activity_customerservice;
        super.onCreate(savedInstanceState);
        inittextview();
    }

    public void inittextview() {
        TextView tv_customservices_come = (TextView) findViewById(R.id.tv_customservices_come);
        // Each icon view gets the shared typeface separately; a view added to the layout later
        // needs the same call.
        tv_customservices_come.setTypeface(GetResource.getFace(this));
        tv_customservices_come.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_cunstom_01_02 = (TextView) findViewById(R.id.tv_cunstom_01_02);
        tv_cunstom_01_02.setTypeface(GetResource.getFace(this));
        TextView tv_cunstom_01_03 = (TextView) findViewById(R.id.tv_cunstom_01_03);
        tv_cunstom_01_03.setTypeface(GetResource.getFace(this));
        RelativeLayout rl_customservices_fixnote = (RelativeLayout) findViewById(R.id.rl_customservices_fixnote);
        // Both rows route through this activity's onClick, which picks the target screen by view
        // id.
        rl_customservices_fixnote.setOnClickListener(this);
        RelativeLayout rl_customservices_fix = (RelativeLayout) findViewById(R.id.rl_customservices_fix);
        rl_customservices_fix.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_customservices_fixnote:
                // Each row starts a new activity without finishing this one, so the back button
                // returns here.
                startActivity(new Intent(getApplicationContext(), Fixnote.class));
                break;
            case R.id.rl_customservices_fix:
                startActivity(new Intent(getApplicationContext(), FixServices.class));
                break;
            default:
                break;
        }

    }

}
