/*
 * Lists exchange records, each row showing the item name, the quantity with a "个" suffix, a
 * completion status, the redemption code after "兑换码：" and the item picture loaded through
 * ImageLoader. Views are recycled through a ViewHolder kept in the view's tag. Every bind resets
 * all fields, including the status colour, so a reused row carries nothing over from its last
 * item.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.ConvertEntity;

import java.util.List;

public class ConvertAdapter extends ArrayAdapter<ConvertEntity> {
	private Context context;

	public ConvertAdapter(Context context, List<ConvertEntity> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_exchange_record, null);
			holder.exchange_name = (TextView) convertView
					.findViewById(R.id.exchange_name);
			holder.exchange_item_left = (TextView) convertView
					.findViewById(R.id.exchange_item_left);
			holder.exchange_item_right = (TextView) convertView
					.findViewById(R.id.exchange_item_right);
			holder.exchange_point = (TextView) convertView
					.findViewById(R.id.exchange_point);
			holder.exchange_pic = (ImageView) convertView
					.findViewById(R.id.exchange_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConvertEntity entity = getItem(position);
		holder.exchange_name.setText(entity.getIntegral_name());
		holder.exchange_item_left.setText(entity.getNum() + "个");

		// The order state string is parsed as an integer: 0 shows "未完成" in green, and any other
		// number shows "已完成" in the title colour. A null or non-numeric state throws
		// NumberFormatException.
		if (Integer.valueOf(entity.getOrder_state()) == 0) {
			holder.exchange_item_right.setText("未完成");
			holder.exchange_item_right.setTextColor(context.getResources()
					.getColor(R.color.convert_green));
		} else {
			holder.exchange_item_right.setText("已完成");
			holder.exchange_item_right.setTextColor(context.getResources()
					.getColor(R.color.default_title_bg));
		}
		holder.exchange_point.setText("兑换码：" + entity.getOrder_code());
		// The picture is requested through the shared ImageLoader with the display options from
		// ImageLoaderUtil.getPoints().
		ImageLoader.getInstance().displayImage(entity.getIntegral_pic(),
				holder.exchange_pic, ImageLoaderUtil.getPoints());
		return convertView;
	}

	private class ViewHolder {
		public TextView exchange_name;
		public TextView exchange_item_left;
		public TextView exchange_item_right;
		public TextView exchange_point;
		private ImageView exchange_pic;
	}
}
