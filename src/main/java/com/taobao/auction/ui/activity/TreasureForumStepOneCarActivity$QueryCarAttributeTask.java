/*
 * Loads car attributes for the chosen brand, or for a brand and series, off the main thread and
 * feeds them back into the activity. doInBackground queries TreasureCarAttributeManager and copies
 * any non-empty series and model lists into the activity's fields. onPostExecute then runs on the
 * main thread, refreshes the chosen model's date range and re-runs getSubject. Params are String
 * ids: one id for a brand query, two for brand plus series.
 */
package com.taobao.auction.ui.activity;

import android.os.AsyncTask;

import com.taobao.auction.model.treasure.forum.car.TreasureCarAttributeData;
import com.taobao.auction.model.treasure.forum.car.TreasureCarAttributeManager;

import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.CollectionUtil;
import taobao.auction.base.util.StringUtil;

class TreasureForumStepOneCarActivity$QueryCarAttributeTask extends AsyncTask
{
  final TreasureForumStepOneCarActivity activity;

  TreasureForumStepOneCarActivity$QueryCarAttributeTask(TreasureForumStepOneCarActivity activity)
  {
    this.activity = activity;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadAttributes((String[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    applyResult((Void)result);
  }

  protected Void loadAttributes(String[] params)
  {
    HttpResponse response;
    // A single id sends "0" as the second argument. With two or more ids, only the first two are
    // used.
    if (params.length == 1)
      response = TreasureCarAttributeManager.getInstance().fetchAttributes(params[0], "0");
    else
      response = TreasureCarAttributeManager.getInstance().fetchAttributes(params[0], params[1]);
    // A null or failed response, or an empty list, leaves the previous list in place. The method
    // always returns null.
    if ((response != null) && (response.success))
    {
      if (CollectionUtil.isNotEmpty(((TreasureCarAttributeData)response.data).carSeries))
        this.activity.carSeriesList = ((TreasureCarAttributeData)response.data).carSeries;
      if (CollectionUtil.isNotEmpty(((TreasureCarAttributeData)response.data).carModels))
        this.activity.carModelList = ((TreasureCarAttributeData)response.data).carModels;
    }
    return null;
  }

  protected void applyResult(Void result)
  {
    // Dates are refreshed only when a model id is set and a model list is loaded. getSubject runs
    // in every case, even after a failed query.
    if (StringUtil.isNotEmpty(this.activity.carModelId))
      if (CollectionUtil.isNotEmpty(this.activity.carModelList))
        TreasureForumStepOneCarActivity.refreshModelDates(this.activity, this.activity.carModelId);
    this.activity.getSubject();
  }
}
