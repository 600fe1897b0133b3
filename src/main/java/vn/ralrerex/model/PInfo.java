package vn.ralrerex.model;

import android.graphics.drawable.Drawable;

/**
 * {@link PInfo} - class: one installed app as a row of the app list
 */
public class PInfo {
	private String appname;
	private String pname;
	private Drawable icon;

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
