/*
 * Shows one law office on a Baidu map. The office comes from the "officeDetail" intent extra, and
 * its address is sent to a GeoCoder. On success the coordinates are written back onto the same
 * LawOfficeDetail, and three map steps read them: center the location layer, add a marker, open a
 * LawOfficeMapInfoView window. On failure a dialog closes the page. markerIcon is shared by the
 * location layer and the marker, and the MapView gets the activity's resume, pause and destroy
 * calls.
 */
package com.caltavik.activity.office;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.model.LawOfficeDetail;

/**
 * 律所地图页面
 */
public class LawOfficeMapActivity extends ZdwBaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Created in initViewData and used both as the location-layer icon and as the marker icon, so
     * it is recycled only in onDestroy, after the map view is destroyed.
     */
    private BitmapDescriptor markerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_office_map);
        init();

        // 地图比例尺
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(14f);
        // Runs after init(), so mMapView is already found, while the geocoding request started in
        // initViewData may still be pending.
        mMapView.getMap().setMapStatus(mapStatusUpdate);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    public void initViewData() {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.find_lawyer_map_zhongdian);
        // Reads mMapView, so initViewData needs initView to have run first.
        mBaiduMap = mMapView.getMap();
        // The page needs this extra; encodeOfficeLocation reads officeDetail.address directly.
        LawOfficeDetail officeDetail = (LawOfficeDetail) getIntent().getSerializableExtra("officeDetail");
        encodeOfficeLocation(officeDetail);
    }

    @Override
    public void initViewListener() {
        // empty
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Relies on initViewData having created the descriptor.
        markerIcon.recycle();
    }

    // 地理编码服务
    private void encodeOfficeLocation(final LawOfficeDetail officeDetail) {
        // A new GeoCoder for each lookup, released inside its own callback.
        final GeoCoder search = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                // Destroyed before any branch, so the coder is released on every path, including
                // the early return below.
                search.destroy();
                // A page that is being left no longer touches its map or shows a dialog.
                if (isFinishing()) {
                    return;
                }
                // A null result or any error code goes to the failure dialog. Only a clean result
                // reaches the map steps.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showLocationInfo();
                } else {
                    // Stored before the three calls below, because each of them reads
                    // office.latitude and office.longitude rather than the result.
                    officeDetail.setLocation(result.getLocation().latitude, result.getLocation().longitude);

                    officeLocation(officeDetail);
                    addOverlay(officeDetail);
                    showOfficeInfo(officeDetail);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null) {
                    // empty
                }
            }
        };
        // The listener is attached before geocode() starts the asynchronous request, so the reply
        // has somewhere to go.
        search.setOnGetGeoCodeResultListener(listener);
        search.geocode(new GeoCodeOption().city("").address(officeDetail.address));
    }

    // 地理编码失败时提示并返回
    private void showLocationInfo() {
        // The dialog's only button finishes the page, so a failed lookup never leaves an empty map
        // open.
        new AlertDialog.Builder(LawOfficeMapActivity.this)
                .setTitle("提示")
                .setMessage("律师经纬度获取失败，无法导航，点击确认返回")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivityWithAnim();
                    }
                })
                .create().show();
    }

    // 律所位置
    private void officeLocation(LawOfficeDetail office) {
        // Uses the my-location layer to bring the view to the office. It is enabled, given the
        // office point as its location data, configured in FOLLOWING mode with markerIcon, then
        // switched off again.
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder().latitude(office.latitude)
                .longitude(office.longitude).build();
        mBaiduMap.setMyLocationData(locData);

        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, markerIcon);
        mBaiduMap.setMyLocationConfigeration(config);
        mBaiduMap.setMyLocationEnabled(false);
    }

    // 添加覆盖物
    private void addOverlay(LawOfficeDetail office) {
        LatLng latLng = new LatLng(office.latitude, office.longitude);
        OverlayOptions overlayOptions = new MarkerOptions()
                .position(latLng) // 设置marker的位置
                .icon(markerIcon);// 设置marker图标
        mBaiduMap.addOverlay(overlayOptions);
    }

    // 显示定位信息
    private void showOfficeInfo(LawOfficeDetail office) {
        LatLng latLng = new LatLng(office.latitude, office.longitude);

        View view = new LawOfficeMapInfoView(this, office);
        // A y offset of -50 lifts the window above the point so it does not sit on top of the
        // marker.
        InfoWindow mInfoWindow = new InfoWindow(view, latLng, -50);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
}
