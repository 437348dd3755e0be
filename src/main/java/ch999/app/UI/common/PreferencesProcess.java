package ch999.app.UI.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.scorpio.frame.util.ToolsUtil;

import java.util.UUID;

/**
 * All members are static and the class holds no fields, so callers use it without an instance.
 */
public class PreferencesProcess {

    public PreferencesProcess() {
    }

    public static void prePutCityid(Context context, int value) {
        PutPreferencesInt(context, "cityid", value);
    }

    public static int preGetCityid(Context context) {
        // Returns -1 when no city id is stored, so a stored -1 cannot be told apart from an unset
        // one.
        int cityid = GetPreferencesInt(context, "cityid", -1);
        return cityid;
    }

    public static void prePutCountyid(Context context, int value) {
        PutPreferencesInt(context, "countyid", value);
    }

    public static int preGetCountyid(Context context) {
        // Falls back to the fixed id 39 rather than a sentinel, so an unset county reads as a
        // real-looking id.
        int countyid = GetPreferencesInt(context, "countyid", 39);
        return countyid;
    }

    public static void prePutCountyname(Context context, String value) {
        PutPreferencesString(context, "countyname", value);
    }

    public static String preGetCountyname(Context context) {
        String countyname = GetPreferencesString(context, "countyname", "");
        return countyname;
    }

    public static void prePutProvinceid(Context context, int value) {
        PutPreferencesInt(context, "provinceid", value);
    }

    public static int preGetProvinceid(Context context) {
        // getInt yields 0 for a missing key, so 0 is treated as unset. On the first read 0 is
        // replaced by 2, which is stored and returned, and later reads get the stored 2. An
        // explicitly stored 0 is also overwritten with 2.
        int provinceid = GetPreferencesInt(context, "provinceid", 0);
        if (provinceid == 0) {
            prePutProvinceid(context, 2);
            provinceid = 2;
        }
        return provinceid;
    }

    public static void prePutids(Context context, String value) {
        PutPreferencesString(context, "ids", value);
    }

    public static String preGetids(Context context) {
        String ids = GetPreferencesString(context, "ids", "");
        return ids;
    }

    public static void prePutVersionPrompt(Context context, Long value) {
        PutPreferencesLong(context, "versionprompt", value);
    }

    public static Long preGetVersionPrompt(Context context) {
        // The primitive 0 is boxed to match GetPreferencesLong's Long parameter, which unboxes it
        // again for getLong, so an unset value reads as 0.
        Long versionprompt = GetPreferencesLong(context, "versionprompt", (long) 0);
        return versionprompt;
    }

    public static String preGetUUID(Context context) {
        // A null default marks the id as absent, because getString returns the default only when
        // the key is missing.
        String strUUID = GetPreferencesString(context, "uuid", null);
        if (strUUID == null) {
            // The id is generated once and stored before returning, so later calls read the same
            // upper-case 36-character string instead of creating a new one.
            UUID newUUID = UUID.randomUUID();
            strUUID = newUUID.toString().toUpperCase();
            PutPreferencesString(context, "uuid", strUUID);
        }
        return strUUID;
    }

    public static String preGetUserid(Context context) {
        // Reads the member id from the object CommonFun.CheckIsLogin returns, not from the
        // "userid" key that prePutUserid writes.
        return CommonFun.CheckIsLogin(context).getCh999MemberID();
    }

    public static void prePutUserid(Context context, String value) {
        PutPreferencesString(context, "userid", value);
    }

    public static String preGetUserName(Context context) {
        return GetPreferencesString(context, "userName", "");
    }

    public static void prePutUserName(Context context, String value) {
        PutPreferencesString(context, "userName", value);
    }

    public static boolean preGetISPicture(Context context) {
        return GetPreferencesBoolean(context, "isPicture", true);
    }

    public static void prePutISPicture(Context context, Boolean value) {
        PutPreferencesBoolean(context, "isPicture", value);
    }

    public static String preGetUserPwd(Context context) {
        String pwd = GetPreferencesString(context, "userPwd", "");
        return pwd;
    }

    public static void prePutUserPwd(Context context, String value) {
        // If the write throws, the stack trace is printed and an empty string is written to the
        // same key. An exception from that second write propagates to the caller.
        try {
            PutPreferencesString(context, "userPwd", value);
        } catch (Exception e) {
            e.printStackTrace();
            PutPreferencesString(context, "userPwd", "");
        }
    }

    public static void prePutLoginType(Context context, int value) {
        PutPreferencesInt(context, "logintype", value);
    }

    public static int preGetLoginType(Context context) {
        int logintype = GetPreferencesInt(context, "logintype", 0);
        return logintype;
    }

    public static String preGetOpenId(Context context) {
        return GetPreferencesString(context, "openid", "");
    }

    public static void prePutOpenId(Context context, String value) {
        PutPreferencesString(context, "openid", value);
    }

    public static String preGethezuo(Context context) {
        return GetPreferencesString(context, "hezuo", "");
    }

    public static void prePuthezuo(Context context, String value) {
        PutPreferencesString(context, "hezuo", value);
    }

    public static String preGetnickname(Context context) {
        return GetPreferencesString(context, "hezuonickname", "");
    }

    public static void prePutnickname(Context context, String value) {
        PutPreferencesString(context, "hezuonickname", value);
    }

    public static String preGetopenidd(Context context) {
        // Uses the same "openid" key as preGetOpenId and prePutOpenId, so a value written through
        // either pair is read by both.
        return GetPreferencesString(context, "openid", "");
    }

    public static void prePutopenidd(Context context, String value) {
        PutPreferencesString(context, "openid", value);
    }

    public static void prePutCartNum(Context context, int value) {
        PutPreferencesInt(context, "cartnum", value);
    }

    public static int preGetCartNum(Context context) {
        int cartNum = GetPreferencesInt(context, "cartnum", 0);
        return cartNum;
    }

    public static void prePutQueryImei(Context context, String value) {
        PutPreferencesString(context, "queryimei", value);
    }

    public static String preGetQueryImei(Context context) {
        String imei = GetPreferencesString(context, "queryimei", "");
        return imei;
    }

    public static void prePutDetailGuide(Context context, Boolean value) {
        PutPreferencesBoolean(context, "detailguide", value);
    }

    public static Boolean preGetDetailGuide(Context context) {
        Boolean detailguide = GetPreferencesBoolean(context, "detailguide", false);
        return detailguide;
    }

    public static void PutPreferencesString(Context context, String name, String value) {
        // MODE_PRIVATE limits the file to this app. Every helper here opens the file by the same
        // name, which is what makes all keys shared.
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(name, value);
        // commit() writes synchronously and returns a success flag, which this method discards.
        editor.commit();
    }

    public static void PutPreferencesLong(Context context, String name, long value) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static void PutPreferencesInt(Context context, String name, int value) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    /**
     * Callers passing a Boolean variable bind to this overload. putBoolean unboxes the value, so a
     * null value throws NullPointerException before commit, and nothing is written.
     */
    public static void PutPreferencesBoolean(Context context, String name, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * SharedPreferences getters throw ClassCastException if the key holds a value of another type,
     * so each key must be written and read with one type.
     */
    public static String GetPreferencesString(Context context, String name, String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getString(name, defaultValue);
    }

    /**
     * The Long default is unboxed for getLong, so a null default throws NullPointerException; the
     * long result is boxed again on return.
     */
    public static Long GetPreferencesLong(Context context, String name, Long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getLong(name, defaultValue);
    }

    public static int GetPreferencesInt(Context context, String name, int defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getInt(name, defaultValue);
    }

    public static Boolean GetPreferencesBoolean(Context context, String name, Boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getBoolean(name, defaultValue);
    }

    /**
     * 获取个人电话
     */
    public static String preGetUsertel(Context context) {

        // When no phone is stored, returns "00" rather than an empty string; the mobile and email
        // getters below use the same default.
        return GetPreferencesString(context, "usertel", "00");

    }

    /**
     * 存个人的电话
     */
    public static void prePutUsertel(Context context, String value) {
        PutPreferencesString(context, "usertel", value);
    }

    /**
     * 获取个人手机
     */
    public static String preGetUsermobile(Context context) {

        return GetPreferencesString(context, "usermobile", "00");

    }

    /**
     * 存个人的手机
     */
    public static void prePutUsermobile(Context context, String value) {
        PutPreferencesString(context, "usermobile", value);
    }

    /**
     * 获取个人邮箱
     */
    public static String preGetUseremail(Context context) {

        return GetPreferencesString(context, "useremail", "00");

    }

    /**
     * 存个人的邮箱
     */
    public static void prePutUseremail(Context context, String value) {
        PutPreferencesString(context, "useremail", value);
    }

    /**
     * 获取真实姓名
     */
    public static String preGetUserrealname(Context context) {

        // Returns the literal "Error" when no real name is stored.
        return GetPreferencesString(context, "userrealname", "Error");

    }

    /**
     * 存个人姓名
     */
    public static void prePutUserrealname(Context context, String value) {
        PutPreferencesString(context, "userrealname", value);
    }

    /**
     * 获取个人性别
     */
    public static int preGetUsersex(Context context) {

        return GetPreferencesInt(context, "usersex", 2);

    }

    /**
     * 存个人的性别
     */
    public static void prePutUsersex(Context context, int value) {
        PutPreferencesInt(context, "usersex", value);
    }

    /**
     * 取个人的登陆数据
     */
    public static boolean preGetUserdata(Context context) {

        // Login state comes from CommonFun.CheckIsLogin, not from the "userdata" key that
        // prePutUserdata writes.
        return CommonFun.CheckIsLogin(context).getIsLogin();

    }

    /**
     * 保存个人的登陆数据
     */
    public static void prePutUserdata(Context context, Boolean value) {
        PutPreferencesBoolean(context, "userdata", value);
    }


    /**
     * Overload with a primitive default. Calls passing a literal true or false resolve here
     * because no boxing is needed, while calls passing a Boolean variable resolve to the Boolean
     * overload above.
     */
    public static Boolean GetPreferencesBoolean(Context context, String name, boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getBoolean(name, defaultValue);
    }

    /**
     * Primitive twin of the Boolean writer above, and the only writer that returns commit()'s
     * success flag. Callers such as prePutISPicture pass a Boolean, bind to the other overload,
     * and get no result.
     */
    public static boolean PutPreferencesBoolean(Context context, String name, boolean defaultValue) {

        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.edit().putBoolean(name, defaultValue).commit();
    }

    //存接受消息设置的设置
    public static void prePutSettingSendnews(Context context, Boolean value) {
        PutPreferencesBoolean(context, "settingsendnews", value);
    }


    //取接受消息设置的设置
    public static boolean PreGetSettingSendness(Context context) {
        // Unset reads as true, so the setting counts as enabled until something stores false.
        return GetPreferencesBoolean(context, "settingsendnews", true);
    }


    public static void prePutSettingNopic(Context context, boolean value) {

        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        // Writes directly to the key "settingnpic" instead of going through PutPreferencesBoolean.
        // PreGetSettingNopic must read that exact key.
        settings.edit().putBoolean("settingnpic", value).commit();
    }

    /**
     * The caller supplies the default, so an unset value can read differently at different call
     * sites.
     */
    public static boolean PreGetSettingNopic(Context context, boolean defaultValue) {

        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        return settings.getBoolean("settingnpic", defaultValue);

    }

    public static void PreputAccountbalance(Context context, String accountbalance) {
        PutPreferencesString(context, "accountbalance", accountbalance);
    }

    public static String PregetAccountbalance(Context context) {
        // The balance is kept as text, not a number, and reads as "0.0" when unset; the integral
        // getter below reads "0" in the same case.
        return GetPreferencesString(context, "accountbalance", "0.0");
    }

    public static void PreputUsableintegral(Context context, String value) {
        PutPreferencesString(context, "usableintegral", value);
    }

    public static String PregetUsableintegral(Context context) {
        return GetPreferencesString(context, "usableintegral", "0");
    }

    public static void PreputUserlevel(Context context, String value) {
        PutPreferencesString(context, "userlevel", value);
    }

    public static String PregetUserlevel(Context context) {
        // Unset reads as the fixed label "普通会员" (ordinary member) rather than empty.
        return GetPreferencesString(context, "userlevel", "普通会员");
    }


    public static void Preputaddresdefault(Context context, int addid) {
        // The key string must match Pregetaddresdefault character for character; both use
        // "addresdefauflt", and an unset value reads as 0.
        PutPreferencesInt(context, "addresdefauflt", addid);
    }

    public static int Pregetaddresdefault(Context context) {
        return GetPreferencesInt(context, "addresdefauflt", 0);
    }


    public static void Preputuserface(Context context, String value) {
        PutPreferencesString(context, "face", value);
    }


    public static String Pregetuserface(Context context) {
        return GetPreferencesString(context, "face", "Error");
    }


    public static void Preputautologin(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences("ch999_pre", Context.MODE_PRIVATE);
        // Writes directly rather than through PutPreferencesBoolean. A null value still throws
        // NullPointerException when putBoolean unboxes it.
        settings.edit().putBoolean("autologin", value).commit();
    }


    public static boolean Pregetautologin(Context context) {
        return GetPreferencesBoolean(context, "autologin", false);
    }


    /**
     * 取个人中心是否有图片
     */
    public static boolean preGethaspic_usercenter(Context context) {

        return GetPreferencesBoolean(context, "hasPicture_usercenter", false);

    }

    /**
     * 存个人中心是否有图的数据
     */
    public static void prePuthaspic_usercenter(Context context, Boolean value) {
        PutPreferencesBoolean(context, "hasPicture_usercenter", value);
    }

    /**
     * 存安装的App的信息
     */
    public static void prePutInstallAppinfo(Context context, Boolean value) {
        PutPreferencesBoolean(context, "InstallApp", value);
    }

    /**
     * 取安装的App的信息
     */
    public static boolean preGetInstallAppinfo(Context context) {
        return GetPreferencesBoolean(context, "InstallApp", true);
    }


    /**
     * 存个人的头像的数据
     */
    public static void prePutMyfaceurl_old(Context context, String value) {
        PutPreferencesString(context, "myfaceurl_old", value);
    }


    /**
     * 取个人头像的数据
     */
    public static String preGetMyfaceurl_old(Context context) {

        // Unset reads as the literal string "defaultValue", the same default the new face URL
        // getter uses.
        return GetPreferencesString(context, "myfaceurl_old", "defaultValue");
    }


    /**
     * 存个人的头像的数据
     */
    public static void prePutMyfaceurl_new(Context context, String value) {
        PutPreferencesString(context, "myfaceurl_new", value);
    }


    /**
     * 取个人头像的数据
     */
    public static String preGetMyfaceurl_new(Context context) {

        return GetPreferencesString(context, "myfaceurl_new", "defaultValue");
    }


    /**
     * 存储再次提示2G/3g下读取图片的操作
     */
    public static void prePutAgain_2G_3G(Context context, Boolean value) {
        // The key reuses the setter's own name, and preGetAgain_2G_3G reads that same key with a
        // default of true.
        PutPreferencesBoolean(context, "prePutAgain_2G_3G", value);
    }

    /**
     * 取到再次提示2G/3g下读取图片的数据
     */
    public static boolean preGetAgain_2G_3G(Context context) {
        return GetPreferencesBoolean(context, "prePutAgain_2G_3G", true);
    }


    /**
     * 存储临时的用户名数据
     */
    public static void prePutTempUsername(Context context, String value) {
        PutPreferencesString(context, "tempusername", value);
    }

    /**
     * 取用户的临时用户名数据
     */
    public static String preGetTempUsername(Context context) {
        // The default is null, so an absent temporary user name returns null and callers must
        // handle it.
        return GetPreferencesString(context, "tempusername", null);
    }

    /**
     * 存储是否提示使用qq登录
     */
    public static void prePutQQNOTE(Context context, Boolean value) {
        PutPreferencesBoolean(context, "QQNOTE", value);
    }

    /**
     * 取得是否提示使用qq登录的状态
     */
    public static Boolean preGetQQNOTE(Context context) {
        return GetPreferencesBoolean(context, "QQNOTE", true);
    }


    /**
     * 存摇一摇的日期的数据
     */
    public static void prePutShakeshakeDate(Context context, String value) {
        PutPreferencesString(context, "Dateforshakeshake", value);
    }

    /**
     * 取摇一摇的日期的数据
     */
    public static String preGetShakeshakeDate(Context context) {
        // Unset reads as a fixed default string rather than null or empty.
        return GetPreferencesString(context, "Dateforshakeshake", "2011-02-072");
    }


    /**
     * 存摇一摇的次数的数据
     */
    public static void prePutShakeshakeTimes(Context context, int times) {

        PutPreferencesInt(context, "timesforshakeshake", times);

    }

    /**
     * 取摇一摇的次数的数据
     */
    public static int preGetShakeshakeTimes(Context context) {

        // Unset reads as 3.
        return GetPreferencesInt(context, "timesforshakeshake", 3);

    }


    /**
     * 存取是否第一次打开新版本的data
     */
    public static void prePutIsfirstAn1(Context context, Boolean value) {

        // The key is whatever ToolsUtil.currentVersion returns for that package name, so the flag
        // is stored separately for each returned value. Once that value changes, preGetIsfirstAn1
        // reads a key that was never written and gets true again.
        PutPreferencesBoolean(context, ToolsUtil.currentVersion(context, "ch999.app.UI"), value);

    }


    //取是新版本的data
    public static Boolean preGetIsfirstAn1(Context context) {

        return GetPreferencesBoolean(context, ToolsUtil.currentVersion(context, "ch999.app.UI"), true);
    }


    /**
     * 取alias是否已经设置
     */
    public static boolean preGetJpushAlise(Context context) {
        return GetPreferencesBoolean(context, "JpushAlise", false);
    }

    /**
     * 存alias的状态
     */
    public static void prePutJpushAlise(Context context, Boolean value) {
        PutPreferencesBoolean(context, "JpushAlise", value);
    }


    /**
     * 取标签的状态
     */
    public static boolean preGetJpushTag(Context context) {
        return GetPreferencesBoolean(context, "JpushTag", false);
    }

    /**
     * 存标签的状态
     */
    public static void prePutJpushTag(Context context, Boolean value) {
        PutPreferencesBoolean(context, "JpushTag", value);
    }


    public static void prePutChongzhi(Context context, int value) {
        PutPreferencesInt(context, "chongzhi", value);
    }

    public static int preGetChongzhi(Context context) {
        return GetPreferencesInt(context, "chongzhi", 0);

    }


    public static void prePutsignTicket(Context context, String value) {
        PutPreferencesString(context, "signTicket", value);
    }

    public static String preGetsignTicket(Context context) {
        // The ticket comes from CommonFun.CheckIsLogin, not from the "signTicket" key that
        // prePutsignTicket writes.
        return CommonFun.CheckIsLogin(context).getSignTicket();
    }

    public static void prePutUrl(Context context, String value) {
        PutPreferencesString(context, "Url", value);
    }


    public static String preGetUrl(Context context) {
        // Unset reads as the string "11".
        return GetPreferencesString(context, "Url", "11");
    }


    public static void prePutIsSendTelInfo(Context context, Boolean value) {
        PutPreferencesBoolean(context, "IsSendTelInfo", value);
    }


    public static Boolean preGetIsSendTelInfo(Context context) {
        return GetPreferencesBoolean(context, "IsSendTelInfo", false);
    }

}
