/*
 * Shows the dialog_treasure_instruction layout in a dialog centred horizontally and placed 20% of
 * the screen height down from the top. The layout is set in the constructor via configureWindow,
 * before the views are looked up. The confirm view and the close view both only dismiss the
 * dialog, and touches outside it do not close it.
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

public class TreasureInstructionDialog extends Dialog {

    TextView confirmView;
    View closeView;

    View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtil.dismiss(TreasureInstructionDialog.this);
        }
    };
    public TreasureInstructionDialog(Context context) {
        super(context, R.style.slide_down_up_dialog_theme);
        // Must run before findViewById, because it sets the content view the lookups search.
        configureWindow();
        confirmView = (TextView)findViewById(2131755600);
        closeView = (View)findViewById(R.id.btn_close);
        // Both listeners carry no callback, so a click on either view just closes the dialog.
        confirmView.setOnClickListener(new DismissListener(null));
        closeView.setOnClickListener(new DismissListener(null));
    }

    private void configureWindow() {
        setContentView(R.layout.dialog_treasure_instruction);
        setCanceledOnTouchOutside(false);
        TextView cancelBtn = (TextView)findViewById(2131755595);

        final Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Leaves a margin of 20% of the screen height above the dialog.
        layoutParams.verticalMargin = 0.2F;
        window.setAttributes(layoutParams);
    }


    /**
     * Runs an optional callback and then always dismisses. Here every instance is built with null,
     * so only the dismissal happens.
     */
    private class DismissListener implements View.OnClickListener{

        private View.OnClickListener listener;

        public DismissListener(View.OnClickListener listener){
            this.listener=listener;
        }

        @Override
        public void onClick(View v) {
            // The callback needs a clickable view and a non-null listener; dismissal below happens
            // regardless.
            if ( v.isClickable()&& listener!=null )
                listener.onClick(v);

            DialogUtil.dismiss(TreasureInstructionDialog.this);
        }
    }
}
