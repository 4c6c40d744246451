/*
 * Shows a map centred on a position passed in the launching intent, with a marker there, and lets
 * the user reveal their own location with a locate button. onCreate builds the views, configures
 * the map, moves the camera and adds the marker. Enabling the location layer with this activity as
 * its source leads the map to call activate, which starts a one-shot location request whose result
 * arrives in onLocationChanged. Each fix is stored, but it reaches the map's location layer only
 * after the button has set isShowMyPosition. Lifecycle calls are forwarded to the MapView, and the
 * location client is torn down in onPause.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.mro.R;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

public class PositionActivity extends WWBaseActivity implements LocationSource, AMapLocationListener {

    private AlibabaTitleBarView titleView;

    private MapView mapView;
    private AMap aMap;

    private ImageView locateBtn;

    private OnLocationChangedListener mListener;

    private boolean isShowMyPosition;
    private AMapLocation aLocation;

    private Marker locationMarker;

    /**
     * 单次定位
     */
    private AMapLocationClient mlocationClientSingle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_position_layout);
        // Missing extras default to 0, so without them the map centres on latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        // initViews must run before initMap, because initMap reads mapView, which initViews looks
        // up and hands savedInstanceState to.
        initViews(savedInstanceState);
        initMap();
        // Zoom 18, tilt 0, bearing 30; because this is applied after initMap, it replaces the
        // zoom-15 camera set there.
        CameraPosition curPosition = new CameraPosition(new LatLng(latitude, longitude),18,0,30);
        changeCamera(
                CameraUpdateFactory
                        .newCameraPosition(curPosition), null);
        // Anchor (0.5, 1) puts the icon's bottom centre on the coordinate, so the pin tip points
        // at the spot.
        locationMarker = aMap.addMarker(
                new MarkerOptions()
                        .anchor(0.5f, 1f)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.wave_icon_location_1)).position(new LatLng(latitude,longitude)));
        locationMarker.showInfoWindow();
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the null check, so a tap before any fix still lets the
                // next fix show the location dot; the camera only moves when a fix already exists.
                isShowMyPosition = true;
                if (aLocation == null) {
                    return;
                }
                aMap.animateCamera(CameraUpdateFactory
                        .changeLatLng(new LatLng(aLocation.getLatitude(), aLocation
                                .getLongitude())));
            }
        });
    }

    private void initMap() {
        aMap = mapView.getMap();
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.wave_icon_location_2));
        myLocationStyle.strokeColor(Color.BLACK);
        // Alpha 38 of 255 makes the accuracy circle about 15% opaque, and a stroke width of 0
        // hides the black outline.
        myLocationStyle.radiusFillColor(Color.argb(38, 62, 140, 255));
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        // The source is registered before the layer is enabled, since enabling it lets the map
        // start locating through activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // The map's own locate button is hidden; locateBtn takes its place.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
    }

    private void initViews(Bundle savedInstanceState) {
        titleView = (AlibabaTitleBarView) findViewById(R.id.wave_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("位置");
        titleView.clearMoreMenu();
        // The home item sends an implicit intent limited by setPackage to this app's package,
        // carrying a tag_skip extra valued tag_skip_home for the receiver.
        titleView.addMoreModel(new MenuInfo("首页", R.drawable.v6_titleview_icon_home, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tagId) {
                Intent intent = new Intent("android.alibaba.action.home");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("tag_skip", "tag_skip_home");
                startActivity(intent);
            }
        }));

        mapView = (MapView) findViewById(R.id.wave_map);
        // MapView needs onCreate with the saved state before getMap is used in initMap.
        mapView.onCreate(savedInstanceState);

        locateBtn = (ImageView) findViewById(R.id.wave_locate);
    }

    /**
     * 设置定位监听
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map's listener is replaced on every call, but a new one-shot client is created only
        // when none is held; it reports back to onLocationChanged.
        mListener = listener;
        if (mlocationClientSingle == null) {
            mlocationClientSingle = LocateManager.getInstance(this).createOnceAMapLocationClient();
            mlocationClientSingle.setLocationListener(this);
            mlocationClientSingle.startLocation();
        }
    }

    /**
     * 取消定位监听
     */
    @Override
    public void deactivate() {
        // Clearing mListener stops fixes from reaching the map, and destroying and nulling the
        // client lets a later activate create a fresh one.
        mListener = null;
        if (mlocationClientSingle != null) {
            mlocationClientSingle.onDestroy();
        }
        mlocationClientSingle = null;

    }

    private void changeCamera(CameraUpdate update,
                              AMap.CancelableCallback callback) {
        // Moves the camera at once, without animation.
        aMap.moveCamera(update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        // Location stops in onPause, so no fixes are requested while the activity is not in front.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Stored on every fix, so the locate button can move to it later even if the dot is not
        // shown yet.
        aLocation = location;
        if (isShowMyPosition && mListener != null && aLocation != null) {
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
        }
    }
}
