/*
 * Holds one product entry: ids, image, name, profile text, price, two counts, and either a follow
 * id or an IMEI. The two full constructors differ only in their last argument. The int version
 * sets followId and leaves imei null; the String version sets imei and leaves followId at 0.
 * ProductListInfo uses the followId version.
 */
package ch999.app.UI.common.model;

public class ProductInfo {
    private int productid;
    private int priceid;
    private String imgUrl;
    private String productName;
    private String productProfile;
    /**
     * Stored as a float. ProductListInfo narrows the JSON double into it, so only about seven
     * significant digits survive.
     */
    private float price;
    private int useexperiencecount;
    private int commentCount;
    /**
     * Starts false in every constructor and changes only through setDisplay.
     */
    private boolean isDisplay=false;
    //表示我关注的商品的ID(如果存在则有该字段)
    private int followId;

    /**
     * Set only by the String-ending constructor or by setImei; otherwise it stays null.
     */
    private String imei;


    /**
     * Leaves every number at 0, every string null and isDisplay false; fields are then filled
     * through setters.
     */
    public ProductInfo(){

    }
    /**
     * ProductListInfo passes 0 as followId for a product whose followid probe returns null.
     */
    public ProductInfo(int productid,int priceid,String imgUrl,String productName,String productProfile,float price,int useexperiencecount,int commentCount,int followId){
        this.productid=productid;
        this.priceid=priceid;
        this.imgUrl=imgUrl;
        this.productName=productName;
        this.productProfile=productProfile;
        this.price=price;
        this.useexperiencecount=useexperiencecount;
        this.commentCount=commentCount;
        this.followId=followId;
    }
    /**
     * Same as the follow-id constructor except that the last argument goes to imei; followId keeps
     * its default of 0.
     */
    public ProductInfo(int productid,int priceid,String imgUrl,String productName,String productProfile,float price,int useexperiencecount,int commentCount,String imei){
        this.productid=productid;
        this.priceid=priceid;
        this.imgUrl=imgUrl;
        this.productName=productName;
        this.productProfile=productProfile;
        this.price=price;
        this.useexperiencecount=useexperiencecount;
        this.commentCount=commentCount;
        this.imei=imei;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getPriceid() {
        return priceid;
    }

    public void setPriceid(int priceid) {
        this.priceid = priceid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductProfile() {
        return productProfile;
    }

    public void setProductProfile(String productProfile) {
        this.productProfile = productProfile;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isDisplay() {
        return isDisplay;
    }

    public void setDisplay(boolean display) {
        isDisplay = display;
    }

    public int getFollowId() {
        return followId;
    }

    public void setFollowId(int followId) {
        this.followId = followId;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public int getUseexperiencecount() {
        return useexperiencecount;
    }

    public void setUseexperiencecount(int useexperiencecount) {
        this.useexperiencecount = useexperiencecount;
    }
}
