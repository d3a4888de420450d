package app.browser;

import android.view.View;

import app.browser.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its host (not a test: the test command skips it).
 * Launches MainActivity from the launcher intent (-Durl=... becomes the intent's data), agrees on
 * the welcome screen as a user would when it shows, waits for the home page and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Without -Durl the property is null, and the start is a plain launcher start.
        MainActivity activity = Launch.start(System.getProperty("url"));
        // The panel may be absent from the layout. It is agreed only when it actually shows.
        if (activity.detailsView != null && activity.detailsView.getVisibility() == View.VISIBLE) {
            System.out.println("agreement panel shown: agreeing");
            activity.findViewById(R.id.tv_agree).performClick();
        }
        // Gives the main looper 4000 ms for the welcome screen and home page before the screen is
        // read.
        Launch.idle(4000);
        System.out.println("welcome screen:  " + shown(activity.welcomeLayout));
        System.out.println("web page panel:  " + shown(activity.websiteView));
        System.out.println("search bar:      " + shown(activity.findViewById(R.id.topSearchBar)));
        System.out.println("navigation bar:  " + shown(activity.findViewById(R.id.bottomNavigateBar)));
        System.out.println("download panel:  " + shown(activity.div_download));
        // The X5 view exists only when that engine was chosen at start.
        System.out.println("engine:          " + (activity.x5WebView != null ? "X5" : "android.webkit"));
        System.out.println("address bar:     " + activity.addressBar.getText());
        System.out.println("loaded URL:      " + Launch.loadedUrl(activity));
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
    }
}
