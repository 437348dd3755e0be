/*
 * Gathers many of the app's server calls into static methods that each build a RequestParams set,
 * send it as a GET through a MyHttp client, and report back through a DataResponse callback. The
 * constructor must run first. It stores the Ch999Application that holds the shared client, and it
 * seeds the WebView cookie jar with an app flag and the county id, copying the resulting cookie
 * string onto MyHttpClient's default header. Almost every request also sets a cityid cookie read
 * from PreferencesProcess at call time, so a county change applies to the next call without
 * rebuilding anything. Most handlers pass the raw response through unchanged. Others parse the
 * JSON, test a stats field against 1, build model objects with Gson or fastjson, and store the raw
 * text in ACache under keys that later reads, such as the home-page fallback, depend on.
 * getMapAppInfo makes no network call and answers synchronously from the package manager.
 */
package ch999.app.UI.app.request;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import ch999.app.UI.app.data.AppData;
import ch999.app.UI.app.data.AreaData;
import ch999.app.UI.app.data.CartData;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.City;
import ch999.app.UI.app.data.Citys;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.StoreImageData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.utils.PositionUtil;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.CookieIsLogin;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.StoreModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.loopj.android.http.PersistentCookieStore;
import library.HttpCore.DataResponse;
import com.scorpio.frame.request.MyHttpClient;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.LogUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import library.HttpCore.MyHttp;
import library.HttpCore.RequestParams;
import library.HttpCore.TextHandler;

import org.apache.http.Header;

/**
 * All fields are static and the constructor assigns them, so building a second instance replaces
 * the client, cookie store and application reference for every caller at once.
 */
public class DataControl {

	/**
	 * Set by the constructor from the context's application object. The request methods read
	 * app.clent from it, so calling one before any DataControl has been constructed throws a
	 * NullPointerException.
	 */
	public static Ch999Application app;

	// 存放cookie信息
	public static PersistentCookieStore cookieStore;
	private static OkHttpClient client;
	/**
	 * A snapshot of the cookie string taken in getCookie. Nothing in this class refreshes it when
	 * later calls change cookies.
	 */
	public static String cookieContent;
	public static CookieManager cookieManager;
	private static String result;
	/**
	 * Endpoints shared by many methods below. They are non-final statics, so reassigning one
	 * redirects every later call that names it.
	 */
	public static String USER_CENTER = "http://m.shop.example/app/UserCenter.aspx";
	public static String FIX_SERVICE = "http://m.shop.example/app/SaleSearch.aspx";
	public static String SALE_EXP = "http://m.shop.example/app/ProductComOrExp.aspx";
	public static String CAR_MANAGER = "http://m.shop.example/app/CartInfo.aspx";

	/**
	 * getCookie needs only the passed context, so it does not depend on app, which is assigned
	 * last. Requests should not start until this constructor has returned.
	 */
	public DataControl(Context context) {
		client = new OkHttpClient();
		getCookie(context);
		app = (Ch999Application) context.getApplicationContext();
	}

	/**
	 * Seeds the WebView cookie jar and copies its contents into the default header of
	 * MyHttpClient.client. Any exception in these steps is swallowed, which leaves cookieManager
	 * and cookieContent as they were, null on a first run.
	 */
	private static void getCookie(Context context) {
		// Created outside the try block, so the persistent store exists even when the cookie steps
		// below fail.
		cookieStore = new PersistentCookieStore(context);
		try {
			// CookieSyncManager.getInstance throws unless createInstance has already run, so this
			// call must stay first in the block.
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().resetSync();
			// Both cookies are written before the cookie string is read, so the header built from
			// that string reflects this step. With a stored county id of 53, the second cookie is
			// cityid=53.
			CommonFun.setCookie(context, CommonFun.getCookieUrl(), "isApp=1");
			CommonFun.setCookie(context, CommonFun.getCookieUrl(), "cityid="
					+ PreferencesProcess.preGetCountyid(context));
			cookieManager = CookieManager.getInstance();
			// Reads the whole cookie string for the shop domain as one text of name=value pairs
			// joined by semicolons. CookieManager returns null when it holds no cookie for that
			// domain.
			cookieContent = cookieManager.getCookie(".shop.example");
			MyHttpClient.client.addHeader("Cookie", cookieContent);
		} catch (Exception ex) {
		}
	}

	public static int SAVE_TIME = 0;

	/**
	 * Returns the Cache-Control max-age in seconds, or 0. For "max-age=600" the split gives "600",
	 * so the result is 600; "public, max-age=60" yields 60. A value such as "max-age=60, private"
	 * fails in parseInt, and "no-cache" has no second part. Either exception ends the scan and
	 * returns whatever value was already found.
	 */
	private static int getSaveTime(Header[] headers) {
		int time_s = 0;
		try {
			for (int i = 0; i < headers.length; i++) {
				Header header = headers[i];
				// The name comparison is case-sensitive, so a header spelled cache-control is not
				// matched. When several headers match, the last one that parses wins.
				if (header.getName().equals("Cache-Control")) {
					String max_age = header.getValue().split("=")[1];
					time_s = Integer.parseInt(max_age);
				}
			}
		} catch (Exception e) {
		}
		LogUtil.Debug("SAVE  TIME ==" + time_s);
		return time_s;
	}

	/**
	 * 首页数据请求
	 * 
	 */
	public static void getHome(final Context context, final DataResponse dr) {
		// Loads the home page for the stored county. A success is handed to dr and then cached
		// under "home" plus the county id. A failure falls back to that cached text, so an offline
		// start shows the last page fetched for the same county.
		RequestParams params = new RequestParams();
		// The county id goes both into the cityid cookie, as in most methods here, and into the
		// cityid query value.
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetHome");
		params.put("cityid", PreferencesProcess.preGetCountyid(context) + "");
		// Shared client held by the application object. Each request below fetches it the same
		// way, so app must be set before any of them runs.
		MyHttp clent = app.clent;
		// The URL is empty, which leaves the target to how MyHttp treats an empty URL. Many
		// methods below use the same convention.
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				// 请求失败时显示缓存的首页
				String cache = ACache.get(context).getAsString("home" + PreferencesProcess.preGetCountyid(context));
				if (!ToolsUtil.isEmpty(cache))
					dr.onSucc(cache);
				else
					dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object content) {
				LogUtil.Debug(content.toString());
				// dr receives the response before the cache write. If the caller's handler throws,
				// the cache update is skipped.
				dr.onSucc(content);
				ACache.get(context).put(
						"home" + PreferencesProcess.preGetCountyid(context),
						content.toString());
			}

		});

	}

	/**
	 * 获取需要更新版本号
	 * 
	 */
	public static void requestVersion(final Context context,
			final DataResponse dr) {
		// Asks for the version data. On failure dr gets an empty message. On success it gets the
		// response converted to a String, not the raw object.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetHome");
		params.put("act", "GetVersion");
		// A millisecond timestamp, so each call's query string differs from the one before.
		params.put("t", new Date().getTime() + "");
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("");
			}

			@Override
			public void onSuccess(int stutas, Object content) {
				dr.onSucc(content.toString());
			}

		});
	}

	/**
	 * 商品分类的请求类
	 * 
	 */
	public static void requestProductCategory(final Context context,
			final DataResponse dr) {
		// Fetches the category list from a fixed category endpoint. The raw text is stored under
		// "ProductCategory" before it is handed on, but failures are not served from that cache
		// here.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "ListCategory");
		MyHttp clent = app.clent;
		clent.get(context, "http://www.shop.example/AndroidAPI/Category.ashx",
				params, new TextHandler() {

					@Override
					public void onFailure(Throwable error) {
						dr.onFail("请求失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object s) {
						ACache mCache = ACache.get(context);
						// The cache key has no county part, so one copy is kept for all counties
						// and each success replaces it.
						mCache.put("ProductCategory", s.toString());
						dr.onSucc(s);
					}

				});

	}

	/***
	 * 请求全部的商店
	 * 
	 * @param cityid
	 *            城市id
	 * @param dr
	 */

	public static void requestAllStore(final Context context,
			final String cityid, final DataResponse dr) {
		// Lists the stores of a city and converts the JSON array into StoreModel objects. The raw
		// text is cached under "ShopQuery" plus cityid before parsing, so even a body that fails
		// to parse is stored. Any parse or field error becomes the fixed no-stores-in-this-city
		// failure.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "ShopQuery");
		// The query uses the caller's cityid while the cookie carries the stored county id, so the
		// two values can differ.
		params.put("cityid", cityid);
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				List<StoreModel> dataList = null;
				LogUtil.Debug("this this requestAllStore===" + s.toString());
				ACache aCache = ACache.get(context);
				aCache.put("ShopQuery" + cityid, s.toString());

				JSONArray array;
				try {

					// parseArray expects a top-level JSON array. An object or any other body
					// throws and reaches the catch below.
					array = com.alibaba.fastjson.JSON.parseArray(s.toString());

					dataList = new ArrayList<StoreModel>();
					for (int i = 0; i < array.size(); i++) {
						JSONObject img = array.getJSONObject(i);
						// Each element's fields are read by name in the constructor's order. The
						// distance comes from the server, not from a calculation here.
						StoreModel model = new StoreModel(img.getInteger("id"),
								img.getString("company_tel1"),
								img.getString("company_tel2"),
								img.getString("company_address"),
								img.getString("company_qq"),
								img.getString("area_name"),
								img.getString("area"), img.getString("hours"),
								img.getString("url"),
								img.getDouble("distance"),
								img.getString("position"));
						dataList.add(model);
					}

					// dr gets a List<StoreModel> here, unlike most methods, which pass the raw
					// response.
					dr.onSucc(dataList);

				} catch (Exception e) {

					dr.onFail("对不起，您选择的城市范围内暂无示例门店");

				}

			}

		});
	}

	/**
	 * 获取用户附近的商店
	 * 
	 * @param Longitude
	 *            经度
	 * @param Latitude
	 *            纬度
	 * 
	 */
	public static void requestNearbyStore(final Context context,
			double Longitude, double Latitude, final DataResponse dr) {
		// Finds stores within a fixed radius of the given point. The server's reply is passed
		// through unparsed.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "loadlist");
		// The radius is sent as the text 30. This code does not fix its unit.
		params.put("distance", "30");
		// bd09_To_Gps84 is called with latitude first, the reverse of this method's (longitude,
		// latitude) parameter order. The converted position's toString becomes the latlon value.
		params.put("latlon", PositionUtil.bd09_To_Gps84(Latitude, Longitude)
				.toString());
		LogUtil.Debug("params===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				dr.onSucc(s);
			}

		});
	}

	/**
	 * 请求筛选条件
	 * 
	 * @param result
	 * @param dr
	 */

	public static void requestFilterInfo(final Context context, String result,
			final DataResponse dr) {
		// Fetches the filter options for the category id passed as result. That parameter shadows
		// the private static field of the same name.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "get-serach-param");
		params.put("cid", result);

		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/***
	 * 请求商品列表
	 * 
	 * @param collString
	 * @param dr
	 */
	public static void requestProductList(final Context context,
			String collString, final DataResponse dr) {

		// Sends the caller's coll string unchanged, with the stored county id as both the cookie
		// and the cityid query value.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "get-product-list");
		params.put("coll", collString);
		params.put("cityid", PreferencesProcess.preGetCountyid(context) + "");

		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/***
	 * 请求商品参数
	 * 
	 * @param dr
	 */
	public static void requestProductArgument(final Context context,
			String ppid, String cityid, final DataResponse dr) {

		// Fetches the parameters of one product, given by ppid, for the caller's cityid. The
		// response reaches dr as received.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "get-product-parameter");
		params.put("ppid", ppid);
		params.put("cityid", cityid);

		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 请求商品详情里面的 适用机型 和 适用商品
	 * 
	 */
	public static void requestProductFittingInfo(final Context context,
			String ppid, final DataResponse dr) {
		// Fetches the items linked to one product by ppid. The response goes to dr unparsed.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "get-Fitting");
		params.put("ppid", ppid);
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 请求体验列表
	 * 
	 * @param proid
	 *            手机的id
	 * @param pjtype
	 *            筛选的条件
	 * @param page
	 *            页码
	 */

	public static void requestExperienceList(final Context context,
			String proid, String pjtype, int page, final DataResponse dr) {
		// Pages through the experience list for a product id with the pjtype filter. page is sent
		// as the string p, so page 2 becomes p=2.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getAssess");
		params.put("proid", proid);
		params.put("pjtype", pjtype);
		// isfirst is sent as 1 for every page, not only the first.
		params.put("isfirst", "1");
		params.put("p", page + "");

		LogUtil.Debug("params ===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context,
				"http://www.shop.example/androidapi/ProductComOrExp.ashx", params,
				new TextHandler() {

					@Override
					public void onFailure(Throwable error) {
						dr.onFail("请求失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object response) {
						dr.onSucc(response);
					}

				});
	}

	/**
	 * 请求用户已经发表的体验列表
	 * 
	 * @param context
	 * @param userid
	 * @param dr
	 */
	public static void requestExperienceReviewList(final Context context,
			String userid, String signTicket, String ppid,
			final DataResponse dr) {
		// Here the caller supplies userid and signTicket. addReviewTag and several later methods
		// read them from the login cookie themselves.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getReviewProduct");
		params.put("userid", userid);
		params.put("signTicket", signTicket);
		params.put("ppid", ppid);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 添加标签
	 * 
	 * @param context
	 * @param cid
	 * @param tag
	 * @param dr
	 */
	public static void addReviewTag(final Context context, String cid,
			String tag, final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "addReviewTag");
		// Credentials come from CommonFun.CheckIsLogin at call time, not from stored preferences.
		// addCollect, getMyPrize and the address methods do the same.
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());

		params.put("cid", cid);
		params.put("tag", tag);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 发表、编辑体验
	 * 
	 * @param context
	 * @param dr
	 */
	public static void addReview(final Context context,
			Map<String, String> parMap, final DataResponse dr) {
		// The whole query, act included, comes from the caller's map. This method only adds the
		// cityid cookie, so the map decides whether a review is created or edited.
		RequestParams params = new RequestParams(parMap);
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/***
	 * 获取评论列表
	 * 
	 * @param context
	 * @param proid
	 * @param ppid
	 * @param page
	 * @param dr
	 */
	public static void getCommentList(final Context context, String proid,
			String ppid, int page, final DataResponse dr) {
		// Uses the same endpoint as requestExperienceList, told apart by act. Both proid and ppid
		// are sent, with the page number as p.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getcomment");
		params.put("proid", proid);
		params.put("ppid", ppid);
		params.put("p", page + "");
		MyHttp clent = app.clent;
		clent.get(context,
				"http://www.shop.example/androidapi/ProductComOrExp.ashx", params,
				new TextHandler() {

					@Override
					public void onFailure(Throwable error) {
						dr.onFail("请求失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object response) {
						dr.onSucc(response);
					}

				});
	}

	/**
	 * 登陆
	 * 
	 */
	public static void Login(final Context context, String name, String pwd,
			final DataResponse dr) {
		// Sends the name and password as query values on a GET and hands back the raw reply.
		// Reading the login result is left to the caller.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "checkuserpwd");
		params.put("ursername", name);
		params.put("pwd", pwd);

		LogUtil.Debug("this this this登陆===" + name);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 获取验证码
	 * 
	 */
	public static void getValidataCode(final Context context,
			final DataResponse dr) {
		// Starts password recovery. The image code request carries the device UUID from
		// preferences, and every later recovery step sends the same stored value, so they share
		// one UUID as long as it is unchanged.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "findpwdImgCode");
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 提交验证码进行判断
	 * 
	 */
	public static void PostValidataCode(final Context context, String name,
			String code, final DataResponse dr) {
		// Sends the typed code under identifycode, together with the user name and the same stored
		// UUID.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "CheckFindPwdCode");
		params.put("username", name);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("identifycode", code);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 提交验证码
	 * 
	 */
	public static void PostSubValidataCode(final Context context, String name,
			String code, final DataResponse dr) {
		// Takes the same inputs as PostValidataCode, but sends them with act findpwdMobileAndEmail
		// and puts the code under the key code instead of identifycode.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "findpwdMobileAndEmail");
		params.put("username", name);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("code", code);

		LogUtil.Debug("PostSubValidataCode==" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 找回密码使用邮箱的方式
	 * 
	 * @param userPhone
	 */
	public static void FindPwdByEmail(final Context context, String username,
			String userPhone, final DataResponse dr) {
		// Sends the user name, the stored UUID and the given number under usermobile. The raw
		// reply reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "FindPasswordFromPhone");
		params.put("username", username);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("usermobile", userPhone);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 找回密码使用手机的方式
	 * 
	 * @param userPhone
	 */
	public static void FindPwdByMobile(final Context context, String username,
			String userPhone, final DataResponse dr) {
		// Builds the same fields as FindPwdByEmail with a different act value. The number again
		// goes under usermobile.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "FindPasswordFromEmail");
		params.put("username", username);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("usermobile", userPhone);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 最后一步设置密码
	 * 
	 */
	public static void StepSetPwd(final Context context, String name,
			String code, String pwd, final DataResponse dr) {
		// Final recovery step. The new password travels with the user name, the code and the same
		// UUID sent in the earlier steps.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "findpwdsetpwd");
		params.put("username", name);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("identifycode", code);
		params.put("password", pwd);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 用户注册 提交用户手机号码
	 * 
	 */
	public static void RegisterUser(final Context context, String user,
			String pwd, final DataResponse dr) {
		// Registers with a mobile number and password using act registpassword. The query matches
		// the one SubRegisterPwd builds.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "registpassword");
		params.put("usermobile", user);
		params.put("pwd", pwd);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 输入验证码
	 * 
	 */
	public static void requestidenfyCode(Context context, String phone,
			final DataResponse dr) {
		// Sends the mobile number with the stored UUID under act validate. The raw reply reaches
		// dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "validate");
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("usermobile", phone);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 * @param dr
	 */
	public static void requestidenfyCodeAgain(final Context context,
			String phone, final DataResponse dr) {
		// Asks for a code for the phone. A failure reports a get-code-specific message instead of
		// the generic one.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getidentifycode");
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("usermobile", phone);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("获取验证码失败，请稍后再试...");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/***
	 * 提交验证码
	 * 
	 * @param phone
	 * @param dr
	 */
	public static void SubRegisterCode(final Context context, String phone,
			String code, final DataResponse dr) {
		// Submits the received code for the phone together with the stored UUID. The code request
		// before it sent the same UUID, so both calls must see the same stored value.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "submitidentifycode");
		params.put("usermobile", phone);
		params.put("identifycode", code);
		params.put("UUID", PreferencesProcess.preGetUUID(context));

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 提交注册密码
	 * 
	 * @param phone
	 * @param pwd
	 * @param dr
	 */
	public static void SubRegisterPwd(Context context, String phone,
			String pwd, final DataResponse dr) {
		// context is not final because the handler does not use it. The query is the same as
		// RegisterUser's.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		params.put("act", "registpassword");
		params.put("usermobile", phone);
		params.put("pwd", pwd);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 搜索框，提示列表
	 * 
	 * @param context
	 * 
	 * @param key
	 *            关键字
	 */
	public static void requestSearch(final Context context, String key,
			final DataResponse dr) {
		// Gets search suggestions for key. The stored city id goes under zid, while the cookie
		// carries the county id.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetSerachPrompt");
		params.put("w", key);
		params.put("zid", PreferencesProcess.preGetCityid(context) + "");
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 搜索结果列表
	 * 
	 * @param context
	 * @param order
	 *            排序
	 * @param key
	 *            关键词
	 * @param mapPar
	 *            筛选的参数
	 * @param pid
	 *            分类id
	 * @param page
	 *            页码
	 * @param dr
	 */
	public static void requestSearchResultList(final Context context,
			String order, String key, Map<String, String> mapPar, String pid,
			int page, final DataResponse dr) {
		// Starts from the caller's filter map when there is one, so its entries are sent as well.
		// Both branches set the same cityid cookie.
		RequestParams params = null;
		if (mapPar != null) {
			params = new RequestParams(mapPar);
			params.setCookie("cityid="
					+ PreferencesProcess.preGetCountyid(context));
		} else {
			params = new RequestParams();
			params.setCookie("cityid="
					+ PreferencesProcess.preGetCountyid(context));
		}
		// The fixed search keys are put after the map's entries: page number, sort order, keyword
		// and category id.
		params.put("act", "get-serach-product-list");
		params.put("p", page + "");
		params.put("order", order);
		params.put("wordkey", key);
		params.put("pid", pid);
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 搜索结果页筛选的参数请求
	 * 
	 * @param context
	 * @param key
	 * @param dr
	 */
	public static void requestSearchFilter(final Context context, String key,
			final DataResponse dr) {
		// Fetches the filter options for a keyword search. The raw reply reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "get-serach-product-list-par");
		params.put("wordkey", key);
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * Requests the sweepstakes data for the given sweepType from USER_CENTER and passes the raw
	 * reply through.
	 */
	public static void requestShakeTimes(final Context context,
			Map<String, String> loginData, String type, final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("sweepType", type);
		params.put("act", "Sweepstakes");
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	};

	/**
	 * 维修网点，产品服务，保修政策
	 */
	public static void requestQueryInfo(final Context context, String method, String imei,
			final DataResponse dr) {
		// The caller's method string becomes act, so one method serves several query kinds on
		// FIX_SERVICE. Each query carries the given imei.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", method);
		params.put("imei", imei);
		MyHttp clent = app.clent;
		clent.get(context, FIX_SERVICE, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 售后评论
	 * 
	 * @param context
	 * @param page
	 *            页码
	 * @param dr
	 */
	public static void requestShouComment(final Context context, int page,
			final DataResponse dr) {
		// Pages the after-sales comments on SALE_EXP, with page sent as p.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getshouhoucomment");
		params.put("p", page + "");
		MyHttp clent = app.clent;
		clent.get(context, SALE_EXP, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 意见与建议
	 * 
	 * @param comment
	 *            内容
	 * @param contact
	 *            联系人
	 * @param dr
	 */
	public static void PostSuggest(Context context, String comment,
			String contact, final DataResponse dr) {

		// Appends the device brand, model and Android release, plus the installed app version, to
		// the user's text, so the feedback arrives with device details.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "opinions");
		params.put("clientType", "android");
		// For the text "slow", the value becomes "slow", then a newline and the brand line, the
		// model line and the release line, and finally the version text from
		// ToolsUtil.currentVersion.
		params.put(
				"Comment",
				comment
						+ "\n品牌："
						+ android.os.Build.BRAND
						+ "\n型号："
						+ android.os.Build.MODEL
						+ "\nAndroid 版本： "
						+ android.os.Build.VERSION.RELEASE
						+ "示例手机网\n："
						+ ToolsUtil.currentVersion(context, "ch999.app.UI"));
		// The contact text is sent as given, with no format check here.
		params.put("Contact", contact);

		LogUtil.Debug("params===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 自提点请求列表
	 * 
	 * @param context
	 * @param cityid
	 * @param dr
	 */
	public static void requestZtiQuery(final Context context, final String cityid,
			final DataResponse dr) {
		// Loads self-pickup points for cityid. The body must be a JSON object with an integer
		// stats field.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetZitiList");
		params.put("cityid", cityid);
		LogUtil.Debug("zitid===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				JSONObject ob_ = JSON.parseObject(s.toString());
				// With stats 1, the whole text is mapped to ZTData and cached under "ZTD" plus
				// cityid. Any other value forwards the server's result text as the failure
				// message.
				int error = ob_.getInteger("stats");
				if (error == 1) {
					ZTData data = new Gson().fromJson(s.toString(),
							ZTData.class);
					ACache aCache = ACache.get(context);
					aCache.put("ZTD" + cityid, s.toString());
					dr.onSucc(data);
				} else {
					dr.onFail(ob_.getString("result"));

				}
			}

		});
	}

	/***
	 * 请求购物车的商品
	 * 
	 * @param dr
	 */
	public static void requestCarList(final Context context, final DataResponse dr) {
		// Loads the cart for the stored UUID and user id, with deliveryType fixed at 1.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "loadCartInfo");
		params.put("deliveryType", "1");
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		params.put("userID", PreferencesProcess.preGetUserid(context));
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("加载失败，请稍后再试...");

			}

			@Override
			public void onSuccess(int stutas, Object s) {
				JSONObject ob_ = JSON.parseObject(s.toString());
				LogUtil.Debug("this this carList===" + s);
				// With stats 1, the body becomes CartInfoData. Any other value gives the fixed
				// load-failed message, not the server's text.
				int error = ob_.getInteger("stats");
				if (error == 1) {
					CartInfoData data = new Gson().fromJson(s.toString(),
							CartInfoData.class);
					ACache aCache = ACache.get(context);
					// The key is the user id followed by loadCartInfo. User id 1001, for example,
					// gives "1001loadCartInfo", so each user's cart is cached separately.
					aCache.put(
							PreferencesProcess.preGetUserid(context)
									+ "loadCartInfo", s.toString());
					dr.onSucc(data);
				} else {
					dr.onFail("加载失败，请稍后再试...");
				}

			}

		});
	}

	/**
	 * 用户收藏商品
	 * 
	 * @param context
	 * @param ppid
	 * @param dr
	 */

	public static void addCollect(final Context context, String ppid,
			final DataResponse dr) {
		// Adds ppid to the logged-in user's collection, using credentials from the login cookie.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "AddCollection");
		params.put("ppid", ppid);
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 将商品添加到购物车
	 * 
	 * @param context
	 * @param ppid
	 * @param ch999serviceID
	 * @param dr
	 */

	public static void addCart(final Context context, String ppid,
			String ch999serviceID, final DataResponse dr) {
		// Adds ppid with the chosen service id. The cart is found by the stored user id and UUID,
		// and the UUID is sent as guid here rather than as ukey as in the other cart calls.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "AddCart");
		params.put("ppid", ppid);
		params.put("cityid", PreferencesProcess.preGetCountyid(context) + "");
		params.put("userid", PreferencesProcess.preGetUserid(context));
		params.put("guid", PreferencesProcess.preGetUUID(context));
		params.put("ch999serviceID", ch999serviceID);
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 获取中奖状态
	 * 
	 * @param context
	 * @param dr
	 */
	public static void getMyPrize(final Context context, final DataResponse dr) {
		// Asks for the logged-in user's prize status, with credentials from the login cookie.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());
		params.put("act", "GetPhysicalCode");
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/***
	 * 更改购物车商品数量
	 * 
	 * @param context
	 * @param num
	 * @param id
	 */
	public static void updateCarNum(final Context context, String num, String id,
			final DataResponse dr) {
		// num and id arrive as strings and are sent unchanged. Appending an empty string changes
		// nothing for a String, though it turns null into the text "null".
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "updateCarNum");
		params.put("num", num);
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		params.put("userID", PreferencesProcess.preGetUserid(context));
		params.put("id", id + "");
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 删除购物车的商品，id为空时清空购物车
	 * 
	 * @param context
	 * @param dr
	 */
	public static void removeProduct(final Context context, String id,
			final DataResponse dr) {
		// An empty id switches act to clearCart, which empties the whole cart. Otherwise only that
		// entry is removed.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		if (ToolsUtil.isEmpty(id)) {
			params.put("act", "clearCart");
		} else {
			params.put("act", "removeProduct");
		}
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		params.put("userID", PreferencesProcess.preGetUserid(context));
		// The id key is put in both branches, including the clearCart case.
		params.put("id", id);
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * Confirms the order for the stored user id, sign ticket and UUID. The t timestamp makes each
	 * query string distinct.
	 */
	public static void requestCarStep(Context context, final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "confirmOrder");
		params.put("signTicket", PreferencesProcess.preGetsignTicket(context));
		params.put("userid", PreferencesProcess.preGetUserid(context));
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		params.put("t", new Date().getTime() + "");

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				JSONObject ob_ = JSON.parseObject(s.toString());
				// With stats 1, the body becomes CartData. Otherwise the failure text is the
				// body's data field, unlike requestZtiQuery, which uses result.
				int error = ob_.getInteger("stats");
				if (error == 1) {
					CartData data = new Gson().fromJson(s.toString(),
							CartData.class);

					dr.onSucc(data);
				} else {

					dr.onFail(ob_.getString("data"));

				}

			}

		});

	}

	/**
	 * 用户的地址信息
	 * 
	 */
	public static void requestAddr(final Context context, final DataResponse dr) {
		// Fetches the user's saved addresses with credentials from the login cookie and a t value
		// from CommonFun.getUNIX.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getuseraddress");
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());
		params.put("t", CommonFun.getUNIX() + "");
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * 添加，删除，编辑，地址，修改默认地址
	 * 
	 * @param context
	 * @param mapUrlPars
	 * @param dr
	 */
	public static void editAddress(final Context context,
			Map<String, String> mapUrlPars, final DataResponse dr) {
		// As with addReview, the caller's map carries act and every field, so this one method
		// serves adding, deleting, editing and default changes.
		RequestParams params = new RequestParams(mapUrlPars);
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * 更新默认地址
	 * 
	 * @param context
	 * @param addid
	 * @param dr
	 */

	public static void updateAddressDefault(final Context context,
			String addid, final DataResponse dr) {
		// Marks addid as the default address. The credentials come from the login cookie.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "updateAddressDefault");
		params.put("addID", addid);
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * 结算页 获取配送方式
	 * 
	 * @param context
	 * @param cityid
	 * @param dr
	 */
	public static void loadDelivery(final Context context, String cityid,
			final DataResponse dr) {
		// Gets the delivery options for the caller's cityid on the checkout page. The raw reply
		// reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		params.put("act", "loadDelivery");
		params.put("cityid", cityid);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * 结算页，请求自提点
	 * 
	 * @param context
	 * @param mapUrlPars
	 * @param dr
	 */
	public static void loadZiti(final Context context,
			Map<String, String> mapUrlPars, final DataResponse dr) {
		// Like editAddress, the caller's map supplies act and every field. Only the cookie is
		// added here.
		RequestParams params = new RequestParams(mapUrlPars);
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 保存配送和付款方式
	 * 
	 * @param context
	 * @param deliveryid
	 * @param payid
	 * @param id
	 * @param dr
	 */
	public static void saveDeliveryPay(final Context context,
			String deliveryid, String payid, String id, final DataResponse dr) {
		// Identifies the user by the stored user name and password from preferences, not by the
		// login cookie. The id argument goes out as deliveryDsc.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "saveDeliveryPay");
		params.put("username", PreferencesProcess.preGetUserName(context));
		params.put("pwd", PreferencesProcess.preGetUserPwd(context));
		params.put("deliveryID", deliveryid);
		params.put("payID", payid);
		params.put("deliveryDsc", id);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 可用的优惠券
	 * 
	 * @param context
	 * @param dr
	 */
	public static void GetAvailableCode(final Context context, final DataResponse dr) {
		// Requests only the first page of usable codes, with p fixed at 1.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetAvailableCode");
		CookieIsLogin cookieIsLogin = CommonFun.CheckIsLogin(context);
		params.put("userid", cookieIsLogin.getCh999MemberID());
		params.put("signTicket", cookieIsLogin.getSignTicket());
		params.put("p", "1");
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * 提交订单
	 * 
	 * @param context
	 * @param dr
	 */
	public static void submitOrder(final Context context,
			Map<String, String> mapUrlPars, final DataResponse dr) {
		// The caller's map holds the whole order query. This method adds only the cityid cookie.
		RequestParams params = new RequestParams(mapUrlPars);
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}

		});

	}

	/**
	 * Fetches product details for ppid and caches the raw text under the bare ppid as key, with no
	 * prefix. The county id is sent through CommonFun.int2string.
	 */
	public static void GetDetail(final Context context, final String ppid,
			final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetDetail");
		params.put("ppid", ppid);
		params.put("userid", PreferencesProcess.preGetUserid(context));
		params.put("cityid",
				CommonFun.int2string(PreferencesProcess.preGetCountyid(context)));
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				ACache aCache = ACache.get(context);
				aCache.put(ppid, response.toString());
				dr.onSucc(response);
			}

		});
	}

	/**
	 * 商品详情 获取某商品的库存
	 * 
	 * @param type
	 *            0,商品库存；3,支持的服务；其他,商品价格
	 */
	public static void GetProdKuncunAndPre(final Context context, int type,
			String cityid, String ppid, final DataResponse dr) {
		// type picks both act and endpoint. 0 asks for stock on the price host, and 3 asks for
		// supported services on the empty default URL. Any other value, say 1, asks for the price
		// with the province id as pid and the city id as zid.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		String url = "http://price.shopimg.example/DataAPI.ashx";
		if (type == 0) {
			params.put("act", "kc-get");
		} else if (type == 3) {
			params.put("act", "GetSupportServer");
			// Clearing url sends this one request to the same empty-URL target that most other
			// methods use.
			url = "";
		} else {
			params.put("act", "g-price");
			params.put("sign", "ch999");
			params.put("pid", PreferencesProcess.preGetProvinceid(context) + "");
			params.put("zid", PreferencesProcess.preGetCityid(context) + "");

		}
		// ppid, cityId and sign are added after the branch, so every type sends them.
		params.put("ppid", ppid + "");
		params.put("cityId", cityid);
		params.put("sign", "ch999");

		MyHttp clent = app.clent;
		clent.get(context, url, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("查不到相关商品信息");
			}

			@Override
			public void onSuccess(int stutas, Object response) {

				dr.onSucc(response);

			}
		});

	}

	/**
	 * 设置到货提醒
	 * 
	 * @param context
	 * @param ppid
	 * @param phone
	 * @param dr
	 */
	public static void daohuoNotify(final Context context, String ppid,
			String phone, final DataResponse dr) {
		// Registers a back-in-stock alert. Whatever branch runs, the number goes out under the key
		// photo.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "daohuoNotify");
		params.put("ppid", ppid);
		// With no phone given, the stored mobile is used, registered as the push alias through
		// Tools.setAlias, and sent with atype 4. With a phone, that number is sent with atype 2.
		if (ToolsUtil.isEmpty(phone)) {
			Tools.setAlias(context, PreferencesProcess.preGetUsermobile(context));
			params.put("atype", "4");
			params.put("photo", PreferencesProcess.preGetUsermobile(context));
		} else {
			params.put("atype", "2");
			params.put("photo", phone);
		}
		params.put("clientType", "android");

		MyHttp clent = app.clent;
		clent.get(context, "http://www.shop.example/ajaxOperate.aspx", params,
				new TextHandler() {
					@Override
					public void onFailure(Throwable error) {
						dr.onFail("设置失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object response) {

						dr.onSucc(response);
					}
				});
	}

	/**
	 * 预约提醒
	 * 
	 * @param context
	 * @param proid
	 * @param ppid
	 * @param userid
	 * @param dr
	 */
	public static void yuyueNotify(final Context context, String proid,
			String ppid, String userid, final DataResponse dr) {
		// Books a reminder for proid and ppid for the given user id, sent as uid. The raw reply
		// reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "AddBooking");
		params.put("ppid", ppid);
		params.put("proid", proid);
		params.put("uid", userid);
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("设置失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {

				dr.onSucc(response);
			}
		});
	}

	/**
	 * 降价提醒
	 * 
	 * @param context
	 * @param ppid
	 * @param price
	 * @param photo
	 * @param dr
	 */

	public static void addSaleNotify(final Context context, String ppid,
			String price, String photo, final DataResponse dr) {
		// A price-drop alert that splits the same way as daohuoNotify, but uses atype 3 for the
		// stored mobile and 1 for a given number. The target price is sent as given.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "addSaleNotify");
		params.put("ppid", ppid);
		if (ToolsUtil.isEmpty(photo)) {
			params.put("atype", "3");
			Tools.setAlias(context, PreferencesProcess.preGetUsermobile(context));
			params.put("photo", PreferencesProcess.preGetUsermobile(context));
		} else {
			params.put("atype", "1");
			params.put("photo", photo);
		}
		params.put("clientType", "android");
		params.put("price", price);

		MyHttp clent = app.clent;
		clent.get(context, "http://www.shop.example/ajaxOperate.aspx", params,
				new TextHandler() {
					@Override
					public void onFailure(Throwable error) {
						dr.onFail("设置失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object response) {

						dr.onSucc(response);
					}
				});

	}

	/**
	 * 返回一级区域数据
	 * 
	 * @param context
	 */
	public static void GetTopArea(final Context context, final DataResponse dr) {
		// Loads top-level areas. A parse error inside the try becomes the generic failure.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "newGetTopArea");
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				try {
					JSONObject ob_ = JSON.parseObject(response.toString());
					int error = ob_.getInteger("stats");
					// With stats 1, the raw text is cached under "newGetTopArea" before the result
					// array is turned into City objects.
					if (error == 1) {

						ACache aCache = ACache.get(context);
						aCache.put("newGetTopArea", response.toString());

						JSONArray array = ob_.getJSONArray("result");
						List<City> dataList = new ArrayList<City>();
						for (int i = 0; i < array.size(); i++) {

							JSONObject object = array.getJSONObject(i);
							// Each element is written back to text and reparsed with Gson, so
							// City's field names must match the JSON keys.
							City city = new Gson().fromJson(
									object.toJSONString(), City.class);
							dataList.add(city);
						}
						dr.onSucc(dataList);
					}
				} catch (Exception e) {
					dr.onFail("请求失败，请稍后再试");
				}
			}

		});
	}

	/**
	 * 返回区域筛选页
	 * 
	 * @param context
	 */
	public static void shopAreaList(final Context context,
			final DataResponse dr) {
		// Calls MyHttp.get statically instead of going through app.clent, so this request does not
		// use the application reference.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetDisposeArea");
		MyHttp.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				JSONObject ob_ = JSON.parseObject(response.toString());
				LogUtil.Debug("this this===" + ob_.getJSONArray("data"));
				// Only a non-empty data array is cached under "GetDisposeArea" and mapped element
				// by element to Citys.
				if (ob_.getJSONArray("data").size() > 0) {
					ACache aCache = ACache.get(context);
					aCache.put("GetDisposeArea", response.toString());

					JSONArray array = ob_.getJSONArray("data");
					List<Citys> dataList = new ArrayList<Citys>();
					for (int i = 0; i < array.size(); i++) {

						JSONObject object = array.getJSONObject(i);
						Citys citys = new Gson().fromJson(object.toString(),
								Citys.class);
						dataList.add(citys);
					}
					dr.onSucc(dataList);
				}
			}

		});

	}

	/**
	 * 选择区域之后得出的城市列表
	 * 
	 * @param context
	 * @param id
	 * @param dr
	 */
	public static void getAreaData(final Context context, final String id,
			final DataResponse dr) {

		// The area id is appended to the path instead of being sent as a query value. Id 5, for
		// example, ends the path with areas/5.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		MyHttp clent = app.clent;
		clent.get(context, "http://m.shop.example/areas/" + id, params,
				new TextHandler() {

					@Override
					public void onFailure(Throwable error) {
						dr.onFail("请求失败，请稍后再试");
					}

					@Override
					public void onSuccess(int stutas, Object response) {
						dr.onSucc(response);
					}

				});
	}

	/**
	 * 请求地区列表
	 */
	public static void requestAreaList(final Context context,
			final DataResponse dr) {
		// The whole body is mapped to AreaData with Gson before it reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "arealistjson");
		MyHttp clent = app.clent;
		clent.get(context, "http://www.shop.example/ajaxOperate.aspx", params,
				new TextHandler() {

					@Override
					public void onFailure(Throwable error) {
					}

					@Override
					public void onSuccess(int stutas, Object s) {
						AreaData data = new Gson().fromJson(s.toString(),
								AreaData.class);
						dr.onSucc(data);
					}

				});
	}

	// App获取店铺列表，参数：cityid-城市编号 [必] latlon-经纬度 [必] act=newLoadShop

	public static void newLoadShop(final Context context, final String cityid,
			String latlon, final DataResponse dr) {
		// Lists shops for cityid near the given latlon text, which is sent as it stands.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "newLoadShop");
		params.put("cityid", cityid);
		params.put("latlon", latlon);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				String str = s.toString();
				JSONObject ob_ = JSON.parseObject(str);
				int error = ob_.getInteger("stats");
				if (error == 1) {
					// Only the array length is checked here. The full body is then mapped by Gson,
					// so ShopData describes the whole reply, not just the array.
					int length = ob_.getJSONArray("result").size();
					if (length > 0) {
						ShopData data = new Gson().fromJson(str, ShopData.class);
						ACache aCache = ACache.get(context);
						// The key has no city part, so each success replaces the list cached for
						// the previous city.
						aCache.put("shoplist", str);
						dr.onSucc(data);
					} else {
						// stats 1 with an empty result array gives the no-information-yet failure.
						// Any other stats gives a plain failure.
						dr.onFail("暂时没有信息");
					}
				} else {
					dr.onFail("失败");
				}

			}

		});

	}

	/**
	 * 返回已安装好的地图应用
	 * 
	 * @param context
	 */
	public static void getMapAppInfo(final Context context,
			final DataResponse dr) {
		// Runs synchronously without network access. It lists launcher activities and keeps those
		// whose label, with spaces removed, is one of three map-app names. dr.onSucc is called on
		// the calling thread, possibly with an empty list.
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> mAllApps = pm.queryIntentActivities(mainIntent, 0);

		List<AppData> adlist = new ArrayList<AppData>();
		// Sorting by display label before filtering keeps the returned list in label order.
		Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(pm));

		for (ResolveInfo pinfo : mAllApps) {
			AppData ad = new AppData();
			ad.setApppkg(pinfo.activityInfo.packageName);
			ad.setAppcls(pinfo.activityInfo.name);
			String temp = pinfo.activityInfo.loadLabel(pm).toString()
					.replace(" ", "");
			// Two of the names must match exactly, while the middle one only needs to be
			// contained, so a label with extra text around that name still matches.
			if (temp.equals("百度地图") || temp.contains("高德地图")
					|| temp.equals("腾讯地图")) {
				ad.setAppname(temp.replaceAll(" ", ""));
				adlist.add(ad);
			}

		}
		dr.onSucc(adlist);
	}

	/**
	 * 设置服务时间
	 * 
	 * @param basked
	 * @param serviceid
	 * @param dr
	 */
	public static void setCh999Service(final Context context, String basked,
			String serviceid, final DataResponse dr) {
		// Sets the chosen service for one cart entry by baskid and user id.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "setCh999Service");
		params.put("baskid", basked);
		params.put("servicesid", serviceid);
		params.put("userID", PreferencesProcess.preGetUserid(context));
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				JSONObject ob = JSON.parseObject(response.toString());
				// The reply is reduced to a fixed success or failure message by its stats field.
				// The server's own text is not passed on.
				int error = ob.getInteger("stats");
				if (error == 1) {
					dr.onSucc("修改成功");
				} else {
					dr.onFail("修改失败，请重试...");

				}

			}

		});

	}

	/**
	 * 提交订单 最后一步
	 * 
	 * @param delivery
	 *            :配送方式
	 * @param pay
	 *            :支付方式
	 * @param addr
	 *            :地址id
	 * @param area
	 *            :当前城市areaid
	 * @param zitiid
	 *            :当前城市id
	 * @param dsc
	 *            :备注
	 * @param yhCode
	 *            :多个优惠券，或者单个
	 * @param jifen
	 *            :积分
	 * @param basketIDs
	 *            :id
	 * @param dr
	 */
	public static void PostOrder(final Context context, String delivery,
			String pay, String addr, String area, String zitiid, String dsc,
			String yhCode, String jifen, String basketIDs, final DataResponse dr) {
		// Submits the order with the stored user name, password, UUID, sign ticket and user id,
		// plus the checkout choices passed in. yhCode may hold one code or several in one string.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "submitOrder");
		params.put("username", PreferencesProcess.preGetUserName(context));
		params.put("pwd", PreferencesProcess.preGetUserPwd(context));
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		params.put("delivery", delivery);
		params.put("pay", pay);
		params.put("addr", addr);
		params.put("signTicket", PreferencesProcess.preGetsignTicket(context));
		params.put("area", area);
		params.put("zitiid", zitiid);
		params.put("dsc", dsc);
		params.put("yhCode", yhCode);
		params.put("jifen", jifen);
		params.put("basketIDs", basketIDs);
		params.put("userid", PreferencesProcess.preGetUserid(context));
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				JSONObject ob_ = JSON.parseObject(s.toString());
				// With stats 1, the server's msg goes to onSucc. Any other value sends the same
				// msg field to onFail.
				int error = ob_.getInteger("stats");
				if (error == 1) {
					dr.onSucc(ob_.getString("msg"));

				} else {
					dr.onFail(ob_.getString("msg"));
				}

			}
		});
	}

	/**
	 * 根据id删除商品或者删除多个商品
	 * 
	 */
	public static void RemoveProduct(Context context, String ids,
			final DataResponse dr) {
		// Removes cart entries by basket id. ids is sent as one string, so several ids must
		// already be joined in one text. There is no clear-all branch here, unlike removeProduct.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "removeProductForBasketID");
		params.put("id", ids);
		params.put("userID", PreferencesProcess.preGetUserid(context));
		params.put("ukey", PreferencesProcess.preGetUUID(context));
		LogUtil.Debug("params===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, CAR_MANAGER, params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}
		});
	}

	/**
	 * 获取商店图片详情
	 * 
	 * @param context
	 * @param dr
	 */
	public static void GetShopImg(final Context context, final DataResponse dr) {
		// Fetches store images for the stored county, with the county id also sent as the cityid
		// query value.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "getMenDian");
		params.put("cityid", PreferencesProcess.preGetCountyid(context) + "");
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				String str = response.toString();
				JSONObject ob_ = JSON.parseObject(str);
				int error = ob_.getInteger("stats");
				if (error == 1) {
					ACache aCache = ACache.get(context);
					// The key is "getMenDian" plus the county id, "getMenDian53" for county 53.
					// The lifetime argument is 24*60*60 = 86400, one day if ACache counts in
					// seconds.
					aCache.put("getMenDian"
							+ PreferencesProcess.preGetCountyid(context), str,
							24 * 60 * 60);
					// Each result element is mapped separately to StoreImageData, and dr gets the
					// list.
					JSONArray array = ob_.getJSONArray("result");
					List<StoreImageData> dataList = new ArrayList<StoreImageData>();
					for (int i = 0; i < array.size(); i++) {
						JSONObject object = array.getJSONObject(i);

						StoreImageData data = new Gson().fromJson(
								object.toJSONString(), StoreImageData.class);
						dataList.add(data);
					}
					dr.onSucc(dataList);

				}

			}

		});
	}

	/**
	 * 绑定密码
	 * 
	 * @param context
	 * @param ch999_name
	 * @param ch999_pwd
	 * @param openid
	 * @param nickname
	 * @param dr
	 */
	public static void BangdingQQ(final Context context, String ch999_name,
			String ch999_pwd, String openid, String nickname, String logintype,
			final DataResponse dr) {
		// Binds an existing account, given by name and password, to a third-party login described
		// by openId, loginType and nickName.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		params.put("act", "UserSubmitBind");
		params.put("userName", ch999_name);
		params.put("pwd", ch999_pwd);
		params.put("openId", openid);
		params.put("loginType", logintype);
		params.put("nickName", nickname);

		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				// An empty reply body returns without calling either callback. Any other body is
				// passed through raw.
				if (ToolsUtil.isEmpty(s.toString())) {
					return;
				} else {

					dr.onSucc(s);

				}

			}

		});
	}

	/**
	 * QQ直接登陆 绑定手机号 无密码的情况下，直接用手机号登陆
	 * 
	 * @param context
	 * @param phone
	 * @param code
	 * @param openid
	 * @param dr
	 */

	public static void LoginQQWithPhone(final Context context, String phone,
			String code, String openid, String nickname,
			final DataResponse dr) {
		// Binds by phone and code instead of a password, with loginType fixed to qq and the stored
		// UUID sent alongside the code.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		params.put("act", "PhoneSubmitBind");
		params.put("usermobile", phone);
		params.put("UUID", PreferencesProcess.preGetUUID(context));
		params.put("identifycode", code);
		params.put("openId", openid);
		params.put("nickName", nickname);
		params.put("loginType", "qq");
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object s) {
				if (ToolsUtil.isEmpty(s.toString())) {
					return;
				} else {

					dr.onSucc(s);
				}
			}

		});
	}

	/**
	 * 获取微信令牌
	 * 
	 * @param context
	 * @param code
	 * @param dr
	 */

	public static void WeiChatToken(final Context context, final String appid,
			final String secret, String code, final DataResponse dr) {
		// Exchanges an OAuth code for a token at the public WeChat endpoint, then chains into
		// WeiChatInfo with the returned access_token and openid. dr hears only about the final
		// user-info reply, and only when that reply contains the word openid.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("appid", appid);
		params.put("secret", secret);
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		MyHttp clent = app.clent;
		clent.get(context, "https://api.weixin.qq.com/sns/oauth2/access_token",
				params, new TextHandler() {

					@Override
					public void onFailure(Throwable error) {

					}

					@Override
					public void onSuccess(int stutas, Object s) {
						JSONObject ob_ = JSON.parseObject(s.toString());

						// Without access_token in the reply, no second request is made.
						if (ob_.containsKey("access_token")) {
							String access_token = ob_
									.getString("access_token");
							String openid = ob_.getString("openid");
							WeiChatInfo(context, access_token, openid,
									new DataResponse() {
										@Override
										public void onSucc(Object response) {
											LogUtil.Debug("userInfo==="
													+ response.toString());
											String str = response.toString();
											// Splitting on "openid" acts as a containment test. A
											// body like {"openid":"x","nickname":"y"} splits into
											// more than one part and is passed on. A body without
											// the word gives a single part and is dropped.
											String[] temp_str = str
													.split("openid");
											if (temp_str.length > 1) {
												dr.onSucc(response);
											} else {

												return;
											}

										}

										@Override
										public void onFail(String error) {

										}

									});
						}
					}

				});
	}

	/**
	 * 获取微信用户信息
	 * 
	 * @param context
	 * @param code
	 * @param dr
	 */
	public static void WeiChatInfo(final Context context, final String code,
			String openid, final DataResponse dr) {
		// The code parameter here is the access token from WeiChatToken, sent as access_token
		// together with the openid.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));

		params.put("access_token", code);
		params.put("openid", openid);
		MyHttp clent = app.clent;
		clent.get(context, "https://api.weixin.qq.com/sns/userinfo", params,
				new TextHandler() {
					@Override
					public void onFailure(Throwable error) {

					}

					@Override
					public void onSuccess(int stutas, Object response) {

						dr.onSucc(response);
					}
				});
	}

	/**
	 * 获取推荐词
	 * 
	 * @param context
	 * @param dr
	 */
	public static void GetSearchTag(final Context context,
			final DataResponse dr) {
		// Fetches recommended search words, caches the raw data string under "tag", and hands dr a
		// List<String> of the words.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetTuijian");
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {

			}

			@Override
			public void onSuccess(int stutas, Object response) {
				LogUtil.Debug("JSON=====FUNC===" + response.toString());
				// data 为形如 ["a","b"] 的字符串，去掉方括号和引号后得到各个词
				String temp_tags = JSON.parseObject(response.toString())
						.getString("data");

				ACache aCache = ACache.get(context);
				aCache.put("tag", temp_tags);
				// For data ["phone","case"], cutting the first and last characters removes the
				// brackets. The split then gives "phone" and "case" with their quotes still on.
				String[] tags = temp_tags.substring(1, temp_tags.length() - 1)
						.split(",");
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < tags.length; i++) {
					// Pieces shorter than two characters are skipped. For data [], the inner text
					// is empty, the split yields one empty piece, and the list stays empty.
					if (tags[i].length() < 2)
						continue;
					// Drops the first and last character of each piece, which removes the
					// surrounding quotes from, say, "case".
					String str = tags[i].substring(1, tags[i].length() - 1);
					list.add(str);
				}

				dr.onSucc(list);

			}
		});
	}

	/**
	 * Sends the same act and fields as IsFirstHeZuoLogin, except that no cityid cookie is set.
	 */
	public static void LoginBySNS(final Context context, String type,
			String name, String id, final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.put("act", "IsFirstHeZuoLogin");
		params.put("loginType", type);
		params.put("nickName", name);
		params.put("openid", id);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {

			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}
		});

	}

	/**
	 * 判断第一次登陆
	 * 
	 * @param context
	 * @param logintype
	 *            登陆方式
	 * @param openid
	 *            标识
	 * @param dr
	 */
	public static void IsFirstHeZuoLogin(final Context context,
			String logintype, String name, String openid,
			final DataResponse dr) {
		// Asks whether this third-party identity, given by loginType and openid, is logging in for
		// the first time. The raw reply reaches dr.
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "IsFirstHeZuoLogin");
		params.put("loginType", logintype);
		params.put("nickName", name);
		params.put("openid", openid);
		MyHttp clent = app.clent;
		clent.get(context, USER_CENTER, params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}
		});
	}

	/**
	 * Checks whether ppid is in the stored user's collection. The text is turned into an IsSuccess
	 * by IsSuccess.getIsSuccess before it reaches dr, and the local result shadows the static
	 * field.
	 */
	public static void isCollection(final Context context, String reqPPID,
			final DataResponse dr) {
		final RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetIsCollection");
		params.put("ppid", reqPPID);
		params.put("userid", PreferencesProcess.preGetUserid(context));
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {

			}

			@Override
			public void onSuccess(int stutas, Object response) {

				IsSuccess result = IsSuccess
						.getIsSuccess(response.toString());
				dr.onSucc(result);

			}
		});

	}

	/**
	 * Looks up an area id from the lat and lng strings, which are sent unchanged.
	 */
	public static void GetAreaId(final Context context, String lat, String lng,
			final DataResponse dr) {
		RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetAreaId");
		params.put("lat", lat);
		params.put("lng", lng);

		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {

			@Override
			public void onFailure(Throwable error) {
				dr.onFail("请求失败，请稍后再试");
			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}
		});
	}

	/**
	 * Registers the client tag together with the user's id, name, mobile and device IMEI. The
	 * reply is not read and dr is not called.
	 */
	public static void PostJpusAlais(final Context context, String tag,
			final DataResponse dr) {
		final RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "AddJpushUserTag");
		params.put("userid", PreferencesProcess.preGetUserid(context));
		params.put("username", PreferencesProcess.preGetUserName(context));
		params.put("userPhone", PreferencesProcess.preGetUsermobile(context));
		params.put("imei", ToolsUtil.getIMEI(context));
		params.put("clientTag", tag);
		params.put("clientType", "andrdoid");
		LogUtil.Debug("post===" + params.toString());
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {

			}

			@Override
			public void onSuccess(int stutas, Object response) {
			}
		});
	}

	/***
	 * 获取ip地址
	 * 
	 * @param context
	 * @param dr
	 */

	public static void GetipAddress(final Context context, final DataResponse dr) {
		// The t timestamp makes each query string differ. The reply goes to dr unparsed.
		final RequestParams params = new RequestParams();
		params.setCookie("cityid=" + PreferencesProcess.preGetCountyid(context));
		params.put("act", "GetipAddress");
		params.put("t", "" + new Date().getTime());
		MyHttp clent = app.clent;
		clent.get(context, "", params, new TextHandler() {
			@Override
			public void onFailure(Throwable error) {

			}

			@Override
			public void onSuccess(int stutas, Object response) {
				dr.onSucc(response);
			}
		});
	}

}
