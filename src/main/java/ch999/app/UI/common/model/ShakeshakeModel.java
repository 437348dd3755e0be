/*
 * Holds one shake-to-win draw result, parsed from a response's data object.
 */
package ch999.app.UI.common.model;

/**
 * 摇一摇抽奖结果（Sweepstakes 的 data）：是否中奖、是否实物、名称、说明、图片、商品 ppid、今天剩余次数
 */
public class ShakeshakeModel {
	private boolean winners;
	private boolean physical;
	private String name;
	private String des;
	private String pic;
	/**
	 * The product id is a string here, unlike the int ppid in other models, so parse it before any
	 * numeric use.
	 */
	private String ppid;
	/**
	 * Remaining-draw counter, stored as an int.
	 */
	private int allowCount;

	/** stats 不为 1 或解析失败返回 null */
	public static ShakeshakeModel getShakeshakeModel(String json) {
		return ModelParser.data(json, ShakeshakeModel.class);
	}

	public boolean isWinners() {
		return winners;
	}

	public boolean isPhysical() {
		return physical;
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	public String getPic() {
		return pic;
	}

	public String getPpid() {
		return ppid;
	}

	public int getAllowCount() {
		return allowCount;
	}
}
