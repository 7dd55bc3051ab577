package taobao.auction.base.track;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.login.AuctionLoginHelper;
import taobao.auction.base.login.AuctionLoginUserInfo;
import taobao.auction.base.network.HttpHelper;
import taobao.auction.base.network.HttpResponse;
import taobao.auction.base.util.NetworkUtil;

public class RecordHelper
{

    protected Activity activity;
    protected String header;
    private String template;

    public RecordHelper(Activity activity1)
    {
        template = "";
        header = buildHeader(activity1);
        activity = activity1;
    }

    private String buildHeader(Activity activity1)
    {
        ArrayList arraylist = new ArrayList();
        arraylist.add(AppEnv.getInfo(4));
        arraylist.add(getDeviceModel());
        arraylist.add(getScreenSize(activity1));
        arraylist.add("android");
        arraylist.add((new StringBuilder(String.valueOf(Build.VERSION.RELEASE))).append("-sdk=").append(Build.VERSION.SDK_INT).toString());
        arraylist.add(AppEnv.getInfo(2));
        arraylist.add(NetworkUtil.getNetworkType());
        arraylist.add("");
        arraylist.add(AppEnv.getInfo(7));
        arraylist.add(AppEnv.getInfo(8));
        return String.format(template, arraylist.toArray());
    }

    private String capitalize(String s)
    {
        if (s == null || s.length() == 0)
        {
            s = "";
        } else
        {
            char c = s.charAt(0);
            if (!Character.isUpperCase(c))
            {
                return (new StringBuilder(String.valueOf(Character.toUpperCase(c)))).append(s.substring(1)).toString();
            }
        }
        return s;
    }

    private String getDeviceModel()
    {
        String s = Build.MANUFACTURER;
        String s1 = Build.MODEL;
        if (s1.startsWith(s))
        {
            return capitalize(s1);
        } else
        {
            return (new StringBuilder(String.valueOf(capitalize(s)))).append(" ").append(s1).toString();
        }
    }

    private String getScreenSize(Activity activity1)
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity1.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return (new StringBuilder(String.valueOf(displaymetrics.widthPixels))).append("").append(displaymetrics.heightPixels).toString();
    }

    public static void upload()
    {
        try
        {
            RecordWrap recordwrap = RecordDBHelper.instance.query(null, null);
            if (recordwrap != null)
            {
                RecordRequest recordrequest = new RecordRequest();
                recordrequest.data = recordwrap.data;
                HttpResponse httpresponse = HttpHelper.requestWithErrorToastAndRetry(false, false, recordrequest, Record.class);
                if (httpresponse.success && httpresponse.data != null && ((Record) httpresponse.data).result)
                {
                    RecordDBHelper.instance.delete(recordwrap.ids);
                }
            }
        }
        catch (Error error)
        {
            error.printStackTrace();
        }
    }

    public void log(String s)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s1 = simpledateformat.format(Long.valueOf(System.currentTimeMillis()));
        String s2;
        if (AuctionLoginHelper.isLoggedIn())
        {
            s2 = String.format("", new Object[] {
                AuctionLoginUserInfo.getInstance().getUserId(), AuctionLoginUserInfo.getInstance().getNick(), s1
            });
        } else
        {
            s2 = String.format("", new Object[] {
                "", "", s1
            });
        }
        final String message = (new StringBuilder(String.valueOf(header))).append(s2).append(s).toString();
        (new AsyncTask() {

            protected Void insertLog(Void... avoid)
            {
                RecordDBHelper.instance.insertRecord(message);
                return null;
            }

            @Override
            protected Object doInBackground(Object aobj[])
            {
                return insertLog((Void[])aobj);
            }
        }).execute(new Void[0]);
    }

}
