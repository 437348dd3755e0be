/*
 * Parses a JSON array of store records into StoreModel objects holding two phone numbers, an
 * address, a QQ value, area fields, opening hours, a link, a distance and a position string.
 * getStoreModel takes a bare array with no stats wrapper. It maps each element's keys one to one
 * onto the eleven-argument constructor; the rest of the class is getters and setters.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StoreModel {
    private int id;
    /**
     * The two phone fields are kept separately, and neither is checked for emptiness here.
     */
    private String company_tel1;
    private String company_tel2;
    private String company_address;
    private String company_qq;
    private String area_name;
    private String area;
    private String hours;
    private String url;
    /**
     * Filled by getDouble from the distance key; this class does no conversion or rounding of it.
     */
    private double distance;
    /**
     * Kept as the raw position string; nothing here splits or parses it.
     */
    private String position;

    /**
     * Parameter order matters because getStoreModel passes values by position: area_name comes
     * before area, and url before distance.
     */
    public StoreModel(int id, String company_tel1, String company_tel2, String company_address, String company_qq, String area_name, String area, String hours, String url, double distance, String position) {
        this.id = id;
        this.company_tel1 = company_tel1;
        this.company_tel2 = company_tel2;
        this.company_address = company_address;
        this.company_qq = company_qq;
        this.area_name = area_name;
        this.area = area;
        this.hours = hours;
        this.url = url;
        this.distance = distance;
        this.position = position;
    }

    /**
     * Returns an empty list for an empty array and null on a JSONException, so callers must tell
     * those two cases apart. One bad record loses the whole list, because the list is returned
     * only after the loop completes.
     */
    public static List<StoreModel> getStoreModel(String jsonData){
        try{
            JSONArrayProcess jsonArrayStore=new JSONArrayProcess(jsonData);
            List<StoreModel> list=new ArrayList<>();
            for(int i=0;i<jsonArrayStore.length();i++){
                JSONObjectProcess jsonObjStore=jsonArrayStore.getJSONObject(i);
                // area is the only field read through getStringOrNull. Every other key is read
                // with getInt, getString or getDouble and has no fallback.
                list.add(
                        new StoreModel(
                                jsonObjStore.getInt("id"),
                                jsonObjStore.getString("company_tel1"),
                                jsonObjStore.getString("company_tel2"),
                                jsonObjStore.getString("company_address"),
                                jsonObjStore.getString("company_qq"),
                                jsonObjStore.getString("area_name"),
                                jsonObjStore.getStringOrNull("area"),
                                jsonObjStore.getString("hours"),
                                jsonObjStore.getString("url"),
                                jsonObjStore.getDouble("distance"),
                                jsonObjStore.getString("position")
                        )
                );
            }
            return list;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCompany_tel1() {
        return company_tel1;
    }

    public void setCompany_tel1(String company_tel1) {
        this.company_tel1 = company_tel1;
    }

    public String getCompany_tel2() {
        return company_tel2;
    }

    public void setCompany_tel2(String company_tel2) {
        this.company_tel2 = company_tel2;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_qq() {
        return company_qq;
    }

    public void setCompany_qq(String company_qq) {
        this.company_qq = company_qq;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
