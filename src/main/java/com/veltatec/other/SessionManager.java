package com.veltatec.other;

/** The SDK session: app credentials, server keys and the issued session. */
public class SessionManager {
	private static final SessionManager instance = new SessionManager();

	/** Written raw into every request header; 32 zero bytes until the server issues one. */
	public byte[] sessionId = new byte[32];
	public String token;
	/** The RSA modulus (hex) sent with the session request. */
	public String publicKey;
	public String channel;
	public int appId;
	public String appKey;
	/** The 3DES key of the session; sent RSA-encrypted as "sign". */
	public String desKey;
	public boolean showShop;

	public static SessionManager getInstance() {
		return instance;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
