/*
 * Provides null-tolerant string checks, a CJK-character test, and number formatting. The emptiness
 * checks treat null like an empty string, and the blank checks also treat whitespace-only text as
 * blank. Two shared constants are built once: a digit pattern and a two-decimal NumberFormat set
 * up in the static block.
 */
package taobao.auction.base.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String a) {
        return a == null || "".equals(a);
    }

    public static boolean isNotEmpty(String a) {
        return !isEmpty(a);
    }

	/**
	 * The star also matches the empty string, so "" counts as all digits.
	 */
	public static final Pattern digitPattern = Pattern.compile("[0-9]*");

	/**
	 * Uses the default locale and always shows exactly two fraction digits, for example 3.5
	 * becomes "3.50" in an English locale.
	 */
	public static final NumberFormat decimalFormat;

    public static boolean isBlank(CharSequence str){
            int length;
            // The length is stored in the same test so the loop does not call length() again.
            if(str==null || (length=str.length())==0){
                return true;
            }
            for(int i=0; i<length; i++){
                if(!Character.isWhitespace(str.charAt(i)))
                    return false;
            }
            return true;
    }

    public static boolean isNotBlank(CharSequence str){
        return !isBlank(str);
    }

	// True when the first character lies in the CJK unified ideographs range
	public static boolean startsWithChinese(String val) {
		if(!isEmpty(val)) {
			char ch = val.charAt(0);
			// The range U+4E00 to U+9FA5 covers the basic CJK unified ideographs; extension blocks
			// and CJK punctuation fall outside it.
			if(ch >= '\u4E00' && ch <= '\u9FA5')
				return true;
			return false;
		}

		return false;
	}

	// True when any character lies in the CJK unified ideographs range
	public static boolean containsChinese(String val) {
		if (val != null) {
			for (char ch : val.toCharArray()) {
				if (ch >= '\u4E00' && ch <= '\u9FA5')
					return true;
			}
		}
		return false;
	}

	public static String trimNullable(String s){
	    return s == null? null: s.trim();
	}

	public static boolean equalsNonBlank(String o1, String o2){
	    // Two blank strings are never equal here, even if they are identical.
	    if(isBlank(o2) || isBlank(o1)) return false;
	    return o1.equals(o2);
	}

	public static boolean nullSafeEquals(CharSequence o1, CharSequence o2){
	    if(o1==null){
	        return o2==null;
	    }
	    return o1.equals(o2);
	}

	public static String formatNumber(double number) {
		// Groups by threes and prints no fraction digits, so 1234567.89 becomes "1,234,568".
		DecimalFormat decimalFormat=new DecimalFormat("##,###,###,###");
		return decimalFormat.format(number);
	}

	static {
		decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
	}
}
