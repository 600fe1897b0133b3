/*
 * Shows the device's Wi-Fi scan results in a list and lets the user switch Wi-Fi on or off,
 * connect to a network or remove a saved one. onCreate binds a WifiAdapter to the shared listWifi.
 * A one-shot timer and broadcast receivers for scan results, signal changes and Wi-Fi state then
 * call getWifiStrength, which refills listWifi on the UI thread and notifies the adapter. A tap on
 * a row reaches OnWifiClick, which picks one of four dialogs from three facts: whether a saved
 * configuration exists, whether the network is open and whether it is the current connection. The
 * dialog buttons call back into connect or forget, and both end by refreshing the list.
 */
package vn.ralrerex.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vn.os.launcher.karaokeaudio.R;
import vn.ralrerex.adapter.WifiAdapter;
import vn.ralrerex.lib.XLog;
import vn.ralrerex.model.WifiObject;
import vn.ralrerex.utils.IOnDialogClickListener;
import vn.ralrerex.utils.IOnDialogNewWifiClickListener;
import vn.ralrerex.wifi.Wifi;

/**
 * {@link WifiSettingActivity} - class: provider UI setting wifi
 */
public class WifiSettingActivity extends Activity implements WifiAdapter.OnWifiClickListener, View.OnClickListener {

	/**
	 * Runs timerTask once, 2000 ms after onCreate, so the list is filled even before any scan
	 * broadcast arrives; onDestroy cancels it.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private ListView listview;
	private WifiAdapter wifiAdapter;
	/**
	 * Read from the secure setting in onCreate, defaulting to 10, and passed unchanged to
	 * Wifi.connectToNewNetwork on every connect.
	 */
	private int mNumOpenNetworksKept;
	/**
	 * System WifiManager set in onCreate; getWifiStrength, OnWifiClick, connect and forget all
	 * read it, so none of them may run before onCreate.
	 */
	WifiManager wifi;

	private CheckBox cbWifiState;
	private TextView tvWifiState;

	/**
	 * Registered for both SCAN_RESULTS_AVAILABLE_ACTION and RSSI_CHANGED_ACTION; either broadcast
	 * just rebuilds the list from the latest scan results.
	 */
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			getWifiStrength();
		}
	};
	/**
	 * Maps the Wi-Fi state extra to the label and checkbox, defaulting to WIFI_STATE_UNKNOWN when
	 * the extra is missing. The checkbox is disabled in the DISABLING and ENABLING states so it
	 * cannot be toggled while a change is in progress.
	 */
	private BroadcastReceiver mWifiStateChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			// View updates are posted with runOnUiThread so they happen on the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					switch (extraWifiState) {
					case WifiManager.WIFI_STATE_DISABLING:// 0
						tvWifiState.setText("diabling");
						// The checkbox's change listener from findView is attached, so a
						// setChecked call that flips the box also posts setWifiEnabled with the
						// same value.
						cbWifiState.setChecked(false);
						cbWifiState.setEnabled(false);
						break;
					case WifiManager.WIFI_STATE_DISABLED:// 1
						tvWifiState.setText("disable");
						cbWifiState.setChecked(false);
						cbWifiState.setEnabled(true);
						// Rebuilds the list from whatever getScanResults returns now; a null or
						// empty result clears it.
						getWifiStrength();
						break;
					case WifiManager.WIFI_STATE_ENABLING:// 2
						tvWifiState.setText("enabling");
						cbWifiState.setChecked(true);
						cbWifiState.setEnabled(false);
						getWifiStrength();
						break;
					case WifiManager.WIFI_STATE_ENABLED:// 3
						tvWifiState.setText("enabled");
						cbWifiState.setChecked(true);
						cbWifiState.setEnabled(true);
						getWifiStrength();
						break;
					// In the unknown state the checked value is left as it was; only the
					// checkbox's enabled flag is reset.
					case WifiManager.WIFI_STATE_UNKNOWN:// 4
						tvWifiState.setText("unknow");
						cbWifiState.setEnabled(true);
						break;
					}
				}
			});
		}
	};
	/**
	 * Backing list for wifiAdapter, cleared and refilled inside one UI-thread run of
	 * getWifiStrength, followed by notifyDataSetChanged.
	 */
	private ArrayList<WifiObject> listWifi = new ArrayList<WifiObject>();

	/**
	 * Get list wifi
	 */
	private void getWifiStrength() {
		// Posted to the UI thread because callers include the timer thread, and the list and
		// adapter must only change there.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int signalStrength;
				WifiObject wifiObject;
				List<ScanResult> scanResult = wifi.getScanResults();
				// On a null or empty scan the list is cleared, and the adapter is still notified
				// below so the screen shows the empty list.
				if (scanResult != null && scanResult.size() > 0) {
					listWifi.clear();
					for (ScanResult scan : scanResult) {
						wifiObject = new WifiObject();
						wifiObject.setName(scan.SSID);

						String mScanResultSecurity = Wifi.ConfigSec.getScanResultSecurity(scan);
						// With 4 levels the result is 0 to 3, which matches the four cases of
						// setTextSignalStrength; the weakest signals give 0 and the strongest give
						// 3.
						signalStrength = WifiManager.calculateSignalLevel(scan.level, 4);
						String security = Wifi.ConfigSec.getDisplaySecurityString(scan);
						// Open networks get the R.string.wifi_state_open label, the one that
						// OnWifiClick and WifiAdapter compare with.
						if (Wifi.ConfigSec.isOpenNetwork(security)) {
							security = getString(R.string.wifi_state_open);
						}
						wifiObject.setSignalStrength(signalStrength);
						wifiObject.setSecurity(security);
						// The raw ScanResult is kept so that OnWifiClick, connect and forget can
						// later look up the saved configuration and connect by SSID and BSSID.
						wifiObject.setScanResult(scan);
						wifiObject.setScanResultSecurity(mScanResultSecurity);
						listWifi.add(wifiObject);
					}
				} else {
					listWifi.clear();
				}
				if (wifiAdapter != null) {
					wifiAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ly_wifi_setting);
		findView();

		// Built over listWifi, which getWifiStrength clears and refills in place before notifying,
		// so the list reference never changes.
		wifiAdapter = new WifiAdapter(this, 0, listWifi);
		wifiAdapter.setOnWifiClickListener(this);
		listview.setAdapter(wifiAdapter);

		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mNumOpenNetworksKept = Settings.Secure.getInt(getContentResolver(),
				Settings.Secure.WIFI_NUM_OPEN_NETWORKS_KEPT, 10);
		// read list wifi
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				getWifiStrength();
			}
		};
		// One-shot schedule with no period; later refreshes rely only on the broadcasts registered
		// below.
		timer.schedule(timerTask, 2000);

		// The same receiver is registered under two separate filters.
		registerReceiver(mNetworkReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		registerReceiver(mNetworkReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		registerReceiver(mWifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
	}

	private void findView() {
		RelativeLayout rlBtnBack = (RelativeLayout) findViewById(R.id.btn_back);
		rlBtnBack.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);

		cbWifiState = (CheckBox) findViewById(R.id.cb_wifi_state);
		tvWifiState = (TextView) findViewById(R.id.tv_wifi_state);

		// setWifiEnabled runs on an AsyncTask background thread and its return value is ignored;
		// the label and checkbox are updated later by mWifiStateChangedReceiver when the state
		// broadcasts arrive.
		cbWifiState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						wifiManager.setWifiEnabled(isChecked);
						return null;
					}
				}.execute();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops a pending first refresh from running after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timer = null;
		}

		// unregisterReceiver removes a receiver for all of its filters, so this one call covers
		// both registrations of mNetworkReceiver made in onCreate.
		unregisterReceiver(mNetworkReceiver);
		unregisterReceiver(mWifiStateChangedReceiver);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * vn.ralrerex.adapter.WifiAdapter.OnWifiClickListener#OnWifiClick(vn.ralrerex.model
	 * .WifiObject)
	 */
	@Override
	public void OnWifiClick(final WifiObject data) {
		// Two independent tests for the current network are used: the saved configuration's status
		// and a match against the live WifiInfo.
		boolean isCurrentNetwork_ConfigurationStatus = false;
		boolean isCurrentNetwork_WifiInfo = false;
		String mScanResultSecurity = Wifi.ConfigSec.getScanResultSecurity(data.getScanResult());
		// A null configuration means the network has never been saved, which selects the
		// open-network or password dialog below.
		WifiConfiguration configuration = Wifi.getWifiConfiguration(wifi, data.getScanResult(),
				mScanResultSecurity);
		if (configuration == null) {
			// new network, pass word, no password
			XLog.d("-----------> new network =" + data.getSecurity());
			// Compares against the same string resource that getWifiStrength puts into the
			// security field for open networks.
			if (getString(R.string.wifi_state_open).equals(data.getSecurity())) {
				// void password
				XLog.d("---------------> is open network =" + data.getSecurity());
				// The open-network dialog always passes a null password to onClickOk.
				showConnectNewWifiOpenDialog(this, data, new IOnDialogNewWifiClickListener() {

					@Override
					public void onClickOk(String password) {
						XLog.d("---------------------> connect new network");
						connect(data, password);
					}

					@Override
					public void onClickCancel() {
						// do nothing
					}
				});
			} else {
				XLog.d("---------------> is private network");
				// The password dialog passes the trimmed text of its field, which is an empty
				// string when nothing was typed.
				showConnectNewWifiDialog(this, data, new IOnDialogNewWifiClickListener() {

					@Override
					public void onClickOk(String password) {
						XLog.d("---------------------> connect new network");
						connect(data, password);
					}

					@Override
					public void onClickCancel() {

					}
				});
			}
		} else {// old wifi
			if (configuration.status == WifiConfiguration.Status.CURRENT) {
				isCurrentNetwork_ConfigurationStatus = true;
			} else {
				isCurrentNetwork_ConfigurationStatus = false;
			}
			// current network
			WifiInfo info = wifi.getConnectionInfo();
			// Both SSIDs go through convertToQuotedString so that quoted and unquoted forms
			// compare equal, and the BSSID must also match; a null WifiInfo counts as not current.
			if (info != null && TextUtils.equals(Wifi.convertToQuotedString(info.getSSID()),
					Wifi.convertToQuotedString(data.getScanResult().SSID))
					&& TextUtils.equals(info.getBSSID(), data.getScanResult().BSSID)) {
				isCurrentNetwork_WifiInfo = true;
			} else {
				isCurrentNetwork_WifiInfo = false;
			}

			// Either test alone is enough to treat the network as the current one.
			if (isCurrentNetwork_ConfigurationStatus || isCurrentNetwork_WifiInfo) {
				// is current network
				XLog.d("------------------> currnet network");
				// Confirming this dialog runs forget, which removes the saved configuration.
				showCurrentWifiDialog(this, data, new IOnDialogClickListener() {

					@Override
					public void onClickOk() {
						forget(data);
					}

					@Override
					public void onClickCancel() {

					}
				});
			} else {
				// confic network
				XLog.d("------------------> config network");
				showConfigWifiDialog(this, data, new IOnDialogClickListener() {

					@Override
					public void onClickOk() {
						XLog.d("------------------> connect config network");
						// A saved network is connected with a null password, relying on its stored
						// configuration.
						connect(data, null);
					}

					@Override
					public void onClickCancel() {
						// do nothing
					}
				});
			}
		}
	}

	/**
	 * @param wifiObject
	 *            - wifiobject
	 * @param password
	 *            - pass word
	 * 
	 */
	private void connect(WifiObject wifiObject, String password) {
		// The same call serves new and saved networks; a false result opens the failure dialog.
		boolean connResult = Wifi.connectToNewNetwork(this, wifi, wifiObject.getScanResult(), password,
				mNumOpenNetworksKept);
		XLog.d("-------------------> connect =" + connResult);
		if (!connResult) {
			showConnectWifiFail(this, wifiObject, null);
		}
		// Only notifies the adapter; listWifi itself changes on the next scan or signal broadcast.
		refreshListWifi();
	}

	private void refreshListWifi() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (wifiAdapter != null) {
					wifiAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * @param wifiObject
	 *            - wifiobject
	 */
	private void disconnect(WifiObject wifiObject) {
		// This local WifiManager shadows the field of the same name.
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		boolean disconnectResult = wifi.disconnect();
		XLog.d("------------> disconnect =" + disconnectResult);
		refreshListWifi();
	}

	/**
	 * @param wifiObject
	 *            - wifiobject
	 */
	public void forget(WifiObject wifiObject) {
		// Stays false when no saved configuration is found, so forgetting an unsaved network only
		// logs false and refreshes.
		boolean result = false;
		WifiConfiguration config = Wifi.getWifiConfiguration(wifi, wifiObject.getScanResult(),
				wifiObject.getScanResultSecurity());
		if (config != null) {
			// Both calls must succeed; because of short-circuit evaluation, saveConfiguration is
			// skipped when removeNetwork fails.
			if (wifi.removeNetwork(config.networkId) && wifi.saveConfiguration()) {
				result = true;
			} else {
				result = false;
			}
		}
		XLog.d("------------> forget =" + result);
		refreshListWifi();
	}

	/**
	 * 
	 * @param mContext
	 * @param data
	 *            - wFiObject
	 * @param mIOnDialogClickListener
	 *            - interface
	 */
	public void showConnectNewWifiDialog(Context mContext, WifiObject data,
			final IOnDialogNewWifiClickListener mIOnDialogClickListener) {
		// Untitled, cancellable dialog; a back press or tap outside dismisses it without calling
		// onClickCancel.
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_login_wifi);

		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickCancel();
				}
				dialog.dismiss();
			}
		});
		final EditText edtPassword = (EditText) dialog.findViewById(R.id.edt_password);
		// The password starts masked; the visibility checkbox below switches between masked and
		// plain text.
		edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		LinearLayout btnConnect = (LinearLayout) dialog.findViewById(R.id.btn_connect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					// The text is trimmed, so leading and trailing spaces are never sent.
					mIOnDialogClickListener.onClickOk(edtPassword.getText().toString().trim());
				}
				dialog.dismiss();
			}
		});

		CheckBox cbVisiblePassword = (CheckBox) dialog.findViewById(R.id.cb_visible_password);
		cbVisiblePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {
					edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					// Changing the transformation method can reset the cursor, so it is moved back
					// to the end of the text.
					edtPassword.setSelection(edtPassword.getText().length());
				} else {
					edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					edtPassword.setSelection(edtPassword.getText().length());
				}
			}
		});
		TextView tvSignalStrength = (TextView) dialog.findViewById(R.id.tv_signal_strength);
		setTextSignalStrength(tvSignalStrength, data.getSignalStrength());
		TextView tvSecurity = (TextView) dialog.findViewById(R.id.tv_security);
		tvSecurity.setText(data.getSecurity());
		TextView tvWifiName = (TextView) dialog.findViewById(R.id.tv_wifi_name);
		tvWifiName.setText(data.getName());

		dialog.show();
	}

	/**
	 * @param mContext
	 *            -context
	 * @param data
	 *            - data
	 * @param mIOnDialogClickListener
	 *            interface
	 */
	public void showConnectWifiFail(Context mContext, WifiObject data,
			final IOnDialogNewWifiClickListener mIOnDialogClickListener) {
		// Informational dialog whose only button, OK, just dismisses it.
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_login_wifi_fail);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * @param mContext
	 *            -context
	 * @param data
	 *            - data
	 * @param mIOnDialogClickListener
	 *            interface
	 */
	public void showConnectNewWifiOpenDialog(Context mContext, WifiObject data,
			final IOnDialogNewWifiClickListener mIOnDialogClickListener) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_login_wifi_open);

		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickCancel();
				}
				dialog.dismiss();
			}
		});
		LinearLayout btnConnect = (LinearLayout) dialog.findViewById(R.id.btn_connect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					// Open networks need no password, so null is passed to onClickOk.
					mIOnDialogClickListener.onClickOk(null);
				}
				dialog.dismiss();
			}
		});
		TextView tvSignalStrength = (TextView) dialog.findViewById(R.id.tv_signal_strength);
		setTextSignalStrength(tvSignalStrength, data.getSignalStrength());
		TextView tvSecurity = (TextView) dialog.findViewById(R.id.tv_security);
		tvSecurity.setText(data.getSecurity());
		TextView tvWifiName = (TextView) dialog.findViewById(R.id.tv_wifi_name);
		tvWifiName.setText(data.getName());

		dialog.show();
	}

	/**
	 * @param tvSignalStrength
	 *            - tvSignalStrength
	 * @param signalStrength
	 *            -signalStrength
	 */
	private void setTextSignalStrength(TextView tvSignalStrength, int signalStrength) {
		// Expects 0 to 3 from calculateSignalLevel; any other value leaves the layout's default
		// text.
		switch (signalStrength) {
		case 0:
			tvSignalStrength.setText(getString(R.string.signal_strength_0));
			break;
		case 1:
			tvSignalStrength.setText(getString(R.string.signal_strength_1));
			break;
		case 2:
			tvSignalStrength.setText(getString(R.string.signal_strength_2));
			break;
		case 3:
			tvSignalStrength.setText(getString(R.string.signal_strength_3));
			break;
		}
	}

	/**
	 * 
	 * @param mContext
	 * @param data
	 *            - wFiObject
	 * @param mIOnDialogClickListener
	 *            - interface
	 */
	public void showConfigWifiDialog(Context mContext, final WifiObject data,
			final IOnDialogClickListener mIOnDialogClickListener) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_reconnect_config_wifi);

		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickCancel();
				}
				dialog.dismiss();
			}
		});
		LinearLayout btnForget = (LinearLayout) dialog.findViewById(R.id.btn_forget);
		btnForget.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Forget is called directly here, because IOnDialogClickListener only carries the
				// connect and cancel outcomes.
				forget(data);
				dialog.dismiss();
			}
		});
		LinearLayout btnConnect = (LinearLayout) dialog.findViewById(R.id.btn_connect);
		btnConnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickOk();
				}
				dialog.dismiss();
			}
		});
		TextView tvSignalStrength = (TextView) dialog.findViewById(R.id.tv_signal_strength);
		setTextSignalStrength(tvSignalStrength, data.getSignalStrength());
		TextView tvSecurity = (TextView) dialog.findViewById(R.id.tv_security);
		tvSecurity.setText(data.getSecurity());
		TextView tvWifiName = (TextView) dialog.findViewById(R.id.tv_wifi_name);
		tvWifiName.setText(data.getName());

		dialog.show();
	}

	/**
	 * 
	 * @param mContext
	 * @param data
	 *            - wFiObject
	 * @param mIOnDialogClickListener
	 *            - interface
	 */
	public void showCurrentWifiDialog(Context mContext, WifiObject data,
			final IOnDialogClickListener mIOnDialogClickListener) {
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_reconnect_current_wifi);

		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickCancel();
				}
				dialog.dismiss();
			}
		});
		LinearLayout btnDisconnect = (LinearLayout) dialog.findViewById(R.id.btn_disconnect);
		btnDisconnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This button dismisses the dialog before calling back, so the dialog is closed
				// before forget runs.
				dialog.dismiss();
				if (mIOnDialogClickListener != null) {
					mIOnDialogClickListener.onClickOk();
				}
			}
		});
		TextView tvSignalStrength = (TextView) dialog.findViewById(R.id.tv_signal_strength);
		setTextSignalStrength(tvSignalStrength, data.getSignalStrength());
		TextView tvSecurity = (TextView) dialog.findViewById(R.id.tv_security);
		tvSecurity.setText(data.getSecurity());
		TextView tvWifiName = (TextView) dialog.findViewById(R.id.tv_wifi_name);
		tvWifiName.setText(data.getName());

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed here; it closes the activity.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

}
