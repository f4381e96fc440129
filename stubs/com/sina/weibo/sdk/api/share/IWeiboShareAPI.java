// Stand-in for the Weibo share SDK's API interface: only the member the app calls.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();
}
