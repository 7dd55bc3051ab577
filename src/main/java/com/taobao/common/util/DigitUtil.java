package com.taobao.common.util;

import android.content.Context;

import com.taobao.common.R;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字操作工具类
 */
public class DigitUtil {

    /**
     * This removes a trailing ".0" from a double's string, so "52.0" becomes "52".
     */
    private static final Pattern zeroSuffixPattern = Pattern.compile("\\.0+$");
    private static final DecimalFormat thousandsFormat = new DecimalFormat("#,###");

    /**
     * 将分转化了商品价格格式
     *
     * @param ctx ctx
     * @param cost 价格, 单位为分
     * @return 转化后的类似 5.2万（只截取，没有四舍五入） ，如果 ctx 为空，则返回 null
     */
    public static String formatPrice(Context ctx, long cost) {
        return formatPriceScaled(ctx, cost, -1);
    }

    /**
     * 如果精度指定了大于等于0并且小于18，
     * 则使用截取操作保留指定精度，若不指定精度则保留格式化后的全部精度
     *
     * @param ctx ctx
     * @param cost 价格, 单位为分
     * @param scale 保留几位精度
     * @return 带单位的价格，如果 ctx 为空，则返回 null
     */
    public static String formatPriceScaled(Context ctx, long cost, int scale) {

        if (ctx == null) return null;
        // Amounts below 1 fen return "0" without a unit.
        if (cost < 1) return "0";
        String price = formatAmountScaled(cost, scale);
        String unit = getPriceUnit(ctx, cost);
        return ctx.getString(R.string.common_price_format, price, unit);
    }

    /**
     * 将金额转换成相应的格式
     *
     * @param cost 金额，单位为分
     * @return 转换成相应格式后的金额
     */
    public static String formatAmount(long cost) {
        return formatAmountScaled(cost, -1);
    }

    /**
     * 如果精度指定了大于等于0并且小于18，
     * 则使用截取操作保留指定精度，若不指定精度则保留格式化后的全部精度
     *
     * @param cost 金额，单位为分
     * @param scale 几位精度
     * @return 转换成相应格式后的金额
     */
    public static String formatAmountScaled(long cost, int scale) {
        if (cost < 1) return "0";

        String str;
        long radix = 100;
        // Below 1,000,000 fen, the value is divided by 100. Below 10^10 fen, it is divided by
        // 10^6, and above that by 10^10. getPriceUnit must use the same thresholds.
        if (cost < 1000000) {
            radix = 100;
        } else if (cost < 10000000000l) {
            radix = 1000000;
        } else {
            radix = 10000000000l;
        }
        if (scale >= 0 && scale < 18) {
            // Example: 52,345,678 fen with scale 1 uses r = 10^5, giving 52,300,000 and then
            // "52.3". If the scale exceeds the radix digits, r is 0 and nothing is cut.
            long r = radix / (long) Math.pow(10, scale);
            if (r > 0) {
                cost = (cost / r) * r;
            }
        }
        str = stripTrailingZeros((double)cost / (double)radix);
        return str;
    }

    /**
     * 根据金额获取价格单位
     *
     * @param ctx ctx
     * @param cost 价格，单位为分
     * @return 价格单位，如果 ctx 为空，则返回 null
     */
    public static String getPriceUnit(Context ctx, long cost) {
        // A null ctx returns null before the cost is checked.
        if (ctx == null) return null;
        String unit;
        if (cost < 1) {
            unit = "";
        } else if (cost < 1000000) {
            unit = ctx.getString(R.string.common_price_unit_yuan);
        } else if (cost < 10000000000l) {
            unit = ctx.getString(R.string.common_price_unit_wan);
        } else {
            unit = ctx.getString(R.string.common_price_unit_yi);
        }
        return unit;
    }

    private static String stripTrailingZeros(double cost) {
        String costStr = String.valueOf(cost);
        Matcher matcher = zeroSuffixPattern.matcher(costStr);
        String strippedCostStr = matcher.replaceFirst("");
        return strippedCostStr;
    }

    /**
     * 千位分隔符分隔分的价格
     * @param cost 分
     * @return 分离价格的字符串
     */
    public static String formatThousands(long cost) {
        // convert to yuan
        long yuan = cost / 100;
        return thousandsFormat.format(yuan);
    }
}
