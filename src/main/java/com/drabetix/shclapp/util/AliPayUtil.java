/*
 * Starts an Alipay payV2 call on a new thread and reports a two-value outcome to the stored
 * callback.
 */
package com.drabetix.shclapp.util;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import wendu.dsbridge.CompletionHandler;

/** 支付宝支付，结果 "success" / "fail" 交给页面 */
public class AliPayUtil {
    private final Context context;
    private final CompletionHandler<String> handler;

    public AliPayUtil(Context context, CompletionHandler<String> handler) {
        this.context = context;
        this.handler = handler;
    }

    public void Pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, so it must stay off the main thread;
                // context must be an Activity or the cast throws.
                Map<String, String> result = new PayTask((Activity) context).payV2(orderInfo, true);
                // Only resultStatus "9000" gives "success", and any other value or a missing key
                // gives "fail"; complete runs on this worker thread.
                handler.complete("9000".equals(result.get("resultStatus")) ? "success" : "fail");
            }
        }).start();
    }
}
