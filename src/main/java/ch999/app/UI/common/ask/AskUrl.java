/*
 * Builds the endpoint URL strings the app requests from its server. Most getters join the shared
 * static domain and subDirectory, both read from CommonFun once when the class is loaded, with a
 * handler file name. A few getters skip subDirectory, and several return fixed absolute addresses
 * that ignore domain entirely. Since domain is a mutable static read at call time, setDomain
 * changes the result of every domain-based getter called after it, but not of the fixed ones. Many
 * getters return the same handler, so the URL alone does not tell those operations apart.
 */
package ch999.app.UI.common.ask;

import ch999.app.UI.common.CommonFun;

public class AskUrl {
	/**
	 * Public and non-final, so it can be replaced through setDomain or by direct assignment, and
	 * every later domain-based call picks up the new value.
	 */
	public static String domain = CommonFun.getnet();
	/**
	 * Has no setter, so it keeps its load-time value for the life of the class.
	 */
	public static String subDirectory = CommonFun.subDirectory();
	
	public static String GetVersionInfo() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetHome() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetUseInfo() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetCategory() {
		return domain + subDirectory + "Category.ashx";
	}

	public static String GetList() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetSerachPrompt() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	public static String GetDetail() {
		// Fixed absolute address, so setDomain has no effect on it.
		return "http://www.shop.example/androidapi/ProductInfo.ashx";
	}

	public static String GetFitting() {
		return domain + subDirectory + "productsearch.ashx";
	}

	
	public static String GetDetailArgument() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetProductImgDetail() {
		// Appended straight to domain without subDirectory, so this page sits under domain's own
		// "m/" path.
		return domain+"m/ClientProductImg.aspx";
	}
	
	public static String GetStoreInfo() {
		return domain+ subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetZitiInfo() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetNearbyStoreInfo() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetArea(){
		// Fixed address shared with GetShopArea, independent of domain.
		return "http://www.shop.example/js/oaArea.ashx";
	}
	
	public static String GetAddCart() {
		return domain + subDirectory + "CartInfo.ashx";
	}
	
	public static String GetStoreStats() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetExperience() {
		return domain + subDirectory + "ProductComOrExp.ashx";
	}
	
	public static String GetExperienceReply() {
		return domain + subDirectory + "ProductComOrExp.ashx";
	}
	
	public static String GetExperienceUserfulNum() {
		return domain + subDirectory + "ProductComOrExp.ashx";
	}
	
	public static String GetCartInfo() {
		return domain + subDirectory + "cartinfo.ashx";
	}
	
	public static String GetRemoveCartProduct() {
		return domain + subDirectory + "cartinfo.ashx";
	}
	
	public static String GetClearCartProduct() {
		return domain + subDirectory + "cartinfo.ashx";
	}
	
	public static String GetUpdateCartNum() {
		return domain + subDirectory + "cartinfo.ashx";
	}
	
	public static String GetListFilter() {
		return domain + subDirectory + "ProductSearch.ashx";
	}
	
	public static String GetComment() {
		return domain + subDirectory + "ProductComOrExp.ashx";
	}

	public static String GetDeliveryPayment() {
		return domain + subDirectory + "UserCenter.ashx";
	}
	 
	public static String GetAddressList() {
		return domain + subDirectory + "UserCenter.ashx";
	}
	
	public static String GetUpdateAddress() {
		return domain + subDirectory + "UserCenter.ashx";
	}
	
	public static String GetUpdateDefaultAddress() {
		return domain + subDirectory + "UserCenter.ashx";
	}
	
	public static String GetUpdateDefaultDelPay() {
		return domain + subDirectory + "UserCenter.ashx";
	}
	public static String GetAreaId(){
		
    	return domain + subDirectory + "ProductSearch.ashx";
    }
	
    public static String GetShopArea(){
		return "http://www.shop.example/js/oaArea.ashx";
	}
    
    public static String GetTopArea(){
		// The query string is already attached, so any further parameters must be appended with
		// "&" rather than "?".
		return domain + subDirectory + "ProductSearch.ashx?act=GetTopArea";
	}
    public static String GetconfirmOrderInfo(){
    	return domain+subDirectory + "UserCenter.ashx";
    }
    
    public static String GetSubmitOrder(){
    	return domain + subDirectory + "UserCenter.ashx";
    }
    public static String GetPaymentPar(){
    	// Fixed address, so it does not follow a changed domain.
    	return "http://www.shop.example/notifypay/android/index.aspx";
    }
    
    public static String Getuserregist(){
    	return domain+subDirectory + "UserCenter.ashx";
    }
    public static String Getusercenterregist(){
    	return domain+subDirectory+"UserCenter.ashx";
    }
    	
	public static String getANDROIDrecord() {
			// Like getSaleWarranty, this skips subDirectory and resolves directly under domain.
			return domain + "ajaxOperate.aspx";
			
		}
	public static String getFixorderDetail() {
			return domain + subDirectory +"UserCenter.ashx";
		}
	public static String getFixDetail() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getRepairsDetail() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getSaleWarranty() {
		return domain + "ajaxOperate.aspx";
		
	}
	public static String getSaleProcess() {
		return domain + subDirectory +"SaleSearch.ashx";
		
	}
	public static String getAddComment() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getAddCollection() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getReviewProduct() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getAddTag() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getAddReview() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}
	public static String getAddOpinions() {
		return domain + subDirectory +"UserCenter.ashx";
		
	}

	public static String getPush() {
		return domain + subDirectory + "ProductSearch.ashx";
		
	}
	
	public static String getShopGuidance() {
		// Ends with "ID=", so callers append the identifier directly; an ID of 5 gives domain +
		// "m/ClientShopGuidance.aspx?ID=5".
		return domain+"m/ClientShopGuidance.aspx?ID=";
	}
	public static String getDomain() {
		return domain;
	}
	public static void setDomain(String domains) {
		// Getters concatenate with no separator, so the new value must end the way the current one
		// does for the appended paths to stay well formed.
		domain=domains;
	}

	public static String getinfofromqq() {
		// External service address, fixed and unaffected by domain.
		return "https://graph.qq.com/user/get_simple_userinfo";
	}

	public static String getAddError() {
		return domain+subDirectory+"SaleSearch.ashx";
	}

	public static String getDescription() {
		// Carries fixed query parameters, so every call yields the same request whatever the
		// domain or caller.
		return "http://www.shop.example/androidapi/ProductInfo.ashx?act=GetDetail&cityid=39&ppid=20430";
	}
}
