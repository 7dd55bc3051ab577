/*
 * Search screen with a search field in the action bar and a list of recent queries kept across
 * instances. onCreate reads the saved queries from the default cache, replays them into a queue of
 * at most five and lists them newest first. onDestroy writes the queue back under the same key. A
 * search records the query; if the query is non-empty it opens ItemListActivity with search
 * results and finishes, otherwise it shows a toast.
 */
package com.taobao.treasure.activity;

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
import android.widget.Toast;

import com.taobao.common.app.AuctionActivity;
import com.taobao.treasure.R;

import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.util.PMAnalytics;

public class ExploreSearchActivity extends AuctionActivity implements View.OnClickListener{
	private static final String TAG = ExploreSearchActivity.class.getSimpleName();
	private EditText searchView;
	private ViewGroup historyContainer;
	
	
	private final int HISTORY_SIZE = 5;
	/**
	 * Oldest query at the head, newest at the tail. addHistory polls before adding because
	 * ArrayBlockingQueue.add throws when the queue is full.
	 */
	private Queue<String> history = new ArrayBlockingQueue<String>(HISTORY_SIZE);
	
	@Override
	public View onCreateAuctionActionBar(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.treasure_action_bar_search_bar, null);
		searchView = (EditText) root.findViewById(R.id.search_edit);
		searchView.setHint("搜索好物");
		searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isActionSearch = false;
	            // Only the IME search action is consumed; any other action returns false so
	            // default handling goes on.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	                search(v.getText().toString());
	                isActionSearch = true;
	            }
	            return isActionSearch;
	        }
		});
		View searchBtn = root.findViewById(R.id.action_search);
		searchBtn.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(this);
		return root;
	}
	
	
	
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if(id == R.id.action_search) {
			search(searchView.getText().toString());
		}else if(id == R.id.clear) {
			historyContainer.removeAllViews();
			history.clear();
			arg0.setVisibility(View.GONE);
		}
	}
	
	final void search(String query) {
		// Recording comes before the emptiness check; addHistory ignores empty queries itself.
		addHistory(query);
		if(!TextUtils.isEmpty(query)) {
			ItemListActivity.startActivity4Search(this, query);
			finish();
		}else {
			Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show();
		}
	}
	
	private void addHistory(String query) {
		if(!TextUtils.isEmpty(query)) {
			query = query.trim();
			// An existing query moves to the tail as the newest; for example, [a,b,c] with a
			// searched again becomes [b,c,a].
			if (history.contains(query)) {
				// 移动到最后
				history.remove(query);
				history.add(query);
			} else {
				// With five stored, the oldest is dropped first; for example, [a,b,c,d,e] plus f
				// becomes [b,c,d,e,f].
				if(history.size()>=HISTORY_SIZE)
					history.poll();
				history.add(query);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_activity_explore_search);
		historyContainer = (ViewGroup)findViewById(R.id.container);
		View clearBtn = findViewById(R.id.clear);
		
		// Same key that onDestroy writes; null when nothing has been saved yet, which leaves the
		// list empty.
		String history[] = CacheManager.getInstance().getDefaultCache().get(TAG+"history", String[].class);
		if(history!=null) {
			// The saved array runs oldest to newest, so pushing every row and then popping shows
			// the newest first: saved [a,b,c] is displayed c, b, a.
			Stack<View> stack = new Stack<View>();
			int i;
			for(i=0; i<history.length; i++) {
				final String v = history[i];
				addHistory(v);
				View item = getLayoutInflater().inflate(R.layout.treasure_item_explore_search, null);
				TextView text = (TextView)item.findViewById(R.id.text);
				text.setText(v);
				stack.push(item);
				// The tag holds the row's query, so the click handler searches exactly the text
				// the row shows.
				item.setTag(v);
				item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						PMAnalytics.trackClick("历史记录", PMAnalytics.ClickType.Button);
						search((String)arg0.getTag());
					}
				});
			}
			i = 0;
			while(!stack.isEmpty()) {
				historyContainer.addView(stack.pop(), i++);
			}
			// i counts the rows added, so the clear button shows only when the saved array had
			// entries.
			if(i>0) {
				clearBtn.setVisibility(View.VISIBLE);
			}else {
				clearBtn.setVisibility(View.GONE);
			}
		}
		findViewById(R.id.clear).setOnClickListener(this);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The array keeps queue order, oldest first, which onCreate relies on for its newest-first
		// display.
		String[] sh = new String[history.size()];
		history.toArray(sh);
		CacheManager.getInstance().getDefaultCache().put(TAG+"history", sh);
		
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ExploreSearchActivity.class);
		context.startActivity(intent);
	}
}
