/*
 * Pulls the sec cookie's value and an absolute expiry time out of a cookie header string, so
 * callers can later test whether that token is still usable; parse returns null for an empty
 * string or when no cookie is named sec.
 */
package com.taobao.accs.antibrush;

import android.text.TextUtils;

import com.taobao.accs.utl.ALog;

import java.net.HttpCookie;
import java.util.List;

public class CookieInfo {
    public static final String TIME_FORMAT = "c, dd-MMM-yyyy HH:mm:ss";
    public static final String KEY_EXPIRE = "expires";
    public static final String KEY_SEC = "sec";
    public long expireTime;
    public String sec;
    HttpCookie httpCookie;


    public static CookieInfo parse(String cookie) {
        CookieInfo info = null;
        if (!TextUtils.isEmpty(cookie)) {
            List<HttpCookie> list = HttpCookie.parse(cookie);
            if (list != null) {
                for (HttpCookie item : list) {
                    // A later sec cookie in the same header overwrites an earlier one.
                    if (KEY_SEC.equals(item.getName())) {
                        info = new CookieInfo();
                        info.sec = item.getValue();
                        // getMaxAge is in seconds: a max-age of 600 gives now plus 600000 ms,
                        // while an unset max-age of -1 yields a time already past, so isValid is
                        // false.
                        info.expireTime = System.currentTimeMillis() + item.getMaxAge()*1000;
                        info.httpCookie = item;
                        ALog.e("CookieInfo", "parse succ sec:" + info.sec + " exprie:" + info.expireTime);
                    }
                }
            }
        }
        return info;
    }


    public long getExpireTime() {
        return expireTime;
    }


    public String getSec() {
        return sec;
    }

    public boolean isValid() {
        if (!TextUtils.isEmpty(sec) && System.currentTimeMillis() < expireTime) {
            return true;
        }
        return false;
    }
}
