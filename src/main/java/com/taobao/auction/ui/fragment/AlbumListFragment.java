/*
 * Shows the lots of one album. onCreate reads "albumId" from the arguments, builds an
 * AlbumListBusiness for it, and builds an AlbumListAdapter from that object's data list and header
 * items. onSetupView wires a close button that finishes the host activity and a share button that
 * starts disabled. When data loads and both the header items and the data list are non-empty, the
 * share button is enabled and a ShareAction is filled from the first header item and the album id,
 * so share clicks come only after mShareAction exists.
 */
package com.taobao.auction.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.qr.R;
import com.taobao.auction.business.AlbumListBusiness;
import com.taobao.auction.model.appraisal.AlbumListHeaderItem;
import com.taobao.auction.ui.adapter.AlbumListAdapter;
import com.taobao.common.business.PMListBusiness;
import com.taobao.common.component.share.ShareAction;
import com.taobao.common.ui.fragment.PMListFragment;

import taobao.auction.base.util.PMAnalytics;

/**
 * 专场列表fragment
 */
public class AlbumListFragment extends PMListFragment {

    private AlbumListBusiness mListBusiness;
    private AlbumListAdapter mAdapter;
    long albumId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            // Bundle.getLong returns 0 when the key is missing, so a bundle without "albumId" also
            // gives album 0, like the no-arguments branch.
            albumId = arguments.getLong("albumId");
        }else{
            albumId = 0;
        }
        mListBusiness = new AlbumListBusiness(albumId);
        mListBusiness.setListener(this);

        mAdapter = new AlbumListAdapter(getActivity(),mListBusiness.getDataList(),mListBusiness.getHeaderItems());
    }

    @Override
    protected void onSetupView(View root, LayoutInflater inflater) {
        // The close button finishes the whole host activity, not just this fragment.
        root.findViewById(R.id.close_btn).setOnClickListener(new CloseClickListener(this));
        getListView().getRecyclerView().setBackgroundColor(0xe0e0e0);
        getListView().enableBackTop();

        mShareBtn = root.findViewById(R.id.auction_bottom_bar_share);
        // Kept disabled until onDataLoaded finds data, because the click handler calls share on
        // mShareAction, which only initShareAction creates.
        mShareBtn.setEnabled(false);
        mShareBtn.setOnClickListener(new ShareClickListener(this));
    }

    private View mShareBtn;
    ShareAction mShareAction;
    /**
     * Creates the ShareAction on first use and reuses it after that, overwriting title, URL,
     * subject and bitmap URL on each call; albumId goes into the URL so the shared page refers to
     * this album.
     */
    private void initShareAction(AlbumListHeaderItem headerItem) {
        if(mShareAction==null) {
            mShareAction = new ShareAction();
        }
        mShareAction.setTitle("拍品专场");
        mShareAction.setUrl("https://h5.m.taobao.com/paimai/v2/special/special.html?albumId=" + albumId);
        mShareAction.setSubject(headerItem.title);
        mShareAction.setBitmapUrl(headerItem.endTime);
    }


    @Override
    protected PMListBusiness getListBusiness() {
        return mListBusiness;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
        // Both lists must be non-empty.
        if(!mListBusiness.getHeaderItems().isEmpty() && mListBusiness.getDataList()!=null && mListBusiness.getDataList().size()>0) {
            mShareBtn.setEnabled(true);
            initShareAction(mListBusiness.getHeaderItems().get(0));
        }
    }

    /**
     * The body is empty and super is not called, so the base class's load-finish handling does not
     * run for this fragment.
     */
    @Override
    public void onLoadFinish() {
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.album_list_layout;
    }


    public static AlbumListFragment newInstance(Bundle arguments) {
        AlbumListFragment albumListFragment = new AlbumListFragment();
        albumListFragment.setArguments(arguments);
        return albumListFragment;
    }

    /**
     * Unlike loginOut, this does not call super; it reloads the list only if the list view already
     * exists.
     */
    @Override
    public void loginIn() {
        if(getListView()!=null)
            getListView().refresh();
    }

    @Override
    public void loginOut() {
        super.loginOut();
    }

    private static class CloseClickListener implements View.OnClickListener {
        final AlbumListFragment outerFragment;

        CloseClickListener(AlbumListFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            this.outerFragment.getActivity().finish();
        }
    }

    private static class ShareClickListener implements View.OnClickListener {
        final AlbumListFragment outerFragment;

        ShareClickListener(AlbumListFragment fragment) {
            this.outerFragment = fragment;
        }

        public void onClick(View view) {
            PMAnalytics.trackButtonClick("分享(native)");
            this.outerFragment.mShareAction.share(this.outerFragment.getActivity());
        }
    }
}
