package app.webview;

import app.browser.main.MainScreen;

import android.view.View;

import config.AppConfig;

public final class DismissClickListener implements View.OnClickListener {

    public final int mode;
    public final MainScreen owner;
    public final boolean force;

    public DismissClickListener(MainScreen owner, boolean closingapp, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.force = closingapp;
    }

    @Override
    public final void onClick(View arg0) {
        switch (mode) {
            case 0:
                if (!AppConfig.agreementRequired || force) {
                    owner.lawLayer.setVisibility(View.GONE);
                    owner.loadHomePage();
                }
                break;
            default:
                if (!AppConfig.agreementRequired || force) {
                    owner.lawLayer.setVisibility(View.GONE);
                    owner.loadHomePage();
                }
        }
    }
}
