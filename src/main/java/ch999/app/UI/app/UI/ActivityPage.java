/*
 * Sets up a list screen: onCreate gives the base class the layout id, then init binds a ListView
 * to an inner BaseAdapter and calls askurl. The adapter reports zero rows and returns no views.
 */
package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import ch999.app.UI.R;

public class ActivityPage extends baseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place while the base class's
        // onCreate runs.
        layouid = R.layout.activity_activitypage;
        super.onCreate(savedInstanceState);
        // init looks views up by id, so it runs after super.onCreate.
        init();
    }

    private void init(){
        ListView lv_activitypage = (ListView) findViewById(R.id.lv_activitypage);
        lv_activitypage.setAdapter(new adapter());
        askurl();
    }

    private void askurl(){

    }

    private class adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }
}
