/*
 * A row for a recommended organization that shows its picture, name and optional description and
 * lets the user follow it. bind copies a Subscribe into the views and shows either the follow
 * button or the followed label, as isFollow says. A tap on the follow button starts a FollowTask,
 * which shows progress, calls SubscribeBusiness.followOrg off the main thread and marks the item
 * followed on success. After a 600 ms delay the task switches the row to the followed label if the
 * row still shows that item, then posts a FollowEvent. On failure it shows a toast and sets the
 * button back to idle after one second.
 */
package com.taobao.subscribe.ui.view.item;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.common.ui.view.PMItemView;
import com.taobao.common.util.PicUtil;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.SubscribeBusiness;
import com.taobao.subscribe.event.FollowEvent;
import com.taobao.subscribe.model.sellerInfo.FollowResult;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.activity.SellerInfoActivity;
import com.taobao.common.ui.view.CircleImageView;
import com.taobao.subscribe.ui.view.CircularProgressButton;

import de.greenrobot.event.EventBus;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.ViewUtil;

/**
 * 推荐机构条目
 */
public class OrgRecommendItemView extends PMItemView<Subscribe> {
	private TextView nameText, descText;
	private View lineView;
	private CircleImageView headerImage;
	View followedText;
	CircularProgressButton followButton;
	/**
	 * The item bound now, replaced each time the row is recycled, which is why FollowTask keeps
	 * its own copy.
	 */
	Subscribe subscribe;

	public OrgRecommendItemView(Context context) {
		super(context, LayoutInflater.from(context).inflate(R.layout.subscribe_org_recommend_item, null));
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The numeric orgId is sent as a string, the same way the other rows send their
				// ids.
				SellerInfoActivity.startActivity(v.getContext(), Long.toString(subscribe.info.orgId),
						String.valueOf(subscribe.info.orgType));
			}
		});
		headerImage = (CircleImageView) findView(R.id.header_img);
		nameText = (TextView) findView(R.id.name_text);
		descText = (TextView) findView(R.id.desc_text);
		lineView = findView(R.id.line);
		// setLayerType exists only from API 11, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		followedText = findView(R.id.followed_text);
		followButton = (CircularProgressButton) findView(R.id.follow_btn);
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An AsyncTask can run only once, so each tap creates a new task, which also
				// captures the item bound at that moment.
				new FollowTask().execute();
			}
		});
	}

	@Override
	public void bind(int position, Subscribe subscribe) {
		this.subscribe = subscribe;
		// INVISIBLE keeps the line's space, so rows with and without the line have the same
		// height.
		setViewsVisibility(subscribe.showLine ? View.VISIBLE : View.INVISIBLE, lineView);
		NetImageHelper.displayImage(headerImage, PicUtil.getSizedUrlQ90(subscribe.info.picUrl, PicUtil.squareSizes));
		nameText.setText(subscribe.info.orgName);
		descText.setText(subscribe.info.orgDesc);
		// A null or empty description removes the text view and its space.
		setViewsVisibility(TextUtils.isEmpty(subscribe.info.orgDesc) ? View.GONE : View.VISIBLE, descText);
		if (subscribe.isFollow) {
			setViewsVisibility(View.GONE, followButton);
			setViewsVisibility(View.VISIBLE, followedText);
		} else {
			// A recycled row may come from an item whose follow finished and disabled the button,
			// so it is enabled again here.
			followButton.setEnabled(true);
			setViewsVisibility(View.VISIBLE, followButton);
			setViewsVisibility(View.GONE, followedText);
		}
	}

	/**
	 * Follows the organization off the main thread while the button shows progress. The item is
	 * captured when the task is created, so the request and the result apply to the tapped item.
	 */
	class FollowTask extends AsyncTask<Void, Void, HttpResponse<FollowResult>> {
		final Subscribe target = subscribe;

		@Override
		protected HttpResponse<FollowResult> doInBackground(Void... params) {
			return requestFollow(params);
		}

		@Override
		protected void onPostExecute(HttpResponse<FollowResult> follow) {
			handleFollowResult(follow);
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground, so the progress state shows before
			// the request starts.
			followButton.setState(CircularProgressButton.State.PROGRESS);
		}

		protected HttpResponse<FollowResult> requestFollow(Void... params) {
			return SubscribeBusiness.followOrg(target.info.orgId);
		}

		protected void handleFollowResult(HttpResponse<FollowResult> follow) {
			// Both the HTTP success flag and the result in the body must be true, or the follow
			// counts as failed.
			if (follow.success && follow.data.result) {
				// Set at once, so a rebind of this item during the 600 ms delay already shows it
				// as followed.
				target.isFollow = true;
				followButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						target.isFollow = true;
						// If the row now shows another item, these views belong to that item and
						// are left alone.
						if (subscribe == target) {
							followButton.setTextColor(Color.parseColor("#9e9e9e"));
							followButton.setState(CircularProgressButton.State.COMPLETE);
							followButton.setStrokeColor(Color.parseColor("#9e9e9e"));
							followButton.setEnabled(false);
							setViewsVisibility(View.VISIBLE, followedText);
							setViewsVisibility(View.GONE, followButton);
						}
						// restore
						followButton.setState(CircularProgressButton.State.IDLE);
						followButton.setTextColor(Color.BLACK);
						// Posted after every successful follow, whichever item the row shows by
						// then.
						EventBus.getDefault().post(new FollowEvent(true));
					}
				}, 600);
			} else {
				ViewUtil.showToast(getContext(), "关注失败");
				// The failure path does not change isFollow, so the user can tap the button again.
				followButton.setStateDelayed(CircularProgressButton.State.IDLE, 1000);
			}
		}

	}
}
