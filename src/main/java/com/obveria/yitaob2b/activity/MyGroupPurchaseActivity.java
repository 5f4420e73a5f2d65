/*
 * Shows the current user's group-purchase orders in a pull-to-refresh list that pages its data
 * from the server. Pulling down reloads the first page and pulling up requests the next one. Both
 * go through initData, whose callback either replaces the rows (when the pager reports page 1) or
 * appends to them, then notifies the adapter built over grouplist. Tapping a row opens that
 * order's detail screen using its URL. The activity adds itself to AppManager on create and is
 * finished through it on destroy.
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
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.MyGroupPurchaseAdapter;
import com.obveria.yitaob2b.app.AppManager;
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.GroupPurchaseEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyGroupPurchaseActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private Context context = this;
	private PullToRefreshListView group_puechase_list_refsh_listview;
	private ListView listview;
	private MyGroupPurchaseAdapter adapter;
	private List<GroupPurchaseEntity> grouplist = new ArrayList<GroupPurchaseEntity>();

	private UtilPage pageUtil;

	private int page = 1;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.my_group_puechase);
		initView();
		initInfo();
		initLis();
		// grouplist is handed to the adapter here; initData later only mutates that list and calls
		// notifyDataSetChanged, without creating a new adapter.
		adapter = new MyGroupPurchaseAdapter(context, grouplist);
		listview.setAdapter(adapter);
		// pageUtil must already exist at this point; it is created in initView, which onCreate
		// calls first.
		initData(pageUtil.getFirstPage());
	}

	private void initView() {
		bindExit();
		setHeadName("我的团购");

		pageUtil = new UtilPage();
	}

	private void initInfo() {
		group_puechase_list_refsh_listview = (PullToRefreshListView) findViewById(R.id.group_puechase_list_refresh_listview);
		// The adapter and item listeners attach to this inner ListView, while the wrapper handles
		// the pull gestures.
		listview = group_puechase_list_refsh_listview.getRefreshableView();
	}

	private void initLis() {
		group_puechase_list_refsh_listview.setOnRefreshListener(this);
		// Both pull directions are enabled, so onPullDownToRefresh and onPullUpToRefresh can each
		// be reached.
		group_puechase_list_refsh_listview.setScrollLoadEnabled(true);
		group_puechase_list_refsh_listview.setPullRefreshEnabled(true);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(context, GroupPurchaseDetailActivity.class);
		// Row position i indexes grouplist, the same list the adapter displays.
		intent.putExtra("url", grouplist.get(i).getOrder_url().toString());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Returning true consumes the long press, so it does nothing and is not also handled as an
		// ordinary click.
		return true;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(pageUtil.getFirstPage());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initData(pageUtil.getNextPage());
	}

	private void setLastUpdateTime(Date data) {
		// Shows only the time of day, e.g. 14:05:09, in the last-updated label.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		group_puechase_list_refsh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}
	
	private void initData(int page_p) {

		AppAction.getInstance().getGroupOrderList(context, ShopApplication.UserPF.readUserId(), page_p, new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				MyGroupPurchaseActivity.this.setLastUpdateTime(new Date());
				List<GroupPurchaseEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), GroupPurchaseEntity.class);
				// On page 1 the old rows are dropped before adding, so a pull-down refresh
				// replaces the list instead of duplicating it; later pages are appended.
				if (pageUtil.getCurrentPage() == 1) {
					grouplist.clear();
					adapter.notifyDataSetChanged();
				}
				// An empty or missing page turns off further loading, and skipSuccess runs only
				// after a non-empty page has been appended.
				if (list == null || list.size() == 0) {
					group_puechase_list_refsh_listview.setHasMoreData(false);
				} else {
					grouplist.addAll(list);
					adapter.notifyDataSetChanged();
					pageUtil.skipSuccess();
					System.out.println(baseJson.getObj());

				}
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				ToastUtils.show(context, e);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both indicators are reset because pull-down and pull-up share this request path,
				// and onFinish cannot tell which one started it.
				group_puechase_list_refsh_listview.onPullDownRefreshComplete();
				group_puechase_list_refsh_listview.onPullUpRefreshComplete();
			}
		});
	}
}
