package app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.browser.R;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public final class UpdateChecker implements Runnable {
    public final Activity activity;
    public final boolean forceCheck;
    public final String url;

    public UpdateChecker(Activity activity, String url, boolean forceCheck) {
        this.forceCheck = forceCheck;
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // Skip when the stored check date is today, unless the check is forced
        if (this.forceCheck || !this.activity.getSharedPreferences("CheckVersionFlag", 0).getString("hasChecked", "").equals(DateFormat.getDateInstance().format(new Date()))) {
            String urlString = this.url;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            String response = "";
            try {
                InputStream inputStream = ((HttpURLConnection) new URL(urlString).openConnection()).getInputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
                String body = outputStream.toString();
                // Drop a leading byte order mark
                if (body.startsWith("\ufeff")) {
                    response = body.substring(1);
                } else {
                    response = body;
                }
                this.activity.getSharedPreferences("CheckVersionFlag", 0).edit().putString("hasChecked", DateFormat.getDateInstance().format(new Date())).commit();
            } catch (Exception e) {
            }
            if (response.contains("VersionCode")) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception e) {
                }
                try {
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    InputSource inputSource = new InputSource();
                    inputSource.setCharacterStream(new StringReader(response));
                    Document document = builder.parse(inputSource);
                    String versionCode = document.getElementsByTagName("VersionCode").item(0).getTextContent().trim();
                    String mustUpdate = document.getElementsByTagName("MustUpdate").item(0).getTextContent().toLowerCase().trim();
                    String versionMemo = document.getElementsByTagName("VersionMemo").item(0).getTextContent().trim();
                    String downloadUrl = document.getElementsByTagName("DownloadUrl").item(0).getTextContent().trim();
                    StringBuilder stringBuilder = new StringBuilder("");
                    long installedCode = 0;
                    try {
                        installedCode = (long) this.activity.getApplicationContext().getPackageManager().getPackageInfo(this.activity.getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                    }
                    if (!stringBuilder.append(installedCode).toString().equals(versionCode)) {
                        Looper.prepare();
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.setTitle("\u65b0\u7248\u672c\u68c0\u6d4b");
                        dialog.setMessage("\u53d1\u73b0\u65b0\u7248\u672c\uff0c\u672c\u6b21\u66f4\u65b0\u7684\u4e3b\u8981\u5185\u5bb9\u4e3a\uff1a" + versionMemo);
                        dialog.setButton(-1, this.activity.getString(R.string.update_now), new VersionDialogListener(this, downloadUrl, 0));
                        dialog.setButton(-2, this.activity.getString(R.string.update_later), new VersionDialogListener(this, mustUpdate, 1));
                        dialog.setCancelable(false);
                        dialog.setOnKeyListener(new BackKeyListener());
                        dialog.show();
                        Looper.loop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
