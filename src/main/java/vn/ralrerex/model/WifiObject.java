/*
 * Holds one scanned network for display: a name, a signal strength, a security string, the
 * platform ScanResult and a second security string. Every field is set and read through plain
 * accessors, with no checks and no derived values.
 */
package vn.ralrerex.model;

import android.net.wifi.ScanResult;

/**
 * {@link WifiObject} - class: one scanned network as a row of the Wi-Fi list
 */
public class WifiObject {
	private String name;
	private int signalStrength;
	private String security;
	/**
	 * Keeps the platform scan record next to the display strings; nothing here keeps the two in
	 * step.
	 */
	private ScanResult scanResult;
	private String scanResultSecurity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSignalStrength() {
		return signalStrength;
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public ScanResult getScanResult() {
		return scanResult;
	}

	public void setScanResult(ScanResult scanResult) {
		this.scanResult = scanResult;
	}

	public String getScanResultSecurity() {
		return scanResultSecurity;
	}

	public void setScanResultSecurity(String scanResultSecurity) {
		this.scanResultSecurity = scanResultSecurity;
	}
}
