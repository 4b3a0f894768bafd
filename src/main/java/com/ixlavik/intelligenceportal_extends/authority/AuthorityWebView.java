package com.ixlavik.intelligenceportal_extends.authority;

import com.ixlavik.intelligenceportal.activity.webviewload.WebViewLoadActivity;

/**
 * The authorization web page, shown as any web page is (its title, key and address come in the
 * extras WebViewLoadActivity reads); BaseActivity counts it with AuthorityNetActivity.
 */
public class AuthorityWebView extends WebViewLoadActivity {
}
