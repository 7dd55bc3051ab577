/*
 * Shows a full-width dialog pinned to the top of the screen that lists a live session's items in a
 * three-column grid. It lets the user toggle between every item and only the items that carry a
 * bid number. setLive must run before the dialog is shown, because countItems and the adapter read
 * the lists it builds. On every resume, refreshStats recounts the items, resets the view to the
 * full list, updates the rate and deposit labels, and scrolls to the position the host activity
 * reports. The scroll position of each of the two lists is saved and restored in listStates, keyed
 * by mode, so toggling returns to where the user left off.
 */
package com.taobao.live.ui.dialog;

import android.app.DialogFragment;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.common.util.dp2px;
import com.taobao.live.R;
import com.taobao.live.model.live2.AllLive;
import com.taobao.live.model.live2.Item;
import com.taobao.live.ui.activity.NewLive4TwoActivity;
import com.taobao.live.ui.adapter.LotsListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

/**
 * 宝贝列表
 */
public class LotsListDialog extends DialogFragment implements View.OnClickListener {
    // 已拍下数目
    private int bidCount = 0;
    /**
     * Number of items with status 2. Used as the numerator of the rate shown in rateText.
     */
    private int paidCount = 0;
    /**
     * Number of items with status 2, 4 or 99. Status 2 is included, so this is never 0 while
     * paidCount is above 0, and the division in refreshStats cannot divide by zero.
     */
    private int totalCount = 0;

    // 1: 全部宝贝, 2: 已拍下宝贝
    private int mode = 1;

    private TextView nowAllView;
    private String nowAllText;
    private TextView albumNameView;
    private String albumTitle = "";

    private List<Item> items;
    private List<Item> selectedItems;
    private TextView depositText;
    private TextView rateText;
    private LotsListAdapter adapter;
    private View lotsView;
    private View depositView;

    private GridLayoutManager layoutManager;

    // 宝贝列表刚打开的位置
    private int currentPosition;
    private AllLive live;
    /**
     * Saved scroll state keyed by mode (1 or 2). It survives toggles, so each list comes back at
     * its own position.
     */
    private SparseArray<ListState> listStates = new SparseArray<ListState>();

    /**
     * Consumes every event on the header area (returns true). A plain tap, or a swipe upward past
     * a small threshold, dismisses the dialog. Any downward drag cancels the tap-to-dismiss.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        private PointF downPoint;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint = new PointF(event.getX(), event.getY());
                    this.moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    PointF movePoint = new PointF(event.getX(), event.getY());
                    float deltaY = movePoint.y - downPoint.y;
                    // The moved flag stops the upward swipe from dismissing twice. It also stops
                    // the release that follows from firing a second dismiss.
                    if (!this.moved && deltaY < -dp2px.dpToPx(5)) {
                        LotsListDialog.this.getDialog().dismiss();
                        this.moved = true;
                    }
                    // A drag downward counts as a move, so releasing after it leaves the dialog
                    // open.
                    if (deltaY > 0) {
                        this.moved = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬手时，没有移动到任何位置，则退出
                    if (!this.moved) {
                        LotsListDialog.this.getDialog().dismiss();
                    }
                default:
                    break;
            }
            return true;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.live_dialog_lots_list, null);
        RecyclerView contentList =(RecyclerView) contentView.findViewById(R.id.lots_content);

        // The grid layout manager is also used by saveListState, restoreListState and onResume to
        // read and set the scroll position.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        contentList.setLayoutManager(layoutManager);

        adapter = new LotsListAdapter(getActivity(), this);
        // items is null unless setLive was called before the view is created.
        adapter.setItems(items);
        contentList.setAdapter(adapter);

        rateText = (TextView) contentView.findViewById(R.id.lots_rate);

        lotsView = contentView.findViewById(R.id.lots_rl);

        depositView = contentView.findViewById(R.id.deposit_rl);
        depositView.setOnClickListener(this);
        depositText = (TextView) contentView.findViewById(R.id.deposit_text);


        lotsView.setOnClickListener(this);

        albumNameView = (TextView) contentView.findViewById(R.id.album_name);
        nowAllView = (TextView) contentView.findViewById(R.id.now_all);

        // The list is sized to the activity's content height minus a fixed dpToPx(223) allowance
        // for the rest of the dialog. The content view must already be laid out, or getHeight
        // returns 0 and the list height goes negative.
        int listAreaHeight = getActivity().getWindow().findViewById(android.R.id.content).getHeight() - dp2px.dpToPx(223);
        ViewGroup.LayoutParams lp = contentList.getLayoutParams();
        lp.height = listAreaHeight;
        contentList.setLayoutParams(lp);

        // Applies text stored by calls to setNowAllText made before the view existed.
        nowAllView.setText(nowAllText);
        albumNameView.setText(albumTitle);

        lotsView.setOnTouchListener(touchListener);

        if (live != null) {
            if (live.album.isForegiftAlbum()) {
                // 针对保证金专场不显示已拍数据
                depositView.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Wraps the item array directly as items, so its length is fixed. Starts selectedItems empty;
     * countItems fills it later.
     */
    public void setLive(AllLive live) {
        this.live = live;
        Item[] itemList = live.itemList;
        this.albumTitle = live.album.title;
        items = new ArrayList<Item>();
        selectedItems = new ArrayList<Item>();
        items = Arrays.asList(itemList);
    }

    public void refreshStats() {
        // The cast assumes the host is NewLive4TwoActivity; any other host throws
        // ClassCastException.
        this.currentPosition = ((NewLive4TwoActivity) getActivity()).getCurrentPosition();

        countItems();
        // The rate is clamped so it never rounds to a misleading value. With 199 paid of 200,
        // 0.995 becomes 0.99 and shows "99%" rather than implying all are paid. With 1 of 20, 0.05
        // is raised to 0.1 and shows "10%". Only 0 paid shows "0%".
        float rate = paidCount != 0 ? (float)paidCount / totalCount : 0;
        if (rate >= 0.99f && rate < 1)
            rate = 0.99f;
        else if (rate > 0 && rate <= 0.1f)
            rate = 0.1f;

        rateText.setText((int)(rate * 100) + "%");
        depositText.setText("已交保证金 " + bidCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds all three counts and the bid list from scratch, so repeated calls never
     * double-count. It also forces the view back to mode 1 with the full list and the plain
     * deposit border.
     */
    public void countItems() {
        bidCount = 0;
        paidCount = 0;
        totalCount = 0;
        selectedItems.clear();
        mode = 1;
        // Skipped before onCreateView, while the adapter and depositView do not exist yet.
        if (adapter != null) {
            adapter.setItems(items);
            depositView.setBackgroundResource(R.drawable.live_shape_live_deposit_border);
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            // An item with a non-empty bidNo is counted as bid and added to the filtered list
            // shown in mode 2.
            if (!StringUtil.isEmpty(item.bidNo)) {
                bidCount++;
                selectedItems.add(items.get(i));
            }
            if (item.status == 2) {
                paidCount++;
            }
            if (item.status == 2 || item.status == 4 || item.status == 99) {
                totalCount++;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fills the screen width, wraps the height and anchors the window at the top. It is offset
        // a little down through lp.y. A touch outside the dialog cancels it.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.setWindowAnimations(R.style.lots_dialog_anim_style);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = dp2px.dpToPx(4);
        window.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        // Counts run before super.onResume. The scroll afterwards goes to the index the activity
        // reported inside refreshStats.
        refreshStats();
        super.onResume();
        layoutManager.scrollToPosition(currentPosition);
    }

    @Override
    public void onClick(View v) {
        // Toggles between the full list (mode 1) and the bid list (mode 2). The order is: save the
        // position of the mode being left, switch the mode, then restore the saved position of the
        // mode being entered.
        if (v.getId() == R.id.deposit_rl) {
            // 点击已拍
            if (mode == 1) {
                depositView.setBackgroundResource(R.drawable.live_shape_live_deposit_border_red);
                adapter.setItems(selectedItems);
                saveListState(1);
                mode = 2;
                restoreListState(2);
            } else {
                depositView.setBackgroundResource(R.drawable.live_shape_live_deposit_border);
                adapter.setItems(items);
                saveListState(2);
                mode = 1;
                restoreListState(1);
            }
        }
    }

    /**
     * Holds a first-visible adapter index and that item view's y coordinate, which later serves as
     * the scroll offset.
     */
    class ListState {
        public int position;
        public int offset;

        private ListState() {}
    }

    private void saveListState(int key) {
        // State for mode 2 is only saved while the bid list has items, so an empty list never
        // stores a position.
        if (key == 1 || (key == 2 && selectedItems.size() > 0)) {
            ListState listState = new ListState();
            listState.position = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(listState.position);
            // If the first visible view cannot be found, nothing is stored and any earlier state
            // for this key is kept.
            if (firstView == null) {
                return;
            }
            listState.offset = (int) firstView.getY();
            listStates.put(key, listState);
            L.e("store", key + ": " + listState.position + "," + listState.offset);
        }
    }

    private void restoreListState(int key) {
        if (key == 1 || (key == 2 && selectedItems.size() > 0)) {
            // With no saved state, the default ListState means position 0 with offset 0, which is
            // the top of the list.
            ListState listState = listStates.get(key, new ListState());
            // A saved position that fits the current item count is restored with its offset. One
            // past the end falls back to the top. With zero items, nothing scrolls.
            if (layoutManager.getItemCount() > listState.position) {
                layoutManager.scrollToPositionWithOffset(listState.position, listState.offset);
            } else if (layoutManager.getItemCount() > 0 && layoutManager.getItemCount() <= listState.position) {
                layoutManager.scrollToPosition(0);
            }
            L.e("restore", key + ": " + listState.position + "," + listState.offset);
        }
    }

    /**
     * Safe to call before the view exists. The text is kept and applied in onCreateView.
     */
    public void setNowAllText(String text) {
        this.nowAllText = text;
        if (nowAllView != null) {
            nowAllView.setText(text);
        }
    }
}
