/*
 * Parses the province, city and county reply into a flat province list plus two lookup maps keyed
 * by the parent id as text. A picker can then go from a province id to its cities and from a city
 * id to its counties. All parsing happens in the constructor. The static factory drops results
 * with no provinces, and the getters hand out the live collections.
 */
package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市县三级列表（arealistjson 的回复）：
 * {"citylist":[{"p":省名,"pid":省id,"c":[{"n":市名,"nid":市id,"a":[{"s":县名,"sid":县id}]}]}]}
 * 市按省 id、县按市 id（都转成字符串）存放；没有县的市不放入 mapRegion。
 */
public class AreaListModel {
	/** 列表中第一个省的 id */
	public int currentProId;
	/**
	 * Provinces in reply order; index 0 supplies currentProId.
	 */
	private List<AreaModel> listPro = new ArrayList<AreaModel>();
	/**
	 * City lists keyed by province id as text, e.g. pid 5 is stored under "5"; each parsed
	 * province gets an entry, possibly an empty list.
	 */
	private Map<String, List<AreaModel>> mapCity = new HashMap<String, List<AreaModel>>();
	/**
	 * County lists keyed by city id as text; a city whose "a" array is missing or empty gets no
	 * key, so a lookup for it returns null.
	 */
	private Map<String, List<AreaModel>> mapRegion = new HashMap<String, List<AreaModel>>();

	/** 解析失败时三个集合都是空的 */
	public AreaListModel(String json) {
		try {
			JSONArray pros = JSON.parseObject(json).getJSONArray("citylist");
			for (int i = 0; i < pros.size(); i++) {
				JSONObject pro = pros.getJSONObject(i);
				listPro.add(new AreaModel(pro.getIntValue("pid"), pro.getString("p")));
				List<AreaModel> citys = new ArrayList<AreaModel>();
				JSONArray arrCity = pro.getJSONArray("c");
				// The null check in the loop condition lets a province without "c" still get an
				// empty city list.
				for (int j = 0; arrCity != null && j < arrCity.size(); j++) {
					JSONObject city = arrCity.getJSONObject(j);
					citys.add(new AreaModel(city.getIntValue("nid"), city.getString("n")));
					JSONArray arrRegion = city.getJSONArray("a");
					if (arrRegion != null && arrRegion.size() > 0) {
						List<AreaModel> regions = new ArrayList<AreaModel>();
						for (int k = 0; k < arrRegion.size(); k++) {
							regions.add(new AreaModel(arrRegion.getJSONObject(k).getIntValue("sid"),
									arrRegion.getJSONObject(k).getString("s")));
						}
						// The key is built the same way as in mapCity, from the int id turned into
						// text, so callers must look up with String.valueOf of the id.
						mapRegion.put("" + city.getIntValue("nid"), regions);
					}
				}
				// This is stored only after the cities are collected, so a failure inside this
				// province leaves it in listPro without a mapCity entry.
				mapCity.put("" + pro.getIntValue("pid"), citys);
			}
		} catch (RuntimeException e) {
			// Any runtime failure, including a null or non-JSON reply, stops parsing; items
			// already added stay in place.
			e.printStackTrace();
		}
		// currentProId stays 0 when no province was parsed.
		if (listPro.size() > 0)
			currentProId = listPro.get(0).getId();
	}

	/** 没有省份（回复不对）时返回 null */
	public static AreaListModel GetAreaListModel(String json) {
		AreaListModel model = new AreaListModel(json);
		// An empty listPro is the only test for a bad reply; cities and counties may still be
		// empty.
		return model.listPro.size() > 0 ? model : null;
	}

	public List<AreaModel> getListPro() {
		return listPro;
	}

	public Map<String, List<AreaModel>> getMapCity() {
		return mapCity;
	}

	public Map<String, List<AreaModel>> getMapRegion() {
		return mapRegion;
	}
}
