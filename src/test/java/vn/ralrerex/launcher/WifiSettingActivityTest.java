/*
 * Drives WifiSettingActivity under Robolectric. Each test starts the activity, feeds scan results
 * and Wi-Fi state through ShadowWifiManager and broadcasts, and reads list rows and dialogs back
 * from their views. Helpers cover the repeated steps: scan posts results and runs the main looper,
 * row builds a fresh row view, tap clicks a row and returns the newest dialog, and saveNetwork
 * stores a PSK configuration with a chosen status. The tests cover list content and icons, the
 * radio switch, the back button, connecting to open and secured networks, reconnecting, and
 * forgetting saved or current networks.
 */
package vn.ralrerex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import vn.os.launcher.karaokeaudio.R;

@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {
	private WifiSettingActivity activity;
	private WifiManager wifi;
	private ListView listview;

	@Before
	public void start() {
		// setup() runs create, start and resume, so the views and the list exist before each test.
		activity = Robolectric.buildActivity(WifiSettingActivity.class).setup().get();
		wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		listview = activity.findViewById(R.id.listview);
	}

	private void scan(ScanResult... results) {
		shadowOf(wifi).setScanResults(Arrays.asList(results));
		activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// The broadcast is handled on the main looper; idle() runs it before the caller reads the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// Asks the adapter directly for a new row, so the checks do not depend on the ListView
		// being laid out.
		return listview.getAdapter().getView(position, null, listview);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// Compares the resource id the background was created from, since drawables cannot be
		// compared by value.
		return shadowOf(((ImageView) row.findViewById(R.id.imv_singal_strength)).getBackground())
				.getCreatedFromResId();
	}

	private Dialog tap(int position) {
		row(position).performClick();
		// Relies on the row click opening a dialog; if none opens, this returns whichever dialog
		// was shown last.
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private int saveNetwork(String ssid, int status) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is quoted the way Wifi.convertToQuotedString produces it, so
		// Wifi.getWifiConfiguration can match it.
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		config.status = status;
		return wifi.addNetwork(config);
	}

	@Test
	public void startShowsTheWifiSettingScreen() {
		assertTrue(activity.findViewById(R.id.cb_wifi_state) instanceof CheckBox);
		assertTrue(activity.findViewById(R.id.tv_wifi_state) instanceof TextView);
		assertEquals(0, listview.getAdapter().getCount());
	}

	@Test
	public void scanResultsFillTheListAndAnEmptyScanEmptiesIt() {
		// Fixes the level every scan reports; at 0.4 the rows use the _2 icons asserted below.
		ShadowWifiManager.setSignalLevelInPercent(0.4f);
		// Cafe has no security flags and Home has WPA2-PSK, giving one open row and one locked
		// row.
		scan(ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -60, 2412),
				ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2412));

		assertEquals(2, listview.getAdapter().getCount());
		View open = row(0);
		// Row names carry a position prefix that starts at 1.
		assertEquals("1. Cafe", text(open, R.id.tv_name));
		assertEquals("Mạng mở", text(open, R.id.tv_security));
		assertEquals(R.drawable.ic_signal_open_2, icon(open));
		View locked = row(1);
		assertEquals("2. Home", text(locked, R.id.tv_name));
		assertEquals("WPA/WPA2 PSK", text(locked, R.id.tv_security));
		assertEquals(R.drawable.ic_signal_locked_2, icon(locked));

		// An empty scan must clear the old rows, not keep them.
		scan();
		assertEquals(0, listview.getAdapter().getCount());
	}

	@Test
	public void radioSwitchAndStateBroadcasts() {
		// Runs AsyncTask work at once on the calling thread, so the radio change is finished
		// before the assertion.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		wifi.setWifiEnabled(false);
		CheckBox box = activity.findViewById(R.id.cb_wifi_state);
		box.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());

		// The same Intent is reused below; putExtra overwrites the state extra for the second
		// broadcast.
		Intent state = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION);
		activity.sendBroadcast(state.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("disable", text(activity.getWindow().getDecorView(), R.id.tv_wifi_state));
		assertFalse(box.isChecked());
		// While disabled the box is unchecked and can be clicked; while enabling it is checked but
		// disabled, so it cannot be toggled mid-change.
		assertTrue(box.isEnabled());

		activity.sendBroadcast(state.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLING));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("enabling", text(activity.getWindow().getDecorView(), R.id.tv_wifi_state));
		assertTrue(box.isChecked());
		assertFalse(box.isEnabled());
	}

	@Test
	public void backFinishes() {
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newOpenNetworkConnectsWithNoKey() {
		scan(ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "[ESS]", -60, 2412));
		Dialog dialog = tap(0);
		// The dialog repeats the network name and the same open-network label that the row shows.
		assertEquals("Cafe", text(dialog.getWindow().getDecorView(), R.id.tv_wifi_name));
		assertEquals("Mạnh", text(dialog.getWindow().getDecorView(), R.id.tv_signal_strength));
		assertEquals("Mạng mở", text(dialog.getWindow().getDecorView(), R.id.tv_security));
		press(dialog, R.id.btn_cancel);
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without saving anything.
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		// An open network connects with no password: a NONE key configuration is added, enabled
		// and saved.
		press(tap(0), R.id.btn_connect);
		WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Cafe\"", saved.SSID);
		assertTrue(saved.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertTrue(shadowOf(wifi).wasConfigurationSaved());
	}

	@Test
	public void newSecuredNetworkAsksForThePassword() {
		scan(ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60, 2412));
		Dialog dialog = tap(0);
		EditText password = dialog.findViewById(R.id.edt_password);
		CheckBox visible = dialog.findViewById(R.id.cb_visible_password);
		visible.performClick();
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		visible.performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		// Connecting with an empty password fails: a second dialog appears and nothing is saved.
		press(dialog, R.id.btn_connect);
		Dialog fail = ShadowDialog.getLatestDialog();
		assertTrue(fail.isShowing());
		press(fail, R.id.btn_ok);
		assertFalse(fail.isShowing());
		assertFalse(shadowOf(wifi).wasConfigurationSaved());
		assertTrue(wifi.getConfiguredNetworks().isEmpty());

		dialog = tap(0);
		((EditText) dialog.findViewById(R.id.edt_password)).setText(" secret123 ");
		press(dialog, R.id.btn_connect);
		WifiConfiguration saved = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"secret123\"", saved.preSharedKey);
		assertEquals(saved.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void savedNetworkReconnectsOrIsForgotten() {
		// The saved entry has a matching SSID, the PSK kind and no BSSID, so it matches this scan.
		int id = saveNetwork("Home", WifiConfiguration.Status.ENABLED);
		scan(ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60, 2412));
		press(tap(0), R.id.btn_connect);
		// Connect reuses the saved id instead of adding a second entry, so the count stays 1.
		assertEquals(id, (int) shadowOf(wifi).getLastEnabledNetwork().first);
		assertEquals(1, wifi.getConfiguredNetworks().size());

		// Forget removes the saved entry.
		press(tap(0), R.id.btn_forget);
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}

	@Test
	public void currentNetworkShowsConnectedAndItsButtonForgetsIt() {
		// CURRENT status together with a COMPLETED supplicant state makes the row show as
		// connected.
		saveNetwork("Home", WifiConfiguration.Status.CURRENT);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		scan(ShadowScanResult.newInstance("Home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -60, 2412));

		View row = row(0);
		assertEquals("Đã kết nối", text(row, R.id.tv_security));
		// A connected row switches to the connected label and icon.
		assertEquals(R.drawable.ic_signal_connected_4, icon(row));
		// For the current network the dialog offers disconnect, which here also removes the saved
		// entry.
		press(tap(0), R.id.btn_disconnect);
		assertTrue(wifi.getConfiguredNetworks().isEmpty());
	}
}
