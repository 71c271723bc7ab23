/*
 * Pairs a QrActivity with a Resources object in two final fields that the constructor sets once.
 */
package app.qr;

import android.content.res.Resources;

import cc.studio97.qrqr.Page.QrActivity;

public final class QrActivityHolder
{
    public final QrActivity activity;
    public final Resources resources;

    public QrActivityHolder(QrActivity activity, Resources resources)
    {
        this.activity = activity;
        this.resources=resources;
    }
}
