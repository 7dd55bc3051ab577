/*
 * Shows a horizontal strip of subcategories for a parent category, with an arrow that expands and
 * collapses a grid of the same entries. On view creation it hides itself and starts a background
 * load for the id in its arguments. Only a successful, non-empty result makes it visible, fills
 * both adaptors with one list headed by a synthetic entry for the parent, and wires the arrow
 * animations. Selections arrive as CategorySlideEvent on the main thread; they scroll the strip,
 * mark the position in both adaptors and are passed on as CategoryUpdateEvent. The fragment stays
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.taobao.treasure.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.taobao.common.app.AuctionFragment;
import com.taobao.treasure.R;
import com.taobao.treasure.adapter.CategoryDialogAdaptor;
import com.taobao.treasure.adapter.CategorySlideAdaptor;
import com.taobao.treasure.category.Category;
import com.taobao.treasure.category.CategoryList;
import com.taobao.treasure.category.CategoryManager;
import com.taobao.treasure.event.CategoryMoreEvent;
import com.taobao.treasure.event.CategorySlideEvent;
import com.taobao.treasure.event.CategoryUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.L;
import taobao.auction.base.util.PMAnalytics;

public class CategorySlideFragment extends AuctionFragment {

    private RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;

    private CategorySlideAdaptor categorySlideAdaptor;

    /**
     * Null until categories load, which is why closeDialog does nothing before the grid exists.
     */
    View arrow;

    /**
     * True while the grid is collapsed; each arrow click flips it.
     */
    boolean isHidden = true;

    GridView gridView;

    private CategoryDialogAdaptor categoryDialogAdaptor;

    public CategorySlideFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.treasure_fragment_category_slide, container, false);

        // Stays hidden unless the category load returns at least one entry.
        rootView.setVisibility(View.GONE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.slide);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        categorySlideAdaptor = new CategorySlideAdaptor();
        recyclerView.setAdapter(categorySlideAdaptor);

        CategoryTask task = new CategoryTask();
        // Requires arguments holding "id", as set by startFragment.
        task.execute(getArguments().getString("id"));
        return rootView;
    }

    private void init(List<Category> categories) {
        categorySlideAdaptor.addCategories(categories);
    }


    /**
     * Reuses a fragment already added under the fixed tag, in which case categoryId is ignored;
     * otherwise it creates one carrying the id in its arguments and adds it into container resId.
     */
    public static CategorySlideFragment startFragment(FragmentActivity target, int resId, String categoryId) {
        Fragment fragment = target.getSupportFragmentManager().findFragmentByTag("CategorySlideFragment");
        CategorySlideFragment fragment1;

        if (fragment != null) {
            fragment1 = (CategorySlideFragment) fragment;
        } else {
            fragment1 = new CategorySlideFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", categoryId);
            fragment1.setArguments(bundle);

            target.getSupportFragmentManager().beginTransaction().add(resId, fragment1, "CategorySlideFragment").commit();
        }

        return fragment1;
    }

    public void onEventMainThread(CategorySlideEvent e) {
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        // With positions 3 to 7 visible, selecting 4 scrolls to 3, selecting 6 scrolls to 7,
        // selecting 3 scrolls to 2 and selecting 7 scrolls to 8, so a neighbour of the selection
        // comes into view; a position outside 3 to 7 is scrolled to directly below.
        if (e.position - 1 == first) {
            recyclerView.smoothScrollToPosition(first);
        } else if (e.position + 1 == last) {
            recyclerView.smoothScrollToPosition(last);
        } else if (e.position == first && first > 0) {
            recyclerView.smoothScrollToPosition(first - 1);
        } else if (e.position == last && last < linearLayoutManager.getItemCount()) {
            recyclerView.smoothScrollToPosition(last + 1);
        }

        if (e.position < first || e.position > last) {
            recyclerView.smoothScrollToPosition(e.position);
        }

        // Both adaptors were built from the same list, so one position marks the same category in
        // the strip and in the grid.
        categorySlideAdaptor.setSelectedPosition(e.position);
        categoryDialogAdaptor.setSelectedPosition(e.position);

        // A selection from the grid clicks the arrow, which collapses the grid if it is open.
        if (!e.fromSlide) {
            arrow.performClick();
        }

        CategoryUpdateEvent e2 = new CategoryUpdateEvent(e.category);
        EventBus.getDefault().post(e2);
    }

    /**
     * Returns true only when it collapsed an open grid, so a caller learns whether anything was
     * closed.
     */
    public boolean closeDialog() {
        if (arrow != null&& !isHidden) {
            arrow.performClick();
            return true;
        }

        return false;
    }

    /**
     * Loads categories off the main thread and handles the result on it; handleResponse touches
     * views, so it must run from onPostExecute.
     */
    class CategoryTask extends AsyncTask<String, Void, HttpResponse<CategoryList>> {
        String categoryId;

        @Override
        protected HttpResponse<CategoryList> doInBackground(String... params) {
            return requestCategories(params);
        }

        @Override
        protected void onPostExecute(HttpResponse<CategoryList> result) {
            handleResponse(result);
        }

        protected HttpResponse<CategoryList> requestCategories(String... params) {
            // Kept so handleResponse can give the synthetic first entry this parent id.
            categoryId = params[0];
            return CategoryManager.getInstance().loadCategories(categoryId);
        }

        protected void handleResponse(final HttpResponse<CategoryList> result) {
            super.onPostExecute(result);

            // A failed or empty result leaves the fragment hidden, the arrow unset and the dialog
            // adaptor absent.
            if (result.success && result.data != null && result.data.items != null && result.data.items.length > 0) {
                rootView.setVisibility(View.VISIBLE);
                // Announces, without data, that categories are available.
                EventBus.getDefault().post(new CategoryMoreEvent());
                List<Category> temp = new ArrayList<>();
                temp.addAll(Arrays.asList(result.data.items));
                // Synthetic first entry standing for the whole parent category, so server entries
                // start at position 1 in both adaptors.
                Category top = new Category();
                top.catName = "全部";
                top.categoryId = categoryId;
                temp.add(0, top);
                init(temp);

                arrow = rootView.findViewById(R.id.arrowDown);
                arrow.setRotationX(0.5f);
                arrow.setRotationY(0.5f);
                // Rotates the arrow between 0 and 180 degrees over 300 ms; the update listener
                // applies each value as the rotation.
                final ObjectAnimator animator = ObjectAnimator.ofInt(arrow, "", 0, 180);
                animator.setDuration(300);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        arrow.setRotation(value);
                        L.d("reverse-value", "-----" + value);
                    }
                });


                final View view0 = rootView.findViewById(R.id.gridWrap);
                // An empty listener still makes the wrapper clickable, so taps on the grid area
                // are consumed and do not reach views behind it.
                view0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                // Animates the grid wrapper's height between 0 and the root view's height, which
                // each arrow click reads again because it may differ from its value now.
                final ObjectAnimator animator2 = ObjectAnimator.ofInt(arrow, "", 0, rootView.getHeight());
                animator2.setDuration(300);
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        Integer value = (Integer) animation.getAnimatedValue();

                        ViewGroup.LayoutParams params=view0.getLayoutParams();

                        params.height = value;

                        view0.setLayoutParams(params);

                        L.d("reverse-value", "-----" + value);
                    }
                });

                gridView = (GridView) rootView.findViewById(R.id.dialogGrid);
                // The grid is sized to the root view's height, and each arrow click repeats this
                // in case that height has changed.
                ViewGroup.LayoutParams params = gridView.getLayoutParams();
                params.height = rootView.getHeight();
                gridView.setLayoutParams(params);

                arrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewGroup.LayoutParams params = gridView.getLayoutParams();
                        if (params.height != rootView.getHeight()){
                            params.height = rootView.getHeight();
                            gridView.setLayoutParams(params);
                        }
                        // If the grid is open, rotate back and shrink the wrapper to 0; if it is
                        // closed, record the expand click, rotate to 180 and grow the wrapper to
                        // full height.
                        if (!isHidden) {
                            L.d("reverse", "-----");
                            isHidden = true;
                            animator.setIntValues(180, 0);
                            animator.start();
                            animator2.setIntValues(rootView.getHeight(), 0);
                            animator2.start();
                        } else {
                            PMAnalytics.trackClick("二级快捷类目展开", PMAnalytics.ClickType.Button);
                            L.d("reverse-not", "-----");
                            isHidden = false;
                            animator.setIntValues(0, 180);
                            animator.start();
                            animator2.setIntValues(0, rootView.getHeight());
                            animator2.start();
                        }
                    }
                });

                // The grid shows the same list as the strip, including the synthetic first entry.
                categoryDialogAdaptor = new CategoryDialogAdaptor(getActivity(), temp);
                gridView.setAdapter(categoryDialogAdaptor);
            }
        }
    }
}
