/*
 * Holds one coupon entry as parsed by Mycoupon_couponListInfo, storing every JSON value as a
 * string except isProduct. All fields are set by the twelve-argument constructor. Every field has
 * a getter, but productImg, gname, ppid and isProduct have no setter.
 */
package ch999.app.UI.common.model;

public class Mycoupon_couponModel {
    private String result;
    private String starttime;
    private String endtime;
    private String ma;
    private String total;
    private String totalremark;
    /**
     * Package-private rather than private. Since there is no setter, direct field access from this
     * package is the only way to change it after construction.
     */
    boolean isProduct;
    private String productImg;
    private String gname;
    private String ppid;
    private String range;

    public String getLimitPrice() {
        return LimitPrice;
    }

    public void setLimitPrice(String limitPrice) {
        LimitPrice = limitPrice;
    }

    /**
     * Declared after its accessors. It keeps the capitalised name of the LimitPrice key it is
     * filled from.
     */
    private String LimitPrice;


    public String getPpid() {
        return ppid;
    }

    public String getGname() {
        return gname;
    }

    public String getProductImg() {
        return productImg;
    }

    public boolean isProduct() {
        return isProduct;
    }



    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getMa() {
        return ma;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalremark() {
        return totalremark;
    }

    public void setTotalremark(String totalremark) {
        this.totalremark = totalremark;
    }



    /**
     * The argument order matches the positional call in GetcouponListInfo. productImg, gname and
     * ppid receive whatever getStringOrNull returns, while every other argument comes from a plain
     * getter.
     */
    public Mycoupon_couponModel(String result, String starttime,
                                String endtime, String ma, String total, String totalremark,  boolean isProduct,String productImg, String gname, String ppid,String range,String LimitPrice){
        this.result=result;
        this.starttime=starttime;
        this.endtime=endtime;
        this.ma=ma;
        this.total=total;
        this.totalremark=totalremark;
        this.isProduct=isProduct;
        this.productImg=productImg;
        this.gname=gname;
        this.ppid=ppid;
        this.range=range;
        this.LimitPrice=LimitPrice;

    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
