package com.velreren.xiangyin.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velreren.xiangyin.R;
import com.velreren.xiangyin.adapters.RootAreaAdapter;
import com.velreren.xiangyin.adapters.SubAreaAdapter;
import com.velreren.xiangyin.model.base.AreaDataDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-column area picker: the left list holds the given areas (towns), the right one the sub
 * areas (villages) of the town tapped on the left. A pick is reported to the listener and closes
 * the popup. The position passed is 1 for an area with a code (a town or a village; a village
 * list's "全部" row stands for its town), and 2 for a top-level row without a code ("全部"), which
 * the caller shows as no sub-area chosen.
 */
public class AreaPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private List<AreaDataDTO> areas;
	private List<AreaDataDTO> subAreas;
	private RootAreaAdapter rootAdapter;
	private SubAreaAdapter subAdapter;
	private ListView rootList;
	private ListView subList;
	private SelectListener listener;
	/**
	 * The town whose villages the right list shows.
	 */
	private AreaDataDTO selectedRoot;

	public AreaPopupWindow(Context context, List<AreaDataDTO> areas, SelectListener listener) {
		super();
		this.areas = areas;
		this.listener = listener;
		// subAreas is the list subAdapter holds, so it is cleared and refilled below, never
		// replaced.
		subAreas = new ArrayList<>();

		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_area, null);
		setContentView(contentView);

		rootList = (ListView) contentView.findViewById(R.id.popup_area_root_list);
		subList = (ListView) contentView.findViewById(R.id.popup_area_sub_list);
		rootAdapter = new RootAreaAdapter(areas, context);
		subAdapter = new SubAreaAdapter(subAreas, context);
		rootList.setAdapter(rootAdapter);
		subList.setAdapter(subAdapter);
		rootList.setOnItemClickListener(this);
		subList.setOnItemClickListener(this);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable lets the focusable popup close on an outside tap.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == rootList) {
			AreaDataDTO root = areas.get(position);
			List<AreaDataDTO> nodes = root.getSubNodes();
			// A town without villages is picked at once, and the right list keeps whatever it
			// showed.
			if (nodes != null && nodes.size() > 0) {
				selectedRoot = root;
				// The highlight moves only when a town has villages to show.
				rootAdapter.setSelectedPosition(position);
				rootAdapter.notifyDataSetChanged();
				subAreas.clear();
				subAreas.addAll(nodes);
				subAdapter.notifyDataSetChanged();
			} else {
				select(root);
			}
		} else {
			AreaDataDTO sub = subAreas.get(position);
			// The village list's "全部" row has no code of its own: it picks the whole town.
			if (sub.getAreaCode() == null) {
				// The right list has rows only after a town with villages was tapped, so
				// selectedRoot is set by then.
				select(selectedRoot);
			} else {
				select(sub);
			}
		}
	}

	private void select(AreaDataDTO area) {
		// 1 when the area has a code, 2 for a codeless top-level row. The code passed is null in
		// the second case.
		listener.select(area.getAreaCode() != null ? 1 : 2, area.getAreaCode(), area.getName());
		// Every pick closes the popup.
		dismiss();
	}

	public interface SelectListener {
		void select(int position, String code, String name);
	}
}
