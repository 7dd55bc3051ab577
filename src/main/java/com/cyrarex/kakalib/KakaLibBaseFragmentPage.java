/*
 * Reports a fragment's create, resume, pause and destroy callbacks to UserTrackHelper under
 * pageName. Each report is skipped while the name is null or empty.
 */
package com.cyrarex.kakalib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyrarex.kakalib.util.UserTrackHelper;

public class KakaLibBaseFragmentPage
        extends Fragment
{
  private String pageName;
  
  /**
   * Public, so the code that creates the fragment can name it. The name must be set before
   * onCreate runs, or the create event is not reported.
   */
  public void setPageName(String pageName)
  {
    this.pageName = pageName;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (!TextUtils.isEmpty(this.pageName)) {
      UserTrackHelper.onCreatePage(this.pageName);
    }
  }
  
  public void onResume()
  {
    super.onResume();
    if (!TextUtils.isEmpty(this.pageName)) {
      UserTrackHelper.onResumePage(this.pageName);
    }
  }
  
  public void onPause()
  {
    super.onPause();
    if (!TextUtils.isEmpty(this.pageName)) {
      UserTrackHelper.onPausePage(this.pageName);
    }
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    if (!TextUtils.isEmpty(this.pageName)) {
      UserTrackHelper.onDestroyPage(this.pageName);
    }
  }
}
