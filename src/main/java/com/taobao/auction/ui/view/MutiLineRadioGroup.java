/*
 * Lets RadioButtons sit directly in the group or one level down inside LinearLayout rows, while
 * only one of them stays checked. Each such button gets a touch listener. On finger-up it checks
 * that button, unchecks every other button at both levels, and reports the change to the listener
 * stored by setOnCheckedChangeListener. That listener is kept here rather than passed on to
 * RadioGroup. A button inside a row gets a listener only if it is already in the row when the row
 * is added to the group.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Random;

public class MutiLineRadioGroup extends RadioGroup {

    public MutiLineRadioGroup(Context context) {
        super(context);
    }

    public MutiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The wiring is done before super.addView, and only for a direct RadioButton or the buttons a
     * LinearLayout child holds at this moment.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        if (child instanceof RadioButton) {

            final RadioButton button = (RadioButton) child;
            button.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true on ACTION_UP consumes that event, so the button's own touch
                    // handling does not see the release; other actions return false and pass
                    // through.
                    boolean consume = false;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        button.setChecked(true);
                        uncheckOthers(button);

                        if (mChecklis != null) {
                            // The reported id is that of the added child, which here is the button
                            // itself.
                            mChecklis.onCheckedChanged(MutiLineRadioGroup.this, child.getId());
                        }
                        consume = true;
                    }
                    return consume;
                }
            });

        } else if (child instanceof LinearLayout) {

            int count = ((LinearLayout) child).getChildCount();
            for (int i = 0; i < count; i++) {
                View v = ((LinearLayout) child).getChildAt(i);
                if (v instanceof RadioButton) {
                    // A nested button needs an id because its id is what the listener receives.
                    ensureViewId(v);
                    final RadioButton button = (RadioButton) v;
                    button.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            boolean consume = false;
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                button.setChecked(true);
                                uncheckOthers(button);

                                if (mChecklis != null) {
                                    // Here v is the touched button, so its id is reported.
                                    mChecklis.onCheckedChanged(MutiLineRadioGroup.this, v.getId());
                                }
                                consume = true;
                            }
                            return consume;
                        }
                    });
                }
            }

        }

        super.addView(child, index, params);
    }

    /**
     * Walks the direct children and the children of each LinearLayout, one level deep, and clears
     * both the checked and the pressed state of every button except the given one.
     */
    private void uncheckOthers(RadioButton button) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (v instanceof RadioButton) {
                if (v != button) {
                    ((RadioButton) v).setChecked(false);
                    ((RadioButton) v).setPressed(false);
                }
            } else if (v instanceof LinearLayout) {
                int count2 = ((LinearLayout) v).getChildCount();
                for (int j = 0; j < count2; j++) {
                    View v2 = ((LinearLayout) v).getChildAt(j);
                    if (v2 instanceof RadioButton) {
                        if (v2 != button) {
                            ((RadioButton) v2).setChecked(false);
                            ((RadioButton) v2).setPressed(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Set only through the override below and called by the touch listeners after the check state
     * changes.
     */
    RadioGroup.OnCheckedChangeListener mChecklis;

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mChecklis = listener;
    }

    /**
     * Gives an id only when none is set; before JELLY_BEAN_MR1 a random id from 316000 to 415999
     * is used.
     */
    private void ensureViewId(View button) {
        if (button.getId() == View.NO_ID) {
            int id = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                id = View.generateViewId();
            }
            else {
                id = 316000+ new Random().nextInt(100000);
            }
            button.setId(id);
        }
    }
}
