/*
 * An empty base class that MyShowLiveVenue extends.
 */
package com.taobao.auction.model.gemini;

public class SwitchBase {
}
