/*
 * Stand-in for the mtop JS-bridge plugin's registration (outside code): pages call the plugin
 * (in the tree) as "MtopWVPlugin".
 */
package com.taobao.mtop;

import com.taobao.mtop.wvplugin.MtopWVPlugin;

public class MtopWVPluginRegister {
    public static void register() {
        MtopWVPlugin.register();
    }
}
