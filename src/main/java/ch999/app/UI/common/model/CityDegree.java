/*
 * Immutable triple of province, city and county ids, named pid, zid and did, set once in the
 * constructor.
 */
package ch999.app.UI.common.model;

/**
 * 省、市、县三级 id
 */
public class CityDegree {
	private int pid;
	private int zid;
	private int did;

	public CityDegree(int pid, int zid, int did) {
		this.pid = pid;
		this.zid = zid;
		this.did = did;
	}

	public int getPid() {
		return pid;
	}

	public int getZid() {
		return zid;
	}

	public int getDid() {
		return did;
	}
}
