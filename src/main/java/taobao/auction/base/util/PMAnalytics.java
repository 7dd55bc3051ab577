/*
 * Wraps the UT analytics SDK for page, click, crash and user-account tracking. init registers the
 * app, channel, signing key and crash hook, and turns off automatic page tracking, so screens must
 * report themselves through trackPageAppear and trackPageDisappear. Click hits are tagged with the
 * current page name and a click type before they are sent. Every tracking call catches any
 * Throwable and logs it, so a failure in analytics never reaches the caller. getPageLabel reads an
 * activity's manifest label, with a fixed fallback text.
 */
package taobao.auction.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.log.PMLog;

public final class PMAnalytics {

	/**
	 * Read by the SDK through isUTLogEnable each time it asks, so enableLog affects only the
	 * checks that come after it.
	 */
	static boolean logEnabled = false;

	/**
	 * The context must be the Application itself, or the cast throws ClassCastException; call this
	 * once before any tracking method.
	 */
	public synchronized static void init(Context context, final String appKey, final String channel) {
		UTAnalytics.getInstance().setAppApplicationInstance((Application) context, new IUTApplication() {
            @Override
            public String getUTChannel() {
                return channel;
            }


            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                return new UTSecuritySDKRequestAuthentication(appKey);
            }

            @Override
            public boolean isUTLogEnable() {
                // Returns the live static flag rather than a copy taken at init.
                return logEnabled;
            }

            @Override
            public String getUTAppVersion() {
                return AppEnv.getAppVersion();
            }

			@Override
			public boolean isAliyunOsSystem() {
				return false;
			}

			@Override
			public IUTCrashCaughtListner getUTCrashCraughtListener() {
				return new IUTCrashCaughtListner() {
					@Override
					public Map<String, String> onCrashCaught(Thread thread, Throwable throwable) {
						// Attach the page that was showing when the crash happened
						Map<String,String> crashAdditionalData = new HashMap<String,String>();
						// Resolved when the crash is caught, so it names the page the helper last
						// recorded.
						crashAdditionalData.put("page_name", getCurrentPageName());
						return crashAdditionalData;
					}
				};
			}

			@Override
			public boolean isUTCrashHandlerDisable() {
				return false;
			}
		});


		// Pages are no longer tracked on their own, so each screen must call trackPageAppear and
		// trackPageDisappear itself.
		UTPageHitHelper.getInstance().turnOffAutoPageTrack();

	}

	public static void trackPageAppear(Object page, String pageName) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().pageAppear(page, pageName);
		} catch (Throwable e) {
			PMLog.error("PMAnalytics", e);
		}
	}

	public static void trackPageDisappear(Object page) {
		try {
			UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(page);
		} catch (Throwable e) {
			PMLog.error("PMAnalytics", e);
		}
	}

    public static void updatePageName(Object page, String pageName) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(page, pageName);
        } catch (Throwable e) {
            PMLog.error("PMAnalytics", e);
        }
    }

	public static void trackButtonClick(String ctrlId) {
		sendControlHit(UTPageHitHelper.getInstance().getCurrentPageName(), ctrlId, null, ClickType.Button);
	}

	public static void trackClick(String ctrlId, ClickType clickType) {
		sendControlHit(UTPageHitHelper.getInstance().getCurrentPageName(), ctrlId, null, clickType);
	}

	/**
	 * A properties map passed in is changed in place: it gains the "_click_type" entry. For
	 * example, a null map with ClickType.Tab becomes a new map {_click_type=Tab}, while a null map
	 * with a null type sends the hit with no properties.
	 */
	public static void sendControlHit(String pageName, String ctrlId, Map<String, String> properties, ClickType clickType) {

		try {

			UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, ctrlId);

			if (clickType != null) {
				if(properties == null) {
					properties = new HashMap<String, String>();
				}
				properties.put("_click_type", clickType.name());
			}

			// Empty maps are not attached, so a caller's empty map with no click type adds nothing
			// to the hit.
			if(properties != null && properties.size() > 0) {
				builder.setProperties(properties);
			}

			UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

		} catch (Throwable e) {
			PMLog.error("PMAnalytics", e);
		}

	}

	public static final String getCurrentPageName() {


		return UTPageHitHelper.getInstance().getCurrentPageName();
	}

	@SuppressWarnings("deprecation")
	public static void setUserAccount(String userNick, String userId) {
		// Both values are required; if either is null or empty, the current account is left
		// unchanged.
		if(StringUtil.isEmpty(userNick) ||
		   StringUtil.isEmpty(userId)) {
			return;
		}
		UTAnalytics.getInstance().updateUserAccount(userNick, userId);
	}

	@SuppressWarnings("deprecation")
	public static void clearUserAccount() {
		// Empty strings are what clear the account in the SDK, so logout passes no real values.
		UTAnalytics.getInstance().updateUserAccount("", "");
	}

	public static void enableLog() {
		logEnabled = true;
	}


	/**
	 * Falls back in order: the localized label resource, then the literal manifest label, then the
	 * fixed default text. The same default is returned for a null class or a class missing from
	 * the manifest.
	 */
	public static final String getPageLabel(Context context, Class clazz) {
		if(clazz == null) {
			return "未命名的页面";
		}
		String localClassName = clazz.getSimpleName();
		String activityLabel = null;
		try {

			ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, clazz.getName()), PackageManager.GET_META_DATA);
			if(info.labelRes != 0) {
				activityLabel = context.getResources().getString(info.labelRes);
			} else if(info.nonLocalizedLabel != null) {
				activityLabel = info.nonLocalizedLabel.toString();
			} else {
				activityLabel = "未命名的页面";
			}
		} catch (PackageManager.NameNotFoundException e) {
			PMLog.error("PMAnalytics", e);
			activityLabel = "未命名的页面";
		}
		return activityLabel;
	}

	public static final String getPageLabel(Activity activity) {

		if(activity == null) {
			return "未命名的页面";
		}

		// The runtime class is used, so a subclass is looked up under its own manifest entry.
		return getPageLabel(activity, activity.getClass());
	}

	public static enum ClickType {
		Button,Text,Textarea,List,ListItem,Image,
		Browser,Check,Combo,Tab,Menu,MenuItem,Option,
		SlideShow,Dialog,Frame,SlideBar,NavigationBar,Bar,HypeLink,Map
	}
}
