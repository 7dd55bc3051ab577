/*
 * Shows the stored scan history in a RecyclerView with a divider under each row. The list is read
 * once in onCreate from the default cache under "qr_history_list". The back button closes the
 * screen. The clear button asks for confirmation, then empties the list through the adapter and
 * deletes the cache key. Page enter and leave events are reported in onResume and onPause.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.auction.R;
import com.taobao.auction.ui.adapter.ScanSwapAdapter;
import com.taobao.common.app.AuctionActivity;
import com.taobao.qr.mode.swapcode.ScanCode;
import com.taobao.statistic.TBS;

import java.util.List;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.util.DialogUtil;

public class ScanSwapHistoryActivity extends AuctionActivity implements View.OnClickListener{


    private RecyclerView recyclerView;
    private ScanSwapAdapter adapter;
    private ImageView clearButton;
    private ImageView backButton;
    /**
     * After getSubject this refers to the adapter's own list, so removals made by the adapter show
     * up in its size.
     */
    private List<ScanCode> scanCodes;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // No action bar: the layout has its own back and clear buttons.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swap_scan_history);
        getSubject();

    }

    private void getSubject(){

        recyclerView = (RecyclerView) findViewById(R.id.swap_scan_recycler);
        backButton = (ImageView) findViewById(R.id.back_btn);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // This list is handed to the adapter, and clearHistory relies on both sharing it.
        // The scanner (com.taobao.qr QRActivity) keeps the history in the default cache, oldest
        // first; with none kept the cache answers null and the adapter's empty list stands in.
        scanCodes = CacheManager.getInstance().getDefaultCache().get("qr_history_list", List.class);
        adapter = new ScanSwapAdapter(this, scanCodes);
        // The field is swapped for the adapter's list object, which is the list that
        // adapter.removeItem shrinks.
        scanCodes = adapter.scanCodes;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // VERTICAL matches the LinearLayoutManager's default orientation, so the dividers go
        // between stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.clear_btn:
                // The negative listener is null, so cancelling only dismisses the dialog;
                // confirming runs clearListener.
                DialogUtil.showConfirmDialog(getString(R.string.sure_clear_history),
                        (Context) this, clearListener, (DialogInterface.OnClickListener) null);
                break;
        }

    }

    private DialogInterface.OnClickListener clearListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clearHistory();
        }
    };

    /**
     * Each pass removes position 0 through the adapter until the shared list is empty; three
     * entries take three calls. The cache key is removed afterwards, so the next visit starts with
     * no history.
     */
    public void clearHistory() {
        while (scanCodes.size() != 0){
            adapter.removeItem(0);
        }
        CacheManager.getInstance().getDefaultCache().remove("qr_history_list");
    }


    public class DividerItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Resolves the theme's list divider drawable.
         */
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};

        private Drawable divider;
        private int orientation;

        /**
         * Default divider will be used
         */
        public DividerItemDecoration(Context context, int orientation) {
            // The styled attributes are recycled as soon as the drawable has been read.
            final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Any value other than the two LinearLayoutManager constants throws, including when it
            // is passed to the constructor.
            if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation");
            }
            this.orientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        /**
         * Each divider spans the parent's width inside its padding and starts just below the
         * child's bottom margin; a child ending at 100 with margin 0 and a divider 2 high gets one
         * drawn from 100 to 102.
         */
        public void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView v = new RecyclerView(parent.getContext());
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        /**
         * Mirrors drawVertical: each divider starts at the child's right edge plus its right
         * margin and fills the parent's height inside its padding.
         */
        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the leave call in onPause.
        TBS.Page.enterWithPageName("ScanSwapHistoryActivity", "扫一扫历史记录");

    }

    @Override
    protected void onPause() {
        super.onPause();
        TBS.Page.leave("ScanSwapHistoryActivity");
    }
}
