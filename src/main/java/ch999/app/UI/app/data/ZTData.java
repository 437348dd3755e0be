/*
 * Holder for pickup points, shaped like the store list but with name, address and tel1 fields.
 * Both levels implement Serializable, so a single entry can be serialized on its own. stats has no
 * getter.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 自提点列表：{"stats":1,"result":[{"id":…,"name":…,"address":…,"tel1":…,"hours":…}]}
 */
public class ZTData implements Serializable {
    private int stats;
    private List<ResultEntity> result;

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity implements Serializable {
        private int id;
        private String name;
        private String address;
        private String tel1;
        private String hours;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getTel1() {
            return tel1;
        }

        public String getHours() {
            return hours;
        }
    }
}
