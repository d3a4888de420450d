package app.webview;

import app.browser.main.MainActivity;

import android.view.View;

import config.AppConfig;

public final class DismissClickListener implements View.OnClickListener {

    public final int mode;
    public final MainActivity owner;
    public final boolean force;

    public DismissClickListener(MainActivity owner, boolean closingapp, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.force = closingapp;
    }

    @Override
    public final void onClick(View arg0) {
        switch (mode) {
            case 0:
                if (!AppConfig.welcomeRequired || force) {
                    owner.detailsView.setVisibility(View.GONE);
                    owner.loadHomePage();
                }
                break;
            default:
                if (!AppConfig.welcomeRequired || force) {
                    owner.detailsView.setVisibility(View.GONE);
                    owner.loadHomePage();
                }
        }
    }
}
