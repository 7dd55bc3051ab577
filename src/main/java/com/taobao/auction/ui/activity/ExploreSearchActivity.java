/*
 * Lets the user type a search key, keeps the five most recent keys, and opens ItemListActivity for
 * a non-empty key before closing itself. The history lives in a bounded queue ordered oldest to
 * newest. onCreate refills it from a JSON array in shared preferences and builds a tappable row
 * for each stored key, and onDestroy writes the queue back in the same order. The keyboard search
 * action, the navi_clear control and the history rows all go through search, which records the key
 * first.
 */
package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyrarex.kakalib.util.ToastUtil;
import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActivity;
import com.taobao.statistic.TBS;

import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;

import taobao.auction.base.util.SharedPreferUtil;

public class ExploreSearchActivity extends AuctionActivity implements View.OnClickListener {
    private final static String TAG = ExploreSearchActivity.class.getSimpleName();

    private final int maxHistory = 5;
    /**
     * ArrayBlockingQueue.add throws once the queue holds maxHistory items, so addHistory must poll
     * before adding to a full queue.
     */
    private Queue<String> history = new ArrayBlockingQueue<String>(maxHistory);
    private ViewGroup historyContainer;

    private EditText searchInput;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.actionbar_search, null);
        searchInput = (EditText) view.findViewById(R.id.navi_edit_txt);
        searchInput.setHint("搜索好物");
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action submits; other editor actions return false and
                // keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        View clearBtn = view.findViewById(R.id.navi_clear);
        clearBtn.setVisibility(View.VISIBLE);

        clearBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This control submits the current input as a search.
            case R.id.navi_clear:
                search(searchInput.getText().toString());
                break;
            // Clears both the visible rows and the queue, so onDestroy then stores an empty array.
            case R.id.btn_clear_history:
                historyContainer.removeAllViews();
                history.clear();
                v.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The key is recorded before the empty check, but addHistory ignores empty keys itself.
     */
    private void search(String key) {
        addHistory(key);
        if (!TextUtils.isEmpty(key)) {
            ItemListActivity.start(this, key);
            finish();
        } else {
            ToastUtil.toastShortMsg(this, "请输入搜索内容");
        }
    }

    private void addHistory(String key) {
        if (!TextUtils.isEmpty(key)) {
            // Trimming before the duplicate check makes ' ab' and 'ab' one entry.
            key = key.trim();
            // A repeated key moves to the tail as newest: with [a, b, c], adding a gives [b, c,
            // a].
            if (history.contains(key)) {
                history.remove(key);
                history.add(key);
            } else {
                // When full, the oldest head entry is dropped: with five keys [a, b, c, d, e],
                // adding f leaves [b, c, d, e, f].
                if (history.size() >= maxHistory) {
                    history.poll();
                }
                history.add(key);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.block_history);

        historyContainer = (ViewGroup) findViewById(R.id.container);

        View clearHistory = findViewById(R.id.btn_clear_history);

        String historyStr = SharedPreferUtil.getString(TAG, "history");
        if (!TextUtils.isEmpty(historyStr)) {
            String[] histories = JSON.parseObject(historyStr, String[].class);
            Stack<View> stack = new Stack<View>();
            int len = 0;
            for (int i = 0; i < histories.length; i++) {
                String keyword = histories[i];
                // Replaying each stored key through addHistory rebuilds the queue with the same
                // trimming, de-duplication and size limit.
                addHistory(keyword);
                View view = getLayoutInflater().inflate(R.layout.item_history, null);
                ((TextView) view.findViewById(R.id.item_cat)).setText(keyword);
                stack.push(view);
                // The tag carries the key to the click listener, which searches it again and so
                // moves it to newest.
                view.setTag(keyword);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TBS.Page.buttonClicked("历史记录");
                        search((String) v.getTag());
                    }
                });
            }

            // Newest entries were pushed last, so popping shows them first
            while (!stack.isEmpty()) {
                // Inserting at an increasing index keeps pop order and places these rows ahead of
                // any views the layout already put in the container.
                historyContainer.addView(stack.pop(), len);
                len++;
            }

            // When nothing was stored this block is skipped and the clear control keeps the
            // visibility set in its layout.
            if (len > 0) {
                clearHistory.setVisibility(View.VISIBLE);
            } else {
                clearHistory.setVisibility(View.GONE);
            }
        }

        findViewById(R.id.btn_clear_history).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // toArray follows iteration order, head to tail, so the array is oldest first, as onCreate
        // expects when it replays it.
        String[] histories = new String[history.size()];
        history.toArray(histories);
        SharedPreferUtil.putString(TAG, "history", JSON.toJSONString(histories));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExploreSearchActivity.class));
    }
}
