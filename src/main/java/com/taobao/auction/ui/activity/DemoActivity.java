package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.alibaba.android.ohtips.adapter.AgooMessageBeanTipsAdapter;
import com.alibaba.android.ohtips.model.Tips;
import com.taobao.auction.model.demo.DemoPicHelper;
import com.taobao.auction.ui.dialog.SwitchEnvDialog;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.model.imagebrowser.ImageUrlTextDo;
import com.taobao.common.model.user.UserManager;
import com.taobao.common.util.DensityUtil;
import com.taobao.common.util.UriHandler;
import com.taobao.pandora.lego.UriProxy;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.tool.NetImageHelper;
import taobao.auction.base.util.DialogUtil;
import taobao.auction.base.util.L;
import taobao.auction.base.util.ViewUtil;
import taobao.auction.base.util.reflect.Reflect;
import taobao.auction.base.util.reflect.ReflectException;

/**
 * 此Activity用于存放demo，仅用于研发调试，不面向用户。
 */
public class DemoActivity extends AuctionActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside debug builds finish() is called, so the screen closes as soon as it is created.
        if (!AppEnv.isDebug()) { //防御性编程 release时防止被意外启动
            finish();
        }
        setContentView(R.layout.activity_demo);

        // Screen order follows the order of these calls. The Class overload labels the row with
        // the simple class name, so this row reads "TestActivity".
        add(TestActivity.class, new OpenTestActivityClickListener(this));

        add("LotsListDialog", new OpenLotsListClickListener(this));
        add(ImageGalleryActivty.class, new OpenImageGalleryClickListener(this));

        add("先删除，再同步配置", new ClearPublishInfoClickListener(this));

        add("TreasureEntranceActivity", new OpenTreasureEntranceClickListener(this));

        // This edit text is added between the TreasureEntrance row and the two album rows that
        // read it. Its params give it full width and a 10dp top margin, which is converted to
        // pixels.
        albumEditText = new EditText(this);
        albumEditText.setHint("专场ID");
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = DensityUtil.dipToPixels(10.0F);
        viewGroup$(R.id.container).addView(albumEditText, params2);
        add("同步拍大厅", new OpenLiveHallClickListener(this));
        add("同步拍专场列表", new OpenVenueAlbumClickListener(this));
        add("退出当前账号", new LogoutClickListener(this));

        //资讯demo
        add("资讯2", new OpenNewsClickListener(this));

        // ohtips
        add("ohtips", new OhtipsClickListener(this));
    }

    /**
     * OpenLiveHallClickListener and OpenVenueAlbumClickListener read this when they build their
     * album URIs, so it is package-private.
     */
    EditText albumEditText;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    // 下载网络配置，并触发tips
    final void doOhtips() {
        // The fetch is handed to the Ohtips executor instead of running inline in the click
        // handler, because FetchOhtipsTask does blocking HTTP I/O.
        Ohtips.getInstance().getExecutor().execute(new FetchOhtipsTask(this));
    }

    private void addView(TextView textView) {
        viewGroup$(R.id.container).addView(textView);
    }

    private void add(Class clazz, OnClickListener onClickListener) {
        add(clazz.getSimpleName(), onClickListener);
    }

    private void add(String name, OnClickListener onClickListener) {
        // The container is passed as parent so that the row gets layout params that suit the
        // container. attachToRoot is false because addView attaches the row after its text and
        // listener are set.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.debug_activity_textview, viewGroup$(R.id.container), false);
        textView.setText(name);
        textView.setOnClickListener(onClickListener);
        addView(textView);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DemoActivity.class));
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Only a long press of Back is intercepted, and returning true consumes it. Every other
        // key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SwitchEnvDialog switchEnvDialog = new SwitchEnvDialog();
            switchEnvDialog.show(getSupportFragmentManager(), "switch_env");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. The request codes compared below are the local
        // constants 3021 and 3023.
        if (resultCode == RESULT_OK) {
            AppEnv.setContext(this);

            String realPath;
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    // For a picked photo, the returned content URI is queried for the MediaStore
                    // DATA column, and the first row's value is shown as a toast. CAMERA_WITH_DATA
                    // is matched but does nothing.
                    Uri uri = Uri.parse(data.getData().toString());
                    Cursor c = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    int actual_image_column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    realPath = c.getString(actual_image_column_index);
                    ViewUtil.showToast(this, realPath);
                    break;
                case CAMERA_WITH_DATA:
                    break;
            }
        }

    }

    private static class OpenTestActivityClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenTestActivityClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            TestActivity.startActivity(this.activity);
        }
    }

    private static class OpenLotsListClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenLotsListClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/lotsList");
        }
    }

    private static class OpenImageGalleryClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenImageGalleryClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(this.activity, ImageGalleryActivty.class);
            // Builds 22 entries, each with a random image URL and a bottom caption running from
            // "text0 " to "text21 ".
            List<ImageUrlTextDo> urlDoLst = new ArrayList();
            DemoPicHelper helper = new DemoPicHelper();
            int i = 0;
            while (i < 22) {
                ImageUrlTextDo iutd = new ImageUrlTextDo();
                iutd.imgUrl = helper.getRandomUrl();
                iutd.imgTextBottomCenter = "text" + i + " ";
                urlDoLst.add(iutd);
                i += 1;
            }
            // The list is copied into a Parcelable array because the bundle stores an array under
            // "urlDoLst". Each element is cast to Parcelable.
            Parcelable[] parcelables = new Parcelable[urlDoLst.size()];
            i = 0;
            while (i < urlDoLst.size()) {
                parcelables[i] = (Parcelable) urlDoLst.get(i);
                i += 1;
            }
            Bundle mBundle = new Bundle();
            mBundle.putParcelableArray("urlDoLst", parcelables);
            // The start position is random in 0..21, which matches the 22 entries. The image
            // bitmap cache is cleared before the gallery is launched.
            mBundle.putInt("position", new Random().nextInt(22));
            intent.putExtras(mBundle);
            NetImageHelper.clearBitmapCache();
            this.activity.startActivity(intent);
        }
    }

    /**
     * PublishInfoManager is reached by name through reflection, so this class needs no compile-time
     * reference to it. Any ReflectException shows a short toast and is logged instead of crashing.
     */
    private static class ClearPublishInfoClickListener implements View.OnClickListener {
        final DemoActivity activity;

        ClearPublishInfoClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            try {
                // Calls getInstance on the class, then clearLocal on the instance, then sync, in
                // that order, so the local data is cleared before syncing.
                Reflect.on(Reflect.onClass("com.taobao.appraisal.model.treasure.publish.PublishInfoManager").call("getInstance")).call("clearLocal").call("sync");
            } catch (ReflectException e) {
                Toast.makeText(this.activity, "exception occur.", Toast.LENGTH_SHORT).show();
                L.logException("PublishInfoManager", e);
            }
        }
    }

    private static class OpenTreasureEntranceClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenTreasureEntranceClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UriHandler.openUri(this.activity, "auction://com.taobao.appraisal/ui/activity/TreasureEntranceActivity");
        }
    }

    private static class OpenLiveHallClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenLiveHallClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The album ID is appended exactly as typed, with no encoding. An empty field yields
            // "albumId=" with no value.
            UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/live?albumId=" + this.activity.albumEditText.getText().toString());
        }
    }

    private static class OpenVenueAlbumClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenVenueAlbumClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UriProxy.open(this.activity.getActivity(), "auction://com.taobao.live/venueAlbum?albumId=" + this.activity.albumEditText.getText().toString());
        }
    }

    private static class LogoutClickListener implements View.OnClickListener {
        final DemoActivity activity;

        LogoutClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The text comes from a string resource. LogoutConfirmListener is the handler that
            // starts the logout, and null is passed as the last argument.
            DialogUtil.showConfirmDialog(this.activity.getString(R.string.taobao_user_confirm_logout), this.activity, new LogoutConfirmListener(this), null);
        }
    }

    private static class LogoutConfirmListener implements DialogInterface.OnClickListener {
        final LogoutClickListener listener;

        LogoutConfirmListener(LogoutClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The callback given to logout is a LogoutDoneCallback, and its run is empty, so this
            // screen does nothing after logout completes.
            UserManager.getInstance().logout(new LogoutDoneCallback(this));
        }
    }

    private static class LogoutDoneCallback implements Runnable {
        final LogoutConfirmListener dialogListener;

        LogoutDoneCallback(LogoutConfirmListener dialogListener) {
            this.dialogListener = dialogListener;
        }

        @Override
        public void run() {
        }
    }

    private static class OpenNewsClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OpenNewsClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UriHandler.openUri(this.activity.getActivity(), "auction://com.taobao.news/ui/NewsEntranceActivity");
        }
    }

    private static class OhtipsClickListener implements View.OnClickListener {
        final DemoActivity activity;

        OhtipsClickListener(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only delegates, so the network work stays in doOhtips and FetchOhtipsTask.
            this.activity.doOhtips();
        }
    }

    private static class FetchOhtipsTask implements Runnable {
        final DemoActivity activity;

        FetchOhtipsTask(DemoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("http://cdn.example/sns/ohtips_demo_test.json");
                urlConnection = (HttpURLConnection)url.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // The "\\A" delimiter makes the whole response body a single token. An empty body
                // gives "", which JSONArray rejects with a JSONException that is caught below.
                Scanner scanner = new Scanner(in).useDelimiter("\\A");
                String json = scanner.hasNext() ? scanner.next() : "";
                L.logMessage("get json " + json);
                AgooMessageBeanTipsAdapter adapter = new AgooMessageBeanTipsAdapter();
                final JSONArray array = new JSONArray(json);
                int i = 0;
                while (i < array.length()) {
                    // Each array element is converted with the Agoo adapter. A null result is
                    // skipped, and every tip that converts is added with its own
                    // TipsPreparedCallback.
                    Tips tips = Ohtips.getInstance().getTipsConverter().convert(array.get(i).toString(), adapter);
                    if (tips != null) {
                        Ohtips.addTips(tips, new TipsPreparedCallback(this));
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

    /**
     * Registered for each parsed tip in FetchOhtipsTask. Its callback passes the owning DemoActivity
     * to Ohtips.
     */
    private static class TipsPreparedCallback implements Ohtips.OnPrepareTipsDone {
        final FetchOhtipsTask task;

        TipsPreparedCallback(FetchOhtipsTask task) {
            this.task = task;
        }

        @Override
        public void onPrepareDone(Context context, Tips tips) {
            Ohtips.check(this.task.activity);
        }
    }
}
