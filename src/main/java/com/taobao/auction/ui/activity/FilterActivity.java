/*
 * Lets the user pick one status and one sort order from two fixed option groups, then broadcasts
 * the pair. onCreate builds a header and option rows for each group, remembers the rows in
 * statusViews and sortViews, and marks the entries named by the tab1 and tab2 extras. Each row's
 * click handler keeps exactly one row selected per group and records its text. The OK control
 * posts a FilterEvent with both texts through the default EventBus and finishes, while back
 * finishes without posting.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.event.FilterEvent;
import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AuctionActivity implements View.OnClickListener {

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.title_filter, null);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.filter_ok).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.block_filter);

        ViewGroup container = (ViewGroup) findViewById(R.id.container);

        addSectionHeader(container, "状态", R.drawable.drip);

        List<String> tab1 = new ArrayList<String>();
        tab1.add("全部");
        tab1.add("即将开始");
        tab1.add("正在进行");
        tab1.add("已结束");

        // Rows are added in list order, so index i in statusViews matches tab1.get(i); the
        // preselection below relies on this.
        for (String status : tab1) {
            statusViews.add(addOption(container, status));
        }

        addSectionHeader(container, "排序", R.drawable.cloud);
        List<String> tab2 = new ArrayList<String>();
        tab2.add("默认排序");
        tab2.add("价格从高到低");
        tab2.add("价格从低到高");

        for (String status : tab2) {
            sortViews.add(addOption(container, status));
        }

        Intent intent = getIntent();

        if (intent != null) {
            // indexOf compares with equals, so an extra that matches no list entry exactly keeps the
            // first entry.
            int p1 = Math.max(0, tab1.indexOf(intent.getStringExtra("tab1")));
            int p2 = Math.max(0, tab2.indexOf(intent.getStringExtra("tab2")));
            // Example: a tab1 extra equal to the third status entry gives index 2 and selects
            // statusViews.get(2); a missing extra gives indexOf(null) of -1, which is clamped to
            // 0.
            selectedStatus = tab1.get(p1);
            selectedSort = tab2.get(p2);

            statusViews.get(p1).setSelected(true);
            sortViews.get(p2).setSelected(true);

        } else {
            statusViews.get(0).setSelected(true);
            sortViews.get(0).setSelected(true);
        }

    }

    private void addSectionHeader(ViewGroup container, String title, int drawable) {
        // Inflating with the container but attachToRoot false applies its layout params; the view
        // is attached by addView below.
        View view = getLayoutInflater().inflate(R.layout.filter_header, container, false);
        ((TextView) view.findViewById(R.id.filter_header)).setText(title);
        ((ImageView) view.findViewById(R.id.filter_icon)).setImageResource(drawable);
        container.addView(view);
    }

    /**
     * Declared after onCreate but initialized at construction, so the lists exist before onCreate
     * fills them.
     */
    List<View> statusViews = new ArrayList<View>();
    List<View> sortViews = new ArrayList<View>();

    /**
     * The defaults equal the first entry of each group and are overwritten by the intent
     * preselection or by a row click.
     */
    String selectedStatus = "全部";
    String selectedSort = "默认排序";

    private View addOption(ViewGroup container, final String option) {
        View view = getLayoutInflater().inflate(R.layout.filter_item, container, false);
        ((TextView) view.findViewById(R.id.filter_item_text)).setText(option);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Page.buttonClicked(option);
                // Each row is in exactly one of the two lists, so only one of these blocks runs
                // for a click.
                if (statusViews.contains(v)) {
                    selectedStatus = option;
                    v.setSelected(true);

                    for (View view : statusViews) {
                        if (view != v) {
                            view.setSelected(false);
                        }
                    }
                }

                if (sortViews.contains(v)) {
                    selectedSort = option;
                    v.setSelected(true);

                    for (View view : sortViews) {
                        if (view != v) {
                            view.setSelected(false);
                        }
                    }
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.filter_ok:
                // Receivers get the option texts, not positions, so they must match these same
                // strings.
                EventBus.getDefault().post(new FilterEvent(selectedStatus, selectedSort));
                finish();
                break;
        }
    }

    /**
     * Null or unmatched values are allowed; they fall back to the first entry of their group.
     */
    public static void startFilter(Context context, String tab1, String tab2) {
        Intent intent = new Intent();
        intent.setClass(context, FilterActivity.class);
        intent.putExtra("tab1", tab1);
        intent.putExtra("tab2", tab2);
        context.startActivity(intent);
    }
}
