/*
 * Filters a seller list by name for an ArrayAdapter, doing the search in performFiltering and
 * applying the outcome in publishResults. It remembers the last published query and its matches.
 * When a new query extends the previous one, only those earlier matches are scanned. A generation
 * counter lets a newer search stop one that is still running.
 */
package com.taobao.subscribe.ui.adapter.filter;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.taobao.subscribe.model.search.Seller;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.L;
import taobao.auction.base.util.SmartSearchUtil;
import taobao.auction.base.util.StringUtil;

public class SearchFilter extends Filter {
    private List<Seller> sellers;
    private ArrayAdapter<Seller> adapter;
    private String lastQuery;
    private List<Seller> lastResults;
    /**
     * Every performFiltering call increments this counter, and it is shared by every instance. A
     * run that sees a value other than its own has been superseded.
     */
    private volatile static int searchGeneration = 0;

    public SearchFilter(List<Seller> sellers, ArrayAdapter adapter) {
        this.sellers = sellers;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final int generation = ++searchGeneration;
        FilterResults filterResults = new FilterResults();
        if (!StringUtil.isEmpty(String.valueOf(constraint))) {
            String query = String.valueOf(constraint);
            List<Seller> temp = new ArrayList<Seller>();
            // For example, once "ab" has been published, the query "abc" scans only lastResults,
            // while "b" or a first query scans the full sellers list.
            long start = System.currentTimeMillis();
            // only narrow the previous results when the new query extends the previous one
            List<Seller> sources = lastQuery == null || lastQuery.isEmpty() || !query.startsWith(lastQuery) || lastResults == null ? sellers : lastResults;
            //开始搜索
            for (Seller seller : sources) {
                // Checked before each seller, so a superseded search stops within one iteration
                // instead of finishing a stale scan.
                if (generation != searchGeneration) {
                    // A count of -1 tells publishResults to discard this run.
                    filterResults.count = -1;
                    L.log("SearchFilter", "search break---");
                    return filterResults;
                }
                if (SmartSearchUtil.matches(query, seller.name)) {
                    temp.add(seller);
                }
            }
            L.log("searchTime", (System.currentTimeMillis() - start) + "");
            filterResults.values = temp;
            filterResults.count = temp.size();
        } else {
            // An empty query publishes an empty list and clears the adapter, rather than showing
            // every seller.
            filterResults.values = new ArrayList<Seller>();
            filterResults.count = 0;
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.count == -1) { //被取消了
            return;
        }
        // Publishing the same constraint twice leaves the adapter and cache untouched. An empty
        // query stores an empty lastQuery, so the next query scans all sellers again.
        if (!String.valueOf(constraint).equals(lastQuery)) {
            lastQuery = String.valueOf(constraint);
            adapter.clear();
            adapter.addAll((List) results.values);
            lastResults = (List<Seller>) results.values;
        }
    }
}
