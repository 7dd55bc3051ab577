/*
 * Shows a searchable grid of brands passed in by the caller and returns the chosen brand as an
 * activity result. onCreate turns each BrandItem from the "items" extra into a string map and
 * binds the maps to a grid through SimpleAdapter. It also wires the search box to the adapter's
 * filter, so the grid narrows as the user types. A tap rebuilds the brand from its map, puts its
 * fields into the result intent with RESULT_OK and closes the screen, and finish also hides the
 * soft keyboard.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.publish.property.BrandItem;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;
import com.taobao.common.util.PicUtil;

import java.util.ArrayList;
import java.util.HashMap;

import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.PMAnalytics;
import taobao.auction.base.volley.NetworkImageView;
import taobao.auction.base.util.StringUtil;

public class BrandSelectorActivity extends AuctionActivity {

  private GridView gridView;
  private ArrayList<HashMap<String, String>> brandItems;
  private EditText searchInput;
  protected DefaultActionBar actionBar;

  @Override
  public View onCreateAuctionActionBar(LayoutInflater inflater) {
    actionBar = new DefaultActionBar(this);
    // The title comes from the optional "title" extra, and a fixed default title is used when that
    // extra is missing or empty.
    String title = getIntent().getStringExtra("title");
    if (StringUtil.isNotEmpty(title)) {
      actionBar.setTitle(title);
    } else {
      actionBar.setTitle("\u9009\u62e9\u54c1\u724c");
    }
    return actionBar.getContentView();
  }

  @SuppressWarnings("unchecked")
@Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 品牌列表数据由调用方通过 Intent 传入
    Intent intent = getIntent();
    ArrayList<BrandItem> items = intent.getParcelableArrayListExtra("items");

    // 初始化view
    setContentView(R.layout.activity_brand_selection);
    gridView = (GridView) findViewById(R.id.brand_list);
    searchInput = (EditText) findViewById(R.id.searchBrandText);

    brandItems = new ArrayList<HashMap<String, String>>();
    for (BrandItem item : items) {
      // Null entries are skipped, so grid positions do not have to line up with indexes in the
      // incoming list.
      if (item == null)
        continue;
      // itemMap中包含了品牌名称的英文名(lineTwoText)和汉语名(lineOneText)
      HashMap<String, String> itemMap = new HashMap<String, String>();
      // brandId is stored as text because every map handed to SimpleAdapter here holds only
      // strings.
      itemMap.put("brandId", String.valueOf(item.brandId));
      itemMap.put("lineOneText", item.lineOneText);
      itemMap.put("lineTwoText", item.lineTwoText);
      // The "#" prefix is stripped again when binding and on click. SimpleAdapter's filter matches
      // the typed text against word prefixes of every bound value, so the prefix keeps logo values
      // from matching searches. A null logoPicUrl becomes the text "null".
      itemMap.put("logoPicUrl", "#" + item.logoPicUrl);
      brandItems.add(itemMap);
    }

    SimpleAdapter adapter = new SimpleAdapter(this, brandItems,
        R.layout.brand_item_row, new String[] { "logoPicUrl", "lineOneText",
            "lineTwoText" }, new int[] { R.id.itemImage, R.id.lineOneText,
            R.id.lineTwoText });
    // The binder handles only the logo image view: it strips the "#" prefix, asks PicUtil for the
    // medium-size URL and loads it. Returning false for every other view lets SimpleAdapter fill
    // the two text lines itself.
    adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
      @Override
      public boolean setViewValue(View view, Object data,
          String textRepresentation) {
        if (view instanceof NetworkImageView) {
          String url = PicUtil.getSizedUrl(
              textRepresentation.substring(1), PicUtil.mediumSizes);
          NetImageHelper.displayImage((NetworkImageView)view, url, false);
          return true;
        }
        return false;
      }
    });
    gridView.setAdapter(adapter);

    setupItemClickListener();

    // Each edit reruns the filter on the whole search text. SimpleAdapter then shows only the
    // matching maps, so positions seen by the click listener refer to the filtered list.
    final Filter filter = adapter.getFilter();
    searchInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        filter.filter(s.toString());
      }
    });
  }

  @Override
  public void finish() {
    // The keyboard is hidden after super.finish(). The isActive check and the focused-view check
    // skip the call when no view holds focus to supply a window token.
    super.finish();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    View focused = getCurrentFocus();
    if (imm.isActive() && focused != null) {
      imm.hideSoftInputFromWindow(focused.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  /**
   * This method is protected, so a subclass can replace what a tap does. The listener reads the
   * clicked map from the grid only at click time.
   */
  protected void setupItemClickListener() {
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, final View view,
          int position, long id) {
        PMAnalytics.trackButtonClick("\u9009\u62e9\u54c1\u724c");

        // getItemAtPosition goes through the adapter, so after filtering the position resolves to
        // the visible entry, not to the same index in brandItems.
        HashMap<String, String> itemMap = (HashMap<String, String>) parent
            .getItemAtPosition(position);

        Intent intent = new Intent();

        // 品牌ID、品牌名称、品牌英文名、品牌logo图片的URL
        String brandId  = itemMap.get("brandId");
        String outputTextChn = itemMap.get("lineOneText");
        String outputTextEng = itemMap.get("lineTwoText");
        // Every map built in onCreate carries the "#" prefix, so substring(1) returns the raw
        // logoPicUrl.
        String outputLogoUrl = itemMap.get("logoPicUrl").substring(1);

        BrandItem item = new BrandItem(outputTextChn, outputTextEng, outputLogoUrl);
        intent.putExtra("selected", (Parcelable) item);

        // 同一个键 selected 再写入中文品牌名称
        intent.putExtra("selected", outputTextChn);
        // 品牌ID
        intent.putExtra("selectedId", brandId);
        // 中文品牌名称
        intent.putExtra("selectedTextChn", outputTextChn);
        // 英文品牌名称
        intent.putExtra("selectedTextEng", outputTextEng);
        // 品牌Logo图片URL
        intent.putExtra("selectedLogoUrl", outputLogoUrl);

        // The caller receives RESULT_OK together with these extras, and then finish() closes the
        // selector.
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    });
  }
}
