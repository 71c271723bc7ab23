/*
 * Maps scan result type ids and barcode format ids to icons, labels, names, abbreviations and
 * bitmap sizes, each through a switch on exact values. Any value without a matching case, such as
 * a combination of format bits, falls to that method's default.
 */
package app.qr;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cc.studio97.qrqr.R;

public final class QrFormatInfo
{
    @SuppressLint("UseCompatLoadingForDrawables")
    public static Drawable getTypeIcon(Resources res, int typeId)
    {
        // Type ids 1001 to 1012 each have their own icon; any other id gets the fallback drawable.
        // A null theme is passed.
        switch (typeId)
        {
            case 1006:
                return res.getDrawable(R.drawable.ic_baseline_earth,null);
            case 1001:
                return res.getDrawable(R.drawable.ic_baseline_goods,null);
            case 1002:
                return res.getDrawable(R.drawable.ic_baseline_email,null);
            case 1005:
                return res.getDrawable(R.drawable.ic_baseline_sms,null);
            case 1003:
                return res.getDrawable(R.drawable.ic_baseline_phone,null);
            case 1007:
                return res.getDrawable(R.drawable.ic_baseline_wifi,null);

            case 1010:
                return res.getDrawable(R.drawable.ic_baseline_id_card,null);
            case 1008:
                return res.getDrawable(R.drawable.ic_baseline_calendar,null);
            case 1012:
                return res.getDrawable(R.drawable.ic_baseline_book,null);
            case 1011:
                return res.getDrawable(R.drawable.ic_baseline_address,null);
            case 1009:
                return res.getDrawable(R.drawable.ic_baseline_user_plus,null);
            case 1004:
                return res.getDrawable(R.drawable.ic_baseline_bars,null);
            default:
                return res.getDrawable(R.drawable.ic_baseline_what,null);
        }

    }

    public static String getActionLabel(Resources res, int typeId)
    {
        String label;
        // Only eight types get a specific action label. Ids 1004, 1008, 1010 and 1011, and any
        // unknown id, share the text action.
        switch (typeId)
        {
            case 1006:
                label=res.getString(R.string.type_form_go_url);
                break;
            case 1001:
                label=res.getString(R.string.type_form_go_goods);
                break;
            case 1002:
                label=res.getString(R.string.type_form_go_email);
                break;
            case 1005:
                label=res.getString(R.string.type_form_go_sms);
                break;
            case 1003:
                label=res.getString(R.string.type_form_go_phone);
                break;
            case 1007:
                label=res.getString(R.string.type_form_go_wifi);
                break;
            case 1009:
                label=res.getString(R.string.type_form_go_person);
                break;
            case 1012:
                label=res.getString(R.string.type_form_go_isbn);
                break;
            default:
                label=res.getString(R.string.type_form_go_text);
                break;
        }
        return label;
    }

    public static String getTypeLabel(Resources res, int typeId)
    {
        String label;
        // URL, E-Mail, WIFI and ISBN are fixed strings that are not localised; the other known
        // types are read from string resources, and unknown ids give "???".
        switch (typeId)
        {
            case 1006:
                label="URL";
                break;
            case 1001:
                label=res.getString(R.string.type_form_goods);
                break;
            case 1002:
                label="E-Mail";
                break;
            case 1005:
                label=res.getString(R.string.type_form_sms);
                break;
            case 1003:
                label=res.getString(R.string.type_form_phone);
                break;
            case 1007:
                label="WIFI";
                break;
            case 1012:
                label="ISBN";
                break;
            case 1011:
                label=res.getString(R.string.type_form_address);
                break;
            case 1008:
                label=res.getString(R.string.type_form_date);
                break;
            case 1009:
                label=res.getString(R.string.type_form_person);
                break;
            case 1010:
                label=res.getString(R.string.type_form_car);
                break;
            case 1004:
                label=res.getString(R.string.type_form_text);
                break;
            default:
                label="???";
                break;
        }
        return label;
    }

    public static String getFormatName(int formatId)
    {
        String formatName;
        // Format ids are single-bit values, for example 1 for QR Code and 4096 for Codabar; any
        // other value gives "???".
        switch (formatId)
        {
            case 1:
                formatName="QR Code";
                break;
            case 2:
                formatName="Aztec";
                break;
            case 32:
                formatName="Code 93";
                break;
            case 16:
                formatName="Code 39";
                break;
            case 64:
                formatName="Code 128";
                break;
            case 4096:
                formatName="Codabar";
                break;
            case 4:
                formatName="Data Matrix";
                break;
            case 128:
                formatName="EAN-13";
                break;
            case 256:
                formatName="EAN-8";
                break;
            case 512:
                formatName="ITF-14";
                break;
            case 8:
                formatName="PDF417";
                break;
            case 1024:
                formatName="UPC-A";
                break;
            case 2048:
                formatName="UPC-E";
                break;
            default:
                formatName="???";
                break;
        }
        return formatName;
    }
    public static String getFormatAbbreviation(int formatId)
    {
        String shortName;
        // Abbreviations are not unique: Code 93, 39 and 128 all give "C", the two EAN formats give
        // "EAN", and the two UPC formats give "UPC"; unknown ids give "_".
        switch (formatId)
        {
            case 1:
                shortName="QR";
                break;
            case 2:
                shortName="AZ";
                break;
            case 32:
            case 16:
            case 64:
                shortName="C";
                break;
            case 4096:
                shortName="CDB";
                break;
            case 4:
                shortName="DM";
                break;
            case 128:
            case 256:
                shortName="EAN";
                break;
            case 512:
                shortName="ITF";
                break;
            case 8:
                shortName="PDF";
                break;
            case 1024:
            case 2048:
                shortName="UPC";
                break;
            default:
                shortName="_";
                break;
        }
        return shortName;
    }
    // QRコードなら正方形, 1次元コードなら横長
    public static int [] getBitmapSize(int formatId, float density)
    {
        int [] shape={600, 600};
        float w=600.0f*density;
        int height=300;
        switch (formatId)
        {
            case 1:
            case 4:
            case 2:
                shape[1]=shape[0]=(int)w;
                break;
            case 32:
            case 16:
            case 64:
            case 4096:
            case 1024:
            case 2048:
            case 512:
                shape[1]=(int)(height*density);
                shape[0]=(int)w;
                break;
            case 128:
            case 256:
            case 8:
                shape[1]=(int)(400.0f*density);
                shape[0]=(int)w;
                break;
            default:
                shape[1]=shape[0]=(int)w;
        }

        return shape;
    }
}
