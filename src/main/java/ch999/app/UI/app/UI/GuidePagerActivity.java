/*
 * Builds a three-page intro pager entirely in code from the GUIDE_TEXTS array, with no layout
 * resource. Pages are created and removed by the pager adapter as they come into range. Only the
 * last page has a button, which starts TabHostActivity and finishes this screen.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;

/**
 * 首次启动的引导页：3 页，最后一页“立即体验”进入 TabHostActivity。
 */
public class GuidePagerActivity extends Activity {

	/**
	 * Its length sets the page count, and its last index decides which page gets the button.
	 */
	static final String[] GUIDE_TEXTS = { "正品行货 放心购买", "门店自提 极速送达", "售后无忧 贴心服务" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ViewPager pager = new ViewPager(this);
		// The pager uses each page's View itself as its key object, which keeps instantiateItem,
		// isViewFromObject and destroyItem consistent.
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return GUIDE_TEXTS.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Identity check works because instantiateItem returns the same view it adds.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages are rebuilt each time the pager instantiates them; nothing is cached.
				View page = createPage(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page the pager no longer keeps in range, mirroring addView in
				// instantiateItem.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}

	private View createPage(int position) {
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setGravity(Gravity.CENTER);
		page.setBackgroundColor(Color.WHITE);
		ImageView img = new ImageView(this);
		img.setImageResource(R.drawable.logo);
		page.addView(img);
		TextView txt = new TextView(this);
		txt.setText(GUIDE_TEXTS[position]);
		txt.setTextSize(20);
		txt.setTextColor(0xFFFF6600);
		txt.setPadding(0, 40, 0, 40);
		page.addView(txt);
		// With three texts, only position 2 gets the button.
		if (position == GUIDE_TEXTS.length - 1) {
			Button btn = new Button(this);
			btn.setText("立即体验");
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(GuidePagerActivity.this, TabHostActivity.class));
					// finish removes the guide from the back stack, so Back from the main tabs
					// does not return here.
					finish();
				}
			});
			page.addView(btn);
		}
		return page;
	}
}
