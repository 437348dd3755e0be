/*
 * Tags for each kind of data request; the constants carry no fields or behaviour, so adding or
 * reordering them changes only what ordinal() and values() report.
 */
package ch999.app.UI.common.model;

/**
 * 请求数据类型，DataProcess 按它选择解析方法
 */
public enum AskDataTypeEnum {
	experienceCollect, experience, loadCartInfo, listFilter, serachListFilter, detailInfo, productcomment, addExpReply,
	userAddressList, serachPrompt, userinfo, confirmOrder, GetShopList, myfollow, mycoupon_money, mycoupon_intergral,
	mycoupon_coupon, addresmanage, orderlist, orderdetail, RepairsDetail, customfixnote, ProductAsk, UserSuggestion,
	CustomAsk, shakeshake, storstats_newcunkun
}
