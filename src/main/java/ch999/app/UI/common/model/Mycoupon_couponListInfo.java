/*
 * Parses one page of a coupon list response into paging counts and a list of Mycoupon_couponModel
 * entries. GetcouponListInfo always returns an object. When stats is not 1, the counts stay 0 and
 * the list stays null. When an exception is thrown partway through, any counts already read are
 * kept but the list stays null, because the list is assigned only after the loop finishes.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

public class Mycoupon_couponListInfo {

    /**
     * Stays null until a parse succeeds and assigns it, so callers must check for null before
     * iterating.
     */
    private List<Mycoupon_couponModel> mycoupon_couponModellist;
    private int allPages;
    private int profitPages;

    public int getProfitPages() {
        return profitPages;
    }

    public void setProfitPages(int profitPages) {
        this.profitPages = profitPages;
    }

    public int getAllPages() {
        return allPages;
    }

    public void setAllPages(int allPages) {
        this.allPages = allPages;
    }

    public List<Mycoupon_couponModel> getmycoupon_couponlists() {
        return mycoupon_couponModellist;
    }

    public void setMycoupon_couponModels(List<Mycoupon_couponModel> mycoupon_couponModels) {
        this.mycoupon_couponModellist = mycoupon_couponModels;
    }

    /**
     * Each element of the array at data.codes becomes one model. productImg, gname and ppid are
     * read with getStringOrNull, the other string fields with getString, and isProduct with
     * getBoolean.
     */
    public static Mycoupon_couponListInfo GetcouponListInfo(String jsonData ){
        Mycoupon_couponListInfo mycoupon_couponListInfo=new Mycoupon_couponListInfo();
        try {
            JSONObjectProcess jsonObjInfo=new JSONObjectProcess(jsonData);
            if(jsonObjInfo.getInt("stats")==1){
                mycoupon_couponListInfo.setProfitPages(jsonObjInfo.getJSONObject("data").getInt("profitpages"));
                mycoupon_couponListInfo.setAllPages(jsonObjInfo.getJSONObject("data").getInt("allpages"));
                JSONArrayProcess jsonArrInfo= jsonObjInfo.getJSONObject("data").getJSONArray("codes");
                List<Mycoupon_couponModel> lstMycoupon_couponModels=new ArrayList<>();

                // Every field fetches the element again with getJSONObject(i). Any element that
                // fails to read stops the loop and throws away the partly built list.
                for(int i=0;i<jsonArrInfo.length();i++){

                    Mycoupon_couponModel mycoupon_couponModel =new Mycoupon_couponModel
                            (jsonArrInfo.getJSONObject(i).getString("result"),
                            jsonArrInfo.getJSONObject(i).getString("StartTime"),
                            jsonArrInfo.getJSONObject(i).getString("EndTime"),
                            jsonArrInfo.getJSONObject(i).getString("ma"),
                            jsonArrInfo.getJSONObject(i).getString("total"),
                            jsonArrInfo.getJSONObject(i).getString("totalRemark"),
                            jsonArrInfo.getJSONObject(i).getBoolean("isProduct"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("productImg"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("gname"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("ppid"),
                            jsonArrInfo.getJSONObject(i).getString("range"),
                            jsonArrInfo.getJSONObject(i).getString("LimitPrice")
                            );
                    mycoupon_couponModel.getEndtime();
                    lstMycoupon_couponModels.add(mycoupon_couponModel);
                }
                mycoupon_couponListInfo.setMycoupon_couponModels(lstMycoupon_couponModels);
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return mycoupon_couponListInfo;
    }
}
