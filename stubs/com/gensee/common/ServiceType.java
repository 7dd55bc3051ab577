/*
 * Stand-in for the live-video SDK's service type (outside code, not on Maven Central).
 */
package com.gensee.common;

public enum ServiceType {
    ST_CASTLINE
}
