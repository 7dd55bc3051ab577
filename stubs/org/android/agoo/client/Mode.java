/*
 * Stand-in for the Agoo SDK's server modes (which push environment the client registers with).
 */
package org.android.agoo.client;

public enum Mode {
    TEST_SINGLE, TEST, PREVIEW, RELEASE, TAOBAO
}
