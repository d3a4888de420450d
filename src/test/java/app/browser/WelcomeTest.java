package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.browser.main.MainActivity;
import app.browser.main.StringDecoder;
import app.update.SettingsStore;
import config.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    // the agreement key, through the same literal as MainActivity.onCreate
    private static final String AGREED = StringDecoder.decode("w7zHlsSLw7phxINoYXNBZ3JlZWRMYXfDumHEg2LFq8SL");

    @Before
    public void setUp() throws Exception {
        // These tests rely on AppConfig's default showing the welcome panel.
        Launch.reset();
    }

    private static String home(MainActivity activity) {
        return AppConfig.homeUrl + "?" + StringDecoder.decode("") + AppConfig.getDeviceId(activity);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Launch.idle(10);
    }

    @Test
    public void agreeStoresFlagAsksPermissionsAndCountsDownToHomePage() {
        AppConfig.permissionFlags = "true,false,false,true";
        MainActivity activity = Launch.start(null);
        assertEquals(View.VISIBLE, activity.detailsView.getVisibility());
        assertEquals(View.GONE, activity.countDownTextView.getVisibility());
        // No permission is asked before the user agrees.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        click(activity, R.id.tv_agree);
        // The flag is stored as the string "true" both in SettingsStore and in the "settings"
        // preferences.
        assertEquals("true", SettingsStore.values.get(AGREED));
        assertEquals("true", activity.getSharedPreferences("settings", 0).getString(AGREED, null));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses request code 1.
        assertEquals(1, request.requestCode);
        // storage (read, write) and location (coarse, fine); camera and audio are off
        assertEquals(4, request.requestedPermissions.length);
        assertEquals(View.GONE, activity.detailsView.getVisibility());
        assertEquals(View.VISIBLE, activity.countDownTextView.getVisibility());
        // The countdown starts at "3", and nothing is loaded until it ends; 3100 ms covers the
        // three seconds with a margin.
        assertEquals("3", activity.countDownTextView.getText().toString());
        assertNull(Launch.loadedUrl(activity));

        Launch.idle(3100);
        assertEquals(home(activity), Launch.loadedUrl(activity));
        assertEquals(View.GONE, activity.welcomeLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.websiteView.getVisibility());
    }

    @Test
    public void secondStartSkipsPanelAndCountsDownButTapDoesNothingBeforeAgreeing() {
        MainActivity first = Launch.start(null);
        // Before agreeing, tapping the image or the countdown does nothing, even after 4000 ms.
        click(first, R.id.iv_welcome);
        click(first, R.id.counterDown);
        Launch.idle(4000);
        assertEquals(View.VISIBLE, first.welcomeLayout.getVisibility());
        assertEquals(View.VISIBLE, first.detailsView.getVisibility());
        assertNull(Launch.loadedUrl(first));
        click(first, R.id.tv_agree);

        // SettingsStore keeps the first activity's agreement, since only reset clears it, so this
        // start skips the panel.
        MainActivity second = Launch.start(null);
        assertFalse(second.isFinishing());
        assertEquals(View.GONE, second.detailsView.getVisibility());
        assertEquals(View.VISIBLE, second.countDownTextView.getVisibility());
        assertNull(Launch.loadedUrl(second));
        Launch.idle(3100);
        assertEquals(home(second), Launch.loadedUrl(second));
        assertEquals(View.GONE, second.welcomeLayout.getVisibility());
    }

    @Test
    public void disagreeClosesTheActivity() {
        MainActivity activity = Launch.start(null);
        click(activity, R.id.tv_disagree);
        assertTrue(activity.isFinishing());
        // Disagreeing stores no flag.
        assertNull(SettingsStore.values.get(AGREED));
    }

    @Test
    public void lawAndPrivacyLinksShowTheirAssetPagesAndCloseHidesThem() throws Exception {
        MainActivity activity = Launch.start(null);
        click(activity, R.id.linkLaws);
        assertEquals(View.VISIBLE, activity.websiteFrame.getVisibility());
        assertEquals(AppConfig.lawUrl, shadowOf(activity.lawWebView).getLastLoadedUrl());
        click(activity, R.id.btnCloseWeb);
        assertEquals(View.GONE, activity.websiteFrame.getVisibility());

        click(activity, R.id.linkPrivate);
        assertEquals(View.VISIBLE, activity.websiteFrame.getVisibility());
        assertEquals(AppConfig.privacyUrl, shadowOf(activity.lawWebView).getLastLoadedUrl());
        // Each URL must name an asset that exists; open throws if the file is missing and fails
        // the test.
        for (String url : new String[]{AppConfig.lawUrl, AppConfig.privacyUrl}) {
            String asset = url.substring("file:///android_asset/".length());
            activity.getAssets().open(asset).close();
        }
    }

    @Test
    public void tapGoesStraightHomeOnceAgreedOrWhenNotRequired() {
        // Stands as an agreement made on an earlier run.
        SettingsStore.values.put(AGREED, "true");
        MainActivity activity = Launch.start(null);
        click(activity, R.id.iv_welcome);
        // Once agreed, a tap loads the home page at once, without waiting for the countdown.
        assertEquals(home(activity), Launch.loadedUrl(activity));
        assertEquals(View.GONE, activity.welcomeLayout.getVisibility());
        // the user goes on; the countdown's end does not load the home page again
        activity.addressBar.setText("https://www.example.org/next");
        activity.searchBtn.performClick();
        Launch.idle(3100);
        assertEquals("https://www.example.org/next", Launch.loadedUrl(activity));

        SettingsStore.values.clear();
        // With agreement not required, the panel is hidden and a tap on the countdown goes home
        // with no flag stored.
        AppConfig.welcomeRequired = false;
        MainActivity unrequired = Launch.start(null);
        assertEquals(View.GONE, unrequired.detailsView.getVisibility());
        click(unrequired, R.id.counterDown);
        assertEquals(home(unrequired), Launch.loadedUrl(unrequired));
        assertEquals(View.GONE, unrequired.welcomeLayout.getVisibility());
    }
}
