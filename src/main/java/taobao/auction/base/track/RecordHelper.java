/*
 * Writes log lines tagged with device, app and user details and sends them to the server in
 * batches. The constructor composes a header once from the given activity; log prefixes that
 * header and a timestamped user part to the content and stores the line through RecordDBHelper on
 * a background AsyncTask. The static upload reads one batch, posts it as a RecordRequest and
 * deletes the sent rows only when the reply reports success.
 */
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

    public RecordHelper(Activity currentActivity)
    {
        // template has to be set before buildHeader runs, because the header is formatted with it.
        template = "";
        header = buildHeader(currentActivity);
        activity = currentActivity;
    }

    private String buildHeader(Activity currentActivity)
    {
        ArrayList fields = new ArrayList();
        fields.add(AppEnv.getInfo(4));
        fields.add(getDeviceModel());
        fields.add(getScreenSize(currentActivity));
        fields.add("android");
        fields.add((new StringBuilder(String.valueOf(Build.VERSION.RELEASE))).append("-sdk=").append(Build.VERSION.SDK_INT).toString());
        fields.add(AppEnv.getInfo(2));
        fields.add(NetworkUtil.getNetworkType());
        fields.add("");
        fields.add(AppEnv.getInfo(7));
        fields.add(AppEnv.getInfo(8));
        return String.format(template, fields.toArray());
    }

    private String capitalize(String text)
    {
        // Null or empty input becomes empty text; otherwise only the first character is
        // upper-cased, e.g. samsung becomes Samsung.
        if (text == null || text.length() == 0)
        {
            text = "";
        } else
        {
            char first = text.charAt(0);
            if (!Character.isUpperCase(first))
            {
                return (new StringBuilder(String.valueOf(Character.toUpperCase(first)))).append(text.substring(1)).toString();
            }
        }
        return text;
    }

    private String getDeviceModel()
    {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already starts with the maker name is used alone so the maker is not
        // repeated, e.g. maker LGE with model LGE-X gives LGE-X, while samsung with SM-G9 gives
        // Samsung SM-G9; the match is case-sensitive.
        if (model.startsWith(manufacturer))
        {
            return capitalize(model);
        } else
        {
            return (new StringBuilder(String.valueOf(capitalize(manufacturer)))).append(" ").append(model).toString();
        }
    }

    private String getScreenSize(Activity currentActivity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (new StringBuilder(String.valueOf(metrics.widthPixels))).append("").append(metrics.heightPixels).toString();
    }

    public static void upload()
    {
        try
        {
            RecordWrap records = RecordDBHelper.instance.query(null, null);
            if (records != null)
            {
                RecordRequest request = new RecordRequest();
                request.data = records.data;
                HttpResponse response = HttpHelper.requestWithErrorToastAndRetry(false, false, request, Record.class);
                // On any failure the rows stay in the table, so the next upload resends them with
                // newer rows.
                if (response.success && response.data != null && ((Record) response.data).result)
                {
                    RecordDBHelper.instance.delete(records.ids);
                }
            }
        }
        catch (Error error)
        {
            // Only Error is caught here; exceptions propagate to the caller.
            error.printStackTrace();
        }
    }

    public void log(String content)
    {
        // A new formatter per call, since SimpleDateFormat is not thread-safe and a shared one
        // would need locking.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        String userInfo;
        if (AuctionLoginHelper.isLoggedIn())
        {
            userInfo = String.format("", new Object[] {
                AuctionLoginUserInfo.getInstance().getUserId(), AuctionLoginUserInfo.getInstance().getNick(), time
            });
        } else
        {
            userInfo = String.format("", new Object[] {
                "", "", time
            });
        }
        // Header, user part and content are joined with no separator.
        final String message = (new StringBuilder(String.valueOf(header))).append(userInfo).append(content).toString();
        (new AsyncTask() {

            // Runs on the AsyncTask worker thread, so log never waits for the database write.
            protected Void insertLog(Void... params)
            {
                RecordDBHelper.instance.insertRecord(message);
                return null;
            }

            @Override
            protected Object doInBackground(Object params[])
            {
                // The raw AsyncTask passes an Object array; the cast hands it to the typed helper.
                return insertLog((Void[])params);
            }
        }).execute(new Void[0]);
    }

}
