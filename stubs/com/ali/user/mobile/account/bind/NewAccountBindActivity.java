/*
 * Stand-in for the login SDK's account binding web page (outside code): a web page screen.
 */
package com.ali.user.mobile.account.bind;

import com.ali.user.mobile.webview.WebViewActivity;

public class NewAccountBindActivity extends WebViewActivity {
}
