/*
 * Action bar with a back control and a title, inflated from default_actionbar and bound through a
 * Shanks wrapper. A click on the back id finishes the owning activity.
 */
package com.taobao.auction.ui.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionActionBar;

import taobao.auction.base.tool.Node;
import taobao.auction.base.tool.Shanks;

public class DefaultActionBar extends AuctionActionBar implements OnClickListener {

    private View contentView;
    private Activity activity;
    private Node backNode;
    private Node titleNode;

    public DefaultActionBar(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, so the caller must attach the view returned by getContentView.
        contentView = inflater.inflate(R.layout.default_actionbar, null);
        Shanks s = new Shanks(activity).a(contentView);
        s.b(R.id.back).a(this);
        titleNode = s.b(R.id.title);
        backNode = s.b(R.id.back);
    }

    public void setTitle(String title) {
        titleNode.a(title);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back id is handled; other ids fall through with no action.
            case R.id.back:
                activity.finish();
                break;
        }
    }

	public View getBackView() {
		// Returns null when backNode was not set.
		return backNode != null ? backNode.g() : null;
	}
}
