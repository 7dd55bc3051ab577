/*
 * Formats money stored in fen and large counts for display. Counts are scaled by a base and paired
 * with a unit whose thresholds match the bases, then any decimal part that is all zeros is
 * stripped.
 */
package com.taobao.auction.util;

import android.content.Context;

import com.taobao.auction.R;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class DigitUtil {

    /**
     * 用于去除末尾全为0的小数部分。
     */
    private static final Pattern trailingZeroPattern = Pattern.compile("\\.0+$");

    private static final DecimalFormat thousandsFormat = new DecimalFormat("#,###");

    /**
     * 让金额以元为标准单位
     *
     * @param price 格式化的金额
     * @return 返回以元为标准单位的数字金额
     */
    public static String formatMoney(long price) {
        // Integer division drops the fen: 123456 becomes 1234, shown as "1,234".
        return thousandsFormat.format(price / 100);//价格按照规则以分存储，转换成元展示
    }

    public static String formatCount(Context context, long count) {
        return formatCountWithUnit(context, count, -1);
    }

    public static String formatCountWithUnit(Context context, long count, int step) {
        if (context == null)
            return null;

        if (count < 1)
            return "0";

        // Number and unit share the 1,000,000 and 10,000,000,000 thresholds, so the scaled value
        // matches its unit.
        return context.getString(R.string.variable_times, formatNumberWithPrecision(count, step), getCountUnit(context, count));
    }

    public static String formatNumber(long number) {
        return formatNumberWithPrecision(number, -1);
    }

    public static String formatNumberWithPrecision(long number, int step) {
        if (number < 1)
            return "0";

        long base = 0;
        double result = 0;
        if (number < 1000000) {
            base = 100;//保留两位小数
        } else {
            base = 1000000;//保留六位小数
            if (number >= 10000000000l)
                base = 10000000000l;
        }

        // step truncates to that many decimal places. With base 100 and step 1 the divider is 10,
        // so 12345 becomes 12340 and then 123.4. A negative step, or one that makes the divider 0,
        // leaves the number whole.
        if (step >= 0 && step < 18) {
            long devider = base / (long) Math.pow(10, step);
            if (devider > 0)
                number = number / devider * devider;
        }

        result = (double) number / (double) base;
        return formatDecimal(result);

    }


    /**
     * 根据数量级返回对应的单位。
     */
    public static String getCountUnit(Context context, long number) {
        if (context == null)
            return null;

        if (number < 1)
            return "";

        return number < 1000000 ? context.getString(R.string.market_big_number_unit_wan)
                : number < 10000000000l ? context.getString(R.string.market_big_number_unit_yi)
                : context.getString(R.string.market_big_number_unit_bigger);
    }


    /**
     * 控制输出，只有在有非0小数点后数字的时候，才显示小数
     *
     * @param number 浮点数
     * @return 返回处理后的十进制字符串
     */
    private static String formatDecimal(final double number) {
        // String.valueOf gives "123.0" for a whole value, which the pattern turns into "123";
        // "123.45" is left unchanged.
        return trailingZeroPattern.matcher(String.valueOf(number)).replaceFirst("");
    }
}
