/*
 * Declares three callbacks, each handing a CloudNetOpBean to the implementer. NewUIRespListener
 * repeats all three signatures.
 */
package com.jallario.heartrate.sdkbinder;

import com.jallario.heartrate.mvp.model.CloudNetOpBean;

public interface INetworkResp {
    void loginSuccess(CloudNetOpBean value);
    void updateUserInfo(CloudNetOpBean value);
    void addUserInfo(CloudNetOpBean value);
}
