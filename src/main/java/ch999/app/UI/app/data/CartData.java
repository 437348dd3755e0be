/*
 * Holds a cart response as nested serializable beans: a status integer plus one DataEntity.
 * DataEntity holds the chosen payment and delivery settings, the shipping address, point totals
 * and the list of cart lines. Each cart line can carry a list of attached extras. The types only
 * store values: setters assign fields and getters return the stored references, so a list obtained
 * from a getter is the same object the bean holds. Field names mirror the keys in the sample
 * comments, including their spelling and underscores.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车返回数据
 */
public class CartData implements Serializable{

    /**
     * Status code from the response; it is not checked here and is 0 until set.
     */
    private int stats;
    /**
     * Null until set; callers must check it before reading the nested sections.
     */
    private DataEntity data;

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getStats() {
        return stats;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Each nested type implements Serializable because Java serialization requires it of every
     * object reachable from a CartData; the List fields also need serializable implementations at
     * runtime.
     */
    public static class DataEntity implements Serializable {
        /**
         * area : null
         * delivery : 全国统一快递
         * deliveryDsc : 全国大部分地区快递是20个工作日送达（除去节假日外）。
         * fee : 0,0
         * shopid : 0
         * zitiid :
         * pay : 货到付款
         * deliveryid : 8,8
         * payid : 4
         */

        private PaytypeEntity paytype;
        /**
         * id : 195595
         * address : 客户端测试地址
         * reciver : 客户端测试
         * cityid : 10
         */

        private AddressinfoEntity addressinfo;
        /**
         * jfyhtotal : 0
         * jftotal : 19165
         * kyjftotal : 0
         */

        private JfInfoEntity jfInfo;
        /**
         * num : 1
         * price : 2959.0
         * priceid : 0
         * ch999server : [{"id":1107,"price":400,"name":"赠送真皮保护套"},{"id":722,"price":30,"name":"256G/64G内存卡"}]
         * productid : 43869
         * memberPrice : 2959.0
         * productName : 苹果6S Plus 插卡版 64G
         * ismodifynum : true
         * basket_id : 218240
         */

        private List<CartinfoEntity> cartinfo;

        public void setAddressinfo(AddressinfoEntity addressinfo) {
            this.addressinfo = addressinfo;
        }

        public void setJfInfo(JfInfoEntity jfInfo) {
            this.jfInfo = jfInfo;
        }

        public void setPaytype(PaytypeEntity paytype) {
            this.paytype = paytype;
        }

        public void setCartinfo(List<CartinfoEntity> cartinfo) {
            this.cartinfo = cartinfo;
        }

        public AddressinfoEntity getAddressinfo() {
            return addressinfo;
        }

        public JfInfoEntity getJfInfo() {
            return jfInfo;
        }

        public PaytypeEntity getPaytype() {
            return paytype;
        }

        /**
         * Returns the held list itself, or null if it was never set; an empty list means a cart
         * with no lines.
         */
        public List<CartinfoEntity> getCartinfo() {
            return cartinfo;
        }

        /**
         * Every field is a String even where the sample values are numeric, so callers parse them
         * themselves.
         */
        public static class PaytypeEntity implements Serializable{
            /**
             * Can hold null, as the sample shows for area.
             */
            private String area;
            private String delivery;
            private String deliveryDsc;
            /**
             * May hold comma-separated values, as in the sample 0,0; the string is kept whole and
             * any splitting is left to the caller.
             */
            private String fee;
            private String shopid;
            private String zitiid;
            private String pay;
            /**
             * Uses the same comma-separated form as fee, as the sample shows with 8,8.
             */
            private String deliveryid;
            private String payid;

            public void setDeliveryDsc(String deliveryDsc) {
                this.deliveryDsc = deliveryDsc;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setZitiid(String zitiid) {
                this.zitiid = zitiid;
            }

            public void setPay(String pay) {
                this.pay = pay;
            }

            public void setDeliveryid(String deliveryid) {
                this.deliveryid = deliveryid;
            }

            public void setPayid(String payid) {
                this.payid = payid;
            }

            public void setDelivery(String delivery) {
                this.delivery = delivery;
            }

            public String getDeliveryDsc() {
                return deliveryDsc;
            }

            public String getFee() {
                return fee;
            }

            public String getShopid() {
                return shopid;
            }

            public String getArea() {
                return area;
            }

            public String getZitiid() {
                return zitiid;
            }

            public String getPay() {
                return pay;
            }

            public String getDeliveryid() {
                return deliveryid;
            }

            public String getPayid() {
                return payid;
            }

            public String getDelivery() {
                return delivery;
            }
        }

        /**
         * Three integer totals that default to 0 when they are not set.
         */
        public static class JfInfoEntity implements Serializable{
            private int jfyhtotal;
            private int jftotal;
            private int kyjftotal;

            public void setJfyhtotal(int jfyhtotal) {
                this.jfyhtotal = jfyhtotal;
            }

            public void setJftotal(int jftotal) {
                this.jftotal = jftotal;
            }

            public void setKyjftotal(int kyjftotal) {
                this.kyjftotal = kyjftotal;
            }

            public int getJfyhtotal() {
                return jfyhtotal;
            }

            public int getJftotal() {
                return jftotal;
            }

            public int getKyjftotal() {
                return kyjftotal;
            }
        }

        /**
         * Address block; id and cityid are ints and default to 0, which cannot be told apart from
         * a real value of 0.
         */
        public static class AddressinfoEntity implements Serializable{
            private int id;
            private String address;
            private String reciver;
            /**
             * Not present in the sample above, so it may stay null.
             */
            private String mobile;
            private int cityid;

            public void setId(int id) {
                this.id = id;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setReciver(String reciver) {
                this.reciver = reciver;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setCityid(int cityid) {
                this.cityid = cityid;
            }

            public int getId() {
                return id;
            }

            public String getAddress() {
                return address;
            }

            public String getReciver() {
                return reciver;
            }

            public String getMobile() {
                return mobile;
            }

            public int getCityid() {
                return cityid;
            }
        }

        /**
         * One cart line: quantity, two prices, product identity, an image URL and attached extras.
         */
        public static class CartinfoEntity implements Serializable{
            private int num;
            /**
             * Both prices are doubles, so sums across lines can show binary rounding; for example,
             * 0.1 + 0.2 gives 0.30000000000000004.
             */
            private double price;
            private int priceid;
            private int productid;
            private double memberPrice;
            private String productName;
            /**
             * Read through isIsmodifynum, which follows the JavaBeans is-prefix for boolean
             * getters.
             */
            private boolean ismodifynum;
            /**
             * Absent from the sample, so it stays null unless set.
             */
            private String imgurl;
            private int basket_id;
            /**
             * id : 1107
             * price : 400.0
             * name : 赠送真皮保护套
             */

            private List<Ch999serverEntity> ch999server;

            public void setNum(int num) {
                this.num = num;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setPriceid(int priceid) {
                this.priceid = priceid;
            }

            public void setCh999server(List<Ch999serverEntity> ch999server) {
                this.ch999server = ch999server;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public void setMemberPrice(double memberPrice) {
                this.memberPrice = memberPrice;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public void setIsmodifynum(boolean ismodifynum) {
                this.ismodifynum = ismodifynum;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public void setBasket_id(int basket_id) {
                this.basket_id = basket_id;
            }

            public int getNum() {
                return num;
            }

            public double getPrice() {
                return price;
            }

            public int getPriceid() {
                return priceid;
            }

            /**
             * Null when no extras were set for the line; the sample shows two entries.
             */
            public List<Ch999serverEntity> getCh999server() {
                return ch999server;
            }

            public int getProductid() {
                return productid;
            }

            public double getMemberPrice() {
                return memberPrice;
            }

            public String getProductName() {
                return productName;
            }

            public boolean isIsmodifynum() {
                return ismodifynum;
            }

            public String getImgurl() {
                return imgurl;
            }

            public int getBasket_id() {
                return basket_id;
            }

            /**
             * One attached extra with an id, a price and a name.
             */
            public static class Ch999serverEntity implements Serializable{
                private int id;
                /**
                 * A double, so a whole number such as 400 in the sample is held as 400.0.
                 */
                private double price;
                private String name;

                public void setId(int id) {
                    this.id = id;
                }

                public void setPrice(double price) {
                    this.price = price;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getId() {
                    return id;
                }

                public double getPrice() {
                    return price;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
