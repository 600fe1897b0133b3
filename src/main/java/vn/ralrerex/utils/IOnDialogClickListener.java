/*
 * Callback pair for a two-button dialog: one method for confirm, one for cancel.
 */
package vn.ralrerex.utils;

public interface IOnDialogClickListener {
	public void onClickOk();

	public void onClickCancel();
}
