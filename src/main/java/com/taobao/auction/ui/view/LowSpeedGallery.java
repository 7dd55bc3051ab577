/*
 * Replaces fling momentum in the Gallery with a single-item step. A horizontal swipe of more than
 * 20 pixels simulates one D-pad key press, and smaller swipes are reported as unhandled.
 */
package com.taobao.auction.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class LowSpeedGallery extends Gallery
{

    public LowSpeedGallery(Context context) {
        super(context);
    }

    public LowSpeedGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowSpeedGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {

        float xPos2 = e2.getX();
        float xPos1 =  e1.getX();
        boolean isAct = true;

        // For example, e1.x=100 and e2.x=150 give +50, so a left key moves to the previous item. A
        // difference of exactly ±20 falls through to the else branch.
        if((xPos2 - xPos1)>20){
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);

        }else if((xPos2 - xPos1)<-20){
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }else
            isAct = false;
        return isAct;
    }
}
