package app.webview;

import app.browser.main.MainActivity;

import android.view.KeyEvent;
import android.view.View;

public final class EnterKeyListener implements View.OnKeyListener {

    public final MainActivity owner;

    public EnterKeyListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            owner.loadUrl(owner.addressBar.getText().toString());
        }
        return false;
    }
}
