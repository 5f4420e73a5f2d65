/*
 * Lists group-buy entries in a pull-to-refresh list and opens a tapped entry in
 * GoodsDetailsWebActivity with its name, URL and image. Pull-down asks AppAction for the first
 * page, pull-up for the next, and the single PostListData handler answers both and also takes
 * cached pages. A response on page 1 replaces the list; a non-empty one is appended and calls
 * pageUtil.skipSuccess; an empty one marks that no more data exists. onCreate starts a refresh
 * once the adapter is attached.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.GroupListAdapter;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.GroupListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewGroupListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener{
	private PullToRefreshListView new_group_list_refresh_listview;
	public UtilPage pageUtil = new UtilPage();
	private ListView listView;
	private GroupListAdapter groupAdapter;
	private List<GroupListEntity> groupLists = new ArrayList<GroupListEntity>();
	private Context context;
	/**
	 * One handler serves every request, so pull-down and pull-up responses go through the same
	 * page checks.
	 */
	private PostListData postListData = new PostListData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_listview);
		context = this;
		initView();
		initInfo();
		initLis();
		// The adapter is attached before the first refresh so the handler always has an adapter to
		// notify.
		groupAdapter = new GroupListAdapter(context, groupLists);
		listView.setAdapter(groupAdapter);
		new_group_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("拼单");
	}

	private void initInfo() {
		new_group_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.new_group_list_refresh_listview);
		listView = new_group_list_refresh_listview.getRefreshableView();
	}

	private void initLis() {
		new_group_list_refresh_listview.setOnRefreshListener(this);
		// Scrolling to the end of the list triggers onPullUpToRefresh.
		new_group_list_refresh_listview.setScrollLoadEnabled(true);
		new_group_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intentDetail = new Intent(NewGroupListActivity.this.context, GoodsDetailsWebActivity.class);
				intentDetail.putExtra("title", groupLists.get(i).getGoods_name());
				intentDetail.putExtra("message_url", groupLists.get(i).getMessage_url());
				intentDetail.putExtra("img", groupLists.get(i).getGoods_img());
				intentDetail.putExtra("name", groupLists.get(i).getGoods_name());
				startActivity(intentDetail);
			}
		});
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().getGroupList(context, pageUtil.getFirstPage(), "0", "0", "0", "0",postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppAction.getInstance().getGroupList(context, pageUtil.getNextPage(), "0", "0", "0", "0",postListData);
	}

	private void setLastUpdateTime(Date data) {
		// Time only, shown as the label of the last update.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		new_group_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
		intentDetail.putExtra("title", groupLists.get(i).getGoods_name());
		intentDetail.putExtra("message_url", groupLists.get(i).getMessage_url());
		intentDetail.putExtra("img", groupLists.get(i).getGoods_img());
		intentDetail.putExtra("name", groupLists.get(i).getGoods_name());
		startActivity(intentDetail);
	}
	private class PostListData extends HttpResponseHandler implements OnGetPageCacheLis{

		@Override
		public void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson) {
			// A cached page replaces the list whatever its page, stamped with the cache's save
			// time instead of now.
			NewGroupListActivity.this.setLastUpdateTime(new Date(updataTime));
			groupLists.clear();
			groupAdapter.notifyDataSetInvalidated();
			List<GroupListEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), GroupListEntity.class);
			NewGroupListActivity.this.groupLists.addAll(list);
			NewGroupListActivity.this.groupAdapter.notifyDataSetChanged();
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// Without a usable cache, a network refresh is started.
			new_group_list_refresh_listview.doPullRefreshing(true, 100);
		}

		@Override
		public int getPage() {
			// Tells the cache which page to look up.
			return pageUtil.getCurrentPage();
		}

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<GroupListEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), GroupListEntity.class);
			// Only when pageUtil reports page 1 is the old list dropped; on any other page new
			// rows are appended.
			if (pageUtil.getCurrentPage() == 1) {
				groupLists.clear();
				groupAdapter.notifyDataSetInvalidated();
			}
			// A null or empty page ends scroll loading and leaves the page counter unchanged,
			// since skipSuccess is not called.
			if (list == null || list.size() == 0) {
				new_group_list_refresh_listview.setHasMoreData(false);
			} else {
				groupLists.addAll(list);
				groupAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponeseFail(Throwable reason, String e) {
			super.onResponeseFail(reason, e);
			// Both indicators are closed because the failing request may have come from either
			// gesture.
			new_group_list_refresh_listview.onPullDownRefreshComplete();
			new_group_list_refresh_listview.onPullUpRefreshComplete();
			// The error text from the handler is shown as is.
			ToastUtils.show(context, e);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Stops both refresh indicators after every request, whether it succeeded or failed.
			new_group_list_refresh_listview.onPullDownRefreshComplete();
			new_group_list_refresh_listview.onPullUpRefreshComplete();
		}
	}
}
