/*
 * Hosts a horizontally scrolling category strip with an expandable grid, added at most once per
 * activity under a fixed tag. show returns an existing tagged instance or adds a new one with the
 * id in its arguments. onCreateView inflates a hidden root and starts the loader task, which fills
 * both adapters and sets toggleView, gridView and dialogAdaptor. The fragment listens on the
 * EventBus from onCreate to onDestroy. A CategorySlideEvent selects a position in both lists,
 * scrolls the strip and forwards a CategoryUpdateEvent.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionFragment;
import com.taobao.auction.event.CategorySlideEvent;
import com.taobao.auction.event.CategoryUpdateEvent;
import com.taobao.auction.model.category.Category;
import com.taobao.auction.ui.adapter.CategoryDialogAdaptor;
import com.taobao.auction.ui.adapter.CategorySlideAdaptor;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CategorySlideFragment extends AuctionFragment {

    /**
     * If a fragment with the tag already exists it is returned unchanged and the new categoryId is
     * ignored.
     */
    public static CategorySlideFragment show(FragmentActivity activity, int parentView, String categoryId) {
        CategorySlideFragment fragment = (CategorySlideFragment) activity.getSupportFragmentManager().findFragmentByTag("CategorySlideFragment");
        if (fragment != null) {
            return fragment;
        }
        fragment = new CategorySlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", categoryId);
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .add(parentView, fragment, "CategorySlideFragment")
                .commit();
        return fragment;
    }

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private CategorySlideAdaptor adaptor;

    /**
     * Set by the loader task and null until it succeeds, which collapseIfExpanded checks for.
     */
    View toggleView;

    GridView gridView;

    CategoryDialogAdaptor dialogAdaptor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts GONE; the loader task shows it only when categories arrive.
     */
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.category_slide_view, container, false);
        rootView.setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_slide_recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adaptor = new CategorySlideAdaptor();
        recyclerView.setAdapter(adaptor);

        // Requires an "id" argument, as show supplies.
        new CategorySlideFragment$CategoryTask(this).execute(getArguments().getString("id"));
        return rootView;
    }

    void setCategories(List<Category> categories) {
        adaptor.addCategories(categories);
    }

    /**
     * True means the grid is hidden; the toggle's click handler flips it.
     */
    boolean collapsed = true;

    public void onEventMainThread(CategorySlideEvent event) {
        // With items 3..7 visible, selecting 4 scrolls to 3, selecting 6 scrolls to 7, selecting 3
        // scrolls to 2 and selecting 7 scrolls to 8.
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();

        if (event.position - 1 == firstVisiblePos) {
            // 当选中项为从左数第一个时, 直接把第一纳入视野
            recyclerView.smoothScrollToPosition(firstVisiblePos);
        } else if (event.position + 1 == lastVisiblePos) {
            // 当选中项为从右数第一个时, 直接把最后一项纳入视野
            recyclerView.smoothScrollToPosition(lastVisiblePos);
        } else if (event.position == firstVisiblePos && event.position > 0) {
            // 当选中项处于可视区域, 但目标位是刚出屏幕的那一个, 则使列表向左滚动一格
            recyclerView.smoothScrollToPosition(firstVisiblePos - 1);
        } else if (event.position == lastVisiblePos && event.position < layoutManager.getItemCount()) {
            // 当选中项处于可视区域, 但目标位是即将出屏幕的那一个, 则使列表向右滚动一格
            recyclerView.smoothScrollToPosition(lastVisiblePos + 1);
        }

        // A position outside the visible range is scrolled to directly, after any scroll chosen
        // above.
        if (event.position < firstVisiblePos || event.position > lastVisiblePos) {
            recyclerView.smoothScrollToPosition(event.position);
        }

        adaptor.setSelectedPosition(event.position);

        // dialogAdaptor and toggleView are set only by the loader task, so this handler relies on
        // the categories having loaded.
        dialogAdaptor.setSelectedPosition(event.position);

        // A selection not made in the strip clicks the toggle, which flips the grid between open
        // and closed.
        if (!event.fromSlide) {
            toggleView.performClick();
        }

        // Re-posted so that other subscribers learn which category was chosen.
        CategoryUpdateEvent event1 = new CategoryUpdateEvent(event.category);
        EventBus.getDefault().post(event1);
    }

    /**
     * Returns true only when it starts collapsing an open grid; returns false before the task sets
     * toggleView or when the grid is already closed.
     */
    public boolean collapseIfExpanded() {
        if (toggleView != null && !collapsed) {
            toggleView.performClick();
            return true;
        }
        return false;
    }
}
