/*
 * Shows the logged-in user's subscription list in a PMListFragment, backed by a
 * SubscribeListBusiness created in onCreate and displayed through SubscribeAdapter. setUserId
 * resets the list whenever the current user id changes. Login, FollowEvent and NewFeedEvent reload
 * the list with refresh followed by onSetupData(true). A SubscribeEvent moves the matching
 * subscription locally into the followed section, tidies type 5 rows, then reloads. After a load,
 * onDataLoaded switches the header between the title and the search bar according to whether a
 * type 4 item is present.
 */
package com.taobao.subscribe.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.business.PMListBusiness;
import com.taobao.common.event.NewFeedEvent;
import com.taobao.common.ui.fragment.PMListFragment;
import com.taobao.common.util.DensityUtil;
import com.taobao.pandora.lego.UriProxy;
import com.taobao.subscribe.R;
import com.taobao.subscribe.business.SubscribeListBusiness;
import com.taobao.subscribe.event.FollowEvent;
import com.taobao.subscribe.event.SubscribeEvent;
import com.taobao.subscribe.model.subscribe.Subscribe;
import com.taobao.subscribe.ui.activity.NewSearchActivity;
import com.taobao.subscribe.ui.activity.SearchAllActivity;
import com.taobao.subscribe.ui.adapter.SubscribeAdapter;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.network.model.User;
import taobao.auction.base.util.PMAnalytics;

public class SubscribeFragment extends PMListFragment
{
  private SubscribeAdapter mAdapter;
  private View mAddButton;
  private PMListBusiness mListBusiness;
  private View mScanButton;
  private View mSearchView;
  private View mTitleView;
  /**
   * Gates the header switch in onDataLoaded; starts true and is set true again whenever setUserId
   * sees a different user.
   */
  private volatile boolean mFirstLoaded = true;
  /**
   * Id of the user whose list is loaded; loginOut clears it, so logging in again with the same id
   * still resets the list.
   */
  private String mUserId;

  @Override
  public void loginIn()
  {
    // The id check runs before the reload, so a different user's stale rows are cleared first;
    // before the view exists getListView() is null and nothing reloads.
    setUserId(AuctionLoginHelper.getCurrentUser());
    if (getListView() != null)
    {
      getListView().refresh();
      onSetupData(true);
    }
  }

  @Override
  public void loginOut()
  {
    super.loginOut();
    this.mUserId = null;
    hideException();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mListBusiness = new SubscribeListBusiness();
    // The business is built first because the adapter is created from its data list; the fragment
    // registers itself as its listener.
    this.mListBusiness.setListener(this);
    this.mAdapter = new SubscribeAdapter(getActivity(), this.mListBusiness.getDataList());
  }

  @Override
  public void onDataLoaded()
  {
    super.onDataLoaded();
    // Runs only while mFirstLoaded is set. A type 4 item anywhere in the list shows the search bar
    // instead of the title.
    if (this.mFirstLoaded)
    {
      for (int i = 0; i < getListBusiness().getDataCount(); i++)
      {
        if (((Subscribe)getListBusiness().getDataList().get(i)).type == 4)
        {
          this.mSearchView.setVisibility(View.VISIBLE);
          this.mTitleView.setVisibility(View.GONE);
          return;
        }
      }
      // Reached when no item is type 4, including an empty list.
      this.mSearchView.setVisibility(View.GONE);
      this.mTitleView.setVisibility(View.VISIBLE);
    }
  }

  public void onEventMainThread(FollowEvent event)
  {
    if (getListView() != null)
    {
      getListView().refresh();
      onSetupData(true);
    }
  }

  public void onEventMainThread(NewFeedEvent event)
  {
    if (getListView() != null)
    {
      getListView().refresh();
      onSetupData(true);
    }
  }

  public void onEventMainThread(SubscribeEvent event)
  {
    // Index the old entry occupied, or -1 when none matched.
    int removedIndex = removeItem(event.getSubscribe());
    for (int i = 0; i < getListBusiness().getDataCount(); i++)
    {
      Subscribe subscribe = (Subscribe)getListBusiness().getDataList().get(i);
      // Inserts the subscription before the first type 3 or followed item and turns on that item's
      // line.
      if ((subscribe.type == 3) || (subscribe.isFollow))
      {
        subscribe.showLine = true;
        event.getSubscribe().showLine = false;
        getListBusiness().getDataList().add(i, event.getSubscribe());
        break;
      }
      else if (subscribe.type == 4)
      {
        event.getSubscribe().showLine = false;
        getListBusiness().getDataList().remove(i);
        getListBusiness().getDataList().add(i, event.getSubscribe());
        // removedIndex now holds the row that moved up into the removed slot; a type 1 or 2 row
        // there loses its line.
        if ((removedIndex >= 0) && (removedIndex < getListBusiness().getDataCount()))
        {
          Subscribe removedNeighbour = (Subscribe)getListBusiness().getDataList().get(removedIndex);
          if ((removedNeighbour.type == 1) || (removedNeighbour.type == 2))
            removedNeighbour.showLine = false;
        }
        break;
      }
    }
    // Removes at most one type 5 row: one that is last, or one directly followed by another type
    // 5, whose top padding is then dropped. For rows [x, 5, 5] the first 5 goes and the remaining
    // one has no top padding.
    for (int i = 0; i < getListBusiness().getDataCount(); i++)
    {
      if (((Subscribe)getListBusiness().getDataList().get(i)).type == 5)
      {
        if (i == -1 + getListBusiness().getDataCount())
        {
          getListBusiness().getDataList().remove(i);
          break;
        }
        Subscribe next = (Subscribe)getListBusiness().getDataList().get(i + 1);
        if (next.type == 5)
        {
          next.showTopPadding = false;
          getListBusiness().getDataList().remove(i);
          break;
        }
      }
    }
    onSetupData(true);
    // The adapter is told about the in-place edits made above.
    getListView().notifyAdapterDataSetChanged();
  }

  @Override
  protected void onSetupView(View view, LayoutInflater inflater)
  {
    super.onSetupView(view, inflater);
    setUserId(AuctionLoginHelper.getCurrentUser());
    this.mScanButton = view.findViewById(R.id.scan_btn);
    this.mScanButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        PMAnalytics.trackButtonClick("扫一扫");
        UriProxy.open(SubscribeFragment.this.getActivity(), "auction://com.taobao.qr/qr");
      }
    });
    this.mAddButton = view.findViewById(R.id.add_btn);
    this.mAddButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        PMAnalytics.trackButtonClick("搜索机构");
        Intent intent = new Intent();
        intent.setClass(SubscribeFragment.this.getActivity(), NewSearchActivity.class);
        SubscribeFragment.this.startActivity(intent);
      }
    });
    this.mTitleView = view.findViewById(R.id.title_text);
    this.mSearchView = view.findViewById(R.id.search_root);
    this.mSearchView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        PMAnalytics.trackButtonClick("搜索机构");
        SearchAllActivity.launch(SubscribeFragment.this.getActivity());
      }
    });
    if (AppEnv.translucentStatusBar)
      view.findViewById(R.id.whole).setPadding(0, DensityUtil.dipToPixels(25.0F), 0, 0);
  }

  /**
   * A null user, or one with the current id, changes nothing; a new id resets the business's data,
   * re-arms mFirstLoaded and redraws the adapter. The null checks allow a call before the business
   * or adapter exists.
   */
  public void setUserId(User user)
  {
    if ((user != null) && (!TextUtils.equals(user.userId, this.mUserId)))
    {
      this.mUserId = user.userId;
      this.mFirstLoaded = true;
      if (getListBusiness() != null)
        getListBusiness().reset();
      if (getAdapter() != null)
        getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  protected int getLayoutResId()
  {
    return R.layout.subscribe_fragment_subscribe;
  }

  @Override
  protected PMListBusiness getListBusiness()
  {
    return this.mListBusiness;
  }

  @Override
  protected RecyclerView.Adapter getAdapter()
  {
    return this.mAdapter;
  }

  /**
   * Removes only the first item whose type and info.orgId both match, returning its index, or -1
   * if none match; the scan holds the fragment's lock.
   */
  private int removeItem(Subscribe subscribe)
  {
    synchronized (this)
    {
      for (int i = 0; i < getListBusiness().getDataCount(); i++)
      {
        Subscribe item = (Subscribe)getListBusiness().getDataList().get(i);
        if ((item.type == subscribe.type) && (item.info.orgId == subscribe.info.orgId))
        {
          getListBusiness().getDataList().remove(i);
          return i;
        }
      }
      return -1;
    }
  }

  public static SubscribeFragment startFragment(Activity activity, String name)
  {
    return new SubscribeFragment();
  }
}
