/*
 * Implements NetworkWatcher.Callback by logging a message when the network connects or
 * disconnects, and keeps no state.
 */
package com.veltatec.other;

final class NetworkStateListener implements NetworkWatcher.Callback {
    @Override
    public void onNetworkConnected() {
        Logger.log("NetworkWatcherCallback TCAgent onConnected....");
    }
    @Override
    public void onNetworkDisconnected() {
        Logger.log("!!!! NetworkWatcherCallback TCAgent onDisconnected....");
    }
}
