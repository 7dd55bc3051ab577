/*
 * Fetches an estimated car price off the main thread and shows it. doInBackground passes the four
 * execute arguments, read by position, to the price manager. onPostExecute then writes the result
 * into the activity's price label and its car form. The caller must supply the arguments in a
 * fixed order: model code, city code, mileage, registration date.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;

import com.taobao.auction.model.treasure.forum.car.TreasureCarEvalPriceManager;

import taobao.auction.base.util.StringUtil;

class TreasureForumStepThreeCarActivity$GetCarEvalPriceTask extends AsyncTask<String, Void, String>{

		final TreasureForumStepThreeCarActivity activity;

		TreasureForumStepThreeCarActivity$GetCarEvalPriceTask(TreasureForumStepThreeCarActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			return requestPrice(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showPrice(result);
		}
    	
		protected String requestPrice(String...params) {
			String price = TreasureCarEvalPriceManager.getInstance()
				.estimatePrice(params[0], params[1], params[2], params[3]);
			return price;
		}
		
		protected void showPrice(String result) {
    		// A non-empty result is shown with the currency sign and the 万 unit and is stored
    		// unchanged.
    		if(StringUtil.isNotEmpty((CharSequence) result)) {
    			activity.systemPrice.setText("￥" + result + "万");
    			activity.carForum.setSystemPrice("carPrice", result);
        	} else {
        		activity.systemPrice.setText("未知");
        		// When no price comes back, the form gets the placeholder 0-0, built from the
        		// shared separator.
        		activity.carForum.setSystemPrice("carPrice", "0" + TreasureForumStepThreeCarActivity.SEPARATOR + "0");
        	}
		}
    }
