/*
 * Holder for one hot city with its districts. The city's id and pid are strings while each
 * district id is an int, so comparing them with other region models needs a conversion. The city's
 * py and the district iskc and py fields have no getters.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * 热门城市：{"id":市ID,"pid":省ID,"name":…,"py":…,"items":[{"id":区县ID,"name":…,"iskc":bool,"py":…,"ids":…}]}；
 * id、pid 按字符串读。
 */
public class City {
    private String id;
    private String pid;
    private String name;
    private String py;
    private List<ItemsEntity> items;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity {
        private int id;
        private String name;
        private boolean iskc;
        private String py;
        private String ids;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIds() {
            return ids;
        }
    }
}
