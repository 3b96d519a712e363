/*
 * Feeds a ListView of sub-areas from a list the caller supplies, with one inflated row per area
 * showing its name. Rows are recycled through a view holder stored in each row's tag, and no
 * selection state is drawn.
 */
package com.velreren.xiangyin.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.model.base.AreaDataDTO;

import java.util.List;

/**
 * @类说明: 子区域列表适配器
 */
public class SubAreaAdapter extends BaseAdapter {

	private List<AreaDataDTO> areas;
	private Context context;
	private int selectedPosition = -1;

	public SubAreaAdapter(List<AreaDataDTO> areas, Context context) {
		this.areas = areas;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returns the list size. The list must not be null, since size() is called on it.
		return areas.size() > 0 ? areas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflation and holder creation happen only for new rows, and recycled rows reuse the
		// holder found in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_list_sub, parent, false);
			SubViewHolder holder = new SubViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		SubViewHolder holder = (SubViewHolder) convertView.getTag();
		holder.bindData(areas.get(position));
		
		return convertView;
	}
	
	public static class SubViewHolder {
		
		private TextView nameText;
		
		public SubViewHolder (View convertView) {
			nameText = convertView.findViewById(R.id.area_sub_name);
		}
		
		/**
		 * A null name skips setText, so the TextView keeps whatever text it already holds.
		 */
		public void bindData(AreaDataDTO item) {
			String name = item.getName();
			if (name != null) {
				nameText.setText(name);
			}
			
		}
		
	}

}
