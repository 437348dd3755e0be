/*
 * Initializes the app's libraries and HTTP stack when the process starts, and keeps process-wide
 * state that other code reads and writes through its getters and setters. Some setup runs on the
 * main thread inside onCreate: the map SDK, the image loader, a DataControl and MyHttp with
 * BASE_URL. The rest runs later on a background AsyncTask: MyHttpClient, sharing, push, the
 * response cache, the cookie manager and logging. Code that runs right after onCreate cannot count
 * on the background steps having finished.
 */
package ch999.app.UI.common;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.LocateResultModel;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.scorpio.frame.request.MyHttpClient;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.LogUtil;

import im.fir.sdk.FIR;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import library.HttpCore.MyHttp;

public class Ch999Application extends Application {
    public static String BASE_URL = "http://m.shop.example/app/ProductSearch.aspx";
    public static String OTHER_URL = "http://www.shop.example/m/ClientProductImg.aspx";
    /**
     * Both coordinates stay 0.0 until a setter stores a location.
     */
    private Double Locatelat = 0.00;
    private Double Locatelng = 0.00;
    private LocateResultModel locateResultModel;

    private Class clazzz;
    public MyHttp clent;
    DataControl pdc;
    @Override
    public void onCreate() {
        FIR.init(this);
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());
        AsynImageUtil.init(getApplicationContext());
        pdc=new DataControl(getApplicationContext());

        clent = new MyHttp();
        MyHttp.init(getApplicationContext(), BASE_URL);

        // The Boolean result is always null and is never read, since only doInBackground is
        // overridden.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... param) {

                MyHttpClient.init(BASE_URL);
                ShareSDK.initSDK(getApplicationContext());
                pdc=new DataControl(getApplicationContext());
                // Push is initialized only when the saved setting allows it; otherwise JPush is
                // never initialized in this process.
                if(PreferencesProcess.PreGetSettingSendness(getApplicationContext())) {// 设置可以接收 JPUSH 通知
                    //JPUSH 初始化
                    JPushInterface.init(getApplicationContext());
                    JPushInterface.setDebugMode(true);
                }
                // The cache is installed before the cookie handler, but a failed install is only
                // logged, so startup continues without a cache.
                enableHttpResponseCache();
                CookieManager manager = new CookieManager();
                // ACCEPT_ALL keeps cookies from any host, and setDefault makes this manager apply
                // across the whole process.
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(manager);
                LogUtil.setDebugTag("ch999");
                LogUtil.setIsDebug(true);
                return null;
            }
        }.execute();

    }

    private void enableHttpResponseCache() {
        // 创建缓存大小为100MB
        long httpCacheSize = 100 * 1024 * 1024;
        try {
            // 创建缓存文件夹
            File httpCacheDir = new File(getCacheDir(), "http");
            // 通过反射创建
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            Log.e("===>", e.getMessage(), e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Double getLocatelat() {
        return Locatelat;
    }

    public void setLocatelat(Double locatelat) {
        Locatelat = locatelat;
    }

    public Double getLocatelng() {
        return Locatelng;
    }

    public void setLocatelng(Double locatelng) {
        Locatelng = locatelng;
    }

    public LocateResultModel getLocateResultModel() {
        return locateResultModel;
    }

    public void setLocateResultModel(LocateResultModel locateResultModel) {
        this.locateResultModel = locateResultModel;
    }

    /**
     * Only the most recently set Class is kept and returned by getforntClass.
     */
    public void setClass(Class x){
        clazzz=x;
    }
    public Class getforntClass(){
        return clazzz;
    }

    /**
     * Defaults to true until setPicture changes it.
     */
    private boolean isPicture = true;

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }

}
