/*
 * Stand-in for the live-video SDK's room member record (outside code, not on Maven Central).
 */
package com.gensee.routine;

public class UserInfo {
}
