/*
 * Base fragment that forwards alert and error display to its host when the host is an
 * AuctionActivity, and otherwise does nothing. The view created for the fragment is kept as the
 * error container when it is a ViewGroup. Alerts are tagged with the fragment itself, so the host
 * hides an alert only when the same fragment dismisses it.
 */
package com.taobao.auction.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

public abstract class AuctionFragment extends Fragment{

    protected ViewGroup contentView;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(view instanceof ViewGroup){
            contentView = (ViewGroup)view;
        }
    }
    
    public boolean showAlertMessage(final String message){
        // Null or empty messages return false before the host is checked.
        if(message == null || message.length() == 0){
            return false;
        }
        final FragmentActivity host = this.getActivity();
        boolean result = false;
        if(host!=null && host instanceof AuctionActivity){
            AuctionActivity activity = (AuctionActivity) host;
            result = true;
            activity.showTaggedAlert(this, message);
        }
        return result;
    }
    
    public boolean dismissAlert(){
        final FragmentActivity host = this.getActivity();
        boolean result = false;
        if(host!=null && host instanceof AuctionActivity){
            AuctionActivity activity = (AuctionActivity) host;
            // A true result means the host was reached, not that the alert was hidden: if another
            // tag holds the alert, the host's dismissAlert does nothing.
            result = true;
            activity.dismissAlert(this);
        }
        return result;
    }
    
    public void showErrorById(int message){
        showError(message, null, true);
    }
    
    public void showErrorWithListener(int message, View.OnClickListener reloadListener){
        showError(message, reloadListener, true);
    }
    
    public void showError(int message, View.OnClickListener reloadListener, boolean allowUse){
        FragmentActivity activity = this.getActivity();
        // getContentContainer is null when the root view was not a ViewGroup, and showErrorIn then
        // uses the activity's content container.
        if(activity != null && activity instanceof AuctionActivity){
            ((AuctionActivity)activity).showErrorIn(message, getContentContainer(), reloadListener, allowUse);
        }
    }
    
    public void clearErrors(){
        FragmentActivity activity = this.getActivity();
        if(activity != null && activity instanceof AuctionActivity){
            ((AuctionActivity)activity).clearErrors();
        }
    }
    
    public ViewGroup getContentContainer(){
        return contentView;
    }
}
