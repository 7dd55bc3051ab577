/*
 * Extends the shared list response over Subscribe rows with a totalSize and the SubscribeInfo
 * sections.
 */
package com.taobao.subscribe.model.subscribe;

import com.taobao.common.model.AppraisalListResponse;

import java.util.List;

public class SubscribeListResponse extends AppraisalListResponse<Subscribe> {

    public int totalSize;
    public List<SubscribeInfo> result;
}
