/*
 * Generic result callback: onSuccess gets the decoded response, onFail an error message.
 */
package vellavio.android.com.live.present;

public interface RequestCallback<T> {
    void onSuccess(T t);
    void onFail(String error);
}
