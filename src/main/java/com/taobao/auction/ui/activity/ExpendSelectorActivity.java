/*
 * Shows a two-level list chosen by the caller and returns the tapped child as the activity result.
 * The caller passes group labels under the group extra, a matching list of TextId lists under the
 * child extra, and an optional title. onCreate copies these into fields that the nested adapter
 * reads through its activity reference. Group taps only expand or collapse; a child tap packs the
 * group, child and their positions into a result Intent, sets RESULT_OK and finishes.
 */
package com.taobao.auction.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.model.treasure.publish.property.TextId;
import com.taobao.auction.ui.actionbar.DefaultActionBar;

import java.util.ArrayList;

import taobao.auction.base.util.StringUtil;

public class ExpendSelectorActivity extends AuctionActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    @SuppressWarnings("unused")
    private ExpandableListView listView;

    protected DefaultActionBar actionBar;

    /**
     * An empty or absent title extra leaves the action bar title unchanged.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        actionBar = new DefaultActionBar(this);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isNotEmpty((CharSequence) title)) {
            actionBar.setTitle(title);
        }
        return actionBar.getContentView();
    }

    private MyexpandableListAdapter adapter;

    /**
     * Group labels and children are parallel lists: children.get(i) holds the rows under
     * groups.get(i), so children needs at least as many entries as groups or getChildrenCount
     * throws.
     */
    ArrayList<String> groups;
    ArrayList<ArrayList<TextId>> children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both extras must be present; a missing one leaves its field null and the adapter fails
        // when the list first asks it for counts.
        groups = getIntent().getStringArrayListExtra("group");
        children = (ArrayList<ArrayList<TextId>>) getIntent().getSerializableExtra("child");

        listView = new ExpandableListView(this);
        listView.setGroupIndicator(null);
        listView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        listView.setVerticalScrollBarEnabled(false);
        listView.setBackgroundColor(Color.parseColor("#EDEDED"));
        adapter = new MyexpandableListAdapter(this, this);
        listView.setAdapter(adapter);
        // With every group collapsed the flat item count equals the group count, so a count of one
        // means a single group, which is opened at once so its children show without a tap.
        if (listView.getCount() == 1) {
            listView.expandGroup(0);
        }
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        setContentView(listView);
    }

    /**
     * View holders are cached in each row's tag so a recycled row skips its findViewById lookups.
     */
    static class GroupHolder {
        TextView title;
        ImageView icon;
        final ExpendSelectorActivity activity;

        GroupHolder(ExpendSelectorActivity activity) {
            this.activity = activity;
        }
    }

    static class ChildHolder {
        TextView title;
        final ExpendSelectorActivity activity;

        ChildHolder(ExpendSelectorActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Serves rows straight from the activity's groups and children fields, so it holds no copy and
     * reads them on each call.
     */
    static class MyexpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        private LayoutInflater inflater;
        final ExpendSelectorActivity activity;

        public MyexpandableListAdapter(ExpendSelectorActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return activity.groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return activity.children.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return activity.groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return activity.children.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Positions serve as ids; hasStableIds can return true because these lists are
            // assigned only in onCreate and not changed afterwards. Child ids need only be unique
            // within their group.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupHolder holder;
            // A null convertView means a new row: inflate it, look up its views once and store the
            // holder in the tag; otherwise reuse the stored holder.
            if (convertView == null) {
                holder = new GroupHolder(activity);
                convertView = inflater.inflate(R.layout.expanded_group, null);
                holder.title = (TextView) convertView.findViewById(android.R.id.text1);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The arrow icon is set on every bind, since a recycled row may come from a group in
            // the other expansion state.
            if (isExpanded) {
                holder.icon.setImageResource(R.drawable.text_top);
            } else {
                holder.icon.setImageResource(R.drawable.text_bottom);
            }
            Object object = getGroup(groupPosition);
            // Group entries come from a String list, so the CharSequence branch applies; a TextId
            // group would show its text(), and other types leave the title untouched.
            if (object instanceof CharSequence) {
                holder.title.setText(object.toString());
            } else if (object instanceof TextId) {
                TextId textId = (TextId) object;
                holder.title.setText(textId.text());
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder(activity);
                convertView = inflater.inflate(R.layout.expanded_child, null);
                // Indents child rows by 130 pixels so they sit under their group title; setPadding
                // takes raw pixels, not dp.
                convertView.setPadding(130, 0, 0, 0);
                holder.title = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            TextId textId = (TextId) getChild(groupPosition, childPosition);
            holder.title.setText(textId.text());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Writes the same choice under several keys: the TextId itself, its text and id, the group
     * label, and both positions, some of them twice. For example, tapping the second child of the
     * first group sets selectedGroupPosition 0 and selectedChildPosition 1.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        String group = groups.get(groupPosition);
        TextId child = children.get(groupPosition).get(childPosition);
        Intent data = new Intent();
        data.putExtra("selected", child);
        data.putExtra("selectedText", child.text());
        data.putExtra("selectedId", child.id());
        data.putExtra("selectedGroup", group);
        data.putExtra("selectedChild", child);
        data.putExtra("selectedGroupText", group);
        data.putExtra("selectedChildText", child.text());
        data.putExtra("selectedChildId", child.id());
        data.putExtra("selectedGroupPosition", groupPosition);
        data.putExtra("selectedChildPosition", childPosition);
        setResult(Activity.RESULT_OK, data);
        finish();
        // False leaves the list's default click handling in place; the activity is already
        // finishing.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }
}
