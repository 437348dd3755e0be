/*
 * Nests cities (ItemsEntity) and districts (ItemssEntity) under one province. Shop availability is
 * a boolean at province level but a String at city level, so the city value has to be compared as
 * text.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * 全部地区的一个省：{"id":省ID,"name":…,"isshop":bool,"items":[{"id":市ID,"name":…,"isshop":"True"|"False",
 * "items":[{"id":区县ID,"name":…,"iskc":bool,"ids":…}]}]}
 */
public class Citys {
    private int id;
    private String name;
    private boolean isshop;
    private List<ItemsEntity> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsshop() {
        return isshop;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {
        private int id;
        private String name;
        /**
         * Kept as raw text rather than a boolean, unlike the province-level isshop.
         */
        private String isshop;
        /** 区县列表（JSON 键 items） */
        private List<ItemssEntity> items;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIsshop() {
            return isshop;
        }

        /**
         * Named getItemss, but it returns the items field.
         */
        public List<ItemssEntity> getItemss() {
            return items;
        }
    }

    public static class ItemssEntity {
        private int id;
        private String name;
        private boolean iskc;
        private String ids;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean getIskc() {
            return iskc;
        }

        public String getIds() {
            return ids;
        }
    }
}
