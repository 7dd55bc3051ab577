/*
 * Footer callbacks that the refreshable view uses to move, reset, size and gate its footer.
 */
package com.taobao.auction.ui.view.refresh.todo;

@Deprecated
public interface XBottomHandler {

	void onFooterMove(int offBottom, int status);

	void resetFooter();

	boolean isLoadReady();

    int getFooterHeight();

    boolean isLoadMoreEnabled();
}
