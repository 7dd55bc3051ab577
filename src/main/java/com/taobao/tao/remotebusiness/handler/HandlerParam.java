/*
 * Bundles a listener, its event and the owning business into one message payload. The listener
 * that posts it fills in the response and the converted output object afterwards.
 */
package com.taobao.tao.remotebusiness.handler;

import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.Serializable;

import mtopsdk.mtop.common.MtopEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class HandlerParam implements Serializable {

    private static final long serialVersionUID = 9196408638670689787L;

    public HandlerParam() {
    }

    public HandlerParam(MtopListener listener, MtopEvent mtopEvent, RemoteBusiness remoteBusiness) {
        this.listener = listener;
        this.event = mtopEvent;
        this.business = remoteBusiness;
    }

    public RemoteBusiness business;

    public MtopListener listener;

    public MtopEvent event;

    /**
     * Left null by both constructors; MtopCacheListenerImpl assigns it before posting the message.
     */
    public MtopResponse mtopResponse;

    public BaseOutDo outDo;
}
