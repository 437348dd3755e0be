/*
 * Shows the product category screen as an expandable list inside a parent UserGroupTab. Each time
 * the activity resumes, askData reads the category JSON from the local cache under the key
 * "category" and parses it. When there is no cached JSON or it does not parse, loadData posts to
 * the server instead and writes a parsed reply back to the cache. initCategory then builds the
 * list, keeps one group open at a time and remembers which one in checkIndex. The title's back
 * button and the Back key both ask the parent tab to show HomeActivity, and onDestroy closes the
 * cache database if it was opened.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.UserGroupTab;
import ch999.app.UI.app.BLL.DataAskManage;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.Adapter.ExpandableAdapter;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.categoryModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:分类页面
 */
public class CategoryActivity extends baseActivity {

    ExpandableListView expandable;
    ExpandableAdapter expandableAdapter;

    /**
     * Position of the last expanded group; it starts at 0, so the first group opens on the first
     * load, and it survives later reloads from onResume.
     */
    int checkIndex;
    /**
     * Created lazily in askData; loadData writes through it too, so it must exist before a network
     * reply arrives.
     */
    JsonCacheDBManager jsonManager;
    View view = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is assigned before super.onCreate, so the base onCreate sees this layout.
        layouid = R.layout.activity_category;
        super.onCreate(savedInstanceState);

        activityInit();
    }

    /**
     * 优先使用缓存的分类数据，缓存无效时从网络加载
     */
    private void askData() {
        JsonCacheMode jsonCache = new JsonCacheMode("category", null);
        if (jsonManager == null) {
            jsonManager = new JsonCacheDBManager(this);
        }
        // The lookup result replaces the query object, and a null getJson() on it means nothing is
        // cached.
        jsonCache = jsonManager.GetJson(jsonCache);
        if (jsonCache.getJson() != null) {
            List<categoryModel> lstCategory = categoryModel
                    .getCategoryModels(jsonCache.getJson());
            // A cached string that fails to parse into a list goes to the network like a missing
            // cache entry.
            if (lstCategory != null) {
                initCategory(lstCategory);
            } else {
                loadData();
            }
        } else {
            loadData();
        }
    }

    private void loadData() {
        // The dialog stays up until the callback cancels it, whether the request succeeds or
        // fails.
        dialog.show();
        DataAskManage dataAskManage = new DataAskManage(this);
        Map<String, String> urlParsMap = new HashMap<String, String>();
        urlParsMap.put("act", "ListCategory");
        String weburl = AskUrl.GetCategory();
        dataAskManage.requestDataFromPost(weburl, urlParsMap,
                new DataAskManage.DataAskCallback() {

                    @Override
                    public void CallbackFunction(int what, String resultJSON) {
                        // A what value of 1 marks a successful reply; any other value only shows
                        // the no-network toast.
                        if (what == 1) {
                            List<categoryModel> lstCategory = categoryModel
                                    .getCategoryModels(resultJSON);
                            // Only a reply that parses is cached, under the same "category" key
                            // askData reads, with two time values from CommonFun.
                            if (lstCategory != null) {
                                JsonCacheMode jsonCache = new JsonCacheMode(
                                        "category", resultJSON,
                                        CommonFun.getUNIX(), CommonFun
                                        .getMillis(7, 0, 0, 0));
                                jsonManager.Update(jsonCache);
                            }

                            initCategory(lstCategory);
                        } else {
                            CommonFun.ToastNoNetwork(getApplicationContext());
                        }
                        // The cancel is guarded so that an exception while closing the dialog is
                        // only logged and does not escape the callback.
                        try {
                            if (dialog.isShowing()) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            Log.i("dialog", e.getMessage());
                        }
                    }
                });

    }

    private void activityInit() {

        // Title Button Revoke
        ImageView item_Category_title_Revoke = (ImageView) findViewById(R.id.activity_head_leftview);
        // The parent activity is cast to UserGroupTab, so this screen must be hosted by one.
        item_Category_title_Revoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, HomeActivity.class);
                ((UserGroupTab) getParent()).showView(intent);
            }
        });

        TextView item_Category_title_Center = (TextView) findViewById(R.id.activity_head_centerview);
        item_Category_title_Center.setText("商品分类");
    }

    /**
     * 设置物理按键的方法
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is consumed; auto-repeat events from a held key have a nonzero
        // repeat count and go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, HomeActivity.class);
            ((UserGroupTab) getParent()).showView(intent);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化分类列表
     */
    private void initCategory(List<categoryModel> lstCategory) {
        expandable = (ExpandableListView) findViewById(R.id.Category_expandableListView);
        // A new adapter is built on every call, because onResume reloads the data each time.
        expandableAdapter = new ExpandableAdapter(this, lstCategory);
        expandable.setGroupIndicator(null);

        expandable.setAdapter(expandableAdapter);

        expandable.expandGroup(checkIndex);

        expandable
                .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    @Override
                    public void onGroupExpand(int groupPosition) {
                        // For example, if group 2 is expanded while group 0 is open, checkIndex
                        // becomes 2 and the loop below collapses groups 0, 1 and any after 2.
                        checkIndex = groupPosition;
                        int count = expandable.getExpandableListAdapter()
                                .getGroupCount();
                        for (int i = 0; i < count; i++) {
                            if (groupPosition != i) {
                                if (expandable
                                        .isGroupExpanded(groupPosition)) {
                                    expandable.collapseGroup(i);
                                }
                            }
                        }
                    }
                });
        expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Returning false leaves the list's own expand and collapse toggle in place.
                return false;
            }
        });
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     * 暂停功能
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause__MainActivity", "暂停");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     * 恢复功能
     */
    @Override
    protected void onResume() {
        // askData runs on every resume, not only on creation, so the list is rebuilt from the
        // cache or the network each time the screen comes back.
        askData();
        super.onResume();
        Log.i("onResume__MainActivity", "从暂停恢复");
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestart()
     * 重新启动的功能
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("onRestart__MainActivity", "重新启动");
    }

    @Override
    protected void onDestroy() {
        // jsonManager is null if askData never ran, so the close is skipped.
        if (jsonManager != null) {
            jsonManager.closeDB();
        }
        super.onDestroy();
        Log.i("onDestroy__MainActivity", "销毁");
    }

}
