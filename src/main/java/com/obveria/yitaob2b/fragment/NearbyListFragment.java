/*
 * Shows a paged list of shops near the device, filtered by area, category and sort order picked
 * from a three-tab drop-down header. Creating the view asks for a location fix, and a successful
 * fix stores the coordinates and requests the area list, the first page of shops and the category
 * list. Tab picks only overwrite the area, shopid and order strings; the header's finish callback
 * then fetches page 1 with them. NetworkHandler fills the shared list behind the adapter, and
 * pageUtil decides whether a response replaces the list or is appended to it. Tapping a row opens
 * the shop's details, and the header image opens a map with the same coordinates.
 */
package com.obveria.yitaob2b.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.activity.MerchantDetailsActivity;
import com.obveria.yitaob2b.activity.NearbyMapActivity;
import com.obveria.yitaob2b.adapter.IndexShopAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseFragment;
import com.obveria.yitaob2b.entity.AreaListEntity;
import com.obveria.yitaob2b.entity.NewShopCateListEntity;
import com.obveria.yitaob2b.entity.ShopItemEntity;
import com.obveria.yitaob2b.entity.ShopSortEntity;
import com.obveria.yitaob2b.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NearbyListFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, BaiduLocationUtil.OnGetBaiDuPositon,View.OnClickListener{
	//单例
		private static NearbyListFragment nearbyFragment = null;
		
		private PullToRefreshListView refresh_listview;//下拉刷新控件
		private ListView listview;//列表控件
		
		private View view;
		private  ImageView map;
		private ArrayList<ShopItemEntity> list=new ArrayList<ShopItemEntity>();//列表适配器数据源
		private IndexShopAdapter adapter;
		
		//搜索接口参数
		private String area="0";
		/**
		 * order and shopid, like area, start as "0" and change only through tab selections; all
		 * three are passed to every getShopList call, so a filter stays in force across refreshes
		 * and page loads.
		 */
		private String order="0";
		private String shopid="0";
		private Context context;
		
		/**
		 * Both stay null until a location fix arrives; onPullUpToRefresh checks them before
		 * paging, and the map screen receives them as extras even when null.
		 */
		private String lat;
		private String lng;
		//区域列表数据源
		private List<AreaListEntity> areas=new ArrayList<AreaListEntity>();
		//排序列表数据源
		private List<ShopSortEntity> sorts=new ArrayList<ShopSortEntity>();
		//分页工具
		private UtilPage pageUtil=new UtilPage();
		//数据加载回调
		private NetworkHandler hand=new NetworkHandler();
		//区域选择回调
		private TabAreaHandrler areaHand=new TabAreaHandrler();
		
		//类型列表数据源
		private List<NewShopCateListEntity> shops=new ArrayList<NewShopCateListEntity>();
		//类型列表数据回调
		private ShopCateDate shopCateDate=new ShopCateDate();
		//单选菜单
		public ExpandTabView group_head_tab;
		private ExpandView<AreaListEntity>  typeArea;
		private ExpandView<NewShopCateListEntity>  typechop;
		private ExpandView<ShopSortEntity>  typeSort;

		/**
		 * Creates the instance lazily on first call and checks for null again inside the lock, so
		 * two threads calling together still share one fragment.
		 */
		public static NearbyListFragment getInstance(){
			if (nearbyFragment == null) {
				synchronized (IndexFragment.class) {
					if (nearbyFragment == null) {
						nearbyFragment = new NearbyListFragment();
					}
				}
			}
			return nearbyFragment;
		}

		// 页面随界面销毁时放开单例，不再留住旧界面
		@Override
		public void onDestroy() {
			super.onDestroy();
			nearbyFragment = null;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view=inflater.inflate(R.layout.activity_group_list, null);
			context=getActivity();
			// Only requests the fix; the first shop, area and category loads are started from
			// onGetPositoinSuccess, so the list stays empty until a position arrives.
			BaiduLocationUtil.getLocation(this);
			initView(view);
			initInfo(view);
			initLis(view);
			return view;
		}
		@Override
		protected void initView(View view) {
			group_head_tab = (ExpandTabView) view
					.findViewById(R.id.group_head_tab);
			refresh_listview=(PullToRefreshListView)view.findViewById(R.id.group_list_refresh_listview);
			listview=refresh_listview.getRefreshableView();
			// Pull-down stays off here; onGetPositoinSuccess turns it on after the first requests
			// are sent, so a refresh can't run before coordinates are known.
			refresh_listview.setPullRefreshEnabled(false);   //禁止刷新
			map=(ImageView) view.findViewById(R.id.window_head_right_image_one);
		}
		

		@Override
		protected void initInfo(View view) {
			setHeadName(view, "加载中...");
			adapter=new IndexShopAdapter(context, list, 0);
			listview.setAdapter(adapter);
			
			
			// The id of each entry is the order value sent to the server, and fatherPos for type 2
			// indexes this list. It is filled anew when the view is rebuilt.
			typeSort=new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
			sorts.clear();
			sorts.add(new ShopSortEntity("0", "默认排序"));
			sorts.add(new ShopSortEntity("time", "最新发布"));
			sorts.add(new ShopSortEntity("address", "销量最高"));
			sorts.add(new ShopSortEntity("h_price", "价格升序"));
			sorts.add(new ShopSortEntity("d_price", "价格降序"));
			typeSort.setData(sorts);
			
			
			
			typeArea=new ExpandView<AreaListEntity>(context, "附近",R.drawable.tab_cate_img);
			typechop=new ExpandView<NewShopCateListEntity>(context, "分类", R.drawable.tab_cate_img);
			// The select listener treats type 0 as areas, type 1 as categories and type 2 as the
			// sort, matching the order given here.
			group_head_tab.setData(typeArea, typechop, typeSort);
			
			
			map.setImageResource(R.drawable.nrarby_map_btn);
			map.setVisibility(View.VISIBLE);

		}

		@Override
		protected void initLis(View view) {
			map.setOnClickListener(this);
			
			// 设置是否可以加载更多 用于视图初始化
			refresh_listview.setScrollLoadEnabled(true);
			// 设置下拉刷新listview的监听
			refresh_listview.setOnRefreshListener(this);
			// 添加列表监听
			listview.setOnItemClickListener(this);
			// 添加tab下拉的监听
			
			group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {
						//子视图点击监听
						@Override
						public void onSonSelect(int type, int fatherPos,
								int sonPos) {
							// For a child pick, the chosen entry is the sonPos-th child of the
							// fatherPos-th parent: type 0, fatherPos 2, sonPos 1 sets area to the
							// district id of the second child of the third area. The sort list has
							// no children, so case 2 uses only fatherPos.
							switch (type) {
							case 0:
								area=areas.get(fatherPos).getSon().get(sonPos).getDistrict_id();
								break;
							case 1:
								shopid=shops.get(fatherPos).getSon().get(sonPos).getShop_cate_id();
								break;
							case 2:
								order=sorts.get(fatherPos).getId();
								break;

								
							default:
								break;
							}
						}
						//父视图点击监听
						@Override
						public void onFatherSelect(int type, int fatherPos) {
							switch (type) {
							case 0:
								area=areas.get(fatherPos).getDistrict_id();
								break;
							case 1:
								shopid=shops.get(fatherPos).getShop_cate_id();
								break;
							case 2:
								order=sorts.get(fatherPos).getId();
								break;
							default:
								break;
							}

						}
						//搜索接口点击
						@Override
						public void onFinish() {
							// Always restarts from the first page, so NetworkHandler clears the
							// list before adding the filtered results.
							AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(),lat, lng, area, order, shopid,ShopApplication.UserPF.readCity_id(), hand);
						}
					});

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes list directly, the same list the adapter draws from.
			startActivity(MerchantDetailsActivity.newIntent(context, list.get(position)));
		}

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// A pull-down reloads the category tab as well as page 1 of the shops, using the
			// filters already chosen.
			AppAction.getInstance().getNewShopCateList(context, shopCateDate);
			AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(), lat, lng, area, order, shopid,ShopApplication.UserPF.readCity_id(), hand);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Without coordinates no next page is requested, but both complete calls still run so
			// the loading footer doesn't stay visible.
			if(lat!=null&&lng!=null){
				AppAction.getInstance().getShopList(context, pageUtil.getNextPage(), lat, lng, area, order, shopid,ShopApplication.UserPF.readCity_id(), hand);
			}else{
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			}
			
		}
		private void setLastUpdateTime(Date data){
			// Only hours, minutes and seconds are shown in the label.
			SimpleDateFormat dateFormat=new SimpleDateFormat("HH:mm:ss");
			refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
			
		}

		
		//附近页面数据加载回调
		private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis{

			@Override
			public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
				// Cached data is shown under the time it was stored and replaces the whole list
				// whatever page it belongs to.
				setLastUpdateTime(new Date(updataTime));
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
				List<ShopItemEntity> items =  FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
				list.clear();
				list.addAll(items);
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onGetCacheFail(boolean hasCache) {
				// With no usable cache, a pull-down refresh is started from code, which reaches
				// onPullDownToRefresh and loads from the network.
				refresh_listview.doPullRefreshing(true, 100);
			}

			@Override
			public long getCacheValidTimeLong() {
				return 1;
			}
			
			@Override
			public int getPage() {
				return pageUtil.getCurrentPage();
			}
			
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				setLastUpdateTime(new Date());
				List<ShopItemEntity> items =  FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
				
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
				setHeadName(view, "供应商");
				
				
				// Page 1 replaces the list, allows paging again, and later pages append. If page 1 is
				// empty, the list is left cleared.
				if(pageUtil.getCurrentPage()==1){
					list.clear();
					adapter.notifyDataSetInvalidated();
					refresh_listview.setHasMoreData(true);
				}
				if(items == null || items.size()==0)
				{
					refresh_listview.setHasMoreData(false);
					return;
				}
				list.addAll(items);
				adapter.notifyDataSetChanged();
				// The page counter advances only after a non-empty page has been added; an empty
				// response returns before this line.
				pageUtil.skipSuccess();
			}
			@Override
			public void onResponeseFail(Throwable reason, String message) {
				super.onResponeseFail(reason, message);
				ToastUtil.Show(context, message);
				// Both indicators are ended on failure too, otherwise the list would stay in its
				// loading state after the toast.
				refresh_listview.onPullDownRefreshComplete();
				refresh_listview.onPullUpRefreshComplete();
			}
		};
		
		//区域数据回调
		private class TabAreaHandrler extends HttpResponseHandler implements OnGetCacheLis{

			@Override
			public void onGetCacheSuccess(long updataTime,
					BaseJsonEntity baseJson) {
				// TabMenuUtil.getAreaList reshapes the raw entries into the parent/child layout
				// that onSonSelect indexes; areas is cleared first so a reload doesn't leave
				// duplicates.
				List<AreaListEntity> items=FastJsonUtils.getObjectsList(baseJson.getObj(), AreaListEntity.class);
				areas.clear();
				areas.addAll(TabMenuUtil.getAreaList(items));
				typeArea.setData(areas);
				
			}

			@Override
			public void onGetCacheFail(boolean hasCache) {
				// A cache miss falls back to the network with this same handler, so
				// onResponeseSucess fills the areas.
				AppAction.getInstance().getAreaList(context, areaHand);
			}

			@Override
			public void onResponeseSucess(int code,
					BaseJsonEntity baseJson) {
				List<AreaListEntity> items=FastJsonUtils.getObjectsList(baseJson.getObj(), AreaListEntity.class);
				areas.clear();
				areas.addAll(TabMenuUtil.getAreaList(items));
				typeArea.setData(areas);
			}

			@Override
			public void onResponeseFail(Throwable reason, String message) {
				super.onResponeseFail(reason, message);
				ToastUtil.Show(context, message);
			}
		}
		//获取类型数据回调
		private class ShopCateDate extends HttpResponseHandler{

			@Override
			public void onResponeseSucess(int code,
					BaseJsonEntity baseJson) {
				// shops is what type 1 selections index, so it is replaced in place and the
				// category tab is redrawn from it.
				List<NewShopCateListEntity> items=FastJsonUtils.getObjectsList( baseJson.getObj(), NewShopCateListEntity.class);
				shops.clear();
				shops.addAll(TabMenuUtil.getShopList(items));
				typechop.setData(shops);
			}

			@Override
			public void onResponeseFail(Throwable reason, String message) {
				super.onResponeseFail(reason, message);
				ToastUtil.Show(context, message);
			}
			
			
		}
		@Override
		public void onGetPositoinSuccess(double lontitude, double latitude) {
			// Coordinates are kept as strings because every request and the map extras take them
			// in that form.
			lng =lontitude+"";
			lat =latitude+"";
			refresh_listview.setPullRefreshEnabled(false);
			AppAction.getInstance().getAreaList(context, areaHand);
			// Latitude is passed before longitude, the same lat, lng order the other getShopList
			// calls use.
			AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(), latitude+"", lontitude+"", area, order, shopid, ShopApplication.UserPF.readCity_id(), hand);
			AppAction.getInstance().getNewShopCateList(context, shopCateDate);
			
			refresh_listview.setPullRefreshEnabled(true);
		}


		/**
		 * Nothing happens on failure: lat and lng stay null, pull-down stays off and the list
		 * stays empty.
		 */
		@Override
		public void onGetPositoinFail(BDLocation location) {
			
		}
		@Override
		public void onClick(View v) {
		
			Intent intent=new Intent();
			switch (v.getId()) {
			case R.id.window_head_right_image_one:
			
				// The map activity gets the same stored coordinates under the keys "lng" and
				// "lat".
				intent.setClass(context, NearbyMapActivity.class);
				intent.putExtra("lng", lng);
				intent.putExtra("lat", lat);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
}
