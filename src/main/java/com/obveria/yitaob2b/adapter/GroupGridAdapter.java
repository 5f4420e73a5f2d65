/*
 * Feeds a grid of products from a plain list. Each cell shows the image, a name trimmed by substr,
 * the price after "￥", a struck-through cost price and a sold count. Item ids are simply
 * positions, and getView recycles cells through a ViewHolder in the view's tag. On every bind the
 * image height is set to half the default display's width, so all cells get the same image height
 * whatever the picture's size.
 */
package com.obveria.yitaob2b.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.entity.GroupListEntity;

import java.util.List;

public class GroupGridAdapter extends BaseAdapter {

	private Context context;
	private List<GroupListEntity> list;

	public GroupGridAdapter(Context context, List<GroupListEntity> list) {

		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {

		// The list is held by reference as passed to the constructor, so its current size is
		// reported each time the view asks.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_group_grid, null);
			holder = new ViewHolder();
			holder.item_product_name = (TextView) convertView
					.findViewById(R.id.item_product_name);
			holder.item_product_many = (TextView) convertView
					.findViewById(R.id.item_product_many);
			holder.item_product_shop_name = (TextView) convertView
					.findViewById(R.id.item_product_shop_name);
			holder.item_product_img = (ImageView) convertView
					.findViewById(R.id.item_product_img);
			holder.cost_price = (TextView) convertView
					.findViewById(R.id.cost_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// On a display 1080 pixels wide this gives an image height of 540 pixels. The width is
		// read again on every bind.
		linearParams.height = width / 2;
		holder.item_product_img.setLayoutParams(linearParams);
		ImageLoader.getInstance().displayImage(
				list.get(position).getGoods_img(),
				holder.item_product_img, ImageLoaderUtil.getPoints());

		holder.item_product_name.setText(substr(list.get(position)
				.getGoods_name(), 0, 20));
		holder.item_product_many.setText("￥" + list.get(position).getPrice());
		holder.cost_price.setText(list.get(position).getCost_price());
		// A null sale count is shown as "已售：0件" rather than the text "null" that string
		// concatenation would produce.
		if (list.get(position).getSale() == null) {
			holder.item_product_shop_name.setText("已售：0件");
		} else {
			holder.item_product_shop_name.setText("已售："
					+ list.get(position).getSale() + "件");
		}
		// Strike-through is added to the paint's flags, marking the original price as crossed out.
		holder.cost_price.getPaint().setFlags(
				holder.cost_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		return convertView;
	}

	/**
	 * 字符串的截取
	 */
	public String substr(String str, int s, int e) {
		// Keeps characters s to e and appends "..." only when the string is longer than e. With s
		// = 0 and e = 20, a 25-character name becomes its first 20 characters plus "...", a
		// 20-character name comes back unchanged, and a shorter one skips the branch entirely. A
		// null string throws NullPointerException.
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
		private TextView item_product_name;
		private TextView item_product_many;
		private ImageView item_product_img;
		private TextView item_product_shop_name;
		private TextView cost_price;
	}

}
