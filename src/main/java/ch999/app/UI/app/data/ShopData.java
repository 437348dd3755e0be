/*
 * Holder for a store list. Each ResultEntity is one store with id, area name, area, address, phone
 * and hours. Both levels implement Serializable, so the whole list or a single entry can pass
 * through Java serialization such as an Android Bundle. stats has no getter.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 门店列表：{"stats":1,"result":[{"id":…,"area_name":…,"area":…,"company_address":…,"company_tel1":…,"hours":…}]}
 */
public class ShopData implements Serializable {
    private int stats;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private int id;
        private String area_name;
        private String area;
        private String company_address;
        private String company_tel1;
        private String hours;

        public int getId() {
            return id;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getArea() {
            return area;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getCompany_tel1() {
            return company_tel1;
        }

        public String getHours() {
            return hours;
        }
    }
}
