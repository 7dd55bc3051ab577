/*
 * Shows a flat list of the texts of the TextId items passed under TOSHOW, optionally grouped under
 * letter headers, and returns the tapped text with its matching id. When USE_SECTION is true,
 * process strips a leading "X " capital-letter prefix from each text and records it in map. The
 * texts are then sorted by getFirstCharactor, and a SimpleSectionAdapter groups rows by that same
 * key. Without USE_SECTION the texts keep their input order with no headers and map stays empty.
 * On a tap, findInList maps the displayed text back to a TextId, using map to restore any stripped
 * prefix.
 */
package com.taobao.appraisal.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.appraisal.R;
import com.taobao.appraisal.model.treasure.publish.property.TextId;
import com.taobao.appraisal.ui.adapter.section.Sectionizer;
import com.taobao.appraisal.ui.adapter.section.SimpleSectionAdapter;
import com.taobao.common.ui.actionbar.DefaultActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import taobao.auction.base.util.L;
import taobao.auction.base.util.StringUtil;

/**
 * 包含汉字转拼音的排序算法<br/>
 * 列表的Adapter包含分组功能
 * */
public class ListTextIdSelectorActivity extends AbstractSelectorActivity {

    
    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        // A missing or empty TITLE extra leaves the action bar's default title in place.
        mActionBar = new DefaultActionBar(this);
    	String title = getIntent().getStringExtra(TITLE);//ActionBar的title
	    if(StringUtil.isNotEmpty(title)){
	    	mActionBar.setTitle(title);
        }    
    	return mActionBar.getContentView();
    }
	private ListView listView;
    protected DefaultActionBar mActionBar;
    private List<TextId> list;
    public static final String TITLE ="title";
	static public final String TOSHOW = "toshow";

	static public final String USE_SECTION = "useSection";
	static public final String SELECTED = "selected";
	static public final String SELECTED_TEXT = "selectedText";
    static public final String SELECTED_ID = "selectedId";
	static public final String SELECTED_POSITION = "selectedPosition";
	
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing TOSHOW extra is logged and the screen closes without setting a result.
		list = (List<TextId>) getIntent().getSerializableExtra(TOSHOW);
		if (list == null) {
			L.e("ListStringSelectorActivity", "input toShow is empty. try send ArrayList<TextId> with extraName 'toshow' .");
			finish();
			return;
		}
		// Null items and items with empty text are left out of the display, but findInList still
		// walks the full original list.
		ArrayList<String> temp = new ArrayList<String>();
		for(TextId t : list){
			if(t != null && !StringUtil.isEmpty(t.text()))
				temp.add(t.text());
		}
		
		listView = new ListView(this);
		listView.setBackgroundColor(Color.parseColor("#EDEDED"));
		listView.setDivider(getResources().getDrawable(R.color.common_divider));
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(1);

		// map is created fresh before process can fill it; on the path without sections it stays
		// empty, so getFirstCharactor and findInList use only the plain text.
		map = new HashMap<String, String>();
		List<String> datas;
		if(getIntent().getBooleanExtra(USE_SECTION, false)){
			datas = process(temp);
            
			// The sort key is just the uppercase initial, and Collections.sort is stable, so items
			// with the same initial keep their input order: "Berry", "apple", "Bean" sort to
			// "apple", "Berry", "Bean".
			Collections.sort(datas, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return compareByInitial(lhs, rhs);
                }
                
                public int compareByInitial(String lhs, String rhs) {
                    String x = getFirstCharactor(lhs);
                    String y = getFirstCharactor(rhs);
                    return x.compareTo(y);
                }
            });
		}
		else 
			datas = temp;
		
		// Both adapters are built, but only one is attached, depending on USE_SECTION.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_appraisal_forum_text_id_selector, datas);
		// The section key is the same initial used for sorting, so each header starts one
		// contiguous run of rows.
		final Sectionizer<String> sectionizer = new Sectionizer<String>() {
			@Override
			public String sectionKey(final String data) {
				return getFirstCharactor(data);
			}
		};
		final SimpleSectionAdapter<String> sectionAdapter = new SimpleSectionAdapter<String>(
				this, adapter, R.layout.item_appraisal_section_header,  R.id.title, sectionizer);
		
		if(getIntent().getBooleanExtra(USE_SECTION, false))
			listView.setAdapter(sectionAdapter);
		else 
			listView.setAdapter(adapter);
		
		setContentView(listView);
		setItemClick();
	}
	
	private Map<String,String> map;
	/**
	 * Turns an entry of the form uppercase A-Z letter, space, then more text into just the rest,
	 * and records rest to letter in map so the item files under that letter. For example, "Z
	 * Apple" becomes "Apple" with map entry Apple to Z. Entries of two characters or fewer, or
	 * entries not matching the pattern, pass through unchanged. If two entries strip to the same
	 * rest, the later letter replaces the earlier one in map.
	 */
	private List<String> process(List<String> toShow) {
		List<String> list = new ArrayList<String>();
		if(toShow==null || toShow.size()==0)
			return list;
		
		char index;
		
		for(String temp : toShow){
			if(temp == null || temp.length()<=2 ){
				list.add(temp);
				continue;
			}
			index = temp.charAt(0);
			if(index<'A' || index>'Z' || ' '!=temp.charAt(1)){
				list.add(temp);
				continue;
			}
			map.put(temp.substring(2), String.valueOf(index));
			list.add(temp.substring(2));
		}
		return list;
	}
 
	/**
	 * 取得一个string的第一个字母/第一个汉字的拼音首字母，如果toConvert是一个空的字符串，则返回"";
	 * */
	final String getFirstCharactor(String toConvert) {
		if(StringUtil.isEmpty(toConvert))
			return "";

		// A letter recorded by process takes precedence over the text's own first character.
		if(map!=null && map.containsKey(toConvert))
			return map.get(toConvert);
			
		char myChar;
		// Other first characters are upper-cased directly, so "apple" gives "A" and "3D" gives
		// "3".
		if(StringUtil.startsWithChinese(toConvert)){
			myChar = toConvert.charAt(0);
			String pinyin = "";
			HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
			format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			try {
				// Each reading is upper-cased by the format, and only the first letter of the
				// first reading is kept; if there is no reading or the call throws, the result is
				// "", which sorts before every letter.
				String[] s = PinyinHelper.toHanyuPinyinStringArray(myChar, format);
				if (s != null && s.length > 0)
					pinyin = s[0];
				if(StringUtil.isNotEmpty(pinyin))
					pinyin = String.valueOf(pinyin.charAt(0));
			} catch (Exception e) {
			}
			return pinyin;
		}else{
			//首个是字符
			return toConvert.substring(0, 1).toUpperCase();// 转为大写
		}
	}
	
	protected void setItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				if(view instanceof TextView){
					// The returned text is the displayed one, already stripped of any "X " prefix
					// by process.
					String selected = ((TextView)view).getText().toString();
					data.putExtra(SELECTED, selected);
					data.putExtra(SELECTED_TEXT, selected);
					data.putExtra(SELECTED_POSITION, position);
					// A text whose prefix was stripped by process is matched again with its
					// prefix letter. SELECTED_ID becomes "-1" only when no TextId matches.
					TextId temp = findInList(selected);
					if(temp != null) 
						data.putExtra(SELECTED_ID, temp.id());
					else
						data.putExtra(SELECTED_ID, "-1");
					
					// RESULT_OK is set only when the tapped row is a TextView; the screen then
					// closes.
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}});
	}
	
	/**
	 * Returns the first TextId whose text equals value, or whose text equals the letter from map,
	 * a space and value; for example, value "Apple" with map Apple to Z matches "Z Apple". When
	 * texts repeat, the earliest match wins.
	 */
	final TextId findInList(String value){
		for(TextId textId : list)
			if(null != textId && !StringUtil.isEmpty(textId.text()) && (textId.text().equals(value)
					|| (map != null && map.containsKey(value) && textId.text().equals(map.get(value) + " " + value))))
				return textId;
		
		return null;
	}
}
