/*
 * Hosts the goods page, which has a recycler list backed by GoodsContentAdapter inside a
 * pull-to-refresh container, plus a QR scan button. onCreateView builds the adapter and then calls
 * init, which starts two background tasks: one shows cached goods and one loads fresh content. The
 * refresh listener drives the same adapter through loadData and refresh. The helper classes reach
 * the adapter directly through the package-private field.
 */
package com.taobao.goods.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.common.app.AuctionFragment;
import com.taobao.common.ui.view.refresh.XRefreshableView;
import com.taobao.common.ui.view.refresh.XTopHandlerOne;
import com.taobao.goods.R;
import com.taobao.goods.adapter.GoodsContentAdapter;

import taobao.auction.base.util.AsyncTaskUtil;

public class GoodsFragment extends AuctionFragment {

    /**
     * Assigned in onCreateView before init runs. The tasks and the refresh listener dereference
     * it, so it must be set before any of them start.
     */
    GoodsContentAdapter adapter;

    /**
     * Attaches an empty bundle so that getArguments returns a non-null value for this fragment.
     */
    public static GoodsFragment startFragment(Activity activity) {
        GoodsFragment goodsFragment = new GoodsFragment();
        goodsFragment.setArguments(new Bundle());
        return goodsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_fragment_goods, container, false);
        ((ImageView) view.findViewById(R.id.goods_qrcode)).setOnClickListener(new QrClickListener(this));
        RecyclerView list_recylclerview = (RecyclerView) view.findViewById(R.id.list_recylclerview);
        list_recylclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsContentAdapter(this);
        list_recylclerview.setAdapter(adapter);
        XRefreshableView goods_content_container = (XRefreshableView) view.findViewById(R.id.goods_content_container);
        goods_content_container.initHandler(new XTopHandlerOne());
        goods_content_container.setRefreshListener(new GoodsRefreshListener(this));
        init();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter recycles every row, so onViewRecycled cancels the countdowns and
        // pending start tasks of the rows still shown when the page is left.
        ((RecyclerView) getView().findViewById(R.id.list_recylclerview)).setAdapter(null);
        super.onDestroyView();
    }

    /**
     * 开启异步任务，加载缓存数据和列表数据。
     */
    private void init() {
        // The two tasks are started independently, and nothing here orders which one finishes
        // first.
        AsyncTaskUtil.executeTask(new LoadGoodsTask(this), new Void[0]);
        new LoadContentTask(this).execute();
    }

}
