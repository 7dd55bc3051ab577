/*
 * Stand-in for the update SDK (not part of the app): the actions UpdateService is started with.
 */
package com.alibaba.android.update;

public enum UpdateActionType {
    ACTION_DOWNLOAD_SILENT, ACTION_DOWNLOAD_INSTALL
}
