/*
 * Process-wide holder of the key pair: getInstance creates one instance on its first call, and the
 * setter and both getters lock that instance.
 */
package com.baidu.speechsynthesizer.utility.network;

import android.content.Context;

/**
 * The api key and secret key that online requests carry.
 */
public class ApiKeyStore {
    private static ApiKeyStore instance;

    private String apiKey;
    private String secretKey;

    public static synchronized ApiKeyStore getInstance(Context context) {
        if (instance == null) {
            instance = new ApiKeyStore();
        }
        return instance;
    }

    /**
     * Both keys are replaced together under the lock, so a getter run afterwards sees the pair
     * from one call; until the first call both are null.
     */
    public synchronized void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public synchronized String getApiKey() {
        return apiKey;
    }

    public synchronized String getSecretKey() {
        return secretKey;
    }
}
