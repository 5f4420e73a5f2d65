/*
 * Builds the home screen: a pull-to-refresh goods list whose header holds a banner slider, a
 * category grid, special-topic tiles, a search bar and a group-buy image. onCreateView builds the
 * header, wires the listeners, creates the lists and adapters, and then starts a pull refresh. A
 * pull down sends three requests: header data handled by PostData, a summary call that sets the
 * goods count and group-buy image, and the first goods page handled by PostListData. A pull up
 * asks for the next page. Both handler classes write into the fragment's shared lists and
 * pageUtil, and every click handler maps a position in those lists to the screen it opens.
 */
package com.obveria.yitaob2b.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.activity.CaptureActivity;
import com.obveria.yitaob2b.activity.GoodsDetailsWebActivity;
import com.obveria.yitaob2b.activity.GroupListActivity;
import com.obveria.yitaob2b.activity.IndexSearchShopActivity;
import com.obveria.yitaob2b.activity.NewGroupListActivity;
import com.obveria.yitaob2b.activity.ProductListActivity;
import com.obveria.yitaob2b.activity.RankListActivity;
import com.obveria.yitaob2b.activity.SpecialListActivity;
import com.obveria.yitaob2b.activity.SpikeListActivity;
import com.obveria.yitaob2b.activity.WebViewActivity;
import com.obveria.yitaob2b.adapter.IndexCateAdapter;
import com.obveria.yitaob2b.adapter.IndexGoodsAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseFragment;
import com.obveria.yitaob2b.entity.GoodsEntity;
import com.obveria.yitaob2b.entity.ShopCateEntity;
import com.obveria.yitaob2b.entity.ShopSpecialEntity;
import com.obveria.yitaob2b.entity.SilderImageEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {

	/**
	 * Root view inflated on each onCreateView call and returned to the framework; initInfo and
	 * initLis look up the title bar views through it.
	 */
	private View view;
	private Context context;
	/**
	 * Page counter shared by both refresh directions. Requests take their page number from it, and
	 * PostListData advances it with skipSuccess only after a non-empty page arrives.
	 */
	public UtilPage pageUtil;
	// 接口数据处理
	private PostData postData;
	/**
	 * Both handlers are created in initLis, so no request may start before initLis has run.
	 */
	private PostListData postListData;
	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;
	/**
	 * A fragment held in a static field stays reachable until onDestroy sets this back to null.
	 */
	private static IndexFragment indexFragment = null;
	private SliderLayout index_slider_img;// 轮播
	private GridView index_type_gridview;// 分类
	private LinearLayout head_layout; // 头部布局
	// 初始化轮播,分类机头部
	private List<SilderImageEntity> silderLists;
	/**
	 * The adapter holds this exact list object, so the handlers clear and fill it in place rather
	 * than replacing it.
	 */
	private List<GoodsEntity> goodsLists;
	private List<GoodsEntity> goodsEntities;
	/**
	 * Like goodsLists, these are refilled in place on each header response. cateEntities backs the
	 * grid adapter, and specialEntities is read by fixed index for the four tiles.
	 */
	private List<ShopCateEntity> cateEntities;
	private List<ShopSpecialEntity> specialEntities;
	private IndexGoodsAdapter goodsAdapter;
	private IndexCateAdapter indexCateAdapter;
	// 搜索 以及 团购的控件
	private LinearLayout index_search_Linearlayout;
	private TextView index_search_TextView;
	private ImageView index_tuangou_imageview;
	private ImageView index_zhuanti_1_imageview;
	private ImageView index_zhuanti_2_imageview;
	private ImageView index_zhuanti_3_imageview;
	private ImageView index_zhuanti_4_imageview;
	private ImageView special_item_1;
	private ImageView special_item_2;
	private ImageView special_item_3;
	private ImageView special_two_item_1;
	private ImageView special_two_item_2;
	private ImageView special_two_item_3;

	/** 单例模式 **/
	public static IndexFragment getInstance() {
		// Builds the instance on first use. The second check inside the class lock stops a thread
		// that was waiting on the lock from creating another instance.
		if (indexFragment == null) {
			synchronized (IndexFragment.class) {
				if (indexFragment == null) {
					indexFragment = new IndexFragment();
				}
			}
		}
		return indexFragment;
	}

	// 页面随界面销毁时放开单例，不再留住旧界面
	@Override
	public void onDestroy() {
		super.onDestroy();
		indexFragment = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_index, null);
		context = getActivity();
		// Order matters: initView sizes views found by initHead and adds head_layout as the list
		// header, and initLis needs listView from initView.
		initHead(inflater);
		initView(view);
		initInfo(view);
		initLis(view);
		// Puts the list into its refreshing state, which runs onPullDownToRefresh to load the
		// header data and the first goods page.
		index_list_refresh_listview.doPullRefreshing(true, 100);
		return view;
	}

	private void initHead(LayoutInflater inflater) {
		// The header is inflated apart from the main layout so it can be attached to the list with
		// addHeaderView.
		head_layout = (LinearLayout) inflater.inflate(
				R.layout.fragment_index_head, null);
		// 初始化 轮播 index_slider_img
		index_slider_img = (SliderLayout) head_layout
				.findViewById(R.id.index_slider_img);
		// 分类homeType
		index_type_gridview = (GridView) head_layout
				.findViewById(R.id.index_type_gridview);
		index_type_gridview.setSelector(new ColorDrawable(0));// 无色透明 选中时背景颜色
		// 设置中间的从zhuanti1~6个控件
		special_item_1 = (ImageView) head_layout
				.findViewById(R.id.special_item_1);
		special_item_2 = (ImageView) head_layout
				.findViewById(R.id.special_item_2);
		special_item_3 = (ImageView) head_layout
				.findViewById(R.id.special_item_3);
		special_two_item_1 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_1);
		special_two_item_2 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_2);
		special_two_item_3 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_3);
		index_search_Linearlayout = (LinearLayout) head_layout
				.findViewById(R.id.index_search_Linearlayout);
		index_search_TextView = (TextView) head_layout
				.findViewById(R.id.index_search_TextView);
		index_tuangou_imageview = (ImageView) head_layout
				.findViewById(R.id.index_tuangou_imageview);
		index_zhuanti_1_imageview = (ImageView) head_layout
				.findViewById(R.id.index_zhuanti_1_imageview);
		index_zhuanti_2_imageview = (ImageView) head_layout
				.findViewById(R.id.index_zhuanti_2_imageview);
		index_zhuanti_3_imageview = (ImageView) head_layout
				.findViewById(R.id.index_zhuanti_3_imageview);
		index_zhuanti_4_imageview = (ImageView) head_layout
				.findViewById(R.id.index_zhuanti_4_imageview);

	}

	@Override
	protected void initView(View view) {
		index_list_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();

		// Tile sizes come from the screen width. With a 1080 px screen the slider is 360 high, the
		// big tiles are 540 by 540 and the small tiles are 540 by 270, so two small tiles together
		// match the height of one big tile.
		int width = ScreenUtils.getScreenWidth(getActivity());
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 3;
		index_slider_img.setLayoutParams(linearParams);
		// One params object is shared by special_item_1 and special_two_item_3, so any change to
		// it resizes both tiles.
		LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams1.width = width / 2;
		linearParams1.height = width / 2;

		// This params object is likewise shared by the four half-height tiles.
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams2.width = width / 2;
		linearParams2.height = width / 4;
		special_item_1.setLayoutParams(linearParams1);

		special_item_2.setLayoutParams(linearParams2);
		special_item_3.setLayoutParams(linearParams2);

		special_two_item_1.setLayoutParams(linearParams2);
		special_two_item_2.setLayoutParams(linearParams2);

		special_two_item_3.setLayoutParams(linearParams1);

		listView.setDivider(getResources().getDrawable(R.drawable.default_line));
		// The header is added before setAdapter in initLis, which older Android releases require
		// for header views to show. It is not a goods row, so it is not selectable as an item.
		listView.addHeaderView(head_layout, null, false);
	}

	@Override
	protected void initInfo(View view) {
		// 设置头部左侧扫码按钮
		setHeadLeftBtnClick(view, R.drawable.code_top_btn, this);

		// Hides the arrow next to the title, which this screen does not use.
		view.findViewById(R.id.window_head_name_image_down)
				.setVisibility(View.GONE);
	}

	@Override
	protected void initLis(View view) {
		// 设置上拉下拉监听
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setOnRefreshListener(this);
		// 设置监听 headlayout中的item
		special_item_1.setOnClickListener(this);
		special_item_2.setOnClickListener(this);
		special_item_3.setOnClickListener(this);
		special_two_item_1.setOnClickListener(this);
		special_two_item_2.setOnClickListener(this);
		special_two_item_3.setOnClickListener(this);
		index_zhuanti_1_imageview.setOnClickListener(this);
		index_zhuanti_2_imageview.setOnClickListener(this);
		index_zhuanti_3_imageview.setOnClickListener(this);
		index_zhuanti_4_imageview.setOnClickListener(this);
		// 搜索店名
		index_search_Linearlayout.setOnClickListener(this);

		index_tuangou_imageview.setOnClickListener(this);

		listView.setOnItemClickListener(this);

		// The page counter, the handlers and the lists are recreated each time the view is
		// created. A rebuilt view therefore starts again from the first page with empty lists.
		pageUtil = new UtilPage();
		postData = new PostData();
		postListData = new PostListData();

		silderLists = new ArrayList<SilderImageEntity>();
		goodsLists = new ArrayList<GoodsEntity>();
		cateEntities = new ArrayList<ShopCateEntity>();
		specialEntities = new ArrayList<ShopSpecialEntity>();

		// Adapters are bound to the freshly created lists, so later notify calls redraw from these
		// same objects.
		goodsAdapter = new IndexGoodsAdapter(context, goodsLists, 0);
		listView.setAdapter(goodsAdapter);

		indexCateAdapter = new IndexCateAdapter(context, cateEntities);
		index_type_gridview.setAdapter(indexCateAdapter);

		index_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The grid has no header, so position is a direct index into cateEntities.
				String cate = cateEntities.get(position).getCate_id();
				// cate_id must be a numeric string, because parseInt throws on anything else. Id 1
				// opens nothing and ids 2 to 5 open fixed screens. Any other id opens the product
				// list filtered by that id, with cate_type "2".
				switch (Integer.parseInt(cate)) {
				case 1:

					return;
				case 2:
					intent.setClass(context, GroupListActivity.class);
					intent.putExtra("cate_title",
							cateEntities.get(position).getCate_name());
					break;
				case 3:
					intent.setClass(context, SpikeListActivity.class);
					intent.putExtra("cate_title",
							cateEntities.get(position).getCate_name());
					break;
				case 4:
					intent.setClass(context, RankListActivity.class);
					intent.putExtra("cate_title",
							cateEntities.get(position).getCate_name());
					break;
				case 5:
					intent.setClass(context, ClassifyActivity.class);

					break;
				default:
					intent.setClass(context, ProductListActivity.class);
					intent.putExtra("cate_type", "2");
					intent.putExtra("cate_title",
							cateEntities.get(position).getCate_name());
					intent.putExtra("cate_id", cate);
					break;
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Built up front, but only the four special-topic tiles use it; every other case makes its
		// own intent.
		Intent intent = new Intent(getActivity(), SpecialListActivity.class);
		switch (v.getId()) {
		case R.id.window_head_left_image:// 跳转到扫描二维码页面
			Intent gocodesearch = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(gocodesearch);
			break;
		case R.id.index_search_Linearlayout:// 跳转到搜索商品页面
			Intent index_go_search = new Intent(getActivity(),
					IndexSearchShopActivity.class);
			startActivity(index_go_search);
			break;
		case R.id.window_head_right_image_one:// 跳转到搜索页面
			Intent gosearch = new Intent(getActivity(),
					IndexSearchShopActivity.class);
			startActivity(gosearch);
			break;
		case R.id.index_tuangou_imageview:// 团购商品
			// Opens the group-buy list with no extras.
			Intent intent1 = new Intent(context, NewGroupListActivity.class);
			startActivity(intent1);
			break;
		// 设置点击跳转
		case R.id.index_zhuanti_1_imageview:
			// The four tiles read specialEntities positions 0 to 3; a tile whose special has not
			// arrived (yet) opens nothing.
			if (specialEntities.size() > 0) {
				intent.putExtra("special_id", specialEntities.get(0).getSpecial_id());
				intent.putExtra("special_name", specialEntities.get(0).getSpecial_name());
				startActivity(intent);
			}
			break;
		case R.id.index_zhuanti_2_imageview:
			if (specialEntities.size() > 1) {
				intent.putExtra("special_id", specialEntities.get(1).getSpecial_id());
				intent.putExtra("special_name", specialEntities.get(1).getSpecial_name());
				startActivity(intent);
			}
			break;
		case R.id.index_zhuanti_3_imageview:
			if (specialEntities.size() > 2) {
				intent.putExtra("special_id", specialEntities.get(2).getSpecial_id());
				intent.putExtra("special_name", specialEntities.get(2).getSpecial_name());
				startActivity(intent);
			}
			break;
		case R.id.index_zhuanti_4_imageview:
			if (specialEntities.size() > 3) {
				intent.putExtra("special_id", specialEntities.get(3).getSpecial_id());
				intent.putExtra("special_name", specialEntities.get(3).getSpecial_name());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result for request code 201 reloads the whole screen. Every other code is ignored.
		case 201:
			index_list_refresh_listview.doPullRefreshing(true, 100);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is also refreshed on every resume. When the fragment first appears,
		// onCreateView and then onResume each start a refresh.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	/** 设置上下拉刷新时间 */
	private void setLastUpdateTime(Date data) {
		// Formats only the time of day, for example 14:05:09. The date is left out.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	// 下拉刷新---
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Header data is requested fresh from HTTP for the city id kept in the user preferences.
		// PostData receives the result.
		AppAction.getInstance()
				.getIndexData(context, DataFormType.HTTP,
						ShopApplication.UserPF.readCity_id(), postData);
		AppAction.getInstance().getData_index(context,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code,
							BaseJsonEntity baseJson) {
						System.out.println(baseJson.getObj());
						// The count is used as a string, so "1200" shows as "1200件商品任你选择".
						String goods_num = FastJsonUtils.getStr(
								baseJson.getObj(), "goods_num");
						String group_img = FastJsonUtils.getStr(
								baseJson.getObj(), "group_img");
						ImageLoader.getInstance().displayImage(group_img,
								index_tuangou_imageview,
								ImageLoaderUtil.getNoBgPoints());
						index_search_TextView.setText(goods_num
								+ "件商品任你选择");
					}
				});
		// Requests the first goods page right away. PostData requests it again once the header
		// data arrives.
		getIndexList(pageUtil.getFirstPage());
	}

	// 上拉刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page after the current one. The counter moves forward only when that page
		// comes back non-empty.
		getIndexList(pageUtil.getNextPage());
	}

	// 设置控件 数据
	private void setDataChange(String json) {
		// 每次清空数据silder
		silderLists.clear();
		// Each header list is emptied, then filled from its own key of the response object:
		// slide_list, cate and special.
		List<SilderImageEntity> s = FastJsonUtils.getObjectsList(
				(FastJsonUtils.getStr(json, "slide_list")),
				SilderImageEntity.class);
		silderLists.addAll(s);
		// 每次刷新清空 HomeType集合
		cateEntities.clear();
		List<ShopCateEntity> c = FastJsonUtils.getObjectsList(
				(FastJsonUtils.getStr(json, "cate")), ShopCateEntity.class);
		cateEntities.addAll(c);
		specialEntities.clear();
		List<ShopSpecialEntity> t = FastJsonUtils.getObjectsList(
				(FastJsonUtils.getStr(json, "special")),
				ShopSpecialEntity.class);
		specialEntities.addAll(t);

		// These run only after all three lists are filled, because each one reads from them.
		setType();
		setspecial();
		// 将集合 数据设置到轮播中
		setSilder();
	}

	// 定义方法 设置轮播数据
	private void setSilder() {
		// Old banners are removed first so repeated refreshes do not stack slides. An empty slide
		// list leaves the slider empty and skips the indicator.
		index_slider_img.removeAllSliders();
		if (silderLists != null && silderLists.size() > 0) {
			for (int i = 0; i < silderLists.size(); i++) {
				SilderImageEntity entity = silderLists.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						context);
				defaultSliderView.image(entity.getBanner_img())
						.setOnSliderClickListener(this);
				// The index is stored in the slide's bundle so onSliderClick can find the matching
				// entry in silderLists.
				defaultSliderView.getBundle().putInt("position", i);
				index_slider_img.addSlider(defaultSliderView);
			}
			index_slider_img
					.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	private void setType() {
		// The grid is told its data is invalid and then changed, so it rebuilds its cells from the
		// refilled cateEntities.
		indexCateAdapter.notifyDataSetInvalidated();
		indexCateAdapter.notifyDataSetChanged();
	}

	// 设置专题资源
	private void setspecial() {
		// The four special images are read by fixed position; a tile shows only a special that
		// arrived.
		if (specialEntities != null && specialEntities.size() > 0) {
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(),
					index_zhuanti_1_imageview, ImageLoaderUtil.getPoints());

			if (specialEntities.size() > 1) {
				ImageLoader.getInstance().displayImage(
						specialEntities.get(1).getSpecial_img(),
						index_zhuanti_2_imageview, ImageLoaderUtil.getPoints());
			}

			if (specialEntities.size() > 2) {
				ImageLoader.getInstance().displayImage(
						specialEntities.get(2).getSpecial_img(),
						index_zhuanti_3_imageview, ImageLoaderUtil.getPoints());
			}

			if (specialEntities.size() > 3) {
				ImageLoader.getInstance().displayImage(
						specialEntities.get(3).getSpecial_img(),
						index_zhuanti_4_imageview, ImageLoaderUtil.getPoints());
			}
		}
	}

	// 设置轮播点击事件
	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Reads back the index stored in setSilder and uses it on the current silderLists.
		int position = slider.getBundle().getInt(
				"position");
		SilderImageEntity silder = silderLists.get(position);
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		// The web screen opens with a fixed title and the banner's link as its URL.
		intent.putExtra("WEB_TITLE", "详情");
		intent.putExtra("URL", silder.getBanner_url());
		startActivity(intent);
	}

	// listview 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context,
				GoodsDetailsWebActivity.class);

		// The list has the header view at position 0, which is not selectable, so goods rows start
		// at position 1 and map to goodsLists at position - 1.
		intentDetail.putExtra("title", goodsLists.get(position - 1)
				.getGoods_name());
		intentDetail.putExtra("message_url", goodsLists.get(position - 1)
				.getMessage_url());
		intentDetail.putExtra("img", goodsLists.get(position - 1)
				.getGoods_img());
		intentDetail.putExtra("name", goodsLists.get(position - 1)
				.getGoods_name());

		startActivity(intentDetail);
	}

	/**
	 * Every page request goes through postListData with the fixed argument "0". Results arrive in
	 * PostListData, either from the cache or from HTTP.
	 */
	private void getIndexList(int page) {
		AppAction.getInstance().getIndexList(context, DataFormType.HTTP, page,
				"0", postListData);
	}

	/**
	 * Handles goods pages from both the cache and the network. getPage reports the counter's
	 * current page to the cache layer.
	 */
	private class PostListData extends HttpResponseHandler implements
			OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// The cache path stamps the label with the cache time and replaces the whole list with
			// the cached goods, whatever page is current.
			setLastUpdateTime(new Date(updataTime));
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

			goodsLists.clear();
			goodsAdapter.notifyDataSetInvalidated();
			List<GoodsEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GoodsEntity.class);
			goodsLists.addAll(list);
			goodsAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// When no cached data can be used, a fresh pull refresh is started.
			index_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// The network path stamps the label with the current time.
			setLastUpdateTime(new Date());
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

			List<GoodsEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GoodsEntity.class);
			// Page 1 replaces the list and later pages append to it. For example, if page 1
			// returns 10 goods, the list is cleared, 10 rows are added and the counter moves
			// forward. An empty later page adds nothing, leaves the counter where it is and turns
			// off further loading.
			if (pageUtil.getCurrentPage() == 1) {
				goodsLists.clear();
				goodsAdapter.notifyDataSetInvalidated();
			}
			if (list != null && list.size() != 0) {
				goodsLists.addAll(list);
				goodsAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			} else {
				index_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Both indicators are stopped and the failure message is shown as a toast.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtils.show(context, e);
		}

		@Override
		public void onFinish() {
			// Stops both indicators whatever the outcome, so a refresh never stays spinning.
			super.onFinish();
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	/**
	 * Receives the header data: slider, categories and specials. Every success path also requests
	 * the first goods page.
	 */
	private class PostData extends HttpResponseHandler implements OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// With cached header data the header is filled first, then the first goods page is
			// requested.
			setDataChange(baseJson.getObj());
			getIndexList(pageUtil.getFirstPage());
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// When no cached header data can be used, a fresh pull refresh is started.
			index_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			// On a network success the first goods page is requested, then the header is refilled
			// from the response.
			getIndexList(pageUtil.getFirstPage());
			setDataChange(baseJson.getObj());
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// A failed header request only stops the indicators. The header keeps the data it
			// showed before.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onFinish() {
			// Stops both indicators once the header request ends, whether it succeeded or failed.
			super.onFinish();
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

	}
}
