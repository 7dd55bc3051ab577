/*
 * A confirm/cancel dialog with a title, built from the dialog_white layout in the constructor, so
 * the setters work as soon as it is constructed. Every button click first runs the caller's
 * listener, if there is one and the view is clickable, then dismisses the dialog. The default
 * cancel button only dismisses. Subclasses can clear backCancelable to make the back key do
 * nothing.
 */
package com.taobao.auction.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.auction.R;

import taobao.auction.base.util.DialogUtil;

public class HDialog extends Dialog {

    private TextView titleView;
    protected TextView confirmButton;
    protected TextView cancelButton;
    /**
     * When false, onBackPressed swallows the back key and the dialog stays open.
     */
    protected boolean backCancelable=true;

    View.OnClickListener dismissListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.dismiss(HDialog.this);
        }
    };
    public HDialog(Context context){
        this(context,null);
    }
    public HDialog(Context context, View.OnClickListener dismissListener) {
        super(context, R.style.slide_down_up_dialog_theme);
        // Must run before the findViewById calls, because it sets the content view; without it
        // they would return null.
        configureWindow();
        titleView = (TextView)findViewById(R.id.text_title);
        confirmButton = (TextView)findViewById(R.id.button_confirm);
        // A null listener still gives a confirm button that closes the dialog.
        confirmButton.setOnClickListener(new DismissListener(dismissListener));
        cancelButton = (TextView)findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this.dismissListener);
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }

    public void setConfirmText(String text){
        confirmButton.setText(text);
    }

    public void setCancelText(String text){
        cancelButton.setText(text);
    }

    private void configureWindow() {
        setContentView(R.layout.dialog_white);
        setCanceledOnTouchOutside(false);
        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Places the dialog 35% of the screen height below the top edge, centred horizontally.
        layoutParams.verticalMargin = 0.35F;
        window.setAttributes(layoutParams);
    }
    @Override
    public void onBackPressed(){
        if(backCancelable){
            super.onBackPressed();
        }
    }
    /**
     * Replaces the default cancel behaviour. The dialog is still dismissed after the listener
     * runs.
     */
    public void setCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(new DismissListener(listener));
    }
    public void setConfirmListener(View.OnClickListener listener){
        confirmButton.setOnClickListener(new DismissListener(listener));
    }


    private class DismissListener implements View.OnClickListener{

        private View.OnClickListener listener;

        public DismissListener(View.OnClickListener listener){
            this.listener=listener;
        }

        @Override
        public void onClick(View v) {
            // The callback is skipped for a view that is not clickable, but the dialog is
            // dismissed either way.
            if ( v.isClickable()&& listener!=null ) 
                listener.onClick(v);

            DialogUtil.dismiss(HDialog.this);
        }
    }

}
