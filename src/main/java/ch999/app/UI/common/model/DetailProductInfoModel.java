/*
 * Holds a product detail page mapped by Gson from the reply's "data" object, with field names
 * matching JSON keys, plus a nested Promotion type for the offer list. The one factory goes
 * through ModelParser, which yields null unless stats is 1. Specification rows come from two
 * parallel lists, titles and option lists, read together by position and bounded by getPeizhiNum.
 * Apart from that count, each accessor returns the mapped value as is, so lists missing from the
 * reply come back null.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 商品详情（GetDetail 的 data）。peizhiTitl 与 peizhiModel 按位置对应（规格名与其选项，选项 id 为 ppid）；
 * shopStores 为 [{"id","name","stock"}]
 */
public class DetailProductInfoModel {
	private String productname;
	private int ppid;
	private int productid;
	/**
	 * Two separate purchase flags; nothing here combines them, so callers decide how each one
	 * affects buying.
	 */
	private boolean buyEnabled;
	private boolean buyClientEnable;
	private String buyEnabledDes;
	private String description;
	private List<String> productimgurl;
	private double productprice;
	private double marketprice;
	private List<Value_Value_Model> productbaseinfo;
	private String config;
	private List<Key_value_Model> province;
	private List<String> peizhiTitl;
	/**
	 * Option list i belongs to title i in peizhiTitl; each option's id is the ppid it leads to.
	 */
	private List<List<Key_value_Model>> peizhiModel;
	private List<Key_value_Model> version;
	private List<Promotion> promotion;
	private List<Key_value_Model> ch999server;
	private String deliveryinfo;
	/**
	 * Stock and shopStore are plain text, not counts.
	 */
	private String stock;
	private String shopStore;
	private List<ElementsForFour<String, String, String, String>> shopStores;
	private List<Key_value_Model> supportserver;
	private int fittingCount;
	private int fixFittingCount;
	private int useexperiencecount;
	private int consultcount;

	/** 一条促销：标签（如“分期购”“优惠购”）、说明（HTML）、链接 */
	public static class Promotion {
		private String tag;
		private String tagDescription;
		private String linkUrl;

		public String getTag() {
			return tag;
		}

		public String getTagDescription() {
			return tagDescription;
		}

		public String getLinkUrl() {
			return linkUrl;
		}
	}

	/** stats 不为 1 或解析失败返回 null */
	public static DetailProductInfoModel json2DetailProductInfoModel(String json) {
		// A field whose JSON type does not match, such as an object where a list is declared,
		// makes the whole parse fail and return null.
		return ModelParser.data(json, DetailProductInfoModel.class);
	}

	public String getProductname() {
		return productname;
	}

	public int getPpid() {
		return ppid;
	}

	public int getProductid() {
		return productid;
	}

	public boolean isBuyEnabled() {
		return buyEnabled;
	}

	public boolean isBuyClientEnable() {
		return buyClientEnable;
	}

	public String getBuyEnabledDes() {
		return buyEnabledDes;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getProductimgurl() {
		return productimgurl;
	}

	public double getProductprice() {
		return productprice;
	}

	public double getMarketprice() {
		return marketprice;
	}

	public List<Value_Value_Model> getProductbaseinfo() {
		return productbaseinfo;
	}

	public String getConfig() {
		return config;
	}

	public List<Key_value_Model> getProvince() {
		return province;
	}

	/** 规格行数（peizhiTitl 与 peizhiModel 中较短者的长度） */
	public int getPeizhiNum() {
		// Using the shorter length keeps index i valid in both lists: 3 titles and 2 option lists
		// give 2 rows, and a null list gives 0.
		return peizhiTitl == null || peizhiModel == null ? 0 : Math.min(peizhiTitl.size(), peizhiModel.size());
	}

	public List<String> getPeizhiTitl() {
		return peizhiTitl;
	}

	public List<List<Key_value_Model>> getPeizhiModel() {
		return peizhiModel;
	}

	public List<Key_value_Model> getVersion() {
		return version;
	}

	public List<Promotion> getPromotion() {
		return promotion;
	}

	public List<Key_value_Model> getCh999server() {
		return ch999server;
	}

	public String getDeliveryinfo() {
		return deliveryinfo;
	}

	public String getStock() {
		return stock;
	}

	public String getShopStore() {
		return shopStore;
	}

	public List<ElementsForFour<String, String, String, String>> getShopStores() {
		return shopStores;
	}

	public List<Key_value_Model> getSupportserver() {
		return supportserver;
	}

	public int getFittingCount() {
		return fittingCount;
	}

	public int getFixFittingCount() {
		return fixFittingCount;
	}

	public int getUseexperiencecount() {
		return useexperiencecount;
	}

	public int getConsultcount() {
		return consultcount;
	}
}
