/*
 * Shows one lawyer's office on a map. Only the address of the LawyerDetail from the "lawyer" extra
 * is geocoded, by a one-shot GeoCoder. On success the coordinates are written into that same
 * object and read back by lawyerLocation, addOverlay and showLawyerInfo, which place the location
 * layer, a marker and an info window with a navigation button. On failure a dialog says navigation
 * is impossible and closes the page. The activity forwards resume, pause and destroy to the
 * MapView, and recycles markerIcon, which the layer and the marker share, on destroy.
 */
package com.caltavik.activity.lawyer;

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
import com.caltavik.model.LawyerDetail;

public class LawyerMapActivity extends ZdwBaseActivity {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor markerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_map);
        init();
        // Runs after init and uses mMapView, which initView sets.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mMapView.getMap().setMapStatus(msu);
    }

    @Override
    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);

    }

    @Override
    public void initViewData() {
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.find_lawyer_map_zhongdian);
        mBaiduMap = mMapView.getMap();
        // The extra must be present, because a null lawyer fails at lawyer.address inside
        // encodeLawyerLocation.
        LawyerDetail lawyer = (LawyerDetail) getIntent().getSerializableExtra("lawyer");

        encodeLawyerLocation(lawyer);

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
        // The icon is recycled only after the map that uses it for both the location layer and the
        // marker has been destroyed.
        markerIcon.recycle();
    }

    private void encodeLawyerLocation(final LawyerDetail lawyer) {
        // A new GeoCoder is made per call and destroyed in its first geocode callback, so each
        // instance serves a single lookup.
        final GeoCoder search = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                search.destroy();
                // A page that is being left no longer touches its map or shows a dialog.
                if (isFinishing()) {
                    return;
                }
                // A null result and any error code both lead to the failure dialog.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    showLocationInfo();
                } else {
                    // setLocation runs first; each of the three calls below parses lawyer.latitude
                    // and lawyer.longitude as doubles.
                    lawyer.setLocation(result.getLocation().latitude, result.getLocation().longitude);
                    lawyerLocation(lawyer);
                    addOverlay(lawyer);
                    showLawyerInfo(lawyer);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Only forward geocoding is requested, and this handler does nothing for any
                // result.
                if (result == null || result.error == SearchResult.ERRORNO.NO_ERROR) {
                    return;
                }
            }
        };
        search.setOnGetGeoCodeResultListener(listener);
        // The city is given as empty, so the lawyer's address text is the only input to the
        // lookup.
        GeoCodeOption geoOption = new GeoCodeOption().city("").address(lawyer.address);
        search.geocode(geoOption);
    }

    private void showLocationInfo() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("律师经纬度获取失败，无法导航，点击确认返回")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the map page, since without coordinates there is
                        // nothing to show.
                        finishActivityWithAnim();
                    }
                })
                .create().show();
    }

    /**
     * Places the location layer at the lawyer's coordinates in FOLLOWING mode, with markerIcon as
     * its icon.
     */
    private void lawyerLocation(LawyerDetail lawyer) {
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationData locData = new MyLocationData.Builder()
                .latitude(Double.parseDouble(lawyer.latitude))
                .longitude(Double.parseDouble(lawyer.longitude))
                .build();
        mBaiduMap.setMyLocationData(locData);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, markerIcon);
        mBaiduMap.setMyLocationConfigeration(config);
        mBaiduMap.setMyLocationEnabled(false);
    }

    private void addOverlay(LawyerDetail lawyer) {
        LatLng ll = new LatLng(Double.parseDouble(lawyer.latitude), Double.parseDouble(lawyer.longitude));
        OverlayOptions overlayOptions = new MarkerOptions().position(ll).icon(markerIcon);
        // Adds a separate marker overlay at the same point as the location layer, using the same
        // icon.
        mBaiduMap.addOverlay(overlayOptions);
    }

    private void showLawyerInfo(LawyerDetail lawyer) {
        LatLng ll = new LatLng(Double.parseDouble(lawyer.latitude), Double.parseDouble(lawyer.longitude));
        View view = new LawyerMapInfoView(this, lawyer);
        // The -50 is the window's vertical pixel offset from the point.
        InfoWindow mInfoWindow = new InfoWindow(view, ll, -50);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }
}
