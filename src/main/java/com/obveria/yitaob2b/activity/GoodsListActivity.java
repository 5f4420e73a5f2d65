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
import com.obveria.yitaob2b.adapter.IndexGoodsAdapter;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.GoodsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品列表的公共部分: 标题、分页列表、点击进入商品详情。
 * 子类只给出标题所在的 extra 名, 并实现 loadPage 去请求某一页。
 */
public abstract class GoodsListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    protected Context context = this;
    protected PullToRefreshListView goods_list_refresh_listview;
    protected ListView listView;
    public UtilPage pageUtil = new UtilPage();
    private List<GoodsEntity> goodsLists = new ArrayList<GoodsEntity>();
    private IndexGoodsAdapter goodsAdapter;
    private PostListData postListData = new PostListData();
    // 标题所在的 extra 名
    private String titleKey;

    protected GoodsListActivity(String titleKey) {
        this.titleKey = titleKey;
    }

    /** 请求第 page 页, 结果交给 lis */
    protected abstract void loadPage(int page, HttpResponseHandler lis);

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
        goodsAdapter = new IndexGoodsAdapter(context, goodsLists, 0);
    }

    private void initLis() {
        goods_list_refresh_listview.setOnRefreshListener(this);
        goods_list_refresh_listview.setScrollLoadEnabled(true);
        goods_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setAdapter(goodsAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(pageUtil.getFirstPage(), postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage(pageUtil.getNextPage(), postListData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 头部或底部的行不是商品
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof GoodsEntity)) {
            return;
        }
        GoodsEntity goods = (GoodsEntity) item;
        Intent intentDetail = new Intent(context, GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", goods.getGoods_name());
        intentDetail.putExtra("message_url", goods.getMessage_url());
        intentDetail.putExtra("img", goods.getGoods_img());
        intentDetail.putExtra("name", goods.getGoods_name());
        startActivity(intentDetail);
    }

    private void setLastUpdateTime(Date data) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        goods_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    /** 一页商品: 第一页替换列表, 之后追加; 空页结束加载更多 */
    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<GoodsEntity> list = FastJsonUtils.getObjectsList(baseJson.getObj(), GoodsEntity.class);
            if (pageUtil.getCurrentPage() == 1) {
                goodsLists.clear();
                goodsAdapter.notifyDataSetInvalidated();
            }
            if (list == null || list.size() == 0) {
                goods_list_refresh_listview.setHasMoreData(false);
            } else {
                goodsLists.addAll(list);
                goodsAdapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            super.onResponeseFail(reason, e);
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
