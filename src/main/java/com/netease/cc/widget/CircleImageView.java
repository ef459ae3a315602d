/*
 * Draws the view's image as a circle. Each image change, resize, padding change or border-width
 * change rebuilds a clamped BitmapShader whose matrix scales and centers the bitmap like
 * center-crop inside the border, and onDraw fills circles with that shader. The border is painted
 * first, as a full circle or only the upper half and as a stroke or a fill, then the image circle,
 * then a mask circle over it when the mask color is not white. updateShader holds all derived
 * state (paint setup, radii, rects, matrix) and must run again before onDraw reflects changes to
 * bitmap, borderWidth, borderFill or padding. Calls made before the constructor finishes are
 * deferred through pendingSetup.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.netease.ccrecordlivesdk.R;

/**
 * 支持居中和边框填充的圆形图片
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * 默认的缩放类型
     */
    public static final ScaleType      defaultScaleType = ScaleType.CENTER_CROP;
    /**
     * 默认的图片配置
     */
    public static final Bitmap.Config  bitmapConfig     = Bitmap.Config.ARGB_8888;
    /**
     * 图片的绘制区域
     */
    public final RectF                 imageRect        = new RectF();
    /**
     * 去除padding后的绘制区域
     */
    public final RectF                 viewRect         = new RectF();
    /**
     * 半圆弧的绘制区域
     */
    public       RectF                 arcRect          = new RectF();
    /**
     * shader的变换矩阵
     */
    public final Matrix                shaderMatrix     = new Matrix();
    /**
     * 图片的绘制类
     */
    public final Paint                 imagePaint       = new Paint();
    /**
     * 遮罩的绘制类
     */
    public final Paint                 maskPaint        = new Paint();
    /**
     * 边框Paint
     */
    public final Paint                 borderPaint      = new Paint();
    /**
     * Paint 遮罩的颜色
     */
    public       int                   maskColor        = Color.WHITE;
    /**
     * 边框的颜色
     */
    public       int                   borderColor      = Color.BLACK;
    /**
     * 边框的宽度
     */
    public       int                   borderWidth      = 0;
    /**
     * 边框的风格，是填充还是只绘制边框
     */
    public       boolean               borderFill       = false;
    /**
     * 边框是绘满整圆还是半圆
     */
    public       boolean               borderHalf       = false;

    /**
     * 是否已经准备
     */
    public boolean      isReady;
    /**
     * 有待设置
     */
    public boolean      pendingSetup;
    /**
     * 图片对象
     */
    public Bitmap       bitmap;
    /**
     * 图片的BitMapShader
     */
    public BitmapShader shader;
    /**
     * 图片的宽度
     */
    public int          bitmapWidth;
    /**
     * 图片的高度
     */
    public int          bitmapHeight;
    /**
     * 图片圆的半径
     */
    public float        circleRadius;
    /**
     * 边框圆的半径
     */
    public float        borderRadius;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The superclass constructor may call the overridden image setters. At that point the
        // fields with initializers (paints, rects, matrix) are not yet assigned, so updateShader
        // must bail out on isReady, which is still false.
        super(context, attrs, defStyleAttr);
        // Goes to the superclass directly because this class's setScaleType only validates and
        // never stores the type.
        super.setScaleType(defaultScaleType);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView,
                defStyleAttr, 0);

        // Read in whole pixels. It sets the stroke width and also insets the image circle by the
        // same amount.
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        borderFill = typedArray.getBoolean(R.styleable.CircleImageView_border_fillstyle, false);
        borderHalf = typedArray.getBoolean(R.styleable.CircleImageView_border_ishalf, false);
        // White means no mask: onDraw skips the mask circle when maskColor equals Color.WHITE, so
        // a pure white mask is never drawn.
        maskColor = typedArray.getColor(R.styleable.CircleImageView_mask_color, Color.WHITE);

        typedArray.recycle();

        // From here on updateShader may touch the paints. If a setter already ran during super(),
        // pendingSetup replays the one build it skipped, using the bitmap that setter stored;
        // bitmap has no initializer, so that value survives.
        isReady = true;

        if (pendingSetup) {
            updateShader();
            pendingSetup = false;
        }
    }

    /**
     * Returns null for a null drawable or when allocation runs out of memory. A null result makes
     * updateShader keep the previous shader. A BitmapDrawable's own bitmap is used without
     * redrawing. A ColorDrawable, or any drawable without an intrinsic size, becomes a 1x1 bitmap
     * that the CLAMP shader stretches over the whole circle. Any other drawable is rasterized at its
     * intrinsic size.
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        bitmapConfig);
            }

            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the full canvas so the drawable paints the whole bitmap, whether
            // that bitmap is 1x1 or at intrinsic size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    /**
     * 获取边框的颜色
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 获取边框的宽度
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 获取缩放类型
     */
    @Override
    public ScaleType getScaleType() {
        // Always reports CENTER_CROP, the only value setScaleType accepts and the one the crop
        // math in updateShader implements.
        return defaultScaleType;
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, border included.
        if (getDrawable() == null) {
            return;
        }

        // Center is computed in content coordinates with integer division, then the left and top
        // padding is added back for each circle. For example, width 101 with left and right
        // padding 10 and 20 gives centerX 35, drawn at x 45.
        int centerX = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;

        // 绘制边框背景

        if (borderHalf) {
            // 只绘制半圆
            arcRect.set(centerX - borderRadius + getPaddingLeft(), centerY - borderRadius + getPaddingTop(),
                    centerX + borderRadius + getPaddingLeft(), centerY + borderRadius + getPaddingTop());
            // Angles run clockwise from 3 o'clock, so starting at 180 and sweeping 180 covers the
            // upper half. useCenter false keeps it an arc, or a half-disc cut by its chord when
            // filled, rather than a wedge.
            canvas.drawArc(arcRect, 180, 180, false, borderPaint);
        } else {
            // 绘制圆
            canvas.drawCircle(centerX + getPaddingLeft(), centerY + getPaddingTop(), borderRadius, borderPaint);
        }

        // 绘制图片
        canvas.drawCircle(centerX + getPaddingLeft(), centerY + getPaddingTop(), circleRadius, imagePaint);

        // 画遮罩（阴影)背景
        if (maskColor != Color.WHITE) {
            // Uses the same center and radius as the image, so a translucent maskColor tints the
            // whole image circle.
            canvas.drawCircle(centerX + getPaddingLeft(), centerY + getPaddingTop(), circleRadius, maskPaint);
        }
    }

    /**
     * 大小发生变化后的回调
     *
     * @param w    当前新的宽度
     * @param h    当前新的高度
     * @param oldw 旧的宽度
     * @param oldh 旧的高度
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radii, rects and the shader translation depend on the view size. Before the first layout
        // the size is zero, so geometry built earlier is only corrected here.
        updateShader();
    }

    /**
     * 设置边框的颜色
     *
     * @param borderColor 边框的颜色值
     */
    public void setBorderColor(int borderColor) {
        // A color change only needs the paint updated and a redraw; geometry is unaffected, so
        // updateShader is skipped.
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * 设置边框的宽度
     *
     * @param borderWidth 需要设置的边框的宽度
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        this.borderWidth = borderWidth;
        // The width changes both radii, the image inset and the stroke, so the full rebuild is
        // needed.
        updateShader();
    }

    /**
     * 设置要绘制的图片对象
     *
     * @param bm 需要绘制的图片对象
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Stored directly rather than converted from a drawable; updateShader builds the shader
        // from it.
        bitmap = bm;
        updateShader();
    }

    /**
     * 设置要绘制图片的对象
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    /**
     * 设置图片 ResourceId
     *
     * @param resId 图片的资源ID
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Reads the drawable back because the superclass resolved the resource id. A
        // BitmapDrawable is reused as is; anything else is rasterized.
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    /**
     * 设置内边距
     *
     * @param left   距离左侧的间距
     * @param top    距离顶部的间距
     * @param right  距离右侧的间距
     * @param bottom 距离底部的间距
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding shifts both the circle centers in onDraw and the shader translation, so the
        // matrix must be rebuilt.
        updateShader();
    }

    /**
     * 设置缩放类型
     *
     * @param scaleType 缩放类型
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // CENTER_CROP passes and changes nothing, since the constructor already set it. Any other
        // type throws.
        if (scaleType != defaultScaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * 更新ShaderMatrix 更新shader
     */
    public final void updateShader() {
        // Before the constructor sets isReady, the build is only flagged for the constructor to
        // replay.
        if (!isReady) {
            pendingSetup = true;
            return;
        }

        if (bitmap == null) {
            // With no bitmap, the previous shader and geometry stay as they were.
            return;
        }

        // CLAMP extends edge pixels, which is what lets a 1x1 bitmap from drawableToBitmap cover
        // the whole circle.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        // 设置画笔
        if (borderFill) {
            borderPaint.setStyle(Paint.Style.FILL);
        } else {
            borderPaint.setStyle(Paint.Style.STROKE);
        }

        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(maskColor);

        // 更新
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // 计算放置的结构
        viewRect.set(0, 0, viewWidth, viewHeight);
        // A stroke is centered on its path, so the border radius is half the smaller side minus
        // half the width. A side of 100 with width 10 gives 45, and the stroke spans radii 40 to
        // 50.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);

        // 计算imageRect
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        // The image circle sits inside the border. With side 100 and width 10 the rect is 80
        // pixels and the radius 40, exactly the stroke's inner edge.
        circleRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);
        // 计算最终绘制的放大缩放值和位移值
        float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying. A relatively wider bitmap is scaled to the
        // rect height and centered horizontally; otherwise it is scaled to the width and centered
        // vertically. For example, 200x100 into 80x80: 200*80 > 80*100, so the scale is 0.8, the
        // scaled width 160 and dx -40.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating, then shifted by the border inset and
        // the left or top padding, because the shader works in view coordinates while imageRect
        // starts at the content origin.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth + getPaddingLeft(),
                (int) (dy + 0.5f) + borderWidth + getPaddingTop());

        shader.setLocalMatrix(shaderMatrix);
        // Requests a redraw so onDraw uses the new paints and radii.
        invalidate();
    }
}
