/*
 * Immutable id and name pair used for a province, city or county entry in AreaListModel.
 */
package ch999.app.UI.common.model;

/**
 * 省、市或县：id 与名称
 */
public class AreaModel {
	private int id;
	private String name;

	public AreaModel(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
