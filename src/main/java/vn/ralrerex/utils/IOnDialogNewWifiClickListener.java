/*
 * Callback pair for a password dialog: confirm receives the entered password, cancel receives
 * nothing.
 */
package vn.ralrerex.utils;

public interface IOnDialogNewWifiClickListener {
	public void onClickOk(String password);

	public void onClickCancel();
}
