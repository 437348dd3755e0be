package ch999.app.UI.common.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 本包模型共用的解析：回复的 "stats" 为 1 时，用 Gson 把指定节点转成模型（字段名即 JSON 键名）。
 * stats 不为 1、不是 JSON 或格式不符时返回 null。
 */
final class ModelParser {
	static final Gson GSON = new Gson();

	private ModelParser() {
	}

	static <T> T get(String json, String key, Type type) {
		try {
			JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
			if (obj.get("stats").getAsInt() == 1) {
				return GSON.fromJson(obj.get(key), type);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** "data" 节点转成一个模型 */
	static <T> T data(String json, Class<T> cls) {
		return get(json, "data", cls);
	}

	/** key 节点（数组）转成模型列表 */
	static <T> List<T> list(String json, String key, Class<T> cls) {
		return get(json, key, TypeToken.getParameterized(List.class, cls).getType());
	}

	/** 一段 JSON 文本（对象或数组）直接转成 type，不看 stats */
	static <T> T from(String json, Type type) {
		try {
			return GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
