/*
 * Checks the app's request and cache layers against the shop server replacement. One test logs in
 * through the UI, asks for user info through DataAskManage and checks the parsed model. It then
 * spoils the sign cookie and expects stats 2 with no model. The other test writes one cache key
 * twice through a JsonCacheDBManager and reads it back through a second one.
 */
package ch999.app.UI.app.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ch999.app.UI.AppTestRunner;
import ch999.app.UI.Screens;
import ch999.app.UI.Until;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.ask.AskUrl;
import ch999.app.UI.common.model.AskDataTypeEnum;
import ch999.app.UI.common.model.DB.JsonCacheMode;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.UserInfoModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DataAskManageTest {

	/** UserCenter's request: DataAskObjThread → DataProcess hands back the parsed model, or the failure. */
	private Object[] askUserInfo() {
		Map<String, String> par = new HashMap<String, String>();
		par.put("act", "userload");
		par.putAll(CommonFun.GetLoginData(Screens.ctx()));
		// The slots hold what, the raw JSON and the parsed object; got[0] stays null until the
		// callback runs, and that is what Until waits on.
		final Object[] got = new Object[3];
		new DataAskManage(Screens.ctx()).requestDataObjFromGet(AskUrl.Getusercenterregist(), par, Screens.ctx(),
				AskDataTypeEnum.userinfo, new DataAskManage.DataAskObjCallback() {
					@Override
					public void CallbackFunction(int what, String resultJson, Object obj) {
						got[0] = what;
						got[1] = resultJson;
						got[2] = obj;
					}
				});
		Until.done(() -> got[0] != null);
		return got;
	}

	@Test
	public void userInfoIsParsedOrRefusedWhenLoggedOut() {
		Screens.login(Screens.tabHost(), "zhangsan", "abc123");
		Object[] got = askUserInfo();
		// When logged in, the answer arrives as what 1 with a UserInfoModel holding zhangsan's
		// level and mobile.
		assertEquals(1, got[0]);
		assertEquals("金牌会员", ((UserInfoModel) got[2]).getUserlevel());
		assertEquals("13800000001", ((UserInfoModel) got[2]).getUsermobile());

		// Overwrites the cookie with a stale signTicket, so the same request now comes back with
		// stats 2 and no parsed object.
		CommonFun.setCookie(Screens.ctx(), CommonFun.getCookieUrl(), "signTicket=stale");
		got = askUserInfo();
		assertEquals(2, IsSuccess.getIsSuccess((String) got[1]).getStats());
		assertNull(got[2]);
	}

	/** The cache the category and city screens fall back on keeps and updates an entry across managers. */
	@Test
	public void jsonCacheKeepsAndUpdatesAcrossManagers() {
		JsonCacheDBManager one = new JsonCacheDBManager(Screens.ctx());
		one.Update(new JsonCacheMode("shopArealist", "[1]", CommonFun.getUNIX(), CommonFun.getMillis(7, 0, 0, 0)));
		// A second Update on the same key; the read below shows it replaced [1] rather than adding
		// a row.
		one.Update(new JsonCacheMode("shopArealist", "[2]", CommonFun.getUNIX(), CommonFun.getMillis(7, 0, 0, 0)));
		one.closeDB();
		JsonCacheDBManager two = new JsonCacheDBManager(Screens.ctx());
		assertEquals("[2]", two.GetJson(new JsonCacheMode("shopArealist", null)).getJson());
		// A key never stored reads back as a model whose JSON is null, not as a null result.
		assertNull(two.GetJson(new JsonCacheMode("topArea", null)).getJson());
		two.closeDB();
	}
}
