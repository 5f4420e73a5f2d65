/*
 * Shows a pageable list of group-buy goods, with a category tab and a sort tab, and reloads it on
 * pull gestures. onCreate builds the views and fills the fixed sort options, then requests both
 * the category tree and the first page. TabCateHandrler fills the category tab from its reply.
 * NetworkHandler merges each page into the shared list that the header grid's adapter displays.
 * Tab picks only store the cate and order strings, and the list reloads from the first page when
 * the tab reports onFinish; a pull down reloads page one and a pull up asks pageUtil for the next
 * page.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.GroupGridAdapter;
import com.obveria.yitaob2b.adapter.GroupListAdapter;
import com.obveria.yitaob2b.adapter.IndexGridAdapter;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.GroupListEntity;
import com.obveria.yitaob2b.entity.ShopListLevel2CateEntity;
import com.obveria.yitaob2b.entity.ShopSortEntity;
import com.obveria.yitaob2b.utils.TabMenuUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 团购列表 */
public class GroupListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	// 上下文
	private Context context = this;
	// listview
	private PullToRefreshListView refresh_listview;
	// 头部布局
	private LinearLayout head_layout;
	// listview
	private ListView listview;
	// 九宫格
	private GridView gridView;
	// 头部Tab视图
	public ExpandTabView group_head_tab;
	// 分类
	private ExpandView<ShopListLevel2CateEntity> typeCate;
	// 排序
	private ExpandView<ShopSortEntity> typeSort;
	// 产品list
	private ArrayList<GroupListEntity> list = new ArrayList<GroupListEntity>();
	// adapter
	private GroupListAdapter adapter;
	/**
	 * Wraps the same list instance that both handlers clear and refill, so notifying this adapter
	 * is enough to redraw the grid.
	 */
	private GroupGridAdapter gridAdapter;
	/**
	 * Set as the pull list's own adapter, while the group goods are shown by the header grid, not
	 * by list rows.
	 */
	private IndexGridAdapter indexGridAdapter;
	// 分类类型
	private String cate = "0";
	// 排序类型
	private String order = "0";

	// 解析分类数据
	private List<ShopListLevel2CateEntity> cates = new ArrayList<ShopListLevel2CateEntity>();
	// 排序数据
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

	/** 分页工具类 */
	private UtilPage pageUtil = new UtilPage();

	// 列表内容handrler
	private NetworkHandler hand = new NetworkHandler();

	// 分类tabhandrler
	private TabCateHandrler cateHand = new TabCateHandrler();

	/**
	 * Views and listeners are set up before the two requests, so their handlers can fill the
	 * category tab and grid. Every list request passes the stored city id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		initView();// 初始化视图
		initInfo();// 初始化内容
		initLis();// 初始化监听
		AppAction.getInstance().getShopCatelist(context, cateHand);
		// cate and order both start as "0", which matches the id of the default sort option built
		// in initInfo.
		AppAction.getInstance().getGroupList(context, pageUtil.getFirstPage(),
				cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), hand);
	}

	private void initView() {
		// The grid lives inside an inflated header view, so it scrolls with the pull-to-refresh
		// list instead of sitting above it.
		head_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.acticity_producu_list_grid_select,
				null);
		gridView = (GridView) head_layout.findViewById(R.id.product_grid);
		group_head_tab = (ExpandTabView) findViewById(R.id.group_head_tab);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.group_list_refresh_listview);
		listview = refresh_listview.getRefreshableView();
		listview.setId(6);
		// Added before initInfo calls setAdapter, an order that older Android versions require for
		// list header views.
		listview.addHeaderView(head_layout);
	}

	/** 设置基本信息 */
	private void initInfo() {
		bindExit();// 绑定退出
		setHeadName("反式团购");// 设置头部
		// 设置九宫格内容
		gridAdapter = new GroupGridAdapter(this,list);
		gridView.setAdapter(gridAdapter);
		
		// 设置listview内容
		indexGridAdapter = new IndexGridAdapter(this);
		listview.setAdapter(indexGridAdapter);
		// 排序
		typeSort = new ExpandView<ShopSortEntity>(context,
				"排序", R.drawable.tab_cate_img);
		// 排序数据
		sorts.add(new ShopSortEntity("0", "默认排序"));
		// Each entry's position is the fatherPos the tab reports, so onFatherSelect with position
		// 2 sets order to "h_price".
		sorts.add(new ShopSortEntity("time", "最新发布"));
		sorts.add(new ShopSortEntity("h_price", "价格升序"));
		sorts.add(new ShopSortEntity("d_price", "价格降序"));
		typeSort.setData(sorts);

		// Created empty; TabCateHandrler supplies its data once the category reply or cache hit
		// arrives.
		typeCate = new ExpandView<ShopListLevel2CateEntity>(context,
				"分类", R.drawable.tab_cate_img);

		// This argument order fixes the view indexes used in the select callbacks: 0 for category
		// and 1 for sort.
		group_head_tab.setData(typeCate, typeSort);
	}

	/** 初始化监听事件 */
	private void initLis() {
		refresh_listview.setScrollLoadEnabled(true);
		refresh_listview.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
		group_head_tab.setOnSelectLis(new ExpandTabView.onSelectListerer() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				switch (view) {
				case 0:
					// With fatherPos 2 and sonPos 1, the second child of the third category
					// supplies cate.
					cate = cates.get(fatherPos).getSon().get(sonPos)
							.getCate_id();
					break;
				case 1:
					order = sorts.get(fatherPos).getId();
					break;
				}
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:
					cate = cates.get(fatherPos).getCate_id();
					break;
				case 1:
					order = sorts.get(fatherPos).getId();
					break;
				}
			}

			@Override
			public void onFinish() {
				// The select callbacks only update cate and order; the request using them is sent
				// here, always restarting from the first page.
				AppAction.getInstance().getGroupList(context,
						pageUtil.getFirstPage(), cate, order,
						ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), hand);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentDetail = new Intent(context,
				GoodsDetailsWebActivity.class);
		// The click listener is set only on the grid, whose adapter wraps list, so a grid position
		// indexes list directly.
		intentDetail.putExtra("title", list.get(position).getGoods_name());
		intentDetail
				.putExtra("message_url", list.get(position).getMessage_url());
		intentDetail.putExtra("img", list.get(position).getGoods_img());
		intentDetail.putExtra("name", list.get(position).getGoods_name());
		startActivity(intentDetail);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().getGroupList(context, pageUtil.getFirstPage(), cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), hand);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Unlike the other requests, this one asks pageUtil for the next page instead of the
		// first.
		AppAction.getInstance().getGroupList(context, pageUtil.getNextPage(), cate, order, ShopApplication.UserPF.readCity_id(), ShopApplication.UserPF.readVip(), hand);
	}
	
	
	private void setLastUpdateTime(Date data) {
		// HH:mm:ss is a 24-hour pattern, so a time of 2:05:09 pm shows as 14:05:09, with no date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	/** 列表内容handrler */
	private class NetworkHandler extends HttpResponseHandler implements
			OnGetPageCacheLis {
		/**
		 * A cache hit replaces the whole list with the cached page and stamps the label with the
		 * cache's time, without touching pageUtil.
		 */
		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date(updataTime));//设置上次跟新时间
			List<GroupListEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GroupListEntity.class);
			list.clear();
			list.addAll(l);
			gridAdapter.notifyDataSetInvalidated();
			gridAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// With no usable cache, starts a pull-down refresh on the list after a 100 ms delay.
			refresh_listview.doPullRefreshing(true, 100L);
		}

		@Override
		public int getPage() {
			// Tells the page cache which page the current request belongs to.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());//设置上次跟新时间
			List<GroupListEntity> l = FastJsonUtils.getObjectsList(
					baseJson.getObj(), GroupListEntity.class);
			// This handler serves both pull directions, so both refresh states are ended whichever
			// one started the request.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			// Each successful page replaces the screen title with the "cate_title" extra from the
			// launching intent.
			setHeadName(getIntent().getStringExtra("cate_title"));
			// 第一页时清空原有列表, 并可再往下加载
			if (pageUtil.getCurrentPage() == 1) {
				list.clear();
				gridAdapter.notifyDataSetInvalidated();
				refresh_listview.setHasMoreData(true);
			}
			// An empty reply turns off further pull-up loading and returns before skipSuccess; on
			// page one the list was just cleared, so the grid ends up empty.
			if (l == null || l.size() == 0) {
				//没有更多数据刷新完成
				refresh_listview.setHasMoreData(false);
				return;
			}else{
				// Later pages append, so page 2 with 10 items after a 10-item page 1 leaves 20
				// items in list.
				list.addAll(l);
				gridAdapter.notifyDataSetChanged();
				//跳页完成
				pageUtil.skipSuccess();
			}

		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Shows the failure text passed in by the network layer, then stops both refresh
			// indicators.
			ToastUtil.Show(context, e);
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public long getCacheValidTimeLong() {
			// Validity value this handler hands to the page cache.
			return 1L;
		}

	}

	/**
	 * A cache hit and a network reply are handled identically: parse, regroup, and hand the result
	 * to the category tab.
	 */
	private class TabCateHandrler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			List<ShopListLevel2CateEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(),
							ShopListLevel2CateEntity.class);
			cates.clear();
			// cates must be the same list typeCate shows, since the select callbacks index it with
			// the tab's positions.
			cates.addAll(TabMenuUtil.getCateListLevel2(s));
			typeCate.setData(cates);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// A missing category cache leads to another category request with the same handler.
			AppAction.getInstance().getShopCatelist(context, cateHand);
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			List<ShopListLevel2CateEntity> s = FastJsonUtils
					.getObjectsList(baseJson.getObj(),
							ShopListLevel2CateEntity.class);
			cates.clear();
			cates.addAll(TabMenuUtil.getCateListLevel2(s));
			typeCate.setData(cates);
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			ToastUtil.Show(context, e);
		}

	}
}
