/*
 * Process-wide singleton that lazily creates one SSL callback from the first non-null context it
 * is given, then returns that same callback to every later caller.
 */
package anetwork.channel.ssl;

import android.content.Context;

public class SslConfig
{
    private static ISslCallback sslCallback = null;

    SslConfig()
    {
    }

    public static synchronized SslConfig instance()
    {
        return SingletonHelper.sslConfig;
    }

    public ISslCallback getSslCallback(Context context)
    {
        // A null context returns null without creating or returning a callback, even if one
        // exists.
        if (context == null) return null;
        synchronized (SingletonHelper.sslConfig)
        {
            // Checked under the singleton's lock so concurrent first calls create only one
            // callback; later contexts are ignored.
            if (sslCallback == null)
            {
                // init
                sslCallback = new SslCallbackImpl(context);
            }
        }
        return sslCallback;
    }

    // /////////////////////// 内部类 /////////////////////////////////

    private static class SingletonHelper
    {
        static SslConfig sslConfig = new SslConfig();

        private SingletonHelper()
        {
        }
    }
}
