/*
 * Gives an activity short helpers that find views by id through a cache. They cast views to common
 * widget types, change their visibility or make a click finish the activity. They also pass data
 * objects to ShanksViewUtil for rendering.
 */
package com.taobao.common.app;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 小朋友快速开发Activity的简单封装.
 *
 */
public class ShanksActivity extends FragmentActivity {
    /**
     * Maps view ids to views already found; entries are never removed.
     */
    private SparseArray<View> array = new SparseArray<View>();
    public TextView textView$(int id) {
       // The cast is unchecked, so an id bound to another widget type throws ClassCastException.
       return (TextView)findViewById$(id);
    }

    public ImageView imageView$(int id) {
        return (ImageView)findViewById$(id);
    }

    public ViewGroup viewGroup$(int id) {
        return (ViewGroup) findViewById$(id);
    }

    public ListView listView$(int id) {
        return (ListView) findViewById$(id);
    }

    public void back$(int id) {
        // Throws NullPointerException when the id is not found, as hide$ and show$ do too.
        findViewById$(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void hide$(int id) {
        findViewById$(id).setVisibility(View.GONE);
    }

    public void show$(int id) {
        findViewById$(id).setVisibility(View.VISIBLE);
    }

    public XRefreshableView xRefreshableView$(int id) {
        return (XRefreshableView) findViewById$(id);
    }

    public void render$(IMTOPDataObject object, View rootView) {
        ShanksViewUtil.render(object, rootView);
    }

    public void render$(IMTOPDataObject object) {
        ShanksViewUtil.render(object, this);
    }

    // caches looked-up views by id
    public View findViewById$(int id) {
        // A null result is not stored, so a missing id is searched again on every call, while a
        // found view is returned from the array without calling findViewById.
        if(array.get(id) == null) {
            array.put(id, findViewById(id));
        }
        return array.get(id);
    }

}
