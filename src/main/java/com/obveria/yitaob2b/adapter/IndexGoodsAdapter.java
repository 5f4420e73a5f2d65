/*
 * Shows goods as rows with a picture, a name and a price after "￥", and hides the price depending
 * on the stored user id. Each row is recycled through a ViewHolder, and one ImageLoader instance
 * kept in a field loads the pictures.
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
import com.obveria.yitaob2b.app.ShopApplication;
import com.obveria.yitaob2b.entity.GoodsEntity;

import java.util.List;

public class IndexGoodsAdapter extends ArrayAdapter<GoodsEntity> {
	private Context context;
	private ImageLoader loader = ImageLoader.getInstance();

	public IndexGoodsAdapter(Context context, List<GoodsEntity> objects,
			int choose) {
		// The choose argument is passed to ArrayAdapter as its resource id, but getView below
		// always inflates index_goods_list itself.
		super(context, choose, objects);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.index_goods_list, null);
			viewHolder = new ViewHolder();
			viewHolder.goods_name_textview = (TextView) convertView
					.findViewById(R.id.goods_name_textview);

			viewHolder.goods_price_textview = (TextView) convertView
					.findViewById(R.id.goods_price_textview);
			viewHolder.goods_pic_imageview = (ImageView) convertView
					.findViewById(R.id.goods_pic_imageview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		GoodsEntity goodsEntity = getItem(position);
		loader.displayImage(goodsEntity.getGoods_img(),
				viewHolder.goods_pic_imageview, ImageLoaderUtil.getPoints());

		viewHolder.goods_name_textview.setText(goodsEntity.getGoods_name());
		viewHolder.goods_price_textview.setText("￥"
				+ goodsEntity.getPrice());
		// When the saved user id is "0" the price is made INVISIBLE, which still keeps its space
		// in the layout. The else branch makes it visible again because a recycled row may arrive
		// hidden. If readUserId returned null, equals would throw here.
		if (ShopApplication.UserPF.readUserId().equals("0")) {
			viewHolder.goods_price_textview.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.goods_price_textview.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	private class ViewHolder {
		public TextView goods_name_textview;
		public TextView goods_price_textview;
		public ImageView goods_pic_imageview;

	}
}
