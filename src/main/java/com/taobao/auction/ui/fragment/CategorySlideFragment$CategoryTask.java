/*
 * Loads the child categories of one category id off the main thread, then on the main thread fills
 * the owning fragment's strip and grid and wires a toggle that expands or collapses the grid.
 * doInBackground stores the requested id so onPostExecute can reuse it for a leading entry that
 * stands for the parent itself. onPostExecute reads and writes the fragment's package-level fields
 * (rootView, toggleView, gridView, dialogAdaptor, collapsed), so onCreateView must already have
 * set rootView. A failed or empty response changes nothing and leaves the root view hidden.
 */
package com.taobao.auction.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.taobao.auction.R;
import com.taobao.auction.event.CategoryMoreEvent;
import com.taobao.auction.model.category.Category;
import com.taobao.auction.model.category.CategoryList;
import com.taobao.auction.model.category.CategoryManager;
import com.taobao.auction.ui.adapter.CategoryDialogAdaptor;

import com.taobao.statistic.TBS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taobao.auction.base.network.HttpResponse;

class CategorySlideFragment$CategoryTask extends AsyncTask<String, Void, HttpResponse<CategoryList>> {

    /**
     * Set in doInBackground from the first execute argument and read later in onPostExecute.
     */
    String categoryId;
    final CategorySlideFragment fragment;

    CategorySlideFragment$CategoryTask(CategorySlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected HttpResponse<CategoryList> doInBackground(String... params) {
        // Only the first parameter is used; execute called with no arguments would throw here.
        categoryId = params[0];
        return CategoryManager.getInstance().loadCategoryList(categoryId);
    }

    @Override
    protected void onPostExecute(HttpResponse<CategoryList> response) {
        super.onPostExecute(response);
        // A failure, a null payload or zero items leaves the view hidden and posts no event.
        if (!response.success || response.data == null || response.data.items == null || response.data.items.length <= 0) {
            return;
        }
        // 展示出来
        fragment.rootView.setVisibility(View.VISIBLE);
        // Posted only once items exist, after the view has been made visible.
        EventBus.getDefault().post(new CategoryMoreEvent());

        List<Category> categories = new ArrayList<>();
        // Copied into an ArrayList because the list from Arrays.asList cannot grow to take the
        // insert at index 0 below.
        categories.addAll(Arrays.asList(response.data.items));

        Category allCategory = new Category();
        allCategory.catName = "全部";
        allCategory.categoryId = categoryId;
        // The extra entry carries the parent id at index 0, so a response with 5 items gives 6
        // entries and every child shifts by one position.
        categories.add(0, allCategory);
        // The same list also backs the grid adapter below, so one position means the same entry in
        // both the strip and the grid.
        fragment.setCategories(categories);

        fragment.toggleView = fragment.rootView.findViewById(R.id.category_slide_toggle);
        fragment.toggleView.setRotationX(0.5f);
        fragment.toggleView.setRotationY(0.5f);
        // Rotation is applied by hand in the update listener, moving between 0 and 180 degrees
        // over 300 ms.
        final ObjectAnimator animator = ObjectAnimator.ofInt(fragment.toggleView, "", 0, 180);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer rotationY = (Integer) animation.getAnimatedValue();
                fragment.toggleView.setRotation(rotationY);
                Log.w("reverse-value", "-----" + rotationY);
            }
        });

        final View scrollView = fragment.rootView.findViewById(R.id.category_slide_gridLayout);
        // Setting a listener makes the container clickable, so taps on it are consumed rather than
        // reaching views behind it.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentionally empty
            }
        });
        // Its animated value becomes the grid container's height; this range uses the root height
        // read now, and each click resets it from the current height.
        final ObjectAnimator scrollAnimator = ObjectAnimator.ofInt(fragment.toggleView, "", 0, fragment.rootView.getHeight());
        scrollAnimator.setDuration(300);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer height = (Integer) animation.getAnimatedValue();

                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                params.height = height;
                scrollView.setLayoutParams(params);
                Log.w("reverse-value", "-----" + height);
            }
        });

        fragment.gridView = (GridView) fragment.rootView.findViewById(R.id.category_slide_gridView);
        ViewGroup.LayoutParams params = fragment.gridView.getLayoutParams();
        // The grid itself keeps the full root height; only its container's height is animated.
        params.height = fragment.rootView.getHeight();
        fragment.gridView.setLayoutParams(params);
        fragment.toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ViewGroup.LayoutParams params = fragment.gridView.getLayoutParams();
                // Re-syncs the grid with the root height, which may have changed since the task
                // finished.
                if (params.height != fragment.rootView.getHeight()) {
                    params.height = fragment.rootView.getHeight();
                    fragment.gridView.setLayoutParams(params);
                }
                // collapsed starts true, so the first click expands (rotation 0 to 180, height 0
                // to root height) and the next click plays both in reverse.
                if (!fragment.collapsed) {
                    Log.w("reverse", "-----");
                    fragment.collapsed = true;
                    animator.setIntValues(180, 0);
                    animator.start();
                    scrollAnimator.setIntValues(fragment.rootView.getHeight(), 0);
                    scrollAnimator.start();
                } else {
                    // The analytics event is sent only when the grid expands.
                    TBS.Page.buttonClicked("二级快捷类目展开");
                    Log.w("reverse-not", "-----");
                    fragment.collapsed = false;
                    animator.setIntValues(0, 180);
                    animator.start();
                    scrollAnimator.setIntValues(0, fragment.rootView.getHeight());
                    scrollAnimator.start();
                }
            }
        });

        // The grid adapter gets the same list, with the parent entry first.
        fragment.dialogAdaptor = new CategoryDialogAdaptor(fragment.getActivity(), categories);
        fragment.gridView.setAdapter(fragment.dialogAdaptor);
    }
}
