/*
 * Feeds a ListView with Seller entries of two kinds, index rows when index$ is set and seller rows
 * otherwise, each with its own layout and a holder kept in the row view's tag. getView inflates a
 * row only when no recycled view is offered, then rebinds text, click target and divider from
 * getItem(position) every time. Tapping a seller row opens SellerInfoActivity with the id and type
 * last bound into that row's holder. Filtering goes through SearchFilter, which is built on the
 * list given to setSellers.
 */
package com.taobao.auction.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.app.AuctionApplication;
import com.taobao.auction.model.search.Seller;
import com.taobao.auction.ui.activity.SellerInfoActivity;
import com.taobao.auction.ui.adapter.filter.SearchFilter;

import java.util.List;

import taobao.auction.base.util.Log;
import taobao.auction.base.util.StringUtil;

/**
 * 搜索适配器
 *
 * <p/>
 * 在一个ListView中显示2种不同的内容（索引和卖家）：
 * <li>按position位置即时getItem()取的数据。
 * <li>重写getItemViewType和getViewTypeCount（固定只有2种）。
 * <p/>
 */
public class SearchAdaptor extends ArrayAdapter<Seller> {
    private static Object lock = new Object();
    private final int indexViewType = 0;
    private final int sellerViewType = 1;
    private LayoutInflater inflater;
    public String category;
    public boolean showHeader = false;
    private List<Seller> sellers;

    public SearchAdaptor(Context context, int resource, List<Seller> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // An item with a non-null index$ is an index row (type 0); any other item is a seller row
        // (type 1).
        return getItem(position).index$ != null ? indexViewType : sellerViewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types above, so ListView recycles index and seller rows in separate
        // pools and each convertView's tag casts to the holder for its row type.
        return 2;
    }

    public void setSellers(List<Seller> sellers) {
        this.sellers = sellers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("SearchAdaptor", "-----------getView-----------");
        if (convertView == null) {
            if (getItemViewType(position) == indexViewType) {
                IndexHolder holder = new IndexHolder( );
                convertView = inflater.inflate(R.layout.simple_search_item_left, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                // ref. ；RecyclerView -> onCreateViewHolder()
                SellerHolder holder = new SellerHolder( );
                convertView = inflater.inflate(R.layout.simple_search_item_right, null);
                holder.divider = convertView.findViewById(R.id.divider);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                // The typeface is applied only when a seller row is inflated, not when a recycled
                // one is rebound.
                if ("关注的机构".equals(category)) {
                    Typeface tf = AuctionApplication.getTypeface();
                    holder.name.setTypeface(tf);
                }
                holder.badge = (TextView) convertView.findViewById(R.id.item_score);
                convertView.setTag(holder);
                convertView.setOnClickListener(new View.OnClickListener( ) {
                    @Override
                    public void onClick(View v) {
                        // The holder is read at click time, so the ids are the ones from the
                        // latest bind, not from when the listener was set.
                        SellerHolder holder = (SellerHolder) v.getTag( );
                        SellerInfoActivity.start2(getContext( ), holder.userId, holder.type);
                    }
                });
            }
        }


        if (getItemViewType(position) == indexViewType) {
            IndexHolder indexHolder = (IndexHolder) convertView.getTag( );
            indexHolder.title.setText(getItem(position).index$);
        } else {
            //位置=list position
            SellerHolder sellerHolder = (SellerHolder) convertView.getTag( );
            // userId is preferred; when StringUtil.isEmpty reports it empty, the item's id is
            // stored instead.
            if (!StringUtil.isEmpty(getItem(position).userId))
                sellerHolder.userId = getItem(position).userId;
            else sellerHolder.userId = getItem(position).id;
            sellerHolder.type = getItem(position).type;
            sellerHolder.name.setText(getItem(position).name);
            // The badge is hidden on every bind.
            sellerHolder.badge.setVisibility(View.GONE);
            // The divider shows only when the next item is another seller, so none is drawn before
            // an index row or under the last row. For items [index A, s1, s2, index B, s3], s1
            // shows it and s2 and s3 do not. INVISIBLE keeps the divider's space.
            if (getCount( ) > position + 1) {
                // 分组指示判定逻辑
                if (getItem(position + 1).index$ != null) {
                    sellerHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    sellerHolder.divider.setVisibility(View.VISIBLE);
                }
            } else {
                sellerHolder.divider.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged( ) {

        super.notifyDataSetChanged( );
    }

    @Override
    public Filter getFilter( ) {
        // A new filter is built on each call from this adapter and the list passed to setSellers;
        // before setSellers is called, it receives null.
        return new SearchFilter(sellers, this);
    }

    public class IndexHolder {
        TextView title;

        public IndexHolder( ) {
        }
    }

    /**
     * Besides its views, the holder stores the ids that the click listener reads.
     */
    public class SellerHolder {
        TextView name;
        View divider;
        String userId;
        String type;
        TextView badge;

        public SellerHolder( ) {
        }
    }
}
