/*
 * Builds the session-id request body, replacing the base request's JSON with its own envelope: the
 * public key, an RSA-encrypted copy of the session's 3DES key under "sign", and a 3DES-encrypted,
 * Base64-encoded JSON of app and device details under "body". The envelope text is returned as is,
 * without the base class's encryption method, common parameters or addParams hook.
 */
package com.veltatec.other;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONObject;

public class SessionIdRequest extends BaseHttpRequest {

    public SessionIdRequest(Context context) {
        super(context);
    }

    @Override
    protected byte[] buildBody() {
        byte[] bytes = null;
        JSONObject parameters = new JSONObject();
        try {
            Logger.log("SessionIdHttpRequest", "buildBody--- PlatformDataHub.sPublicKey=" + SessionManager.getInstance().publicKey);
            Logger.log("SessionIdHttpRequest", "buildBody--- PlatformDataHubs3DesKey=<hidden>");
            Logger.log("SessionIdHttpRequest", "sign--" + 
        new String(Base64Util.encode(RsaCipher
                .encrypt(SessionManager.getInstance().desKey.getBytes()))));

            parameters.put("publickey", SessionManager.getInstance().publicKey);
            parameters
                    .put("sign", Base64Util.encode(RsaCipher
                            .encrypt(SessionManager.getInstance().desKey.getBytes())));

            JSONObject tempparameters = new JSONObject();
            tempparameters.put("secret_id", SessionManager.getInstance().appId);
            tempparameters.put("secret_key", SessionManager.getInstance().appKey);
            tempparameters.put("sdk_version", "1.15");
            tempparameters.put("imei", DeviceInfo.getImei(contextRef.get()));
            tempparameters.put("mac", DeviceInfo.getMac(contextRef.get()));
            tempparameters.put("package", AppInstallStates.packageName);
            tempparameters.put("os", 4);
            tempparameters.put("model", Build.MODEL);
            tempparameters.put("version", Build.VERSION.RELEASE);
            tempparameters.put("country", Locale.getDefault().getCountry());
            tempparameters.put("language", Locale.getDefault().getLanguage());
            // The network type is converted to its string form here, while the base class's common
            // parameters put it unconverted.
            tempparameters.put("network", String.valueOf(NetworkUtil.getNetworkType(contextRef.get())));
            // The channel key is added only when the session's channel is neither null nor empty.
            if (!TextUtils.isEmpty(SessionManager.getInstance().channel)) {
                tempparameters.put("dianjin_channel", SessionManager.getInstance().channel);
            }

            parameters.put("body", Base64Util.encode(TripleDesCipher
                    .encrypt3DES(tempparameters.toString().getBytes())));

            Logger.log("SessionIdHttpRequest", "requsetEntity="+parameters.toString());
            bytes = parameters.toString().getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
