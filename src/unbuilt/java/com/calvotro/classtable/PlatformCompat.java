/*
 * Static helpers, most of which forward a single Android framework call on the object passed in.
 * The class holds no state. The larger methods do three things: convert an IconCompat into a
 * platform Icon by switching on its field a, ask for a permission rationale through a reflective
 * PackageManager lookup that falls back to the Activity, and copy one layer's placement from one
 * LayerDrawable to another.
 */
package com.calvotro.classtable;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PlatformCompat {

    public static Notification.Action.Builder createAction(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent);
    }

    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }

    /**
     * Resolves the color against the context's current theme.
     */
    public static int getColor(Context context, int resId) {
        return context.getColor(resId);
    }

    public static ColorStateList getColorStateList(Resources res, int resId, Resources.Theme theme) {
        return res.getColorStateList(resId, theme);
    }

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }

    public static Object getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }

    public static Object getSystemService(Context context, Class<?> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    public static String getSystemServiceName(Context context, Class<?> serviceClass) {
        return context.getSystemServiceName(serviceClass);
    }

    public static boolean hasGlyph(TextPaint paint, String text) {
        return paint.hasGlyph(text);
    }

    /**
     * Returns the app-op mode as an int instead of throwing SecurityException when the op is
     * refused.
     */
    public static int noteProxyOpNoThrow(AppOpsManager appOps, String op, String packageName) {
        return appOps.noteProxyOpNoThrow(op, packageName);
    }

    /**
     * Returns null for a permission that has no matching app op.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    /**
     * The outcome arrives later in the activity's onRequestPermissionsResult, carrying the same
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * RTC_WAKEUP makes triggerAtMillis a wall-clock time in milliseconds since the epoch and lets
     * the alarm wake the device. This variant lets the system shift the firing time.
     */
    public static void setAndAllowWhileIdle(AlarmManager am, long triggerAtMillis, PendingIntent operation) {
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    public static void setCompoundDrawableTintList(TextView textView, ColorStateList tint) {
        textView.setCompoundDrawableTintList(tint);
    }

    public static void setCompoundDrawableTintMode(TextView textView, PorterDuff.Mode tintMode) {
        textView.setCompoundDrawableTintMode(tintMode);
    }

    /**
     * Uses the same clock and wake-up rule as setAndAllowWhileIdle, but asks for the exact trigger
     * time.
     */
    public static void setExactAndAllowWhileIdle(AlarmManager am, long triggerAtMillis, PendingIntent operation) {
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    /**
     * Casting null to Icon selects the setLargeIcon(Icon) overload. A bare null would be ambiguous
     * with the Bitmap overload.
     */
    public static void clearLargeIcon(Notification.Builder builder) {
        builder.setLargeIcon((Icon) null);
    }

    /**
     * Returns true when the new direction changed the drawable's appearance.
     */
    public static boolean setLayoutDirection(Drawable drawable, int layoutDirection) {
        return drawable.setLayoutDirection(layoutDirection);
    }

    public static void setOverlapAnchor(u3 menuPopupHelper, boolean overlapAnchor) {
        menuPopupHelper.setOverlapAnchor(overlapAnchor);
    }

    public static void setWindowLayoutType(PopupWindow popup, int layoutType) {
        popup.setWindowLayoutType(layoutType);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Looks up shouldShowRequestPermissionRationale(String) on the application's PackageManager by
     * reflection and unboxes its Boolean result. Only the three reflective exceptions listed are
     * caught; anything else propagates.
     */
    public static boolean shouldShowRationaleReflective(Activity activity, String permission) {
        try {
            Application application = activity.getApplication();
            PackageManager pm = application.getPackageManager();
            Method method = PackageManager.class.getMethod(
                    "shouldShowRequestPermissionRationale",
                    String.class);
            return (Boolean) method.invoke(pm, permission);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            // 反射失败：回退到 Activity 方法
            return activity.shouldShowRequestPermissionRationale(permission);
        }
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Cases are keyed on iconCompat.a, and each reads its payload from iconCompat.b: -1 holds an
     * Icon already, 1 a Bitmap, 2 a resource string, 3 a byte array, 4 a content URI string, and 5
     * a Bitmap for a circular icon. Case 6 goes through c(), and any other value throws.
     */
    public static Icon toIcon(IconCompat iconCompat) {
        Icon icon = null;
        switch (iconCompat.a) {
            case -1:
                // This early return skips the tint steps at the end.
                return (Icon) iconCompat.b;
            case 1:
                icon = Icon.createWithBitmap((Bitmap) iconCompat.b);
                break;
            case 2:
                String packageName;
                if (iconCompat.a == -1 && Build.VERSION.SDK_INT >= 23) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        packageName = F2.g(iconCompat.b);
                    } else {
                        try {
                            Method method = iconCompat.b.getClass().getMethod("getResPackage");
                            packageName = (String) method.invoke(iconCompat.b);
                        } catch (IllegalAccessException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            packageName = null;
                        } catch (InvocationTargetException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            packageName = null;
                        } catch (NoSuchMethodException e) {
                            Log.e("IconCompat", "Unable to get icon package", e);
                            packageName = null;
                        }
                    }
                } else if (iconCompat.a == 2) {
                    // The package comes from j when it is set, otherwise from b up to its first
                    // colon. For example, "pkg:drawable/x" gives "pkg", and a string without a
                    // colon is used whole.
                    packageName = (iconCompat.j == null || TextUtils.isEmpty(iconCompat.j))
                            ? ((String) iconCompat.b).split(":", -1)[0]
                            : iconCompat.j;
                } else {
                    throw new IllegalStateException("called getResPackage() on " + iconCompat);
                }
                // iconCompat.e is passed as the resource id.
                icon = Icon.createWithResource(packageName, iconCompat.e);
                break;
            case 3:
                // e and f are passed as the offset and length into the byte array.
                icon = Icon.createWithData((byte[]) iconCompat.b, iconCompat.e, iconCompat.f);
                break;
            case 4:
                icon = Icon.createWithContentUri((String) iconCompat.b);
                break;
            case 5:
                if (Build.VERSION.SDK_INT >= 26) {
                    icon = Vc.c((Bitmap) iconCompat.b);
                } else {
                    // Below API 26 the bitmap is cropped to a circle by hand.
                    Bitmap bitmap = (Bitmap) iconCompat.b;
                    // Example: a 300x200 bitmap gives size (int)(200*0.6666667) = 133. The
                    // translation is then (-83.5, -33.5), which centres the square, and the circle
                    // has a radius of about 60.96 around (66.5, 66.5).
                    int size = (int) (Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6666667f);
                    Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    // Flag 3 combines ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG for smooth edges and
                    // scaling.
                    Paint paint = new Paint(3);
                    float r = size * 0.5f;
                    paint.setColor(Color.BLACK);
                    Matrix matrix = new Matrix();
                    matrix.setTranslate(-((bitmap.getWidth() - size) / 2.0f), -((bitmap.getHeight() - size) / 2.0f));
                    Shader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shader.setLocalMatrix(matrix);
                    paint.setShader(shader);
                    canvas.drawCircle(r, r, 0.9166667f * r, paint);
                    canvas.setBitmap(null);
                    icon = Icon.createWithBitmap(result);
                }
                break;
            case 6:
                if (Build.VERSION.SDK_INT >= 30) {
                    icon = U.b(iconCompat.c());
                } else {
                    throw new IllegalArgumentException(
                            "Context is required to resolve the file uri of the icon: " + iconCompat.c());
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown type");
        }
        // Tints are copied last, for every case except -1. g is applied only when non-null, and h
        // only when it is a different object from IconCompat.k.
        if (iconCompat.g != null) icon.setTintList(iconCompat.g);
        if (iconCompat.h != IconCompat.k) icon.setTintMode(iconCompat.h);
        return icon;
    }

    /**
     * Copies the gravity, width, height and six insets of the layer at index. The index must exist
     * in both drawables, and the layer's drawable itself is not copied.
     */
    public static void copyLayerProperties(LayerDrawable source, LayerDrawable dest, int index) {
        dest.setLayerGravity(index, source.getLayerGravity(index));
        dest.setLayerWidth(index, source.getLayerWidth(index));
        dest.setLayerHeight(index, source.getLayerHeight(index));
        dest.setLayerInsetLeft(index, source.getLayerInsetLeft(index));
        dest.setLayerInsetRight(index, source.getLayerInsetRight(index));
        dest.setLayerInsetTop(index, source.getLayerInsetTop(index));
        dest.setLayerInsetBottom(index, source.getLayerInsetBottom(index));
        dest.setLayerInsetStart(index, source.getLayerInsetStart(index));
        dest.setLayerInsetEnd(index, source.getLayerInsetEnd(index));
    }
}
