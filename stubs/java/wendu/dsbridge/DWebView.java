/*
 * Stand-in for the DSBridge library's DWebView (the library is not served here), written from this app's callers.
 * The page talks to native code through one JavascriptInterface, "_dsbridge":
 *   _dsbridge.call(method, argJson, callback): method is "name" or "namespace.name", argJson the argument as JSON text.
 *     A sync method's return value comes back as JSON text; an async method gets a CompletionHandler whose
 *     complete(value) calls the page's function named by callback with the value, on the WebView's thread.
 *   _dsbridge.returnValue(id, json): the page's answer to a question asked by native code (hasJavascriptMethod).
 * Native code calls the page's handlers, the functions of window.dsHandlers, with callHandler.
 */
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();
    private final Map<Integer, OnReturnValue<Object>> questions = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int lastId;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Registers the @JavascriptInterface methods of object under namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Ignores the handler's return value; DSBridge also has callHandler overloads that take an
     * OnReturnValue for it.
     */
    public void callHandler(String method, Object[] args) {
        StringBuilder js = new StringBuilder("window.dsHandlers[").append(JSONObject.quote(method)).append("](");
        for (int i = 0; i < args.length; i++) {
            js.append(i > 0 ? "," : "").append(toJson(args[i]));
        }
        runJs(js.append(")").toString());
    }

    @SuppressWarnings("unchecked")
    public synchronized void hasJavascriptMethod(String name, OnReturnValue<Boolean> handler) {
        questions.put(++lastId, (OnReturnValue<Object>) (OnReturnValue<?>) handler);
        runJs("_dsbridge.returnValue(" + lastId + ",JSON.stringify(typeof (window.dsHandlers||{})["
                + JSONObject.quote(name) + "]=='function'))");
    }

    private void runJs(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            main.post(() -> evaluateJavascript(script, null));
        }
    }

    private static String toJson(Object value) {
        String array = new JSONArray().put(value).toString();
        return array.substring(1, array.length() - 1);
    }

    public class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson, final String callback) {
            int dot = method.lastIndexOf('.');
            Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
            String name = method.substring(dot + 1);
            try {
                Object arg = argJson == null || argJson.isEmpty() ? null : new JSONTokener(argJson).nextValue();
                for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
                    Class<?>[] params = m.getParameterTypes();
                    if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    if (params.length == 2 && params[1] == CompletionHandler.class) {
                        m.invoke(target, arg, (CompletionHandler<Object>) value -> runJs(callback + "(" + toJson(value) + ")"));
                        return null;
                    } else if (params.length == 1) {
                        return toJson(m.invoke(target, arg));
                    }
                }
                Log.w("DWebView", "no method " + method);
            } catch (Exception e) {
                Log.e("DWebView", method, e);
            }
            return null;
        }

        @JavascriptInterface
        public void returnValue(int id, String json) throws JSONException {
            final OnReturnValue<Object> handler;
            synchronized (DWebView.this) {
                handler = questions.remove(id);
            }
            final Object value = new JSONTokener(json).nextValue();
            if (handler != null) {
                main.post(() -> handler.onValue(value));
            }
        }
    }
}
