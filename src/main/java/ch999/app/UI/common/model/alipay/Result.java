/*
 * Parses the Alipay client's result string with a regex into a status code and a memo, then maps
 * the known codes to Chinese labels.
 */
package ch999.app.UI.common.model.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝客户端的支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {
	private String resultStatus;
	private String memo;

	public Result(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		memo = value(rawResult, "memo");
	}

	/** key={value} 中花括号里的内容，没有时为 "" */
	private static String value(String rawResult, String key) {
		// The lazy group ends at the first closing brace, so memo={ok} captures ok. A null input
		// is matched as an empty string and yields "".
		Matcher m = Pattern.compile(key + "=\\{(.*?)\\}").matcher(rawResult == null ? "" : rawResult);
		return m.find() ? m.group(1) : "";
	}

	/** 结果码，9000 为支付成功 */
	public String getResultStatusCode() {
		return resultStatus;
	}

	/** 结果码对应的文字；未知的码用 memo */
	public String getResultStatusName() {
		switch (resultStatus) {
			case "9000":
				return "支付成功";
			case "8000":
				return "正在处理中";
			case "4000":
				return "订单支付失败";
			case "6001":
				return "用户中途取消";
			case "6002":
				return "网络连接出错";
			default:
				// Unknown codes fall back to the memo, or to a generic failure text when the memo
				// is empty. This includes "" when resultStatus was missing.
				return memo.equals("") ? "支付失败" : memo;
		}
	}
}
