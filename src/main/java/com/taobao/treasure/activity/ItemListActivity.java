/*
 * Shows an item list for either a search keyword or a category, chosen by the "pageId" extra that
 * the two static starters set. onCreate builds the matching action bar and adds ItemListFragment
 * to the container; category mode also adds CategorySlideFragment, whose dialog onBackPressed
 * closes first. The activity registers on EventBus for its whole life, remembering the last
 * FilterEvent for the filter button and shifting the list down on CategoryMoreEvent.
 */
package com.taobao.treasure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.DensityUtil;
import com.taobao.treasure.R;
import com.taobao.treasure.event.CategoryMoreEvent;
import com.taobao.treasure.event.FilterEvent;
import com.taobao.treasure.fragment.CategorySlideFragment;
import com.taobao.treasure.fragment.ItemListFragment;

import de.greenrobot.event.EventBus;

public class ItemListActivity extends AuctionActivity implements View.OnClickListener {

    /**
     * Values of the "pageId" extra: the starters write one and onCreate reads it to pick a branch.
     */
    private static final int SEARCH = 0;
    private static final int CATEGORY = 1;

    private CategorySlideFragment categorySlideFragment;
    /**
     * Null until the first FilterEvent arrives; while null, the filter button opens FilterActivity
     * with fixed default strings.
     */
    private FilterEvent filterEvent;
    private View listView;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // Returns no view; onCreate inflates the bar into action_bar_container instead.
        return null;
    }

    private boolean closeDialog() {
        if (categorySlideFragment != null) {
            return categorySlideFragment.closeDialog();
        }
        return false;
    }

    /**
     * An open category dialog is closed first, and the activity only goes back when nothing was
     * closed. In search mode the slide fragment is null, so back goes straight to super.
     */
    @Override
    public void onBackPressed() {
        boolean closed = closeDialog();
        if (!closed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.treasure_action_back) {
            finish();
        } else if (id == R.id.treasure_auction_actionbar) {
            // The search screen replaces this one, so going back from it skips this list.
            ExploreSearchActivity.startActivity(this);
            finish();
        } else if (id == R.id.action_filter) {
            if (filterEvent == null) {
                FilterActivity.startActivity(this, "全部", "默认排序");
            } else {
                FilterActivity.startActivity(this, filterEvent.status, filterEvent.price);
            }
        }
    }

    /**
     * Only stores the choice, so the next filter tap reopens FilterActivity with that status and
     * price.
     */
    public void onEventMainThread(FilterEvent event) {
        filterEvent = event;
    }

    public void onEventMainThread(CategoryMoreEvent event) {
        // Moves the list down 44dp through its top margin; the cast needs the container's parent
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        params.topMargin = DensityUtil.dipToPixels(44.0F);
        listView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        EventBus.getDefault().register(this);
        setContentView(R.layout.treasure_activity_item_list);
        listView = findViewById(R.id.container);
        Intent intent = getIntent();
        // A missing extra gives -1, which matches neither branch, leaving the bar empty and adding
        // no fragment.
        int pageId = intent.getIntExtra("pageId", -1);
        ViewGroup actionbarContainer = (ViewGroup) findViewById(R.id.action_bar_container);
        if (pageId == SEARCH) {
            String keyword = intent.getStringExtra("keyword");
            View mABarView = getLayoutInflater().inflate(R.layout.treasure_action_bar_search_bar, actionbarContainer, false);
            actionbarContainer.addView(mABarView);

            // The edit field is hidden and the keyword is shown as plain text, so the bar only
            // displays the query.
            View searchEdit = mABarView.findViewById(R.id.search_edit);
            searchEdit.setVisibility(View.GONE);

            TextView searchView = (TextView) mABarView.findViewById(R.id.search_text);
            searchView.setVisibility(View.VISIBLE);
            searchView.setText(keyword);

            View back = mABarView.findViewById(R.id.treasure_action_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);

            // onClick acts on the bar root only if its id is treasure_auction_actionbar.
            mABarView.setOnClickListener(this);

            View filter = mABarView.findViewById(R.id.action_filter);
            filter.setVisibility(View.VISIBLE);
            filter.setOnClickListener(this);


            ItemListFragment.startFragment4Search(this, keyword, R.id.container);
        }
        if (pageId == CATEGORY) {
            View aBarView = getLayoutInflater().inflate(R.layout.treasure_action_bar_category, actionbarContainer, false);
            aBarView.findViewById(R.id.action_filter).setOnClickListener(this);
            aBarView.findViewById(R.id.treasure_action_back).setOnClickListener(this);
            actionbarContainer.addView(aBarView);


            TextView title = (TextView) aBarView.findViewById(R.id.treasure_action_bar_title);
            String categoryName = intent.getStringExtra("categoryName");
            title.setText(categoryName);
            String categoryId = intent.getStringExtra("categoryId");
            // Kept so onBackPressed can ask it to close its dialog.
            categorySlideFragment = CategorySlideFragment.startFragment(this, R.id.category_slide_container, categoryId);
            ItemListFragment.startFragment4Category(this, categoryId, R.id.container);
        }


    }


    /**
     * The search starter passes the keyword; the category starter passes the id and the title
     * text.
     */
    public static void startActivity4Search(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, ItemListActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("pageId", SEARCH);
        context.startActivity(intent);
    }

    public static void startActivity4Category(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent();
        intent.setClass(context, ItemListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("pageId", CATEGORY);
        context.startActivity(intent);
    }
}
