package com.taobao.auction.ui.activity;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.adapter.AgooMessageBeanTipsAdapter;
import com.alibaba.android.ohtips.model.Tips;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

import taobao.auction.base.util.L;

/**
 * Fetches a JSON array from a fixed URL and registers with Ohtips each entry that parses into a
 * Tips object.
 */
class DemoActivity$11 implements Runnable {
    final DemoActivity activity;

    DemoActivity$11(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://cdn.example/sns/ohtips_demo_test.json");
            urlConnection = (HttpURLConnection)url.openConnection();
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string. An empty body makes JSONArray throw JSONException, which is
            // caught below.
            Scanner scanner = new Scanner(in).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            L.logMessage("get json " + json);
            AgooMessageBeanTipsAdapter adapter = new AgooMessageBeanTipsAdapter();
            final JSONArray array = new JSONArray(json);
            int i = 0;
            while (i < array.length()) {
                // Each element is converted through the adapter. A null result is skipped.
                Tips tips = Ohtips.getInstance().getTipsConverter().convert(array.get(i).toString(), adapter);
                if (tips != null) {
                    Ohtips.addTips(tips, new DemoActivity$11$1(this));
                }
                i += 1;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
    }
}
