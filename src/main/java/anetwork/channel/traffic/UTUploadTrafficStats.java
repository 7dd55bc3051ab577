/*
 * Turns a TrafficStatsDO into AppMonitor stat commits. The constructor registers the
 * NetworkSDK/TrafficStats point with four dimensions and one size measure. upload then converts
 * the record's day number to a date string and regroups its dollar-separated counters by business
 * id and background flag. It commits one size value per host. Null or invalid records, and keys
 * with too few parts, are dropped without an error.
 */
package anetwork.channel.traffic;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;

public class UTUploadTrafficStats implements TrafficStatistics.IUploadTrafficStats {
    private static final String TAG = "ANet.UTUploadTrafficStats";
    private static final String MODULE = "NetworkSDK";
    private static final String MONITOR_POINT = "TrafficStats";
    private static final String MEASURE_SIZE = "size";
    private static final String DIMENSION_DATE = "date";
    private static final String DIMENSION_BIZID = "bizId";
    private static final String DIMENSION_ISBACKGROUND = "isBackground";
    private static final String DIMENSION_HOST = "host";
    /**
     * Written as the escaped pattern; the same separator splits both the raw counter keys and the
     * group keys that parseTrafficStats builds from them.
     */
    private static final String SEPERATOR_DOLLAR = "\\$";

    /**
     * Registration runs once per instance, before any upload; a failure is only logged, and upload
     * still goes on to call commit.
     */
    public UTUploadTrafficStats() {
        registerAppMonitor();
    }

    @Override
    public void upload(TrafficStatistics.TrafficStatsDO trafficStats) {
        TBSdkLog.d(TAG, "[upload] called");
        if (trafficStats == null || !trafficStats.isValid()) return;

        String date = parseCalenderDay(trafficStats.getDate());

        Map<String, Map<String, Long>> trafficStatsMaps = parseTrafficStats(trafficStats);

        for (Map.Entry<String, Map<String, Long>> entry : trafficStatsMaps.entrySet()) {

            String bizIdAndIsBackground = entry.getKey();
            // The group key comes from parseTrafficStats, built from the first two parts of a raw
            // key; if it splits into fewer than two parts, the whole group is skipped.
            String[] strings = StringUtils.splitString(bizIdAndIsBackground, SEPERATOR_DOLLAR);

            if (strings == null || strings.length < 2) {
                continue;
            }
            String bizId = strings[0];
            String isBackground = strings[1];
            Map<String, Long> args = entry.getValue();


            if (TBSdkLog.isLogEnable(LogEnable.DebugEnable)) {
                StringBuilder sb = new StringBuilder();
                sb.append("PageName=").append("Page_Net_Traffic").append(", eventId=").append(65126);
                sb.append(", arg1=").append(date);
                sb.append(", arg2=").append(bizId);
                sb.append(", arg3=").append(isBackground);
                sb.append(", args=").append(args);
                TBSdkLog.d(TAG, "[upload] " + sb.toString());
            }

            // Each host gets its own commit carrying all four dimensions and its byte count. A
            // Throwable, including a null size failing at doubleValue, stops the remaining hosts
            // of this group only. The outer loop still moves on to the next group.
            try {
                for (Map.Entry<String, Long> host : args.entrySet()) {
                    HashMap<String, String> dimension = new HashMap<String, String>();
                    dimension.put(DIMENSION_DATE, date);
                    dimension.put(DIMENSION_BIZID, bizId);
                    dimension.put(DIMENSION_ISBACKGROUND, isBackground);
                    dimension.put(DIMENSION_HOST, host.getKey());
                    Long size = host.getValue();
                    DimensionValueSet t = DimensionValueSet.create();
                    t.setMap(dimension);
                    AppMonitor.Stat.commit(MODULE, MONITOR_POINT, t, size.doubleValue());
                }
            } catch (Throwable t) {
                TBSdkLog.w(TAG, "[upload]upload traffic Stats error." + t.toString());
            }
        }
    }

    /**
     * Only the day of year is set on the current calendar, so the year and time zone come from the
     * device clock. For example, 32 gives February 1 of the current year, formatted as yyyy-02-01.
     */
    private String parseCalenderDay(int calendarDay) {
        //yyyy-mm-dd
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendarDay);
        Date curDate = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(curDate);
    }

    /**
     * Example: keys "a$1$h1"=10 and "a$1$h2"=20 land in one group keyed from "a" and "1", holding
     * {h1=10, h2=20}. Keys with fewer than three parts are skipped, and parts after the third are
     * ignored. A host repeated within a group keeps the last value iterated.
     */
    private Map<String, Map<String, Long>> parseTrafficStats(TrafficStatistics.TrafficStatsDO trafficStats) {

        Map<String, Map<String, Long>> sizeMap = new HashMap<String, Map<String, Long>>();

        for (Map.Entry<String, Long> entry : trafficStats.bizIdDomainStats.entrySet()) {

            String[] idAndDomain = StringUtils.splitString(entry.getKey(), SEPERATOR_DOLLAR);
            if (idAndDomain == null || idAndDomain.length < 3) {
                continue;
            }
            // bizid + isBackground
            String bizIdAndIsBackground = StringUtils.concatStr2LowerCase(idAndDomain[0], idAndDomain[1]);
            // Get-or-create; putting the map back is a no-op when it already existed.
            Map<String, Long> domainSizeMap = sizeMap.get(bizIdAndIsBackground);
            if (domainSizeMap == null) {
                domainSizeMap = new HashMap<String, Long>();
            }
            domainSizeMap.put(idAndDomain[2], entry.getValue());
            sizeMap.put(bizIdAndIsBackground, domainSizeMap);
        }
        return sizeMap;
    }

    private void registerAppMonitor() {
        try {
            DimensionSet dimensionSet = DimensionSet.create();
            dimensionSet.addDimension(DIMENSION_DATE)
                    .addDimension(DIMENSION_BIZID)
                    .addDimension(DIMENSION_ISBACKGROUND)
                    .addDimension(DIMENSION_HOST);
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure(MEASURE_SIZE);
            AppMonitor.register(MODULE, MONITOR_POINT, measureSet, dimensionSet);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "[registerAppMonitor] register appmonitor error ---" + e.toString());
        }
    }
}
