package app.update;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import events.ClickListener;
import tasks.DownloadEvent;
import app.webview.ButtonClickListener;

import java.util.HashMap;

public abstract class AppHelper {
    public static int counter = 0;
    public static HashMap params;
    public static final String[] primaryEntries = new String[]{
            StringDecoder.decode("w7xmxJXDumHEgy5ibXDDumHEg8eWw7zEgQ=="),
            StringDecoder.decode("YsO6xIPDumHEgy5naWbDumHEg2PDucSD"),
            StringDecoder.decode("YWbEhcO6YcSDLmpwZWfDumHEg2NkxIU="),
            StringDecoder.decode("x5xjxJHDumHEgy5qcGfDumHEg8eYx5bEkQ=="),
            StringDecoder.decode("YseUxJPDumHEgy5wbmfDumHEg2PHlMST")};
    public static final String[] secondaryEntries = new String[]{
            StringDecoder.decode("YcecxIfDumHEgy5tcDPDumHEg2HDvMSH"),
            StringDecoder.decode("w7rHmMSJw7phxIMuM2dww7phxIPHlGPEiQ=="),
            StringDecoder.decode("YmXEi8O6YcSDLmF2acO6YcSDx5ZjxIs="),
            StringDecoder.decode("w7rHnMSNw7phxIMubTN1w7phxINlx5zEjQ=="),
            StringDecoder.decode("x5hlxI/DumHEgy5tNGHDumHEg+6fiGPEjw=="),
            StringDecoder.decode("7p+IxavEkcO6YcSDLm00YsO6YcSDx5jDucSR"),
            StringDecoder.decode("YmTEk8O6YcSDLm00cMO6YcSD7p+Iw7rEkw=="),
            StringDecoder.decode("YsO5xJXDumHEgy5tNHXDumHEg8eaZMSB"),
            StringDecoder.decode("x5ZlxIPDumHEgy5tNHbDumHEg8O5xavEgw=="),
            StringDecoder.decode("w7rHlMSFw7phxIMubW92w7phxIPDucO8xIU="),
            StringDecoder.decode("ZmTEh8O6YcSDLm1wMsO6YcSDxavFq8SH"),
            StringDecoder.decode("x5ZixInDumHEgy5tcDPDumHEg8O5Y8SJ"),
            StringDecoder.decode("x5jHlsSLw7phxIMubXBjw7phxIPDucO8xIs="),
            StringDecoder.decode("7p+Ix5jEjcO6YcSDLm1wZcO6YcSDw7nHmsSN"),
            StringDecoder.decode("x5bDusSPw7phxIMubXBlZ8O6YcSDx5jFq8SP"),
            StringDecoder.decode("YseUxJHDumHEgy5tcGfDumHEg8eUx5zEkQ=="),
            StringDecoder.decode("7p+IZMSTw7phxIMubXBnNMO6YcSDYsWrxJM="),
            StringDecoder.decode("x5jHmsSVw7phxIMucm12YsO6YcSDx5xjxIE=")};

    public static void bindDownloadViews(Context context, String url) {
        MainActivity activity = (MainActivity) context;
        activity.div_download.setVisibility(View.VISIBLE);
        activity.btn_downloadAdd.setOnClickListener(new ClickListener(activity, url, 2));
        activity.btn_downloadAdd.performClick();
        activity.btn_downloadCancel.setOnClickListener(new ButtonClickListener(activity, 1));
        activity.btn_downloadPause.setOnClickListener(new ButtonClickListener(activity, 2));
    }

    public static void putParam(String key, String value) {
        String[] split;
        if (params == null) {
            params = new HashMap();
        }
        if (!params.containsKey(key)) {
            // For "name=value" input keep only the value part, without quotes and brackets
            if (value != null && value.contains("=")) {
                split = value.split("=");
                if (split == null || split.length < 2) {
                    return;
                }
                value = split[1].replace("\"", "").replace("]", "");
            }
            params.put(key, value);
        }
    }

    public static void showMessage(Context context, String message) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DownloadEvent(context, 13, message));
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
