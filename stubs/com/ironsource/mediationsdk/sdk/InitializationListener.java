// Stand-in for the IronSource ad SDK's init-completion listener, written from this project's calls.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
