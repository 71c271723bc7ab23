// Stand-in for Huawei Scan Kit's RemoteView: a camera view that decodes the frames handed to it with ZXing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * There is no camera here: frames come through {@link #onFrame(Bitmap)}, and are read only while
 * the view is resumed (between onResume and onPause). The whole frame is read; the bounding box
 * only says where the host draws its viewfinder.
 */
public class RemoteView extends FrameLayout {
    private final int formats;
    private final boolean continuouslyScan;
    private OnResultCallback callback;
    private boolean resumed;
    private boolean lightOn;
    private String lastValue;

    private RemoteView(Context context, int formats, boolean continuouslyScan) {
        super(context);
        this.formats = formats;
        this.continuouslyScan = continuouslyScan;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * These lifecycle calls do nothing here; Scan Kit's RemoteView opens, runs and releases the
     * camera through them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    /** The camera is released: frames are ignored and the light goes off. */
    public void onPause() {
        resumed = false;
        lightOn = false;
        lastValue = null;
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    /** Turns the torch on or off; only possible while the camera runs (resumed). */
    public boolean switchLight() {
        if (!resumed) return false;
        lightOn = !lightOn;
        return true;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    /**
     * A camera frame. While resumed, a frame holding a readable code of the chosen formats goes to
     * the callback as a one-element array, on the main thread. Without continuous scanning, the
     * same code seen in consecutive frames is reported once.
     */
    public void onFrame(Bitmap frame) {
        if (!resumed) return;
        HmsScan[] result = ScanUtil.decode(frame, formats);
        if (result.length == 0) return;
        String value = result[0].getOriginalValue();
        if (!continuouslyScan && value.equals(lastValue)) return;
        lastValue = value;
        Runnable deliver = () -> {
            OnResultCallback cb = callback;
            if (cb != null) cb.onResult(result);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    public static class Builder {
        private Activity context;
        private boolean continuouslyScan = true;
        private int formats = HmsScan.ALL_SCAN_TYPE;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /** Where the host shows its viewfinder, in view pixels; the stand-in reads whole frames. */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        /** Format ids of HmsScanBase to look for; 0 (ALL_SCAN_TYPE) means every format. */
        public Builder setFormat(int format, int... more) {
            int mask = format;
            for (int f : more) mask |= f;
            this.formats = mask;
            return this;
        }

        public RemoteView build() {
            if (context == null) throw new IllegalStateException("setContext was not called");
            return new RemoteView(context, formats, continuouslyScan);
        }
    }
}
