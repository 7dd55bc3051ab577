/*
 * XTopHandlerOne subclass that returns the TopTake given at construction; SwipeRefreshWebFragment
 * passes it a CanPullTake bound to itself.
 */
package com.taobao.auction.ui.fragment.common;

import com.taobao.common.ui.view.refresh.XTopHandler;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;

class TopHandler extends XTopHandlerOne {
    final SwipeRefreshWebFragment fragment;
    final XTopHandler.TopTake take;

    TopHandler(SwipeRefreshWebFragment fragment, XTopHandler.TopTake top) {
        this.fragment = fragment;
        this.take = top;
    }

    @Override
    public XTopHandler.TopTake getTopTake() {
        return take;
    }
}
