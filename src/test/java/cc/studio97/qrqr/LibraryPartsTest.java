/*
 * Unit tests for three library parts. FontParser turns font-family XML into either a provider
 * request or a list of font files. ExtendableState writes itself to a Parcel and reads itself
 * back. MenuSwapListener swaps a BottomAppBar's menu when an animation ends. Each test builds its
 * input by hand, as XML text, a raw Parcel or an overridden bar, so only the part under test runs.
 */
package cc.studio97.qrqr;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.AttributeSetBuilder;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.bottombar.MenuSwapListener;
import app.font.FontParser;
import app.state.ExtendableState;

public class LibraryPartsTest extends AppTest {
    /**
     * Namespace declarations added to each root tag so android: and app: attributes resolve to the
     * framework's and the app's attribute ids.
     */
    private static final String NS = " xmlns:android='http://schemas.android.com/apk/res/android'"
            + " xmlns:app='http://schemas.android.com/apk/res-auto'";

    /** Text XML as an XmlResourceParser; attributes reach the resources as Robolectric's binary AttributeSet. */
    private FontParser.FontResult parse(String xml) throws Exception {
        // Namespace processing must be on so getAttributeNamespace returns the URI that
        // obtainAttributes checks below.
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new StringReader(xml));
        // The proxy forwards each XmlResourceParser call to the pull parser, looked up by method
        // name and parameter types. A call to a method that only XmlResourceParser declares would
        // fail the lookup and throw.
        XmlResourceParser parser = (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                new Class<?>[]{XmlResourceParser.class},
                (proxy, m, args) -> XmlPullParser.class.getMethod(m.getName(), m.getParameterTypes()).invoke(p, args));
        Resources base = app.getResources();
        // obtainAttributes ignores the set it is given and rebuilds one from the pull parser's
        // current tag. Each attribute becomes an attribute id, taken from the android package when
        // its namespace ends in /android and from the app package otherwise. The parser's position
        // therefore decides which tag is read.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
                AttributeSetBuilder b = (AttributeSetBuilder) Robolectric.buildAttributeSet();
                for (int i = 0; i < p.getAttributeCount(); i++) {
                    String pkg = p.getAttributeNamespace(i).endsWith("/android") ? "android" : app.getPackageName();
                    b.addAttribute(base.getIdentifier(p.getAttributeName(i), "attr", pkg), p.getAttributeValue(i));
                }
                return super.obtainAttributes(b.build(), attrs);
            }
        };
        return FontParser.parseFontFamily(parser, res);
    }

    @Test
    public void fontParserReadsProviderAndFileFamilies() throws Exception {
        // A root with provider attributes yields a FontProviderResult. No certificates give an
        // empty list. Style 0 and weight 500 are what it reports, not the nested font's weight of
        // 700.
        FontParser.FontProviderResult provider = (FontParser.FontProviderResult) parse("<font-family" + NS
                + " app:fontProviderAuthority='com.example.fonts' app:fontProviderPackage='com.example'"
                + " app:fontProviderQuery='Roboto' app:fontProviderFetchStrategy='blocking'>"
                + "<font app:fontWeight='700'><x/></font></font-family>");
        assertEquals("com.example.fonts", provider.request.getProviderAuthority());
        assertEquals("com.example", provider.request.getProviderPackage());
        assertEquals("Roboto", provider.request.getQuery());
        assertTrue(provider.request.getCertificates().isEmpty());
        assertEquals(0, provider.style);
        assertEquals(500, provider.weight);

        // A file family yields one entry per direct font child, so the font inside <other> is
        // skipped. The first entry reads weight, italic and ttc index from app: attributes. The
        // second uses android: names and falls back to weight 400, not italic and index 0, but
        // keeps its variation settings string.
        FontParser.FontFileEntry[] files = ((FontParser.FontFileResult) parse("<font-family" + NS + ">"
                + "<font app:font='@raw/c1' app:fontWeight='700' app:fontStyle='italic' app:ttcIndex='2'/>"
                + "<other><font app:font='@raw/c3'/></other>"
                + "<font android:font='@cc.studio97.qrqr:raw/c2' android:fontVariationSettings=\"'wght' 300\"/>"
                + "</font-family>")).entries;
        assertEquals(2, files.length);
        assertEquals(R.raw.c1, files[0].resourceId);
        // fileName is the raw resource's file path, which here ends in c1.wav.
        assertTrue(files[0].fileName.endsWith("c1.wav"));
        assertEquals(700, files[0].weight);
        assertTrue(files[0].italic);
        assertEquals(2, files[0].ttcIndex);
        assertEquals(R.raw.c2, files[1].resourceId);
        assertEquals(400, files[1].weight);
        assertFalse(files[1].italic);
        assertEquals("'wght' 300", files[1].variationSettings);
        assertEquals(0, files[1].ttcIndex);

        // A family with no font child parses to null.
        assertNull(parse("<font-family" + NS + "><other/></font-family>"));
    }

    @Test
    public void extendableStateSurvivesParcel() {
        // Writes the layout createFromParcel reads: a parcelable (null here), the count, the keys,
        // and then one bundle per key in the same order. setDataPosition(0) rewinds the parcel
        // before reading.
        Parcel in = Parcel.obtain();
        in.writeParcelable(null, 0);
        in.writeInt(2);
        in.writeStringArray(new String[]{"a", "b"});
        in.writeTypedArray(new Bundle[]{bundle("A"), bundle("B")}, 0);
        in.setDataPosition(0);
        ExtendableState state = ExtendableState.CREATOR.createFromParcel(in);
        assertEquals("A", state.states.get("a").getString("v"));

        // A round trip through writeParcelable and readParcelable must bring back both entries and
        // use up the whole parcel, so dataAvail is 0.
        Parcel out = Parcel.obtain();
        out.writeParcelable(state, 0);
        out.setDataPosition(0);
        ExtendableState back = out.readParcelable(ExtendableState.class.getClassLoader());
        assertEquals(2, back.states.size());
        assertEquals("A", back.states.get("a").getString("v"));
        assertEquals("B", back.states.get("b").getString("v"));
        assertEquals(0, out.dataAvail());
    }

    private static Bundle bundle(String v) {
        Bundle b = new Bundle();
        b.putString("v", v);
        return b;
    }

    @Test
    public void menuSwapSkipsOnCancelAndLoadsPendingMenuOnce() {
        List<String> calls = new ArrayList<>();
        // The overridden bar records menu loads and placement calls instead of doing them. Each
        // load adds one item, so the reported size shows whether the old menu was cleared first.
        BottomAppBar bar = new BottomAppBar(new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light)) {
            @Override
            public void inflateMenu(int menuResId) {
                calls.add("load " + menuResId + " after " + getMenu().size());
                getMenu().add("m" + menuResId);
            }

            @Override
            public void translateActionMenuView(ActionMenuView menuView, int mode, boolean attached, boolean replaced) {
                calls.add("place " + mode + " " + attached + " " + replaced);
            }
        };
        ActionMenuView menuView = new ActionMenuView(bar.getContext());
        bar.getMenu().add("old");
        // 42 is the menu waiting to be swapped in; "old" stands for the menu still showing.
        bar.pendingMenuResId = 42;

        // A cancelled animation must neither load the pending menu nor place the menu view, and 42
        // stays pending.
        ValueAnimator cancelled = ValueAnimator.ofFloat(0, 1);
        cancelled.addListener(new MenuSwapListener(bar, menuView, 1, true));
        cancelled.start();
        cancelled.cancel();
        assertEquals(List.of(), calls);
        assertEquals(42, bar.pendingMenuResId);

        // In the first full run the old item is cleared, 42 is loaded onto an empty menu, and the
        // view is placed with replaced true. In the second run nothing is pending, so the view is
        // only placed with replaced false. The pending id ends at 0 with one item left.
        for (int i = 0; i < 2; i++) {
            ValueAnimator run = ValueAnimator.ofFloat(0, 1);
            run.addListener(new MenuSwapListener(bar, menuView, 1, true));
            run.start();
            run.end();
        }
        assertEquals(List.of("load 42 after 0", "place 1 true true", "place 1 true false"), calls);
        assertEquals(0, bar.pendingMenuResId);
        assertEquals(1, bar.getMenu().size());
    }
}
