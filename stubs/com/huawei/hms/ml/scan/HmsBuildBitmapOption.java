// Stand-in for Huawei Scan Kit's HmsBuildBitmapOption: colours and margin for ScanUtil.buildBitmap.
package com.huawei.hms.ml.scan;

public final class HmsBuildBitmapOption {
    private final int bitmapColor;
    private final int backgroundColor;
    private final int margin;

    private HmsBuildBitmapOption(Creator c) {
        this.bitmapColor = c.bitmapColor;
        this.backgroundColor = c.backgroundColor;
        this.margin = c.margin;
    }

    /** ARGB colour of the code's dark modules. */
    public int getBitmapColor() {
        return bitmapColor;
    }

    /** ARGB colour of the light modules and the margin. */
    public int getBitmapBackgroundColor() {
        return backgroundColor;
    }

    /** Quiet zone around the code, in modules. */
    public int getBitmapMargin() {
        return margin;
    }

    public static final class Creator {
        private int bitmapColor = 0xFF000000;
        private int backgroundColor = 0xFFFFFFFF;
        private int margin = 1;

        public Creator setBitmapColor(int color) {
            this.bitmapColor = color;
            return this;
        }

        public Creator setBitmapBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Creator setBitmapMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(this);
        }
    }
}
