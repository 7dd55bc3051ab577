package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.common.MtopCacheEvent;
import mtopsdk.mtop.domain.BaseOutDo;

/** Stand-in for the mtop remote-business layer: also hears of a cached answer (the stand-in keeps none). */
public interface IRemoteCacheListener extends IRemoteListener {
    void onCached(MtopCacheEvent event, BaseOutDo outDo, Object context);
}
