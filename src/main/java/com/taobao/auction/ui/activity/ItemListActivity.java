/*
 * Item list screen with two modes picked by the "pageId" extra: 0 for a keyword search, 1 for a
 * category browse. Each mode inflates its own title bar into listTitleContainer, routes its back
 * and filter views to onClick, and puts an ItemListFragment into frame_area; category mode also
 * shows a CategorySlideFragment. The activity registers with the EventBus in onCreate and
 * unregisters in onDestroy. It keeps the last FilterEvent so the filter screen reopens with that
 * status and price, and moves the list down when a CategoryMoreEvent arrives. startWithKeyword and
 * startWithCategory build the matching Intents.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.auction.event.CategoryMoreEvent;
import com.taobao.auction.event.FilterEvent;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.ui.fragment.CategorySlideFragment;
import com.taobao.auction.ui.fragment.ItemListFragment;

import de.greenrobot.event.EventBus;

public class ItemListActivity extends AuctionActivity implements View.OnClickListener {

    @SuppressWarnings("FieldCanBeLocal")
    private View contentView;
    /**
     * Last filter state received; null until the first FilterEvent, so the filter button falls
     * back to default labels.
     */
    private FilterEvent filterEvent;
    /**
     * Set only in category mode; in search mode it stays null and hideCategory returns false.
     */
    private CategorySlideFragment categoryFragment;

    /**
     * 隐藏分类
     */
    private boolean hideCategory() {
        if (categoryFragment != null) {
            // The returned flag decides onBackPressed: true keeps the activity open.
            return categoryFragment.collapseIfExpanded();
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first tries to collapse the category panel; the default back action runs only when
        // hideCategory returns false.
        if (!hideCategory()) {
            super.onBackPressed();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.filterButton: {
                if (filterEvent == null) {
                    // Before any FilterEvent arrives, the filter screen opens with the fixed
                    // defaults "全部" and "默认排序".
                    FilterActivity.start(this, "全部", "默认排序");
                    return;
                }

                FilterActivity.start(this, filterEvent.status, filterEvent.price);
                return;
            }

            // 跳转到搜索页面
            case R.id.more_image: {
                ExploreSearchActivity.start(this);
                // The search screen opens and this list closes, so leaving search does not come
                // back to this list.
                finish();
                break;
            }

            case R.id.back: {
                finish();
                break;
            }
        }
    }

    public void onEventMainThread(FilterEvent event) {
        // Only stored here; it takes effect the next time the filter button is pressed.
        filterEvent = event;
    }

    // 展开分类时调整内容容器的上边距
    public void onEventMainThread(CategoryMoreEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
        // The margin is set to a fixed 44 dp rather than added to, so repeated events leave the
        // same offset.
        params.topMargin = DensityUtil.dipToPx(44.0F);
        contentView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are delivered only between this call and the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_item_list);
        contentView = findViewById(R.id.frame_area);

        Intent intent = getIntent();
        ViewGroup contentContainer = (ViewGroup)findViewById(R.id.listTitleContainer);

        // A missing extra reads as -1, so neither branch runs and no list fragment is added.
        if (intent.getIntExtra("pageId", -1) == 0) {
            String keyword = intent.getStringExtra("keyword");
            View listTitle = getLayoutInflater().inflate(R.layout.fragment_door_indexitem_title, contentContainer, false);
            contentContainer.addView(listTitle);
            View categorySearchButton = listTitle.findViewById(R.id.search);
            categorySearchButton.setVisibility(View.GONE);
            TextView searchInput = (TextView)listTitle.findViewById(R.id.search_input);
            searchInput.setVisibility(View.VISIBLE);
            searchInput.setText(keyword);
            View backView = listTitle.findViewById(R.id.back);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
            listTitle.setOnClickListener(this);
            View filterButton = listTitle.findViewById(R.id.filterButton);
            filterButton.setVisibility(View.VISIBLE);
            filterButton.setOnClickListener(this);
            // The search fragment goes into frame_area, the same view the CategoryMoreEvent
            // handler moves.
            ItemListFragment.newSearchInstance(this, keyword, R.id.frame_area);
        }

        // 从分类
        if (intent.getIntExtra("pageId", -1) == 1) {
            View listTitle = getLayoutInflater().inflate(R.layout.activity_item_categroy_title, contentContainer, false);
            View filterBtn = listTitle.findViewById(R.id.filterButton);
            filterBtn.setOnClickListener(this);
            View backView = listTitle.findViewById(R.id.back);
            backView.setOnClickListener(this);


            contentContainer.addView(listTitle);

            TextView title = (TextView)listTitle.findViewById(R.id.title);
            title.setText(intent.getStringExtra("categoryName"));

            String initCatId = intent.getStringExtra("categoryId");
            // The same category id seeds both the slide panel and the list fragment.
            categoryFragment = CategorySlideFragment.show(this, R.id.category_area, initCatId);
            ItemListFragment.newCategoryInstance(this, initCatId, R.id.frame_area);
        }
    }

    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, ItemListActivity.class);
        intent.putExtra("keyword", keyword);
        // pageId 0 selects the search branch in onCreate.
        intent.putExtra("pageId", 0);
        context.startActivity(intent);
    }

    public static void startWithCategory(Context context, String catId, String catName) {
        Intent intent = new Intent();
        intent.setClass(context, ItemListActivity.class);
        intent.putExtra("categoryId", catId);
        intent.putExtra("categoryName", catName);
        // pageId 1 selects the category branch in onCreate.
        intent.putExtra("pageId", 1);
        context.startActivity(intent);
    }
}
