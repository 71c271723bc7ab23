package app.listener;

import app.settings.UiHelper;
import app.tasks.OnSuccessCallback;

/**
 * Neither callback has an effect, whatever the kind.
 */
public final class NoOpCallback implements UiHelper.Callback, OnSuccessCallback {
    private final int kind;

    public NoOpCallback(int kind) {
        this.kind = kind;
    }

    public final void onConfirm() {
    }

    public void onSuccess(Object o) {
    }
}
