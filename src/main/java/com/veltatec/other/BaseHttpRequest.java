/*
 * Builds the binary entity for a web-service call: a header of version, encryption method, action
 * code, body length, the shared session id and 23 reserved bytes, followed by a JSON body.
 * buildBody gathers common device parameters, lets subclasses add their own through addParams,
 * then encodes the JSON text by the encryption method. getEntity runs the whole chain, so the
 * encryption method and act must be set before it is called, because both header and body read
 * them at build time.
 */
package com.veltatec.other;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequest {
    /**
     * Written first as a big-endian short, so 1000 goes out as the bytes 0x03 0xE8.
     */
    private short version = 1000;
    /**
     * Selects the body encoding: 1 gzip, 2 3DES then Base64, 3 gzip then 3DES, 4 RSA; 0 or any
     * other value leaves the JSON bytes as they are.
     */
    private byte encryptMethod = 0;
    private short act = 1;
    private List<Header> headers;
    private byte[] reserve = new byte[23];
    /**
     * Held weakly so the request does not keep the context alive; get() can return null once it
     * has been collected.
     */
    protected WeakReference<Context> contextRef;

    public BaseHttpRequest(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    /**
     * Returns the input unchanged when no case matches or the chosen encoding throws, because the
     * assignment only happens after the whole expression completes.
     */
    private byte[] applyEncryptMethod(byte[] entityBytes) {
        switch (getEncryptMethod()) {
            case 1:
                try {
                    entityBytes = GzipUtil.gzipCompress(entityBytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    // Only this case Base64-encodes, so its output is ASCII text, while case 3
                    // sends raw cipher bytes.
                    entityBytes = Base64Util.encode(TripleDesCipher.encrypt3DES(entityBytes)).getBytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    entityBytes = TripleDesCipher.encrypt3DES(GzipUtil.gzipCompress(entityBytes));
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    entityBytes = RsaCipher.encrypt(entityBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return entityBytes;
    }

    /**
     * Copies header then body into one array sized to their summed lengths; if either is null it
     * returns a single zero byte instead.
     */
    private byte[] concatBytes(byte[] requestHeaderBytes, byte[] requestBodyBytes) {
        byte[] entityBytes = null;
        if ((requestHeaderBytes != null) && (requestBodyBytes != null)) {
            int requestLength = requestHeaderBytes.length
                    + requestBodyBytes.length;
            ByteArrayBuffer buffer = new ByteArrayBuffer(requestLength);
            buffer.append(requestHeaderBytes, 0, requestHeaderBytes.length);
            buffer.append(requestBodyBytes, 0, requestBodyBytes.length);
            entityBytes = buffer.toByteArray();
        } else {
            entityBytes = new byte[1];
        }
        return entityBytes;
    }

    /**
     * The random 32-character interference value makes every built body differ, even with
     * identical parameters.
     */
    private void addCommonParams(JSONObject parameters) throws JSONException {
        Logger.log("BaseHttpRequest", "parameters=" + parameters.toString() + "---PlatformDataHub.sSecretId"
                + SessionManager.getInstance().appId);
        parameters.put("secret_id", SessionManager.getInstance().appId);
        parameters.put("imei", DeviceInfo.getImei(contextRef.get()));
        parameters.put("os", 4);
        parameters.put("model", Build.MODEL);
        parameters.put("version", Build.VERSION.RELEASE);
        parameters.put("network", NetworkUtil.getNetworkType(contextRef.get()));
        parameters.put("simulator", Build.MODEL.equals("sdk") ? 1 : 2);
        parameters.put("interference", RandomUtil.randomAlphaNumeric(32));
    }

    /**
     * The body is built first because its encoded length goes into the header. The header is 9
     * bytes of fixed fields plus the session id plus 23 reserved bytes, so a 16-byte session id
     * gives 9 + 16 + 23 = 48 bytes.
     */
    private byte[] buildEntityBytes() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(os);
        byte[] requestBodyBytes = buildBody();
        try {
            output.writeShort(version);
            output.write(encryptMethod);
            Logger.log("BaseHttpRequest", "ACT=" + act);
            output.writeShort(act);
            // Length of the encoded body, not of the JSON text, since buildBody has already
            // applied the encryption method.
            output.writeInt(requestBodyBytes.length);
            Logger.log("BaseHttpRequest", "requestBody.length=" + requestBodyBytes.length);
            Logger.log("BaseHttpRequest", "buildEntityByte---sessionid=" + new String(SessionManager.getInstance().sessionId));
            output.write(SessionManager.getInstance().sessionId);
            output.write(reserve);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }  
        byte[] headerBytes = os.toByteArray();
        
        return concatBytes(headerBytes, requestBodyBytes);
    }

    public byte getEncryptMethod() {
        return encryptMethod;
    }

    public void setEncryptMethod(byte encryptMethod) {
        this.encryptMethod = encryptMethod;
    }

    /**
     * Hook for subclasses; it runs after the common parameters, so a put with the same key
     * replaces the common value.
     */
    protected void addParams(JSONObject parameters) throws JSONException {

    }

    public void setAct(short act) {
        this.act = act;
    }

    /**
     * Created lazily on the first call and the same list is returned afterwards, so callers add
     * headers to it directly.
     */
    public List<Header> getHeaders() {
        if (headers == null) {
            headers = new ArrayList<Header>();
        }
        return headers;
    }

    /**
     * Rebuilds header and body on every call, so each entity carries a new interference value.
     */
    public HttpEntity getEntity() {
        byte[] bytes = buildEntityBytes();
        return new ByteArrayEntity(bytes);
    }

    /**
     * A JSONException stops the remaining puts, but the partial object is still encoded and
     * returned.
     */
    protected byte[] buildBody() {
        JSONObject parameters = new JSONObject();
        try {
            addCommonParams(parameters);
            addParams(parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("buildBody", "parameters="+parameters.toString());
        return applyEncryptMethod(parameters.toString().getBytes());
    }

    /**
     * Writes the same header as buildEntityBytes and reads it back to print its fields beside the
     * body text; buildBody runs again here, so the printed body is a fresh build, not the one
     * sent.
     */
    @Override
    public String toString() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(os);
        byte[] requestBodyBytes = buildBody();
        try {
            output.writeShort(version);
            output.write(encryptMethod);
            output.writeShort(act);
            output.writeInt(requestBodyBytes.length);
            output.write(SessionManager.getInstance().sessionId);
            output.write(reserve);
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        byte[] requestHeaderBytes = os.toByteArray();
        ByteArrayInputStream is = new ByteArrayInputStream(requestHeaderBytes);
        DataInputStream input = new DataInputStream(is);
        StringBuffer text = new StringBuffer();
        try {
            short version = input.readShort();
            int encryptMethod = input.read();
            short act = input.readShort();
            int length = input.readInt();
            int session = input.read();
            int reserve = input.read();
            text.append("version=").append(version).append(";")
                    .append("encryptMethod=").append(encryptMethod)
                    .append(";").append("act=").append(act).append(";")
                    .append("length=").append(length).append(";")
                    .append("session=").append(session).append(";")
                    .append("reserve=").append(reserve).append(";")
                    .append("body=").append(new String(requestBodyBytes));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

}
