/*
 * Shows points grouped by product type in an expandable list. Each group row has an icon, a title,
 * a usable-points line and a fold indicator. Each child row shows a date, a description, the
 * points and the days left. The constructor fills four placeholder groups with one child each, and
 * setData replaces both lists and refreshes. groupData and childData run in parallel, so the child
 * list at index i belongs to group i.
 */
package com.torvolix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvolix.R;
import com.torvolix.util.textUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class expandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Indexed by group position in getGroupView, so there can be at most four groups or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private int[] iconIds = new int[] { R.drawable.jifen1, R.drawable.jifen2,
			R.drawable.jifen3, R.drawable.jifen4 };

	// 定义组的层次数据
	private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
	private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
	private int mHideGroupPos = -1;
	private String[] products = new String[] { "  一日游产品", "  酒店产品", "  机票产品",
			"  其他" };
	private Map<String, String> curGroupMap;
	private Activity ctx;

	public expandableAdapter(Activity ctx) {
		this.ctx = ctx;
		initData();
	}

	/**
	 * Builds one group per products entry, each with a single child whose child2 holds the
	 * placeholder text and whose other keys are empty, so the list has rows before setData
	 * arrives.
	 */
	private void initData() {
		for (int i = 0; i < 4; ++i) {
			// 往"Group"中添加数据
			Map<String, String> curGroupMap = new HashMap<String, String>();
			groupData.add(curGroupMap);
			curGroupMap.put("title", products[i]);

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			for (int j = 0; j < 1; ++j) {
				// 往"Child"中添加数据
				Map<String, String> curChildMap = new HashMap<String, String>();
				children.add(curChildMap);
				curChildMap.put("child1", "");
				curChildMap.put("child4", "");
				curChildMap.put("child2", "无内容");
				curChildMap.put("child3", "");
			}
			childData.add(children);
		}
	}

	/**
	 * Both lists are taken by reference and must line up by index, because getChildrenCount and
	 * getChildView look up childData with the group position.
	 */
	public void setData(List<List<Map<String, String>>> childData,
			List<Map<String, String>> groupData) {
		this.childData = childData;
		this.groupData = groupData;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View child = convertView;
		if (child == null) {
			// 填充ConvertView
			LayoutInflater layout = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			child = layout.inflate(R.layout.my_internal_child, null);
		}
		Map<String, String> map = childData.get(groupPosition)
				.get(childPosition);
		TextView text = (TextView) child.findViewById(R.id.tvInterDate);
		// child1 passes through textUtil.getOnlyDate before it is shown.
		text.setText(textUtil.getOnlyDate(map.get("child1")));

		text = (TextView) child.findViewById(R.id.tvInterAdd);
		// child2 and child3 must be present, because calling toString on the value of a missing
		// key throws NullPointerException.
		text.setText(map.get("child2").toString());

		text = (TextView) child.findViewById(R.id.tvInterCount);
		text.setText(map.get("child3").toString() + "积分");// 积分

		text = (TextView) child.findViewById(R.id.tvInterPriod);
		String day = map.get("child4");
		// A child4 of "0" shows the fixed expired text. Any other value, including the empty
		// placeholder, is wrapped in the days-left text.
		if ("0".equals(day))
			day = "已过期";
		else
			day = "还剩" + day + "天";
		text.setText(day);// 剩余天数
		return child;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View parentView = convertView;
		if (parentView == null) {
			// 填充ConvertView
			LayoutInflater layout = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			parentView = layout.inflate(R.layout.my_internal_parent, null);
		}
		Map<String, String> mapGroup = getGroup(groupPosition);
		TextView text = (TextView) parentView.findViewById(R.id.tvInteTitle);
		text.setText(mapGroup.get("title"));
		// 设置图片
		Drawable d = ctx.getResources().getDrawable(iconIds[groupPosition]);
		// setCompoundDrawables needs explicit bounds, which are set here to the drawable's minimum
		// size so it draws at its natural size.
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		text.setCompoundDrawables(d, null, null, null);

		text = (TextView) parentView.findViewById(R.id.tvInteUse);
		// The placeholder groups have no "integral" key, so textUtil.getString receives null for
		// them.
		text.setText("可用积分：" + textUtil.getString(mapGroup.get("integral")));
		ImageView image = (ImageView) parentView
				.findViewById(R.id.ivInternalUp);
		// The fold indicator follows the expanded state each time the row is bound.
		if (isExpanded) {
			image.setBackgroundResource(R.drawable.fold);
		} else {
			image.setBackgroundResource(R.drawable.unfold);
		}
		return parentView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public Map<String, String> getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void hideGroup(int groupPos) {
		mHideGroupPos = groupPos;
	
	}
}
