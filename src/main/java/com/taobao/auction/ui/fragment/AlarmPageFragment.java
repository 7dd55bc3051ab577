/*
 * Shows one of two subscription lists, chosen by the "my_tab" argument: "detail" pairs a
 * SubItemListBusiness with a SubItemAdapter, and "session" pairs a SubAlbumListBusiness with a
 * SubAlbumAdapter. The fragment registers itself as the business listener, and the PMListFragment
 * base reaches the chosen pair through getListBusiness and getAdapter. An UnSubEvent removes the
 * unsubscribed item from the current list, redraws if something was removed, then refreshes.
 * newInstance stores the tab under the key that onCreate reads.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.qr.R;
import com.taobao.auction.business.SubAlbumListBusiness;
import com.taobao.auction.business.SubItemListBusiness;
import com.taobao.auction.event.UnSubEvent;
import com.taobao.auction.model.alarm.AlbumItem;
import com.taobao.auction.model.alarm.DetailItem;
import com.taobao.auction.ui.adapter.SubAlbumAdapter;
import com.taobao.auction.ui.adapter.SubItemAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.ui.fragment.PMListFragment;

/**
 * 提醒列表页面
 */
public class AlarmPageFragment extends PMListFragment {
    private static String TAG = AlarmPageFragment.class.getSimpleName();

    private RecyclerView.Adapter mAdapter;
    private PMListBusiness mListBusiness;
    private String mTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, or with a tab other than "detail" or "session", both mListBusiness
        // and mAdapter stay null.
        Bundle bundle = getArguments();
        if(bundle != null){
            mTab = bundle.getString("my_tab");
            if("detail".equals(mTab)){
                mListBusiness =  new SubItemListBusiness(true);
                mListBusiness.setListener(this);
                // Both branches give the adapter the data list of the business object just built,
                // and getListBusiness and getAdapter hand this same pair to the base class.
                mAdapter = new SubItemAdapter(getActivity(),mListBusiness.getDataList());
            }else if("session".equals(mTab)){
                mListBusiness = new SubAlbumListBusiness(true);
                mListBusiness.setListener(this);
                mAdapter = new SubAlbumAdapter(getActivity(),mListBusiness.getDataList());
            } else {
                Log.e(TAG, "unknown tab...");
            }
        }
    }


    @Override
    protected void onSetupView(View root, LayoutInflater inflater) {
        super.onSetupView(root, inflater);
        // The empty text depends on mTab, which onCreate has already set before the view is set
        // up.
        initEmptyView();
    }

    private void initEmptyView() {
        if("detail".equals(mTab)){
            setEmptyText("您还没有订阅任何拍品呢");
        }else if("session".equals(mTab)){
            setEmptyText("您还没有订阅任何专场呢");
        } else {
            Log.e(TAG, "unknown tab...");
        }
    }

    @Override
    protected void performError() {
    }

    /**
     * Null events and events with no value are ignored. The value's runtime type picks the branch:
     * an AlbumItem or a DetailItem is removed from the current list, and the list view is redrawn
     * only when removeItem reports a removal. Any other type removes nothing. In every non-null
     * case refresh is then called on the business object, if there is one.
     */
    public void onEventMainThread(UnSubEvent<?> ev){
        if(ev ==null || ev.value==null){
            return;
        }
        boolean isRemove =false;
        if (ev.value instanceof AlbumItem){
            AlbumItem albumItem = (AlbumItem) ev.value;
            isRemove =  getListBusiness().removeItem(albumItem);
            if (isRemove){
                getListView().notifyAdapterDataSetChanged();
            }
        }else if (ev.value instanceof DetailItem){
            DetailItem detailItem = (DetailItem)ev.value;
            isRemove = getListBusiness().removeItem(detailItem);
            if (isRemove){
                getListView().notifyAdapterDataSetChanged();
            }
        }
        if(mListBusiness!=null){
            mListBusiness.refresh();
        }
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.alarm_layout;
    }

    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }


    /**
     * Puts the tab under "my_tab", the key onCreate reads; only "detail" or "session" produces a
     * list.
     */
    public static AlarmPageFragment newInstance(String my_tab) {
        Bundle arguments = new Bundle();
        arguments.putString("my_tab", my_tab);
        AlarmPageFragment alarmPage= new AlarmPageFragment();
        alarmPage.setArguments(arguments);
        return alarmPage;
    }

    @Override
    public void loginIn() {
        super.loginIn();
    }

    @Override
    public void loginOut() {
        super.loginOut();
    }
}
