/*
 * Listener for replies tied to shdbPackageChangedService; it keeps the service reference but
 * ignores every response, whatever its code.
 */
package com.veltatec.other;

import com.veltatec.service.shdbPackageChangedService;
import com.veltatec.webservice.WebServiceListener;

public class ServiceResponseListener extends WebServiceListener<Void> {
    final shdbPackageChangedService service;

    public ServiceResponseListener(shdbPackageChangedService service) {
        this.service = service;
    }

    @Override
    public void onResponse(int responsecode, Void result) {
    }
}
