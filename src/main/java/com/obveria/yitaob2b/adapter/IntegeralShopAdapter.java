/*
 * Lists gift items, each with its picture, name, spec text, a price followed by "积分" and an
 * exchange status. The item is fetched before the view is prepared, and the view is recycled
 * through a ViewHolder in its tag. All fields are rebound on every call, so reused rows show only
 * the current gift.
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
import com.obveria.yitaob2b.entity.IntegeralShopEntity;

import java.util.List;

public class IntegeralShopAdapter extends
		ArrayAdapter<IntegeralShopEntity.GiftCenterSonEntity> {
	private Context context;

	public IntegeralShopAdapter(Context context,
			List<IntegeralShopEntity.GiftCenterSonEntity> objects) {
		super(context, 0, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegeralShopEntity.GiftCenterSonEntity centerSonEntity = getItem(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.item_inegeral_shop, null);
			holder.gift_pic = (ImageView) convertView
					.findViewById(R.id.gift_pic);
			holder.gift_name = (TextView) convertView
					.findViewById(R.id.gift_name);
			holder.forum_introduce = (TextView) convertView
					.findViewById(R.id.forum_introduce);
			holder.gift_item_left = (TextView) convertView
					.findViewById(R.id.gift_item_left);
			holder.gift_item_right = (TextView) convertView
					.findViewById(R.id.gift_item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				centerSonEntity.getIntegral_pic(), holder.gift_pic,
				ImageLoaderUtil.getPoints());
		holder.gift_name.setText(centerSonEntity.getIntegral_name());
		holder.forum_introduce.setText(centerSonEntity.getIntegral_spec());
		holder.gift_item_left.setText(centerSonEntity.getIntegral_price()
				+ "积分");

		// result_type is parsed as an integer. A null or non-numeric value throws
		// NumberFormatException after the picture and texts above are set but before the status is
		// set.
		int value = Integer.valueOf(centerSonEntity.getResult_type());
		// Type 1 shows the fixed text "可兑换" in blue. Any other type shows the entity's own result
		// text in the divider colour. Both branches set the colour because a recycled row keeps
		// the colour it had last.
		if (value == 1) {
			holder.gift_item_right.setText("可兑换");
			holder.gift_item_right.setTextColor(context.getResources().getColor(
					R.color.gift_center_blue));
		} else {
			holder.gift_item_right.setText(centerSonEntity.getResult());
			holder.gift_item_right.setTextColor(context.getResources().getColor(
					R.color.listview_divider_color));

		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView gift_pic;
		private TextView gift_name;
		private TextView forum_introduce;
		private TextView gift_item_left;
		private TextView gift_item_right;
	}
}
