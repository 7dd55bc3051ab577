/*
 * List adapter for the feedback conversation. Row 0 is always a fixed greeting bubble on the left.
 * Rows 1 to n show the conversation's replies, offset by one, with developer replies on the left
 * and the user's on the right. Each bubble gets a 5dp margin on its own side and 40dp on the far
 * side.
 */
package com.taobao.auction.ui.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.auction.R;
import com.umeng.fb.model.Reply;

class ReplyAdapter extends BaseAdapter {

  final FeedbackFragment fragment;

  ReplyAdapter(FeedbackFragment feedbackFragment) {
    this.fragment = feedbackFragment;
  }

  @Override
  public int getCount() {
    // One extra row for the greeting, so three replies give four rows.
    return fragment.conversation.getReplyList().size() + 1;
  }

  @Override
  public Object getItem(int position) {
    // No item object is exposed; getView builds each row straight from the conversation.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ReplyViewHolder holder;

    // A recycled row reuses the holder kept in its tag, so findViewById runs only when a row is
    // first inflated.
    if (convertView == null) {
      convertView =
          LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_feedback_message,
              null);
      holder = new ReplyViewHolder();
      holder.contentView = (TextView) convertView.findViewById(R.id.feedback_message_content);
      holder.container = (LinearLayout) convertView.findViewById(R.id.feedback_message_container);
      convertView.setTag(holder);
    } else {
      holder = (ReplyViewHolder) convertView.getTag();
    }

    LinearLayout.LayoutParams params =
        (LinearLayout.LayoutParams) holder.contentView.getLayoutParams();
    // Converts the dp margins to pixels. At density 2.0, for example, 40dp becomes 80px and 5dp
    // becomes 10px.
    float otherSide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
        fragment.getResources().getDisplayMetrics());
    float thisSide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
        fragment.getResources().getDisplayMetrics());
    // Every branch sets background, gravity and both margins, because a recycled row still carries
    // the previous row's settings.
    if (position == 0) {
      holder.contentView.setBackgroundResource(R.drawable.feedback_content_receive_background);
      holder.container.setGravity(Gravity.LEFT);
      params.leftMargin = (int) thisSide;
      params.rightMargin = (int) otherSide;
      holder.contentView.setLayoutParams(params);

      holder.contentView.setText("您好，如有产品建议请反馈给我们，虽不能及时回复，但我们会认真对待。" +
          "业务问题或紧急求助，请您拨打客服专线400-000-0000");
    } else {
      // position - 1 skips the greeting row, so position 1 maps to reply 0.
      Reply reply = fragment.conversation.getReplyList().get(position - 1);

      String content = reply.content;

      // Only type "dev_reply" counts as a developer reply. Any other type, including null, is
      // drawn as the user's.
      boolean fromDev = "dev_reply".equals(reply.type);

      if (fromDev) {
        holder.contentView.setBackgroundResource(R.drawable.feedback_content_receive_background);
        holder.container.setGravity(Gravity.LEFT);
        params.leftMargin = (int) thisSide;
        params.rightMargin = (int) otherSide;
      } else {
        holder.contentView.setBackgroundResource(R.drawable.feedback_content_send_background);
        holder.container.setGravity(Gravity.RIGHT);
        params.leftMargin = (int) otherSide;
        params.rightMargin = (int) thisSide;
      }

      holder.contentView.setLayoutParams(params);
      holder.contentView.setText(content);
    }

    return convertView;
  }
}
