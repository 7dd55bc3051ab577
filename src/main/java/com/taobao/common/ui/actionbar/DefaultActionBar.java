/*
 * Builds an action bar from the action_bar_default layout, with a title node and a back element
 * whose tap finishes the hosting activity. Both nodes are found through Shanks rooted at the
 * inflated view, so the layout must hold both ids.
 */
package com.taobao.common.ui.actionbar;

import android.app.Activity;
import android.view.View;

import com.taobao.common.R;
import com.taobao.common.app.AuctionActionBar;

import taobao.auction.base.tool.Node;
import taobao.auction.base.tool.Shanks;

public class DefaultActionBar extends AuctionActionBar implements android.view.View.OnClickListener {

	private Activity activity;
	
	private View contentView;
	private Node titleNode, backNode;
	
	public DefaultActionBar(Activity activity) {
		this.activity = activity;
        contentView = activity.getLayoutInflater()
                .inflate(R.layout.action_bar_default, null);
		
        Shanks shanks = new Shanks(activity).setRoot(contentView);
        // The back id is looked up twice, once here to attach this listener and once below to keep
        // it in backNode.
        shanks.findNode(R.id.action_back).setClickListener(this);
        
        this.titleNode = shanks.findNode(R.id.action_bar_title);
        this.backNode = shanks.findNode(R.id.action_back);
	}
	
    /**
     * 设置actionbar title
     */
    public void setTitle(String title) {
        titleNode.setText2(title);
    }

	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		// Only the back id reacts; any other view routed to this listener is ignored.
		if (v.getId() == R.id.action_back) {
			activity.finish();
		}
	}

	public View getBackView() {
		return backNode != null ? backNode.getView() : null;
	}
}
