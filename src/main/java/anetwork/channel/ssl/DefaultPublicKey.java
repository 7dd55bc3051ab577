/*
 * Holds one RSA public key shared by the whole process: a built-in modulus and exponent loaded
 * once through a lazily created singleton, which callers can later replace. The key lives in a
 * static field guarded by the singleton's lock, since getPubkey and setPubkey are both
 * synchronized on the one instance.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.util.HexUtil;

import mtopsdk.common.util.TBSdkLog;

/**
 * 默认公钥管理
 *
 */
public class DefaultPublicKey {

    private static final int DEFAULT_ERROR_CODE = 0;

    private static final int DEFAULT_VERSION_SEQNUM = 1;

    public static final String KEY_MODULE = "module";

    private static final String TAG = "ANet.DefaultPublicKey";

    private static final byte[] DEFAULT_PUBKEY_MODULE = HexUtil
            .hexStringToBytes("b5367979ed47a013d3166eec69be7f8ce8e9a960f5c82aefd6f378d58ab3e70d202e5b393ab70172140ae0159a4db7618a932d01b41e48db55cc89b97e184e089951e77c72a0d26903eb4b6f0ef2f39de6ef8ae9b2cf375853589ca756554c800710d9e390d9430311fc26dec37771ec23178e0a7063746aa8ccce41f5ed09ff");

    private static final byte[] DEFAULT_PUBKEY_EXPONENT = new byte[] { 1, 0, 1 };

    /**
     * Static, so creating any other instance within the package would reset it to the built-in
     * key.
     */
    private static SSLPublickey pubkey = null;

    DefaultPublicKey() {

        // The first call to instance() triggers this through SingletonHelper and installs the
        // built-in key with version 1 and error code 0.
        initPubkey();
    }

    /**
     * Description: 获取单例
     */
    public static synchronized DefaultPublicKey instance() {

        return SingletonHelper.sslConfig;
    }

    /**
     * Description: 初始化默认公钥
     */
    private static void initPubkey() {

        Context context = NetworkSdkSetting.context;

        // The context is only logged when absent; the key is built either way.
        if (null == context) {
            TBSdkLog.i(TAG, "context:" + context);
        }
        pubkey = new SSLPublickey(DEFAULT_PUBKEY_MODULE,
                DEFAULT_PUBKEY_EXPONENT, DEFAULT_VERSION_SEQNUM,
                DEFAULT_ERROR_CODE);

    }

    /**
     * Description: 获取当前公钥
     */
    public synchronized SSLPublickey getPubkey() {

        return pubkey;
    }

    /**
     * Description: 设置默认公钥
     *
     * @param pubkey
     */
    public synchronized void setPubkey(SSLPublickey pubkey) {

        // A null argument is ignored, so a key is always present once the singleton exists.
        if (pubkey != null)
            DefaultPublicKey.pubkey = pubkey;
    }

    private static class SingletonHelper {
        /**
         * Created when SingletonHelper is first touched, which class initialisation makes happen
         * once.
         */
        static DefaultPublicKey sslConfig = new DefaultPublicKey();

        private SingletonHelper() {
        }
    }
}
