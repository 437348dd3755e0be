/*
 * Parses one page of a product list response into paging counts and ProductInfo entries.
 * GetProductListInfo always returns an object. A stats value other than 1 leaves both counts at 0
 * and the list null. A JSONException keeps whatever counts were already set and leaves the list
 * null.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductListInfo {
    private int profitPages;
    private int allPages;
    private List<ProductInfo> productInfos;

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

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public void setProductInfos(List<ProductInfo> productInfos) {
        this.productInfos = productInfos;
    }

    public static ProductListInfo GetProductListInfo(String jsonData ){
        ProductListInfo proListInfo=new ProductListInfo();
        try {
            JSONObjectProcess jsonObjInfo=new JSONObjectProcess(jsonData);
            if(jsonObjInfo.getInt("stats")==1){
                // Both counts are read from the data object before the list, so they can be set
                // even when the list fails afterwards.
                proListInfo.setProfitPages(jsonObjInfo.getJSONObject("data").getInt("profitpages"));
                proListInfo.setAllPages((jsonObjInfo.getJSONObject("data").getInt("allpages")));
                JSONArrayProcess jsonArrInfo= jsonObjInfo.getJSONObject("data").getJSONArray("productlist");
                List<ProductInfo> lstProductInfo=new ArrayList<>();
                for(int i=0;i<jsonArrInfo.length();i++){
                    // Each field reads the element from the array again. useexperiencecount and
                    // followid are first probed with getIntOrNull and replaced by 0 when that
                    // returns null. commentCount, price and the other fields have no fallback.
                    ProductInfo productInfo=new ProductInfo(jsonArrInfo.getJSONObject(i).getInt("productid")
                            ,jsonArrInfo.getJSONObject(i).getInt("priceid")
                            ,jsonArrInfo.getJSONObject(i).getString("imgurl")
                            ,jsonArrInfo.getJSONObject(i).getString("productName")
                            ,jsonArrInfo.getJSONObject(i).getString("productProfile")
                            ,(float)jsonArrInfo.getJSONObject(i).getDouble("price")
                            ,jsonArrInfo.getJSONObject(i).getIntOrNull("useexperiencecount")==null?0:jsonArrInfo.getJSONObject(i).getInt("useexperiencecount")
                            ,jsonArrInfo.getJSONObject(i).getInt("commentCount")
                            ,jsonArrInfo.getJSONObject(i).getIntOrNull("followid")==null?0:jsonArrInfo.getJSONObject(i).getIntOrNull("followid"));
                    lstProductInfo.add(productInfo);
                }
                // Assigned only after every element has parsed, so a caller never receives a
                // partial list.
                proListInfo.setProductInfos(lstProductInfo);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return proListInfo;
    }

}
