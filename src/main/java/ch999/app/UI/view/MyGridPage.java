/*
 * Lays out count cells from the adapter into pages of LinearLayout rows, each page holding
 * colCount times rowCount cells for its index, and caches each built page by its index.
 * getPageCount and firstIndex walk the pages from 0, adding each page's size, so pages may differ
 * in size. Each cell gets touch, click and long-press handlers that pass its overall index to the
 * optional listener. Call reloadData after the adapter's data changes so that pages are rebuilt.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 分页网格：按适配器给出的行列数把 count 个格子分成若干页，getViewPage 生成每一页的视图，
 * 格子的按下/抬起/长按/点击交给 MyGridPageListener。
 */
public class MyGridPage {
	public interface MyGridPageAdapter {
		int rowSpacing(MyGridPage mg);

		int colSpacing(MyGridPage mg);

		int topPadding(MyGridPage mg);

		int leftPadding(MyGridPage mg);

		int colCount(MyGridPage mg);

		int rowCount(MyGridPage mg);

		int colCount(MyGridPage mg, int pageIndex);

		int rowCount(MyGridPage mg, int pageIndex);

		/** 行高，0 表示由格子内容决定 */
		int rowHeight(MyGridPage mg);

		int pageWidth(MyGridPage mg);

		int count(MyGridPage mg);

		View cell(int index, MyGridPage mg);

		/** 格子下方的标题，可为 null */
		View title(int index, MyGridPage mg);

		int titleOffsetY(MyGridPage mg);
	}

	public interface MyGridPageListener {
		void onCellTouchDown(int index);

		void onCellTouchUp(int index);

		void onCellLongPress(int index);

		void onCellClick(int index);
	}

	private Context context;
	private MyGridPageAdapter adapter;
	private MyGridPageListener listener;
	/**
	 * Cache of built pages keyed by page index. getViewPage fills it lazily, and only reloadData
	 * empties it.
	 */
	private Map<Integer, View> pages = new HashMap<Integer, View>();

	public MyGridPage(Context context, MyGridPageAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public void setCellListener(MyGridPageListener listener) {
		this.listener = listener;
	}

	/** 丢弃已生成的页，下次 getViewPage 时重新生成 */
	public void reloadData() {
		pages.clear();
	}

	private int pageSize(int pageIndex) {
		// At least 1, so the page walks always move forward. With 4 columns and 2 rows the size is
		// 8, and a zero grid counts as 1.
		return Math.max(1, adapter.colCount(this, pageIndex) * adapter.rowCount(this, pageIndex));
	}

	private int firstIndex(int pageIndex) {
		int index = 0;
		// Sums the sizes of the earlier pages. With 8 cells per page, page 2 starts at index 16.
		for (int p = 0; p < pageIndex; p++)
			index += pageSize(p);
		return index;
	}

	public int getPageCount() {
		int count = adapter.count(this), pageCount = 0;
		// With 19 cells and 8 per page, index goes 0, 8, 16, 24, which gives 3 pages. With 0 cells
		// there are 0 pages.
		for (int index = 0; index < count; pageCount++)
			index += pageSize(pageCount);
		return pageCount;
	}

	public View getViewPage(int pageIndex) {
		View page = pages.get(pageIndex);
		// A cached page still attached to an old container is removed from it before being
		// returned, because Android refuses to add a view that already has a parent.
		if (page == null) {
			page = createPage(pageIndex);
			pages.put(pageIndex, page);
		} else if (page.getParent() != null) {
			((android.view.ViewGroup) page.getParent()).removeView(page);
		}
		return page;
	}

	private View createPage(int pageIndex) {
		int cols = adapter.colCount(this, pageIndex), rows = adapter.rowCount(this, pageIndex);
		int left = adapter.leftPadding(this), colSpacing = adapter.colSpacing(this);
		// Uses integer division. A width of 720, padding of 20 and spacing of 10 with 4 columns
		// give (720-40-30)/4 = 162, dropping 2 pixels.
		int cellWidth = (adapter.pageWidth(this) - left * 2 - colSpacing * (cols - 1)) / cols;
		int rowHeight = adapter.rowHeight(this);
		int count = adapter.count(this);
		int index = firstIndex(pageIndex);
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		page.setPadding(left, adapter.topPadding(this), left, 0);
		// Both loops stop at count, so the last page ends early without empty rows or cells.
		for (int r = 0; r < rows && index < count; r++) {
			LinearLayout row = new LinearLayout(context);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					rowHeight > 0 ? rowHeight : LinearLayout.LayoutParams.WRAP_CONTENT);
			// Spacing is added only between rows and between columns, never before the first one.
			if (r > 0)
				rowParams.topMargin = adapter.rowSpacing(this);
			for (int c = 0; c < cols && index < count; c++, index++) {
				LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(cellWidth,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (c > 0)
					cellParams.leftMargin = colSpacing;
				row.addView(createCell(index), cellParams);
			}
			page.addView(row, rowParams);
		}
		return page;
	}

	private View createCell(final int index) {
		View cell = adapter.cell(index, this);
		View title = adapter.title(index, this);
		// When there is a title, the cell and title are wrapped in a vertical layout, and all
		// handlers attach to that wrapper.
		if (title != null) {
			LinearLayout shell = new LinearLayout(context);
			shell.setOrientation(LinearLayout.VERTICAL);
			shell.addView(cell);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = adapter.titleOffsetY(this);
			shell.addView(title, params);
			cell = shell;
		}
		cell.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (listener != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						listener.onCellTouchDown(index);
					else if (event.getAction() == MotionEvent.ACTION_UP)
						listener.onCellTouchUp(index);
				}
				// Returning false lets the event carry on, so the click and long-click handlers
				// still fire.
				return false;
			}
		});
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCellClick(index);
			}
		});
		cell.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null)
					listener.onCellLongPress(index);
				// The long press is consumed only when a listener exists, which stops a click from
				// also firing after it.
				return listener != null;
			}
		});
		return cell;
	}
}
