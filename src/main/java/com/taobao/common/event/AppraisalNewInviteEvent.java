/*
 * Event with no fields; its type alone signals a new invite.
 */
package com.taobao.common.event;

/**
 * New invite
 */

public class AppraisalNewInviteEvent {
    public AppraisalNewInviteEvent(){
    }
}
