/*
 * Lists shops with their image, name, address and a distance text taken from getLong_me, binding
 * each row through a ViewHolder stored in the view's tag. One ImageLoader instance is held in a
 * field and reused for every row's picture. Every text is set on each bind, so recycled rows show
 * only the current shop.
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
import com.obveria.yitaob2b.entity.ShopItemEntity;

import java.util.List;

public class IndexShopAdapter extends ArrayAdapter<ShopItemEntity> {
	private Context context;
	private ImageLoader loader = ImageLoader.getInstance();

	public IndexShopAdapter(Context context, List<ShopItemEntity> objects, int chood) {
		// chood is passed to ArrayAdapter as the resource id, though getView inflates
		// fragment_index_list_item itself.
		super(context, chood, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.fragment_index_list_item, null);
			viewHolder = new ViewHolder();

			viewHolder.shop_name = (TextView) convertView
					.findViewById(R.id.shop_name);

			viewHolder.shop_address = (TextView) convertView
					.findViewById(R.id.shop_address);

			viewHolder.item_index_shop_img = (ImageView) convertView
					.findViewById(R.id.item_index_shop_img);

			viewHolder.item_index_shop_distance = (TextView) convertView
					.findViewById(R.id.item_index_shop_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShopItemEntity shopItemEntity = getItem(position);
		loader.displayImage(shopItemEntity.getShop_img(),
				viewHolder.item_index_shop_img, ImageLoaderUtil.getPoints());

		viewHolder.shop_name.setText(shopItemEntity.getShop_name());
		viewHolder.shop_address.setText(shopItemEntity.getShop_address());
		// The distance is shown exactly as the entity holds it, with no unit or formatting added
		// here.
		viewHolder.item_index_shop_distance.setText(shopItemEntity
				.getLong_me());

		return convertView;
	}

	private class ViewHolder {
		public TextView shop_name;
		public TextView shop_address;
		public ImageView item_index_shop_img;
		public TextView item_index_shop_distance;
	}
}
