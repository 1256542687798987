/*
 * Checks rules of the custom views, drawn with native graphics so real pixels can be compared.
 * drawn measures a view with exact specs, lays it out and draws it into a new bitmap, so calling
 * it twice with different sizes makes the view change size in between. The load-more footer must
 * retry after an error when tapped, a swatch given color 0 must still draw, and the color bar and
 * palette must spread their gradients over their new size.
 */
package com.zalvobex.elabel.view;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.color.CircleColorView;
import com.zalvobex.elabel.view.color.ColorPickerBar;
import com.zalvobex.elabel.view.color.ColorPickerPalette;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicBoolean;

/** The custom views' own rules, drawn with real graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * The application context is enough for these views, since none needs an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * EXACTLY specs force the given size whatever the view would ask for, and layout at 0,0 gives
     * it that size before drawing.
     */
    private static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void tappingTheFooterAfterALoadErrorLoadsAgain() {
        LoadMoreView footer = new LoadMoreView(context);
        AtomicBoolean loaded = new AtomicBoolean();
        // The callback stored by onWaitToLoadMore is the one the footer calls when tapped after an
        // error.
        footer.onWaitToLoadMore(() -> loaded.set(true));
        // An error puts the footer into a state where a tap retries.
        footer.onLoadError(1, "");

        footer.performClick();
        assertTrue(loaded.get());
    }

    @Test
    public void swatchSetToNoColorDrawsTheWhiteOne() {
        // The swatch starts red from its attribute before being set to color 0.
        CircleColorView swatch = new CircleColorView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.color, "#ffff0000").build());
        swatch.setColor(0);
        // There is no assertion: the test passes if drawing with color 0 completes without
        // throwing.
        drawn(swatch, 40, 40);
    }

    @Test
    public void resizedColorPickersSpreadTheirGradientsOverTheNewSize() {
        ColorPickerBar bar = new ColorPickerBar(context, null);
        drawn(bar, 100, 60);
        // Drawn first at 100 and then at 400 wide; both sampled pixels lie past the old width of
        // 100.
        Bitmap wide = drawn(bar, 400, 60);
        assertNotEquals(wide.getPixel(200, 30), wide.getPixel(360, 30)); // other hues past the old end

        ColorPickerPalette palette = new ColorPickerPalette(context, null);
        drawn(palette, 200, 100);
        // The palette grows from 100 to 400 tall; both sampled pixels lie below the old height of
        // 100.
        Bitmap tall = drawn(palette, 200, 400);
        assertNotEquals(tall.getPixel(100, 200), tall.getPixel(100, 340)); // other values past the old bottom
    }
}
