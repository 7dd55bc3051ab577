package mtopsdk.mtop.util;

import anetwork.channel.statist.StatisticData;

/** Stand-in for the mtop client SDK: network statistics of a call (the stand-in collects none). */
public class MtopStatistics {

    public StatisticData getNetStat() {
        return null;
    }
}
