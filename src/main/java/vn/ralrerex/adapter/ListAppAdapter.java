/*
 * Binds a list of PInfo entries to rows inflated from item_app_adapter, showing each entry's app
 * name, package name and icon, and passes a row tap to an optional OnWifiClickListener along with
 * that row's PInfo. getView reuses a row's child views through a ViewHolder stored as the view's
 * tag, so inflation and view lookups happen only when no recycled view is passed in.
 */
package vn.ralrerex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.os.launcher.karaokeaudio.R;
import vn.ralrerex.model.PInfo;

public class ListAppAdapter extends ArrayAdapter<PInfo> {
	private Context mContext;
	private List<PInfo> listDatas;

	private int mMargin;
	private int mCornerRadius;
	private Typeface mFont;
	private Typeface mFontText;

	private WifiManager wifiManager;

	public ListAppAdapter(Context context, int resource,
			List<PInfo> objects) {
		super(context, resource, objects);

		this.mContext = context;
		this.listDatas = objects;
		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PInfo data = this.listDatas.get(position);
		ViewHolder mvHolder;
		// A null convertView means no recycled row is available, so the child views are looked up
		// once and cached in the tag; later binds of that row skip findViewById.
		if (convertView == null) {
			mvHolder = new ViewHolder();

			LayoutInflater mLayoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mLayoutInflater.inflate(
					R.layout.item_app_adapter, null);

			mvHolder.tvAppName = (TextView) convertView
					.findViewById(R.id.tv_app_name);
			mvHolder.tvPackage = (TextView) convertView
					.findViewById(R.id.tv_package);
			mvHolder.imvIcon = (ImageView) convertView
					.findViewById(R.id.imv_app_icon);
			convertView.setTag(mvHolder);

		} else {
			mvHolder = (ViewHolder) convertView.getTag();
		}
		mvHolder.tvAppName.setText(data.getAppname());
		mvHolder.tvPackage.setText(data.getPname());
		// With a null icon the background is cleared, so a recycled row does not keep the icon of
		// the item it showed before.
		if (data.getIcon() != null) {
			mvHolder.imvIcon.setBackgroundDrawable(data.getIcon());
		} else {
			mvHolder.imvIcon.setBackgroundDrawable(null);
		}
		// The listener is replaced on every bind so that a recycled row reports the item it
		// currently shows, not the one it was created for; with no listener set, taps do nothing.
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

	private class ViewHolder {
		TextView tvAppName;
		TextView tvPackage;
		ImageView imvIcon;
	}
	
	/**
	 * Set through setOnWifiClickListener and allowed to stay null, which the click handler checks
	 * before each call.
	 */
	OnWifiClickListener mOnWifiClickListener;
	
	public void setOnWifiClickListener (OnWifiClickListener listener) {
		mOnWifiClickListener = listener;
	}
	
	public interface OnWifiClickListener {
		public void OnWifiClick(PInfo data);
	}
}
