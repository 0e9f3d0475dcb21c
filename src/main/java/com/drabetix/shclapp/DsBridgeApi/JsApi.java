/*
 * Lets JavaScript in a DSBridge web view call native Android features: each @JavascriptInterface
 * method takes the page's message, usually a JSON string with fields such as code, key or word,
 * plus a CompletionHandler that answers the page. Some methods answer at once, for example
 * storage, version and payment launches. Others keep their handler in a static HandlerManager
 * field and post an EventBus message, and this class never completes those handlers. Each such
 * slot holds one handler, so a second call of the same kind replaces the first. Picture also sets
 * its limits in public static fields before posting its event.
 */
package com.drabetix.shclapp.DsBridgeApi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.drabetix.shclapp.MyApplication;
import com.drabetix.shclapp.config.HandlerManager;
import com.drabetix.shclapp.eventbus.MessageCall;
import com.drabetix.shclapp.eventbus.MessageCloseLoading;
import com.drabetix.shclapp.eventbus.MessageLatAndLon;
import com.drabetix.shclapp.eventbus.MessageLoading;
import com.drabetix.shclapp.eventbus.MessageLoginComplete;
import com.drabetix.shclapp.eventbus.MessageOpenMap;
import com.drabetix.shclapp.eventbus.MessagePay;
import com.drabetix.shclapp.eventbus.MessagePicture;
import com.drabetix.shclapp.eventbus.MessageShare;
import com.drabetix.shclapp.eventbus.MessageSpeak;
import com.drabetix.shclapp.eventbus.MessageUpdate;
import com.drabetix.shclapp.eventbus.MessageUpdateWeb;
import com.drabetix.shclapp.eventbus.MessageUserSign;
import com.drabetix.shclapp.util.AliPayUtil;
import com.drabetix.shclapp.util.Base64Util;
import com.drabetix.shclapp.util.DownloadSaveImg;
import com.drabetix.shclapp.util.PermissionUtils;
import com.drabetix.shclapp.util.SharedPreferencesHelper;
import com.drabetix.shclapp.util.SoundPoolUtil;
import com.drabetix.shclapp.util.Tools;
import com.drabetix.shclapp.util.UserPermissionUtil;
import com.drabetix.shclapp.voice.AudioRecoderUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class JsApi {
    private static final int CAMERA_CARCODE = 1001;
    private static final int ID_CARD = 1002;
    /**
     * Request code given to startActivityForResult when the scanner is opened, so the scan's
     * activity result can be told apart from others.
     */
    private static final int SCAN_CODE = 1003;
    private Activity mActivty;
    public Context context;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Upper limit on photos, set by each Picture call; static, so every JsApi instance shares the
     * latest value.
     */
    public static Integer maxPhotoCount=1;
    /**
     * True only when the latest Picture call sent a non-empty count.
     */
    public static Boolean selectPhotoMulti=false;
    private SoundPoolUtil soundPoolUtil;
    private String webUrl;
    private final static int ID_VIN = 1111;//车身号
    private String updateKind = "newapp";
    private final String GET_APP_VERSION = "GET_APP_VERSION";
    private final String GET_YX_VERSION = "GET_YX_VERSION";
    /**
     * Both fields are reset to empty at the start of every nativeMessageNotice call.
     */
    public static String nativeMessageType = "";
    public static String nativeMessageData = "";

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException;
     * recordings go under the application's SD path in a "video/" folder.
     */
    public JsApi(Context context) {
        this.context = context;
        mActivty = (Activity) context;
        mAudioRecoderUtils = new AudioRecoderUtils(MyApplication.getInstance().getSDPATH() + File.separator + "video/");
        soundPoolUtil = new SoundPoolUtil(context);
    }

    /**
     * 同步调用
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        // Echoes the message with a marker appended, e.g. "hi" returns "hi［syn call］".
        return msg + "［syn call］";
    }

    /**
     * 异步调用
     */
    @JavascriptInterface
    public void testAsyn(Object msg, final CompletionHandler<String> handler) {
        // Same echo, but the answer goes through the handler rather than the return value.
        handler.complete(msg + " [ asyn call]");

    }


    @JavascriptInterface
    public void ScanCode(Object msg, final CompletionHandler<String> handlerScanCode) {
        // Both camera and read-storage permissions are needed; if either is missing, permissions
        // are requested and the page gets "" at once, so its callback is not left waiting; the
        // scan is not retried after a grant, so the page must call again.
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestMultiPermissions(mActivty, null,
                    UserPermissionUtil.CAMERA_PERMISSION, 2004, UserPermissionUtil.CAMERA_PERMISSIONS_TIPS);
            handlerScanCode.complete("");
        } else {
            String str = msg.toString();
            // An empty JSON object from the page counts as no extra info and is passed to the
            // scanner as "".
            if ("{}".equals(str)) {
                str = "";
            }
            Intent intent = new Intent(context, CaptureActivity.class);
            intent.putExtra("info", str);
            // This method returns before the scan ends, so the handler is parked in
            // HandlerManager; nothing in this method completes it.
            HandlerManager.handlerScanCode = handlerScanCode;
            mActivty.startActivityForResult(intent, SCAN_CODE);
        }
    }

    @JavascriptInterface
    public void Picture(Object msg, final CompletionHandler<String> handlerPicture) throws JSONException {
        // The handler is stored before parsing; a message that is not valid JSON throws
        // JSONException out of this method and no event is posted.
        HandlerManager.handlerPicture = handlerPicture;
        JSONObject jsonObject = new JSONObject(msg.toString());
        String count = jsonObject.optString("count");
        // {} or an empty count gives single selection with limit 1; {"count":"9"} gives
        // multi-select with limit 9; {"count":"abc"} gives multi-select but falls back to limit 1.
        if(count.equals("")){
            maxPhotoCount = 1;
            selectPhotoMulti=false;
        }else{
            selectPhotoMulti=true;
            try{
                maxPhotoCount=Integer.parseInt(count);
            }catch (Exception e){
                maxPhotoCount=1;
            }

        }
        EventBus.getDefault().post(new MessagePicture("Picture"));
    }

    @JavascriptInterface
    public void Loading(Object msg, final CompletionHandler<String> handler) {
        // Both msg and handler are ignored, and the handler is never completed; CloseLoading below
        // works the same way.
        EventBus.getDefault().post(new MessageLoading("Loading"));
    }

    @JavascriptInterface
    public void CloseLoading(Object msg, final CompletionHandler<String> handler) {
        EventBus.getDefault().post(new MessageCloseLoading("CloseLoading"));
    }

    @JavascriptInterface
    public void Update(Object msg, final CompletionHandler<String> handlerUpdate) {
        // If msg is not valid JSON, code stays null and the event is still posted with null; a
        // missing "code" key gives "".
        HandlerManager.handlerUpdate = handlerUpdate;
        String code = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code =  jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new MessageUpdate(code));
    }

    @JavascriptInterface
    public void Update4web(Object msg, final CompletionHandler<String> handlerUpdate) {
        HandlerManager.handlerUpdate = handlerUpdate;
        String code = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code =  jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Parses exactly like Update but posts a different event type.
        EventBus.getDefault().post(new MessageUpdateWeb(code));
    }



    @JavascriptInterface
    public void Voice(Object msg, final CompletionHandler<String> handlerVoice) {

        // The handler is stored even though this method completes it itself below.
        HandlerManager.handlerVoice = handlerVoice;

        //检查是否具备开启录音的权限
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // "false" is sent before permissions are requested, and recording does not start; the
            // page must call again once record-audio, read-storage and write-storage are all
            // granted.
            handlerVoice.complete("false");
            PermissionUtils.requestMultiPermissions(mActivty, null,
                    UserPermissionUtil.VOICE_PERMISSION, 2003, UserPermissionUtil.VOICE_PERMISSIONS_TIPS);
        } else {
            //开始录音
            handlerVoice.complete("true");
            // "true" is reported before startRecord runs, so the page hears of success before
            // recording has begun.
            mAudioRecoderUtils.startRecord();

        }
    }

    @JavascriptInterface
    public void VoiceCancel(Object msg, final CompletionHandler<String> handlerVoiceCancel) {
        HandlerManager.handlerVoiceCancel = handlerVoiceCancel;
        // The handler is stored but not completed here.
        mAudioRecoderUtils.cancelRecord();
    }

    @JavascriptInterface
    public void VoiceStop(Object msg, final CompletionHandler<String> handlerVoiceStop) {
        HandlerManager.handlerVoiceStop = handlerVoiceStop;
        // 停止录音的路径
        String mFilePath = mAudioRecoderUtils.getFilePath();
        mAudioRecoderUtils.stopRecord();
        try {
            // The finished recording is returned as Base64; any failure while encoding, such as a
            // missing or unreadable file, returns "", so the page always gets an answer.
            String base64 = Base64Util.encodeBase64File(mFilePath);
            handlerVoiceStop.complete(base64);
        } catch (Exception e) {
            handlerVoiceStop.complete("");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void Mobile(Object msg, final CompletionHandler<String> handlerMobile) {
        HandlerManager.handlerMobile = handlerMobile;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            // A missing "code" posts ""; invalid JSON posts nothing, and the stored handler is not
            // completed here.
            String code = jsonObject.optString("code");
            EventBus.getDefault().post(new MessageCall(code));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void OpenMap(Object msg, final CompletionHandler<String> handlerOpenMap) {
        HandlerManager.handlerOpenMap = handlerOpenMap;
        String code = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even when parsing failed, in which case code is null.
        EventBus.getDefault().post(new MessageOpenMap(code));
    }

    /**
     * 获得已安装apk的列表
     *
     * @param context 上下文
     * @return 安装包名称的列表
     */
    public static List<String> getApkList(Context context) {
        // Not exposed to JavaScript; returns the package names of installed packages with flags 0,
        // or an empty list when the package manager returns null.
        List<String> pkNames = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                pkNames.add(packageInfos.get(i).packageName);
            }
        }
        return pkNames;
    }
    @JavascriptInterface
    public void LatAndLon(Object msg, final CompletionHandler<String> handlerLatAndLon) {
        HandlerManager.handlerLatAndLon = handlerLatAndLon;
        // Only posts the request; the stored handler is not completed here.
        EventBus.getDefault().post(new MessageLatAndLon("LatAndLon"));
    }


    @JavascriptInterface
    public void PlayHintSound(Object msg, final CompletionHandler<String> handler) {
        Log.i("tag", "PlayHintSound: " + "12345");
        // Plays the hint sound; msg and handler are ignored.
        soundPoolUtil.play();
    }

    @JavascriptInterface
    public void LoginComplete(Object msg, final CompletionHandler<String> handlerLoginComplete) {
        HandlerManager.handlerLoginComplete = handlerLoginComplete;
        Log.i("tag", "LoginComplete: " + msg);
        String code = null;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            // getString throws when "code" is missing, so nothing is posted then; the value of
            // "code" is itself JSON, parsed by Gson into MessageLoginComplete, e.g.
            // {"code":"{...}"}.
            code = jsonObject.getString("code");
            MessageLoginComplete messageLoginComplete = new Gson().fromJson(code, MessageLoginComplete.class);
            EventBus.getDefault().post(messageLoginComplete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @JavascriptInterface
    public void LoginOut(Object msg, final CompletionHandler<String> handler) {
        // Logs out of the NIM auth service; the handler is not completed.
        NIMClient.getService(AuthService.class).logout();
    }


    @JavascriptInterface
    public void TokenInvalid(Object msg, final CompletionHandler<String> handler) {
        // Always answers with the same fixed text and ignores msg.
        handler.complete("无效的token");
    }

    @JavascriptInterface
    public void AliPay(Object msg, final CompletionHandler<String> handler) {
        Log.i("tag", "AliPay: " + msg);
        // If parsing fails, code stays "" and payment is still started with "".
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The handler is handed to AliPayUtil, which answers the page; exceptions from
            // building or paying are only logged.
            new AliPayUtil(context, handler).Pay(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void Pay(Object msg, final CompletionHandler<String> handlerWeiXinPay) {
        HandlerManager.handlerWeiXinPay = handlerWeiXinPay;
        // The whole raw message is posted as the payment data; no "code" field is extracted.
        String code =msg.toString();
        EventBus.getDefault().post(new MessagePay(code));
    }

    @JavascriptInterface
    public void TlAliPay(Object msg, final CompletionHandler<String> handler) {
        Log.i("tag", "TlAliPay: " + msg);
        String code = "";
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code = jsonObject.optString("code");
        } catch (JSONException e) {
            // Invalid JSON answers "fail" and returns before any launch.
            handler.complete("fail");
            e.printStackTrace();
            return;

        }
        try {
            // The "code" value is appended to the qrcode parameter of the Alipay URI; if no app
            // handles the URI, startActivity throws and the page gets "fail".
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + code);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            // "success" only means the activity was launched, not that payment finished.
            handler.complete("success");
        }catch (Exception e){
            try {
                handler.complete("fail");
                e.printStackTrace();
            }catch (Exception e1){
                handler.complete("fail");
                e1.printStackTrace();
            }

        }

    }

    @JavascriptInterface
    public void TlWeiXinPay(Object msg, final CompletionHandler<String> handler) {
        Log.i("tag", "TlWeiXinPay: " + msg);
        String code = "";
        String orignId = "";
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code = jsonObject.optString("code");
            // "code" becomes the mini program path and "orignId" its userName; a missing field
            // gives "".
            orignId = new JSONObject(msg.toString()).optString("orignId");
        } catch (JSONException e) {
            handler.complete("fail");
            e.printStackTrace();
            return;
        }
        try {

            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orignId;
            req.path = code;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            // "success" means the request was sent; no payment result comes back through this
            // handler.
            handler.complete("success");
        } catch (Exception e) {
            handler.complete("fail");
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void MiniProgramPay(Object msg, final CompletionHandler<String> handler) {
        Log.i("tag", "MiniProgramPay: " + msg);
        String code = "";
        String orignId = "";
        String appId = "";
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            code = jsonObject.optString("code");
            orignId = new JSONObject(msg.toString()).optString("orignId");
            // Unlike TlWeiXinPay, the app id for the WeChat API comes from the message's "appId"
            // field.
            appId = new JSONObject(msg.toString()).optString("appId");
        } catch (JSONException e) {
            handler.complete("fail");
            e.printStackTrace();
            return;
        }
        try {

            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = orignId;
            req.path = code;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            handler.complete("success");
        } catch (Exception e) {
            handler.complete("fail");
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void SetNativeData(Object msg, final CompletionHandler<String> handler) {
        String code = msg.toString();
        try {
            // A missing key or value gives "", so the value is then stored under the empty key;
            // invalid JSON answers with the failure text.
            String key = new JSONObject(code).optString("key");
            String value = new JSONObject(code).optString("value");
            SharedPreferencesHelper.putString(context, key, value);
            handler.complete("保存成功");
        } catch (Exception e) {
            handler.complete("保存失败");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void GetNativeData(Object msg, final CompletionHandler<String> handler) {
        String code = msg.toString();
        String value = "";

        try {
            String key = new JSONObject(code).optString("key");
            // Missing keys and invalid JSON both answer "", so the page cannot tell an absent
            // value from a stored empty string.
            value = SharedPreferencesHelper.getString(context, key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.complete(value);
    }

    @JavascriptInterface
    public void DeleteNativeData(Object msg, final CompletionHandler<String> handler) {
        String code = msg.toString();
        try {
            String key = new JSONObject(code).optString("key");
            // Removes only the named key and answers with the success text even when the key did
            // not exist.
            SharedPreferencesHelper.remove(context, key);
            handler.complete("操作成功");
        } catch (Exception e) {
            handler.complete("操作失败");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void ClearNativeData(Object msg, final CompletionHandler<String> handler) {
        try {
            // Clears the whole store, not just entries written by SetNativeData.
            SharedPreferencesHelper.clear(context);
            handler.complete("操作成功");
        } catch (Exception e) {
            handler.complete("操作失败");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void UserSignature(Object msg, final CompletionHandler handlerUserSignature) {
        // Posts a sign request with empty data; the handler is stored and not completed here.
        HandlerManager.handlerUserSignature = handlerUserSignature;
        EventBus.getDefault().post(new MessageUserSign(""));
    }

    @JavascriptInterface
    public void XFSpeak(Object msg, final CompletionHandler<String> handlerXFSpeek) {
        HandlerManager.handlerXFSpeek = handlerXFSpeek;
        try {
            JSONObject jsonObject = new JSONObject(msg.toString());
            String word = jsonObject.optString("word");
            // Posts the "word" field, "" when missing; invalid JSON posts nothing.
            EventBus.getDefault().post(new MessageSpeak(word));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void appVersion(Object msg, final CompletionHandler<String> handler) {
        // Answers with the app's version name.
        String version = Tools.getVersionName(context);
        handler.complete(version);
    }

    @JavascriptInterface
    public void SetStatusBarColor(Object msg, final CompletionHandler<String> handler) {
        try {
            // Color.parseColor accepts strings like "#FF0000"; an empty or unrecognised code
            // throws and answers "fail".
            final int color = Color.parseColor(new JSONObject(msg.toString()).optString("code"));
            // Bridge calls arrive off the UI thread, so the window is changed through
            // runOnUiThread; "success" is sent before the colour is actually applied.
            mActivty.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivty.getWindow().setStatusBarColor(color);
                }
            });
            handler.complete("success");
        } catch (Exception e) {
            handler.complete("fail");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void SaveImage(Object msg, final CompletionHandler<String> handler) {
        //检查相机与读取存储权限,缺少时申请存储权限
        if (ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivty, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestMultiPermissions(mActivty, null,
                    UserPermissionUtil.STORAGE_PERMISSIONS, 2006, UserPermissionUtil.STORAGE_PERMISSIONS_TIPS);
        } else {
            //下载图片
            String url = msg.toString();
            DownloadSaveImg.donwloadImg(this.context, url);
        }
    }

    @JavascriptInterface
    public void shareContent(Object msg, final CompletionHandler handler) {
        String code = msg.toString();

        try {
            // Gson maps the message onto MessageShare; malformed JSON is logged and nothing is
            // posted; the handler is never completed.
            MessageShare messageShare = new Gson().fromJson(code, MessageShare.class);
            EventBus.getDefault().post(messageShare);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void nativeMessageNotice(DWebView webView, String msgType, String msgData){
        nativeMessageType = "";
        nativeMessageData = "";
        // For type "1" the prefix is removed wherever it appears, together with its "?" (the "[?]"
        // in the regex matches a literal question mark), e.g. prefix + "?id=5" becomes "id=5".
        if ("1".equals(msgType)) {
            String prefix = "sihuiyun://com.drabetix.shcl[?]";
            msgData = msgData.replaceAll(prefix, "");
        }
        if ("2".equals(msgType)) {
            String prefix = "sihuiyun://com.drabetix.shcl";
            // Type "2" data without the prefix is dropped before reaching the page; other types
            // pass through unchanged.
            if(!msgData.contains(prefix)){
                return;
            }
            msgData = msgData.replaceAll(prefix+"[?]", "");
        }
        // A final copy is needed because the anonymous callback below cannot capture the
        // reassigned msgData.
        String finalMsgData = msgData;
        // 调用H5提供的方法
        webView.hasJavascriptMethod("nativeMessageNotice", new OnReturnValue<Boolean>() {
            @Override
            public void onValue(Boolean exist) {
                if (exist) {
                    webView.callHandler("nativeMessageNotice", new String[]{msgType, finalMsgData});
                }else{
                    Log.i("nativeMessageNotice","H5没有提供nativeMessageNotice方法");
                }
            }
        });
    }
}
