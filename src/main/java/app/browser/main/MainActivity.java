package app.browser.main;

import app.browser.main.webview.BrowserWebView;
import app.browser.main.webview.BrowserWebView2;

import display.WindowUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.update.EventMessage;
import app.update.SettingsStore;
import app.update.UpdateChecker;
import app.update.AppHelper;
import update.NoticeCancelListener;
import update.NoticeSureListener;

import app.webview.ButtonClickListener;
import app.webview.CountDownTimerTask;
import app.webview.DialogClickListener;
import webview.ShareDismissListener;
import app.webview.EnterKeyListener;
import app.webview.DismissClickListener;
import app.webview.TipsDialog;

import app.web.ConfirmClickListener;

import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import media.AppFlags;

import dialog.AlertParams;
import dialog.DialogBuilder;
import dialog.DownloadDialog;
import dialog.MessageHandlerHolder;

import listener.SearchTextWatcher;
import listener.SearchFocusListener;
import listener.TouchListener;
import tasks.DownloadEvent;

import permission.PermissionUtil;

import util.StatusBarUtil;

import download.DownloadTask;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.browser.R;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {
    public static final String[] permissionNames = new String[]{StringDecoder.decode("x5bFq8SVw7phxINhbmRyb2lkLnBlcm1pc3Npb24uUkVBRF9FWFRFUk5BTF9TVE9SQUdFw7phxIPDuu6fiMSB"), StringDecoder.decode("x5rHmsSDw7phxINhbmRyb2lkLnBlcm1pc3Npb24uV1JJVEVfRVhURVJOQUxfU1RPUkFHRcO6YcSDw7rDucSD")};
    public static long launchTime = System.currentTimeMillis();
    public PopupWindow popupWindow;
    public MainActivity activity;
    public BrowserWebView2 x5WebView;
    public BrowserWebView systemWebView;
    public ProgressBar progressBar = null;
    public ViewGroup webViewContainer;
    public URL pageUrl;
    public EditText addressBar;
    public ImageButton backBtn;
    public ImageButton forwardBtn;
    public ImageButton homeBtn;
    public ImageButton searchBtn;
    public ImageButton exitBtn;
    public ViewGroup welcomeLayout;
    public LinearLayout websiteView;
    public FrameLayout websiteFrame;
    public final Handler mHandler = GlobalState.mainHandler;
    public String extUrl = "";
    public ImageView iv_QR_code;
    public FrameLayout detailsView;
    public ValueCallback<Uri[]> x5FileCallback;
    public ValueCallback<Uri> filePathCallback;
    public boolean permissionGranted = false;
    public android.webkit.ValueCallback<Uri[]> systemFileCallback;
    public Uri cameraImageUri;
    public TextView countDownTextView;
    public WebView lawWebView;
    public DownloadDialog downloadDialog;
    public Button btn_downloadAdd;
    public Button btn_downloadPause;
    public Button btn_downloadCancel;
    public View div_download;
    public TextView labelDownloadInfo;
    public final MessageHandlerHolder mhander = new MessageHandlerHolder(this);

    public static boolean isWebUrl(MainActivity activity, String url) {
        return url.startsWith(StringDecoder.decode("ZmbEhcO6YcSDaHR0cDovL8O6YcSDZGHEhQ==")) ||
                url.startsWith(StringDecoder.decode("x5zDusSHw7phxINodHRwczovL8O6YcSDw7nFq8SH")) ||
                url.startsWith(StringDecoder.decode("7p+Iw7nEicO6YcSDZnRwOi8vw7phxINhZsSJ")) ||
                url.startsWith(StringDecoder.decode("x5THlsSLw7phxINmaWxlOi8vw7phxIPDvMeWxIs="));
    }

    public static void openInBrowser(MainActivity activity, String url) {
        PackageManager packageManager = activity.getPackageManager();
        Intent browserIntent = new Intent(StringDecoder.decode("x5TDusSTw7phxINhbmRyb2lkLmludGVudC5hY3Rpb24uTUFJTsO6YcSDx5TDucST"), null);
        browserIntent.addCategory(StringDecoder.decode("xavHlMSVw7phxINhbmRyb2lkLmludGVudC5jYXRlZ29yeS5CUk9XU0FCTEXDumHEg2JlxIE="));
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        String scheme = StringDecoder.decode("x5bDusSDw7phxINhbmRyb2lkLmludGVudC5hY3Rpb24uVklFV8O6YcSDZGTEgw==");
        if (resInfo != null && resInfo.size() > 0) {
            boolean hasOther = false;
            for (ResolveInfo ri : resInfo) {
                String appLable = packageManager.getApplicationLabel(ri.activityInfo.applicationInfo).toString().toLowerCase(Locale.ROOT);
                if (appLable.contains(StringDecoder.decode("ZsO8xIXDumHEg2Jyb3dzZXLDumHEg8eYw7zEhQ==")) || appLable.contains(StringDecoder.decode("x5rDvMSHw7phxIPngI/opr3lmajDumHEg8eaZMSH")) || appLable.contains(StringDecoder.decode("w7plxInDumHEg+a1j+iniOWZqMO6YcSDZsO8xIk="))) {
                    Intent otherBrowserIntent = new Intent();
                    otherBrowserIntent.setAction(scheme);
                    otherBrowserIntent.setData(Uri.parse(url));
                    otherBrowserIntent.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                    hasOther = true;
                    activity.startActivity(otherBrowserIntent);
                    break;
                }
            }
            if (hasOther) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setAction(scheme);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.resolveActivity(activity.getPackageManager());
            Intent chooser = Intent.createChooser(intent, activity.getString(R.string.choose_browser));
            activity.startActivity(chooser);
        }
    }

    public static void startIntentUrl(MainActivity activity, String url) {
        try {
            Intent intent = null;
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                if (url.contains(StringDecoder.decode("ZWHEjcO6YcSDdGVsOsO6YcSDw7xkxI0="))) {
                    intent = new Intent(StringDecoder.decode("x5bDvMSPw7phxINhbmRyb2lkLmludGVudC5hY3Rpb24uRElBTMO6YcSDZcecxI8="));
                    intent.setData(Uri.parse(url));
                } else {
                    intent = new Intent(StringDecoder.decode("x5run4jEkcO6YcSDYW5kcm9pZC5pbnRlbnQuYWN0aW9uLlZJRVfDumHEg8WrYcSR"), Uri.parse(url));
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("==", e.getMessage());
        }
    }

    public final void updateNavButtons() {
        if (this.webViewContainer instanceof BrowserWebView2) {
            if (x5WebView.canGoBack()) {
                backBtn.setAlpha(255);
            } else {
                backBtn.setAlpha(120);
            }
            if (x5WebView.canGoForward()) {
                forwardBtn.setAlpha(255);
            } else {
                forwardBtn.setAlpha(120);
            }
        } else {
            if (systemWebView.canGoBack()) {
                backBtn.setAlpha(255);
            } else {
                backBtn.setAlpha(120);
            }
            if (systemWebView.canGoForward()) {
                forwardBtn.setAlpha(255);
            } else {
                forwardBtn.setAlpha(120);
            }
        }
    }

    public final void configureX5Video() {
        com.tencent.smtt.sdk.WebView x5WebView = this.x5WebView;
        if (x5WebView != null && x5WebView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode("YmLEjcO6YcSDc3RhbmRhcmRGdWxsU2NyZWVuw7phxINhw7nEjQ=="), true);
            bundle.putBoolean(StringDecoder.decode("YseWxI/DumHEg3N1cHBvcnRMaXRlV25kw7phxINkx5TEjw=="), false);
            bundle.putInt(StringDecoder.decode("ZmLEkcO6YcSDRGVmYXVsdFZpZGVvU2NyZWVuw7phxIPHlu6fiMSR"), 2);
            this.x5WebView.getX5WebViewExtension()
                    .invokeMiscMethod(StringDecoder.decode("ZmTEk8O6YcSDc2V0VmlkZW9QYXJhbXPDumHEg2ZmxJM="), bundle);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        if (AppConfig.fullScreen) {
            int version = Build.VERSION.SDK_INT;
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    , WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            if (version >= 28) {
                WindowUtil.applyDisplayCutout(lp);
            }
            this.getWindow().setAttributes(lp);
        }
        if (!"".equals(AppConfig.statusBarColor)) {
            StatusBarUtil.setColor(this, Color.parseColor(AppConfig.statusBarColor));
        }

        if (!"".equals(AppConfig.orientation)) {
            this.setRequestedOrientation("true".equals(AppConfig.orientation) ?
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        Hashtable<String, String> storedUserInfo = SettingsStore.values;
        String hasAgreedLawStr = StringDecoder.decode("w7zHlsSLw7phxINoYXNBZ3JlZWRMYXfDumHEg2LFq8SL");
        String hasAgreedLaw = (storedUserInfo.containsKey(hasAgreedLawStr) ? storedUserInfo.get(hasAgreedLawStr) : "false");
        boolean hasAgreed = (hasAgreedLaw.equals("true")) || !AppConfig.welcomeEnabled;
        if (hasAgreed)
            this.requestRuntimePermissions();

        this.setContentView(R.layout.activity_main);

        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_video, null);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow_view.findViewById(R.id.tv_landVideo).setOnClickListener(new ButtonClickListener(this, 3));
        popupWindow_view.findViewById(R.id.tv_portVideo).setOnClickListener(new ButtonClickListener(this, 6));

        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);//这里注册了

        Intent fromintent = this.getIntent();
        if (fromintent != null) {
            try {
                pageUrl = new URL(fromintent.getData().toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception ex) {

            }
        }

        try {
            int currentapiVersion = Integer.parseInt(Build.VERSION.SDK);
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception ex) {

        }

        welcomeLayout = ((ViewGroup) this.findViewById(R.id.divWelcome));
        websiteView = (LinearLayout) this.findViewById(R.id.divWebsite);

        if (!AppConfig.allowScreenshot) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        backBtn = ((ImageButton) this.findViewById(R.id.btnBack1));
        forwardBtn = (ImageButton) this.findViewById(R.id.btnForward1);
        exitBtn = (ImageButton) this.findViewById(R.id.btnExit1);
        homeBtn = (ImageButton) this.findViewById(R.id.btnHome1);
        addressBar = (EditText) this.findViewById(R.id.search_text);
        searchBtn = (ImageButton) this.findViewById(R.id.btnMore);
        iv_QR_code = (ImageView) this.findViewById(R.id.QR_code_icon);

        this.findViewById(R.id.topSearchBar).setVisibility(AppConfig.searchBarVisible ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.bottomNavigateBar).setVisibility(AppConfig.bottomBarVisible ? View.VISIBLE : View.GONE);

        backBtn.setOnClickListener(new ButtonClickListener(this, 4));
        forwardBtn.setOnClickListener(new ButtonClickListener(this, 5));

        addressBar.setOnKeyListener(new EnterKeyListener(this));
        searchBtn.setOnClickListener(new ButtonClickListener(this, 7));
        addressBar.setOnFocusChangeListener(new SearchFocusListener(this, 1));
        addressBar.addTextChangedListener(new SearchTextWatcher(this, 1));
        homeBtn.setOnClickListener(new ButtonClickListener(this, 8));
        exitBtn.setOnClickListener(new ButtonClickListener(this, 9));
        iv_QR_code.setOnClickListener(new ButtonClickListener(this, 10));

        mhander.sendEmptyMessageDelayed(1, 10);
        if (AppConfig.noticeEnabled) {//显示公告
            String noticeMsg = AppConfig.noticeMessage;
            String noticeUrl = AppConfig.noticeUrl;
            boolean canCancel = AppConfig.noticeCancelable;
            Dialog noticeDialog = new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.dialog_title))
                    .setMessage(noticeMsg)
                    .setCancelable(false)
                    .setNegativeButton(this.getString(R.string.secondary_button), new NoticeCancelListener(canCancel))
                    .setPositiveButton(this.getString(R.string.confirm_button), new NoticeSureListener(this, noticeUrl))
                    .create();
            if (!canCancel) {
                noticeDialog.setCancelable(false);
            }
            noticeDialog.show();

        }

        if (AppConfig.updateCheckEnabled) {
            String update_url = AppConfig.updateUrl;
            boolean force = AppConfig.forceUpdate;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                String p2 = StringDecoder.decode("w7rHlsSNw7phxINhbmRyb2lkLnBlcm1pc3Npb24uV1JJVEVfRVhURVJOQUxfU1RPUkFHRcO6YcSDx5bDvMSN");
                if (PermissionUtil.checkPermission(this, p2) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.requestPermissions(this, new String[]{StringDecoder.decode("ZcO8xI/DumHEg2FuZHJvaWQucGVybWlzc2lvbi5SRUFEX0VYVEVSTkFMX1NUT1JBR0XDumHEg+6fiMeYxI8="), p2});
                }
            }
            new Thread(new UpdateChecker(this, update_url, force)).start();
        }

        expiryCheck:
        if (AppConfig.expiryCheck) {
            String accName = AppConfig.accountName;
            String accKey = AppConfig.accountKey;
            int flags = AppFlags.flags;
            SharedPreferences preferences = getPreferences(0);
            String finalDateKey = StringDecoder.decode("Y2HEkcO6YcSDZmluYWxfZGF0ZcO6YcSDw7ljxJE=");
            if (!preferences.getString(finalDateKey, "").equals("")) {
                if (new Date(getPreferences(0).getString(finalDateKey, "")).compareTo(new Date()) <= 0) {
                    AlertDialog expiredDialog = new AlertDialog.Builder(this).create();
                    expiredDialog.setMessage(StringDecoder.decode("ZWHEk8O6YcSD5oKo55qE5rOo5YaM56CB5bey57uP6L+H5pyf77yM6K+36YeN5paw6L6T5YWl5paw55qE5rOo5YaM56CBw7phxINhYsST"));
                    expiredDialog.setTitle(StringDecoder.decode("w7lmxJXDumHEg+aPkOekuuS/oeaBr8O6YcSDx5pkxIE="));
                    expiredDialog.setCancelable(false);
                    ConfirmClickListener confirmListener = new ConfirmClickListener(this, accName, accKey);
                    expiredDialog.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode("x5zHmsSDw7phxIPnoa7lrprDumHEg2XDvMSD"), confirmListener);
                    expiredDialog.show();
                    // expired: the stored registration is not checked again
                    break expiryCheck;
                }
                Toast.makeText(this, StringDecoder.decode("w7rFq8SFw7phxIPmgqjnmoTms6jlhoznoIHlsIblnKjDumHEg8eWY8SF")
                        + new SimpleDateFormat(StringDecoder.decode("Y2PEh8O6YcSDeXl5eeW5tE1N5pyIZGTml6XDumHEg8eWY8SH"))
                        .format(new Date(getPreferences(0).getString(finalDateKey, "")))
                        + StringDecoder.decode("7p+Ix5TEicO6YcSDMOeCueWIsOacn8O6YcSDx5zDvMSJ"), Toast.LENGTH_LONG).show();
            }
            if (!getPreferences(0).getString(StringDecoder.decode("w7xkxIvDumHEg2lzX3JlZ19va8O6YcSDw7ljxIs="), "").equals("true")
                    || !getPreferences(0).getString(StringDecoder.decode("x5plxI3DumHEg21hY2hpbmVjb2Rlw7phxINjx5TEjQ=="), "").equals(AppConfig.getDeviceId(this))) {
                AppConfig.checkAccount(this, accName, accKey);
            }
        }

        this.welcomeLayout.setVisibility(AppConfig.welcomeEnabled ? View.VISIBLE : View.GONE);

        EditText editText = new EditText(this);
        editText.setOnTouchListener(new TouchListener(1, this));
        labelDownloadInfo = findViewById(R.id.mSingleDownloadInfoLabel);
        btn_downloadAdd = findViewById(R.id.mSingleDownloadAddBtn);
        btn_downloadPause = findViewById(R.id.mSingleDownloadPauseBtn);
        btn_downloadCancel = findViewById(R.id.mSingleDownloadCancelBtn);

        div_download = findViewById(R.id.divDownload);

        if (!AppConfig.allowScreenshot) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (!AppConfig.welcomeEnabled)
            return;

        RelativeLayout json_url = findViewById(R.id.rl_add);
        ImageView iv_welcome = findViewById(R.id.iv_welcome);
        lawWebView = findViewById(R.id.lawWebView);

        detailsView = findViewById(R.id.iv_Law);
        TextView tv_disagree = findViewById(R.id.tv_disagree);
        TextView tv_agree = findViewById(R.id.tv_agree);

        websiteFrame = findViewById(R.id.frmWebsite);

        countDownTextView = findViewById(R.id.counterDown);
        if (hasAgreed || !AppConfig.welcomeRequired) {
            if (detailsView != null) {
                detailsView.setVisibility(View.GONE);
            }
        } else {
            if (countDownTextView != null) {
                countDownTextView.setVisibility(View.GONE);
            }
            if (detailsView != null) {
                detailsView.setVisibility(View.VISIBLE);
            }
        }

        if (AppConfig.welcomeRequired && hasAgreed) {
            Hashtable<String, String> storedUserInfo2 = SettingsStore.values;
            String hasAgreedLaw2Str = StringDecoder.decode("x5zun4jEj8O6YcSDaGFzQWdyZWVkTGF3w7phxIPHnMO6xI8=");
            String hasAgreedLaw2 = (storedUserInfo2.containsKey(hasAgreedLaw2Str) ? storedUserInfo2.get(hasAgreedLaw2Str) : "false");
            if (!hasAgreedLaw2.equals("true")) {
                Intent intent1 = new Intent(this, MainActivity.class);
                this.startActivity(intent1);
                this.finish();
            }
        }

        tv_disagree.setOnClickListener(new ButtonClickListener(this, 11));
        tv_agree.setOnClickListener(new ButtonClickListener(this, 12));
        iv_welcome.setOnClickListener(new DismissClickListener(this, hasAgreed, 0));
        countDownTextView.setOnClickListener(new DismissClickListener(this, hasAgreed, 1));

        View linkLaws = findViewById(R.id.linkLaws);
        linkLaws.setOnClickListener(new ButtonClickListener(this, 13));
        View linkPrivate = findViewById(R.id.linkPrivate);
        linkPrivate.setOnClickListener(new ButtonClickListener(this, 14));
        View btnClose = findViewById(R.id.btnCloseWeb);
        btnClose.setOnClickListener(new ButtonClickListener(this, 0));

        countDownTextView.setVisibility(View.GONE);

        if (AppConfig.welcomeRequired && !hasAgreed) {
        } else {
            countDownTextView.setVisibility(AppConfig.countdownVisible ? View.VISIBLE : View.GONE);
            CountDownTimerTask timer = new CountDownTimerTask(this, 1000 * 3, 1000, 0);
            timer.start();
        }
    }

    public final void setFullScreen(boolean z) {
        if (AppConfig.searchBarVisible) {
            this.findViewById(R.id.topSearchBar).setVisibility(z ? View.GONE : View.VISIBLE);
        }
        if (AppConfig.bottomBarVisible) {
            this.findViewById(R.id.bottomNavigateBar).setVisibility(z ? View.GONE : View.VISIBLE);
        }
        this.findViewById(R.id.progressBar1).setVisibility(z ? View.GONE : View.VISIBLE);
        int flag = (z ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0);
        activity.getWindow().setFlags(flag,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void setupProgressBar() {
        progressBar = findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        try {
            Drawable draw = getResources().getDrawable(R.drawable.progress_drawable);
            progressBar.setProgressDrawable(draw);
        } catch (Exception ex) {
        }
    }

    public final void loadUrl(String url) {
        try {
            if (this.webViewContainer == null) return;
            if (this.webViewContainer instanceof BrowserWebView2) {
                x5WebView.loadUrl(url);
            } else {
                systemWebView.loadUrl(url);
            }
            this.webViewContainer.requestFocus();
        } catch (Exception ex) {

        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null && this.webViewContainer != null) {
            if (intent.getData() != null) {
                this.loadUrl(intent.getData().toString());
            }
        }
    }

    public final void requestRuntimePermissions() {
        if (!AppConfig.umengKey.equals("")) {
            UMConfigure.init(this, 1, null);
        }

        if (AppConfig.runtimePermission) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                String[] permissionFlagsA = AppConfig.permissionFlags.split(",");
                boolean needCheckPermission = false;
                List<String> needAllowPermissions = new ArrayList<>();
                if (permissionFlagsA.length == 4) {
                    boolean storage = Boolean.parseBoolean(permissionFlagsA[0]);
                    boolean camera = Boolean.parseBoolean(permissionFlagsA[1]);
                    boolean record = Boolean.parseBoolean(permissionFlagsA[2]);
                    boolean location = Boolean.parseBoolean(permissionFlagsA[3]);
                    if (storage) {
                        String p1 = StringDecoder.decode("7p+Ix5zElcO6YcSDYW5kcm9pZC5wZXJtaXNzaW9uLlJFQURfRVhURVJOQUxfU1RPUkFHRcO6YcSDYceaxIE=");
                        needCheckPermission = PermissionUtil.checkPermission(this, p1) != PackageManager.PERMISSION_GRANTED;
                        String p2 = StringDecoder.decode("w7pixIPDumHEg2FuZHJvaWQucGVybWlzc2lvbi5XUklURV9FWFRFUk5BTF9TVE9SQUdFw7phxINkZsSD");
                        needCheckPermission = needCheckPermission || PermissionUtil.checkPermission(this, p2) != PackageManager.PERMISSION_GRANTED;
                        needAllowPermissions.add(p1);
                        needAllowPermissions.add(p2);
                    }
                    if (camera) {
                        String p3 = StringDecoder.decode("w7rHmMSFw7phxINhbmRyb2lkLnBlcm1pc3Npb24uQ0FNRVJBw7phxIPFq8eUxIU=");
                        needCheckPermission = needCheckPermission || PermissionUtil.checkPermission(this, p3) != PackageManager.PERMISSION_GRANTED;
                        needAllowPermissions.add(p3);
                    }
                    if (record) {
                        String p4 = StringDecoder.decode("ZsO8xIfDumHEg2FuZHJvaWQucGVybWlzc2lvbi5SRUNPUkRfQVVESU/DumHEg2bHlMSH");
                        needCheckPermission = needCheckPermission || PermissionUtil.checkPermission(this, p4) != PackageManager.PERMISSION_GRANTED;
                        needAllowPermissions.add(p4);
                    }
                    if (location) {
                        String p5 = StringDecoder.decode("YWbEicO6YcSDYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19GSU5FX0xPQ0FUSU9Ow7phxIPHlMeaxIk=");
                        String p6 = StringDecoder.decode("x5TDucSLw7phxINhbmRyb2lkLnBlcm1pc3Npb24uQUNDRVNTX0NPQVJTRV9MT0NBVElPTsO6YcSDx5Tun4jEiw==");
                        needCheckPermission = needCheckPermission || PermissionUtil.checkPermission(this, p6) != PackageManager.PERMISSION_GRANTED
                                || PermissionUtil.checkPermission(this, p5) != PackageManager.PERMISSION_GRANTED;
                        needAllowPermissions.add(p6);
                        needAllowPermissions.add(p5);
                    }
                }
                if (needCheckPermission) {
                    String[] sns = needAllowPermissions.toArray(new String[0]);
                    PermissionUtil.requestPermissions(this, sns);
                }
            }
        }
    }

    public final boolean handleDownloadUrl(Activity vmThis, String url) {
        if (!AppConfig.downloadEnabled) {
            AppHelper.showMessage(vmThis, vmThis.getString(R.string.download_disabled));
            return false;
        }

        if (url.startsWith(StringDecoder.decode("ZWLEjcO6YcSDYmxvYjrDumHEg8ecw7rEjQ=="))) {
            AppHelper.showMessage(this, vmThis.getString(R.string.download_started));
            if (url.startsWith(StringDecoder.decode("ZGHEj8O6YcSDYmxvYsO6YcSDx5ZixI8=")))
                webViewContainer.post(new DownloadEvent(this, 7, StringDecoder.decode("7p+IxavEg8O6YcSDamF2YXNjcmlwdDrDumHEg2PHlMSD") + StringDecoder.decode("Y8eUxJHDumHEgyBmdW5jdGlvbiBnZXREbmFtZShzKXsgICAgICB2YXIgYT1kb2N1bWVudC5nZXRFbGVtZW50c0J5VGFnTmFtZShcJ2FcJyk7ICAgdmFyIGg9XCdcJzsgICBmb3IobGV0IGk9MDtpPGEubGVuZ3RoO2krKyl7ICAgIGNvbnNvbGUubG9nKGFbaV0uaHJlZik7ICAgIGlmKGFbaV0uaHJlZj09PXMpeyAgICAgICAgIGg9YVtpXS5kb3dubG9hZDsgICAgIGk9YS5sZW5ndGg7ICAgIH0gICB9ICAgY29uc29sZS5sb2coaCk7ICAgcmV0dXJuIGg7ICB9ICB2YXIgcmVxdWVzdCA9IG5ldyBYTUxIdHRwUmVxdWVzdCgpOyAgICAgICAgcmVxdWVzdC5vcGVuKFwnR0VUXCcsIFwnw7phxINiYsSR") + url + StringDecoder.decode("Y8WrxJPDumHEg1wnLCB0cnVlKTsgICAgICAgIHJlcXVlc3Quc2V0UmVxdWVzdEhlYWRlcihcJ0NvbnRlbnQtdHlwZVwnLCBcJ3RleHQvcGxhaW5cJyk7ICAgICAgICByZXF1ZXN0LnJlc3BvbnNlVHlwZSA9IFwnYmxvYlwnOyAgICAgICAgcmVxdWVzdC5vbmxvYWQgPSBmdW5jdGlvbiAoZSkgeyAgICAgICAgICAgIGlmICh0aGlzLnN0YXR1cyA9PT0gMjAwKSB7ICAgICAgICAgICAgICAgIHZhciBibG9iRmlsZSA9IHRoaXMucmVzcG9uc2U7ICAgICAgICAgICAgICAgIHZhciByZWFkZXIgPSBuZXcgRmlsZVJlYWRlcigpOyAgICAgICAgICAgICAgICByZWFkZXIucmVhZEFzRGF0YVVSTChibG9iRmlsZSk7ICAgICAgICAgICAgICAgIHJlYWRlci5vbmxvYWRlbmQgPSBmdW5jdGlvbigpIHsgICAgICAgICAgICAgICAgdmFyIGJhc2U2NGRhdGEgPSByZWFkZXIucmVzdWx0OyAgICAgICAgICAgICAgICB3aW5kb3cuamF2YV9vYmouZG93bihiYXNlNjRkYXRhLGdldERuYW1lKFwnw7phxINix5rEkw==") + url + StringDecoder.decode("x5jHmsSVw7phxINcJykpOyAgICAgICAgICAgICAgICB9ICAgICAgICAgICAgIH0gICAgICAgIH07ICAgICAgICByZXF1ZXN0LnNlbmQoKTvDumHEg8eUw7nEgQ==")));

            return true;
        }

        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("GET");
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            List<String> contentType = headerFields.get(StringDecoder.decode("7p+I7p+IxIXDumHEg0NvbnRlbnQtVHlwZcO6YcSDx5RjxIU="));
            if (contentType == null || contentType.toString().contains(StringDecoder.decode("w7lhxIfDumHEg3RleHQvaHRtbMO6YcSDx5ZlxIc="))) {
                return false;
            }

            List<String> contentDisposition = headerFields.get(StringDecoder.decode("YceUxInDumHEg0NvbnRlbnQtRGlzcG9zaXRpb27DumHEg8WrYsSJ"));
            if (contentDisposition != null) {
                AppHelper.putParam(url, contentDisposition.toString());
            }
            connection.disconnect();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        DownloadTask asyncTask = new DownloadTask(this, vmThis, url, 3);
        Boolean isUIThread = (GlobalState.mainThreadId == android.os.Process.myTid());
        if (isUIThread) {
            asyncTask.run();
        } else {
            GlobalState.mainHandler.post(asyncTask);
        }

        return true;
    }

    public final void showShareMenu() {
        AppConfig.prepareShareMenu(this);
        String[] item = {this.getString(R.string.share_menu_first), this.getString(R.string.share_menu_second), this.getString(R.string.share_menu_third)};
        DialogBuilder builder = new DialogBuilder(this);
        DialogClickListener itemsListener = new DialogClickListener(this, 3);
        AlertParams params = (AlertParams) builder.params;
        params.items = item;
        params.itemsListener = itemsListener;
        params.onDismissListener = new ShareDismissListener(this);
        builder.create().show();
    }

    public final void loadHomePage() {
        this.extUrl = AppConfig.homeUrl;
        if (this.extUrl.contains(",")) {
            String home = this.extUrl;
            this.extUrl = home.split(",")[new Random().nextInt(home.split(",").length)];
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.extUrl)
                .append(this.extUrl.contains("?") ? "&" : "?")
                .append(StringDecoder.decode("ZsO6xIvDumHEg29haWQ9w7phxINmxavEiw=="));
        int flags = AppFlags.flags;
        // first 10 hex digits of the MD5 of the device's secure setting, package name and serial
        String deviceId = Settings.Secure.getString(getContentResolver(),
                StringDecoder.decode("x5bHlsSNw7phxINhbmRyb2lkX2lkw7phxIPHlGXEjQ==")) + getPackageName() + Build.SERIAL;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(deviceId.getBytes());
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                String part = Integer.toHexString(digest[i] & 0xff);
                if (part.length() < 2) {
                    hex.append(0);
                }
                hex.append(part);
            }
            deviceId = hex.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        sb.append(deviceId);
        this.extUrl = sb.toString();

        this.websiteView.setVisibility(View.VISIBLE);
        String url = this.pageUrl == null ? this.extUrl : this.pageUrl.toString();
        this.loadUrl(url);

        this.welcomeLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("==", StringDecoder.decode("x5ZkxIXDumHEg29uQWN0aXZpdHlSZXN1bHQsIHJlcXVlc3RDb2RlOsO6YcSD7p+Iw7rEhQ==") + requestCode + StringDecoder.decode("7p+Ix5jEh8O6YcSDLHJlc3VsdENvZGU6w7phxINiw7zEhw==") + resultCode + StringDecoder.decode("xavHlMSJw7phxIMgZGF0YTrDumHEg2JkxIk=") + data);
        if (resultCode == Activity.RESULT_OK) {
            if (this.webViewContainer instanceof BrowserWebView2) {
                if (requestCode == 0) {
                    this.loadUrl(data.getStringExtra("SCAN_RESULT"));
                } else if (requestCode == 11) {
                    if (x5FileCallback != null) {
                        Uri[] dataUris = {this.cameraImageUri};
                        x5FileCallback.onReceiveValue(dataUris);
                        x5FileCallback = null;
                    } else if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(this.cameraImageUri);
                        filePathCallback = null;
                    }
                }
            } else {
                if (requestCode == 0) {
                    this.loadUrl(data.getStringExtra("SCAN_RESULT"));
                } else if (requestCode == 11) {
                    if (systemFileCallback != null) {
                        Uri[] dataUris = {this.cameraImageUri};
                        systemFileCallback.onReceiveValue(dataUris);
                        systemFileCallback = null;
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            this.cancelFileCallbacks();
        }

        if (requestCode == 10000) {
            if (this.webViewContainer instanceof BrowserWebView2) {
                if (filePathCallback == null && x5FileCallback == null) return;
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                if (x5FileCallback == null) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(result);
                        filePathCallback = null;
                    }
                    return;
                }
            } else {
                if (systemFileCallback == null) return;
                if (data != null && resultCode == Activity.RESULT_OK) {
                    data.getData();
                }
                if (systemFileCallback == null) return;
            }

            this.handleFileChooserResult(requestCode, resultCode, data);
        }
    }

    public final void cancelFileCallbacks() {
        if (this.webViewContainer instanceof BrowserWebView2) {
            if (x5FileCallback != null) {
                x5FileCallback.onReceiveValue(null);
                x5FileCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            if (systemFileCallback != null) {
                systemFileCallback.onReceiveValue(null);
                systemFileCallback = null;
            }
        }
    }

    public final void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (this.webViewContainer instanceof BrowserWebView2) {
            if (requestCode == 10000 && x5FileCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                x5FileCallback.onReceiveValue(results);
                x5FileCallback = null;
            }
        } else {
            if (requestCode == 10000 && systemFileCallback != null) {
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                systemFileCallback.onReceiveValue(results);
                systemFileCallback = null;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (this.webViewContainer instanceof BrowserWebView2) {
            if (this.webViewContainer != null && x5WebView.canGoBack()) {
                x5WebView.goBack();
            } else {
                this.handleExit();
            }
        } else {
            if (this.webViewContainer != null && systemWebView.canGoBack()) {
                systemWebView.goBack();
            } else {
                this.handleExit();
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        if (mhander != null) {
            mhander.removeCallbacksAndMessages(null);
        }
        if (this.webViewContainer != null) {
            if (this.webViewContainer instanceof BrowserWebView2) {
                x5WebView.destroy();
            } else {
                systemWebView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && GlobalState.patched) {
            GlobalState.patched = false;

            if (!"".equals(AppConfig.orientation)) {
                this.setRequestedOrientation("true".equals(AppConfig.orientation) ?
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            setFullScreen(AppConfig.fullScreen);
            if (AppConfig.webBackEnabled) {
                if (this.webViewContainer instanceof BrowserWebView2) {
                    if (this.webViewContainer != null && x5WebView.canGoBack()) {
                        x5WebView.goBack();// 返回前一个页面
                        if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                            updateNavButtons();
                        }
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    if (this.webViewContainer != null && systemWebView.canGoBack()) {
                        systemWebView.goBack();// 返回前一个页面
                        if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
                            updateNavButtons();
                        }
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }

    public final boolean checkStoragePermission() {
        this.permissionGranted = false;
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                this.permissionGranted = true;
            } else {
                if (this.downloadDialog != null) {
                    this.downloadDialog.dismissDialog();
                    this.downloadDialog = null;
                }
                DialogBuilder builder = new DialogBuilder(this);
                AlertParams params = (AlertParams) builder.params;
                params.title = params.context.getText(R.string.dialog_title);
                params.message = params.context.getText(R.string.storage_permission_message);
                DialogClickListener onClickListener = new DialogClickListener(this, 1);
                params.positiveButtonText = params.context.getText(R.string.secondary_button);
                params.positiveButtonListener = onClickListener;
                builder.setNegativeButton(new DialogClickListener(this, 0));
                this.downloadDialog = builder.create();
                this.downloadDialog.show();
            }
        } else {
            if (Build.VERSION.SDK_INT <= 23 || PermissionUtil.checkPermission(this, StringDecoder.decode("YsecxIvDumHEg2FuZHJvaWQucGVybWlzc2lvbi5XUklURV9FWFRFUk5BTF9TVE9SQUdFw7phxINixavEiw==")) == PackageManager.PERMISSION_GRANTED) {
                this.permissionGranted = true;
            } else {
                if (this.downloadDialog != null) {
                    this.downloadDialog.dismissDialog();
                    this.downloadDialog = null;
                }

                DialogBuilder builder = new DialogBuilder(this);
                AlertParams params = (AlertParams) builder.params;
                params.title = params.context.getText(R.string.dialog_title);
                params.message = params.context.getText(R.string.storage_permission_message);
                builder.setNegativeButton(new DialogClickListener(this, 2));
                this.downloadDialog = builder.create();
                this.downloadDialog.show();
            }
        }

        return this.permissionGranted;
    }

    public final void showPageError(String errorMsg) {
        this.addressBar.setText(errorMsg);
        if (errorMsg.contains(StringDecoder.decode("w7nHlsSPw7phxIM0MDQgTm90IEZvdW5kw7phxIPHlO6fiMSP")) || errorMsg.contains(StringDecoder.decode("w7rDusSRw7phxIPmib7kuI3liLDnvZHpobXDumHEg2RkxJE=")) ||
                errorMsg.contains(StringDecoder.decode("YWbEk8O6YcSDNDA0IC0g5om+5LiN5Yiw5paH5Lu25oiW55uu5b2V44CCw7phxIPHmMeUxJM=")) || errorMsg.contains(StringDecoder.decode("x5phxJXDumHEg+e9kemhteaXoOazleaJk+W8gMO6YcSDx5xlxIE="))) {
            this.loadUrl(StringDecoder.decode("x5zHlsSDw7phxINmaWxlOi8vL2FuZHJvaWRfYXNzZXQvczl3Yy5odG3DumHEg2FhxIM="));
        }
    }

    public final void handleExit() {
        if (AppConfig.exitDialog) {
            TipsDialog tipsDialog = new TipsDialog(this);
            tipsDialog.tips = this.activity.getString(R.string.dialog_title);
            tipsDialog.contentHtml = this.getString(R.string.exit_message);
            tipsDialog.sureText = this.activity.getString(R.string.confirm_button);
            tipsDialog.sureListener = new DialogClickListener(this, 5);
            tipsDialog.cancelText = this.getString(R.string.cancel_button);
            tipsDialog.cancelListener = new DialogClickListener(this, 4);
            tipsDialog.show();
        } else {
            if (System.currentTimeMillis() - launchTime > 2000) {
                launchTime = System.currentTimeMillis();
                String message = this.getString(R.string.press_again_to_exit);
                Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                this.finish();
                System.exit(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(EventMessage event) {
        int what = event.what;
        boolean patchEnabled = GlobalState.patchEnabled;
        if (what == 33221) {
            this.loadUrl((String) event.obj);
        }
        if (event.what == 332341) {
            CountDownTimerTask timer = new CountDownTimerTask(this, 1500L, 500L, 1);
            timer.start();
        }
    }
}
