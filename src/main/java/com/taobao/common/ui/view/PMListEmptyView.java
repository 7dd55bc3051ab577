/*
 * A placeholder for an empty list. It inflates its own layout into itself and starts hidden.
 * Callers set the text, top icon, background and top padding, then call show or hide. Every change
 * goes to the inflated root or text view rather than to this LinearLayout.
 */
package com.taobao.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.common.R;

public class PMListEmptyView
  extends LinearLayout
{
  private View rootView;
  private TextView textView;
  
  public PMListEmptyView(Context context)
  {
    super(context);
    initViews();
  }
  
  public PMListEmptyView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initViews();
  }
  
  public PMListEmptyView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initViews();
  }
  
  private void initViews()
  {
    LayoutInflater.from(getContext()).inflate(R.layout.common_appraisal_empty_view, this);
    this.rootView = findViewById(R.id.empty_root);
    this.textView = ((TextView)findViewById(R.id.empty_txt));
    hide();
  }
  
  public void hide()
  {
    // GONE rather than INVISIBLE, so the hidden placeholder takes no space.
    this.rootView.setVisibility(View.GONE);
  }
  
  /**
   * This overrides the LinearLayout method, so the colour goes on the inflated root while this
   * view's own background stays as it was.
   */
  public void setBackgroundColor(int color)
  {
    this.rootView.setBackgroundColor(color);
  }
  
  public void setEmptyIcon(int resId)
  {
    // The icon is drawn above the text, and passing 0 removes it.
    this.textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
  }
  
  public void setEmptyText(int resId)
  {
    this.textView.setText(resId);
  }
  
  public void setEmptyText(String text)
  {
    this.textView.setText(text);
  }
  
  /**
   * Only the top padding changes; the other three sides keep their current values.
   */
  public void setPaddingTop(int top)
  {
    this.rootView.setPadding(this.rootView.getPaddingLeft(), top, this.rootView.getPaddingRight(), this.rootView.getPaddingBottom());
  }
  
  public void show()
  {
    this.rootView.setVisibility(View.VISIBLE);
  }
}
