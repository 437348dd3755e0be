/*
 * Holds a growing list of experience posts for paging. The constructor adds the first page,
 * addExperienceInfo appends later pages, and clearExperience empties the list before a fresh load.
 * Row views are built by ViewCreated.CreateExperience.
 */
package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ch999.app.UI.common.ViewCreated;
import ch999.app.UI.common.model.ExperienceCollectModel;
import ch999.app.UI.common.model.ExperienceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用心得列表：每行由 ViewCreated.CreateExperience 生成（星级、作者、标签、内容、有用、回复）。
 */
public class experienceAdapter extends BaseAdapter {
	Context context;
	/**
	 * Never null, so getCount needs no check; it only grows by appending.
	 */
	List<ExperienceModel> lstExperience = new ArrayList<ExperienceModel>();

	/**
	 * A null collection leaves the list empty instead of failing.
	 */
	public experienceAdapter(Context context, ExperienceCollectModel experienceCollectModel) {
		this.context = context;
		if (experienceCollectModel != null)
			addExperienceInfo(experienceCollectModel.getLstExperience());
	}

	// 追加一页心得
	public void addExperienceInfo(List<ExperienceModel> lstAdd) {
		// Null pages are ignored; the caller must notify the list after adding.
		if (lstAdd != null)
			lstExperience.addAll(lstAdd);
	}

	/**
	 * Used before reloading from the first page; the caller refreshes the list afterwards.
	 */
	public void clearExperience() {
		lstExperience.clear();
	}

	@Override
	public int getCount() {
		return lstExperience.size();
	}

	@Override
	public ExperienceModel getItem(int position) {
		return lstExperience.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed through so CreateExperience can reuse a recycled row.
		return ViewCreated.CreateExperience(context, lstExperience.get(position), convertView);
	}
}
