/*
 * Abstract base that adds no members to AuctionActivity.
 */
package com.taobao.appraisal.ui.activity;

import com.taobao.common.app.AuctionActivity;

public abstract class AbstractSelectorActivity extends AuctionActivity{
}
