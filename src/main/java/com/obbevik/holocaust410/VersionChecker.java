package com.obbevik.holocaust410;

/**
 * Field type in SleepListenService and MyAdPushService; nothing uses it.
 */
public class VersionChecker {
}
