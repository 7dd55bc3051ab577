/*
 * Shows a list built from TextId entries passed as the serializable "toshow" extra and returns the
 * tapped one to the caller. onCreate collects each non-empty text; when "useSection" is set,
 * buildSections strips "X "-style capital-letter prefixes into sectionMap, the texts are sorted by
 * section letter, and the adapter is wrapped in a SimpleSectionAdapter with letter headers.
 * getSectionLetter serves both the sort and the headers, preferring sectionMap, then the pinyin of
 * a Chinese first character, then the uppercased first character. A tap returns the row text, its
 * list position and the id found by findTextId as the activity result.
 */
package com.taobao.auction.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.auction.R;
import com.taobao.auction.model.treasure.publish.property.TextId;
import com.taobao.auction.ui.actionbar.DefaultActionBar;
import com.taobao.auction.ui.adapter.section.Sectionizer;
import com.taobao.auction.ui.adapter.section.SimpleSectionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

import nyanpassu.toolkit.log.Log;

import taobao.auction.base.util.StringUtil;

public class ListTextIdSelectorActivity extends AbstractSelectorActivity {

    protected DefaultActionBar actionBar;
    private ListView listView;
    /**
     * Entries exactly as received; findTextId searches this list, so prefixed texts are still
     * matched here.
     */
    private List<TextId> textIds;
    /**
     * <pre>
     * {
     * 	 小米手机 --> M,
     * 	 华为手机 --> H,
     * 	 苹果手机 --> P
     * }
     * </pre>
     */
    private Map<String, String> sectionMap;

    @Override
    public View createContentView(LayoutInflater inflater) {
        actionBar = new DefaultActionBar(this);

        // The action bar title is replaced only when the "title" extra is non-empty.
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isNotEmpty((CharSequence) title)) {
            actionBar.setTitle(title);
        }

        return actionBar.getContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textIds = (List<TextId>)getIntent().getSerializableExtra("toshow");
        // Without the extra there is nothing to show, so the activity closes and returns before
        // any view is built.
        if (textIds == null) {
            Log.d("ListStringSelectorActivity", "input toShow is empty. try send ArrayList<TextId> with extraName 'toshow' .");
            finish();
            return;
        } else {
            List<String> stringList = new ArrayList<String>();
            for (TextId textId : textIds) {
                // Null entries and empty texts are dropped, so indexes in stringList can differ
                // from those in textIds.
                if (textId != null && !StringUtil.isEmpty((CharSequence) textId.text())) {
                    stringList.add(textId.text());
                }
            }

            listView = new ListView(this);
            listView.setBackgroundColor(Color.parseColor("#EDEDED"));
            listView.setDivider(getResources().getDrawable(R.color.line_color_selector_list));
            listView.setVerticalScrollBarEnabled(false);
            listView.setDividerHeight(1);
            // Created before buildSections fills it and before any getSectionLetter call reads it.
            sectionMap = new HashMap<String, String>();

            // 排序
            List<String> displayList;
            if (getIntent().getBooleanExtra("useSection", false)) {
                displayList = buildSections(stringList);
                // Compares section letters only, and Collections.sort is stable, so texts with the
                // same letter keep their input order; e.g. "H 华为" then "A 安卓" become 华为 and 安卓,
                // sorted to 安卓 (A) then 华为 (H).
                Collections.sort(displayList, new Comparator() {

                    @Override
                    public int compare(Object object, Object object1) {
                        String s = (String)object;
                        String s1 = (String)object1;
                        return compareByInitial(s, s1);
                    }

                    public int compareByInitial(String s, String s1) {
                        return getSectionLetter(s)
                                .compareTo(getSectionLetter(s1));
                    }
                });
            } else {
                displayList = stringList;
            }

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(this, R.layout.list_item_string, displayList);

            // Built in both modes but set on the list only when useSection is true; each header
            // text comes from getSectionLetter.
            SimpleSectionAdapter<String> sectionAdapter =
                    new SimpleSectionAdapter<String>(this,
                            adapter,
                            R.layout.list_section_item,
                            R.id.section_text,
                            new Sectionizer<String>() {
                                @Override
                                public String getSectionTitle(String catName) {
                                    String section = getSectionLetter(catName);
                                    return section;
                                }
                            });

            // Must match the branch above: only sectioned texts were stripped and sorted.
            if (getIntent().getBooleanExtra("useSection", false)) {
                listView.setAdapter(sectionAdapter);
            } else {
                listView.setAdapter(adapter);
            }
            setContentView(listView);
            initListener();
        }
    }

    /**
     * 如果有K V结构数据，将之作为section处理
     */
    private List<String> buildSections(List<String> texts) {
        List<String> result = new ArrayList<String>();
        if (texts == null || texts.size() == 0) {
            return result;
        }

        for (String str : texts) {
            // Strings of two characters or fewer cannot hold a prefix plus text, so they are kept
            // unchanged.
            if (str == null || str.length() <= 2) {
                result.add(str);
            } else {
                char c = str.charAt(0);
                // A prefix is an uppercase ASCII letter followed by a space; e.g. "M 小米手机" stores
                // 小米手机 -> M and lists just 小米手机.
                if (c >= 'A' && c <= 'Z' && ' ' == str.charAt(1)) {

                    // 缓存struct
                    sectionMap.put(str.substring(2), String.valueOf(c));
                    // 单放入V
                    result.add(str.substring(2));
                } else {
                    result.add(str);
                }
            }
        }

        return result;
    }

    /**
     * 返回字符串对应的第一个字母（专为section）：
     * 
     *            <pre>
     * 1、取sectionMap（样式：K:V 形如 华为：H ） － 优先级高
     * 2、取字符序列首字母
     * </pre>
     */
    private String getSectionLetter(String input) {
        // 1 优先从sectionMap中取
        String index = "";
        // Empty input yields "", which sorts before any letter.
        if (StringUtil.isEmpty(input)) return index;

        if (sectionMap != null) {
            // A letter stored by buildSections wins over any computed one.
            if (sectionMap.containsKey(input)) {
                return sectionMap.get(input);
            }
        }

        // 2
        if (StringUtil.isChinese(input)) {
            // Only the first character's pinyin is looked up; for a character with several
            // readings the first reading in the array is used.
            char input_char = input.charAt(0);

            // 取拼音
            final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.a);
            // If the lookup throws, the exception is swallowed and index keeps its "" value.
            try {
                String[] strs = PinyinHelper.toHanyuPinyinStringArray(input_char, format);
                if (strs != null && strs.length > 0) {
                    index = strs[0];
                }
                if (StringUtil.isNotEmpty(index)) {
                    // 取首字母
                    index = String.valueOf(index.charAt(0));
                }
            } catch (Exception e) {
                // 忽略异常
            }

        } else {
            // Non-Chinese input uses its first character uppercased; e.g. "apple" gives "A".
            index = input.substring(0, 1).toUpperCase();
        }

        return index;
    }

    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Taps on views that are not TextViews set no result and leave the activity open.
                if (view instanceof TextView) {
                    String text = ((TextView)view).getText().toString();
                    // "selected" and "selectedText" carry the same text.
                    intent.putExtra("selected", text);
                    intent.putExtra("selectedText", text);
                    // The position of the tapped row in the ListView, not an index into textIds.
                    intent.putExtra("selectedPosition", position);
                    // 在集合中查找相应的TextId
                    TextId selectedTextId = findTextId(text);
                    if (selectedTextId != null) {
                        intent.putExtra("selectedId", selectedTextId.id());
                    } else {
                        // When no entry matches, the id is the string "-1".
                        intent.putExtra("selectedId", "-1");
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 根据输入的String 从集合中找符合text()的。
     */
    private TextId findTextId(String input) {
        // Returns the first TextId whose text, with or without its section prefix, equals the
        // input. When texts repeat, later items are never chosen.
        for (TextId textId : textIds) {
            if (textId != null && !StringUtil.isEmpty((CharSequence) textId.text())) {
                // A sectioned row shows "小米手机" while its TextId text is "M 小米手机", so the second
                // test rebuilds the prefixed form from sectionMap.
                if (textId.text().equals(input)
                        || (sectionMap.containsKey(input)
                            && textId.text().equals(sectionMap.get(input) + " " + input))) {
                    return textId;
                }
            }
        }
        // Reached for text that matches no entry either way; the click handler then sends "-1".
        return null;
    }
}
