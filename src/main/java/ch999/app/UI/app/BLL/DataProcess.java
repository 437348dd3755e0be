/*
 * Turns a response's JSON text into a typed model chosen by AskDataTypeEnum. GetDataProcess is the
 * single entry point: it switches on the request type and delegates to a static parser on the
 * matching model class or to one of the local helpers. The helpers share one pattern: parse with
 * JSONObjectProcess, build a model only when stats equals 1, read fields from the data object, and
 * return null on a JSONException or any other stats value.
 */
package ch999.app.UI.app.BLL;

import android.content.Context;

import ch999.app.UI.common.json.JSONObjectProcess;
import ch999.app.UI.common.model.AddresListInfo;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.CartInfoModel;
import ch999.app.UI.common.model.ConfirmOrderModel;
import ch999.app.UI.common.model.CustomAskListModel;
import ch999.app.UI.common.model.DeliveryPayModel;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.ExperienceCollectModel;
import ch999.app.UI.common.model.ExperienceModel;
import ch999.app.UI.common.model.ExperiencePageModel;
import ch999.app.UI.common.model.Fixproductlist;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.Mycoupon_MoneyListInfo;
import ch999.app.UI.common.model.Mycoupon_couponListInfo;
import ch999.app.UI.common.model.Mycoupon_intergralListInfo;
import ch999.app.UI.common.model.OrderDetailModel;
import ch999.app.UI.common.model.OrderlistModel;
import ch999.app.UI.common.model.ProduceAskListModel;
import ch999.app.UI.common.model.ProductExpReplyModel;
import ch999.app.UI.common.model.ProductListInfo;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.common.model.RepairsDetail;
import ch999.app.UI.common.model.SerachListFilterModel;
import ch999.app.UI.common.model.SerachPrompt;
import ch999.app.UI.common.model.ShakeshakeModel;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.common.model.StoreStatsModel_newjiekou;
import ch999.app.UI.common.model.UseEtcListModel;
import ch999.app.UI.common.model.UserInfoModel;
import ch999.app.UI.common.model.commentDisplayInfoModel;

import java.util.List;

import org.json.JSONException;

public class DataProcess {

	/**
	 * Callers must cast the returned Object to the type built by the chosen case; a type with no
	 * case returns null through default, and a null askType throws a NullPointerException at the
	 * switch.
	 */
	public static Object GetDataProcess(String data, AskDataTypeEnum askType,Context context ) {
		Object obj=null;
		switch (askType) {
		case experienceCollect:
			obj=getExperienceCollect(data,context);			
			break;
		case experience:
			obj=getExperience(data,context);
			break;	
		case loadCartInfo:	
			// GetCartInfoLst here takes the whole response string, while ConfirmOrder below calls
			// the overload that takes the cartinfo array.
			obj=CartInfoModel.GetCartInfoLst(data);
			break;
		case listFilter:
			obj=ListFilterModel.getListDilter(data);
			break;
		case serachListFilter:
			obj=SerachListFilterModel.getSerachFilter(data);
			break;			
		case detailInfo:
			obj=DetailProductInfoModel.json2DetailProductInfoModel(data);
			break;				
		case productcomment:
			obj=getComment(data,context);
			break;		
		case addExpReply:
			obj=ProductExpReplyModel.GetProductExpReplyModel(data);
			break;
		case userAddressList:
			// Likewise, this getReceiveAddress takes the string; ConfirmOrder uses the overload
			// taking the addressinfo object.
			obj=ReceiveAddress.getReceiveAddress(data);
			break;
		case serachPrompt:
			obj=SerachPrompt.getSerachPrompt(data);
			break;	
		case userinfo:
			obj=getUserInfoModel(data);
			break;
		case confirmOrder:
			obj=ConfirmOrder(data);
			break;	
		case GetShopList:
			obj=StoreModel.getStoreModel(data);
			break;
		case myfollow:
			obj=ProductListInfo.GetProductListInfo(data);
			break;  
		case mycoupon_money:
			obj=Mycoupon_MoneyListInfo.GetMoneyListInfo(data);
			break;
		case mycoupon_intergral:
			obj=Mycoupon_intergralListInfo.GetIntergralListInfo(data);
			break;
		case mycoupon_coupon:
			obj=Mycoupon_couponListInfo.GetcouponListInfo(data);
			break;
		case addresmanage:
			obj=AddresListInfo.GetaddresListInfo(data);
			break;
		case orderlist:
			obj=OrderlistModel.GetOrderlistModelInfo(data);
			break;
		case orderdetail:
			obj=OrderDetailModel.getOrderDetail(data);
			break;
		case RepairsDetail:
			obj=RepairsDetail.getRepairsDetail(data);
			break;
		case customfixnote:
			obj=Fixproductlist.GetFixproductlist(data);
			break;
		case ProductAsk:
			obj=ProduceAskListModel.GetProduceAskListModel(data);
			break;
		case UserSuggestion:
			obj=UseEtcListModel.GetUserEtcListModel(data);
			break;
			
		case CustomAsk:
			obj=CustomAskListModel.GetCustomAskListModel(data);
			break;

		case shakeshake:
			obj=ShakeshakeModel.getShakeshakeModel(data);
			break;
		case storstats_newcunkun:
			obj=StoreStatsModel_newjiekou.getStoreStatsModel_newjiekou(data);
			break;
		
		default:
			break;
		}
		return obj;
		
	}
	
	private static Object getExperienceCollect(String data,Context context ){
		return ExperienceCollectModel.GetExperienceCollectModel(data);	
		
	}
	
	/**
	 * For example, {"stats":1,"data":{"maxpagecount":5,"curpagecount":2,"experience":[...]}}
	 * yields a page model for page 2 of 5 that holds the parsed entries.
	 */
	private static Object getExperience(String data,Context context ){
		ExperiencePageModel experiencePageModel = null;
		try {
			JSONObjectProcess jsonObjExperience = new JSONObjectProcess(data);
			// Any stats other than 1 skips parsing and leaves the result null without raising
			// anything.
			if(jsonObjExperience.getInt("stats")==1){
				JSONObjectProcess jsonObjData=jsonObjExperience.getJSONObject("data");
				List<ExperienceModel> lstExperienceModels= ExperienceModel.GetExperience(jsonObjData.getJSONArray("experience"));
				
				experiencePageModel=new ExperiencePageModel(jsonObjData.getInt("maxpagecount"),jsonObjData.getInt("curpagecount"),lstExperienceModels);
				}
			
			} catch (JSONException e) {}
		return experiencePageModel;
			
	}
	
	private static Object getComment(String data,Context context ){
		
		return commentDisplayInfoModel.getCommentDisplay(data);
	}
	
	private static Object getUserInfoModel(String data){
		UserInfoModel userInfoModel=null;
		try {
			JSONObjectProcess jsonObjUserInfo = new JSONObjectProcess(data);
			if(jsonObjUserInfo.getInt("stats")==1){ 
				JSONObjectProcess jsonObjData=jsonObjUserInfo.getJSONObject("data"); 
				// Arguments are positional, so their order must match the UserInfoModel
				// constructor: usersex is read as an int and the other nine fields as strings,
				// including accountbalance and usableintegral.
				userInfoModel=new UserInfoModel(jsonObjData.getString("userrealname"),jsonObjData.getInt("usersex"),jsonObjData.getString("userlevel"), jsonObjData.getString("username"), jsonObjData.getString("useremail"), jsonObjData.getString("accountbalance"), jsonObjData.getString("usableintegral"), jsonObjData.getString("usermobile"), jsonObjData.getString("usertel"),  jsonObjData.getString("face")); 
				
			}
			
		} catch (JSONException e) {
			
		}
		// Any JSONException is dropped by the empty catch, so the caller cannot tell it apart from
		// a non-1 stats.
		return userInfoModel;
		
		
	}
	
	/**
	 * Builds the confirmation from three parts of data (paytype, addressinfo and cartinfo) and
	 * creates the model only after all three parse, so a failure in any part yields null with a
	 * printed stack trace rather than a partial model.
	 */
	private static ConfirmOrderModel ConfirmOrder(String data){
	  ConfirmOrderModel confirmOrderModel=null;
	   try {
		JSONObjectProcess jsonObjOrder = new JSONObjectProcess(data);
		if(jsonObjOrder.getInt("stats")==1){ 
		    
			// Each part fetches the data object again; the three reads are independent of each
			// other.
			DeliveryPayModel deliveryPayModel=DeliveryPayModel.GetDeliveryPay(jsonObjOrder.getJSONObject("data").getJSONObject("paytype"));
			ReceiveAddress receiveAddress=ReceiveAddress.getReceiveAddress(jsonObjOrder.getJSONObject("data").getJSONObject("addressinfo"));
			List<CartInfoModel> lstCartInfoModels=CartInfoModel.GetCartInfoLst(jsonObjOrder.getJSONObject("data").getJSONArray("cartinfo"));
			
			confirmOrderModel=new ConfirmOrderModel(deliveryPayModel, receiveAddress, lstCartInfoModels);
			
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
       
	     return confirmOrderModel;
		
	}

	
}
