/*
 * Holds a product that can be reviewed and parses three response shapes: a single object, an array
 * of products, and an array of newly created tags. The two list factories both call
 * ModelParser.list on the data key but differ in element type.
 */
package ch999.app.UI.common.model;

import java.util.List;

/**
 * 可评价的商品：名称、颜色、图片 bpic、分类 cid、ppid、商品 id、购物记录 basket 和可选标签 tag
 */
public class ReviewModel {
	private String product_name;
	private String product_color;
	private String bpic;
	private int cid;
	private int ppid;
	private int productid;
	private String basket;
	private List<Key_value_Model> tag;

	/** getReviewProduct（单个商品，data 为对象）；stats 不为 1 或解析失败返回 null */
	public static ReviewModel GetReviewModel(String json) {
		return ModelParser.data(json, ReviewModel.class);
	}

	/** getReviewProduct（订单的商品，data 为数组）；stats 不为 1 或解析失败返回 null */
	public static List<ReviewModel> GetReviewModels(String json) {
		return ModelParser.list(json, "data", ReviewModel.class);
	}

	/** addReviewTag 新建的标签（data 为 [{"id","value"}]）；失败返回 null */
	public static List<Key_value_Model> GetNewTag(String json) {
		return ModelParser.list(json, "data", Key_value_Model.class);
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_color() {
		return product_color;
	}

	public String getBpic() {
		return bpic;
	}

	public int getCid() {
		return cid;
	}

	public int getPpid() {
		return ppid;
	}

	public int getProductid() {
		return productid;
	}

	public String getBasket() {
		return basket;
	}

	/**
	 * Returns the tag list as parsed. It can be null when the product has no tag field.
	 */
	public List<Key_value_Model> getLstTag() {
		return tag;
	}
}
