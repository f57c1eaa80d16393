/*
 * Theme and drawable helpers: they read colors and dimensions from the current theme, derive
 * darker or contrasting colors, and load, place and tint drawables on views. The view setters load
 * through getDrawable, which on older API levels tries vector loading first. Each setter does
 * nothing when the result is null, so a failed load leaves the view unchanged.
 */
package vip.gaus.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ThemeUtils {

    public static void setTheme(Context context, int mTheme) {
        Context appCtx = context.getApplicationContext();
        // Skipped when the given context is the application context itself, so the theme is set
        // once on each distinct context.
        if (appCtx != context) {
            appCtx.setTheme(mTheme);
        }
        context.setTheme(mTheme);
    }

    /**
     * 获取当前主题的某个Color 资源值.
     *
     * @param attr Color样式属性. 例如 android.R.attr.textColor, R.attr.titleColor, 等等.
     * @return 某个Color的int color值
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference to a color resource is followed to its value. The
        // boolean result is not checked here, unlike in getThemeDimension.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int getThemeDimension(Context mContext, int attr) {
        // Fallback value in pixels, returned when the attribute does not resolve.
        int size = 64;
        TypedValue value = new TypedValue();

        boolean ext = mContext.getTheme().resolveAttribute(attr, value, true);
        if (ext) {
            // Converts the complex dimension to whole pixels for this display; for example, 16dp
            // at density 2.0 becomes 32.
            size = TypedValue.complexToDimensionPixelSize(value.data, mContext.getResources().getDisplayMetrics());
        }
        return size;
    }


    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Keeps hue and saturation and scales brightness to 60%, for example 1.0 to 0.6.
        // HSVToColor(float[]) returns an opaque color, so any alpha in the input is dropped.
        hsv[2] *= 0.6f; // value component
        return Color.HSVToColor(hsv);
    }


    public static int getContrastColor(int color) {
        // Counting the perceptive luminance - human eye favors green color...
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;

        // Weighted luminance lies in 0 to 255. Pure green (0,255,0) gives 149 and returns black;
        // pure blue (0,0,255) gives 29 and returns white.
        if (luminance >= 128)
            return Color.BLACK;
        else
            return Color.WHITE;
    }


    public static void setViewBackground(Context mContext, View view, int drawableId) {
        // Below API 22 the load goes through getDrawable, with its vector fallback and caught
        // exceptions; newer levels call ContextCompat directly, and exceptions there are not
        // caught.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            Drawable background = getDrawable(mContext, drawableId);
            if (background != null)
                view.setBackground(background);
        } else {
            Drawable background = ContextCompat.getDrawable(mContext, drawableId);
            if (background != null)
                view.setBackground(background);
        }
    }

    public static Drawable getDrawable(Context mContext, int drawableId) {
        Drawable d = null;
        // Before API 21, vector resources need VectorDrawableCompat; other resources fall back to
        // the regular loader. Any exception gives null, and callers treat null as "leave unchanged".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                d = VectorDrawableCompat.create(mContext.getResources(), drawableId, mContext.getTheme());
            } catch (Exception e) {
            }
            if (d == null) {
                try {
                    d = ContextCompat.getDrawable(mContext, drawableId);
                } catch (Exception e) {
                }
            }
        } else
            d = ContextCompat.getDrawable(mContext, drawableId);

        // Only the pre-21 path catches exceptions; on newer levels a loader failure reaches the
        // caller.
        return d;
    }

    public static void setImageButtonDrawable(Context mContext, ImageButton imageButton, int drawable) {
        Drawable image = getDrawable(mContext, drawable);
        if (image != null)
            imageButton.setImageDrawable(image);
    }


    public static void setTextViewDrawable(Context mContext, TextView textView, int drawable, int position) {
        setCompoundDrawable(textView, getDrawable(mContext, drawable), position);
    }


    /**
     * @param position 在四个位置中选择 1 是left, 2 是right, 3是bottom ,4 是 top
     */
    public static void setCompoundDrawable(TextView textView, Drawable drawable, int position) {
        if (drawable == null)
            return;

        // Each call replaces all four compound drawables, so setting one position clears the other
        // three. A position outside 1 to 4 changes nothing.
        switch (position) {
            case 1:
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 4:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case 2:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
            case 3:
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
            default:
                break;
        }
    }

    /**
     * @param position 在四个位置中选择 1 是left, 2 是right, 3是bottom ,4 是 top
     */
    public static void setCompoundDrawableWithPadding(Context context, TextView textView, Drawable drawable, int position, int padding) {
        if (drawable == null)
            return;

        setCompoundDrawable(textView, drawable, position);

        // padding is a dimension resource id, not a pixel count, and getDimensionPixelSize
        // resolves it to pixels. A null drawable returns earlier and leaves the padding unchanged.
        float paddingValue = context.getResources().getDimensionPixelSize(padding);
        textView.setCompoundDrawablePadding((int) paddingValue);
    }


    public static Drawable tintImageButtonDrawable(ImageButton imageButton, int color) {
        // Returns null when the button has no drawable. The tinted result is not set back on the
        // button here.
        Drawable drawable = imageButton.getDrawable();
        if (drawable != null) {
            return tintDrawable(drawable, color);
        }
        return null;
    }

    public static Drawable tintImageViewDrawable(ImageView imageView, int color) {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null)
            return tintDrawable(drawable, color);
        return null;
    }


    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

}
