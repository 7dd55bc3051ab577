/*
 * Runs a small listener on the loopback address, port 48577, on a background thread started in
 * onCreate. For each connection it reads one chunk of the request and looks for a "GET
 * /page?url=..." line. If the url parameter has the auction scheme, it opens that URI in an
 * activity. onDestroy clears the shared running flag and closes the published socket, which
 * unblocks accept and ends the loop.
 */
package com.taobao.auction.ui.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerService extends Service {
    /**
     * Checked only before each accept, so clearing it alone cannot end a thread already blocked in
     * accept.
     */
    volatile boolean isRunning = true;
    /**
     * Lets onDestroy, on another thread, reach the socket that the worker thread opened.
     */
    volatile ServerSocket mServerSocket;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ServerSocket serverSocket = null;
                try {
                    Pattern pattern = Pattern.compile("GET\\s/page\\?url=(.*?)\\s");
                    // 只监听本机回环地址
                    serverSocket = new ServerSocket(48577, 50, InetAddress.getByName("127.0.0.1"));
                    mServerSocket = serverSocket;
                    while(isRunning){
                        //获取浏览器连接socket
                        Socket socket = serverSocket.accept();
                        try {
                        int read = 0;
                        InputStream is = socket.getInputStream();
                        byte[] b = new byte[4096];
                        while((read = is.read(b))!=-1){
                            //从请求参数中获取要打开的url; only the app's own auction:// links are opened
                            Matcher matcher = pattern.matcher(new String(b, 0, read));
                            if (matcher.find() && "auction".equals(Uri.parse(matcher.group(1)).getScheme())){
                                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(matcher.group(1)));
                                // NEW_TASK is required because a Service context, not an Activity,
                                // starts the activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                            // Only the first chunk read is examined, whether or not it matched.
                            break;
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if (null != serverSocket){
                        try {
                            serverSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        thread.setName("ServerService");
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clear the flag before closing, so the exception thrown from the blocked accept ends the
        // loop instead of starting another wait.
        isRunning = false;
        ServerSocket s = mServerSocket;
        if (null != s){
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
