/* Stand-in for the DSBridge library (not served here): receives the page's answer to a native question. */
package wendu.dsbridge;

public interface OnReturnValue<T> {
    void onValue(T value);
}
