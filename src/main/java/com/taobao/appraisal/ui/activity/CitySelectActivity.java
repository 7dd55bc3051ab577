/*
 * Shows a searchable city list and returns the chosen city's name and id to the caller. onCreate
 * builds cityItems: a placeholder row, then the hot cities, then every normal city. filterCities
 * picks the rows to show, and ListAdapter renders them with row 0 as the GPS row. GetGpsCityTask
 * turns the last known location into a city in the background, then writes it into gpsCity and the
 * placeholder row. The letter index scrolls to section starts found by the adapter constructor and
 * flashes a window overlay that OverlayThread hides after a delay; finish removes that overlay.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.city.City;
import com.taobao.appraisal.model.city.CityListData;
import com.taobao.appraisal.model.city.CityListManager;
import com.taobao.auction.ui.view.HLetterIndexView;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import taobao.auction.base.location.PMLocation;
import taobao.auction.base.location.PMLocationManager;
import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

/**
 * 选择城市页面
 */
public class CitySelectActivity extends AuctionActivity {

    private DefaultActionBar actionBar;

    ListView listView;// 普通城市列表
    private HLetterIndexView letterListView;// 字母表
    /**
     * Maps a section key to the first row of that section. The ListAdapter constructor rebuilds it
     * from the list it is given.
     */
    HashMap<String, Integer> letterPositions;// 首字母对应的列表位置

    /**
     * Has one slot per row of the adapter's initial list and is non-null only at section start
     * rows, which are the only indexes letterPositions returns.
     */
    String[] sectionLetters;// 用来保存存在的首字母

    /**
     * Added straight to the WindowManager by getBitmap rather than to the layout, so finish has to
     * remove it.
     */
    TextView overlayView;
    private ArrayList<City> allCities;// 临时记录城市数据，用于筛选拼音

    ArrayList<City> cityItems;// 城市列表（全部城市+热门城市）
    /**
     * Always the same list object the adapter shows, so a clicked position indexes straight into
     * it.
     */
    ArrayList<City> displayedCities;// 显示出来的城市

    EditText searchInput;
    ListAdapter adapter;// 城市列表适配器
    ListAdapter.TopViewHolder topViewHolder;
    Handler handler;
    OverlayThread hideOverlayThread;
    /**
     * Null until the location lookup finishes. On failure it points at the placeholder row
     * carrying the failure text.
     */
    City gpsCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_activity_city_select_main);

        listView = (ListView) findViewById(R.id.citys);
        letterListView = (HLetterIndexView) findViewById(R.id.cityLetterListView);
        letterListView.setLetterListener(new LetterListViewListener());
        searchInput = (EditText) findViewById(R.id.search);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Each edit filters again from the full data and swaps the adapter's list.
                // filterCities also updates displayedCities, which the click handler reads.
                ArrayList<City> listData = filterCities(searchInput
                        .getText().toString());
                adapter.setCities(listData);
            }
        });

        // Replaced again when the ListAdapter below is constructed.
        letterPositions = new HashMap<String, Integer>();
        handler = new Handler();
        // A single Runnable instance lets removeCallbacks cancel a hide that is still pending.
        hideOverlayThread = new OverlayThread();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Row 0 returns the located city only after a real lookup has succeeded. The
                // gpsCity field is null or holds the failure placeholder until then, so a tap on
                // that row does nothing.
                if (position == 0 && gpsCity != null && !"定位失败，请选择".equals(gpsCity.getName()) && !"定位中...".equals(gpsCity.getName()))
                {
                    Intent intent = new Intent();
                    // 将用户选择的城市返回
                    intent.putExtra("selected", position);
                    intent.putExtra("selectedCityName", gpsCity.getName());
                    intent.putExtra("selectedCityCode", String.valueOf(gpsCity.cityId));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }else if (position > 0) {
                    // Position 0 never reaches here, so the placeholder row is never returned as a
                    // normal city.
                    City selectCity = displayedCities.get(position);
                    Intent intent = new Intent();
                    // 将用户选择的城市返回
                    intent.putExtra("selected", position);
                    intent.putExtra("selectedCityName", selectCity.getName());
                    intent.putExtra("selectedCityCode", String.valueOf(selectCity.cityId));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Attaches the letter overlay before any letter can be selected.
        getBitmap();
        // cityItems must exist before filterCities("") returns it as the initial rows.
        initCityItems();

        ArrayList<City> listData = filterCities("");
        adapter = new ListAdapter(this, listData);
        listView.setAdapter(adapter);

        // Only the cached location is read here; the city lookup itself runs off the UI thread.
        PMLocation location = PMLocationManager.getInstance().getLastLocation();
        new GetGpsCityTask().execute(location);
    }

    @Override
    public void finish() {
        super.finish();

        // A view added directly to the WindowManager is not torn down with the activity window, so
        // it is removed here.
        if (overlayView != null) {
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            try {
                wm.removeView(overlayView);
            } catch (Error e) {
                L.error("CitySelectActivity", "removeView(overlay) fail", e);
            }
        }

        // Hides the keyboard the search field may have opened before the screen closes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        actionBar = new DefaultActionBar(this);
        actionBar.setTitle("选择城市");
        return actionBar.getContentView();
    }

    /**
     * The placeholder goes first so it becomes the GPS row. allCities keeps only the normal
     * cities, so searches never match hot cities or the placeholder.
     */
    private void initCityItems() {
        cityItems = new ArrayList<City>();
        cityItems.add(new City("", "-"));
        cityItems.addAll(getBitmapUrl());
        allCities = getSubject();
        cityItems.addAll(allCities);

        // Aliases cityItems rather than copying it, so an empty search shows exactly this list.
        displayedCities = cityItems;
    }

    private class LetterListViewListener implements HLetterIndexView.LetterListener {

        @Override
        public void onLetterSelected(String letter) {
            // Letters that start no section in the list are ignored.
            if (letterPositions.get(letter) != null) {
                int position = letterPositions.get(letter);
                listView.setSelection(position);
                overlayView.setText(sectionLetters[position]);
                overlayView.setVisibility(View.VISIBLE);
                // Cancelling the pending hide first means repeated taps restart the 1500 ms timer
                // instead of hiding early.
                handler.removeCallbacks(hideOverlayThread);
                handler.postDelayed(hideOverlayThread, 1500);
            }
        }

        // The overlay hides itself through hideOverlayThread; a release changes nothing more.
        @Override
        public void onLetterReleased() {
        }
    }

    /**
     * An empty string returns the full cityItems. Text containing Chinese matches city names that
     * contain it, so "州" keeps every name with that character. Any other text matches pinyin
     * prefixes with case-sensitive startsWith, so "bei" keeps "beijing". Each filtered list starts
     * with a new placeholder so row 0 stays the GPS row, and hot cities are left out. Every branch
     * also stores the result in displayedCities.
     */
    private ArrayList<City> filterCities(String SearchStr) {
        ArrayList<City> temp;
        if (StringUtil.isEmpty(SearchStr)) {
            displayedCities = cityItems;
            temp = cityItems;
        } else if (StringUtil.containsChinese(SearchStr)) {
            temp = new ArrayList<City>();
            temp.add(new City("", "-"));
            for (City city : allCities) {
                if (city.getName().contains(SearchStr)) {
                    temp.add(city);
                }
            }
            displayedCities = temp;
        } else if (SearchStr.length() > 0) {
            temp = new ArrayList<City>();
            temp.add(new City("", "-"));
            for (City city : allCities) {
                if (city.getPinyi().startsWith(SearchStr)) {
                    temp.add(city);
                }
            }
            displayedCities = temp;
        } else {
            displayedCities = cityItems;
            temp = cityItems;
        }
        return temp;
    }

    public class ListAdapter extends BaseAdapter {

        private final int viewTypeCount = 3;
        private LayoutInflater inflater;
        private List<City> cities;

        public void setCities(List<City> cityList) {
            this.cities = cityList;
            notifyDataSetChanged();
        }

        /**
         * Walks the list and records each index whose section differs from the row before it. Row
         * 0 is compared with " ", which no section equals, so it always starts one. For the rows
         * placeholder, hot "beijing", "anqing" and "baoding", the sections are "-", "#", "A" and
         * "B". The stored keys are "-"→0, "B"→1, "A"→2 and then "B"→3, which overwrites the
         * earlier entry. This happens because the key comes from the row's own pinyin, not from
         * getCitySection.
         */
        public ListAdapter(Context ctx, List<City> cityList) {
            inflater = LayoutInflater.from(ctx);
            cities = cityList;
            letterPositions = new HashMap<String, Integer>();
            sectionLetters = new String[cityList.size()];
            for (int i = 0; i < cityList.size(); i++) {
                String currentStr = getCitySection(cityList.get(i));
                String previewStr = (i - 1) >= 0 ? getCitySection(cityList.get(i - 1))
                        : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getSectionLetter(cityList.get(i).getPinyi());
                    letterPositions.put(name, i);
                    sectionLetters[i] = name;
                }
            }
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row 0 uses the GPS layout, so it reports type 1 and every other row reports type 0. This
         * keeps recycled views from crossing between the two layouts.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            if (getItemViewType(position) == 1) {
                if (convertView == null) {
                    topViewHolder = new TopViewHolder();
                    convertView = inflater.inflate(R.layout.ui_listview_city_selected, null);
                    topViewHolder.titleView = (TextView) convertView.findViewById(R.id.listview_city_item_letter_header);
                    topViewHolder.cityNameView = (TextView) convertView.findViewById(R.id.listview_city_selected_name);
                    convertView.setTag(topViewHolder);
                } else {
                    topViewHolder = (TopViewHolder) convertView.getTag();
                }
                // A null value means the lookup has not finished yet.
                if (gpsCity != null) {
                    topViewHolder.cityNameView.setText(gpsCity.getName());
                } else {
                    topViewHolder.cityNameView.setText("定位中...");
                }
                topViewHolder.titleView.setVisibility(View.VISIBLE);
                topViewHolder.titleView.setText("GPS定位城市");
                return convertView;
            }

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.ui_listview_city_item_navigate, null);
                holder = new ViewHolder();
                holder.letterHeader = (TextView) convertView
                        .findViewById(R.id.listview_city_item_letter_header);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.listview_city_item_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // position为0是GPS，不进行处理
            if (position < 1) {
                return convertView;
            }

            holder.nameView.setText(cities.get(position).getName());
            // The header shows only on the first row of a section. The "#" section of hot cities
            // is labelled 热门城市.
            String currentStr = getCitySection(cities.get(position));
            String previewStr = (position - 1) >= 0 ? getCitySection(cities
                    .get(position - 1)) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.letterHeader.setVisibility(View.VISIBLE);

                if (currentStr.equals("#")) {
                    currentStr = "热门城市";
                }
                holder.letterHeader.setText(currentStr);
            } else {
                holder.letterHeader.setVisibility(View.GONE);
            }

            return convertView;
        }

        class TopViewHolder {
            TextView titleView, cityNameView;
        }

        class ViewHolder {
            TextView letterHeader;
            TextView nameView;
        }

    }

    /**
     * Gives the upper-case first letter of the trimmed key, so "beijing" becomes "B". Null, blank
     * or non-letter starts such as "1abc" give "#", and the exact key "-" gives "-".
     */
    private String getSectionLetter(String SortKey) {
        String Result = "";
        if (SortKey == null) {
            return "#";
        }
        if (SortKey.trim().length() == 0) {
            return "#";
        } else if ("-".equals(SortKey)) {
            return "-";
        }
        char firstChar = SortKey.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(firstChar + "").matches()) {
            Result = (firstChar + "").toUpperCase();
        } else {
            return "#";
        }
        return Result;
    }

    /**
     * Hot cities are grouped under "#" whatever their pinyin is.
     */
    private String getCitySection(City city) {
        if (city.isHotCity) {
            return "#";
        }
        return getSectionLetter(city.getPinyi());
    }

    /**
     * Joins every group in the normal map in the map's key iteration order. Returns an empty list
     * when no city data is loaded.
     */
    private ArrayList<City> getSubject() {
        CityListData data = CityListManager.getInstance().getCityList();
        ArrayList<City> temp = new ArrayList<City>();
        if (data != null) {
            for (String key : data.cityList.normal.keySet()) {
                temp.addAll(data.cityList.normal.get(key));
            }
        }
        return temp;
    }

    /**
     * Returns the hot city list, or an empty list when no city data is loaded.
     */
    private List<City> getBitmapUrl() {
        CityListData data = CityListManager.getInstance().getCityList();
        return data != null ? data.cityList.hots : new ArrayList<City>();
    }

    /**
     * Posted through the handler, so it runs on the UI thread.
     */
    private class OverlayThread implements Runnable {
        public void run() {
            overlayView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the letter overlay, hidden at first, and attaches it as its own window. Any Error
     * from addView is logged, so the screen still opens without the overlay.
     */
    private void getBitmap() {
        overlayView = (TextView) LayoutInflater.from(this).inflate(
                R.layout.ui_custom_letter_overlay, null);
        overlayView.setVisibility(View.INVISIBLE);

        // The not-focusable and not-touchable flags let touches and keys pass through to the
        // activity beneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            wm.addView(overlayView, lp);
        } catch (Error e) {
            L.error("CitySelectActivity", "addView(overlay, lp) fail", e);
        }
    }

    /**
     * Resolves the city on a background thread, then updates the GPS row on the UI thread.
     */
    private class GetGpsCityTask extends AsyncTask<PMLocation, Void, City>
    {
        @Override
        protected City doInBackground(PMLocation... params)
        {
            return locateCity(params);
        }

        @Override
        protected void onPostExecute(City gpsCity)
        {
            applyGpsCity(gpsCity);
        }

        /**
         * If either coordinate is zero, including when reading them throws, no lookup is made and
         * the result is null.
         */
        protected City locateCity(PMLocation... params)
        {
            City gpsCity = null;
            PMLocation location = params[0];
            if (location != null)
            {
                double longitude = 0;
                double latitude = 0;
                try
                {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                } catch (Exception e)
                {
                }
                if (longitude != 0 && latitude != 0)
                {
                    gpsCity = CityListManager.getInstance().requestLocation(longitude, latitude);
                    CitySelectActivity.this.gpsCity = gpsCity;//赋值，方便用户选择城市的时候，可以知道选的是否是GPS定位的城市
                }
            }
            return gpsCity;
        }

        /**
         * Writes the result into the shared placeholder row, which stays at index 0 of cityItems,
         * then refreshes the list.
         */
        protected void applyGpsCity(City gpsCity)
        {
            if (gpsCity == null)
            {
                // This text matches the string the click handler checks, so a failed lookup leaves
                // row 0 untappable.
                cityItems.get(0).cityName = "定位失败，请选择";
                CitySelectActivity.this.gpsCity = cityItems.get(0);
            }else {
                cityItems.get(0).cityName = gpsCity.getName();
            }

            adapter.notifyDataSetChanged();
        }
    }
}
