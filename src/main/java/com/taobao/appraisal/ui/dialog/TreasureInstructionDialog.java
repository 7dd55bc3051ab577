/*
 * Shows an instruction dialog near the top centre of the screen that a touch outside does not
 * close; its action view and its top-right close view dismiss it. The constructor first inflates
 * the layout and sets the window in setupView. It then finds both views and gives each a
 * DismissListener, which runs an optional delegate before dismissing.
 */
package com.taobao.appraisal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.appraisal.R;

import taobao.auction.base.util.DialogUtil;

public class TreasureInstructionDialog extends Dialog {

    TextView actionView;
    View     closeView;

    public TreasureInstructionDialog(Context context) {
        super(context, R.style.common_theme_hdialog);
        // Must run before findViewById, which returns null until setContentView has inflated the
        // layout.
        setupView();
        actionView = (TextView) findViewById(R.id.action);
        closeView = findViewById(R.id.rightup_close);

        actionView.setOnClickListener(new DismissListener(null));
        closeView.setOnClickListener(new DismissListener(null));
    }

    View.OnClickListener dismissListener = new DialogDismissClickListener(this);

    private void setupView() {
        setContentView(R.layout.dialog_appraisal_instruction);
        setCanceledOnTouchOutside(false);
        TextView line1 = (TextView) findViewById(R.id.line1);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // verticalMargin is a fraction of the screen height, so 0.2 sets the dialog a fifth of the
        // way down from the top.
        attributes.verticalMargin = 0.2f;
        getWindow().setAttributes(attributes);
    }

    class DismissListener implements View.OnClickListener {
        private View.OnClickListener delegate;

        public DismissListener(View.OnClickListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // The delegate runs only for a clickable view that has a delegate set; the dismissal
            // below happens in every case.
            if (v.isClickable() && delegate != null) {
                delegate.onClick(v);
            }
            DialogUtil.dismissIfShowing(TreasureInstructionDialog.this);
        }
    }

    private static class DialogDismissClickListener
        implements View.OnClickListener
    {
        final TreasureInstructionDialog dialog;

        DialogDismissClickListener(TreasureInstructionDialog dialog)
        {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            DialogUtil.dismissIfShowing(dialog);
        }
    }
}
