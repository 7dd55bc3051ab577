/*
 * Wraps another adapter and interleaves header rows with its rows. findSections stores the
 * headers' positions in mSections. Every call then maps a position either to a header or, through
 * getIndexForPosition, to a wrapped row. The observer on the wrapped adapter recomputes the
 * headers before notifying, so the map matches the wrapped data when the list asks again.
 */
package com.taobao.appraisal.ui.adapter.section;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the items of a list adapter under section headers: a header goes before each run of items
 * whose section key differs from the one before. Headers can't be clicked.
 */
public class SimpleSectionAdapter<T> extends BaseAdapter {

    /**
     * Headers take view type 0; the wrapped adapter's types are shifted up by one in
     * getItemViewType.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 0;

    private final Context mContext;
    private final BaseAdapter mListAdapter;
    private final int mSectionHeaderLayoutId;
    private final int mSectionTitleTextViewId;
    private final Sectionizer<T> mSectionizer;
    /** Position in this adapter of each header, with its title. */
    private final Map<Integer, String> mSections = new LinkedHashMap<Integer, String>();

    public SimpleSectionAdapter(Context context, BaseAdapter listAdapter, int sectionHeaderLayoutId,
                                int sectionTitleTextViewId, Sectionizer<T> sectionizer) {
        mContext = context;
        mListAdapter = listAdapter;
        mSectionHeaderLayoutId = sectionHeaderLayoutId;
        mSectionTitleTextViewId = sectionTitleTextViewId;
        mSectionizer = sectionizer;
        findSections();
        // Rebuilding headers only on onChanged means invalidation from the wrapped adapter is not
        // forwarded.
        mListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                findSections();
                notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void findSections() {
        mSections.clear();
        String previous = null;
        for (int i = 0; i < mListAdapter.getCount(); i++) {
            String key = mSectionizer.sectionKey((T) mListAdapter.getItem(i));
            // The first item always opens a section, and after that a header appears whenever the
            // key differs by equals from the previous one.
            if (previous == null || !previous.equals(key)) {
                // Each header already placed shifts positions by one. For keys A, A, B the headers
                // land at 0 and 3, and the three items at 1, 2 and 4.
                mSections.put(i + mSections.size(), key);
                previous = key;
            }
        }
    }

    /**
     * Counts the headers before the position and subtracts them. With headers at 0 and 3, position
     * 4 maps to item 2. The cost grows with the number of headers.
     */
    private int getIndexForPosition(int position) {
        int headersBefore = 0;
        for (Integer header : mSections.keySet()) {
            if (header < position) {
                headersBefore++;
            }
        }
        return position - headersBefore;
    }

    @Override
    public int getCount() {
        return mListAdapter.getCount() + mSections.size();
    }

    @Override
    public Object getItem(int position) {
        if (mSections.containsKey(position)) {
            return mSections.get(position);
        }
        return mListAdapter.getItem(getIndexForPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One more than the wrapped adapter, for the header type.
        return mListAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mSections.containsKey(position)) {
            return VIEW_TYPE_SECTION_HEADER;
        }
        return mListAdapter.getItemViewType(getIndexForPosition(position)) + 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !mSections.containsKey(position) && mListAdapter.isEnabled(getIndexForPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mSections.containsKey(position)) {
            if (convertView == null) {
                // Inflated only when there is no view to reuse; a reused view is a header because
                // header positions report their own view type.
                convertView = LayoutInflater.from(mContext).inflate(mSectionHeaderLayoutId, parent, false);
            }
            ((TextView) convertView.findViewById(mSectionTitleTextViewId)).setText(mSections.get(position));
            return convertView;
        }
        return mListAdapter.getView(getIndexForPosition(position), convertView, parent);
    }
}
