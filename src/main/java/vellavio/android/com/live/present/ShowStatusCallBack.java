/*
 * Extends RequestCallback with hooks to show a message dialog and to dismiss it.
 */
package vellavio.android.com.live.present;

public interface ShowStatusCallBack<T> extends RequestCallback<T> {
    public void showDialog(String msg);
    public void disMissDialog();

}
