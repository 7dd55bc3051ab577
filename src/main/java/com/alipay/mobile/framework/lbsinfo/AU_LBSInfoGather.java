/*
 * Singleton that builds Location snapshots from the last stored position fix plus live telephony
 * and Wi-Fi readings, and hands them to registered listeners. getLocation builds one on demand on
 * the calling thread. A handler on the main looper maps three message codes to notifying, starting
 * and stopping. Every snapshot is built fresh through buildLocation, which combines the fix fields
 * with the serving and neighbouring cells and with the connected and scanned access points.
 */
package com.alipay.mobile.framework.lbsinfo;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.AliUserLog;
import com.alipay.mobile.common.lbs.AU_LBSLocation;
import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfo;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfo;
import com.alipay.mobilelbs.common.service.facade.vo.Location;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集位置信息，并且通知listener。
 */
public class AU_LBSInfoGather {
    /**
     * Message codes for the main-thread handler; each value selects one branch in handleMessage,
     * and any other what value is ignored.
     */
    static int                        msgNotify     = 1000;
    static int                        msgStart      = 1001;
    static int                        msgStop       = 1002;

    private static String             logTag        = "LBSLocationManager";

    private static AU_LBSInfoGather instance;

    /**
     * Synchronized so two first callers on different threads cannot create two instances; creation
     * looks up the telephony and Wi-Fi services through the application context from
     * DataProviderFactory.
     */
    public static synchronized AU_LBSInfoGather getInstance() {
        if (instance == null) {
            instance = new AU_LBSInfoGather();
        }
        return instance;
    }

    private TelephonyManager          telephonyManager;
    private WifiManager               wifiManager;
    private Handler                   handler;
    private List<AU_LBSInfoListener> listeners     = new ArrayList<AU_LBSInfoListener>();
    // 最新一次定位获得的位置
    private AU_LBSLocation    lastLocation;

    /**
     * No caching: each call re-queries telephony and Wi-Fi on the calling thread and returns a new
     * object.
     */
    public Location getLocation() {
        return buildLocation();
    }

    private AU_LBSInfoGather() {
        initServices();
    }

  
    
    private void initServices() {
        telephonyManager = (TelephonyManager) DataProviderFactory.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        
        wifiManager = (WifiManager) DataProviderFactory.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // Bound to the main looper, so messages posted from any thread are handled on the main
        // thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == msgNotify) {
                	notifyListeners();
                } else if (msg.what == msgStart) {
                	handleStart();
                } else if (msg.what == msgStop) {
                	handleStop();
                }
            }
        };
    }

    final void handleStart() {
        if (listeners.isEmpty()) {
        }
    }

    final void handleStop() {
        if (!listeners.isEmpty()) {
        }
    }

    // 通知所有listener最新的位置信息
    final void notifyListeners() {
        if (!listeners.isEmpty()) {
        	// One snapshot is built and the same object is passed to every listener.
        	Location location = buildLocation();
            // Walks the list from the last index down to 0 and skips null entries.
            for (int i = listeners.size() - 1; i >= 0; i--) {
            	AU_LBSInfoListener listener = listeners.get(i);
                if (listener != null) {
                    // The flag is true only when a fix exists and both coordinates are nonzero;
                    // for example, latitude 30.2 with longitude 0 gives false.
                    listener.onLocationUpdate(location, (null == lastLocation || 0 == lastLocation.getLatitude()
                            || 0 == lastLocation.getLongitude()) ? false : true);
                }
            }
        }
    }
 
    /**
     * Each list is built in its own try, so an exception from one source leaves only that field
     * null while the others are still filled.
     */
    private synchronized Location buildLocation() {
    	Location location = new Location();
        // Without a fix, every numeric field keeps its default of 0.0.
        if (null != lastLocation) {
            location.latitude = lastLocation.getLatitude();
            location.longitude = lastLocation.getLongitude();
            location.accuracy = lastLocation.getAccuracy();
            location.altitude = lastLocation.getAltitude();
            location.bearing = lastLocation.getBearing();
            location.speed = lastLocation.getSpeed();
        }
        try {
            location.gsmInfos = buildGsmInfos();
        } catch (Exception e) {
            AliUserLog.e(logTag, "buildGSMInfo error");
        }
        try {
            location.cdmaInfos = buildCdmaInfos();
        } catch (Exception e) {
            AliUserLog.e(logTag, "buildCDMAInfo error");
        }
        try {
            location.wifiInfos = buildWifiInfos();
        } catch (Exception e) {
            AliUserLog.e(logTag, "buildWifiInfo error");
        }

        return location;
    }

    private List<GSMInfo> buildGsmInfos() {
        List<GSMInfo> gsms = new ArrayList<GSMInfo>();
        int mcc = 0;
        int mnc = 0;
        String networkOperator = telephonyManager.getNetworkOperator();
        // For example, an operator string "31026" gives mcc 310 from the first three digits and
        // mnc 26 from the rest. Strings shorter than five characters leave both at 0, and a
        // non-numeric string throws, which buildLocation catches.
        if (!TextUtils.isEmpty(networkOperator) && networkOperator.length() >= 5) {
            mcc = Integer.parseInt(networkOperator.substring(0, 3));
            mnc = Integer.parseInt(networkOperator.substring(3));
        }

        // The serving cell goes first with rssi -1, because GsmCellLocation carries no signal
        // level; neighbours follow with their own rssi.
        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
            GSMInfo gsm = new GSMInfo();
            GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
            gsm.mnc = mnc;
            gsm.mcc = mcc;
            gsm.cid = gsmLocation.getCid();
            gsm.lac = gsmLocation.getLac();
            gsm.rssi = -1;
            gsms.add(gsm);
        }
        // Neighbours reuse the serving operator's mcc and mnc.
        List<NeighboringCellInfo> neighbours = telephonyManager.getNeighboringCellInfo();
        if (neighbours != null) {
            for (NeighboringCellInfo tmp : neighbours) {
                if (tmp != null) {
                    GSMInfo gsm = new GSMInfo();
                    gsm.mnc = mnc;
                    gsm.mcc = mcc;
                    gsm.lac = tmp.getLac();
                    gsm.cid = tmp.getCid();
                    gsm.rssi = tmp.getRssi();
                    gsms.add(gsm);
                }
            }
        }
        return gsms;
    }

    /**
     * Yields at most one entry, from the same getCellLocation call; it has to be a CDMA location,
     * so a GSM serving cell leaves this list empty. cellId is fixed at -1.
     */
    private List<CDMAInfo> buildCdmaInfos() {
        List<CDMAInfo> cdmas = new ArrayList<CDMAInfo>();

        CellLocation cellLocation = telephonyManager.getCellLocation();
        if (cellLocation != null && cellLocation instanceof CdmaCellLocation) {
            CDMAInfo cdma = new CDMAInfo();
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
            cdma.baseStationId = cdmaLocation.getBaseStationId();
            cdma.networkId = cdmaLocation.getNetworkId();
            cdma.cellId = -1;
            cdma.systemId = cdmaLocation.getSystemId();
            cdmas.add(cdma);
        }
        return cdmas;
    }

    private List<WifiInfo> buildWifiInfos() {
        List<WifiInfo> wifis = new ArrayList<WifiInfo>();
        // The connected entry is always first. With no connection info, ssid and bssid get a
        // marker string and rssi stays 0.
        WifiInfo connected = new WifiInfo();
        android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            connected.bssid = wifiInfo.getBSSID();
            connected.ssid = wifiInfo.getSSID();
            connected.rssi = wifiInfo.getRssi();
        } else {
            connected.ssid = "no_connected_wifi";
            connected.bssid = "no_connected_wifi";
        }
        wifis.add(connected);
        // Scan results are appended after it, so the connected access point can appear twice.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                WifiInfo wifi = new WifiInfo();
                wifi.bssid = scanResult.BSSID;
                wifi.ssid = scanResult.SSID;
                wifi.rssi = scanResult.level;
                wifis.add(wifi);
            }
        }
        return wifis;
    }

}
