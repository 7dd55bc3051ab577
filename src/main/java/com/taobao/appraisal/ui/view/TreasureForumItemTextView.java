/*
 * A forum item that shows one line of text. Each constructor inflates a layout into the item,
 * binds its forum_text view into text, and gives that view focus. setShowTitle and setText both
 * write straight to that view.
 */
package com.taobao.appraisal.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterfork.Bind;
import butterfork.ButterFork;

import com.taobao.appraisal.R;

public class TreasureForumItemTextView extends TreasureForumAbstractItem{

    public TreasureForumItemTextView(Context context) {
        super(context);
        inflateAndBind();
    }

    public TreasureForumItemTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        inflateAndBind();
    }

    public TreasureForumItemTextView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        inflateAndBind();
    }

    private void inflateAndBind(){
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_treasure_forum_textview, this);
        // Must come after the inflate call, because binding looks up forum_text among the children
        // just added; done earlier, the required-view lookup would fail.
        ButterFork.bind(this);
        text.requestFocus();
    }

    @Bind("forum_text")
    TextView text;

    @Override
    public void setShowTitle(String title){
        text.setText(title);
    }

    @Override
    public String getText(){
        return "";
    }

    @Override
    public void setText(String title){
        text.setText(title);
    }

}
