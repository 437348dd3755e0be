/*
 * Wraps a Baidu LocationClient to get one location fix and report it, with region data, through
 * LocationBack. GetLocation starts the client and asks for a fix, which arrives in
 * MyLocationListener. A GPS or network fix is returned as-is when isGetJson is false. Otherwise
 * its coordinates go to DataControl.GetAreaId, and the server JSON is forwarded when its stats is
 * 1. Any other outcome reports (null, 0, "") and then calls GetAddrByIp, so a caller may get a
 * failure callback followed by a successful IP-based one.
 */
package ch999.app.UI.common;

import android.content.Context;

import ch999.app.UI.app.request.DataControl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import library.HttpCore.DataResponse;
import com.scorpio.frame.util.LogUtil;

/**
 * 百度定位类
 * 
 */
public class LocateManage {
	private Context context;
	public LocationClient mLocationClient = null;
	LocationBack locationBack;
	/**
	 * Always overwritten by the constructor argument.
	 */
	private boolean isGetJson=true;

	public LocateManage(Context Context,boolean isGetJson1, LocationBack locationBack1) {
		context=Context;
		locationBack = locationBack1;
		isGetJson=isGetJson1;
		mLocationClient = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// A span of 0 requests a single fix rather than periodic updates.
		int span = 0;
		option.setScanSpan(span);// 设置发起定位请求的间隔，int类型，单位ms
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setNeedDeviceDirect(true);// 可选，设置是否需要设备方向结果
		option.disableCache(false);// 不禁用缓存定位
		option.setPriority(1);
		mLocationClient.setLocOption(option);
		// One listener per instance, reused by every later GetLocation call.
		mLocationClient.registerLocationListener(new MyLocationListener());

	}
	/**
	 * start() runs only if the client is not running; the result comes back asynchronously through
	 * onReceiveLocation, not from this method.
	 */
	public void GetLocation() {
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		// 发起定位请求
		mLocationClient.requestLocation();
	}
	/**
	 * Guarded because several paths call this, sometimes more than once for one fix.
	 */
	public void stopLocationClient() {
		if(mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}
	/**
	 * 定位接口
	 */
	public interface LocationBack {
		/**
		 * @param location 定位结果，失败时为 null
		 * @param succes 1 成功，0 失败
		 * @param extend 区域信息 JSON
		 */
		void callBackFunction( BDLocation location, int succes,String extend)  ;
	}

	/**
	 * 实现定位回调
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation ( final BDLocation location) {
			// 获取定位类型、定位错误返回码，具体信息可以查看百度定位sdk的BDLocation类
			LogUtil.Debug("this this ====" + location.getLocType());

			// Only GPS and network fixes count as usable; every other location type goes to the
			// failure branch.
			if (location.getLocType() == BDLocation.TypeGpsLocation
					|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
				// In this mode there is no server lookup and no IP fallback, and extend is empty.
				if(isGetJson==false) {
					stopLocationClient();
					locationBack.callBackFunction(location, 1, "");
					return;
				}
				// Coordinates are sent as decimal strings, e.g. 29.5 becomes "29.5".
				DataControl.GetAreaId(context,location.getLatitude()+"",location.getLongitude()+"", new DataResponse() {
					@Override
					public void onSucc(Object data) {
                        try {
                            LogUtil.Debug("定位信息＝＝＝＝"+data.toString());
                            // The client is stopped before parsing, so it stops whatever the
                            // response holds.
                            stopLocationClient();
                            JSONObject result = JSON.parseObject(data.toString());
                            if(result.containsKey("stats")){
                                // A stats key with a null value fails when unboxed, and the catch
                                // below treats it as a failure.
                                if (result.getInteger("stats") == 1) {
                                    locationBack.callBackFunction(location, 1, data.toString());
                                }else{
                                    locationBack.callBackFunction(null, 0, "");
                                    GetAddrByIp();
                                }
                            }else{
                                locationBack.callBackFunction(null, 0, "");
                                GetAddrByIp();
                            }

                        }catch (Exception e){
                            locationBack.callBackFunction(null, 0, "");
                            GetAddrByIp();
                        }
					}



					@Override
					public void onFail(String msg) {
						stopLocationClient();
						locationBack.callBackFunction(null, 0, "");
						GetAddrByIp();
					}
				});

				// 在此可对这些信息进行处理，将结果展示给用户或者上传给服务器。具体信息可查看api文档的BDLocation类
			} else {
				// Here failure is reported before the client stops, unlike the area-lookup paths.
				locationBack.callBackFunction(null, 0, "");
				stopLocationClient();// 停止定位请求
				GetAddrByIp();

			}
		}




		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			LogUtil.Debug("onReceivePoi");
		}
	}

	/**
	 * Requests an IP-based location and reports it only when stats is 1; any other response gives
	 * no callback.
	 */
	public void GetAddrByIp(){
		DataControl.GetipAddress(context, new DataResponse() {
			@Override
			public void onSucc(Object data) {
                LogUtil.Debug("IP定位信息＝＝＝＝"+data.toString());
				stopLocationClient();
				// Unlike the area-lookup handler, this parsing has no try, so malformed data
				// throws out of onSucc.
				JSONObject result = JSON.parseObject(data.toString());
				if (result.containsKey("stats")){
					if (result.getInteger("stats") == 1){
						BDLocation locationData = new BDLocation();
						String point = result.getJSONObject("data").getString("point");
						// The point is read as "longitude,latitude", e.g. "106.5,29.5" gives
						// longitude 106.5 and latitude 29.5.
						String[] log_lat = point.split(",");
						locationData.setLongitude(Double.parseDouble(log_lat[0]));
						locationData.setLatitude(Double.parseDouble(log_lat[1]));
						JSONObject jsonObject=new JSONObject();
						// The reply is rebuilt with stats 1 and the region fields, so extend
						// passes the same stats check as a successful area lookup.
						jsonObject.put("stats",1);
						jsonObject.put("pidc",result.getJSONObject("data").getInteger("pidc"));
						jsonObject.put("zidc",result.getJSONObject("data").getInteger("zidc"));
						jsonObject.put("didc",result.getJSONObject("data").getInteger("didc"));
						jsonObject.put("cityid",result.getJSONObject("data").getInteger("cityid"));
						jsonObject.put("ids",result.getJSONObject("data").getString("ids"));
						jsonObject.put("cityname",result.getJSONObject("data").getString("cityname"));
						jsonObject.put("hasShop",result.getJSONObject("data").getBoolean("hasShop"));
						locationBack.callBackFunction(locationData, 1, jsonObject.toString());
					}
				}

			}

			// A failed IP lookup reports nothing, so the caller's last callback is the earlier
			// failure.
			@Override
			public void onFail(String msg) {

			}
		});
	}

}
