/*
 * Process-wide static slots, one CompletionHandler per kind of page request, each null until
 * assigned. Each slot holds a single handler, so a second request of the same kind replaces the
 * first before it is answered. Whoever replies must read the slot that matches the request.
 */
package com.drabetix.shclapp.config;

import wendu.dsbridge.CompletionHandler;

/** JsApi 保存、DemoActivity 回复的页面回调 */
public class HandlerManager {
    public static CompletionHandler<String> handlerScanCode;
    public static CompletionHandler<String> handlerPicture;
    public static CompletionHandler<String> handlerUpdate;
    public static CompletionHandler<String> handlerVoice;
    public static CompletionHandler<String> handlerVoiceCancel;
    public static CompletionHandler<String> handlerVoiceStop;
    public static CompletionHandler<String> handlerMobile;
    public static CompletionHandler<String> handlerOpenMap;
    public static CompletionHandler<String> handlerLatAndLon;
    public static CompletionHandler<String> handlerLoginComplete;
    public static CompletionHandler<String> handlerWeiXinPay;
    public static CompletionHandler<String> handlerUserSignature;
    public static CompletionHandler<String> handlerXFSpeek;
}
