/*
 * Parses a font-family XML resource into one of two results: a downloadable-font provider request,
 * or a list of font file entries. parseFontFamily moves to the first start tag and reads the
 * family's provider attributes. If authority, package and query are all present, it builds a
 * FontRequest whose certificate lists come from loadDecodedArrays. Otherwise it reads each font
 * child into a FontFileEntry. After reading a tag's attributes, skipElement and the skip loops
 * consume the tag's remaining content. Both result classes implement the empty FontResult
 * interface, so a single return type carries either one.
 */
package app.font;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.R;
import androidx.core.provider.FontRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A parser class that parses the Xml resources of FontFamily. A font-family is either
 * a request to a downloadable fonts provider or a list of font files.
 */
public final class FontParser
{
    /**
     * Marker type with no members; parseFontFamily returns it and the caller tells the two
     * implementations apart by their class.
     */
    public interface FontResult { }

    /**
     * Provider form of a family: the request plus three values copied from the family tag's
     * attributes.
     */
    public static final class FontProviderResult implements FontResult {
        public final FontRequest request;
        public final int style, weight;
        public final String variationSettings;

        public FontProviderResult(FontRequest request, int style, int weight, String variationSettings)
        {
            this.request = request;
            this.style = style;
            this.weight = weight;
            this.variationSettings = variationSettings;
        }

    }

    /**
     * File-list form of a family. When built by parseFontFamily it holds at least one entry, in
     * document order.
     */
    public static final class FontFileResult implements FontResult {
        public final FontFileEntry[] entries;

        public FontFileResult(FontFileEntry[] entries)
        {
            this.entries = entries;
        }

    }

    /**
     * One font child element. resourceId is 0 when the font attribute is not a resource reference.
     */
    public static final class FontFileEntry {
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFileEntry(String fileName, int weight, boolean italic, String variationSettings, int ttcIndex, int resourceId)
        {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

    }
    /**
     * Advances the given parser to the first start tag and returns a font family result
     * based on the parser content.
     *
     * @param parser Parser to be read.
     * @return resource object if exists. Returns null otherwise.
     */
    public static FontResult parseFontFamily(XmlResourceParser parser, Resources resources)
            throws XmlPullParserException, IOException
    {
        // Passes over every event before the first element, such as the document start and
        // comments, and stops early at END_DOCUMENT.
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        // An input with no element at all ends here with an exception rather than a null result.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // Throws XmlPullParserException unless the first element is named font-family; the null
        // namespace argument accepts any namespace.
        parser.require(XmlPullParser.START_TAG, null, "font-family");

        if (parser.getName().equals("font-family")) {
            int[] i = R.styleable.FontFamily;
            // Reads the attributes of the tag the parser is on now, so this must happen before the
            // parser advances.
            TypedArray a = resources.obtainAttributes(Xml.asAttributeSet(parser), i);

            // The arguments are the FontFamily_* indexes into R.styleable.FontFamily.
            String authority= a.getString(R.styleable.FontFamily_fontProviderAuthority);
            String providerPackage= a.getString(R.styleable.FontFamily_fontProviderPackage);
            String query= a.getString(R.styleable.FontFamily_fontProviderQuery);

            // A missing certificates attribute gives 0, and loadDecodedArrays turns 0 into an
            // empty list.
            int certId = a.getResourceId(R.styleable.FontFamily_fontProviderCerts, 0);
            // Each getInteger default applies only when its attribute is absent from the tag.
            int providerStyle = a.getInteger(R.styleable.FontFamily_fontProviderFetchStrategy, 1);
            int providerWeight = a.getInteger(R.styleable.FontFamily_fontProviderFetchTimeout, 500);
            String variationSettings = a.getString(R.styleable.FontFamily_fontProviderSystemFontFamily);
            // Every value has been copied into locals by this point, so the array can go back to
            // the pool and the variable can be reused for the font tags.
            a.recycle();
            // All three strings are needed for the provider form; with only some of them set, for
            // example just the authority, the family is read as a file list.
            if (authority != null && providerPackage != null && query != null) {
                // The child content of a provider family is discarded rather than parsed.
                while (parser.next() != XmlPullParser.END_TAG) {
                    skipElement(parser);
                }
                List<List<byte[]>> roots = loadDecodedArrays(resources, certId);
                FontRequest request = new FontRequest(
                        authority,
                        providerPackage,
                        query,
                        roots);
                return new FontProviderResult(request, providerStyle, providerWeight, variationSettings);
            } else {
                ArrayList<FontFileEntry> files = new ArrayList<>();
                while (parser.next() != XmlPullParser.END_TAG) {
                    // Text and other non-tag events between font elements are ignored; the
                    // family's end tag ends the loop.
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    // Child elements other than font are skipped whole, nested content included.
                    if (parser.getName().equals("font")) {
                        i = R.styleable.FontFamilyFont;
                        a = resources.obtainAttributes(Xml.asAttributeSet(parser), i);

                        // The app-namespace attribute takes precedence over the android one; when
                        // neither is set, the weight defaults to 400.
                        int weightId = a.hasValue(R.styleable.FontFamilyFont_fontWeight)
                                ? R.styleable.FontFamilyFont_fontWeight
                                : R.styleable.FontFamilyFont_android_fontWeight;

                        int weight = a.getInt(weightId, 400);

                        int st=a.hasValue(R.styleable.FontFamilyFont_fontStyle)
                                ? R.styleable.FontFamilyFont_fontStyle
                                : R.styleable.FontFamilyFont_android_fontStyle;

                        // Only a style value of 1 counts as italic; any other value, including the
                        // default 0, does not.
                        boolean isItalic = 1 == a.getInt(st, 0);

                        int vid=a.hasValue(R.styleable.FontFamilyFont_fontVariationSettings)
                                ? R.styleable.FontFamilyFont_fontVariationSettings
                                : R.styleable.FontFamilyFont_android_fontVariationSettings;

                        String variationSettings1 = a.getString(vid);
                        // The same precedence applies to the collection index, which defaults to
                        // 0.
                        int ttcIndex = a.getInt(
                                a.hasValue(R.styleable.FontFamilyFont_ttcIndex)
                                        ? R.styleable.FontFamilyFont_ttcIndex
                                        : R.styleable.FontFamilyFont_android_ttcIndex, 0);

                        // font値の取得
                        int fid=a.hasValue(R.styleable.FontFamilyFont_font)?
                                R.styleable.FontFamilyFont_font : R.styleable.FontFamilyFont_android_font;

                        // Both values come from the same attribute: the resource id, or 0, and its
                        // string form.
                        int resourceId = a.getResourceId(fid, 0);
                        String filename = a.getString(fid);
                        a.recycle();
                        // Consumes whatever the font tag contains, so the outer loop resumes after
                        // this font element.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            skipElement(parser);
                        }
                        files.add(new FontFileEntry(filename, weight, isItalic,
                                variationSettings1, ttcIndex, resourceId));
                    } else {
                        skipElement(parser);
                    }
                }
                // A family with no font children yields null rather than an empty result.
                if (files.isEmpty()) {
                    return null;
                }
                return new FontFileResult(files.toArray(new FontFileEntry[files.size()]));
            }
        } else {
            skipElement(parser);
            return null;
        }
    }

    /**
     * Turns a certificate resource into lists of decoded bytes. A key of 0 or an empty array gives
     * an empty list. If the first item is a reference, each referenced string array becomes one
     * inner list. For example, two references to arrays of three strings give two lists of three
     * byte arrays. Otherwise the key itself is read as a single string array.
     */
    public static List<List<byte[]>> loadDecodedArrays( Resources resources, int key)
    {
        if (key != 0) {
            TypedArray typedArray = resources.obtainTypedArray(key);
            try {
                if (typedArray.length() == 0) {
                    return Collections.emptyList();
                }
                List<List<byte[]>> result = new ArrayList<>();
                // The type of item 0 alone decides how the whole array is read.
                if (typedArray.getType(0) == TypedValue.TYPE_REFERENCE) {
                    for (int i = 0; i < typedArray.length(); i++) {
                        int resourceId = typedArray.getResourceId(i, 0);
                        // Items with no resource id are left out, so the result can be shorter
                        // than the array.
                        if (resourceId != 0) {
                            String[] caValues = resources.getStringArray(resourceId);
                            List<byte[]> cas = new ArrayList<>();
                            for (String caValue : caValues) {
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input; the finally block still recycles the array.
                                byte[] byteArray = Base64.decode(caValue, Base64.DEFAULT);
                                cas.add(byteArray);
                            }
                            result.add(cas);
                        }
                    }
                } else {
                    // The same key is read again, this time as a plain string array.
                    String[] caValues = resources.getStringArray(key);
                    List<byte[]> cas = new ArrayList<>();
                    for (String caValue : caValues) {
                        byte[] byteArray = Base64.decode(caValue, Base64.DEFAULT);
                        cas.add(byteArray);
                    }
                    result.add(cas);
                }
                return result;
            } finally {
                typedArray.recycle();
            }
        }
        return Collections.emptyList();
    }
    /**
     * Must be called with the parser on a start tag. It consumes events up to and including the
     * matching end tag by counting depth. For <a><b/></a> starting at a, the count goes from 1 to
     * 2 on b, back to 1 at b's end, and to 0 at a's end, where it stops.
     */
    public static void skipElement(XmlResourceParser parser)
             throws XmlPullParserException, IOException
    {

        int e = 1;
        while (e > 0) {

            int ev=parser.next();
            switch(ev)
            {
                case XmlPullParser.START_TAG:
                        e++;
                        break;
                case XmlPullParser.END_TAG:
                        e--;
                        break;
                // Text, comments and other events do not change the nesting depth.
                default:
                        break;
            }
        }
    }
}
