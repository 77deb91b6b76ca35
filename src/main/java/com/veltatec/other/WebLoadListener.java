/*
 * Three no-argument callbacks marking when a load starts, finishes or fails.
 */
package com.veltatec.other;

interface WebLoadListener {

	void onLoadStarted();

	void onLoadFinished();

	void onLoadFailed();
}
