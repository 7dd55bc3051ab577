/*
 * Shows a chat-style feedback screen backed by the Umeng FeedbackAgent and its default
 * Conversation. onAttach builds the agent, tags its contact map with the logged-in user's nick and
 * id, pushes that through updateUserInfo, and syncs to pull developer replies. Because onAttach
 * runs before onCreateView, the conversation exists before ReplyAdapter counts rows. ReplyAdapter
 * draws a tips row first, then each reply as a left or right bubble. Sending a message adds it to
 * the conversation, syncs it, and also passes the same text to MtlFeedbackManager.
 */
package com.taobao.personal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.personal.R;
import com.taobao.personal.feedback.MtlFeedbackManager;
import com.taobao.personal.module.gemini.FeedbackTipsSwitch;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taobao.auction.base.login.AuctionLoginUserInfo;
import taobao.auction.base.util.AsyncTaskUtil;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
	/**
	 * This stays null until onAttach runs setupAgent; setContactInfo dereferences it, so it must
	 * not be called before the fragment is attached.
	 */
	FeedbackAgent agent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_fragment_feedback, null);
		listView = ((ListView) view.findViewById(R.id.fb_list_view));
		sendButton = ((TextView) view.findViewById(R.id.fb_send_btn));
		inputView = ((EditText) view.findViewById(R.id.fb_send_content));
		this.adapter = new ReplyAdapter();
		listView.setAdapter(this.adapter);
		sendButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupAgent();
	}

	private void setupAgent() {
		this.agent = new FeedbackAgent(getActivity());
		this.conversation = this.agent.getDefaultConversation();

		UserInfo userInfo = this.agent.getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		Map localMap = userInfo.getContact();
		if (localMap == null) {
			localMap = new HashMap();
		}
		// The value is the nick followed by the user id in parentheses: nick abc with id 42 gives
		// abc(42). Other keys already in the contact map are kept.
		localMap.put("用户信息",  AuctionLoginUserInfo.getInstance().getNick() + "(" + AuctionLoginUserInfo.getInstance().getUserId() + ")" );
		userInfo.setContact(localMap);
		this.agent.setUserInfo(userInfo);
		AsyncTaskUtil.executeRunnable(new Runnable() {
			@Override
			public void run() {
				FeedbackFragment.this.agent.updateUserInfo();
			}
		});
		// ReplyAdapter reads the conversation's reply list directly, so notifying it is enough to
		// show newly fetched developer replies.
		this.conversation.sync(new SyncListenerAdapter() {
			public void onReceiveDevReply(List<Reply> replies) {
				FeedbackFragment.this.adapter.notifyDataSetChanged();
			}
		});
	}

	public void onClick(View paramView) {
		if (this.inputView.getText() != null) {
			String content = this.inputView.getText().toString().trim();
			// The field is cleared before the emptiness check, so whitespace-only input is dropped
			// and nothing is sent.
			this.inputView.getEditableText().clear();
			if (!TextUtils.isEmpty(content)) {
				this.conversation.addUserReply(content);
				this.conversation.sync(new SyncListenerAdapter() {
					public void onSendUserReply(List<Reply> replies) {
						FeedbackFragment.this.adapter.notifyDataSetChanged();
					}
				});

				// The same trimmed text also goes out as a separate feedback request, independent
				// of the conversation sync.
				MtlFeedbackManager.getInstance().sendFeedback(content);
			}
		}
	}

	private ListView listView;
	private TextView sendButton;
	private EditText inputView;
	ReplyAdapter adapter;
	private Conversation conversation;

	class ReplyAdapter extends BaseAdapter {
		ReplyAdapter() {
		}

		// One extra row at the top for the tips text
		public int getCount() {
			return 1 + FeedbackFragment.this.conversation.getReplyList().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(FeedbackFragment.this.getActivity())
						.inflate(R.layout.personal_item_fb, null);
				viewHolder = new ViewHolder();
				viewHolder.text = ((TextView) convertView
						.findViewById(R.id.fb_message));
				viewHolder.container = ((LinearLayout) convertView
						.findViewById(R.id.fb_msg_container));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Row views are recycled, so each branch sets both margins and the gravity again;
			// otherwise a row would keep the alignment of the reply it last showed.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.text
					.getLayoutParams();
			// Both are in dip. At density 2.0 the 40 dp margin is 80 px and the 5 dp margin is 10
			// px.
			float dpSize = 40.0F;
			float dpMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpSize,
					getResources().getDisplayMetrics());
			float screenMargin = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5.0F, getResources().getDisplayMetrics());
			if (position == 0) {
				viewHolder.text
						.setBackgroundResource(R.drawable.personal_bubble_green);
				viewHolder.container.setGravity(Gravity.LEFT);
				layoutParams.leftMargin = (int) screenMargin;
				layoutParams.rightMargin = (int) dpMargin;
				viewHolder.text.setLayoutParams(layoutParams);
				// Row 0 is never a reply; its text comes from FeedbackTipsSwitch and is styled
				// like a developer reply.
				String content = FeedbackTipsSwitch.getTips();
				viewHolder.text.setText(content);
			} else {				
				// Positions are shifted by the tips row: with three replies, getCount is 4 and
				// positions 1 to 3 map to replies 0 to 2.
				Reply reply = conversation.getReplyList().get(position - 1);
				String content = reply.content;
				// Only replies of type dev_reply sit on the left; every other type is treated as
				// the user's own message and aligned right.
				if ("dev_reply".equals(reply.type)) {
					viewHolder.text
							.setBackgroundResource(R.drawable.personal_bubble_green);
					viewHolder.container.setGravity(Gravity.LEFT);
					layoutParams.leftMargin = (int) screenMargin;
					layoutParams.rightMargin = (int) dpMargin;
				} else {
					viewHolder.text
							.setBackgroundResource(R.drawable.personal_bubble_my_message);
					viewHolder.container.setGravity(Gravity.RIGHT);
					layoutParams.leftMargin = (int) dpMargin;
					layoutParams.rightMargin = (int) screenMargin;
				}
				viewHolder.text.setLayoutParams(layoutParams);
				viewHolder.text.setText(content);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView text;
		LinearLayout container;

		ViewHolder() {
		}
	}

	public void setContactInfo(String contact) {
		// Null or blank contact text leaves the stored user info untouched.
		if ((contact == null) || (contact.trim().equals("")))
			return;
		UserInfo userInfo = this.agent.getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		Map localMap = userInfo.getContact();
		if (localMap == null) {
			localMap = new HashMap<String,String>();
		}
		// A later call overwrites this key, while other contact entries read back from the agent
		// are kept.
		localMap.put("联系信息", contact);
		userInfo.setContact(localMap);
		this.agent.setUserInfo(userInfo);
		AsyncTaskUtil.executeRunnable(new Runnable() {
			public void run() {
				FeedbackFragment.this.agent.updateUserInfo();
			}
		});
	}

	/**
	 * Both callbacks are empty, so each sync call overrides only the one it needs.
	 */
	class SyncListenerAdapter implements SyncListener {
		SyncListenerAdapter() {
		}

		@Override
		public void onSendUserReply(List<Reply> replies) {
		}

		@Override
		public void onReceiveDevReply(List<Reply> replies) {
		}
	}

}
