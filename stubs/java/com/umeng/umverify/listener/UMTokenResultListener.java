// Stand-in for the Umeng one-key sign-in SDK (com.umeng.umverify, not on Maven Central): hears the
// outcome of a sign-in attempt.
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
