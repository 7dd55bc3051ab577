/*
 * Handles pushed configuration commands: onEvent moves each event onto the shared background
 * executor, where xcmdActionCenter parses the command JSON into an XcmdContent. For an update
 * action, checkUpdate asks getMissedXcmdEntities which group entries are worth fetching. It then
 * either sends them all in one XcmdSyncRequest or, when none qualify, stores the command version
 * through XcmdUtils. Every decision reads shared state from the ConfigContainer singleton and from
 * ConfigStatusUtil, so no state is kept in this listener.
 */
package com.taobao.wswitch.xcmd.listener;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.XcmdContent;
import com.taobao.wswitch.model.XcmdGroupEntity;
import com.taobao.wswitch.net.request.XcmdSyncRequest;
import com.taobao.wswitch.util.ConfigCenterExecutorFactory;
import com.taobao.wswitch.util.ConfigStatusUtil;
import com.taobao.wswitch.util.EntityHelper;
import com.taobao.wswitch.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.TBSdkLog.LogEnable;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

/**
 * ClassName : WswitchXcmdExListener <br>
 * Description : 配置中心xcmd事件监听器<br>
 */
public class WswitchXcmdExListener implements IMTOPDataObject, NewXcmdListener {
    private static final String TAG = "wswitch.WswitchXcmdExListener";

    /**
     * Created eagerly at class load; getInstance always returns this one object, which holds no
     * per-instance fields.
     */
    private static WswitchXcmdExListener instance = new WswitchXcmdExListener();

    /**
     * To obtain an instance of this<br>
     * 
     * @return {@link WswitchXcmdExListener} instance
     */
    public static WswitchXcmdExListener getInstance() {
        return instance;
    }

    @Override
    public void onEvent(final NewXcmdEvent xcmdRsp) {
        if (xcmdRsp == null) {
            TBSdkLog.e(TAG, "[onEvent]xcmd obj is blank!");
            return;
        }

        // If submitting the task throws, the event is dropped after a warning and never retried.
        try {
            // move the task to a background thread
            ConfigCenterExecutorFactory.getDefaultScheduledExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    // The outer null check covers only the event, so the response is tested again
                    // here on the worker thread before its xcmd string is read.
                    if (xcmdRsp != null && xcmdRsp.getXcmdResponse() != null) {
                        xcmdActionCenter(xcmdRsp.getXcmdResponse().getXcmd());
                    } else {
                        TBSdkLog.w(TAG, "xcmd null.");
                    }
                }
            });
        } catch (Exception e) {
            TBSdkLog.w(TAG, "[onEvent]WswitchXcmdExListener submit onEvent Task error", e);
        }
    }

    /**
     * parse xcmd value and execute right action job<br>
     */
    public void xcmdActionCenter(String content) {
        if (StringUtils.isBlank(content)) {
            TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd content is blank!");
            return;
        }

        // Empty or malformed JSON yields null, and the command is then ignored without any further
        // step.
        XcmdContent xcmdContent = getXcmdContent(content);
        if (xcmdContent != null) {
            // Null unless both version parts are non-blank; a null version is still passed on to
            // checkUpdate.
            String xcmdVersion = getXcmdVersion(xcmdContent);
            String actionKey = xcmdContent.f;
            if (StringUtils.isBlank(actionKey)) {
                actionKey = "u";// action default u(update)
            }

            List<com.taobao.wswitch.model.XcmdGroupEntity> xcmdGroupEntities = xcmdContent.d;
            // An empty list only logs here; checkUpdate repeats the check and returns before any
            // version is saved.
            if (xcmdGroupEntities == null || xcmdGroupEntities.isEmpty()) {
                TBSdkLog.w(TAG, "[xcmdActionCenter]xcmd action entities is blank!");
            }

            // Matching ignores case, so "U" also updates; any other action is silently ignored.
            if ("u".equalsIgnoreCase(actionKey)) {// update
                checkUpdate(xcmdGroupEntities, xcmdVersion);
            }
        }
    }

    /**
     * generate xCmd version<br>
     * 
     * @param content
     * @return the xcmd version value
     */
    private String getXcmdVersion(XcmdContent content) {
        String version = null;
        // Example: parts "12" and "5" give "12|5"; if either is blank the result is null, which
        // saveXcmdVersion later ignores.
        if (!StringUtils.isBlank(content.av) && !StringUtils.isBlank(content.cv)) {
            version = new StringBuilder(content.av).append("|").append(content.cv).toString();
        }
        return version;
    }

    /**
     * resolve String xcmd to Object XcmdContent <br>
     * 
     * @param xcmdData
     */
    private XcmdContent getXcmdContent(String xcmdData) {
        XcmdContent object = null;
        if (StringUtils.isEmpty(xcmdData)) {
            return object;
        }

        try {
            object = JSON.parseObject(xcmdData, XcmdContent.class);
        } catch (Exception e) {
            if (TBSdkLog.isLogEnable(LogEnable.WarnEnable)) {
                TBSdkLog.w("ConfigContainer", "xcmd response to Object list error," + "content:" + xcmdData + "detail:", e);
            }
        }
        return object;
    }

    /**
     * when receive xcmd, we first compare whether we have the config entity<br>
     * if we do not have the config entity, just skip the xCmd<br>
     * if we have, compare group version to see whether need update, if need update, sync
     * the newest config<br>
     * 
     * @param xcmdGroupEntities
     * @param xcmdVersion
     */
    private void checkUpdate(List<XcmdGroupEntity> xcmdGroupEntities, String xcmdVersion) {
        if (xcmdGroupEntities == null || xcmdGroupEntities.isEmpty()) {
            return;
        }
        // Never null at this point, because the input list was already checked to be non-empty.
        List<XcmdGroupEntity> legalXcmdEntities = getMissedXcmdEntities(xcmdGroupEntities);
        if (legalXcmdEntities != null && !legalXcmdEntities.isEmpty()) {
            try {
                TBSdkLog.d(TAG, "[checkUpdate]XcmdSyncRequest run");
                // A single request carries every selected entity plus the command version; if it
                // throws, the failure is logged and the version is not saved on this path.
                new XcmdSyncRequest(legalXcmdEntities, xcmdVersion).execute(new Object());
            } catch (Exception e) {
                TBSdkLog.w(TAG, "[checkUpdate]sync resources from cdn error," + "detail:", e);
            }
        } else {
            // version id is newLegal，but we don't have new entity to update，so we save the newest id
            XcmdUtils.saveXcmdVersion(xcmdVersion);
            TBSdkLog.d(TAG, "[checkUpdate]xcmd update entities is blank");// xcmd update do not need request bucket
        }
    }

    /**
     * An entity is kept only if EntityHelper finds it legal and its group has already been
     * requested by this client. A force-update flag adds it at once. Otherwise it must reference
     * the id of the group's current valid config and, after the status-queue check, report a cache
     * miss.
     */
    private List<XcmdGroupEntity> getMissedXcmdEntities(List<XcmdGroupEntity> xcmdGroupEntities) {
        List<XcmdGroupEntity> legalXcmdEntities = null;
        if (xcmdGroupEntities != null && !xcmdGroupEntities.isEmpty()) {
            legalXcmdEntities = new ArrayList<XcmdGroupEntity>();

            for (XcmdGroupEntity entity : xcmdGroupEntities) {
                if (!EntityHelper.isXcmdGroupEntityLegal(entity)) {
                    continue;
                }

                String currentGroupName = entity.g;

                if (!ConfigContainer.getInstance().isGroupEverRequested(currentGroupName)) {
                    continue;
                }

                boolean isNecessaryUpdate = EntityHelper.isForceUpdateNeeded(entity.s);
                if (isNecessaryUpdate) {
                    legalXcmdEntities.add(entity);
                    continue;
                }

                ValidConfig currentValidConfig = ConfigContainer.getInstance().getValidConfigByGroupName(currentGroupName);
                if (currentValidConfig == null || !entity.isOiContainsId(currentValidConfig.getId())) {
                    continue;
                }

                String gv = entity.v;
                // An empty version string counts as 0 in the cache-miss comparison; a non-empty
                // one is parsed as a decimal long.
                long gvl = 0l;
                if (!StringUtils.isEmpty(gv)) {
                    gvl = Long.valueOf(gv);
                }

                // The cache-miss check runs only when enqueueIfAbsent returns false; a true result
                // leaves the entity out of this sync.
                if (!ConfigStatusUtil.enqueueIfAbsent(null, currentGroupName, gv)) {
                    if (ConfigContainer.getInstance().isGroupCacheMiss(currentGroupName, entity.i, gvl)) {
                        legalXcmdEntities.add(entity);
                    }
                }
            }
        }
        return legalXcmdEntities;
    }
}
