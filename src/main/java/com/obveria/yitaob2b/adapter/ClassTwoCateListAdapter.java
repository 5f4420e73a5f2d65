/*
 * Shows second-level categories, each as a header name above a grid of its child categories, and
 * opens ProductListActivity for a chosen category. Every bind builds a fresh ClassTwoCateAdapter
 * over the row's son list and attaches a new click listener to the grid, so a tap on a grid cell
 * goes through openCate with level "3".
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.activity.ProductListActivity;
import com.obveria.yitaob2b.entity.ClassTwoCate;

import java.util.List;

public class ClassTwoCateListAdapter extends ArrayAdapter<ClassTwoCate> {
	private int selectPos = 0;
	private Context context;

	public ClassTwoCateListAdapter(Context context, List<ClassTwoCate> objects) {
		super(context, 0, objects);
		this.context = context;
	}
	private ClassTwoCateAdapter classTwoCateAdapter;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_classfy_right_list, null);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridView1);
			holder.two_class_name = (TextView) convertView
					.findViewById(R.id.two_class_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.two_class_name.setText(getItem(position).getCat_name());
		// The row's child list is captured as final so the click listener below maps a grid
		// position back to the same list that fed the grid adapter. Because the listener is
		// replaced on each bind, a recycled row never resolves taps against a previous row's list.
		final List<ClassTwoCate> son = getItem(position).getSon();
		classTwoCateAdapter = new ClassTwoCateAdapter(context, son);
		holder.gridView.setAdapter(classTwoCateAdapter);
		// 点三级分类格子进入该分类的商品列表
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				openCate(son.get(pos), "3");
			}
		});
		return convertView;
	}

	/**
	 * 打开分类商品列表, type 为分类的级别 ("2" 二级, "3" 三级)
	 */
	public void openCate(ClassTwoCate cate, String type) {
		Intent intent = new Intent(context, ProductListActivity.class);
		intent.putExtra("cate_id", cate.getCat_id());
		intent.putExtra("cate_title", cate.getCat_name());
		intent.putExtra("cate_type", type);
		context.startActivity(intent);
	}

	private class ViewHolder {
		private GridView gridView;
		private TextView two_class_name;
	}
}
