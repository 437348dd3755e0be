/*
 * Holder for a province's cities; each result entry has a string id and a list of districts with
 * int ids. The stats field has no getter, so it cannot be read through this class.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * 一个省下的市和区县：{"stats":1,"result":[{"id":市ID(字符串),"name":…,"items":[{"id":区县ID,"name":…}]}]}
 */
public class CityData {
    private int stats;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {
        private String id;
        private String name;
        private List<ItemsEntity> items;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }
    }

    public static class ItemsEntity {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
