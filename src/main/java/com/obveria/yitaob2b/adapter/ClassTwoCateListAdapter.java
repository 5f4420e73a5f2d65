package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.ClassTwoCate;

import java.util.List;

/**
 * Each row is a second-level category: a title plus a GridView of that category's son list.
 */
public class ClassTwoCateListAdapter extends ArrayAdapter<ClassTwoCate> {
	private int selectPos = 0;
	private Context context;

	public ClassTwoCateListAdapter(Context context, List<ClassTwoCate> objects) {
		super(context, 0, objects);
		this.context = context;
	}
	/**
	 * Holds only the adapter built by the most recent getView call.
	 */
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
		// A fresh ClassTwoCateAdapter is set on every bind, so a recycled row's grid always shows
		// the current item's children.
		classTwoCateAdapter = new ClassTwoCateAdapter(context,
				getItem(position).getSon());
		holder.gridView.setAdapter(classTwoCateAdapter);
		return convertView;
	}

	private class ViewHolder {
		private GridView gridView;
		private TextView two_class_name;
	}
}
