/*
 * Search entry screen: the user types a keyword or taps a hot-search word, and SearchListActivity
 * opens with it in the "key" extra. Recent keywords are kept in ACache under "indexSearchKey" as
 * one SearchCacheEntity. save appends a keyword and trims to the last five, read returns the
 * stored list or null, and clear removes the entry. The history list is reloaded from cache on
 * create, on resume and on every text change, and its layout is hidden when nothing is stored. Hot
 * words are fetched once from AppAction.postHotSearch into the list behind the grid. In onCreate,
 * mCache is set before initInfo reads it, and initInfo creates historyAdapter before initLis
 * registers on it.
 */
package com.obveria.yitaob2b.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.HotSearchAdapter;
import com.obveria.yitaob2b.adapter.IndexShopAdapter;
import com.obveria.yitaob2b.adapter.SearchHistoryAdapter;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.HotSearchEntity;
import com.obveria.yitaob2b.entity.SearchCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * 首页搜索
 * 
 * 
 */
public class IndexSearchShopActivity extends BaseActivity implements View.OnClickListener,
		SearchHistoryAdapter.onItemClickLis {
	/** 上下文 */
	private Context context = this;
	/** 搜索框 */
	private EditText search_shop_search_edittext;
	/** 搜索 */
	private TextView search_btn;
	/** 搜索历史layout */
	private LinearLayout search_hostory_layout;
	/** 搜索历史listView */
	private ListView search_hostory_listview;
	/** 清除 */
	private TextView search_shop_clear_textview;
	/** 商家条目列表 */
	private LinearLayout search_list_layout;
	/** 搜索history数据 */
	private List<String> historyList = new ArrayList<String>();
	/** history adapter */
	private SearchHistoryAdapter historyAdapter;

	/** page */
	private UtilPage pageUtil = new UtilPage();
	/** 搜索关键字 */
	private String searchKey = "";
	/** 热门搜索 */
	private GridView gridView;
	/** adapter */
	private HotSearchAdapter adapter;
	/** s商品适配器 */
	private IndexShopAdapter shopAdapter;

	/**
	 * Set from ACache.get(this) in onCreate, before any read, save or clear.
	 */
	private ACache mCache;
	/** 缓存的key */
	private String key = "indexSearchKey";

	/**
	 * Loaded and rewritten only inside save; read uses its own local copy.
	 */
	private SearchCacheEntity cache;

	/**
	 * Same list instance as the one given to HotSearchAdapter, so a grid position indexes straight
	 * into it.
	 */
	private List<HotSearchEntity> list = new ArrayList<HotSearchEntity>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_search_shop);
		mCache = ACache.get(this);

		this.initView();
		this.initInfo();
		this.initLis();
		this.initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here shows a keyword that was saved just before SearchListActivity started
		// once the user comes back.
		List<String> historis = read();
		if (historis == null) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
		historyAdapter.notifyDataSetInvalidated();
		historyAdapter.notifyDataSetChanged();
	}

	private void initView() {
		this.search_shop_search_edittext = (EditText) findViewById(R.id.search_shop_search_edittext);
		this.search_btn = (TextView) findViewById(R.id.search_btn);
		this.search_hostory_layout = (LinearLayout) findViewById(R.id.search_hostory_layout);
		this.search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
		this.search_shop_clear_textview = (TextView) findViewById(R.id.search_shop_clear_textview);
		this.gridView = (GridView) findViewById(R.id.hot_search_gridView);

	}

	private void initInfo() {
		this.bindExit();

		this.historyAdapter = new SearchHistoryAdapter(context, historyList);
		search_hostory_listview.setAdapter(historyAdapter);

		// Same load as onResume; here it fills the adapter created two lines above.
		List<String> historis = this.read();
		if (historis == null) {
			search_hostory_layout.setVisibility(View.GONE);
		} else {
			search_hostory_layout.setVisibility(View.VISIBLE);
			historyList.clear();
			historyList.addAll(historis);
			historyAdapter.notifyDataSetInvalidated();
			historyAdapter.notifyDataSetChanged();
		}
		adapter = new HotSearchAdapter(context, list);
		gridView.setAdapter(adapter);

	}

	private void initLis() {
		this.search_shop_clear_textview.setOnClickListener(this);
		this.search_btn.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);

		this.search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rereads the whole cache on every keystroke; the history is not filtered by the
				// typed text.
				List<String> historis = IndexSearchShopActivity.this.read();
				if (historis == null) {
					search_hostory_layout.setVisibility(View.GONE);
				} else {
					search_hostory_layout.setVisibility(View.VISIBLE);
					historyList.clear();
					historyList.addAll(historis);
					historyAdapter.notifyDataSetInvalidated();
					historyAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(context, SearchListActivity.class);
				// arg2 is the clicked grid position, used as an index into list.
				intent.putExtra("key", list.get(arg2).getName());
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			String key = search_shop_search_edittext.getText().toString();

			// Only the exact empty string is rejected. For "  ", the search still starts, but save
			// skips storing it because its trimmed value is empty.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			} else {
				searchKey = key;
				save(key);
				Intent intent = new Intent(this, SearchListActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			}
			break;
		case R.id.search_shop_clear_textview:
			// Only the cached entry is removed; historyList keeps its items, and hiding the layout
			// is what clears the history from view.
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		}
	}

	private void initDate() {
		// Dismissed in both the success and the failure callback.
		showProgressDialog(R.string.please_wait);
		AppAction.getInstance().postHotSearch(this, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				dismissProgressDialog();
				List<HotSearchEntity> entities = FastJsonUtils.getObjectsList(baseJson.getObj(),
						HotSearchEntity.class);
				// Appends to the shared list, which fills the grid only because initDate runs
				// once, from onCreate.
				list.addAll(entities);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponeseFail(Throwable reason, String e) {
				super.onResponeseFail(reason, e);
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void OnItemClick(int position, String str) {
		searchKey = str;
		search_shop_search_edittext.setText(str);
	}

	/**
	 * 保存信息
	 * 
	 * @param str
	 */
	public void save(String str) {

		cache = (SearchCacheEntity) mCache.getAsObject(key);
		List<String> list;
		if (cache == null) {
			cache = new SearchCacheEntity();
			list = new ArrayList<String>();
		} else {
			list = cache.getText();
			if (list == null) {
				list = new ArrayList<String>();
			}
		}

		// Duplicates and blank keywords are skipped, and a repeated keyword keeps its old place
		// rather than moving to the end.
		if (!list.contains(str) && !str.trim().equals("")) {
			list.add(str);
		}

		// 只保留最近的5条
		int size = list.size();
		// Example: six entries [a,b,c,d,e,f] give subList(1,6), which keeps b to f. The copy into
		// l is needed because subList is a view of list and would be lost by list.clear().
		if (size > 5) {
			List<String> l = new ArrayList<String>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		cache.setText(list);
		// ACache stores the entity as a serialized object under the fixed key, replacing any
		// earlier value.
		mCache.put(key, cache);
	}

	/**
	 * 读取保存的实体
	 * 
	 * @return
	 */
	public List<String> read() {
		// Null when nothing is stored or after clear; the returned list can also be null if the
		// entity holds no text.
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
		return bean == null ? null : bean.getText();
	}

	/**
	 * 删除
	 */
	public void clear() {
		mCache.remove(key);
	}
}
