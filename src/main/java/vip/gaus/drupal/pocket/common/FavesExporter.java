/*
 * Exports favourite articles to a CSV file at the external storage root and offers that file
 * through an email share chooser. ExportTask runs writeFavesCsv in the background through
 * AsyncTask, then shows a toast with the outcome on the main thread. enqueue only builds an intent
 * that points at the same path and never writes the file, so the task has to finish first for the
 * attachment to hold data. One FavesExporter is kept for the whole process through getInstance.
 */
package vip.gaus.drupal.pocket.common;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.db.entity.Article;
import vip.gaus.drupal.pocket.free.R;
import vip.gaus.drupal.pocket.util.Logger;

public class FavesExporter {
    private static volatile FavesExporter instance = null;
    private AppController appController;

    private FavesExporter(Application application) {
        if (appController == null) {
            appController = (AppController) application;
        }
    }

    /**
     * Double-checked locking on a volatile field; only the first application argument is kept.
     */
    public static FavesExporter getInstance(Application application) {
        if (instance == null) {
            synchronized (FavesExporter.class) {
                if (instance == null) {
                    instance = new FavesExporter(application);
                }
            }
        }
        return instance;
    }

    private File getExportFile() {
        // An empty child name leaves the path at the external storage root itself; mkdirs runs
        // only if that directory is absent.
        File baseDir = new File(Environment.getExternalStorageDirectory(), "");
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return new File(baseDir, "drupalpocket-faves.csv");
    }

    /**
     * Returns true only when every line is written and close reports no PrintWriter error. Any
     * exception, including the IOException that close throws on a write error, is logged and
     * turned into false.
     */
    private boolean writeFavesCsv() {
        File file = getExportFile();
        try {
            file.createNewFile();
            CsvWriter writer = new CsvWriter(new FileWriter(file));
            List<Article> faves = appController.getDatabase().getArticleDao().loadFaves(100);
            String[] record = {
                    appController.getString(R.string.csv_id),
                    appController.getString(R.string.csv_title),
                    appController.getString(R.string.csv_link),
                    appController.getString(R.string.csv_article)
            };
            writer.writeLine(record);
            for (Article art : faves) {
                // Null entries in the fave list are skipped rather than written as empty lines.
                if (art != null) {
                    String id = String.valueOf(art.getPublishedTime());
                    String imageUrl = art.getImageUrl();
                    String content = art.getContent();
                    String title = art.getTitle();
                    record = new String[]{
                            id,
                            imageUrl,
                            content,
                            title
                    };
                    writer.writeLine(record);
                }
            }
            writer.close();
            return true;
        } catch (SQLException se) {
            Logger.logError(se);
            return false;
        } catch (Exception e) {
            Logger.logError(e);
            return false;
        }
    }

    public FavesExporter.ExportTask createTask() {
        return new FavesExporter.ExportTask();
    }

    public void enqueue(Context context, String address) {
        // Built from the same path that getExportFile returns, whether or not an export has run.
        Uri uri = Uri.fromFile(getExportFile());
        String subject = context.getString(R.string.msg_fave_email_sbj);
        String body = context.getString(R.string.msg_fave_email_body);
        String title = context.getString(R.string.msg_fave_email_intent_title);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/csv");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // When no app can handle the send intent, nothing is started and no message is shown.
            if (emailIntent.resolveActivity(appController.getPackageManager()) != null)
                context.startActivity(Intent.createChooser(emailIntent, title));
        } catch (ActivityNotFoundException ex) {
            Logger.logError(ex);
        }
    }

    public class ExportTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return exportFaves(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected Boolean exportFaves(Void... params) {
            // A task cancelled before this check skips the write; AsyncTask then delivers the
            // result to onCancelled instead of onPostExecute, so no toast appears.
            if (isCancelled()) {
                return false;
            }
            return writeFavesCsv();
        }

        protected void showResult(Boolean result) {
            // Success uses a short toast and failure a long one; both use the application context,
            // so the toast does not depend on any activity.
            if (result) {
                Toast.makeText(appController, R.string.msg_csv_export_faves_ok,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(appController, R.string.msg_csv_export_faves_error,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
