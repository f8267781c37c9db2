/*
 * Tracks one order's shipment on a Baidu map and in a paged list of path records. refreshView
 * sends two requests. The GETWAYBILLPATH reply gives start, driver and destination coordinates,
 * which become a car marker and a two-leg driving route (start to driver, then driver to
 * destination), drawn one leg after the other through onGetDrivingRouteResult. The
 * GETWAYBILLPATHLIST reply adds pages to the list, with onLoadMore and onFail moving the page
 * counter. A LocationClient feeds the device position to the map and centres it once, and the
 * MapView is kept in step with the activity lifecycle.
 */
package com.cy.lorry.ui.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cy.lorry.BaseInteractActivity;
import com.cy.lorry.R;
import com.cy.lorry.adapter.FreightTrackAdapter;
import com.cy.lorry.finals.InterfaceFinals;
import com.cy.lorry.net.BaseAsyncTask;
import com.cy.lorry.obj.ErrorObj;
import com.cy.lorry.obj.SuccessObj;
import com.cy.lorry.obj.WaybillPathItemObj;
import com.cy.lorry.obj.WaybillPathListMobel;
import com.cy.lorry.obj.WaybillPathObj;
import com.cy.lorry.ui.find.overlayutil.DrivingRouteOverlay;
import com.cy.lorry.ui.find.overlayutil.OverlayManager;
import com.alvatix.pulltorefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FreightTrackActivity extends BaseInteractActivity implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
	OnGetRoutePlanResultListener,XListView.IXListViewListener,View.OnClickListener,BaiduMap.OnMapClickListener{
	private LocationClient mLocClient; 
	private MapView mMapView;
	private BaiduMap mBaiduMap; 
	/**
	 * bdCar and bdLocations are built once in findView. bdStartLocation and bdEndLocation are
	 * rebuilt from the bd_address layout each time the route overlay asks for a marker.
	 */
	private BitmapDescriptor bdCurLocation,bdStartLocation,bdEndLocation,bdCar,bdLocations;
	/**
	 * Stays true until the first location fix, which is the only fix that moves the camera.
	 */
	private boolean isFristLoc = true; 
	private MyLocationListener myListener = new MyLocationListener();
	private RouteLine route = null;
	private OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null;
	/**
	 * Start, driver position and destination, all taken from the same GETWAYBILLPATH response.
	 */
	private PlanNode sNode,mNode,eNode;
	private String startAddressLat,startAddressLng,endAddressLat,endAddressLng;
	/**
	 * Decides which end of a drawn leg gets a label. While it is true, only the start marker is
	 * returned; once false, only the terminal marker. It turns false after the first leg is added,
	 * so leg one is labelled at the loading place and leg two at the unloading place.
	 */
	private boolean noEndIcon = true;
	private TextView tvDriverName,tvDriverCarNum,tvDriverMobile;
	private Marker mMarkerCar;
	/**
	 * Pixel size of dim100. onMarkerClick passes it negated as the info window's y offset.
	 */
	private int moveDis;
	private RelativeLayout rlInfoWindowView;
	private ImageView ivClose;
	private InfoWindow mInfoWindow;
	private XListView lv;
	/**
	 * page is the 1-based page last requested. totalPage stays 0 until a response parses, and
	 * while it is 0 load-more is switched off.
	 */
	private int page=1,totalPage;
	private List<WaybillPathItemObj> data;
	private FreightTrackAdapter adapter;
	private WaybillPathObj curMapInfo;
	private WaybillPathListMobel listMobel;
	private String orderId;
	/**
	 * True while the next driving result is the first leg. It is cleared when that leg is drawn,
	 * so the second result does not start a third search.
	 */
	boolean isFrist = true;
	public FreightTrackActivity() {
		super(R.layout.act_freight_track);
	}

	@Override
	public void onSuccess(SuccessObj obj) {
		
		if(obj.getInf() == InterfaceFinals.GETWAYBILLPATH){
			curMapInfo =(WaybillPathObj) obj.getData();
			// The coordinates arrive as strings. Double.valueOf throws NumberFormatException for
			// text that is not numeric and NullPointerException for null.
			sNode = PlanNode.withLocation(new LatLng(Double.valueOf(curMapInfo.getStartLat()), Double.valueOf(curMapInfo.getStartLng())));
			mNode = PlanNode.withLocation(new LatLng(Double.valueOf(curMapInfo.getDriverLat()), Double.valueOf(curMapInfo.getDriverLng())));
			eNode = PlanNode.withLocation(new LatLng(Double.valueOf(curMapInfo.getEndLat()), Double.valueOf(curMapInfo.getEndLng())));

			// Only the first leg is requested here. The second leg is started from
			// onGetDrivingRouteResult.
			searchRoute(sNode,mNode);
			
			MarkerOptions mMarkerCarOption = new MarkerOptions().position(mNode.getLocation()).icon(bdCar).zIndex(9);
			// The marker is kept so onMarkerClick can tell it apart from the route markers by
			// reference.
			mMarkerCar = (Marker) mBaiduMap.addOverlay(mMarkerCarOption);
		}else if(obj.getInf() == InterfaceFinals.GETWAYBILLPATHLIST){
			
				listMobel = (WaybillPathListMobel) obj.getData();
				if(listMobel == null) return;
				
				// 更新列表
				if( page != 1){
					// Page 1 comes from refreshView, not from a load-more gesture, so only later
					// pages have a footer loading state to stop.
					lv.stopLoadMore();
				}

				try {
					// If the total page value does not parse as an integer, the old totalPage is
					// kept, which is 0 on the first response.
					totalPage = Integer.parseInt(listMobel.getTotalPage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Load-more stays on only while pages remain. With totalPage 3, pages 1 and 2 turn
				// it on and page 3 turns it off.
				lv.setPullLoadEnable( (page < totalPage));
				lv.setAutoLoadEnable( page < totalPage);
				
				List<WaybillPathItemObj> m = listMobel.getListData();
				// An empty page has already updated the load-more flags above, but it adds no rows
				// and creates no adapter.
				if(m==null || m.size() == 0)return;
				
				if (data == null) {
					data = new ArrayList<WaybillPathItemObj>();
				}
				data.addAll(m);

				if (adapter == null) {
					adapter = new FreightTrackAdapter(this, data);
					lv.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			
		}

	}

	@Override
	protected void getData() {
		orderId = (String) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		moveDis = getResources().getDimensionPixelSize(R.dimen.dim100);
		bdCar = BitmapDescriptorFactory.fromResource(R.drawable.ic_icon_car_map);
		bdLocations = BitmapDescriptorFactory.fromResource(R.drawable.ic_cur_location);

		mMapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mMapView.getMap(); 
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// The map's own location layer is off, even though MyLocationListener still pushes
		// location data to it.
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMarkerClickListener(this);

		mBaiduMap.setOnMapClickListener(this);
		
		// GPS on, bd09ll coordinates and one fix every 1000 ms, all delivered to myListener.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); 
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		lv = (XListView) findViewById(R.id.lv_address);
		lv.setXListViewListener(this);
		// Pull-to-refresh is off, and onRefresh has an empty body. Only loading further pages is
		// used.
		lv.setPullRefreshEnable(false);
		lv.setAutoLoadEnable(true);

		
		// The driver info window view is inflated once and reused. onMarkerClick only rewrites its
		// three texts.
		rlInfoWindowView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_infowindow_map, null);
		tvDriverName = (TextView) rlInfoWindowView.findViewById(R.id.tv_driver_name);
		tvDriverCarNum = (TextView) rlInfoWindowView.findViewById(R.id.tv_car_num);
		tvDriverMobile = (TextView) rlInfoWindowView.findViewById(R.id.tv_mobile);
		ivClose = (ImageView) rlInfoWindowView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(this);
        

        
	}

	/**
	 * One RoutePlanSearch is reused for both legs, and its results arrive later in
	 * onGetDrivingRouteResult.
	 */
	private void searchRoute(PlanNode mStartNode,PlanNode mEndNode){
		if (mSearch == null) {
			mSearch = RoutePlanSearch.newInstance();
		}
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(mStartNode)
				.to(mEndNode));
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		
		// Only the car marker opens the window. curMapInfo is set before that marker is added, so
		// it already holds the driver data here.
		if(marker == mMarkerCar){
			LatLng jwd = marker.getPosition();
			tvDriverName.setText(curMapInfo.getDriverName());
			tvDriverCarNum.setText(curMapInfo.getDriverCarNumber());
			tvDriverMobile.setText(curMapInfo.getDriverMobile());
			
			// Anchors the window at the car's position, shifted by -moveDis pixels.
			mInfoWindow = new InfoWindow(rlInfoWindowView, jwd, -moveDis);

			mBaiduMap.showInfoWindow(mInfoWindow);	
		}
		return false;
	}
	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Searches that fail are ignored, so if the first leg fails, the second leg is never
		// requested.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first of the returned route lines is used.
			route = result.getRouteLines().get(0);
			// Each leg gets its own overlay and nothing removes the earlier one, so both legs stay
			// on the map. routeOverlay keeps only the latest.
			MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			if(isFrist)
				overlay.setIsStart(false);

			routeOverlay = overlay;
			// This activity stays the marker click listener, so onMarkerClick here keeps getting
			// calls after a route is drawn.
			mBaiduMap.setOnMarkerClickListener(this);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Fits the camera to this leg, so the leg drawn last decides the final view.
			overlay.zoomToSpan();
			// after the first leg (start to driver), plan the second leg (driver to destination)
			if(isFrist){
				isFrist = false;
				noEndIcon = false;
				// mSearch still reports to this activity, so the second result comes back here
				// with isFrist already false and the chain stops.
				mSearch.drivingSearch((new DrivingRoutePlanOption())
						.from(mNode)
						.to(eNode));
			}
		}

	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) { }

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) { }

	@Override
	public void onMapStatusChange(MapStatus status) {}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_close:
			// Closes the driver info window that onMarkerClick opened.
			mBaiduMap.hideInfoWindow();
			break;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A tap on open map also closes the window.
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public void onMapPoiClick(MapPoi poi) {}

	@Override
	protected void refreshView() {
		setTitle("货物跟踪");
		
		// Both requests go out together, and their replies may arrive in either order. onSuccess
		// tells them apart by interface id.
		getWaybillPath();
		getWaybillPathList();
	}
	
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Null fixes are skipped.
			if (location == null || mMapView == null){
				return;
			}

			// The direction is fixed at 0, so the location data carries only position and accuracy
			// radius.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(0).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			// Only the first fix centres the map at zoom 15. Later fixes update the location data
			// without moving the camera.
			if (isFristLoc) {
				isFristLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(15.0f);
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped first, then the MapView is destroyed, then the base class
		// runs.
		if (mLocClient != null) {
			mLocClient.stop();
		}
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		
		// The MapView is resumed and paused along with the activity, as the map SDK expects.
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		mMapView.onPause();
		super.onPause();
	}
	
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
			// A new bitmap is made each call from bd_address with the label 装货地 (loading place),
			// and it is returned only while noEndIcon is true.
			View view = LayoutInflater.from(FreightTrackActivity.this).inflate(R.layout.bd_address, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_address);
			tv.setText("装货地");
			bdStartLocation = BitmapDescriptorFactory.fromView(view);
			return noEndIcon?bdStartLocation:null;
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			// Mirrors getStartMarker: the label 卸货地 (unloading place) is returned only once
			// noEndIcon is false.
			View view = LayoutInflater.from(FreightTrackActivity.this).inflate(R.layout.bd_address, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_address);
			tv.setText("卸货地");
			bdEndLocation = BitmapDescriptorFactory.fromView(view);
			return noEndIcon?null:bdEndLocation;
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request, and onFail lowers it again if that page
		// fails.
		page++;
		getWaybillPathList();
	}

	@Override
	public void onFail(ErrorObj obj) {
		super.onFail(obj);
		// A failed load-more steps the page back, so the next one asks for the same page again.
		if(obj.getInf() == InterfaceFinals.GETWAYBILLPATHLIST && page != 1){
			page--;
			lv.stopLoadMore();
		}
	}

	/**
	 * Requests the coordinates that feed the route legs and the car marker.
	 */
	private void getWaybillPath(){
		BaseAsyncTask task = new BaseAsyncTask(this, WaybillPathObj.class, InterfaceFinals.GETWAYBILLPATH);
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("orderId", orderId);
		
		task.execute(map);
	}
	private void getWaybillPathList(){
		BaseAsyncTask task = new BaseAsyncTask(this, WaybillPathListMobel.class, InterfaceFinals.GETWAYBILLPATHLIST);
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("orderId", orderId);
		// The page is sent as a decimal string, for example "2" after one load-more.
		map.put("page", page + "");
		task.execute(map);
	}
}
