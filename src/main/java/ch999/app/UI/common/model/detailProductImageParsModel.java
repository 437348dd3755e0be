/*
 * Tracks one product detail image and whether it has been shown. The show flag is the only value
 * changed after construction, through setShow.
 */
package ch999.app.UI.common.model;

/**
 * 商品详情图片的状态：图片地址、是否已显示、在图集中的位置
 */
public class detailProductImageParsModel {
	private String imgUrl;
	private boolean show;
	private int index;

	public detailProductImageParsModel(String imgUrl, boolean show, int index) {
		this.imgUrl = imgUrl;
		this.show = show;
		this.index = index;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
