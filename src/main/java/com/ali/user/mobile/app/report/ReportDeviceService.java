/*
 * Reports a device profile to the mobile gateway and honours a server-set quiet window during
 * which reporting is skipped. reportDeviceInfo gathers system properties, screen size,
 * identifiers, environment and sensor flags, then checks the stored window before calling the RPC.
 * When a response comes back, its message is turned into an absolute start and end time, encrypted
 * and written to a private file. The next call reads and decrypts that file to decide whether to
 * send.
 */
package com.ali.user.mobile.app.report;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.service.BaseBizService;
import com.ali.user.mobile.db.DataEncryptor;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.info.DeviceInfoUtil;
import com.ali.user.mobile.info.NetWorkInfoUtil;
import com.ali.user.mobile.info.SensorInfoUtil;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.rpc.RpcFactory;
import com.ali.user.mobile.rpc.RpcManager;
import com.ali.user.mobile.rpc.config.DefaultRpcConfig;
import com.ali.user.mobile.app.config.GWUrlSetting;
import com.ali.user.mobile.util.DeviceProperties;
import com.alipay.alideviceinfo.rpc.DeviceInfoFacade;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoRes;
import com.alipay.alideviceinfo.rpc.vo.DeviceInfoVO;
import com.alipay.rdssecuritysdk.impl.EnvInfoCollector;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;


/**
 * 压端信息
 */
public class ReportDeviceService extends BaseBizService<DeviceInfoFacade>{
	private static final String TAG = "ReportDeviceService";
	/**
	 * Marks a stored window string, which has the form unifylogin$<startMillis>,<endMillis>.
	 */
	private static final String PREFIX = "unifylogin$";
	private static final String CONFIG_FILE = ".DeviceInfoCfg";
	
	/**
	 * The RPC proxy's address comes from GWUrlSetting.getMobileGW() whenever the config's getUrl
	 * is called.
	 */
	public ReportDeviceService() {
        mRpcManager = new RpcManager( new RpcFactory( new DefaultRpcConfig() {
            @Override
            public String getUrl() {
                return GWUrlSetting.getMobileGW();
            }
        }));
        mRpcInterface = mRpcManager.getRpcProxy( DeviceInfoFacade.class );
	}
	
	/**
	 * 压端信息
	 */
    public void reportDeviceInfo(){

		// All fields are collected before the window check, so this work is done even when the
		// report is then skipped.
		DeviceInfoVO deviceInfo = new DeviceInfoVO();
		deviceInfo.apdidToken = AppInfo.getInstance().getApdid();//apdidToken
		deviceInfo.androidSdkVersion = DeviceProperties.getProperties("ro.build.version.sdk");//androidSdkVersion
		deviceInfo.board = DeviceProperties.getProperties("ro.product.board");//board
		deviceInfo.brand = DeviceProperties.getProperties("ro.product.brand");//brand
		deviceInfo.device = DeviceProperties.getProperties("ro.product.device");//device
		deviceInfo.displayId = DeviceProperties.getProperties("ro.build.display.id");//displayId
		deviceInfo.envInfo = (EnvInfoCollector.checkEnv(DataProviderFactory.getApplicationContext()) ?"1":"0");//envInfo
		deviceInfo.heightPixel = "" + DeviceInfoUtil.getHeightPix();//heightPixel
		deviceInfo.widthPixel = "" + DeviceInfoUtil.getWidthPix();//widthPixel
		deviceInfo.imei = DeviceInfoUtil.getImei();//imei
		deviceInfo.imsi = DeviceInfoUtil.getImsi();//imsi
		deviceInfo.ua = DeviceInfoUtil.getUA();//ua
		deviceInfo.versionCode = DeviceProperties.getProperties("ro.build.version.incremental");//versionCode
		deviceInfo.wifiMac = NetWorkInfoUtil.getWifiMac();//wifiMac
		deviceInfo.manufacturer = DeviceProperties.getProperties("ro.product.manufacturer");//manufacturer
        deviceInfo.model = DeviceProperties.getProperties("ro.product.model");//model
        deviceInfo.name = DeviceProperties.getProperties("ro.product.name");//name
        deviceInfo.osType = "ANDROID";//osType
		// Height comes first, so a height of 1920 and a width of 1080 give 1920x1080.
		deviceInfo.resolution = deviceInfo.heightPixel + "x" + deviceInfo.widthPixel;//resolution
        deviceInfo.qemu = DeviceProperties.getProperties("ro.kernel.qemu");//qemu
        deviceInfo.releaseVersion = DeviceProperties.getProperties("ro.build.version.release");//releaseVersion
        deviceInfo.isSecure = DeviceProperties.getProperties("ro.secure");//isSecure
        deviceInfo.tags = DeviceProperties.getProperties("ro.build.tags");//tags
        // Eight letter-and-digit pairs, one per sensor in a fixed order, with 1 for present and 0
        // for absent; for example, a device with only gravity and light sensors gives
        // G1T0L1A0M0D0W0P0.
        deviceInfo.sensorInfo = "G" + (SensorInfoUtil.hasGravitySensor() ? "1" : "0") +
        		"T" + (SensorInfoUtil.hasGyroscopeSensor() ? "1" : "0") +
        		"L" + (SensorInfoUtil.hasLightSensor() ? "1" : "0") +
        		"A" + (SensorInfoUtil.hasLinearAccelerationSensor() ? "1" : "0") +
        		"M" + (SensorInfoUtil.hasMagneticFieldSensor() ? "1" : "0") +
        		"D" + (SensorInfoUtil.hasProximitySensor() ? "1" : "0") +
        		"W" + (SensorInfoUtil.hasTemperatureSensor() ? "1" : "0") +
        		"P" + (SensorInfoUtil.hasPressureSensor() ? "1" : "0");//sensorInfo
        deviceInfo.apdidToken = AppInfo.getInstance().getApdid();
        deviceInfo.umid = AppInfo.getInstance().getUmid();
        deviceInfo.utdid = AppInfo.getInstance().getUtdid();
        deviceInfo.appKey = DataProviderFactory.getDataProvider().getAppkey();
        deviceInfo.productVersion = DataProviderFactory.getDataProvider().getProductVersion();
        deviceInfo.sdkVersion = AppInfo.getInstance().getSdkVersion();

		if (!checkReportDeviceInfoConfig()) {
			return;
		}
		// A null response leaves the stored window unchanged.
		DeviceInfoRes deviceInfoRes = mRpcInterface.reportDeviceInfo(deviceInfo);
		if (deviceInfoRes != null) {
			handleDeviceInfoResponse(deviceInfoRes);
		}
	}

	/**
	 * Returns false only when the stored string starts with the prefix, contains a comma, and the
	 * current time lies within the inclusive start-to-end range; for example, unifylogin$1000,2000
	 * at time 1500 blocks reporting. A missing file, an empty string, an unparsable number or a
	 * missing end value leaves reporting allowed, and exceptions are logged.
	 */
	private boolean checkReportDeviceInfoConfig(){
		boolean reportable = true;
		try {
			
			String config = getReportDeviceInfoConfig();
			if (!TextUtils.isEmpty(config)) {
				if (config.startsWith(PREFIX) && config.indexOf(",") > 0) {
					String[] times = config.substring(PREFIX.length()).split(",");
					long reportFromSinceEpoch = Long.valueOf(times[0]);
					long reportToSinceEpoch = Long.valueOf(times[1]);
					long current = System.currentTimeMillis();
					AliUserLog.d(TAG, "禁止报活开始时间：" + reportFromSinceEpoch);
					AliUserLog.d(TAG, "禁止报活结束时间：" + reportToSinceEpoch);
					AliUserLog.d(TAG, "当前时间：" + current);
					if (current >= reportFromSinceEpoch && current <= reportToSinceEpoch) {
						reportable = false;
					}
				}
			}
		} catch (Exception e) {
			AliUserLog.e(TAG, "report device info config exception", e);
		}
		return reportable;
	}

	/**
	 * The message holds two minute counts a:b; the window starts a minutes from now and ends b
	 * minutes after that start. For example, 5:10 received at noon stores a window from 12:05 to
	 * 12:15. An empty message, one without a colon, or exactly 0:0 keeps the previous window, and
	 * a non-numeric count stores nothing.
	 */
	private void handleDeviceInfoResponse(DeviceInfoRes deviceInfoRes){
		//如果没有该配置，默认不禁止。
		//clientReportConfig=5:10,只是如何解析配置项的示例，具体取值需要服务器返回。
		String clientReportConfig = deviceInfoRes.message; 
		AliUserLog.d(TAG, "clientReportConfig：" + clientReportConfig);
		if (!TextUtils.isEmpty(clientReportConfig) && clientReportConfig.contains(":")) {
			if (!clientReportConfig.equals("0:0")) {
				String[] times = clientReportConfig.split(":");
				try {
					int startMinutes = Integer.valueOf(times[0]);
					int enMinutes = Integer.valueOf(times[1]);
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					//禁止报活开始时间
					calendar.add(Calendar.MINUTE, startMinutes);
					long start = calendar.getTimeInMillis();
					//禁止报活结束时间
					calendar.add(Calendar.MINUTE, enMinutes);
					long end = calendar.getTimeInMillis();
					AliUserLog.d(TAG, "服务器禁止报活开始时间：" + start);
					AliUserLog.d(TAG, "服务器禁止报活结束时间：" + end);
					setReportDeviceInfoConfig(start, end);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * MODE_PRIVATE replaces any earlier file content, so only the latest window is kept; any
	 * failure, including in encryption, is logged and not rethrown.
	 */
	private void setReportDeviceInfoConfig(long start, long end){
		String config = PREFIX + String.valueOf(start) + "," + String.valueOf(end);
		try {
			Context applicationContext = DataProviderFactory.getApplicationContext();
			ContextWrapper contextWrapper = new ContextWrapper(applicationContext);
			String encryptedMsg = DataEncryptor.encrypt(contextWrapper, config);
			FileOutputStream fos = applicationContext.openFileOutput(CONFIG_FILE, Context.MODE_PRIVATE);
			fos.write(encryptedMsg.getBytes("UTF-8"));
			fos.flush();
		} catch (Exception e) {
			AliUserLog.e(TAG, "set device info config exception", e);
		}
		
	}
	
	/**
	 * A single read of at most 256 bytes is decoded. A missing file, or an empty one (where read
	 * returns -1 and the String constructor throws), ends in the catch and returns null, which the
	 * caller treats as no window.
	 */
	private String getReportDeviceInfoConfig(){
		String config = null;
		try {
			byte[] content = new byte[256];
			FileInputStream fis = DataProviderFactory.getApplicationContext().openFileInput(CONFIG_FILE);
			int len = fis.read(content);
			String encryptedMsg = new String(content, 0, len, "UTF-8");
			config = DataEncryptor.decrypt(new ContextWrapper(DataProviderFactory.getApplicationContext()), encryptedMsg);
		} catch (Exception e) {
			AliUserLog.e(TAG, "get device info config exception", e);
		}
		return config;
	}
	
}
