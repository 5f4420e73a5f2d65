/*
 * Binds a list of AgreeEntity records into rows of the item_agree_list layout, showing each
 * record's feed description, add time and return flag as text. Rows follow the ViewHolder pattern:
 * a view is inflated and its three text views are looked up only when no recycled view is passed
 * in, and later binds reuse the holder stored in the view's tag.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.AgreeEntity;

import java.util.List;

public class AgreeAdapter extends ArrayAdapter<AgreeEntity> {
	public AgreeAdapter(Context context, List<AgreeEntity> objects) {
		// Resource id 0 is passed because getView inflates its own layout and does not use
		// ArrayAdapter's default view creation.
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_agree_list, null);
			holder.item_agree_info_textview = (TextView) convertView
					.findViewById(R.id.item_agree_info_textview);
	
			holder.item_agree_time_textview = (TextView) convertView
					.findViewById(R.id.item_agree_time_textview);

			holder.item_agree_type_textview = (TextView) convertView
					.findViewById(R.id.item_agree_type_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AgreeEntity entity = getItem(position);
		holder.item_agree_info_textview.setText(entity.getFeed_desc());
		holder.item_agree_time_textview.setText(entity.getAdd_time());
		holder.item_agree_type_textview.setText(entity.getIs_return());
		

		return convertView;
	}

	private class ViewHolder {
		public TextView item_agree_info_textview;
		public TextView item_agree_time_textview;
		public TextView item_agree_type_textview;
	}
}
