package anetwork.channel.statist;

/** Stand-in for the network SDK's per-request statistics (time one way, bytes received). */
public class StatisticData {
    public long oneWayTime_AEngine;
    public long totalSize;
}
