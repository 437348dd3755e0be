/*
 * Draws a start marker at the app's last located position and an end marker at the destination
 * from the "point" extra. The map is centred on the destination, and the great-circle distance
 * between the two points is shown in kilometres. The map view gets the activity's resume, pause
 * and destroy calls forwarded.
 */
package ch999.app.UI.app.UI;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * 默认地图的路线：起点为当前定位，终点为 extra point（"lng,lat"），标出两点并显示直线距离。
 */
public class MapPathPlanning extends baseActivity {
	/**
	 * Kept as a field so the lifecycle methods below can forward to it.
	 */
	MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		layouid = R.layout.activity_mappathplanning;
		super.onCreate(savedInstanceState);
		findViewById(R.id.mappath_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Ch999Application app = (Ch999Application) getApplication();
		// The start point is the position held by Ch999Application, not a fresh location request.
		LatLng start = new LatLng(app.getLocatelat(), app.getLocatelng());
		// The extra is longitude first, so index 1 is latitude and index 0 is longitude.
		String[] lnglat = getIntent().getStringExtra("point").split(",");
		// Example: "102.7,25.0" gives LatLng(25.0, 102.7).
		LatLng end = new LatLng(CommonFun.string2double(lnglat[1], 0), CommonFun.string2double(lnglat[0], 0));

		mMapView = (MapView) findViewById(R.id.mappath_mapview);
		BaiduMap map = mMapView.getMap();
		// Zoom 14 centred on the destination; the start point may fall outside the first view.
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(end).zoom(14f).build()));
		// The marker icons are rendered from TextViews built by marker().
		map.addOverlay(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromView(marker("起"))));
		map.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromView(marker("终"))));

		// distance returns metres; for example 1234.5 m gives 1.2345 km, shown as "1.23".
		double km = distance(start, end) / 1000;
		((TextView) findViewById(R.id.mappath_distance)).setText("从当前位置到目的地约 " + String.format("%.2f", km) + " 公里");
	}

	private View marker(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(0xFFFF6600);
		tv.setPadding(10, 5, 10, 5);
		return tv;
	}

	/** 两点间球面距离（米） */
	static double distance(LatLng a, LatLng b) {
		// Haversine formula on a sphere of radius 6,371,000 m; inputs are degrees converted to
		// radians.
		double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
		double dlng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dlng / 2), 2);
		// Example: two points on one meridian 1° apart give h = sin²(0.5°), so the result is
		// 6371000 × 0.017453 ≈ 111,195 m.
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is resumed after the activity, following the activity lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy, while the activity is still valid.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
