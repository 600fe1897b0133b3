/*
 * Binds scanned Wi-Fi networks (WifiObject) to rows inflated from item_wifi_adapter, each showing
 * a numbered name, a status or security line and a signal icon. For each row, getView looks up a
 * saved configuration through Wifi.getWifiConfiguration, using the security derived from the scan
 * result. Only when a configuration exists does it test whether the row is the current network,
 * either by the configuration's status or by matching SSID and BSSID in the WifiManager connection
 * info. The supplicant state then chooses between connected styling and a state label, and the
 * three showIcon helpers map a strength of 0 to 3 onto one of four drawables in the matching
 * style. Row taps go to an optional OnWifiClickListener.
 */
package vn.ralrerex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.os.launcher.karaokeaudio.R;
import vn.ralrerex.lib.XLog;
import vn.ralrerex.model.WifiObject;
import vn.ralrerex.wifi.Wifi;

public class WifiAdapter extends ArrayAdapter<WifiObject> {
	private Context mContext;
	private List<WifiObject> listDatas;

	private int mMargin;
	private int mCornerRadius;
	private Typeface mFont;
	private Typeface mFontText;

	private WifiManager wifiManager;

	public WifiAdapter(Context context, int resource,
			List<WifiObject> objects) {
		super(context, resource, objects);

		this.mContext = context;
		this.listDatas = objects;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WifiObject data = this.listDatas.get(position);
		ViewHolder mvHolder;
		if (convertView == null) {
			mvHolder = new ViewHolder();

			LayoutInflater mLayoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mLayoutInflater.inflate(
					R.layout.item_wifi_adapter, null);

			mvHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_name);
			mvHolder.tvSecurity = (TextView) convertView
					.findViewById(R.id.tv_security);
			mvHolder.imvSignalStrength = (ImageView) convertView
					.findViewById(R.id.imv_singal_strength);
			convertView.setTag(mvHolder);

		} else {
			mvHolder = (ViewHolder) convertView.getTag();
		}
		
		// The name is reset to white on every bind because the connected branch recolours it, and
		// a recycled row would otherwise keep that colour.
		mvHolder.tvName.setTextColor(Color.WHITE);
		
		String security = Wifi.ConfigSec
				.getScanResultSecurity(data.getScanResult());
		// A null result means the network has no saved configuration, so the row can never be
		// shown as current and falls back to its security text and icon.
		WifiConfiguration config = Wifi.getWifiConfiguration(wifiManager, data.getScanResult(),
				security);
		
		if (config != null) {
			boolean isCurrentNetworkConfigurationStatus;
			if (config.status == WifiConfiguration.Status.CURRENT)
				isCurrentNetworkConfigurationStatus = true;
			else
				isCurrentNetworkConfigurationStatus = false;

			WifiInfo info = wifiManager
					.getConnectionInfo();
			boolean isCurrentNetworkWifiInfo ;
			// Both SSIDs pass through the same convertToQuotedString call so they are compared in
			// one form; the BSSID must also match, which tells apart access points that share one
			// SSID.
			if (info != null
					&& TextUtils.equals(Wifi.convertToQuotedString(info.getSSID()),
							Wifi.convertToQuotedString(data.getScanResult().SSID))
					&& TextUtils.equals(info.getBSSID(), data
							.getScanResult().BSSID))
				isCurrentNetworkWifiInfo = true;
			else
				isCurrentNetworkWifiInfo = false;
			
			// Either test is enough to treat the row as the current network; its live state is
			// read from the connection info's supplicant state, not from the scan result.
			if (isCurrentNetworkConfigurationStatus || isCurrentNetworkWifiInfo) {
				NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiManager
						.getConnectionInfo().getSupplicantState());

				// OBTAINING_IPADDR counts as connected, so the row shows the connected label,
				// colour and icon while an address is still being assigned.
				if (state == NetworkInfo.DetailedState.CONNECTED
						|| state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
					XLog.d("------------> state connected = "
							+ state + " - " + data.getName());
					mvHolder.tvSecurity.setText(mContext
							.getString(R.string.wifi_state_connected));
					mvHolder.tvName.setTextColor(mContext.getResources()
							.getColor(R.color.text_wifi_name));

					int signalStrength = data.getSignalStrength();
					showIconConnectedWifi(mvHolder.imvSignalStrength, signalStrength);
				} else {
					int signalStrength = data.getSignalStrength();
					// The literal "Mạng mở" returned by getSecurity selects the open-network
					// icons; any other value gets the locked icons.
					if (data.getSecurity().equals("Mạng mở"))
						showIconOpenWifi(mvHolder.imvSignalStrength, signalStrength);
					else
						showIconPrivateWifi(mvHolder.imvSignalStrength, signalStrength);
					if (state == NetworkInfo.DetailedState.CONNECTING) {
						mvHolder.tvSecurity.setText("Đang kết nối");
					} else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
						mvHolder.tvSecurity.setText("Đã ngắt kết nối");
					} else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
						mvHolder.tvSecurity
								.setText("Đang xác thực kết nối");
					} else {
						// Any state other than the three named above falls back to the security
						// text, as for a network that is not current.
						XLog.d("------------> state = " + state + " - " + data.getName());
						mvHolder.tvSecurity.setText("" + data.getSecurity());
					}
				}

			} else {
				// Show Security
				mvHolder.tvSecurity.setText(""
						+ data.getSecurity());

				int signalStrength = data.getSignalStrength();
				if (data.getSecurity().equals("Mạng mở"))
					showIconOpenWifi(mvHolder.imvSignalStrength,
							signalStrength);
				else
					showIconPrivateWifi(mvHolder.imvSignalStrength,
							signalStrength);
			}
		} else {
			// Show Security
			mvHolder.tvSecurity.setText(""
					+ data.getSecurity());

			int signalStrength = data.getSignalStrength();
			if (data.getSecurity().equals("Mạng mở"))
				showIconOpenWifi(mvHolder.imvSignalStrength,
						signalStrength);
			else
				showIconPrivateWifi(mvHolder.imvSignalStrength,
						signalStrength);
		}
		// Numbering is one-based: position 0 is shown as "1. " followed by the name.
		mvHolder.tvName.setText((position + 1) + ". " + data.getName());
		// The listener is set again on every bind so that the captured data is the item the row
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnWifiClickListener != null) {
					mOnWifiClickListener.OnWifiClick(data);
				}

			}
		});
		return convertView;
	}
	
	private void showIconConnectedWifi(ImageView imvSignalStrength, int signalStrength) {
		// A strength of 0 maps to ic_signal_connected_1, up to 3 for ic_signal_connected_4; any
		// other value leaves the background unchanged, and the two helpers below follow the same
		// mapping.
		switch (signalStrength) {
		case 0:
			imvSignalStrength
					.setBackgroundResource(R.drawable.ic_signal_connected_1);
			break;
		case 1:
			imvSignalStrength
					.setBackgroundResource(R.drawable.ic_signal_connected_2);
			break;
		case 2:
			imvSignalStrength
					.setBackgroundResource(R.drawable.ic_signal_connected_3);
			break;
		case 3:
			imvSignalStrength
					.setBackgroundResource(R.drawable.ic_signal_connected_4);
			break;
		default:
			break;
		}
	}
	
	private void showIconPrivateWifi(ImageView imvSignalStrength, int signalStrength) {
		switch (signalStrength) {
		case 0:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_1);
			break;
		case 1:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_2);
			break;
		case 2:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_3);
			break;
		case 3:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_4);
			break;
		default:
			break;
		}
	}
	
	private void showIconOpenWifi(ImageView imvSignalStrength, int signalStrength) {
		switch (signalStrength) {
		case 0:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_1);
			break;
		case 1:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_2);
			break;
		case 2:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_3);
			break;
		case 3:
			imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_4);
			break;
		default:
			break;
		}
	}

	private class ViewHolder {
		TextView tvName;
		TextView tvSecurity;
		ImageView imvSignalStrength;
	}
	
	/**
	 * May stay null; the click handler checks it before each call.
	 */
	OnWifiClickListener mOnWifiClickListener;
	
	public void setOnWifiClickListener (OnWifiClickListener listener) {
		mOnWifiClickListener = listener;
	}
	
	public interface OnWifiClickListener {
		public void OnWifiClick(WifiObject data);
	}
}
