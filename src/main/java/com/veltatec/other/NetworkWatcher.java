/*
 * Holds only the callback interface for network connect and disconnect events.
 */
package com.veltatec.other;

final class NetworkWatcher {
	interface Callback {
		void onNetworkConnected();

		void onNetworkDisconnected();
	}
}
