/*
 * Shows a two-level list of strings for picking one entry, with group titles from the GROUP string
 * list extra and, for each group, child strings from the CHILD extra. Both lists are read in
 * onCreate into fields that the inner adapter uses. A child tap joins the group and child text,
 * returns the joined text, both parts and both positions in a RESULT_OK Intent, then finishes. The
 * action bar title is fixed, and group taps are left to the list's default expand and collapse.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import java.util.ArrayList;
import java.util.List;

public class MonthSelectorActivity extends AuctionActivity implements
		ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    
    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        mActionBar = new DefaultActionBar(this);
        // The title is fixed here rather than read from the Intent.
        mActionBar.setTitle("选择日期");
        return mActionBar.getContentView();
    }
    
	protected DefaultActionBar mActionBar;
	private ArrayList<String> groupList;

	// 子栏目列表
	private ArrayList<List<String>> childList;

	private MyexpandableListAdapter adapter;

	private ExpandableListView expandableListView;

	static public final String SELECTED = "selected";

	static public final String SELECTED_TEXT = "selectedText";

	/**
	 * SELECTED and SELECTED_TEXT both carry the joined text, while the GROUP and CHILD keys carry
	 * its two parts.
	 */
	static public final String SELECTED_GROUP_TEXT = "selectedGroupText";

	static public final String SELECTED_CHILD_TEXT = "selectedChildText";

	static public final String SELECTED_GROUP_POSITION = "selectedGroupPosition";

	static public final String SELECTED_CHILD_POSITION = "selectedChildPosition";

	public static final String GROUP = "group";
	public static final String CHILD = "child";
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		groupList = getIntent().getStringArrayListExtra(GROUP);
		// CHILD must hold one inner list per GROUP entry, in the same order, because childList is
		// indexed by group position.
		childList = (ArrayList<List<String>>) getIntent().getSerializableExtra(CHILD);

		expandableListView = new ExpandableListView(this);
		// null removes the built-in indicator, and getGroupView draws its own bracket image
		// instead.
		expandableListView.setGroupIndicator(null);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setBackgroundColor(Color.parseColor("#EDEDED"));

		adapter = new MyexpandableListAdapter(this);
		// Before any group is expanded, getCount() equals the number of groups, so the check below
		// expands the only group when there is exactly one.
		expandableListView.setAdapter(adapter);
		// 只有一组时默认展开
		if (expandableListView.getCount() == 1)
			expandableListView.expandGroup(0);

		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);

		setContentView(expandableListView);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		String groupText = groupList.get(groupPosition);
		String childText = childList.get(groupPosition).get(childPosition);
		// The parts are joined with no separator: group "AB" and child "12" give "AB12".
		String text = groupText + childText;
		Intent data = new Intent();
		data.putExtra(SELECTED, text);
		data.putExtra(SELECTED_TEXT, text);

		data.putExtra(SELECTED_GROUP_TEXT, groupText);

		data.putExtra(SELECTED_CHILD_TEXT, childText);

		data.putExtra(SELECTED_GROUP_POSITION, groupPosition);
		data.putExtra(SELECTED_CHILD_POSITION, childPosition);
		// The caller receives this Intent in onActivityResult, and finish() means only one
		// selection is returned per launch.
		setResult(Activity.RESULT_OK, data);
		finish();
		// false leaves the click unconsumed, which has no further effect because the activity is
		// already finishing.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// false lets the list expand or collapse the group by default, which redraws the row with
		// the new isExpanded value.
		return false;
	}

	/** 群组信息的Holder类 */
	class GroupHolder {
		/**
		 * Holds the row's views so a recycled group row skips findViewById.
		 */
		TextView titleView;
		ImageView bracketView;
	}

	/** 子栏目信息的Holder类 */
	class ChildHolder {
		TextView textView;
	}

	/** 可扩展列表的适配器 */
	class MyexpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyexpandableListAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getGroupCount() {
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Children of group i are childList.get(i), so this count depends on CHILD lining up
			// with GROUP.
			return childList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions: group i has id i, and child j has id j.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			GroupHolder groupHolder = null;
			// With no recycled row, one is inflated and its holder is stored as the tag; a
			// recycled row reuses that tag.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(
						R.layout.item_appraisal_forum_text_id_selector_group,
						null);
				groupHolder.titleView = (TextView) convertView
						.findViewById(android.R.id.text1);
				groupHolder.bracketView = (ImageView) convertView
						.findViewById(R.id.bracket);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			// 更换箭头方向
			if (isExpanded)
				groupHolder.bracketView
						.setImageResource(R.drawable.brackets_up);
			else
				groupHolder.bracketView
						.setImageResource(R.drawable.brackets_down);

			// The text comes from toString, so any object in groupList shows as its string form.
			groupHolder.titleView.setText(getGroup(groupPosition).toString());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(
						R.layout.item_appraisal_forum_text_id_selector, null);
				// The 130-pixel left padding indents children under their header and is set only
				// on the first inflate.
				convertView.setPadding(130, 0, 0, 0);
				holder.textView = (TextView) convertView
						.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			// Child strings are shown through toString, matching the childText that onChildClick
			// reads for the same position.
			holder.textView.setText(getChild(groupPosition, childPosition)
					.toString());
			// 可以在这个地方初始化子栏目列表中的每一项数据
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Every child row is selectable, so a tap on any child reaches onChildClick.
			return true;
		}
	}

}
