/*
 * Lists top-level categories, highlights one selected row and reports taps to an optional
 * OnItemClickLis. Selection lives in selectPos, which starts at 0, so the first row is highlighted
 * at first. A tap first notifies the listener with the position and category id, then setSelect
 * stores the new position and calls notifyDataSetChanged so every visible row is redrawn with the
 * right styling.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.ClassOneCate;

import java.util.List;

public class DishCateAdapter extends ArrayAdapter<ClassOneCate> {
	private int selectPos = 0;
	private OnItemClickLis l = null;

	public DishCateAdapter(Context context, List<ClassOneCate> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_classfy_left_list_item, null);
			holder.item_takeout_dish_cate = (TextView) convertView
					.findViewById(R.id.class_name);
			holder.view = convertView.findViewById(R.id.class_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ClassOneCate cate = getItem(position);
		holder.item_takeout_dish_cate.setText(cate.getCat_name());
		// Both branches set the background, text colour and indicator visibility because a
		// recycled view still carries the styling of the row it showed before.
		if (selectPos == position) {
			convertView.setBackgroundColor(getContext().getResources()
					.getColor(R.color.dish_cate_adaoter_isse));
			holder.item_takeout_dish_cate
					.setTextColor(getContext().getResources().getColor(
							R.color.index_goods_price_color));
			holder.view.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundColor(getContext().getResources().getColor(
					R.color.white));
			holder.item_takeout_dish_cate.setTextColor(getContext()
					.getResources().getColor(R.color.black));
			holder.view.setVisibility(View.GONE);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered listener a tap does nothing, and the highlight does not
				// move.
				if (l != null) {
					l.onItemClick(position, cate.getCat_id());
					setSelect(position);
				}
			}
		});

		return convertView;
	}

	/**
	 * Can also be called from outside to move the highlight; for example, setSelect(2) highlights
	 * the third row on the next redraw.
	 */
	public void setSelect(int pos) {
		selectPos = pos;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		private TextView item_takeout_dish_cate;
		private View view;
	}

	public void setOnItemClick(OnItemClickLis l) {
		this.l = l;
	}

	public interface OnItemClickLis {
		public void onItemClick(int position,String cat_id);
	}
}
