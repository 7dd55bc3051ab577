/*
 * A base RecyclerView view holder that keeps the context it was built with. It gives subclasses
 * helpers to find child views, open a URI through UriHandler and set the visibility of several
 * views at once. Subclasses fill the row in bind.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.common.util.UriHandler;

public abstract class PMItemView<T>
  extends RecyclerView.ViewHolder
{
  private Context context;
  
  public PMItemView(Context context, View view)
  {
    super(view);
    this.context = context;
  }
  
  public final View findView(int id)
  {
    return this.itemView.findViewById(id);
  }
  
  public Context getContext()
  {
    return this.context;
  }
  
  public void onRecycle() {}
  
  public void openUri(String uri)
  {
    UriHandler.openUri(this.context, uri);
  }
  
  /**
   * A null array is ignored, and so is each null entry in it.
   */
  public void setViewsVisibility(int visibility, View... views)
  {
    if (views != null)
    {
      int i = 0;
      int count = views.length;
      while (i < count)
      {
        View view = views[i];
        if (view != null) {
          view.setVisibility(visibility);
        }
        i += 1;
      }
    }
  }
  
  public abstract void bind(int position, T data);
}
