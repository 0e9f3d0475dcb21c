/*
 * Hosts the hybrid app's main screen: a WebView loads a locally unzipped web bundle, and native
 * features it asks for (photos, location, maps, calls, pay, share, speech, signature, updates) are
 * delivered back to it. Requests from the page arrive as EventBus events, are handled on the main
 * thread, and are usually answered by completing a handler held in HandlerManager. Many features
 * first need a runtime permission: the request code picks the action that mPermissionGrant runs
 * once it is granted. Results of started activities meet again in onActivityResult by request
 * code. The update flow chains network calls through parseJson, then downloads a zip, swaps the
 * bundle folder and recreates the activity.
 */
package com.drabetix.shclapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.loopj.android.http.RequestParams;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.mob.MobSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.drabetix.shclapp.BaseActivity;
import com.drabetix.shclapp.DsBridgeApi.FhBean.LatAndLon;
import com.drabetix.shclapp.DsBridgeApi.JsApi;
import com.drabetix.shclapp.DsBridgeApi.JsEchoApi;
import com.drabetix.shclapp.MyApplication;
import com.drabetix.shclapp.R;
import com.drabetix.shclapp.config.HandlerManager;
import com.drabetix.shclapp.config.SystemInit;
import com.drabetix.shclapp.entity.ReturnVersionInfos;
import com.drabetix.shclapp.entity.WxPayBean;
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
import com.drabetix.shclapp.eventbus.MessageWxPayResult;
import com.drabetix.shclapp.location.BDLocationUtils;
import com.drabetix.shclapp.location.LocationUtils;
import com.drabetix.shclapp.ui.DialogMaker;
import com.drabetix.shclapp.util.AppVersionInfo;
import com.drabetix.shclapp.util.AssetCopyer;
import com.drabetix.shclapp.util.ClipboardUtils;
import com.drabetix.shclapp.util.FileUtil;
import com.drabetix.shclapp.util.GlideEngine;
import com.drabetix.shclapp.util.MapUtils;
import com.drabetix.shclapp.util.PermissionUtils;
import com.drabetix.shclapp.util.SharedPreferencesHelper;
import com.drabetix.shclapp.util.TTsUtils;
import com.drabetix.shclapp.util.ToastManager;
import com.drabetix.shclapp.util.Tools;
import com.drabetix.shclapp.util.UserPermissionUtil;
import com.drabetix.shclapp.util.YsUtils;
import com.drabetix.shclapp.voice.AudioRecoderUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import wendu.dsbridge.DWebView;

/**
 * Receives events only while registered with EventBus: registered in onCreate, unregistered in
 * onStop and registered again in onRestart, so events posted while the activity is stopped are not
 * delivered here.
 */
public class DemoActivity extends BaseActivity {
    /**
     * The bridge-enabled WebView that shows the web bundle; jsApi and an echo object are
     * registered on it in initView.
     */
    DWebView dwebView;
    /**
     * Created in onCreate before initView, because initView registers it on the WebView and
     * onResume forwards deep links through it.
     */
    JsApi jsApi;
    /**
     * Time of the last back press that showed the exit hint; 0 until the first such press.
     */
    private long firstPressedTime;
    /**
     * Action tags passed to postNetwork and matched again in parseJson to choose which branch
     * handles the reply.
     */
    private final String GET_APP_VERSION = "GET_APP_VERSION";
    private final String GET_YX_VERSION = "GET_YX_VERSION";
    private final String GET_YX_VERSION_WEB = "GET_YX_VERSION_WEB";
    /**
     * Newest APK entry from the last GET_APP_VERSION reply; read when building the update screen's
     * extras.
     */
    private AppVersionInfo appLastVersion;
    /**
     * Serializes photo path lists to a JSON array string for the page.
     */
    Gson gson1 = new Gson();

    /**
     * Views found in initView; the loading layout and progress bar are hidden and the main layout
     * shown once the page reaches 100% progress.
     */
    private RelativeLayout parent_layout, rl_mainlayout, rl_loadingLayout;
    private ProgressBar pb_loading;
    /**
     * webViewPath is the file path loaded into the WebView; filePATH is the camera output of the
     * latest photo() call, read back when TAKE_PICTURE returns.
     */
    private String webViewPath, filePATH;
    /**
     * Storage root chosen when the 2001 permission group is granted and also pushed to
     * MyApplication.
     */
    private String SDPATH;

    /**
     * Returns the root set by the 2001 grant or by setSDPATH; null until one of them runs.
     */
    public String getSDPATH() {
        return SDPATH;
    }

    public void setSDPATH(String SDPATH) {
        this.SDPATH = SDPATH;
    }

    /**
     * Order matters: the bridge object must exist before initView registers it, and the bundle is
     * copied and unzipped before initView loads index.html from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the legacy SDK string; any failure is swallowed, so the worst case is that
        // hardware acceleration is not requested.
        try {
            int version = Integer.parseInt(android.os.Build.VERSION.SDK);
            if (version >= Build.VERSION_CODES.HONEYCOMB) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // Asks for the start-up permission group with code 2001; only when it is granted does the
        // storage root get chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant, UserPermissionUtil.INIT_PERMISSION, 2001);
        }

        jsApi = new JsApi(this);
        SystemInit.getInstance(myApp);
        setContentView(R.layout.activity_main);
        // Done before initView so the first load finds the extracted yunxiu folder.
        assetCopyAndUnZip();
        initView();
        initPop();
        // Builds the recorder path from the application's SDPATH as it stands at this moment; the
        // 2001 grant handler is what sets that value.
        mAudioRecoderUtils = new AudioRecoderUtils(myApp.getSDPATH() + File.separator + "video/");
        // First registration; onStop unregisters and onRestart registers again, keeping the pair
        // balanced.
        EventBus.getDefault().register(this);
    }

    /**
     * Public so other code can set the title text.
     */
    public TextView tv_title;

    /**
     * 初始化对外的接口
     */
    private void initView() {
        // The loading views found here are toggled by onProgressChanged below.
        parent_layout = findViewById(R.id.parent_layout);
        rl_mainlayout = findViewById(R.id.rl_mainlayout);
        rl_loadingLayout = findViewById(R.id.rl_loadingLayout);
        pb_loading = findViewById(R.id.pb_loading);
        tv_title = findViewById(R.id.tv_title);
        // 开启webview调试接口
        DWebView.setWebContentsDebuggingEnabled(true);
        dwebView = findViewById(R.id.dwebview);
        // Called by reflection with a boolean argument; each failure is only printed, so setup
        // continues with the default setting.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // 允许 file URL 跨域访问
                Method m = dwebView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", new Class[]{boolean.class});
                if (m != null) {
                    m.invoke(dwebView.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        //设置支持缓存
        dwebView.getSettings().setDomStorageEnabled(true);
        // App cache is limited to 8 * 1024 * 1024 = 8,388,608 bytes and kept in the app's cache
        // directory.
        dwebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        dwebView.getSettings().setAppCachePath(cacheDirPath);
        dwebView.getSettings().setAllowFileAccess(true);
        // jsApi is registered with a null namespace while JsEchoApi is registered under "echo", so
        // page calls to the latter must use that prefix.
        dwebView.addJavascriptObject(jsApi, null);
        dwebView.addJavascriptObject(new JsEchoApi(), "echo");
        MobSDK.submitPolicyGrantResult(true, null);
        // Release builds load the unzipped bundle and add a hash route with the app version code
        // and the application's common and custom strings; debug builds load the test page
        // instead.
        if (!getMyApp().isFlagDebug()) {
            webViewPath = getExternalFilesDir(null).getPath() + "/yunxiu/index.html#/Index?v=" + Tools.getVersionCode(this) + getMyApp().getCommon() + getMyApp().getCustom();
        } else {
            webViewPath = "android_asset/test.html";
        }
        dwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        dwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
                return super.onJsAlert(webView, str, str2, jsResult);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final 100 value swaps the views; values below it leave the loading
                // layout showing.
                if (newProgress == 100) {
                    rl_loadingLayout.setVisibility(View.GONE);
                    pb_loading.setVisibility(View.GONE);
                    rl_mainlayout.setVisibility(View.VISIBLE);
                }
            }

            // For Android > 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is kept until onActivityResult or clearUploadMessage answers it;
                // the chooser opens only after the camera permission group (code 2009) is granted.
                mUploadCallBackAboveL = uploadMsg;
                PermissionUtils.requestMultiPermissions(DemoActivity.this, mPermissionGrant, UserPermissionUtil.CAMERA_PERMISSION,
                        2009, UserPermissionUtil.CAMERA_PERMISSIONS_TIPS);
                // Returning true tells the WebView this activity owns the callback and will call
                // onReceiveValue on it.
                return true;
            }
        });
        dwebView.loadUrl("file:///" + webViewPath);
    }

    /**
     * Must stay distinct from the other request codes, because onActivityResult tells results
     * apart by this value alone.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1004;
    /**
     * Camera output chosen in showFileChooser; if the result has no data URI, a non-null imageUri
     * is taken to mean the camera was used.
     */
    Uri imageUri;

    /**
     * Builds a chooser over the gallery pick intent and offers a camera capture as an extra
     * option, so one result code covers both paths.
     */
    private void showFileChooser() {//本地相册
        // A random UUID name with the "_u.jpg" suffix keeps each capture from overwriting an
        // earlier one.
        String downPath = MyApplication.getInstance().getSDPATH() + "/image/";
        String photo_url = UUID.randomUUID().toString() + "_u.jpg";
        File photo = new File(downPath + photo_url);
        imageUri = Uri.fromFile(photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // EXTRA_INITIAL_INTENTS adds the camera capture next to the gallery apps in the same
        // chooser.
        Intent chooserIntent = Intent.createChooser(intent2, "图片选择");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intent});
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Pending file-input callback of the WebView; null when no selection is waiting.
     */
    private ValueCallback<Uri[]> mUploadCallBackAboveL;

    /**
     * Passing null ends the page's pending selection with no files, and resetting the field makes
     * a second call do nothing.
     */
    private void clearUploadMessage() {//通知 WebView 取消本次文件选择
        if (mUploadCallBackAboveL != null) {
            mUploadCallBackAboveL.onReceiveValue(null);
            mUploadCallBackAboveL = null;
        }
    }

    /**
     * Seeds the web bundle from the APK assets on first run; later bundles come from downZip.
     */
    private void assetCopyAndUnZip() {
        // Runs only when FileUtil reports no "yunxiu" entry; any copy or unzip failure is printed
        // and start-up goes on.
        if (!FileUtil.fileIsExist(this, "yunxiu")) {
            try {
                AssetCopyer as = new AssetCopyer(this);
                as.copy();
                as.upZipFile("yunxiu.zip");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One-shot location: returns silently unless at least one of fine or coarse location is
     * granted, and otherwise sends one JSON fix to handlerLatAndLon.
     */
    public void getLocation() {
        // 检查定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // When LocationUtils reports location as off, only a toast is shown and the page's handler
        // is never completed.
        if (LocationUtils.isOPen(this)) {
            Log.i("baidu", "使用百度定位");
            final BDLocationUtils bdLocationUtils = new BDLocationUtils(this);
            bdLocationUtils.doLocation(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    if (bdLocation != null) {
                        // MapUtils.gcj02ToWgs84 takes longitude then latitude, and its result is
                        // read as [0] = longitude and [1] = latitude, overwriting the fix before
                        // it is sent.
                        double[] doubles = MapUtils.gcj02ToWgs84(bdLocation.getLongitude(), bdLocation.getLatitude());
                        bdLocation.setLongitude(doubles[0]);
                        bdLocation.setLatitude(doubles[1]);
                        Log.i(getClass().getSimpleName(), "经纬度：" + bdLocation.getLongitude() + "," + bdLocation.getLatitude());
                        // Skips sending when no page handler is waiting, but the client is still
                        // stopped below.
                        if (null != HandlerManager.handlerLatAndLon) {
                            Gson gson = new Gson();
                            // Coordinates are sent as strings by appending "", e.g. 121.47 becomes
                            // "121.47".
                            LatAndLon lnLat = new LatAndLon(bdLocation.getLongitude() + "", bdLocation.getLatitude() + "");
                            String j = gson.toJson(lnLat);
                            Log.i("atag", "onLocationFound: " + j);
                            HandlerManager.handlerLatAndLon.complete(j);
                        }
                    }
                    // Stopping on the first callback, even a null fix, is what makes each request
                    // one-shot.
                    bdLocationUtils.mLocationClient.stop();
                }
            });
            // start() comes after the listener is registered, so the first fix is not missed.
            bdLocationUtils.mLocationClient.start();
        } else {
            ToastManager.showToast(this, "请先打开GPS");
        }
    }

    /**
     * Request code for SignActivity; on cancel its handler is completed with "" so the page is not
     * left waiting.
     */
    private static final int USER_SIGN = 1115;

    /**
     * Only RESULT_OK reaches the switch; RESULT_CANCELED only ends a pending file input and
     * answers a cancelled signature; other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String image_string = "";
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_UPDATE://普通升级
                    // The update screen returns "result" and, on "ok", the downloaded File in the
                    // "File" extra.
                    String str_state = data.getStringExtra("result");
                    if (str_state.equals("ok")) {
                        File apkFile = (File) data.getExtras().get("File");
                        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
                        // From API 24 the APK is shared as a content URI from this app's
                        // FileProvider with read permission granted; older versions use a plain
                        // file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(this, "com.drabetix.shclapp.fileprovider", apkFile);
                            openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            openFileIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                              openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            openFileIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            openFileIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        }
                        startActivity(openFileIntent);
                    } else {
                        ToastManager.showToast(this, "下载失败");
                    }
                    break;
                // The selected photos come in the "keyOfEasyPhotosResult" extra; an empty list
                // still completes the handler with "".
                case GET_PHOTO:
                    ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    if (resultPhotos.size() > 0) {
                        // JsApi.selectPhotoMulti sets the reply shape: single mode sends one
                        // processed path string, multi mode a JSON array, e.g. two photos give
                        // ["p1","p2"].
                        if (!JsApi.selectPhotoMulti) {
                            String p = "";
                            if (resultPhotos.size() >= 1) {
                                p = YsUtils.getimage(resultPhotos.get(0).path);
                            }
                            image_string = p;
                        } else {
                            List<String> str = new ArrayList<>();
                            for (int i = 0; i <= resultPhotos.size() - 1; i++) {
                                String p = YsUtils.getimage(resultPhotos.get(i).path);
                                str.add(p);
                            }
                            image_string = gson1.toJson(str);
                        }
                    } else {
                        image_string = "";
                    }
                    HandlerManager.handlerPicture.complete(image_string);
                    break;
                // Reads filePATH from the last photo() call; the reply has the same single or
                // array shape as GET_PHOTO, here with one element.
                case TAKE_PICTURE:
                    String image = "";
                    if (!JsApi.selectPhotoMulti) {
                        String p = YsUtils.getimage(filePATH);
                        HandlerManager.handlerPicture.complete(p);
                    } else {
                        List<String> str = new ArrayList<>();
                        String p = YsUtils.getimage(filePATH);
                        str.add(p);
                        image = gson1.toJson(str);
                        HandlerManager.handlerPicture.complete(image);
                    }
                    break;
                // Passes the "result" string of the scan activity straight to handlerScanCode.
                case SCAN_CODE://扫一扫
                    String scanResult = data.getStringExtra("result");
                    HandlerManager.handlerScanCode.complete(scanResult);
                    break;
                // The inner RESULT_OK check repeats the outer one; it only matters if this case is
                // reached another way.
                case REQUEST_CODE_FILE_CHOOSER:
                    Uri results = null;
                    if (data != null && resultCode == RESULT_OK) {
                        results = data.getData();
                    }
                    // A data URI means a gallery pick; the data string is parsed back into a
                    // one-element array.
                    if (results != null) {
                        String dataString = data.getDataString();
                        Uri[] uriIntent = null;
                        if (dataString != null) {
                            uriIntent = new Uri[]{Uri.parse(dataString)};
                        }
                        mUploadCallBackAboveL.onReceiveValue(uriIntent);
                        mUploadCallBackAboveL = null;
                    } else {
                        // Once answered, the callback field is cleared so the clearUploadMessage
                        // call below does not answer it a second time.
                        if (imageUri != null) {//如果results为空，并且传递进来的文件不为空，说明拍照成功
                            mUploadCallBackAboveL.onReceiveValue(new Uri[]{imageUri});
                            mUploadCallBackAboveL = null;
                            imageUri = null;
                        }
                    }
                    // Answers null only if neither branch above delivered a value, e.g. no data
                    // URI and no imageUri.
                    clearUploadMessage();
                    break;
                // Reuses the image local from the TAKE_PICTURE case; SignActivity returns its
                // result in the "image" extra.
                case USER_SIGN:
                    image = data.getStringExtra("image");
                    HandlerManager.handlerUserSignature.complete(image);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Runs for every cancelled request; it answers a file input only when one is pending.
            clearUploadMessage();
            if (requestCode == USER_SIGN) {
                HandlerManager.handlerUserSignature.complete("");
            }
        }
    }

    /**
     * Equals 3; kept distinct from the other result codes read in onActivityResult.
     */
    private final static int REQUEST_CODE_UPDATE = 0x003;

    /**
     * Posts the version request only when updateKind equals the application's APK or web flag; any
     * other value sends nothing.
     */
    private void getVersion() {
        RequestParams params = new RequestParams();
        params.put("kind", updateKind);
        // The APK flag leads to the GET_APP_VERSION branch of parseJson, which may come back here
        // with the web flag for the bundle check.
        if (updateKind.equals(getMyApp().getApkUpdateFlag())) {
            postNetwork(webUrl, params, GET_APP_VERSION);
        } else if (updateKind.equals(getMyApp().getWebUpdateFlag())) {
            postNetwork(webUrl, params, GET_YX_VERSION);
        }
    }

    /**
     * Always posts under GET_YX_VERSION_WEB, whose reply makes parseJson download the bundle with
     * no version compare.
     */
    private void getVersionWeb() {
        RequestParams params = new RequestParams();
        params.put("kind", updateKind);
        postNetwork(webUrl, params, GET_YX_VERSION_WEB);
    }

    /**
     * Network replies from postNetwork arrive here and are routed by the action tag; a negative
     * code only shows the server message.
     */
    @Override
    public void parseJson(int code, String message, String action_json, String action, int add_data, Object
            add_datastr) throws JSONException {
        super.parseJson(code, message, action_json, action, add_data, add_datastr);
        if (code < 0) {
            ToastManager.showToast(this, message);
        } else if (action.equals(GET_APP_VERSION)) {
            // Only the first entry of the reply's files list is used.
            ReturnVersionInfos rvi = gson.fromJson(action_json, ReturnVersionInfos.class);
            if (null != rvi.getFiles() && rvi.getFiles().size() > 0) {
                appLastVersion = rvi.getFiles().get(0);
                long currentCode = Tools.getVersionCode(this);
                // Updates only when the server code is greater, e.g. local 12 and server "13"
                // opens the update screen; an equal or lower code, or an empty list, moves on to
                // the bundle check.
                if (currentCode < Integer.parseInt(appLastVersion.getVersioncode())) {
                    Log.i("tag", "parseJson: " + currentCode + "===" + appLastVersion.getVersionname());
                    Log.i("tag", "parseJson: ===" + appLastVersion.getContent());
                    Intent updateIntent = new Intent(DemoActivity.this, UpDateActivityZ.class);
                    updateIntent.putExtra("content", rvi.getFiles().get(0).getContent());
                    // The download URL is the application's update base plus a "custom/" or
                    // "sihuiyun/" folder plus the server file path.
                    mHttpUrl = getMyApp().getUpdateFileUrl();
                    if (getMyApp().getCustomVersion() != "" && getMyApp().getApkUpdateFlag() != "apk") {
                        mHttpUrl = mHttpUrl + "custom/";
                    } else {
                        mHttpUrl = mHttpUrl + "sihuiyun/";
                    }
                    updateIntent.putExtra("filePath", mHttpUrl + rvi.getFiles().get(0).getFilepath());
                    updateIntent.putExtra("saveFilePath", MyApplication.getInstance().getSDPATH() + "/apk");
                    updateIntent.putExtra("serviceVersion", appLastVersion.getVersionname());
                    updateIntent.putExtra("updateContent", appLastVersion.getContent());
                    startActivityForResult(updateIntent, REQUEST_CODE_UPDATE);
                } else {
                    // Switching updateKind before calling getVersion is what sends the second
                    // request under GET_YX_VERSION.
                    updateKind = getMyApp().getWebUpdateFlag();
                    getVersion();
                }
            } else {
                updateKind = getMyApp().getWebUpdateFlag();
                getVersion();
            }
        } else if (action.equals(GET_YX_VERSION)) {
            // Downloads when the bundle folder is missing, when no "VersionInfo" is stored, or
            // when the stored text differs from the server version name.
            ReturnVersionInfos rvi = gson.fromJson(action_json, ReturnVersionInfos.class);
            if (null != rvi.getFiles() && rvi.getFiles().size() > 0) {
                AppVersionInfo lastVersion = rvi.getFiles().get(0);
                if (!FileUtil.fileIsExist(this, "yunxiu")) {
                    downZip(lastVersion);
                } else {
                    String appInfo = SharedPreferencesHelper.getString(this, "VersionInfo", "");
                    if (!TextUtils.isEmpty(appInfo)) {
                        if (!appInfo.equals(lastVersion.getVersionname())) {
                            downZip(lastVersion);
                        }
                    } else {
                        downZip(lastVersion);
                    }
                }
            }
        } else if (action.equals(GET_YX_VERSION_WEB)) {
            // Forced web update: any entry in the reply is downloaded.
            ReturnVersionInfos rvi = gson.fromJson(action_json, ReturnVersionInfos.class);
            if (null != rvi.getFiles() && rvi.getFiles().size() > 0) {
                AppVersionInfo lastVersion = rvi.getFiles().get(0);
                downZip(lastVersion);
            }
        }
    }

    /**
     * The popup and its animated inner layout are built once in initPop and shown by the 2007
     * grant.
     */
    private LinearLayout ll_popup;
    private PopupWindow pop;

    /**
     * 初始化PopWindow选择照片的窗口
     */

    @SuppressLint("InflateParams")
    private void initPop() {
        // Three buttons: camera runs photo(), album opens the picker, and cancel or a tap on the
        // backdrop only closes the popup.
        pop = new PopupWindow(DemoActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows_photo, null);
        ll_popup = view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable with focusable and outside-touchable set lets a tap outside close
        // the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = view.findViewById(R.id.parent);
        Button bt1 = view.findViewById(R.id.btnCamera);
        Button bt2 = view.findViewById(R.id.btnPic);
        Button bt3 = view.findViewById(R.id.btnCancel);
        // The popup is dismissed and the entry animation cleared on every path, so it does not
        // reopen mid-animation.
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The picker limits selection to JsApi.maxPhotoCount and returns under GET_PHOTO, using
        // the same FileProvider authority as the APK install.
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                EasyPhotos.createAlbum(DemoActivity.this, true, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.drabetix.shclapp.fileprovider")
                        .setCount(JsApi.maxPhotoCount)
                        .setPuzzleMenu(false)
                        .setCleanMenu(false)
                        .start(GET_PHOTO);
            }
        });
    }

    /**
     * These codes equal 1003, 101 and 102; all result codes must stay distinct for the
     * onActivityResult switch.
     */
    private static final int SCAN_CODE = 1003;

    private static final int TAKE_PICTURE = 0x65;
    private static final int GET_PHOTO = 0x66;


    /**
     * Starts the camera with a new random output file; filePATH keeps the path so the TAKE_PICTURE
     * result can read the image.
     */
    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        filePATH = MyApplication.getInstance().getSDPATH() + "/image/" + UUID.randomUUID().toString() + "_s.jpg";
        File file = new File(filePATH);
        // Clears any file at the new path so the camera result is the only content there.
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        // Android 7.0 以上通过 FileProvider 提供拍照输出地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the output is a content URI from the package's ".fileprovider"
            // authority; older versions pass a file URI.
            uri = FileProvider.getUriForFile(DemoActivity.this, getPackageName() + ".fileprovider", new File(filePATH));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(filePATH)));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Update base URL plus folder, rebuilt each time by parseJson and downZip before use.
     */
    private String mHttpUrl;

    /**
     * 下载
     */
    private void downZip(final AppVersionInfo lastVersion) {
        // Picks the "custom/" or "sihuiyun/" folder under the update base, as parseJson does for
        // the APK.
        mHttpUrl = getMyApp().getUpdateFileUrl();
        if (getMyApp().getCustomVersion() != "" && getMyApp().getWebUpdateFlag() != "web") {
            mHttpUrl = mHttpUrl + "custom/";
        } else {
            mHttpUrl = mHttpUrl + "sihuiyun/";
        }
        // The zip is saved in the external files root under its server file path, the same place
        // the bundle folder lives.
        String downUrl = mHttpUrl + lastVersion.getFilepath();
        String savePath = getExternalFilesDir(null).getPath();

        // The request is tagged with this activity so OkGo can find it by that tag.
        OkGo.<File>get(downUrl)
                .tag(this)
                .execute(new FileCallback(savePath, lastVersion.getFilepath()) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        // The progress dialog cannot be cancelled by touching outside it, and its
                        // cancel listener does nothing.
                        DialogMaker.showProgressDialog(DemoActivity.this,
                                null,
                                "正在下载数据包...", false, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                    }
                                }).setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        //文件重命名yunxiu  yunxiu_old
                        try {
                            // The MD5 check runs before anything is renamed, so a failed check
                            // leaves the current bundle in place.
                            boolean md5 = FileUtil.checkUpdateFileMD5(getExternalFilesDir(null).getPath(), lastVersion.getFilepath());
                            if (md5) {
                                // The live folder is renamed to yunxiu_old before unzipping; if
                                // unzipping throws, the catch below renames it back.
                                FileUtil.renameFile(getExternalFilesDir(null).getPath(), "yunxiu", "yunxiu_old");
                                //解压更新文件
                                AssetCopyer as = new AssetCopyer(DemoActivity.this);
                                as.upZipFile(lastVersion.getFilepath());
                                DialogMaker.dismissProgressDialog();
                                // Recreating the activity runs onCreate again, which reloads the
                                // WebView from the new bundle.
                                recreate();
                            } else {
                                ToastManager.showToast(DemoActivity.this, "文件校验失败，请退出重新登录再次更新！");
                                DialogMaker.dismissProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileUtil.renameFile(getExternalFilesDir(null).getPath(), "yunxiu_old", "yunxiu");
                            ToastManager.showToast(DemoActivity.this, "文件解压失败，请退出重新登录再次更新！");
                            DialogMaker.dismissProgressDialog();
                        }
                        // Runs after every branch above, so "VersionInfo" then holds the JSON of
                        // lastVersion, whether the swap worked or not.
                        DialogMaker.dismissProgressDialog();
                        SharedPreferencesHelper.putString(DemoActivity.this, "VersionInfo", gson.toJson(lastVersion));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failed download only shows a toast and closes the dialog; the current
                        // bundle is not touched.
                        ToastManager.showToast(DemoActivity.this, "下载失败");
                        DialogMaker.dismissProgressDialog();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Percent rounded down, e.g. 512 of 2048 bytes gives floor(0.25 * 100) =
                        // 25; with a total of 0 the double math yields NaN or Infinity, which the
                        // int cast turns into 0 or Integer.MAX_VALUE.
                        int result = (int) Math.floor(((0.0 + progress.currentSize) / (0.0 + progress.totalSize)) * 100);
                        // Shows the dialog again if something closed it mid-download, then updates
                        // its text to the current percent.
                        if (!DialogMaker.isShowing()) {
                            DialogMaker.showProgressDialog(DemoActivity.this,
                                    null,
                                    "正在下载数据包(" + result + "%)...", false, new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }
                                    }).setCanceledOnTouchOutside(false);
                        }
                        DialogMaker.updateLoadingMessage("正在下载数据包(" + result + "%)...");
                        Log.i("downloading", "onDownloading: " + progress.currentSize + "====" + progress.totalSize);
                    }
                });
    }

    /**
     * Back first walks the WebView history; only on the first page does the two-press exit apply.
     */
    @Override
    public void onBackPressed() {
        if (dwebView.canGoBack()) {
            dwebView.goBack();
        } else {
            // Exits only if the earlier press was under 2000 ms ago, e.g. presses at 0 ms and 1500
            // ms exit, while 0 ms and 2500 ms show the hint again and reset the time.
            if (System.currentTimeMillis() - firstPressedTime < 2000) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                firstPressedTime = System.currentTimeMillis();
            }
        }
    }

    private CallBackFunction myFunction;

    /**
     * PermissionUtils runs the mPermissionGrant action for granted codes; code 2002 also calls
     * getLocation, which checks the permission itself and returns if it is still missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
        if (requestCode == 2002) {
            getLocation();
        }
    }

    /**
     * Starts as "sihuiyun"; the update events set it to the application's APK or web flag before
     * any request is sent.
     */
    private String updateKind = "sihuiyun";
    private String WebVersion = "";
    /**
     * Set only by the update events, from the first comma-separated part of their message.
     */
    private String webUrl;

    /**
     * Matches the unregister in onStop, so events are received again after the activity comes
     * back.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        EventBus.getDefault().register(this);
    }

    /**
     * setChattingAccount with ALL here and NONE in onPause switch the chat library's message
     * alerts off while this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //禁止消息通知
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL, SessionTypeEnum.None);
        // A launch URI is forwarded once with type "1"; without one, the clipboard is checked
        // after 1000 ms for a link with the app's scheme.
        Intent intent = getIntent();
        String action = intent.getScheme();
        Uri uri = intent.getData();
        if (uri != null) {
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String id = uri.getQueryParameter("id");
            String path = uri.getPath();
            String encodedPath = uri.getEncodedPath();
            String queryString = uri.getQuery();
            int port = uri.getPort();
            jsApi.nativeMessageNotice(dwebView, "1", dataString);
            // Clearing the data stops the same link from being sent again on the next resume.
            intent.setData(null);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String clipB = ClipboardUtils.getText(DemoActivity.this).toString();
                    if (clipB.contains("sihuiyun://com.drabetix.shcl")) {
                        jsApi.nativeMessageNotice(dwebView, "2", clipB);
                        // Emptying the clipboard makes the link go to the page only once.
                        ClipboardUtils.setText(DemoActivity.this, "");
                    }
                }
            }, 1000);
        }
    }

    /**
     * Unregisters while stopped; onRestart registers again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resets the chatting account set in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    /**
     * The message is "base,info": the base plus the API path becomes webUrl and info is saved as
     * "VersionInfo"; a message without a comma throws at strings[1].
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUpdate event) {
        String version = event.getMessage();
        String[] strings = version.split(",");
        webUrl = strings[0] + "api/v2/sso/getLastVersion";
        String info = strings[1];
        SharedPreferencesHelper.putString(this, "VersionInfo", info);
        WebVersion = info;
        // Starts the chain with the APK check; parseJson goes on to the bundle check when no newer
        // APK exists.
        updateKind = getMyApp().getApkUpdateFlag();
        Log.i("tag", "onMessageEvent: " + WebVersion);
        getVersion();
    }

    /**
     * Same message format as MessageUpdate, but the web flag is set and getVersionWeb forces a
     * bundle download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUpdateWeb event) {
        String version = event.getMessage();
        String[] strings = version.split(",");
        webUrl = strings[0] + "api/v2/sso/getLastVersion";
        String info = strings[1];
        SharedPreferencesHelper.putString(this, "VersionInfo", info);
        WebVersion = info;
        updateKind = getMyApp().getWebUpdateFlag();
        getVersionWeb();
    }

    /**
     * Builds a share sheet from the event's title, URL, text and image; its callbacks only write
     * logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageShare event) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(event.getTitle());
        oks.setTitleUrl(event.getUrl());
        oks.setText(event.getContent());
        oks.setImageUrl(event.getImage());
        oks.setUrl(event.getUrl());
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.site.example");
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("share", "分享成功回调");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("share", "分享失败回调");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("share", "分享取消回调");
            }
        });
// 启动分享GUI
        oks.show(this);
    }

    /**
     * Kept between the call event and the 2008 grant callback that dials it.
     */
    private String phoneNumber = "";

    /**
     * On API 23+ dialing waits for the 2008 grant; below that it dials at once if CALL_PHONE is
     * already granted and otherwise asks first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCall event) {
        phoneNumber = event.getMsg();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant, UserPermissionUtil.PHONECALL_PERMISSIONS,
                    2008, UserPermissionUtil.PHONECALL_PERMISSIONS_TIPS);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestMultiPermissions(this, mPermissionGrant, UserPermissionUtil.PHONECALL_PERMISSIONS,
                        2008, UserPermissionUtil.PHONECALL_PERMISSIONS_TIPS);
                return;
            }
            startActivity(intent);
        }
    }

    // 动态权限申请
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        // Runs once the group for a request code is granted: 2001 sets storage, 2007 shows the
        // photo popup, 2008 dials, 2009 opens the file chooser; other codes, such as 2002, do
        // nothing here.
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 2001://权限
                    // Uses the external cache directory when external storage is mounted,
                    // otherwise internal cache; both the field and MyApplication get the result.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        SDPATH = getExternalCacheDir().getAbsolutePath();
                    } else {
                        //这个返回应用的cache目录 在/data/user/0/com.drabetix.shclapp/cache
                        SDPATH = getCacheDir().getAbsolutePath();
                    }
                    FileUtil.setMkdir(SDPATH);
                    MyApplication.getInstance().setSDPATH(SDPATH);
                    break;
                // Camera granted for a page photo request: the popup slides in at the bottom of
                // parent_layout.
                case 2007: //相机权限
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(DemoActivity.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parent_layout, Gravity.BOTTOM, 0, 0);
                    break;
                case 2008: //电话权限
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    // Checked again because ACTION_CALL needs CALL_PHONE; if it is missing,
                    // nothing happens.
                    if (ActivityCompat.checkSelfPermission(DemoActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                    break;
                // Completes the WebView file-input path that onShowFileChooser began.
                case 2009: //文件选择器
                    showFileChooser();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks for the camera group with code 2007; the popup only shows once it is granted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessagePicture event) {
        //相机权限回调
        PermissionUtils.requestMultiPermissions(this, mPermissionGrant, UserPermissionUtil.CAMERA_PERMISSION,
                2007, UserPermissionUtil.CAMERA_PERMISSIONS_TIPS);
    }

    /**
     * 加载提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLoading event) {
        // Shows the dialog only if none is showing, so repeated events leave one dialog; unlike
        // the download dialog, a tap outside closes it.
        if (!DialogMaker.isShowing()) {
            DialogMaker.showProgressDialog(DemoActivity.this,
                    null,
                    "加载中...", false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }).setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 关闭 loading
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageCloseLoading event) {
        // Closes whichever progress dialog DialogMaker is showing, including the download dialog.
        DialogMaker.dismissProgressDialog();
    }

    /**
     * 自动登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageLoginComplete(MessageLoginComplete event) {
        // Logs in to the chat service with the event's uid and token, then enables mixed push;
        // both results are only logged.
        final LoginInfo info = new LoginInfo(event.getUid(), event.getSdktoken());
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        Log.i("tag", "onSuccess: " + param);
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("tag", "onFailed: " + code);

                    }

                    @Override
                    public void onException(Throwable exception) {

                        Log.i("tag", "onFailed: " + exception.toString());
                    }
                };

        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

        NIMClient.getService(MixPushService.class).enable(true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        Log.i("tag", "onSuccess: +push");
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.i("tag", "onFailed: +push" + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Log.i("tag", "onException: +push" + exception.getMessage());
                    }
                });
    }

    /**
     * 跳转到地图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageOpenMap event) {
        // The message is "longitude,latitude" and is passed as-is to the map chooser.
        String lonLat = event.getMessage();
        dialogList(lonLat);
    }

    /**
     * 获取经纬度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageLatAndLon event) {
        // Asks for permission if either location permission is missing, although getLocation needs
        // only one of them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant, UserPermissionUtil.LOCATION_PERMISSION,
                    2002, UserPermissionUtil.LOCATION_PERMISSIONS_TIPS);
        } else {
            getLocation();
        }
    }

    /**
     * 选择哪 一个地图
     */
    private void dialogList(String lonLat) {
        // Lists only map apps whose package JsApi.getApkList reports as installed; if none is, the
        // dialog shows just the cancel button.
        List<String> list_ = JsApi.getApkList(this);
        final List<String> dialogList = new ArrayList<>();
        // Splits "lng,lat", e.g. "121.47,31.23" gives Lnt = 121.47 and Lat = 31.23; a value
        // without a comma or not a number throws here.
        final String[] LnLt = lonLat.split(",");
        final Double Lnt = Double.parseDouble(LnLt[0]);
        final Double Lat = Double.parseDouble(LnLt[1]);
        if (list_.contains("com.baidu.BaiduMap")) {
            dialogList.add("百度地图");
        }
        if (list_.contains("com.autonavi.minimap")) {
            dialogList.add("高德地图");
        }
        if (list_.contains("com.tencent.map")) {
            dialogList.add("腾讯地图");
        }
        // Items are matched back by their label text in the click switch, so labels added here
        // must match the case labels.
        final String[] items = dialogList.toArray(new String[dialogList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String s = items[which];
                switch (s) {
                    case "百度地图":
                        try {
                            Intent intent = new Intent();
                            // The coordinates go through MapUtils.wgs84togcj02toBaidu before the
                            // marker URI is built with [0] then [1].
                            double[] latnLong = MapUtils.wgs84togcj02toBaidu(
                                    Lnt, Lat);
                            intent.setData(Uri
                                    .parse("baidumap://map/marker?location=" + latnLong[0] + "," + latnLong[1] + "&title=目的地&content=目的地&traffic=on"));
                            startActivity(intent); //启动调用
                        } catch (Exception e) {
                            // On failure the toast is followed by the app's store page.
                            ToastManager.showToast(DemoActivity.this, "您尚未安装百度地图或地图版本过低");

                            Uri uri = Uri
                                    .parse("market://details?id=com.baidu.BaiduMap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            e.printStackTrace();
                        }
                        break;
                    case "高德地图":
                        try {
                            // Converted with MapUtils.wgs84togcj02; [0] is sent as dlat and [1] as
                            // dlon.
                            double[] latnLong = MapUtils.wgs84togcj02(
                                    Lnt, Lat);
                            Intent intent = Intent
                                    .getIntent("androidamap://route?sourceApplication="
                                            + getResources().getString(R.string.app_name) + "&sname=我的位置&dlat="
                                            + latnLong[0] + "&dlon=" + latnLong[1] + "&dname=目的地&dev=1&m=2&t=3");
                            startActivity(intent); //启动调用
                        } catch (URISyntaxException e) {
                            // Only a URI parse error from Intent.getIntent takes this fallback to
                            // the store page.
                            ToastManager.showToast(DemoActivity.this, "您尚未安装高德地图或地图版本过低");
                            Uri uri = Uri
                                    .parse("market://details?id=com.autonavi.minimap");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            e.printStackTrace();
                        }
                        break;
                    case "腾讯地图":
                        try {
                            // Uses the same conversion as the second map option, with tocoord set
                            // to [0],[1].
                            double[] latnLong = MapUtils.wgs84togcj02(
                                    Lnt, Lat);
                            Intent intent4 = new Intent();
                            intent4.setAction(Intent.ACTION_VIEW);
                            intent4.addCategory(Intent.CATEGORY_DEFAULT);
                            intent4.setData(Uri
                                    .parse("qqmap://map/routeplan?type=drive&to=目的地&tocoord=" + latnLong[0] + "," + latnLong[1]));
                            startActivity(intent4);// 启动调用
                        } catch (Exception e) {
                            ToastManager.showToast(DemoActivity.this, "您尚未安装腾讯地图或地图版本过低");
                            Uri uri = Uri
                                    .parse("market://details?id=com.tencent.map");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // The only button closes the dialog with no action.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            //添加取消
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Set on each pay event; the latest request replaces the earlier one.
     */
    private IWXAPI api;

    /**
     * 微信支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePay(MessagePay event) {
        // The event carries a JSON string whose "code" object holds the pay parameters; getCode()
        // returning null would throw below.
        String info = event.getInfo();
        Gson gson = new Gson();
        WxPayBean wxPayBean = gson.fromJson(info, WxPayBean.class);
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(wxPayBean.getCode().getAppid());
        PayReq request = new PayReq();
        request.appId = wxPayBean.getCode().getAppid();
        request.partnerId = wxPayBean.getCode().getPartnerid();
        request.prepayId = wxPayBean.getCode().getPrepayid();
        request.nonceStr = wxPayBean.getCode().getNoncestr();
        request.timeStamp = wxPayBean.getCode().getTimestamp();
        // The package value is the fixed string "Sign=WXPay"; all the other fields come from the
        // server reply.
        request.packageValue = "Sign=WXPay";
        request.sign = wxPayBean.getCode().getSign();
        // The result does not return here; it comes back as a MessageWxPayResult event.
        api.sendReq(request);
    }

    /**
     * 微信支付回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageWxPayResult(MessageWxPayResult event) {
        // The result code goes to the page as a string, and only when a pay handler is waiting.
        if (null != HandlerManager.handlerWeiXinPay) {
            HandlerManager.handlerWeiXinPay.complete(event.getResultCode() + "");
        }
    }

    /**
     * 用户签名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageUserSign event) {
        // The signature returns through onActivityResult under USER_SIGN, as the "image" extra or
        // "" on cancel.
        startActivityForResult(new Intent(this, SignActivity.class), USER_SIGN);
    }

    /**
     * Created in onCreate with a "video/" folder under the storage root.
     */
    private AudioRecoderUtils mAudioRecoderUtils;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageSpeak event) {
        // A new TTsUtils is made for each speak event and handed the text and this activity.
        String text = event.getMsg();
        TTsUtils tTsUtils = new TTsUtils(this);
        tTsUtils.TextToSpeed(text,this);
    }
}
