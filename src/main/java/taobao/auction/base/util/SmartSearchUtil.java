/*
 * Decides whether a typed query matches a name, ignoring case. It tries, in order: a plain
 * substring of the name, then a substring of the name's full pinyin, then a substring of its
 * pinyin initials. Both pinyin strings are built per call, one syllable per character, and
 * non-Chinese characters stand for themselves.
 */
package taobao.auction.base.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Matches a typed query against a (Chinese) name: by the characters themselves, by the full pinyin,
 * or by the pinyin initials, ignoring case.
 */
public class SmartSearchUtil {
    /**
     * A shared format giving lowercase pinyin without tone marks. It is set up once in the static
     * block, before any match runs.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static boolean matches(String query, String name) {
        if (query == null || name == null) {
            return false;
        }
        String q = query.trim().toLowerCase();
        // A query that is empty after trimming returns false. A direct substring hit on the
        // lowercased name returns true without building any pinyin.
        if (q.length() == 0 || name.toLowerCase().contains(q)) {
            return q.length() > 0;
        }
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (char c : name.toCharArray()) {
            String pinyin = null;
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                // For a character with several readings only the first reading is used, so a query
                // spelled with another reading does not match there.
                pinyin = all != null && all.length > 0 ? all[0] : null;
            } catch (Exception e) {
                // not a Chinese character
            }
            if (pinyin == null) {
                // A character with no pinyin is used as itself, lowercased, so names mixing Latin
                // letters and digits still match.
                pinyin = String.valueOf(Character.toLowerCase(c));
            }
            full.append(pinyin);
            // Example: a two-character name read bei and jing gives full pinyin beijing and
            // initials bj, so the queries bj, jing and eij all match.
            initials.append(pinyin.charAt(0));
        }
        // A match in the full pinyin need not start on a syllable boundary, and the two strings
        // are never mixed within one query.
        return full.indexOf(q) >= 0 || initials.indexOf(q) >= 0;
    }
}
