/*
 * Plain data holder with public fields describing a device, its app build and push token.
 */
package ch.norvirix.android.jalnoria.services;

public class DeviceInformation {
	public String uuid;
	public String appVersion;
	public String name;
	public String platform;

	public String systemVersion;

	public String pushToken;

	public String type;

	public int buildNumber;
}
