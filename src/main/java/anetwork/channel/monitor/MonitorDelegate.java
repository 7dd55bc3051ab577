/*
 * Process-wide entry point for network monitoring. It forwards start, stop, configuration and
 * speed queries to the SpeedMeter singleton, and skips each call when SpeedMeter.getInstance
 * returns null. It keeps one NetworkQuality record per connection type, which report updates, and
 * fans status and quality changes out to registered listeners. The quality records are static and
 * built once when the class loads, so every caller shares them.
 */
package anetwork.channel.monitor;

import android.content.Context;

import anetwork.channel.entity.ConnTypeEnum;
import anetwork.channel.http.NetworkStatusHelper$NetworkStatus;
import anetwork.channel.monitor.speed.NetworkSpeed;
import anetwork.channel.monitor.speed.SpeedMeter;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;


public class MonitorDelegate {
    private static MonitorDelegate mDelegate;

    private Context mContext;

    private List<INetworkStatusListener> listeners;

    private static NetworkQuality mHttpNetwork;

    private static NetworkQuality mSpdyNetwork;

    static{
        mHttpNetwork = new NetworkQuality(ConnTypeEnum.HTTP);
        mSpdyNetwork = new NetworkQuality(ConnTypeEnum.SPDY);
    }

    private MonitorDelegate(){
        // Copy-on-write lets a listener that is being notified add or remove listeners without
        // breaking the loop, since iteration runs over a snapshot.
        listeners = new CopyOnWriteArrayList<INetworkStatusListener>();
    }

    /**
     * Lazily creates the single instance. Synchronizing on the class stops two first callers from
     * each building a delegate.
     */
    public synchronized static MonitorDelegate getInstance(){
        if(mDelegate == null){
            mDelegate = new MonitorDelegate();
        }
        return mDelegate;
    }

    public void start(){
        SpeedMeter speedMeter = SpeedMeter.getInstance();
        if(speedMeter != null){
            speedMeter.startNetworkMeter();
        }
    }

    public void stop(){
        SpeedMeter speedMeter = SpeedMeter.getInstance();
        if(speedMeter != null){
            speedMeter.stopNetworkMeter();
        }
    }

    public void init(Context context){
        this.mContext = context;
        SpeedMeter.initSpeedMeter(mContext);
    }

    /**
     * Returns the code of the current network speed, or Fast when no speed meter is available
     */
    public int getNetworkSpeed(){
        int speed = NetworkSpeed.Fast.getCode();
        SpeedMeter speedMeter = SpeedMeter.getInstance();
        if(speedMeter != null){
            speed = speedMeter.getNetworkSpeed().getCode();
        }
        return speed;
    }

    /**
     * The check interval for monitor delegate; currently has no effect
     */
    public void setCheckInterval(int ms){
    }

    /**
     * Monitor configuration
     */
    public void setMonitorConfig(Map<String, String> config){
        SpeedMeter speedMeter = SpeedMeter.getInstance();
        if(speedMeter != null){
            speedMeter.applyParameterFromConfig(config);
        }
    }

    /**
     * add Listener
     */
    public void addListener(INetworkStatusListener listener){
        if(listener == null){
            return;
        }
        synchronized (listeners){
            // The same listener can be added twice and is then notified twice; removeListener
            // drops only one copy.
            listeners.add(listener);
        }

    }

    /**
     * remove Listener
     */
    public void removeListener(INetworkStatusListener listener){
        if(listener == null){
            return;
        }
        synchronized (listeners){
            listeners.remove(listener);
        }
    }

    /**
     * notification Network Status changed
     */
    public void notifyNetworkStatusChanged(NetworkStatusHelper$NetworkStatus status){
        // Callbacks run on the caller's thread while the list lock is held, so a slow listener
        // delays other threads that add or remove listeners.
        synchronized (listeners){
            for(INetworkStatusListener listener : listeners){
                listener.onNetworkStatusChanged(status);
            }
        }
    }

    /**
     * notification Network quality changed
     */
    public void notifyNetworkQualityChanged(){
        synchronized (listeners){
            for(INetworkStatusListener listener : listeners){
                listener.onNetworkQualityChanged();
            }
        }
    }

    public static NetworkQuality getNetworkQuality(ConnTypeEnum type){
        // HTTP maps to its own record; every other value, null included, falls through to the SPDY
        // record.
        if(ConnTypeEnum.HTTP == type){
            return mHttpNetwork;
        }
        return mSpdyNetwork;
    }

    /**
     * report statistic data
     */
    public void report(StatisticData data){
        // Null data is ignored. Otherwise the data's connection type picks the record that absorbs
        // the sample, so an HTTP sample never touches the SPDY record.
        if(data != null)
            getNetworkQuality(data.connType).update(data);
    }
}
