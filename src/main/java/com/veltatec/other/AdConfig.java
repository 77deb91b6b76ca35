package com.veltatec.other;

public interface AdConfig {

    void onStart();

    void onFinish();
}
