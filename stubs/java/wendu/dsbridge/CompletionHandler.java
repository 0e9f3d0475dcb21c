/* Stand-in for the DSBridge library (not served here): how an async bridge method hands its value back to the page. */
package wendu.dsbridge;

/**
 * DSBridge's interface also has complete() and setProgressData(T).
 */
public interface CompletionHandler<T> {
    void complete(T value);
}
