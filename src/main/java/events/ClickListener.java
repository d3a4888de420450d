/*
 * Runs one resumable HTTP download into the public Downloads directory and reports on a panel of
 * the main activity. A click starts a worker thread that runs the same object. The worker streams
 * chunks, checks the shared stop request between them, and posts new instances in modes 3 and 4 to
 * the UI thread to set the text or hide the panel. Static state shared by every instance allows
 * one download at a time and remembers which panel paused, so that panel can resume with an HTTP
 * Range request.
 */
package events;

import app.browser.R;
import app.browser.main.MainActivity;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import app.update.AppHelper;
import media.AppFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Mode 2: the download panel's add button, starts or resumes the download of url on a background thread.
 * Modes 3 and 4 are the panel's updates on the UI thread: 3 shows the text in value, 4 hides the panel.
 */
public final class ClickListener implements View.OnClickListener, Runnable {
    /**
     * These are the values of stopRequest; 0 means keep going.
     */
    public static final int PAUSED = 1;
    public static final int CANCELLED = 2;
    // the one download of the panel
    public static volatile boolean running;
    /**
     * volatile, so a request set on the UI thread is seen by the worker's loop without locking.
     */
    public static volatile int stopRequest;
    /**
     * The target of the current or last download. It is set to null after a finished download, so
     * a later cancel deletes nothing.
     */
    public static File file;
    // the panel whose pause left the partial file, the only one that resumes it
    public static ClickListener paused;

    public final MainActivity activity;
    public final String value;
    public final int mode;

    public ClickListener(MainActivity activity, String value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    public static void stop(MainActivity activity, int request) {
        stopRequest = request;
        // A cancel is carried out here only when no download is running; a running worker deletes
        // the file and hides the panel itself. A pause while idle only stores the request, and the
        // next onClick resets it to 0.
        if (!running && request == CANCELLED) {
            if (file != null) {
                file.delete();
            }
            activity.div_download.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        // A click while a download runs is ignored. Clicks arrive on the UI thread, where the flag
        // is checked and then set.
        if (running) {
            return;
        }
        running = true;
        // Clears a pause or cancel left over from before, so the new worker does not stop at once.
        stopRequest = 0;
        new Thread(this).start();
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 3:
                this.activity.labelDownloadInfo.setText(this.value);
                break;
            case 4:
                this.activity.div_download.setVisibility(View.GONE);
                break;
            default:
                try {
                    download();
                } finally {
                    // Cleared in finally, so a RuntimeException in download does not leave every
                    // later click ignored.
                    running = false;
                }
        }
    }

    private void download() {
        MainActivity activity = this.activity;
        String url = this.value;
        // A name registered in AppHelper.params for this url wins; otherwise the last path segment
        // is used, so ".../files/app.apk?x=1" gives "app.apk". new File(name).getName() then drops
        // any directory parts, so "../a.apk" becomes "a.apk".
        String name = AppHelper.params != null && AppHelper.params.containsKey(url)
                ? (String) AppHelper.params.get(url) : Uri.parse(url).getLastPathSegment();
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        directory.mkdirs();
        file = new File(directory, new File(name).getName());
        try {
            // Resumes only if this same panel paused last and the partial file still exists. For
            // example, 40000 bytes on disk makes the request ask for "bytes=40000-".
            long done = paused == this && file.exists() ? file.length() : 0;
            // Cleared at once, so a pause is resumed at most once.
            paused = null;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // Status 400 or above goes to the catch, which deletes the file and reports a failure.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            // A server that ignores Range answers 200 with the whole body, so the count restarts
            // at 0 and the file is overwritten instead of appended to.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                done = 0;
            }
            // With a 206 response for the last 60000 of 100000 bytes, total = 40000 + 60000 =
            // 100000. An unknown length is -1, which makes total one less than done at the start.
            long total = done + connection.getContentLengthLong();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, done > 0);
            try {
                byte[] buffer = new byte[8192];
                // stopRequest is checked before each read, so a pause or cancel takes effect
                // within one 8192-byte chunk.
                for (int read; stopRequest == 0 && (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Posts one UI update per chunk, with the bytes done and the total filled into
                    // the progress string.
                    show(activity.getString(R.string.download_progress, done, total));
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
            // A pause keeps both the partial file and the panel, and the same panel's next click
            // resumes from the file's length.
            if (stopRequest == PAUSED) {
                paused = this;
            } else if (stopRequest == CANCELLED) {
                file.delete();
                // The panel is hidden through a mode-4 instance, because views may only change on
                // the UI thread.
                activity.runOnUiThread(new ClickListener(activity, null, 4));
            } else if (stopRequest == 0) {
                show(String.format(activity.getString(R.string.download_saved_to), file.getPath()));
                AppFlags.scanFile(activity, file);
                // finished: closing the panel keeps the saved file
                file = null;
            }
        } catch (IOException e) {
            // Any I/O failure deletes the file, including the partial file of a resumed run, so
            // the next start begins from byte 0.
            file.delete();
            show(activity.getString(R.string.download_failed));
        }
    }

    private void show(String text) {
        // Each text update is a new mode-3 instance posted to the UI thread, because views may
        // only be changed there.
        this.activity.runOnUiThread(new ClickListener(this.activity, text, 3));
    }
}
