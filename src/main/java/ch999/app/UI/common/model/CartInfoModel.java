/*
 * Carries one shopping cart row and turns cart replies into lists of rows through the shared
 * ModelParser. The string overload checks stats and reads the "data" array. The JSONArrayProcess
 * overload maps an already extracted array's text without a stats check.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 购物车的一行：{"basket_id","productid","priceid"(ppid),"imgurl","productName","price","ismodifynum",
 * "num","memberPrice","ch999server":[{"id","price","name"}]}
 */
public class CartInfoModel {
	private int basket_id;
	private int productid;
	private int priceid;
	private String imgurl;
	private String productName;
	private double price;
	private boolean ismodifynum;
	private int num;
	private double memberPrice;
	/**
	 * Nested service items; null when the row JSON has no "ch999server" key.
	 */
	private List<ch999ServerModel> ch999server;
	/** 是否勾选 */
	private boolean checked;

	public CartInfoModel(int basket_id, int productid, int priceid, String imgurl, String productName, double price,
			boolean ismodifynum, int num, double memberPrice, List<ch999ServerModel> ch999server, boolean checked) {
		this.basket_id = basket_id;
		this.productid = productid;
		this.priceid = priceid;
		this.imgurl = imgurl;
		this.productName = productName;
		this.price = price;
		this.ismodifynum = ismodifynum;
		this.num = num;
		this.memberPrice = memberPrice;
		this.ch999server = ch999server;
		this.checked = checked;
	}

	/** 购物车（loadCartInfo）：{"stats":1,"data":[...]}；失败返回 null */
	public static List<CartInfoModel> GetCartInfoLst(String json) {
		// Returns null both for a stats other than 1 and for a reply that fails to parse, so
		// callers cannot tell the two apart.
		return ModelParser.list(json, "data", CartInfoModel.class);
	}

	/** 购物车行数组；格式不符返回 null */
	public static List<CartInfoModel> GetCartInfoLst(JSONArrayProcess jsonArray) {
		// The anonymous TypeToken subclass keeps the List<CartInfoModel> element type at runtime,
		// so Gson builds CartInfoModel elements instead of generic maps.
		return ModelParser.from(jsonArray.toString(), new TypeToken<List<CartInfoModel>>() {
		}.getType());
	}

	public int getPriceid() {
		return priceid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public String getProductName() {
		return productName;
	}

	public double getPrice() {
		return price;
	}

	public int getNum() {
		return num;
	}

	public double getMemberPrice() {
		return memberPrice;
	}

	public List<ch999ServerModel> getCh999server() {
		return ch999server;
	}
}
