/*
 * Shows shops as image markers on a Baidu map and opens a shop's details from the panel shown when
 * its marker is tapped. With a ShopItemEntity extra, oneInfo places that one shop; otherwise
 * initShopItemDate fetches a shop list and makeMap places it once its images load. Both end in
 * addInfosOverlay, which tags each marker with its shop and list position; the marker listener
 * stores that position in index and onClick reads shopListInfo at it. Location fixes draw the
 * user's position and, without the extra, recentre the map and fetch the list again.
 */
package com.obveria.yitaob2b.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.ShopItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NearbyMapActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMapClickListener,
		BaiduLocationUtil.OnGetBaiDuPositon {
	public static Activity instance = null;
	private MapView map_mapview = null; // 定义MapView对象
	/**
	 * Set false when a location fix recentres the map.
	 */
	private volatile boolean isFristLocation = true;
	/**
	 * Static, so they keep the last position reported to onGetPositoinSuccess across instances;
	 * until one arrives they hold 0.0.
	 */
	private static double lon, lat;
	// 定位相关
	private LocationClient mLocationClient; // 定义LocationClient对象
	public MyLocationListener mMyLocationListener; // 定位监听
	private float mCurrentAccracy;
	private BaiduMap mBaiduMap;
	// 定位图标相关
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	private BitmapDescriptor mIconMaker;
	private UiSettings mUiSettings;
	private int mXDirection;
	private double myLantitude, myLongitude;
	/**
	 * True unless the intent carried a single shop; while true, every location fix recentres the
	 * map and reloads the shop list.
	 */
	private boolean goMyLoc = true;
	private ImageView back;
	public Marker markerO;
	/**
	 * Position, as a string, of the last tapped marker in the list given to addInfosOverlay;
	 * onClick parses it to index shopListInfo.
	 */
	private String index;
	private TextView headText;
	private String area_id = "0", cat_id = "0", orderby = "distance";
	String SDPath = "";
	boolean sdCardExist = false;
	private Bitmap bit;
	private int page = 1;
	// 界面建好后到 onStop 前为 true, 这时图片回调可以放标注
	private boolean is_stop = true;
	private ShopItemEntity shopInfo;
	private Context context = this;
	private ImageView mapImg;
	private RelativeLayout map_over_layout;
	private TextView map_name_tv;
	private RatingBar rating;
	private TextView map_distance_tv;
	private String shop_address_z = "0";
	/**
	 * Marker images keyed by "" + image URL, so a null URL becomes the key "null"; a failed load
	 * stores null under its key.
	 */
	private Map<String, Bitmap> bit_list_map = new HashMap<String, Bitmap>();

	private View vOver;
	/**
	 * Shops behind the current markers, in marker order; onClick depends on that order.
	 */
	private List<ShopItemEntity> shopListInfo = new ArrayList<ShopItemEntity>();
	private View map_marker_info_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView because the inflated layout holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 窗口内容
		setContentView(R.layout.activity_map_show);
		instance = this;
		isFristLocation = true;
		map_mapview = (MapView) findViewById(R.id.map_mapview);
		map_marker_info_layout = (RelativeLayout) findViewById(R.id.map_marker_info_layout);
		mBaiduMap = map_mapview.getMap();
		/* 设置地图的缩放级别 */
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(msu);
		mBaiduMap.setOnMapClickListener(this);
		// getLocation reports through onGetPositoinSuccess into the static lat and lon;
		// center2myLoc uses whatever they hold at this moment, a previous instance's position or
		// 0.0.
		BaiduLocationUtil.getLocation(this);
		center2myLoc(lat, lon);
		initOverView();

		Intent i = getIntent();
		// A shop in the intent switches to single-shop mode: with goMyLoc false, location fixes
		// only move the location dot.
		if (i.getSerializableExtra("ShopItemEntity") != null) {
			shopInfo = (ShopItemEntity) i.getSerializableExtra("ShopItemEntity");
			goMyLoc = false;
			// Both branches create mLocationClient here, which onStart and onStop use without a
			// null check.
			initMyLocation();
			oneInfo();
		} else {
			initShopItemDate();
			initMyLocation();
		}

		initMarkerClickEvent();
	}

	private void initShopItemDate() {
		String lat = getIntent().getStringExtra("lat");
		String lng = getIntent().getStringExtra("lng");
		// 有无传入位置都取店铺 (没有时 lat, lng 为 null)
			AppAction.getInstance().getShopList(context, 1, lat, lng, "0", "0", "0",
					ShopApplication.UserPF.readCity_id(), new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							// Each response replaces shopListInfo whole, since page 1 is the page
							// requested above, and makeMap then reloads every image.
							List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(),
									ShopItemEntity.class);
							shopListInfo.clear();
							shopListInfo.addAll(l);
							makeMap();
						}
					});
	}

	/**
	 * Binds the header and the bottom panel; a click on the panel reaches onClick, which opens the
	 * shop at index.
	 */
	private void initOverView() {
		bindExit(); // 绑定监听
		headText = (TextView) findViewById(R.id.window_head_name);
		headText.setVisibility(View.VISIBLE);
		headText.setText("地图");

		mapImg = (ImageView) findViewById(R.id.map_img);
		map_name_tv = (TextView) findViewById(R.id.map_name_tv);
		rating = (RatingBar) findViewById(R.id.map_rating);
		map_distance_tv = (TextView) findViewById(R.id.map_distance_tv);
		map_over_layout = (RelativeLayout) findViewById(R.id.map_over_layout);
		map_over_layout.setOnClickListener(this);
	}

	private void oneInfo() {
		final String imgUrl = shopInfo.getShop_img();
		// 这一家店也记在 shopListInfo 里, 点标注的面板按序号从中取
		final List<ShopItemEntity> list = shopListInfo;
		showProgressDialog(R.string.please_wait);
		// Requested at 50 by 50 pixels, the same size makeMap asks for.
		ImageSize mImageSize = new ImageSize(50, 50);
		ImageLoader.getInstance().loadImage(imgUrl, mImageSize, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// Same gate as in makeMap: the shop is placed and centred only if the activity has
				// not stopped when the image arrives, even at once from the cache during onCreate.
				if (is_stop) {
					// Stored under the same "" + URL key that addInfosOverlay looks up.
					bit_list_map.put("" + shopInfo.getShop_img(), arg2);
					list.add(shopInfo);
					// addInfosOverlay leaves the shopInfo field set to the last list item, which
					// is the shop just appended, so the centring below still targets it.
					addInfosOverlay(list);
					// Float.parseFloat throws on a null or non-numeric coordinate.
					LatLng ll = new LatLng(Float.parseFloat(shopInfo.getShop_lat()), Float.parseFloat(shopInfo
							.getShop_lng()));
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
					dismissProgressDialog();
				}
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// 没有图片也放上店铺
				onLoadingComplete(arg0, arg1, null);
			}

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

		});

	}

	private void makeMap() {
		// 每批店铺重新取图; 几家店可以共用一个图片地址
		bit_list_map.clear();
		// Distinct keys, so shops sharing an image count once; for example three shops with URLs
		// a, a, b give a size of 2, and markers appear once both a and b have answered.
		final Set<String> urls = new HashSet<String>();
		for (ShopItemEntity shop : shopListInfo) {
			urls.add("" + shop.getShop_img());
		}
		for (int i = 0; i < shopListInfo.size(); i++) {
			final int j = i;
			final String imageUrl = shopListInfo.get(i).getShop_img();
			ImageSize mImageSize = new ImageSize(50, 50);
			ImageLoader.getInstance().loadImage(imageUrl, mImageSize, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// 取不到图片的店铺也放上标注
					onLoadingComplete(arg0, arg1, null);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					// Only acts until onStop, while is_stop is true; a bitmap that arrives after the
					// activity has stopped is dropped, never stored.
					if (is_stop && !bit_list_map.containsKey("" + shopListInfo.get(j).getShop_img())) {
						bit_list_map.put("" + shopListInfo.get(j).getShop_img(), arg2);
						// Markers are drawn once, after every image URL of this load has come back
						// (a failed one as null), so the progress dialog closes and all shops
						// appear at the same moment. On a reload addInfosOverlay clears the old
						// markers first.
						if (bit_list_map.size() == urls.size()) {
							dismissProgressDialog();
							addInfosOverlay(shopListInfo);

						}
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {

				}
			});
		}

	}

	/**
	 * 对Marker 点击事件的监听
	 */
	private void initMarkerClickEvent() {
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// Both extras were put on the marker by addInfosOverlay.
				final ShopItemEntity info = (ShopItemEntity) marker.getExtraInfo().get("info");
				index = (String) marker.getExtraInfo().get("index");
				// Loads the panel image separately from the marker's 50 by 50 copy.
				ImageLoader.getInstance().displayImage(info.getShop_img(), mapImg, ImageLoaderUtil.getPoints());
				map_name_tv.setText(info.getShop_name());
				map_distance_tv.setText(info.getShop_address());
				map_over_layout.setVisibility(View.VISIBLE);
				map_over_layout.setTag(info);
				LatLng ll = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				return true;
			}

		});
	}

	/**
	 * Inflates the marker layout, puts draw behind the shop bitmap (null leaves the image view
	 * empty), and renders the view through getBitmapFromView into the icon.
	 */
	public BitmapDescriptor setImg(int draw, Bitmap bitmap_item) {
		View view = LayoutInflater.from(this).inflate(R.layout.map_img_back, null);
		ImageView img_pic = (ImageView) view.findViewById(R.id.img_pic);
		RelativeLayout marker_rel = (RelativeLayout) view.findViewById(R.id.marker_rel);
		marker_rel.setBackgroundResource(draw);
		img_pic.setImageBitmap(bitmap_item);
		Bitmap bitmap = getBitmapFromView(view);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * 初始化定位相关代码
	 */
	private void initMyLocation() {
		// Only creates and configures the client; it is started in onStart. bd09ll is Baidu's own
		// latitude and longitude system, so fixes line up with the map.
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
	}

	@SuppressLint("InflateParams")
	public void addInfosOverlay(List<ShopItemEntity> list) {
		mBaiduMap.clear(); // 重新加载时先清掉旧标注
		Marker marker = null;
		for (int i = 0; i < list.size(); i++) {
			// Overwrites the shopInfo field with each item, leaving it at the last one when the
			// loop ends.
			shopInfo = list.get(i);
			// 定义Maker坐标点
			LatLng latLng = new LatLng(Float.valueOf(shopInfo.getShop_lat()), Float.valueOf(shopInfo.getShop_lng()));
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(
					setImg(R.drawable.choese_location, bit_list_map.get("" + shopInfo.getShop_img())));
			// 在地图上添加Marker，并显示
			if (mBaiduMap != null) {
				marker = (Marker) mBaiduMap.addOverlay(overlayOptions);
			}
			// 将店铺信息和序号保存到Marker
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", shopInfo);
			// The stored index is a position in list, which onClick reads from shopListInfo; both
			// callers pass shopListInfo itself, so the two agree.
			bundle.putString("index", "" + i);
			marker.setExtraInfo(bundle);
		}
	}

	// 定位SDK监听函数
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || map_mapview == null)
				return;

			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(mXDirection).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// The location icon and its configuration are rebuilt on every fix.
			mCurrentAccracy = location.getRadius();
			mBaiduMap.setMyLocationData(locData);
			myLantitude = location.getLatitude();
			myLongitude = location.getLongitude();
			BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_geo);
			MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);

			// In single-shop mode this block is skipped, so the map stays on the shop and the list
			// is not fetched.
			if (goMyLoc) {
				isFristLocation = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				initShopItemDate();
			}

		}

	}

	// 获取当前地址的经纬度
	@Override
	public void onGetPositoinSuccess(double lontitude, double latitude) {
		// Only fills the static fields; the map is not moved here.
		lat = latitude;
		lon = lontitude;
	}

	@Override
	public void onGetPositoinFail(BDLocation location) {

	}

	private void center2myLoc(double lantitude, double longitude) {
		LatLng ll = new LatLng(lantitude, longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	@Override
	protected void onStart() {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 开启定位
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// 关闭定位图层并停止定位
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
		super.onStop();
		// From here image callbacks neither store bitmaps nor add markers until onResume sets this
		// back.
		is_stop = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		map_mapview.onDestroy();
		// Clears the static reference so it no longer holds the finished activity.
		instance = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume (), 实现地图生命周期管理
		map_mapview.onResume();
		// Set again here so image callbacks may add markers once the activity is back in front.
		is_stop = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause (), 实现地图生命周期管理
		map_mapview.onPause();

	}

	/**
	 * Measures with UNSPECIFIED so the view takes its content size, lays it out at that size, and
	 * returns its drawing cache after dropping any earlier one.
	 */
	@SuppressLint("NewApi")
	public static Bitmap getBitmapFromView(View view) {
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_over_layout:
			// Integer.valueOf parses the position saved with the last tapped marker.
			int position = Integer.valueOf(index);
			startActivity(MerchantDetailsActivity.newIntent(context, shopListInfo.get(position)));
			// The map closes as the details open, so going back from details skips it.
			finish();
			break;
		case R.id.window_head_left_image:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		// A tap on empty map hides the shop panel.
		map_over_layout.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

}
