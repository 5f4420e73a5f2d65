/*
 * Binds product items into rows of activity_group_list_item, showing the image loaded through
 * ImageLoader, the name shortened by substr, a struck-through cost price, the current price and
 * the sold count. Rows are recycled through a ViewHolder in the view's tag. All values are read
 * afresh from getItem on each bind.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.GroupListEntity;

import java.util.List;

public class GroupListAdapter extends ArrayAdapter<GroupListEntity> {
	private Context context;

	public GroupListAdapter(Context context, List<GroupListEntity> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.activity_group_list_item, null);
			holder = new ViewHolder();
			holder.goods_img = (ImageView) convertView
					.findViewById(R.id.goods_img);
			holder.cost_price = (TextView) convertView
					.findViewById(R.id.cost_price);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.sale = (TextView) convertView.findViewById(R.id.sale);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry skips all binding, so a recycled row then keeps the text and image of the
		// item it last displayed.
		if (getItem(position) != null) {
			ImageLoader.getInstance().displayImage(
					getItem(position).getGoods_img(), holder.goods_img,
					ImageLoaderUtil.getPoints());

			holder.goods_name.setText(substr(getItem(position).getGoods_name(),
					0, 20));
			holder.cost_price.setText(getItem(position).getCost_price());
			// The price is shown as the raw string, without the "￥" prefix that the grid adapter
			// adds.
			holder.price.setText(getItem(position).getPrice());
			// A null sale count falls back to "已售：0件" so the row never reads "null".
			if (getItem(position).getSale() == null) {
				holder.sale.setText("已售：0件");
			} else {
				holder.sale.setText("已售：" + getItem(position).getSale() + "件");
			}
			// Strike-through is added to the paint's flags, so the original price appears crossed out.
			holder.cost_price.getPaint().setFlags(
					holder.cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		return convertView;
	}

	/**
	 * 字符串的截取
	 */
	public String substr(String str, int s, int e) {
		// Keeps characters s to e and appends "..." only when the input is longer than e. For s =
		// 0 and e = 20, a 30-character name becomes 20 characters plus "...", while a name of
		// exactly 20 characters comes back unchanged.
		if (str.length() >= e) {
			String subsrt = str.substring(s, e);
			if (str.length() > e) {
				str = subsrt + "...";
			} else {
				str = subsrt;
			}
		}

		return str;
	}

	public class ViewHolder {
		private ImageView goods_img;
		private TextView cost_price;
		private TextView goods_name;
		private TextView sale;
		private TextView price;
	}
}
