/*
 * Holds one app's identity and state values and writes them through ByteWriter. getSerializedSize
 * predicts the byte count and write emits the same values in the same order, starting with an
 * int32 9. The strings start as empty strings and the numbers as zero, so a profile written
 * without setting anything still has every value.
 */
package com.veltatec.other;

import java.io.IOException;

public class AppProfile implements BinaryWritable {
	/**
	 * 应用包名
	 */
	public String appPackageName = "";
	/**
	 * 应用版本名称
	 */
	public String appVersionName = "";
	/**
	 * 应用版本号
	 */
	public String appVersionCode = "";
	/**
	 * 启动时间
	 */
	public long startTime = 0;
	/**
	 * sdk版本号
	 */
	public String sdkVersion = "";
	/**
	 * 渠道号
	 */
	public String partnerId = "";

	public boolean isCracked = false;

	public long installationTime = 0;

	public long purchaseTime = 0;

	/**
	 * Sums the size of each value in the order write emits them. The leading 9 equals the number
	 * of values that follow, so adding or removing a field means changing that number, this sum
	 * and write together.
	 */
	public int getSerializedSize() {
		return ByteWriter.computeInt32Size(9)
				+ ByteWriter.computeStringSize(appPackageName)
				+ ByteWriter.computeStringSize(appVersionName)
				+ ByteWriter.computeStringSize(appVersionCode)
				+ ByteWriter.computeInt64Size(startTime)
				+ ByteWriter.computeStringSize(sdkVersion)
				+ ByteWriter.computeStringSize(partnerId)
				+ ByteWriter.computeBoolSize(isCracked)
				+ ByteWriter.computeInt64Size(installationTime)
				+ ByteWriter.computeInt64Size(purchaseTime);
	}

	@Override
	public void write(ByteWriter writer) throws IOException {
		// The order of these calls must match getSerializedSize term by term; swapping two lines
		// changes the byte layout without changing the computed size.
		writer.writeInt32(9);
		writer.writeString(appPackageName);
		writer.writeString(appVersionName);
		writer.writeString(appVersionCode);
		writer.writeInt64(startTime);
		writer.writeString(sdkVersion);
		writer.writeString(partnerId);
		writer.writeBool(isCracked);
		writer.writeInt64(installationTime);
		writer.writeInt64(purchaseTime);
	}

	@Override
	public String toString() {
		// Builds a header with the runtime class name, then one CRLF-terminated line per field.
		// Values are concatenated as-is, so a field set to null prints as null rather than
		// failing.
		final StringBuilder resultBuilder = new StringBuilder(
				"AppProfile=" + "@" + getClass().getName() + "\r\n"
						+ "        mAppPackageName--<" + appPackageName + ">\r\n"
						+ "        mAppVersionName--<" + appVersionName + ">\r\n"
						+ "        mAppVersionCode--<" + appVersionCode + ">\r\n"
						+ "        mStartTime--<" + startTime + ">\r\n"
						+ "        mSdkVersion--<" + sdkVersion + ">\r\n"
						+ "        mPartnerId--<" + partnerId + ">\r\n"
						+ "        isCracked--<" + isCracked + ">\r\n"
						+ "        installationTime--<" + installationTime
						+ ">\r\n" + "        purchaseTime--<" + purchaseTime
						+ ">\r\n");
		return resultBuilder.toString();
	}
}
