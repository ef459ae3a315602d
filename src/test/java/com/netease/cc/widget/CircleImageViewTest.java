/*
 * Renders CircleImageView with native graphics and checks its pixels and geometry. The cases are a
 * bitmap clipped to a circle inside a coloured border, a view built without attributes drawing
 * both a bitmap and a colour-only drawable, and the shader scale, offset and radii used to fit a
 * non-square bitmap.
 */
package com.netease.cc.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.ccrecordlivesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleImageViewTest {

    /**
     * Builds the view from attributes: a 4px green border, not filled, drawn as a full ring rather
     * than a half one, and a white mask. It is then laid out at the given size.
     */
    private CircleImageView inflate(int width, int height) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.border_width, "4px")
                .addAttribute(R.attr.border_color, "#FF00FF00")
                .addAttribute(R.attr.border_fillstyle, "false")
                .addAttribute(R.attr.border_ishalf, "false")
                .addAttribute(R.attr.mask_color, "#FFFFFFFF")
                .build();
        return laidOut(new CircleImageView(activity, attrs), width, height);
    }

    /**
     * EXACTLY specs fix the measured size at width by height, and layout places the view at the
     * origin.
     */
    private CircleImageView laidOut(CircleImageView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /**
     * Draws the view into a 100x100 bitmap and returns its middle pixel.
     */
    private int centre(CircleImageView view) {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(50, 50);
    }

    @Test
    public void drawsTheBitmapAsACircleInsideItsBorder() throws Exception {
        CircleImageView view = inflate(100, 100);
        assertEquals(4, view.getBorderWidth());
        assertEquals(Color.GREEN, view.getBorderColor());
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // With a 100x100 view and a 4px border, the centre shows the image and (50, 2) lies in the
        // top of the border ring. The corner (1, 1) falls outside the circle and stays fully
        // transparent (0).
        assertEquals(Color.RED, out.getPixel(50, 50));
        assertEquals(Color.GREEN, out.getPixel(50, 2));
        assertEquals(0, out.getPixel(1, 1));
    }

    @Test
    public void aViewMadeInCodeDrawsItsImageAndASizelessShapeInItsColour() {
        CircleImageView view = laidOut(new CircleImageView(Robolectric.buildActivity(Activity.class).setup().get()), 100, 100);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        view.setImageBitmap(red);
        assertEquals(Color.RED, centre(view));
        // A GradientDrawable has no intrinsic size; the view must still fill its circle with the
        // shape's colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.BLUE);
        view.setImageDrawable(shape);
        assertEquals(Color.BLUE, centre(view));
    }

    @Test
    public void aWideBitmapFitsTheHeightAndIsCentred() throws Exception {
        // The view is 100x80 and the bitmap 200x100. The 80px height minus two 4px borders leaves
        // 72px, so the scale is 72/100 = 0.72 and the scaled bitmap is 144px wide.
        CircleImageView view = inflate(100, 80);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        float[] m = new float[9];
        view.shaderMatrix.getValues(m);
        assertEquals(0.72f, m[0], 1e-4);
        // m[2] is the horizontal translation: a negative shift that centres the wider scaled
        // bitmap, plus the 4px border.
        assertEquals(-25 + 4, m[2], 1e-4);
        // circleRadius is half the 72px inner height, and borderRadius is (80 - 4) / 2.
        assertEquals(36f, view.circleRadius, 1e-4);
        assertEquals(38f, view.borderRadius, 1e-4);
    }
}
