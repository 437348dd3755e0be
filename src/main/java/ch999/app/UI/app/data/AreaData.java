/*
 * Mirrors the three-level region JSON as nested static classes: citylist holds provinces, each
 * province's c holds cities, and each city's a holds districts. The short JSON keys are kept as
 * field names. Getters are read-only and return the held lists themselves, not copies.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * 省市区三级：{"citylist":[{"p":省名,"pid":省ID,"c":[{"n":市名,"nid":市ID,"a":[{"s":区县名,"sid":区县ID}]}]}]}
 */
public class AreaData {
    private List<CitylistEntity> citylist;

    public List<CitylistEntity> getCitylist() {
        return citylist;
    }

    public static class CitylistEntity {
        private String p;
        private int pid;
        private List<CEntity> c;

        public String getP() {
            return p;
        }

        public int getPid() {
            return pid;
        }

        public List<CEntity> getC() {
            return c;
        }
    }

    public static class CEntity {
        private String n;
        private int nid;
        private List<AEntity> a;

        public String getN() {
            return n;
        }

        public int getNid() {
            return nid;
        }

        public List<AEntity> getA() {
            return a;
        }
    }

    public static class AEntity {
        private String s;
        private int sid;

        public String getS() {
            return s;
        }

        public int getSid() {
            return sid;
        }
    }
}
