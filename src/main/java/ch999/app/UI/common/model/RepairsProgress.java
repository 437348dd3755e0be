/*
 * One repair progress step, holding an int state and two text fields.
 */
package ch999.app.UI.common.model;

/**
 * 售后进度的一步：stats 为 1 到 5 的状态，stats1 步骤名，stats2 说明
 */
public class RepairsProgress {
	private int stats;
	private String stats1;
	private String stats2;

	public int getStats() {
		return stats;
	}

	public String getStats1() {
		return stats1;
	}

	public String getStats2() {
		return stats2;
	}
}
