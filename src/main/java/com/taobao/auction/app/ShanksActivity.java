/*
 * FragmentActivity base that stores findViewById results by id in a SparseArray and passes data
 * objects to ShanksViewUtil for binding.
 */
package com.taobao.auction.app;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.auction.util.ShanksViewUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanksActivity extends FragmentActivity {

    private SparseArray<View> viewCache = new SparseArray<View>();

    public ViewGroup findGroupView(int id){
        // Casts the cached view, so an id that names a view which is not a ViewGroup throws
        // ClassCastException.
        return (ViewGroup) findCachedView(id);
    }

    public void bindDataObject(IMTOPDataObject dataObject) {
        ShanksViewUtil.bindData(dataObject, this);
    }
    
    public View findCachedView(int id) {
        // A null lookup is not stored, so a missing id is searched again on each call; once a view
        // is found, it is returned for that id from then on.
        if(viewCache.get(id) == null){
            viewCache.put(id, this.findViewById(id));
        }
        return viewCache.get(id);
    }
}
