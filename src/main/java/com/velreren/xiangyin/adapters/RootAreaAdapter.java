/*
 * Feeds a ListView of top-level areas from a list the caller supplies, inflating one row per area
 * and reusing rows through a view holder kept in each row's tag. The caller marks one row as
 * selected with setSelectedPosition, and getView gives that row a different background from the
 * rest.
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
 * @类说明: 根区域列表adapter
 */
public class RootAreaAdapter extends BaseAdapter {

	private List<AreaDataDTO> areas;
	private Context context;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public RootAreaAdapter(List<AreaDataDTO> areas, Context context) {
		this.areas = areas;
		this.context = context;
	}
	
	/**
	 * Only stores the index. The list shows the new highlight only after the caller refreshes it,
	 * for example with notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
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
		
		// A new row gets its holder stored as the tag, and a recycled row already carries one, so
		// the cast below works in both cases.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_list_root, parent, false);
			RootViewHolder holder = new RootViewHolder(convertView);
			convertView.setTag(holder);
		}
		
		RootViewHolder holder = (RootViewHolder) convertView.getTag();
		holder.bindData(areas.get(position), context);
		
		//选中状态
		if (selectedPosition == position) {
			// Both branches set a color because a recycled row may still carry the highlight from
			// the position it showed before.
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bkgf5));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.textWhite));
		}
		
		return convertView;
	}
	
	public static class RootViewHolder {
		
		private TextView nameText;
		
		public RootViewHolder(View convertView) {
			nameText = convertView.findViewById(R.id.area_root_text);
		}
		
		/**
		 * A null name skips setText, so the TextView keeps whatever text it already holds.
		 */
		public void bindData(AreaDataDTO item, Context ctx) {
			
			String name = item.getName();
			if (name != null) {
				nameText.setText(name);
			}
			
		}
		
	}

}
