/*
 * Screen that hosts NewsListFragment under a custom action bar whose back button closes it.
 * onCreate adds the fragment only when the container holds none. onCreateAuctionActionBar builds
 * the bar with this activity as the back button's click listener.
 */
package com.taobao.news.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.common.app.LoginListenerActivity;
import com.taobao.news.R;

import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.PMAnalytics;

public class NewsEntranceActivity
  extends LoginListenerActivity
  implements View.OnClickListener
{
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.news_activity_news_entrance);
    // When the activity is recreated, the fragment manager already restores the fragment; this
    // check keeps a fresh fragment from being built over it.
    if (getSupportFragmentManager().findFragmentById(R.id.container) == null)
    {
      NewsListFragment fragment = NewsListFragment.newInstance();
      getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
  }
  
  @Override
  public void loginCancel()
  {
    super.loginCancel();
  }
  
  @Override
  public void loginIn() {}
  
  @Override
  public void loginOut() {}
  
  @Override
  public View onCreateAuctionActionBar(LayoutInflater inflater)
  {
    Shanks shanks = Shanks.from((FragmentActivity) this).inflateRoot(R.layout.news_action_bar_news, null);
    // The cast works because this activity implements View.OnClickListener; taps arrive in onClick
    // below.
    shanks.addNode(R.id.action_back).setOnClickListener((View.OnClickListener) this);
    return shanks.getRoot();
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.action_back)
    {
      // Logs the back-button tap before finish() closes the screen.
      PMAnalytics.trackButtonClick("返回");
      finish();
    }
  }
}
