/*
 * Builds the dialog from dialog_switch_env with Shanks, routing three environment buttons and four
 * tool buttons to onClick, and marks the active environment. Each click writes a flag to the
 * default cache, then applies the chosen action: an AppEnv index, the demo screen, MTOP debug
 * logging or an overlay loaded by reflection. Every click ends by dismissing the dialog. The MTOP
 * log choice is kept in the cache under MTOP_LOG_SWITCH and seeds the checkbox the next time the
 * view is created.
 */
package com.taobao.auction.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.taobao.auction.R;
import com.taobao.auction.ui.activity.DemoActivity;
import com.taobao.common.app.AuctionDialog;

import taobao.auction.base.cache.CacheManager;
import taobao.auction.base.env.AppEnv;
import taobao.auction.base.env.MtopEnv;
import taobao.auction.base.tool.Shanks;
import taobao.auction.base.util.reflect.Reflect;

/**
 * Debug dialog for switching the server environment and toggling debug tools.
 */
public class SwitchEnvDialog extends AuctionDialog implements View.OnClickListener {

    /**
     * Default-cache key holding the MTOP debug log choice.
     */
    private final String MTOP_LOG_SWITCH = "AuctionMtopLogOpen";
    private final String TINY_DANCER_SWITCH = "AuctionTinyDancerOpen";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_switch_env, null);
        shanks = new Shanks(this).setRoot(rootView);
        // The nodes are added in dev, pre, ready order, so their indices 0, 1, 2 match the values
        // onClick passes to AppEnv.setEnv. Reordering them would highlight the wrong button.
        shanks.addNode(R.id.btn_env_dev).addNode(R.id.btn_env_pre).addNode(R.id.btn_env_ready)
                .setOnClickListener(this);

        // highlight the button of the current environment
        shanks.nodes.get(AppEnv.getEnv()).getView().setBackgroundResource(android.R.color.white);
        shanks.clearNodes();
        shanks.findNode(R.id.btn_demo).setClickListener(this);
        shanks.findNode(R.id.btn_switch_tiny_dancer).setClickListener(this);
        shanks.findNode(R.id.btn_switch_log).setClickListener(this);
        shanks.findNode(R.id.btn_tiny_dancer).setClickListener(this);
        switchMtopLog = (CheckBox) rootView.findViewById(R.id.btn_switch_log);
        // The checkbox starts from the stored value, which defaults to false when nothing has been
        // saved.
        switchMtopLog.setChecked(CacheManager.getInstance().getDefaultCache().getBoolean(MTOP_LOG_SWITCH, false));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called here
        // in onCreate.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    Shanks shanks;
    CheckBox switchMtopLog;
    CheckBox switchTinyDancer;

    @Override
    public void onClick(View v) {
        boolean value = false;
        // demovalue is reset to false on every click, and only the demo branch writes true back.
        CacheManager.getInstance().getDefaultCache().put("demovalue", value);
        switch (v.getId()) {
            case R.id.btn_env_dev:
                AppEnv.setEnv(0);
                break;
            case R.id.btn_env_pre:
                AppEnv.setEnv(1);
                break;
            case R.id.btn_env_ready:
                AppEnv.setEnv(2);
                break;
            case R.id.btn_demo:
                value = true;
                CacheManager.getInstance().getDefaultCache().put("demovalue", value);
                DemoActivity.startActivity(getActivity());
                break;
            case R.id.btn_switch_log:
            case R.id.btn_switch_tiny_dancer:
                // Both switch ids toggle the stored MTOP flag: a stored false becomes true, which
                // turns on debug mode, checks the box and is saved. The new value comes from the
                // cache, not from the checkbox state.
                value = !CacheManager.getInstance().getDefaultCache().getBoolean(MTOP_LOG_SWITCH, false);
                MtopEnv.setDebugMode(value);

                switchMtopLog.setChecked(value);
                CacheManager.getInstance().getDefaultCache().put(MTOP_LOG_SWITCH, value);
                break;
            case R.id.btn_tiny_dancer:
                // The overlay class is named only by a string and reached through Reflect, which
                // calls create and then show with the activity's base context.
                Reflect
                        .on("com.codemonkeylabs.fpslibrary.TinyDancer").call("create")
                        .call("show", getActivity().getBaseContext());
                break;
        }
        // Every branch, including an unmatched id, closes the dialog, so picking an environment
        // closes it at once.
        dismiss();
    }
}
