/*
 * Holder for one saved address: receiver, mobile, tel, email, zipcode, the region IDs pid, zid and
 * did, the city name and the street address. Only isdefault has a setter, so it is the one field a
 * caller can change after parsing; the city name is read through getCitynam.
 */
package ch999.app.UI.common.model;

/**
 * 收货地址管理中的一条地址（getuseraddress 的 data 数组元素）
 */
public class AddressModel {
	private int id;
	private String reciver;
	private String mobile;
	private String tel;
	private String email;
	private String zipcode;
	private int pid;
	private int zid;
	private int did;
	private String cityname;
	private String address;
	/** 1 为默认地址 */
	private int isdefault;

	public int getId() {
		return id;
	}

	public String getReciver() {
		return reciver;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTel() {
		return tel;
	}

	public String getEmail() {
		return email;
	}

	public String getZipcode() {
		return zipcode;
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

	public String getCitynam() {
		return cityname;
	}

	public String getAddress() {
		return address;
	}

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}
