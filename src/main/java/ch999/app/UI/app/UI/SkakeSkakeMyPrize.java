/*
 * Opens a "my prizes" screen with a back button and a list. The list's adapter reports zero rows,
 * so the list always shows nothing.
 */
package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;

public class SkakeSkakeMyPrize extends baseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate, so it is already set while baseActivity
        // creates the activity.
        layouid = R.layout.activity_skakeskakemyprize;
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.activity_head_centerview))
                .setText("我的奖品");
        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(this);
        ListView lv_activity_shakeshake_myprize = (ListView) findViewById(R.id.lv_activity_shakeshake_myprize);
        // A new, empty adapter is attached on every creation.
        lv_activity_shakeshake_myprize.setAdapter(new adapter());
    }

    /**
     * With getCount returning 0, the list never calls getView, so its null return is never used as
     * a row.
     */
    class adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so every other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                this.finish();
                break;

            default:
                break;
        }
    }
}
