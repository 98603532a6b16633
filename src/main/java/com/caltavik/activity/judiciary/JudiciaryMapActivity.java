/*
 * Shows one judiciary body on a Baidu map. The Judiciary object arrives as the serializable intent
 * extra "judiciary". Its point is set as the map's location point with a custom icon, a marker is
 * added, and an info window with its details opens above the point. The same entry is also
 * geocoded from its address. On success the coordinates are stored on the object and the three
 * drawing steps run again; a failed lookup shows a dialog that closes the page. The MapView
 * follows the activity through resume, pause and destroy.
 */
package com.caltavik.activity.judiciary;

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
import com.caltavik.model.Judiciary;

/**
 * 司法机关地图查看
 */

public class JudiciaryMapActivity extends ZdwBaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Shared by the location configuration and every marker, and recycled only in onDestroy, after
     * the map has been torn down.
     */
    private BitmapDescriptor markerIcon; //引导图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judiciary_map);
        init();
        // Zoom level 14 is applied after init, on the same map the judiciary was drawn on.
        final MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mMapView.getMap().setMapStatus(msu);
    }

    @Override
    public void initView() {
        mMapView = (MapView)findViewById(R.id.bmapView);
    }

    @Override
    public void initViewData() {
        //图标
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.find_lawyer_map_zhongdian);
        //地图
        mBaiduMap = mMapView.getMap();

        Judiciary judiciary = (Judiciary)getIntent().getSerializableExtra("judiciary");
        // This only starts the geocode request, and its result arrives later in the listener, so
        // the three calls below draw with the coordinates the extra already carries.
        encodeJudiciaryLocation(judiciary);

        judiciaryLocation(judiciary);
        addOverlay(judiciary);
        showJudiciaryInfo(judiciary);

    }

    @Override
    public void initViewListener() {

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
        // Recycled after mMapView.onDestroy, so the map is released before the bitmap it draws
        // with.
        markerIcon.recycle();
    }

    /**
     * 根据地址获取司法机关的经纬度
     */
    private void encodeJudiciaryLocation(final Judiciary judiciary){
        // A fresh GeoCoder is made per call, and it is destroyed as the first step of its geocode
        // callback, so it serves exactly the one request made below.
        final GeoCoder search = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                search.destroy();
                // A page that is being left no longer touches its map or shows a dialog.
                if (isFinishing()) {
                    return;
                }
                // A null result or any error code other than NO_ERROR counts as failure and ends
                // in the closing dialog, and the page is not redrawn.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showLocationInfo();
                }else{
                    // The found coordinates are written back into the same Judiciary object before
                    // redrawing, so the location layer, marker and info window all use them.
                    judiciary.setLocation(result.getLocation().latitude, result.getLocation().longitude);
                    judiciaryLocation(judiciary);
                    addOverlay(judiciary);
                    showJudiciaryInfo(judiciary);
                }
            }
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // No reverse geocode is requested here, so this callback has nothing to do.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    //逆地理编码结果不处理
                }
            }
        };
        search.setOnGetGeoCodeResultListener(listener);

        search.geocode(new GeoCodeOption().city("").address(judiciary.address));
    }

    /**
     * 经纬度获取失败提示，确认后关闭页面
     */
    private void showLocationInfo(){
        // The positive button closes the page through finishActivityWithAnim.
        new AlertDialog.Builder(this).setTitle("提示").setMessage("律师经纬度获取失败，无法导航，点击确认返回")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishActivityWithAnim();
                    }
                }).create().show();
    }

    /**
     * 设置定位图标
     */
    private void judiciaryLocation(Judiciary judiciary){
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(judiciary.latitude)
                .longitude(judiciary.longitude)
                .build();
        //设置定位数据
        mBaiduMap.setMyLocationData(locData);

        //自定义定位图标
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, markerIcon);
        // The location layer is enabled only while the data and the FOLLOWING configuration with
        // markerIcon are applied, and it is switched off again right after.
        mBaiduMap.setMyLocationConfigeration(config);
        //用户定位图层关闭
        mBaiduMap.setMyLocationEnabled(false);
    }

    /**
     * 添加司法机关标记叠加层
     */
    private void addOverlay(Judiciary judiciary){
        // Uses the object's current coordinates, so a call after geocoding places a marker at the
        // new point.
        LatLng ll = new LatLng(judiciary.latitude, judiciary.longitude);

        OverlayOptions overlayOptions = new MarkerOptions().position(ll).icon(markerIcon);
        mBaiduMap.addOverlay(overlayOptions);
    }


    /**
     * 显示司法机关信息
     */
    private void showJudiciaryInfo(Judiciary judiciary){
        //经纬度实例
        LatLng ll = new LatLng(judiciary.latitude, judiciary.longitude);

        //创建InfoWindow展示的view
        View view = new JudiciaryMapInfoView(this, judiciary);
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(view, ll, -50);
        //显示InfoWindow
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
}
