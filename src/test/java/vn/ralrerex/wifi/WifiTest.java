/*
 * Tests Wifi against ShadowWifiManager. They cover capability strings mapped to kinds and labels,
 * SSID quoting, lookup of saved configurations, key formatting, a failed addNetwork, and trimming
 * of old open networks. The connect helper asserts success and reads back the configuration last
 * enabled, so each test sees what was actually stored.
 */
package vn.ralrerex.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

	private static ScanResult scan(String ssid, String bssid, String capabilities) {
		// Level -60 and frequency 2412 are fixed; only SSID, BSSID and capabilities vary between
		// tests.
		return ShadowScanResult.newInstance(ssid, bssid, capabilities, -60, 2412);
	}

	private WifiConfiguration connect(ScanResult scan, String password, int kept) {
		assertTrue(Wifi.connectToNewNetwork(context, wifi, scan, password, kept));
		// Looks up the id last passed to enableNetwork, which is the network just added or reused.
		return shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void securityKindsAndLabels() {
		assertEquals("WEP", Wifi.ConfigSec.getScanResultSecurity(scan("a", "b", "[WEP][ESS]")));
		assertEquals("PSK", Wifi.ConfigSec.getScanResultSecurity(scan("a", "b", "[WPA2-PSK-CCMP][ESS]")));
		assertEquals("EAP", Wifi.ConfigSec.getScanResultSecurity(scan("a", "b", "[WPA2-EAP-CCMP][ESS]")));
		assertEquals("NONE", Wifi.ConfigSec.getScanResultSecurity(scan("a", "b", "[ESS]")));
		// isOpenNetwork compares display labels, so it is fed getDisplaySecurityString output
		// rather than a kind name.
		assertTrue(Wifi.ConfigSec.isOpenNetwork(Wifi.ConfigSec.getDisplaySecurityString(scan("a", "b", "[ESS]"))));
		assertFalse(Wifi.ConfigSec.isOpenNetwork(Wifi.ConfigSec.getDisplaySecurityString(scan("a", "b", "[WEP]"))));
		assertEquals("", Wifi.convertToQuotedString(null));
		assertEquals("\"a\"", Wifi.convertToQuotedString("\"a\""));
		assertEquals("\"a\"", Wifi.convertToQuotedString("a"));
	}

	@Test
	public void savedConfigurationMatchesSsidBssidAndKind() {
		WifiConfiguration saved = connect(scan("Home", "00:00:00:00:00:02", "[WPA2-PSK]"), "secret123", 10);
		// The stored entry has no BSSID, so it matches on SSID and PSK kind alone.
		assertEquals(saved.networkId, Wifi.getWifiConfiguration(wifi, scan("Home", "00:00:00:00:00:02", "[WPA2-PSK]"), "PSK").networkId);
		// Same SSID and BSSID, but the WEP kind does not match the PSK entry.
		assertNull(Wifi.getWifiConfiguration(wifi, scan("Home", "00:00:00:00:00:02", "[WEP]"), "WEP"));
		assertNull(Wifi.getWifiConfiguration(wifi, scan("Other", "00:00:00:00:00:02", "[WPA2-PSK]"), "PSK"));
		// An empty SSID, or a null BSSID on the next line, returns null before the saved list is
		// read.
		assertNull(Wifi.getWifiConfiguration(wifi, scan("", "00:00:00:00:00:02", "[WPA2-PSK]"), "PSK"));
		assertNull(Wifi.getWifiConfiguration(wifi, scan("Home", null, "[WPA2-PSK]"), "PSK"));

		// Once the entry is tied to a different BSSID, it no longer matches this access point.
		saved.BSSID = "00:00:00:00:00:09";
		wifi.updateNetwork(saved);
		assertNull(Wifi.getWifiConfiguration(wifi, scan("Home", "00:00:00:00:00:02", "[WPA2-PSK]"), "PSK"));
	}

	@Test
	public void keysAreQuotedUnlessHex() {
		// "abcde" is not one of the hex key lengths, so it is quoted; "0123456789" is 10 hex
		// digits and is kept as it is.
		assertEquals("\"abcde\"", connect(scan("W", "00:00:00:00:00:03", "[WEP]"), "abcde", 10).wepKeys[0]);
		assertEquals("0123456789", connect(scan("X", "00:00:00:00:00:04", "[WEP]"), "0123456789", 10).wepKeys[0]);
		String hex = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
		// 64 hex digits form a raw PSK and are stored unquoted.
		assertEquals(hex, connect(scan("P", "00:00:00:00:00:05", "[WPA-PSK]"), hex, 10).preSharedKey);
	}

	@Test
	public void failedAddSavesNothing() {
		// addNetwork then returns -1, so connectToNewNetwork returns false before enable and save.
		shadowOf(wifi).setAddNetworkFailure();
		assertFalse(Wifi.connectToNewNetwork(context, wifi, scan("Cafe", "00:00:00:00:00:01", "[ESS]"), null, 10));
		assertFalse(shadowOf(wifi).wasConfigurationSaved());
	}

	@Test
	public void oldestOpenNetworksMakeRoomForANewOne() {
		// With 2 kept: before A no open networks exist (excess -1), and before B only A exists
		// (excess 0), so nothing is removed.
		connect(scan("A", "00:00:00:00:00:01", "[ESS]"), null, 2);
		connect(scan("B", "00:00:00:00:00:01", "[ESS]"), null, 2);
		// ShadowWifiManager numbers a new network by the count of saved ones, so once A is
		// removed C takes the id of this PSK network, the last saved.
		connect(scan("P", "00:00:00:00:00:01", "[WPA2-PSK]"), "secret123", 2);
		// Before C, A and B are open (P is PSK and not counted), so excess is 2 + 1 - 2 = 1 and A,
		// with the lowest id, is removed.
		connect(scan("C", "00:00:00:00:00:01", "[ESS]"), null, 2);
		List<String> ssids = new ArrayList<String>();
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			ssids.add(config.SSID);
		}
		// Only B and C remain, since A was trimmed and P's entry was replaced.
		assertEquals(Arrays.asList("\"B\"", "\"C\""), ssids);
	}
}
