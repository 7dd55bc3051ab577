package com.taobao.auction.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.ohtips.Ohtips;
import com.alibaba.android.ohtips.R;
import com.taobao.auction.ui.dialog.SwitchEnvDialog;
import com.taobao.common.app.AuctionActivity;
import com.taobao.common.util.DensityUtil;

import taobao.auction.base.env.AppEnv;
import taobao.auction.base.util.ViewUtil;

/**
 * 此Activity用于存放demo，仅用于研发调试，不面向用户。
 */
public class DemoActivity extends AuctionActivity {


    /**
     * Builds a debug-only list of entries. Each add() appends one tappable row to the container,
     * so rows appear in call order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AppEnv.isDebug()) { //防御性编程 release时防止被意外启动
            finish();
        }
        setContentView(R.layout.activity_demo);

        add(TestActivity.class, new DemoActivity$1(this));

        add("LotsListDialog", new DemoActivity$2(this));
        add(ImageGalleryActivty.class, new DemoActivity$3(this));

        add("先删除，再同步配置", new DemoActivity$4(this));

        add("TreasureEntranceActivity", new DemoActivity$5(this));

        // The album ID field sits between the entries above and the two live entries below it,
        // which read its text when tapped.
        albumEditText = new EditText(this);
        albumEditText.setHint("专场ID");
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp is converted to pixels so the gap scales with screen density.
        params2.topMargin = DensityUtil.dipToPixels(10.0F);
        viewGroup$(R.id.container).addView(albumEditText, params2);
        add("同步拍大厅", new DemoActivity$6(this));
        add("同步拍专场列表", new DemoActivity$7(this));
        add("退出当前账号", new DemoActivity$8(this));

        //资讯demo
        add("资讯2", new DemoActivity$9(this));

        // ohtips
        add("ohtips", new DemoActivity$10(this));
    }

    /**
     * DemoActivity$6 and DemoActivity$7 read this when they build their album URIs, so it is
     * package-private.
     */
    EditText albumEditText;

    @Override
    public View onCreateAuctionActionBar(LayoutInflater inflater) {
        return null;
    }

    // 下载网络配置，并触发tips
    final void doOhtips() {
        Ohtips.getInstance().getExecutor().execute(new DemoActivity$11(this));
    }

    private void addView(TextView textView) {
        viewGroup$(R.id.container).addView(textView);
    }

    /**
     * The row is labelled with the class's simple name, e.g. "TestActivity".
     */
    private void add(Class clazz, OnClickListener onClickListener) {
        add(clazz.getSimpleName(), onClickListener);
    }

    private void add(String name, OnClickListener onClickListener) {
        // The row is inflated against the container but not attached (false), so its layout params
        // match the container type. addView attaches it afterwards.
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.debug_activity_textview, viewGroup$(R.id.container), false);
        textView.setText(name);
        textView.setOnClickListener(onClickListener);
        addView(textView);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, DemoActivity.class));
    }

    /**
     * Long-pressing Back opens the environment switch dialog. Returning true consumes the event,
     * so the default long-press handling does not run.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SwitchEnvDialog switchEnvDialog = new SwitchEnvDialog();
            switchEnvDialog.show(getSupportFragmentManager(), "switch_env");
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * These request codes are matched against requestCode in onActivityResult.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    private static final int CAMERA_WITH_DATA = 3023;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            AppEnv.setContext(this);

            String realPath;
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    Uri uri = Uri.parse(data.getData().toString());
                    // Queries the media store for the DATA column to turn the picked content URI
                    // into a file path, which is shown as a toast.
                    Cursor c = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                    int actual_image_column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    realPath = c.getString(actual_image_column_index);
                    ViewUtil.showToast(this, realPath);
                    break;
                // Camera results are accepted but trigger no action.
                case CAMERA_WITH_DATA:
                    break;
            }
        }

    }
}
