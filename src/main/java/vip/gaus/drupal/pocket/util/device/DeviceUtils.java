/*
 * Builds device and app information text for bug reports, and answers layout questions about soft
 * keys, navigation and status bar heights, margins and the platform level. hasSoftKeys combines
 * several signals in order: an emulator-style fingerprint, a reflective query of the window
 * manager, the system's navigation-bar config flag, and which hardware keys are present.
 */
package vip.gaus.drupal.pocket.util.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vip.gaus.util.DisplayUtils;
import vip.gaus.drupal.pocket.free.R;

public class DeviceUtils {
    public static String buildDeviceInfo(Context context) {
        StringBuilder builder = new StringBuilder();

        // Fallback when the package lookup fails; otherwise the installed versionName replaces it.
        String version = "1.16";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        builder.append("\nManufacturer: ").append(Build.MANUFACTURER);
        builder.append("\nModel: ").append(Build.MODEL);
        builder.append("\nProduct: ").append(Build.PRODUCT);
        builder.append("\nSDK: ").append(Build.VERSION.SDK_INT);
        builder.append("\nScreen density: ").append(DisplayUtils.getSizeDp());
        builder.append("\nScreen resolution: ").append(DisplayUtils.getSizePx());
        builder.append("\nAndroid version: ").append(Build.VERSION.RELEASE);
        // The app id and flavor are fixed text here, not read from the context.
        builder.append("\nApp id: ").append("vip.gaus.drupal.pocket.free");
        builder.append("\nApp name: ").append(context.getResources().getString(R.string.app_name));
        builder.append("\nApp version: ").append(version);
        builder.append("\nApp flavor: ").append("free");
        // Each field starts with a newline and the block ends with one, so it can be appended
        // straight after other text.
        builder.append("\n");


        return builder.toString();
    }

    public static String buildBugReportInfo(Context context) {
        StringBuilder builder = new StringBuilder();
        // Four newlines and a heading are put before the device information.
        builder.append("\n\n\n\n");
        builder.append("Useful for DrupalPocket bug reports:");

        builder.append(buildDeviceInfo(context));
        return builder.toString();
    }

    public static boolean hasSoftKeys(Context context) {
        // A fingerprint starting with "generic" is treated as having soft keys without any further
        // checks.
        if(Build.FINGERPRINT.startsWith("generic")){
            return true;
        }

        if(hasNavigationBar()){
            return true;
        }

        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // An id of 0 means the system resource does not exist, and the flag is then ignored.
        if(id > 0){
            if (resources.getBoolean(id)){
                return true;
            }
        }

        // Having neither a menu key nor a back key means the device has no hardware navigation.
        if (!hasMenuKey && !hasBackKey){
            return true;
        }

        // From API 11, on devices before API 14 or without a permanent menu key, the home and back
        // keys decide. Example: a recent device without a menu key but with back and home keys,
        // and with the config flag off, returns false. API 10 and below, or API 14+ with a menu
        // key, fall through to true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH  || !ViewConfiguration.get(context).hasPermanentMenuKey()))
        {
            if (!hasBackKey && !hasHomeKey){
                return true;
            }
            return false;
        }

        return true;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @SuppressLint("PrivateApi")
    public static Boolean hasNavigationBar(){
        try{
            // ServiceManager is a non-public platform class, so its "window" binder is reached
            // through reflection, then wrapped by the stub's asInterface.
            Class serviceManager = Class.forName("android.os.ServiceManager");
            IBinder serviceBinder = (IBinder) serviceManager.getMethod("getService", new Class[] { String.class })
                    .invoke(serviceManager, new Object[] { "window" });
            Class stub = Class.forName("android.view.IWindowManager$Stub");
            Object windowManagerService = stub.getMethod("asInterface", new Class[] { IBinder.class })
                    .invoke(stub, new Object[] { serviceBinder });
            Method hasNavigationBar = windowManagerService.getClass().getMethod("hasNavigationBar");
            Boolean hasNav = (Boolean) hasNavigationBar.invoke(windowManagerService);
            return hasNav.booleanValue();
        } catch (ClassNotFoundException | ClassCastException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            return false;
        }
    }

    public static int getNavigationBarHeight(Activity activity) {

        // getRealMetrics only exists from API 17, so earlier devices always report 0.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            return 0;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int usableHeight = dm.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        final int realHeight = dm.heightPixels;
        // The difference between the real and usable heights is the bar's height. Example: a real
        // height of 1920 px with 1794 px usable gives 126. When the heights are equal, the result
        // is 0.
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left unchanged; requestLayout makes the
        // new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no status bar height resource.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
