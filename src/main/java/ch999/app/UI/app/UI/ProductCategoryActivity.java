/*
 * Shows a two-level category browser: a left column of top categories built as TextViews, a grid
 * of the selected category's subcategories, and a list inside a SlidingView whose row taps open
 * ListActivity. Category JSON comes from ACache under "ProductCategory" when present, otherwise
 * from a network request. Tapping a left item recolours it, slides the arrow view to it and swaps
 * the grid adapter's model; oldSelectLeft, arrowY and arrowOldLocationY carry the state between
 * those steps. While the sliding view's right layout is shown, both the back key and the header
 * icon slide back instead of closing.
 */
package ch999.app.UI.app.UI;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.JsonCacheDBManager;
import ch999.app.UI.app.UI.Adapter.ProductCategoryAdapter;
import ch999.app.UI.app.UI.controls.SlidingView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.ProductCategoryModel;

import library.HttpCore.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.List;

/**
 * 商品的分类
 *
 */
public class ProductCategoryActivity extends baseActivity {

    SlidingView slvDeliverypay;
    GridView productCategory_lst_category;
    ListView productCategory_lst_category_sub;
    /**
     * Created on the first showSubCategory call, then reused by swapping its model and notifying.
     */
    ProductCategoryAdapter productCategoryAdapter = null;
    ProductCategoryAdapter productCategoryAdapter_sub = null;
    Context context;

    /**
     * Closed in onDestroy only when non-null.
     */
    JsonCacheDBManager jsonManager;

    ACache aCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_product_category;
        super.onCreate(savedInstanceState);
        context = this;
        aCache = ACache.get(context);
        // initActivity runs before ShowData because it finds the sliding view and arrow and sets
        // leftCategoryPadding, all used by the items ShowData builds.
        initActivity();
        // A non-empty cached string is rendered directly and no request is made; loadData runs
        // only when the cache is empty.
        String caceh = aCache.getAsString("ProductCategory");
        if (!ToolsUtil.isEmpty(caceh)) {
            LogUtil.Debug("category===" + caceh);
            List<ProductCategoryModel> productCategoryModel = ProductCategoryModel
                    .getCategory(caceh);
            ShowData(productCategoryModel);
        } else {
            loadData();
        }
    }

    private void initActivity() {
        ImageView activity_head_leftview = (ImageView) findViewById(R.id.list_head_txt_icon_left);
        activity_head_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The header icon first closes the right layout; only when that layout is already
                // hidden does it finish the activity.
                if (slvDeliverypay.isRightLayoutVisible())
                    slvDeliverypay.scrollToLeftLayout(30);
                else
                    finish();
            }
        });

        TextView seacher = (TextView) findViewById(R.id.list_head_txt_search);
        seacher.setTypeface(GetResource.getFace(this));
        seacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SerachActivity.class);
                startActivity(intent);
            }
        });

        slvDeliverypay = (SlidingView) findViewById(R.id.slvDeliverypay);
        productCategory_lst_category = (GridView) findViewById(R.id.productCategory_lst_category);
        productCategory_lst_category_sub = (ListView) findViewById(R.id.productCategory_lst_category_sub);
        productCategory_lst_category_sub
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Rows without a tag are ignored; a tagged row passes its category id to
                        // ListActivity as the string extra coll.
                        if (arg1.getTag() != null) {
                            ProductCategoryModel proCategoryModel = (ProductCategoryModel) arg1
                                    .getTag();
                            Intent intent = new Intent(
                                    ProductCategoryActivity.this,
                                    ListActivity.class);
                            Bundle bundle = new Bundle();
                            String coll = proCategoryModel.getCategoryId() + "";
                            bundle.putString("coll", coll);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
        // Replaces the default 16 with the dimension resource; used as each left item's top and
        // bottom padding and as the arrow's offset.
        leftCategoryPadding = (int) GetResource
                .getDimension2resid(this, R.dimen.category_value_TopAndBottomPadding);
        arrow = findViewById(R.id.productCategory_text_arrow);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Both outcomes cancel the shared dialog; a failure also shows err in a short toast.
        DataControl.requestProductCategory(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                List<ProductCategoryModel> productCategoryModel = ProductCategoryModel
                        .getCategory(o.toString());
                ShowData(productCategoryModel);
                dialog.cancel();
            }

            @Override
            public void onFail(String err) {
                dialog.cancel();
                Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ShowData(List<ProductCategoryModel> productCategoryModel) {
        // A null list renders nothing; otherwise one TextView per category is appended to the left
        // column in list order.
        if (productCategoryModel != null) {
            LinearLayout productCategory_lyt_Left_CategoryName = (LinearLayout) findViewById(R.id.productCategory_lyt_Left_CategoryName);
            boolean isFrist = true;
            int dip12 = DisplayUtil.dip2px(this, 12);
            for (final ProductCategoryModel proCategoryModel : productCategoryModel) {
                TextView txtCategoryName = new TextView(this);//分类
                LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
                txtCategoryName.setLayoutParams(textparams);
                txtCategoryName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                // 12dp left padding, resource-based top and bottom padding, no right padding.
                txtCategoryName.setPadding(dip12, leftCategoryPadding, 0,
                        leftCategoryPadding);
                txtCategoryName.setText(proCategoryModel.getCategoryName());
                txtCategoryName.setTag(proCategoryModel);
                txtCategoryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the already selected item does nothing; otherwise the old item
                        // turns grey, this one orange, the arrow moves and the grid switches
                        // model.
                        if (!v.equals(oldSelectLeft)) {
                            if (oldSelectLeft != null) {
                                oldSelectLeft.setTextColor(Color.parseColor("#999999"));
                            }
                            TextView selectLeft = (TextView) v;
                            selectLeft
                                    .setTextColor(Color.parseColor("#ff6400"));
                            oldSelectLeft = selectLeft;
                            startAnimation(v);
                            ProductCategoryModel sm = (ProductCategoryModel) v
                                    .getTag();
                            showSubCategory(sm);
                        }
                    }
                });
                productCategory_lyt_Left_CategoryName.addView(txtCategoryName);
                // The first category starts selected and fills the grid, but the arrow is not
                // animated for it, so arrowOldLocationY stays 0 until the first tap.
                if (isFrist) {
                    txtCategoryName.setTextColor(Color.parseColor("#ff6400"));
                    oldSelectLeft = txtCategoryName;
                    showSubCategory(proCategoryModel);
                } else {
                    txtCategoryName.setTextColor(Color.parseColor("#999999"));
                }
                isFrist = false;
            }
        }
    }

    TextView oldSelectLeft;
    int leftCategoryPadding = 16;

    private void showSubCategory(ProductCategoryModel proCategoryModel) {
        if (productCategoryAdapter == null) {
            productCategoryAdapter = new ProductCategoryAdapter(this,
                    proCategoryModel, false);
            productCategory_lst_category.setAdapter(productCategoryAdapter);
        } else {
            productCategoryAdapter.setProductCategoryModel(proCategoryModel);
            productCategoryAdapter.notifyDataSetChanged();
        }
    }

    private void showThreeSubCategory(ProductCategoryModel proCategoryModel) {
        if (productCategoryAdapter_sub == null) {
            productCategoryAdapter_sub = new ProductCategoryAdapter(this,
                    proCategoryModel, true);
            productCategory_lst_category_sub
                    .setAdapter(productCategoryAdapter_sub);
        } else {
            productCategoryAdapter_sub.setProductCategoryModel(proCategoryModel);
            productCategoryAdapter_sub.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (jsonManager != null)
            jsonManager.closeDB();
        super.onDestroy();
    }

    /**
     * Target Y of the last arrow move; 0 means the arrow has not moved yet, and the next animation
     * then starts from its layout position.
     */
    int arrowOldLocationY = 0;

    private void startAnimation(View v) {

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The target is the item's screen Y plus its top padding.
        int y = location[1] + leftCategoryPadding;
        this.arrow.getLocationOnScreen(location);
        // A view animation does not change the arrow's layout position, so this reads the same
        // base Y each time and both offsets below are relative to it.
        this.arrowY = location[1];
        // Example: arrowY 200 and a first tap on an item at 300 with padding 16 give y 316 and a
        // move from 0 to 116; a later tap on an item at 400 moves from 116 to 216.
        TranslateAnimation animation = new TranslateAnimation(0, 0,
                arrowOldLocationY == 0 ? 0 : arrowOldLocationY - arrowY, y
                - arrowY);
        // Fill-after keeps the arrow at its end offset, which the next animation starts from.
        animation.setFillAfter(true);
        animation.setDuration(300);
        this.arrow.startAnimation(animation);
        arrowOldLocationY = y;
    }

    View arrow;
    int arrowY;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Only the first event of a back press is examined; repeats and other keys go straight to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (slvDeliverypay.isRightLayoutVisible()) {
                slvDeliverypay.scrollToLeftLayout(30);
                processed = true;
            }
        }
        if (!processed)
            processed = super.onKeyDown(keyCode, event);
        return processed;
    }
}
