/*
 * Connects to a scanned Wi-Fi network through WifiManager, reusing a saved configuration when one
 * matches or else building and adding a new one. connectToNewNetwork classifies the scan result
 * with ConfigSec and looks for a saved match with getWifiConfiguration. When it must create a
 * configuration, it trims old open networks, fills in the security kind and key, and adds it; then
 * it enables the network, saves and reconnects. ConfigSec maps scan capability strings and saved
 * configurations onto the same four kind names, so the two can be compared. SSIDs and text keys
 * are stored in double quotes, as convertToQuotedString produces them.
 */
package vn.ralrerex.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * {@link Wifi} - class: finds, adds and enables the saved configurations of scanned networks
 */
public class Wifi {

	/**
	 * @param string
	 *            - SSID or key
	 * @return "" for null or empty, the string itself when already in double quotes, else the
	 *         string in double quotes
	 */
	public static String convertToQuotedString(String string) {
		// Null and empty both give "", which getWifiConfiguration treats as having no SSID.
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		int last = string.length() - 1;
		// last > 0 needs at least two characters, so a lone quote character is wrapped rather than
		// taken as already quoted.
		if (last > 0 && string.charAt(0) == '"' && string.charAt(last) == '"') {
			return string;
		}
		return "\"" + string + "\"";
	}

	/**
	 * @return the saved configuration of the scanned network, or null when the SSID is empty, the
	 *         BSSID is null, there is no saved list or none matches
	 */
	public static WifiConfiguration getWifiConfiguration(WifiManager wifiMgr, ScanResult scanResult,
			String security) {
		String ssid = convertToQuotedString(scanResult.SSID);
		String bssid = scanResult.BSSID;
		// A blank SSID quotes to "" and could never match a saved entry, so the lookup stops here.
		if (ssid.length() == 0 || bssid == null) {
			return null;
		}
		// A null list is treated the same as having no saved networks.
		List<WifiConfiguration> configurations = wifiMgr.getConfiguredNetworks();
		if (configurations == null) {
			return null;
		}
		for (WifiConfiguration config : configurations) {
			// A saved entry with no BSSID matches any access point with this SSID; one tied to a
			// BSSID matches only that access point. The kind must agree too, so a PSK entry is not
			// reused for a WEP scan of the same name.
			if (ssid.equals(config.SSID) && (config.BSSID == null || bssid.equals(config.BSSID))
					&& security.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
				return config;
			}
		}
		return null;
	}

	/**
	 * @param password
	 *            - null to reconnect to the saved configuration
	 * @return true once the network is saved and enabled
	 */
	public static boolean connectToNewNetwork(Context ctx, WifiManager wifiMgr, ScanResult scanResult,
			String password, int numOpenNetworksKept) {
		String security = ConfigSec.getScanResultSecurity(scanResult);
		WifiConfiguration config = getWifiConfiguration(wifiMgr, scanResult, security);
		// A non-null password forces a new configuration to be added even when a matching one is
		// saved; null means reuse the saved one when it exists.
		if (config == null || password != null) {
			boolean isOpen = ConfigSec.SECURITY_NONE.equals(security);
			// A secured network with no saved match needs a key, so this returns false before
			// anything is changed.
			if (!isOpen && TextUtils.isEmpty(password)) {
				return false;
			}
			if (isOpen) {
				// Trimming runs before addNetwork, so room is left for the network about to be
				// added.
				removeOldOpenNetworks(wifiMgr, numOpenNetworksKept);
			}
			config = new WifiConfiguration();
			config.SSID = convertToQuotedString(scanResult.SSID);
			ConfigSec.setupSecurity(config, security, password);
			config.networkId = wifiMgr.addNetwork(config);
			// A result of -1 means addNetwork failed; returning here skips enable, save and
			// reconnect.
			if (config.networkId == -1) {
				return false;
			}
		}
		// The && short-circuits, so saveConfiguration and reconnect run only if the previous step
		// returned true.
		return wifiMgr.enableNetwork(config.networkId, true) && wifiMgr.saveConfiguration()
				&& wifiMgr.reconnect();
	}

	/**
	 * Removes the oldest saved open networks, so that with the one about to be added at most
	 * numOpenNetworksKept stay.
	 */
	private static void removeOldOpenNetworks(WifiManager wifiMgr, int numOpenNetworksKept) {
		List<WifiConfiguration> configurations = wifiMgr.getConfiguredNetworks();
		if (configurations == null) {
			return;
		}
		List<WifiConfiguration> openNetworks = new ArrayList<WifiConfiguration>();
		for (WifiConfiguration config : configurations) {
			if (ConfigSec.SECURITY_NONE.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
				openNetworks.add(config);
			}
		}
		Collections.sort(openNetworks, new Comparator<WifiConfiguration>() {

			@Override
			public int compare(WifiConfiguration a, WifiConfiguration b) {
				// A lower networkId is taken as older, so the oldest open networks come first.
				return a.networkId - b.networkId;
			}
		});
		// The +1 counts the network about to be added. Example: 2 saved open networks with
		// numOpenNetworksKept 2 gives excess 1, so the lowest id is removed. A zero or negative
		// excess removes nothing.
		int excess = openNetworks.size() + 1 - numOpenNetworksKept;
		for (int i = 0; i < excess && i < openNetworks.size(); i++) {
			wifiMgr.removeNetwork(openNetworks.get(i).networkId);
		}
	}

	/**
	 * {@link ConfigSec} - class: security kind of scan results and saved configurations
	 */
	public static class ConfigSec {
		/**
		 * These kind names are also the substrings searched for in scan capabilities.
		 */
		public static final String SECURITY_NONE = "NONE";
		public static final String SECURITY_WEP = "WEP";
		public static final String SECURITY_PSK = "PSK";
		public static final String SECURITY_EAP = "EAP";

		private static final String LABEL_OPEN = "Open";

		public static String getScanResultSecurity(ScanResult scanResult) {
			String cap = scanResult.capabilities == null ? "" : scanResult.capabilities;
			// Order matters: the first of WEP, PSK and EAP found wins. "[WPA2-PSK-CCMP][ESS]"
			// gives PSK; "[ESS]" contains none of them and gives NONE.
			for (String security : new String[] { SECURITY_WEP, SECURITY_PSK, SECURITY_EAP }) {
				if (cap.contains(security)) {
					return security;
				}
			}
			return SECURITY_NONE;
		}

		public static String getDisplaySecurityString(ScanResult scanResult) {
			String security = getScanResultSecurity(scanResult);
			if (SECURITY_PSK.equals(security)) {
				return "WPA/WPA2 PSK";
			} else if (SECURITY_EAP.equals(security)) {
				return "802.1x EAP";
			} else if (SECURITY_WEP.equals(security)) {
				return "WEP";
			}
			// Any result that is not PSK, EAP or WEP shows as this label, which isOpenNetwork
			// recognises.
			return LABEL_OPEN;
		}

		/**
		 * Expects a display label from getDisplaySecurityString, not a kind name; SECURITY_NONE
		 * gives false.
		 */
		public static boolean isOpenNetwork(String security) {
			return LABEL_OPEN.equals(security);
		}

		static String getWifiConfigurationSecurity(WifiConfiguration config) {
			// PSK is checked first, then EAP or 802.1X, then a WEP key in slot 0. A configuration
			// with none of these counts as open, which mirrors how setupSecurity builds each kind.
			if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
				return SECURITY_PSK;
			}
			if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
					|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
				return SECURITY_EAP;
			}
			return config.wepKeys != null && config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
		}

		static void setupSecurity(WifiConfiguration config, String security, String password) {
			if (SECURITY_PSK.equals(security)) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				// Exactly 64 hex digits are stored unquoted as a raw key; any other text is quoted
				// as a passphrase. password must not be null here.
				config.preSharedKey = password.matches("[0-9A-Fa-f]{64}") ? password
						: convertToQuotedString(password);
			} else if (SECURITY_EAP.equals(security)) {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
				config.enterpriseConfig.setPassword(password);
			} else {
				// WEP and open networks both use key management NONE; they differ only by the key
				// in slot 0, which getWifiConfigurationSecurity reads back.
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				if (SECURITY_WEP.equals(security)) {
					config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
					// 10, 26 or 58 hex digits are stored unquoted as a raw key; anything else is
					// quoted, so "abcde" is stored with double quotes around it.
					config.wepKeys[0] = password.matches("[0-9A-Fa-f]{10}|[0-9A-Fa-f]{26}|[0-9A-Fa-f]{58}")
							? password : convertToQuotedString(password);
					config.wepTxKeyIndex = 0;
				}
			}
		}
	}
}
