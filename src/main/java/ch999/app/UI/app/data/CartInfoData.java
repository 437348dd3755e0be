/*
 * Holds a cart-lines response: a status integer and a list of DataEntity lines. Each line has
 * quantity, prices, product identity, attached extras and a list of selectable service options.
 * Besides the response values, each line keeps an isChecked flag and each option an isOrder flag.
 * Neither flag appears in the sample data; they start as true and false on newly constructed
 * objects. Getters return the stored references, so changes made through a returned list reach the
 * bean itself.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车信息数据
 */
public class CartInfoData implements Serializable{

    /**
     * Status code, 0 until set.
     */
    private int stats;
    /**
     * num : 1
     * price : 2959.0
     * priceid : 0
     * ch999server : [{"id":1107,"price":400,"name":"赠送真皮保护套"},{"id":722,"price":30,"name":"256G/64G内存卡"}]
     * serverOption : []
     * productid : 43869
     * memberPrice : 2959.0
     * productName : 苹果6S Plus 插卡版 64G
     * ismodifynum : true
     * basket_id : 218240
     */

    private List<DataEntity> data;

    public void setStats(int stats) {
        this.stats = stats;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getStats() {
        return stats;
    }

    /**
     * Returns the held list itself, or null if it was never set.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One cart line; apart from serverOption and isChecked, its fields match the line type nested
     * in CartData, but the two are separate types and not interchangeable.
     */
    public static class DataEntity implements Serializable{
        private int num;
        private double price;
        private int priceid;
        private int productid;
        private double memberPrice;
        private String productName;
        private boolean ismodifynum;
        private String imgurl;
        private int basket_id;
        /**
         * id : 1107
         * price : 400.0
         * name : 赠送真皮保护套
         */

        private List<Ch999serverEntity> ch999server;
        /**
         * id : 32171
         * rank : 1
         * memberprice : 0.0
         * value : 国行正品,一年质保
         */

        private List<ServerOptionEntity> serverOption;
        /**
         * Defaults to true, so a line counts as selected until setIsChecked(false) is called.
         */
        private boolean isChecked = true;

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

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

        public void setServerOption(List<ServerOptionEntity> serverOption) {
            this.serverOption = serverOption;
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

        public List<Ch999serverEntity> getCh999server() {
            return ch999server;
        }

        public int getProductid() {
            return productid;
        }

        public List<ServerOptionEntity> getServerOption() {
            return serverOption;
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

        public static class Ch999serverEntity implements Serializable{
            private int id;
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

        /**
         * One selectable option for a line; id, rank, memberprice and value come from the sample
         * shape, while isOrder is changed only through its setter.
         */
        public static class ServerOptionEntity implements Serializable{
            private int id;
            private int rank;
            /**
             * A double; the sample shows 0.0.
             */
            private double memberprice;
            private String value;
            /**
             * Starts false, so no option is marked until setIsOrder(true) is called.
             */
            private boolean isOrder=false;

            public boolean isOrder() {
                return isOrder;
            }

            public void setIsOrder(boolean isOrder) {
                this.isOrder = isOrder;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setMemberprice(double memberprice) {
                this.memberprice = memberprice;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getId() {
                return id;
            }

            public int getRank() {
                return rank;
            }

            public double getMemberprice() {
                return memberprice;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
