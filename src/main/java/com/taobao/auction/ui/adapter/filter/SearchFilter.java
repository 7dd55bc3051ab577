/*
 * Filters a seller list by the typed query on the filter's worker thread and pushes the matches
 * into an ArrayAdapter. performFiltering scans the full list, or only the last published results
 * when the new query extends the last one. It gives up mid-scan once a newer search has started,
 * and marks that result with count -1. publishResults drops such abandoned results and also skips
 * a query equal to the last one shown. The sequence counter is static, so all instances share it.
 */
package com.taobao.auction.ui.adapter.filter;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.taobao.auction.model.search.Seller;

import java.util.ArrayList;
import java.util.List;

import taobao.auction.base.util.Log;
import taobao.auction.base.util.SmartSearchUtil;
import taobao.auction.base.util.StringUtil;

public class SearchFilter extends Filter{

    private List<Seller> sellers;

    private ArrayAdapter<Seller> adapter;

    /**
     * Bumped once per filter request. A running scan compares the value it captured with this
     * field to learn that a newer request has started.
     */
    private static volatile int searchSequence = 0;

    private String lastQuery;

    private List<Seller> lastResults;


    public SearchFilter(List<Seller> sellers,ArrayAdapter adapter){
        this.sellers=sellers;
        this.adapter=adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final int mySearchSequence = ++searchSequence;
        FilterResults filterResults = new FilterResults();

        // An empty query yields an empty list with count 0; lastQuery then becomes empty, which
        // turns off narrowing for the next query.
        if ( StringUtil.isEmpty ( String.valueOf(constraint) ) ) {
            filterResults.values = new ArrayList();
            filterResults.count = 0;
            return filterResults;
        }
        List<Seller> newSellers = new ArrayList<Seller> ();
        final String query = String.valueOf(constraint);
        long start=System.currentTimeMillis();

        List<Seller> source = sellers;
        // Narrowing: after "ab" has been published, a query of "abc" only rescans the sellers that
        // matched "ab" rather than the whole list.
        if (lastQuery!=null && !StringUtil.isEmpty(lastQuery) && query.startsWith(lastQuery)&& lastResults!=null) {//基于上次的结果过滤
            source = lastResults;
        }

        for(Seller seller : source){
            //已有更新的搜索开始，放弃本次结果
            if(mySearchSequence != searchSequence) {
                // A count of -1 is the signal publishResults uses to leave the adapter and the
                // cached query untouched.
                filterResults.count = -1;
                Log.debug("SearchFilter", "search break---");
                return filterResults;
            }
            if(SmartSearchUtil.matches(query, seller.name)) {
                newSellers.add(seller);
            }
        }

        Log.debug("searchTime",(System.currentTimeMillis()-start)+"");

        //做为参数传给publishResult
        filterResults.values = newSellers;
        filterResults.count = newSellers.size();
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {


        if(results.count != -1) {

            final String query = String.valueOf(constraint);
            // Repeating the last published query leaves the adapter unchanged. Otherwise the
            // adapter contents and the narrowing cache are replaced together.
            if(!query.equals(lastQuery)) {
                lastQuery = String.valueOf(constraint);
                adapter.clear();
                adapter.addAll((List)results.values);
                lastResults = (List) results.values;
            }

        }
    }
}
