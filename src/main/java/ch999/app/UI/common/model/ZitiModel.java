/*
 * Reuses the fields of ZTData.ResultEntity and adds only a factory that parses the result array
 * instead of data.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.app.data.ZTData;

import java.util.List;

/**
 * 一个自提点（loadziti）：{"stats":1,"result":[{"id","name","address","tel1","hours"}]}，字段与 ZTData 的自提点相同
 */
public class ZitiModel extends ZTData.ResultEntity {

	/** stats 不为 1 或解析失败返回 null */
	public static List<ZitiModel> GetZiti(String json) {
		return ModelParser.list(json, "result", ZitiModel.class);
	}
}
