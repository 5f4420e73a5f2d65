/*
 * Two-pane category browser: the left list holds first-level categories fetched once at start, and
 * the right list holds the subcategories of the chosen left row. The activity owns both backing
 * lists and refills them in place from each server answer. When the first-level answer arrives,
 * row 0 is selected and its subcategories are fetched; after that, taps on the left reach
 * onItemClick through DishCateAdapter and fetch again. Failures in either request toast the
 * server's message.
 */
package com.obveria.yitaob2b.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.action.AppAction;
import com.obveria.yitaob2b.adapter.ClassTwoCateListAdapter;
import com.obveria.yitaob2b.adapter.DishCateAdapter;
import com.obveria.yitaob2b.base.BaseActivity;
import com.obveria.yitaob2b.entity.ClassOneCate;
import com.obveria.yitaob2b.entity.ClassTwoCate;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类: 左边一级分类 (class_zero_cate), 右边所选一级的二级分类 (class_one_cate)
 */
public class ClassifyActivity extends BaseActivity implements DishCateAdapter.OnItemClickLis {
    /**
     * Held as a field so the anonymous handlers below can reach the activity, where plain `this`
     * would mean the handler.
     */
    private Context context = this;
    private ListView classify_left_listview, classify_right_listview;
    /**
     * Responses clear and refill these same lists rather than assigning new ones, since the
     * adapters were built around them.
     */
    private List<ClassOneCate> oneLists = new ArrayList<ClassOneCate>();
    private List<ClassTwoCate> twoLists = new ArrayList<ClassTwoCate>();
    private DishCateAdapter dishCateAdapter;
    private ClassTwoCateListAdapter twoCateListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        bindExit();
        setHeadName("分类");
        classify_left_listview = (ListView) findViewById(R.id.classify_left_listview);
        classify_right_listview = (ListView) findViewById(R.id.classify_right_listview);
    }

    private void initInfo() {
        // The adapters must exist before the request starts, because the success callback calls
        // dishCateAdapter.setSelect.
        dishCateAdapter = new DishCateAdapter(context, oneLists);
        classify_left_listview.setAdapter(dishCateAdapter);
        twoCateListAdapter = new ClassTwoCateListAdapter(context, twoLists);
        classify_right_listview.setAdapter(twoCateListAdapter);
        AppAction.getInstance().getClassOneCate(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                oneLists.clear();
                oneLists.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), ClassOneCate.class));
                // 默认选中第一行并加载它的二级分类
                dishCateAdapter.setSelect(0);
                // setSelect(0) runs even on an empty answer, but get(0) would throw there, so
                // subcategories are only fetched when at least one first-level row came back; with
                // zero rows the right pane stays empty.
                if (oneLists.size() > 0) {
                    loadTwoCate(oneLists.get(0).getCat_id());
                }
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtils.show(context, e);
            }
        });
    }

    private void initLis() {
        // 行点击由 DishCateAdapter 处理, 它会高亮所点的行
        dishCateAdapter.setOnItemClick(this);
        // 点二级分类行进入该分类的商品列表 (三级格子由 ClassTwoCateListAdapter 处理)
        classify_right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into twoLists; no header views
                // are added to this list here, so the two line up.
                twoCateListAdapter.openCate(twoLists.get(position), "2");
            }
        });
    }

    @Override
    public void onItemClick(int position, String cat_id) {
        loadTwoCate(cat_id);
    }

    private void loadTwoCate(String cat_id) {
        // Always asks for page 1, so only the first page of subcategories is ever shown.
        AppAction.getInstance().getClasstwoCate(context, cat_id, 1, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                // Clearing first makes a category switch replace the old rows instead of appending
                // to them.
                twoLists.clear();
                twoLists.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), ClassTwoCate.class));
                twoCateListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtils.show(context, e);
            }
        });
    }
}
