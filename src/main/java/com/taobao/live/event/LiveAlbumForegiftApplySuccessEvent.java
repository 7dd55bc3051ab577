/*
 * Marker event with no data; its type alone signals the occurrence.
 */
package com.taobao.live.event;

/**
 * @描述: 送拍申请报名成功后发出此event.
 */
public class LiveAlbumForegiftApplySuccessEvent {

    public LiveAlbumForegiftApplySuccessEvent() {
    }
}
