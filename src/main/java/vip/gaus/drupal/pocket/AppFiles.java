/*
 * Sets up the app's file folders once and offers file-name, size and image-loading helpers. The
 * first getInstance call stores the Application in a static field, and ensurePicturesPath and
 * createNoMediaFile depend on it, so getInstance must run before them. Construction creates the
 * pictures and podcasts folders under the internal files dir, stores the podcasts directory in
 * AppPrefs and places a .nomedia marker in the external files dir. The name helpers split names at
 * periods and slugify the base, while loadImage hands a URL to Picasso and hides the view if
 * loading fails.
 */
package vip.gaus.drupal.pocket;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;

import vip.gaus.web.HtmlUtils;
import vip.gaus.drupal.pocket.util.CommonUtils;
import vip.gaus.drupal.pocket.util.Logger;

public class AppFiles {

    /**
     * Static, so the static helpers can reach the Application; the null guard makes the folder
     * setup in the constructor run only once.
     */
    private static AppController app;

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile AppFiles instance;

    private AppFiles(Application application) {
        if(app == null) {
            app     = (AppController) application;
            createDirectory("pictures");
            createDirectory("podcasts");
            AppPrefs.setPodcastsDir(getDirectory("podcasts").toString());
            createNoMediaFile();
        }
    }

    public static AppFiles getInstance(Application application) {
        if(instance == null) {
            synchronized (AppFiles.class) {
                if (instance == null) {
                    instance = new AppFiles(application);
                }
            }
        }
        return instance;
    }

    private static void createNoMediaFile() {
        // A .nomedia file tells Android's media scanner to skip the folder, which keeps downloaded
        // files out of gallery and music listings.
        File nomedia = new File(app.getExternalFilesDir(null), ".nomedia");
        if(!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            }
            catch (IOException e) {
                Logger.logWarning("AppFiles", "Could not create .nomedia file");
                Logger.logError(e);
            }
            Logger.logInfo("AppFiles", ".nomedia file created");
        }
    }

    public static String formatSizeRatio(long currUsr, long currSys) {
        return formatMegabytes(currUsr) + "/" + formatMegabytes(currSys);
    }

    private static String formatMegabytes(final long bytes) {
        // For example, 1572864 bytes divided by 1048576 gives 1.5, printed as "1.50Mb".
        // Locale.ENGLISH keeps a period as the decimal separator whatever the device language.
        final double inMegabytes = bytes / (1024.0 * 1024.0);
        return String.format(Locale.ENGLISH, "%.2fMb", inMegabytes);
    }

    public static String getExtension(String fileName) {
        String ext = null;
        final int periodIdx = fileName.lastIndexOf(".");
        // Index 0 is excluded, so a name like ".nomedia" has no extension. A name with no period
        // also gives null.
        if(periodIdx != -1 && periodIdx != 0)
            ext = fileName.substring(periodIdx+1);
        return ext;
    }

    public static String getBaseName(String fileName) {
        String base = null;
        final int periodIdx = fileName.lastIndexOf(".");
        if(periodIdx != -1 && periodIdx != 0)
            base = fileName.split("\\.")[0];
        else
            base = fileName;
        return base;
    }

    public static String getFileName(String url){
        try {
            // Only the URI path is used, so query and fragment drop out: a URL with path
            // /show/ep1.mp3 and query x=1 yields "ep1.mp3". A null or malformed URL ends in the
            // catch and returns null.
            URI uri = new URI(url);
            String path = uri.getPath();
            File filename = new File(path);
            return filename.getName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSafeFileName(String url){
        try {
            // If getFileName returns null, getExtension throws, and the catch turns that into a
            // null result.
            String fileName = getFileName(url);
            String ext = getExtension(fileName);
            String base = getBaseName(fileName);
            base = HtmlUtils.slugify(base);
            if(!CommonUtils.isBlank(ext))
                fileName = base + "." + ext;
            else
                fileName = base;
            return fileName;
        } catch (Exception e) {
            return null;
        }
    }

    private void createDirectory(String folder) {
        File mediaStorageDir = new File(app.getFilesDir().getAbsolutePath() + File.separator + folder );
        if ( !mediaStorageDir.isDirectory() ) {
            mediaStorageDir.mkdirs();
        }
    }

    public File getDirectory(String dirName) {
        return getAppDirectory(dirName);
    }

    public static File getAppDirectory(String dirName) {
        String s = AppController.getStoragePath() + File.separator + dirName;
        File dir = new File(s);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getPodcastFile(String channelTitle, String fileName) {
        // The podcast file sits in a subfolder named by the raw channel title. This method does
        // not create that subfolder.
        return new File(getDirectory("podcasts") + File.separator + channelTitle, fileName);
    }

    public String getPicturesPath() {
        return ensurePicturesPath();
    }

    public static String ensurePicturesPath() {
        String picsPath     = app.getSettings().getPicturesPath();
        File picsDirectory  = getAppDirectory("pictures");
        // The default folder is written to settings only when no path is stored there. The default
        // folder is always returned, even when settings hold a different path.
        if(CommonUtils.isBlank(picsPath)) {
            app.getSettings().setPicturesPath(picsDirectory.toString());
        }
        return picsDirectory.toString();
    }

    public void load(final ImageView imageView, String imageUrl) {
        loadImage(imageView, imageUrl);
    }

    public void loadImage(final ImageView imageView, String imageUrl) {
        try {
            // fit() waits until the view is measured and resizes the image to its bounds, and
            // centerCrop fills those bounds by cropping. The outer catch only covers errors thrown
            // while building the request, because load results arrive through the Callback.
            Picasso.get()
                .load(imageUrl)
                .fit()
                .centerCrop()
                .noFade()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError(Exception e) {
                        /** On load error - do not show image view */
                        imageView.setVisibility(View.GONE);
                    }
                });

        } catch(Exception e) {
            Logger.logError(e);
        }
    }
}
