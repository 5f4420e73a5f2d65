/*
 * Base class for paged lists in a pull-to-refresh list view. onCreate runs initView, initInfo and
 * initLis in that order, then starts a pull-down refresh. Pull-down asks the subclass for the
 * first page and pull-up asks for the next one, and both route the reply to the single
 * PostListData handler. That handler replaces rows on page 1, appends on later pages and turns off
 * load-more on an empty page. rows is shared with the subclass adapter, which is notified after
 * each change.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分页列表的公共部分: 标题、下拉刷新第一页、到底加载下一页。
 * 子类给出标题所在的 extra 名和行的类型, 实现 loadPage 去请求某一页、newAdapter 显示 rows。
 */
public abstract class PagedListActivity<T> extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    protected Context context = this;
    protected ListView listView;
    protected List<T> rows = new ArrayList<T>();
    private PullToRefreshListView goods_list_refresh_listview;
    /**
     * Read when a request is built, and advanced by skipSuccess only after a page with data
     * arrives.
     */
    private UtilPage pageUtil = new UtilPage();
    private BaseAdapter adapter;
    /**
     * A single handler instance serves both first-page and next-page requests.
     */
    private PostListData postListData = new PostListData();
    // 标题所在的 extra 名
    private String titleKey;
    /**
     * Used to parse each page's JSON array into rows of type T.
     */
    private Class<T> rowClass;

    protected PagedListActivity(String titleKey, Class<T> rowClass) {
        this.titleKey = titleKey;
        this.rowClass = rowClass;
    }

    /** 请求第 page 页, 结果交给 lis */
    protected abstract void loadPage(int page, HttpResponseHandler lis);

    /** 显示 rows 的 adapter */
    protected abstract BaseAdapter newAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initView();
        initInfo();
        initLis();
        // 打开即下拉刷新, 由 onPullDownToRefresh 请求第一页
        goods_list_refresh_listview.doPullRefreshing(true, 100);
    }

    /** 子类可在此之后给 listView 加头部 (须在 initLis 设置 adapter 之前) */
    protected void initView() {
        bindExit();
        setHeadName(getIntent().getStringExtra(titleKey));
        goods_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.goods_list_refresh_listview);
        listView = goods_list_refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        // newAdapter is called once, after initView, so subclasses can use their views and rows in
        // it.
        adapter = newAdapter();
    }

    private void initLis() {
        goods_list_refresh_listview.setOnRefreshListener(this);
        goods_list_refresh_listview.setScrollLoadEnabled(true);
        goods_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(pageUtil.getFirstPage(), postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(pageUtil.getNextPage(), postListData);
    }

    private void setLastUpdateTime(Date data) {
        // The label shows the time only, for example 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        goods_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /** 一页: 第一页替换列表, 之后追加; 空页结束加载更多 */
    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<T> list = FastJsonUtils.getObjectsList(baseJson.getObj(), rowClass);
            // On the first page the old rows are cleared before adding, so a refresh replaces
            // them. notifyDataSetInvalidated tells the view the old data is gone.
            if (pageUtil.getCurrentPage() == 1) {
                rows.clear();
                adapter.notifyDataSetInvalidated();
            }
            // A null or empty page turns off load-more, leaves rows unchanged and does not advance
            // the page counter. On page 1 this leaves an empty list.
            if (list == null || list.size() == 0) {
                goods_list_refresh_listview.setHasMoreData(false);
            } else {
                rows.addAll(list);
                adapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
            // Both indicators are completed because the same handler serves pull-down and pull-up,
            // and nothing records which one started the request.
            goods_list_refresh_listview.onPullDownRefreshComplete();
            goods_list_refresh_listview.onPullUpRefreshComplete();
            ToastUtils.show(context, e);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            goods_list_refresh_listview.onPullDownRefreshComplete();
            goods_list_refresh_listview.onPullUpRefreshComplete();
        }
    }
}
