/*
 * Defines one string switch through Variable.defineSwitch with the default "false" and returns its
 * current value.
 */
package com.taobao.auction.model.gemini;

import com.taobao.android.gemini.Variable;

public class MyShowLiveVenue extends SwitchBase {

    // 定义一个switch
    static Variable<String> liveVenueSwitch = Variable.defineSwitch("my_show_live_venue", "false");

    public static String getLiveVenueSwitchValue() {
        return liveVenueSwitch.getValue();
    }

}
