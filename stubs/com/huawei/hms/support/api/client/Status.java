// Stand-in for Huawei HMS's Status: a result code and message, with no resolution to start.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.IntentSender;

public class Status {
    private final int statusCode;
    private final String errorString;

    public Status(int statusCode, String errorString) {
        this.statusCode = statusCode;
        this.errorString = errorString;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorString() {
        return errorString;
    }

    /** The stand-in never has a screen (e.g. a checkout page) to send the user to. */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // In this stub this always throws, unlike HMS, which starts the resolution when one
        // exists.
        throw new IntentSender.SendIntentException("no resolution for status " + statusCode);
    }
}
