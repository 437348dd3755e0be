/*
 * Shows a pager of enlarged product images whose tags come from a static list that callers fill
 * through setProductimgurl before starting this screen. onCreate builds the header and then
 * initData copies each source tag into a new placeholder image view. Only the starting page and
 * images already marked shown are fetched at once. Every other image is fetched by the page
 * listener once the pager settles on it. loadProductImg marks a model shown when its download
 * succeeds, which stops later visits from fetching it again.
 */
package ch999.app.UI.app.UI;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.Callback;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.Adapter.DetailPagerAdapter;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.detailProductImageParsModel;

import java.util.ArrayList;
import java.util.List;

public class DetailBigImgActivity extends baseActivity {
    HeadViewPager detailBigImg_viewPager;
    TextView detailBigImg_text_index;
    List<View> lstHotSpotList = new ArrayList<>();
    ImageManage imgManage;
    /**
     * Holds the source views for this screen. Each view's tag must be a
     * detailProductImageParsModel, and the list must be set and non-empty before onCreate runs,
     * because initData divides by its size.
     */
    private static List<View> Productimgurl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_detailbigimg;
        super.onCreate(savedInstanceState);
        // initActivity has to run first because it looks up detailBigImg_text_index, which
        // initData writes to straight away.
        initActivity();
        initData();
    }

    private void initData()
    {
        int index = getIntent().getIntExtra("index",0);
        // Wraps an out-of-range start index onto the list. For example, an index of 7 with 5
        // images becomes 2, and the label then reads "3/5".
        index = index % Productimgurl.size();
        detailBigImg_text_index.setText(index + 1 + "/" + Productimgurl.size());
        detailBigImg_viewPager = (HeadViewPager)findViewById(R.id.detailBigImg_viewPager);
        //禁止自动滑动
        detailBigImg_viewPager.setAutoScroll(false);
        imgManage = new ImageManage(this);
        for(int i = 0; i < Productimgurl.size(); i ++)
        {
            detailProductImageParsModel imagePars = (detailProductImageParsModel) Productimgurl.get(i).getTag();
            MyImageView img = new MyImageView(this);
            img.setImageResource(R.drawable.defaultimg);
            img.setScaleType(ImageView.ScaleType.CENTER);
            // Gives each pager view a fresh model, so marking it shown later leaves the source
            // view's tag as it was.
            img.setTag(new detailProductImageParsModel(imagePars.getImgUrl(),imagePars.isShow(),-1));
            lstHotSpotList.add(img);
            // Fetches eagerly only for the start page or images already shown, and leaves the rest
            // for onPageScrollStateChanged.
            if(imagePars.isShow() || index == i)
            loadProductImg(img);
        }
        detailBigImg_viewPager.setAdapter(new DetailPagerAdapter(lstHotSpotList));
        detailBigImg_viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        detailBigImg_viewPager.setCurrentItem(index);
    }

    private void initActivity()
    {
        // Sets the header height to half the space left after a width-square area, minus 25dp. For
        // example, with a height of 1920 and a width of 1080, top is 420 and the header is 420
        // minus the pixel value of 25dp.
        int top = (getHeight()-getWidth())/2;
        final int Offset = DisplayUtil.dip2px(this,25);
        View detailBigImg_rel_shell = findViewById(R.id.detailBigImg_rel_shell);
        FrameLayout.LayoutParams indexParams = (FrameLayout.LayoutParams)detailBigImg_rel_shell.getLayoutParams();
        indexParams.height = top - Offset;
        detailBigImg_rel_shell.setLayoutParams(indexParams);

        TextView detailBigImg_text_goback = (TextView)findViewById(R.id.detailBigImg_text_goback);
        detailBigImg_text_goback.setTypeface(GetResource.getFace(this));
        detailBigImg_text_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailBigImgActivity.this.finish();
            }
        });

        detailBigImg_text_index = (TextView)findViewById(R.id.detailBigImg_text_index);
    }

    /**
     * Splits the work in two: selecting a page only records its position, and the image is fetched
     * once scrolling is idle, so swipes that pass quickly over pages start no downloads.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private boolean isToggle = false;
        private int newPosition;

        @Override
        public void onPageSelected(int newposition) {
            // Reduces the position modulo the page count and uses 0 when the list is empty, so the
            // label always stays within 1..size.
            newposition = (lstHotSpotList.size()==0?0:(newposition%lstHotSpotList.size()));
            detailBigImg_text_index.setText(newposition + 1 + "/" + Productimgurl.size());
            isToggle = true;
            newPosition = newposition;
            return ;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            return;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is the idle scroll state. isToggle makes each new selection trigger at most
            // one load, and it is cleared after the check.
            if(arg0 == 0 && isToggle)
            {
                ImageView newImageView = (ImageView) lstHotSpotList.get(newPosition);
                detailProductImageParsModel imagePar = (detailProductImageParsModel)newImageView.getTag();
                // Skips pages whose model already records a successful load.
                if(!imagePar.isShow())
                    loadProductImg(newImageView);
                isToggle = false;
            }
        }
    }

    private void loadProductImg(ImageView imageView)
    {
        if(imageView.getTag() != null)
        {
           final detailProductImageParsModel   productModel = (detailProductImageParsModel) imageView.getTag();
            imgManage.GetImage(productModel.getImgUrl(), 0, 0, false, new Callback() {
                @Override
                public void CallbackFunction(int what, Bitmap bitmapObj, String url) {
                    // A code of 1 counts as success. The bitmap is scaled to fit and the model is
                    // flagged so it is not fetched again. Any other code restores the centered
                    // placeholder.
                    if (what == 1) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setImageBitmap(bitmapObj);
                        productModel.setShow(true);
                    }else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        imageView.setImageResource(R.drawable.defaultimg);
                    }
                }
            });
        }
    }

    public static List<View> getProductimgurl() {
        return Productimgurl;
    }

    /**
     * Stores the views statically, so the list is shared by every instance and lasts beyond a
     * single activity.
     */
    public static void setProductimgurl(List<View> productimgurl) {
        Productimgurl = productimgurl;
    }
}
