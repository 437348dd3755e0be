/*
 * Read-only holder for one store image: the picture address plus the store's area name and street
 * address.
 */
package ch999.app.UI.app.data;

/**
 * 门店图片：{"mainpic":图片地址,"areaName":…,"shopAddress":…}
 */
public class StoreImageData {
    private String mainpic;
    private String areaName;
    private String shopAddress;

    public String getMainpic() {
        return mainpic;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getShopAddress() {
        return shopAddress;
    }
}
