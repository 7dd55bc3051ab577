/*
 * Shows a two-level picker whose group titles come from the launching Intent's GROUP string list
 * and whose TextId children come from the CHILD extra. Both lists are read once in onCreate into
 * fields that the inner adapter reads on every call. Tapping a child fills a result Intent with
 * the chosen TextId, its text and id, the group text and both positions, returns it with RESULT_OK
 * and closes the screen. Group taps are left to the list's own expand and collapse.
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
import com.taobao.appraisal.model.treasure.publish.property.TextId;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import java.util.ArrayList;

import taobao.auction.base.util.StringUtil;

public class ExpendSelectorActivity extends AuctionActivity implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    
    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // A missing or empty TITLE extra leaves the action bar with its default title.
        mActionBar = new DefaultActionBar(this);
    	String p = getIntent().getStringExtra(TITLE);//ActionBar的title
	    if(StringUtil.isNotEmpty(p)){
	    	mActionBar.setTitle(p);
        }    
    	return mActionBar.getContentView();
    }
    protected DefaultActionBar mActionBar;
	private ArrayList<String> groupList;

		// 子栏目列表
	private ArrayList<ArrayList<TextId>> childList;

	private MyexpandableListAdapter adapter;
	
	private ExpandableListView expandableListView;
    /**
     * TITLE, GROUP and CHILD are read from the launching Intent, and the SELECTED_* keys below
     * name the extras written into the result Intent.
     */
    public static final String TITLE ="title";
    public static final String GROUP="group";
    public static final String CHILD="child";

	static public final String SELECTED = "selected";

	static public final String SELECTED_TEXT = "selectedText";
    
	static public final String SELECTED_ID = "selectedId";
	
	static public final String SELECTED_GROUP = "selectedGroup";
	
	static public final String SELECTED_CHILD = "selectedChild";

	static public final String SELECTED_GROUP_TEXT = "selectedGroupText";
	
	static public final String SELECTED_CHILD_TEXT = "selectedChildText";

	static public final String SELECTED_CHILD_ID = "selectedChildId";

	static public final String SELECTED_GROUP_POSITION = "selectedGroupPosition";
	
	static public final String SELECTED_CHILD_POSITION = "selectedChildPosition";

	
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		groupList = getIntent().getStringArrayListExtra(GROUP);
		// CHILD must hold one inner list per GROUP entry, in the same order, because the adapter
		// and onChildClick index childList by group position.
		childList = (ArrayList<ArrayList<TextId>>) getIntent().getSerializableExtra(CHILD);
		
		expandableListView = new ExpandableListView(this);
		// Passing null removes the built-in group indicator, and getGroupView draws its own up or
		// down bracket image instead.
		expandableListView.setGroupIndicator(null);
		expandableListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_IF_CONTENT_SCROLLS);
		expandableListView.setVerticalScrollBarEnabled(false);
		expandableListView.setBackgroundColor(Color.parseColor("#EDEDED"));
		
		adapter = new MyexpandableListAdapter(this);
		// getCount() counts visible rows, and right after setAdapter every group is collapsed, so
		// the single-group check below is true only when GROUP has exactly one entry.
		expandableListView.setAdapter(adapter);
		// 只有一组时默认展开
		if (expandableListView.getCount() == 1) 
			expandableListView.expandGroup(0);
		
		expandableListView.setOnChildClickListener(this);
		expandableListView.setOnGroupClickListener(this);
		setContentView(expandableListView);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The click positions index straight into groupList and childList, the same lists the
		// adapter reports, so the row tapped maps to this TextId.
		String groupText = groupList.get(groupPosition);
		TextId c = childList.get(groupPosition).get(childPosition);
		Intent data = new Intent();
		data.putExtra(SELECTED, c);
		data.putExtra(SELECTED_TEXT, c.text());
		data.putExtra(SELECTED_ID, c.id());
		
		// Several keys carry the same data: SELECTED and SELECTED_CHILD hold the same TextId,
		// SELECTED_TEXT and SELECTED_CHILD_TEXT the same text, SELECTED_ID and SELECTED_CHILD_ID
		// the same id, and SELECTED_GROUP and SELECTED_GROUP_TEXT the same group text, so callers
		// may read either key.
		data.putExtra(SELECTED_GROUP, groupText);
		data.putExtra(SELECTED_CHILD, c);		
		data.putExtra(SELECTED_GROUP_TEXT, groupText);
		data.putExtra(SELECTED_CHILD_TEXT, c.text());		
		data.putExtra(SELECTED_CHILD_ID, c.id());
		

		data.putExtra(SELECTED_GROUP_POSITION, groupPosition);
		data.putExtra(SELECTED_CHILD_POSITION, childPosition);	
		// The caller gets this Intent in onActivityResult, and finish() right after means each
		// launch returns at most one selection.
		setResult(Activity.RESULT_OK, data);
		finish();
		// Returning false reports the click as not consumed, which has no further effect because
		// the activity is already finishing.
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false lets ExpandableListView expand or collapse the group itself, which
		// redraws the row through getGroupView with the new isExpanded value.
		return false;
	}

	
	/** 群组信息的Holder类 */
	class GroupHolder {
		/**
		 * Caches the row's views on the first inflate so a recycled group row skips findViewById.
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
			// Ids are the positions themselves, so group i has id i.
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
			// A null convertView means there is no recycled row, so one is inflated and its holder
			// is stored as the tag; otherwise the tag holder is reused.
			if (convertView == null) {
				groupHolder = new GroupHolder();
				convertView = inflater.inflate(R.layout.item_appraisal_forum_text_id_selector_group, null);
				groupHolder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
				groupHolder.bracketView = (ImageView) convertView.findViewById(R.id.bracket);

				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}

			// 更换箭头方向
			if (isExpanded) 
				groupHolder.bracketView.setImageResource(R.drawable.brackets_up);
			else 
				groupHolder.bracketView.setImageResource(R.drawable.brackets_down);
			
			// groupList holds Strings, so the CharSequence branch is the one taken here.
			Object group = getGroup(groupPosition);
			if(group instanceof CharSequence)
				groupHolder.titleView.setText(group.toString());
			else if(group instanceof TextId)
				groupHolder.titleView.setText(((TextId)group).text());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.item_appraisal_forum_text_id_selector, null);
				// The 130-pixel left padding indents child rows under their header; it is set only
				// when a row is first inflated and stays on recycled rows.
				convertView.setPadding(130, 0, 0, 0);
				holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			
			// The cast relies on CHILD holding TextId objects.
			TextId c = (TextId) getChild(groupPosition, childPosition);
			holder.textView.setText(c.text());
			// 可以在这个地方初始化子栏目列表中的每一项数据
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	

}
