/*
 * Shows the signed-in user's subscriptions as a recycler list, while the base list fragment drives
 * loading through the business object and adapter supplied here. After each load it shows one of
 * two hints, depending on whether any item has type 4. A SubscribeEvent edits the item list in
 * place (remove the old entry, insert or replace the new one, tidy neighbouring type-5 items) and
 * redraws, while follow, new-feed and logout events start a full refresh. The user id is tracked
 * so that a change of user resets paging and marks the list for refresh.
 */
package com.taobao.auction.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.auction.R;
import com.taobao.auction.business.BaseAppraisaListBusiness;
import com.taobao.auction.business.SubscribeListBusiness;
import com.taobao.auction.event.FollowEvent;
import com.taobao.auction.event.NewFeedEvent;
import com.taobao.auction.event.SubscribeEvent;
import com.taobao.auction.model.feed.util.DensityUtil;
import com.taobao.auction.model.subscribe.Subscribe;
import com.taobao.auction.model.user.UserManager;
import com.taobao.auction.ui.activity.NewSearchActivity;
import com.taobao.auction.ui.activity.QRActivity;
import com.taobao.auction.ui.activity.SearchAllActivity;
import com.taobao.auction.ui.adapter.AppraisalRecyclerViewAdapter;
import com.taobao.auction.ui.adapter.SubscribeAdapter;
import com.taobao.statistic.TBS;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.network.model.User;

public class SubscribeFragment extends BaseAppraisalListFragment {

    private BaseAppraisaListBusiness business;
    private AppraisalRecyclerViewAdapter adapter;
    private View scanButton;
    private View searchInstitutionButton;
    private View emptyHintView;
    private View searchAllView;
    private String currentUserId;
    /**
     * Gates the hint update in onDataLoaded; it is set on each change of user.
     */
    private volatile boolean needsRefresh = true;

    @Override
    protected boolean isAutoRefresh() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The business and the adapter wrapping it are created here, before any view, so
        // getBusiness and getAdapter are ready once onViewInflated runs.
        business = new SubscribeListBusiness(true);
        business.setListener(this);
        SubscribeAdapter adapter = new SubscribeAdapter(getActivity(), business.getItems());
        this.adapter = new AppraisalRecyclerViewAdapter(getActivity(), adapter);
    }

    @Override
    protected void onViewInflated(View view, LayoutInflater inflater) {
        super.onViewInflated(view, inflater);

        // Records the current user before the buttons are set up; on a first call with a signed-in
        // user this resets paging.
        onUserChanged(UserManager.getInstance().getUser());

        scanButton = view.findViewById(R.id.btn_scan);
        scanButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               TBS.Page.buttonClicked("扫一扫");

               Intent intent=new Intent();
               intent.setClass(getActivity(), QRActivity.class);
               startActivity(intent);
           }
        });
        searchInstitutionButton = view.findViewById(R.id.btn_search_institution);
        searchInstitutionButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               TBS.Page.buttonClicked("搜索机构");

               Intent intent=new Intent();
               intent.setClass(getActivity(), NewSearchActivity.class);
               startActivity(intent);
           }
        });
        emptyHintView = view.findViewById(R.id.txt_search_to_subscribe);
        searchAllView = view.findViewById(R.id.txt_search_to_subscribe_all);
        searchAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Page.buttonClicked("搜索机构");

                SearchAllActivity.startSearchAll(getActivity());
            }
        });

        // With a translucent status bar the content is moved down 25 dp so it does not sit under
        // the bar.
        if (AppEnv.translucentStatusBar) {
            view.findViewById(R.id.rl_content).setPadding(0, DensityUtil.dipToPx(25), 0, 0);
        }
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        if (needsRefresh) {
            boolean hasInstitution = false;
            // Stops at the first type-4 item; for item types [1, 4, 5] the search-all link is
            // shown and the empty hint hidden.
            for (int i = 0; i < getBusiness().getItemCount(); i++) {
                Subscribe subscribe = (Subscribe) getBusiness().getItems().get(i);
                if (subscribe.type == 4) {
                    hasInstitution = true;
                    break;
                }
            }

            if (hasInstitution) {
                searchAllView.setVisibility(View.VISIBLE);
                emptyHintView.setVisibility(View.GONE);
            } else {
                searchAllView.setVisibility(View.GONE);
                emptyHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mysubs;
    }


    @Override
    protected BaseAppraisaListBusiness getBusiness() {
        return business;
    }

    @Override
    protected AppraisalRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * The old entry for the same subscription is removed first, and its index is kept. The new
     * entry goes in at the first item that has type 3 or isFollow, in front of it, with that
     * item's line shown and the new entry's line hidden; or it replaces the first type-4 item,
     * whichever of the two comes first. If neither exists, the new entry is not added back.
     */
    public void onEventMainThread(SubscribeEvent event) {
        int index = removeExisting(event.getSubscribe());
        for (int i = 0; i < getBusiness().getItemCount(); i++) {
            Subscribe subscribe = (Subscribe) getBusiness().getItems().get(i);
            if (subscribe.type == 3 || subscribe.isFollow) {
                subscribe.showLine = true;
                event.getSubscribe().showLine = false;
                getBusiness().getItems().add(i, event.getSubscribe());
                break;
            } else if (subscribe.type == 4) {
                event.getSubscribe().showLine = false;
                getBusiness().getItems().remove(i);
                getBusiness().getItems().add(i, event.getSubscribe());
                // The index is a position in the list after the removal, so the check reads
                // whichever item now sits in the removed slot and hides its line if it has type 1
                // or 2.
                if (index >= 0 && index < getBusiness().getItemCount()) {
                    Subscribe subscribe2 = (Subscribe) getBusiness().getItems().get(index);
                    if (subscribe2.type == 1 || subscribe2.type == 2) {
                        subscribe2.showLine = false;
                    }
                }
                break;
            }
        }

        // drop a type-5 item that is last or directly followed by another type-5 item
        for (int i = 0; i < getBusiness().getItemCount(); i++) {
            Subscribe subscribe = (Subscribe) getBusiness().getItems().get(i);
            if (subscribe.type == 5) {
                // A type-5 item at the end is removed.
                if (i == getBusiness().getItemCount() - 1) {
                    getBusiness().getItems().remove(i);
                    break;
                }
                Subscribe subscribe2 = (Subscribe) getBusiness().getItems().get(i + 1);
                // Clearing the padding before the removal keeps it off the type-5 item that
                // remains; for types [5, 5, 1] the first is removed and the list becomes [5, 1]
                // with no top padding. At most one item is removed per event.
                if (subscribe2.type == 5) {
                    subscribe2.showTopPadding = false;
                    getBusiness().getItems().remove(i);
                    break;
                }
            }
        }

        // The list was edited directly, so the whole adapter is redrawn.
        setLoading(true);
        getAdapter().refreshAll();
    }

    /**
     * Removes only the first item whose type and info.orgId both match, and returns its former
     * index, or -1 when nothing matches.
     */
    private synchronized int removeExisting(Subscribe s) {
        for (int i = 0; i < getBusiness().getItemCount(); i++) {
            Subscribe subscribe = (Subscribe) getBusiness().getItems().get(i);
            if (subscribe.type == s.type && subscribe.info.orgId == s.info.orgId) {
                getBusiness().getItems().remove(i);
                return i;
            }
        }
        return -1;
    }

    public void onEventMainThread(FollowEvent event) {
        // The refreshable view exists only once the view has been created, so events that arrive
        // earlier are dropped.
        if (getRefreshableView() != null) {
            getRefreshableView().startRefresh();
            setLoading(true);
        }
    }

    public void onEventMainThread(NewFeedEvent event) {
        if (getRefreshableView() != null) {
            getRefreshableView().startRefresh();
            setLoading(true);
        }
    }

    @Override
    public void onLoggedOut() {
        // If no user is signed in, onUserChanged returns without changing anything; the refresh
        // still runs.
        onUserChanged(UserManager.getInstance().getUser());
        if (getRefreshableView() != null) {
            getRefreshableView().startRefresh();
            setLoading(true);
        }
    }

    @Override
    public void onLoggedIn() {
        super.onLoggedIn();
        // Clearing the stored id makes the next onUserChanged with any signed-in user count as a
        // change.
        currentUserId = null;
        clearErrors();
    }

    public void onUserChanged(User user) {
        // TextUtils.equals treats two null ids as equal, so a user without an id is skipped while
        // no id is stored.
        if (user == null || TextUtils.equals(user.userId, currentUserId)) {
            return;
        }

        currentUserId = user.userId;
        needsRefresh = true;

        if (getBusiness() != null) {
            getBusiness().resetPaging();
        }

        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
