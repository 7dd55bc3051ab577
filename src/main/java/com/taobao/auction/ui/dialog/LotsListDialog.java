/*
 * Full-width dialog fragment that drops down from the top and lists a live auction's lots in a
 * three-column grid. A toggle switches between all lots and the lots that carry a bidNo. bindLive
 * must come before the view is created, because onCreateView hands items to the adapter and
 * recountItems clears bidItems. Each onResume recounts, refreshes the progress and deposit text,
 * and scrolls to the host activity's current lot. Tapping the drag handle or swiping it upward
 * dismisses the dialog. Each list mode keeps its own scroll state in savedStates.
 */
package com.taobao.auction.ui.dialog;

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

import com.taobao.auction.R;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.live2.AllLive;
import com.taobao.auction.model.live2.Item;
import com.taobao.auction.ui.activity.NewLive4TwoActivity;
import com.taobao.auction.ui.adapter.LotsListAdapter;
import com.taobao.auction.util.dp2px;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taobao.auction.base.util.LogUtil;
import taobao.auction.base.util.StringUtil;

public class LotsListDialog extends DialogFragment implements View.OnClickListener {

    private TextView progressText;
    private TextView depositText;
    private TextView titleText;
    private TextView summaryView;
    private View dragHandle;
    private View toggleView;
    private LotsListAdapter adapter;
    private List<Item> items;
    private List<Item> bidItems;
    /**
     * Set only by recountItems: lots with a bidNo, lots with status 2, and lots with status 2, 4
     * or 99.
     */
    private int bidCount = 0;
    private int paidCount = 0;
    private int totalCount = 0;
    /**
     * Reset to 1 by every recount, so a refresh always returns to the full list.
     */
    private int listMode = 1; // 1=all  2=bid
    private String summary;
    private String albumTitle = "";
    private GridLayoutManager layoutManager;
    /**
     * Copied from the host activity in refreshView and applied in onResume after the adapter is
     * refreshed.
     */
    private int scrollPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lots_list, null);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.lots_list);
        layoutManager = new GridLayoutManager(getActivity(), 3);


        grid.setLayoutManager(layoutManager);
        adapter = new LotsListAdapter(getActivity(), this);
        adapter.setItems(items);
        grid.setAdapter(adapter);

        progressText = (TextView) view.findViewById(R.id.progress);
        dragHandle = view.findViewById(R.id.drag);
        toggleView = view.findViewById(R.id.nav_toggle);
        toggleView.setOnClickListener(this);
        depositText = (TextView) view.findViewById(R.id.deposit_detail);

        dragHandle.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.title);
        summaryView = (TextView) view.findViewById(R.id.summary);

        // The grid gets the activity content height minus 223 dp (160 + 63), leaving room for the
        // rest of the dialog.
        int listHeight = getActivity().getWindow().findViewById(android.R.id.content).getHeight() - dp2px.toPx(160 + 63);
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = listHeight;
        grid.setLayoutParams(params);

        summaryView.setText(summary);
        titleText.setText(albumTitle);
        dragHandle.setOnTouchListener(touchListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置背景全屏
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * items becomes a fixed-size list backed by the live item array. bidItems starts empty and is
     * filled by recountItems.
     */
    public void bindLive(AllLive live){
        Item[] itemList = live.itemList;
        albumTitle = live.album.title;


        items = new ArrayList<Item>();
        bidItems = new ArrayList<Item>();
        items = Arrays.asList(itemList);
    }

    public void refreshView(){
        // Casts the host, so this dialog must be shown from NewLive4TwoActivity.
        scrollPosition = ((NewLive4TwoActivity)getActivity()).getCurrentPosition();
        recountItems();

        // paidCount != 0 also guards against 0/0: status 2 lots are counted in totalCount too, so
        // totalCount is at least paidCount.
        float progress=0;
        if(paidCount!=0)
            progress = (float)paidCount/totalCount;
        // Clamped so partial progress never shows as 0% or 100%. With 1 of 200 sold, 0.005 shows
        // as 10%; with 199 of 200, 0.995 shows as 99%. Exactly 0 and exactly 1 are left as they
        // are.
        if(progress>=0.99F&&progress<1)
            progress = 0.99F;
        else if(progress>0&&progress<=0.1F)
            progress = 0.1F;

        progressText.setText((int)(progress*100)+"%");
        depositText.setText("已交保证金 "+bidCount);

        adapter.notifyDataSetChanged();
    }


    /**
     * Also resets the grid to the full list and the toggle icon to match. The adapter is null
     * before onCreateView, so that step is skipped then.
     */
    public void recountItems(){
        bidCount = 0;
        paidCount = 0;
        totalCount = 0;

        bidItems.clear();
        listMode = 1;
        if(adapter!=null){
            adapter.setItems(items);
            toggleView.setBackgroundResource(R.drawable.toggle_nobid);
        }

        for(int i=0;i<items.size();i++){
            Item item = items.get(i);
            // Lots with a non-empty bidNo make up both the bid-only list and the count shown in
            // depositText.
            if(!StringUtil.isEmpty(item.bidNo)){
                bidCount++;
                bidItems.add(items.get(i));
            }
            // 如果状态已拍
            if(item.status==2){
                paidCount++;
            }
            // 总共可拍的拍品数量
            if(item.status==2||item.status==4||item.status==99){
                totalCount++;
            }
        }
    }

    /**
     * Down records the start point. Moving more than 5 dp upward dismisses once; for example, with
     * 5 dp = 10 px, a move from y=100 to y=80 gives -20, which dismisses. Any downward movement
     * marks the gesture as a drag, so releasing then does not dismiss. A release with no
     * qualifying movement counts as a tap and dismisses. Every event is consumed.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        boolean dragged;
        PointF touchStart;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    this.touchStart = new PointF(event.getX(),event.getY());
                    this.dragged=false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    PointF p = new PointF(event.getX(),event.getY());
                    float deltaPos = p.y-touchStart.y;
                    if(!this.dragged && deltaPos<-DensityUtil.dipToPx(5))
                    {
                        getDialog().dismiss();
                        this.dragged = true;
                    }
                    if(deltaPos>0)
                        this.dragged = true;
                    break;
                case MotionEvent.ACTION_UP:
                    if(!this.dragged)
                        getDialog().dismiss();
                    break;
            }
            return true;
        }
    };

    @Override
    public void onStart() {
        // Window settings are applied here because getDialog() only has a window once the dialog
        // exists.
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.TOP);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        window.setWindowAnimations(R.style.slide_top_down_dialog_theme);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Sits 4 dp below the top edge, and the slide animation drops it down from there.
        attr.y = dp2px.toPx(4);
        window.setAttributes(attr);
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onResume() {
        // The refresh runs first so that the grid already holds the full list when scrollPosition
        // is applied after super.onResume.
        refreshView();
        super.onResume();
        layoutManager.scrollToPosition(scrollPosition);
    }

    private SparseArray<ListState> savedStates = new SparseArray<ListState>();

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.nav_toggle){

            // The scroll state is saved under the old mode before listMode changes and restored
            // under the new one, so each list returns to where the user left it.
            if(listMode==1){
                toggleView.setBackgroundResource(R.drawable.toggle_all);
                adapter.setItems(bidItems);
                saveListState(1);
                listMode=2;
                restoreListState(2);
            }else {
                toggleView.setBackgroundResource(R.drawable.toggle_nobid);
                adapter.setItems(items);
                saveListState(2);
                listMode=1;
                restoreListState(1);
            }
        }
    }

    private void saveListState(int listMode){
        // Bid-mode state is only saved or restored while bidItems is non-empty, so an empty bid
        // list never overwrites a useful saved position.
        if(listMode==1||(listMode==2&&bidItems.size()>0)){
            ListState state = new ListState();
            state.position = layoutManager.findFirstVisibleItemPosition();
            View coupon = layoutManager.findViewByPosition(state.position);
            // Offset is the first visible cell's y inside the grid, which is negative when it is
            // partly scrolled off, and 0 if no view is laid out.
            state.offset = coupon!=null ? (int)coupon.getY() : 0;
            savedStates.put(listMode, state);
            LogUtil.error("store",listMode+": "+state.position+","+state.offset);
        }
    }

    private void restoreListState(int listMode){
        if(listMode==1||(listMode==2&&bidItems.size()>0)){
            // With nothing saved, the default state scrolls to position 0 with offset 0.
            ListState state = savedStates.get(listMode, new ListState());

            // A saved position past the end of the current list falls back to the top. An empty
            // list is not scrolled at all.
            if(layoutManager.getItemCount() > state.position){
                layoutManager.scrollToPositionWithOffset(state.position, state.offset);
            }else if(layoutManager.getItemCount()>0&&layoutManager.getItemCount()<=state.position){
                layoutManager.scrollToPosition(0);
            }
            LogUtil.error("restore",listMode+": "+state.position+","+state.offset);
        }
    }

    /**
     * Scroll snapshot for one list mode: the first visible adapter position and its pixel offset.
     */
    class ListState{
        public int position;
        public int offset;
    }

    /**
     * Stored so onCreateView can apply it if the view does not exist yet. Otherwise it is shown at
     * once.
     */
    public void setSummary(String text){
        this.summary = text;
        if(summaryView!=null)
            summaryView.setText(text);
    }
}
