/*
 * Models areas as a two-level tree of group nodes whose items hold district leaves. Two parsers
 * build the same shape from different inputs. GetAreaList uses fastjson and reads data[].items[].
 * GetHotAreaList uses the project JSON wrapper and reads result[] after checking stats. Both give
 * each group id 0, iskc true and empty ids, and copy the group's id as zid and its pid into the
 * group and every leaf under it. Leaves get their own id, name, iskc, py and ids, plus a null
 * items list.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 地区信息
 */
public class ShopAreaModel {

    private int id;
    private String name;
    private boolean iskc;
    private String py;
    private String ids;
    private int pid;
    private int zid;

    /**
     * Null for leaf districts. For group nodes it holds the districts built in the same pass.
     */
    private List<ShopAreaModel> items;

    public ShopAreaModel(int id, String name, boolean iskc, String py, String ids,int pid,int zid, List<ShopAreaModel> items) {
        this.id = id;
        this.name = name;
        this.iskc = iskc;
        this.py = py;
        this.ids = ids;
        this.pid = pid;
        this.zid = zid;
        this.items = items;
    }

    /**
     * Flattens the outer data array: the groups under every data entry go into one list, and the
     * outer level is not kept. Exceptions from parsing or from reading data are not caught here
     * and reach the caller, because only the per-entry loop is wrapped.
     */
    public static List<ShopAreaModel> GetAreaList(String json){
            List<ShopAreaModel> lstArea =new ArrayList<>();

        LogUtil.Debug("json===" + json);
        // No stats field is checked on this object, unlike in GetHotAreaList.
        JSONObject jsonObject = JSON.parseObject(json);

        JSONArray jsonArray = jsonObject.getJSONArray ( "data" );

        for(int k = 0; k < jsonArray.size(); k++) {
            JSONObject json_one = jsonArray.getJSONObject(k);

            JSONArray jsonarray_one = json_one.getJSONArray ( "items" );
            // The try sits inside the outer loop, so a bad group stops only the rest of its own
            // data entry. Groups already added stay in the list, and the next data entry is still
            // read. A missing items array also lands here, because fastjson returns null for it
            // and size() then throws.
            try {
                for (int i = 0; i < jsonarray_one.size(); i++) {
                   // getInteger returns an Integer that is unboxed here, so a missing id or pid
                   // throws and abandons the rest of this data entry.
                   int zid =  jsonarray_one.getJSONObject ( i ).getInteger ( "id" );
                   int pid =jsonarray_one.getJSONObject ( i ).getInteger ( "pid" );

                    List<ShopAreaModel> lstItems=new ArrayList<>();
                    JSONArray jsonArrDistricts=jsonarray_one.getJSONObject(i).getJSONArray("items");
                    for(int j=0;j<jsonArrDistricts.size();j++){
                        JSONObject jsonObjDistrict=jsonArrDistricts.getJSONObject(j);
                        lstItems.add(
                                new ShopAreaModel(
                                        jsonObjDistrict.getInteger("id").intValue(),
                                        jsonObjDistrict.getString("name"),
                                        jsonObjDistrict.getBoolean("iskc").booleanValue(),
                                        jsonObjDistrict.getString("py"),
                                        jsonObjDistrict.getString("ids"),
                                        pid,
                                        zid,
                                        null)
                        );
                    }
                    // The group node is added only after all its districts have parsed, so one
                    // failing district drops the whole group.
                    lstArea.add(
                            new ShopAreaModel(0,
                                    jsonarray_one.getJSONObject(i).getString("name"),
                                    true,
                                    jsonarray_one.getJSONObject(i).getString("py"),
                                    "",
                                    pid,
                                    zid,
                                    lstItems)
                    );
                }
            } catch (Exception e) {
                LogUtil.Debug("e====" + e.getLocalizedMessage());
            }
        }
        return lstArea;
    }

    /**
     * Reads groups directly from result, with no outer level. It returns null when stats is not 1
     * or a JSONException is thrown, so a failure discards groups already parsed, unlike
     * GetAreaList.
     */
    public static List<ShopAreaModel> GetHotAreaList(String json){
        try{
            JSONObjectProcess jsonObjArea=new JSONObjectProcess(json);
            if(jsonObjArea.getInt("stats")==1){
                List<ShopAreaModel> list=new ArrayList<>();
                JSONArrayProcess jsonArrArea=jsonObjArea.getJSONArray("result");
                for(int i=0;i<jsonArrArea.length();i++){
                    // zid and pid come from the group and are stamped on each district, so a leaf
                    // carries its group's ids without a reference to its parent node.
                    int pid=jsonArrArea.getJSONObject(i).getInt("pid");
                    int zid=jsonArrArea.getJSONObject(i).getInt("id");
                   List<ShopAreaModel> lstItems=new ArrayList<>();
                    JSONArrayProcess jsonArrDistricts=jsonArrArea.getJSONObject(i).getJSONArray("items");
                    for(int j=0;j<jsonArrDistricts.length();j++){
                        JSONObjectProcess jsonObjDistrict=jsonArrDistricts.getJSONObject(j);
                        lstItems.add(
                                new ShopAreaModel(
                                        jsonObjDistrict.getInt("id"),
                                        jsonObjDistrict.getString("name"),
                                        jsonObjDistrict.getBoolean("iskc"),
                                        jsonObjDistrict.getString("py"),
                                        jsonObjDistrict.getString("ids"),
                                        pid,
                                        zid,
                                        null)
                        );
                    }
                    list.add(
                            new ShopAreaModel(0,
                                    jsonArrArea.getJSONObject(i).getString("name"),
                                    true,
                                    jsonArrArea.getJSONObject(i).getString("py"),
                                    "",
                                    pid,
                                    zid,
                                    lstItems)
                    );
                }
                return list;
            }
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIskc() {
        return iskc;
    }

    public void setIskc(boolean iskc) {
        this.iskc = iskc;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getZid() {
        return zid;
    }

    public void setZid(int zid) {
        this.zid = zid;
    }

    public List<ShopAreaModel> getItems() {
        return items;
    }

    public void setItems(List<ShopAreaModel> items) {
        this.items = items;
    }
}
