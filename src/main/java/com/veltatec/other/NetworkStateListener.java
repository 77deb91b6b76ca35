package com.veltatec.other;

final class NetworkStateListener implements NetworkWatcher.Callback {
    @Override
    public void onNetworkConnected() {
        Logger2.log("NetworkWatcherCallback TCAgent onConnected....");
    }
    @Override
    public void onNetworkDisconnected() {
        Logger2.log("!!!! NetworkWatcherCallback TCAgent onDisconnected....");
    }
}
