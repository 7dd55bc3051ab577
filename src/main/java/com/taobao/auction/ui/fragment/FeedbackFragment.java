/*
 * Builds a feedback chat screen on the Umeng feedback SDK. On attach it creates the agent, loads
 * the default conversation, tags the user info with the logged-in nickname and id, uploads that
 * info on a background thread, and syncs the conversation. onCreateView builds the reply list and
 * the send button. Sending adds the trimmed text as a user reply, syncs it, and also passes it to
 * MtlFeedbackManager. The sync listeners redraw the list whenever replies are sent or received.
 */
package com.taobao.auction.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.feedback.MtlFeedbackManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.login.AuctionLoginUserInfo;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

  /**
   * Created in onAttach. updateContact and both update runnables need it to be set.
   */
  FeedbackAgent feedbackAgent = null;
  /**
   * Shared with ReplyAdapter, which reads its reply list for every row.
   */
  Conversation conversation;

  private ListView listView;
  private TextView submitButton;
  private EditText inputEditText;

  ReplyAdapter replyAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_feedback, null);

    listView = (ListView) contentView.findViewById(R.id.fragment_feedback_list);
    submitButton = (TextView) contentView.findViewById(R.id.fragment_feedback_submit);
    inputEditText = (EditText) contentView.findViewById(R.id.fragment_feedback_input);

    replyAdapter = new ReplyAdapter(this);
    listView.setAdapter(replyAdapter);
    submitButton.setOnClickListener(this);

    return contentView;
  }

  /**
   * The agent is set up here, before onCreateView, so conversation already exists when the adapter
   * first counts its rows.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);

    setupFeedbackAgent();
  }

  private void setupFeedbackAgent() {
    feedbackAgent = new FeedbackAgent(getActivity());
    conversation = feedbackAgent.getDefaultConversation();

    // set customer contact
    UserInfo info = feedbackAgent.getUserInfo();
    // Existing user info and its contact map are reused so other contact entries survive; missing
    // ones are created.
    if (info == null) {
      info = new UserInfo();
    }
    Map<String, String> contact = info.getContact();
    if (contact == null) {
      contact = new HashMap<String, String>();
      info.setContact(contact);
    }
    contact.put("用户信息",
        AuctionLoginUserInfo.getInstance().getUserNick() + "("
            + AuctionLoginUserInfo.getInstance().getUserId() + ")");
    feedbackAgent.setUserInfo(info);
    // Started only after setUserInfo, so the background update works from the info just set.
    new Thread(new UserInfoUpdateRunnable(this)).start();

    conversation.sync(new DevReplyListener(this));
  }

  @Override
  public void onClick(View v) {
    if (inputEditText.getText() == null) {
      return;
    }

    String content = inputEditText.getText().toString().trim();
    // The input is cleared even when the text held only whitespace.
    inputEditText.getEditableText().clear();

    // Empty or whitespace-only input sends nothing.
    if (TextUtils.isEmpty(content)) {
      return;
    }

    conversation.addUserReply(content);
    conversation.sync(new UserReplyListener(this));
    MtlFeedbackManager.getInstance().sendFeedback(content);
  }

  /**
   * Stores a phone number under its own contact key next to the user-info entry, then updates on a
   * background thread. Null, empty or blank input is ignored. It needs onAttach to have set
   * feedbackAgent.
   */
  public void updateContact(String phoneNum) {
    if (phoneNum == null || phoneNum.trim().equals("")) {
      return;
    }

    UserInfo info = feedbackAgent.getUserInfo();
    if (info == null) {
      info = new UserInfo();
    }
    Map<String, String> contact = info.getContact();
    if (contact == null) {
      contact = new HashMap<>();
      info.setContact(contact);
    }
    contact.put("联系信息", phoneNum);
    feedbackAgent.setUserInfo(info);
    new Thread(new ContactUpdateRunnable(this)).start();
  }
}
