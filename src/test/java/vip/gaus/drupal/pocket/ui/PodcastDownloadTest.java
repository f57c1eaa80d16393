package vip.gaus.drupal.pocket.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import vip.gaus.drupal.pocket.AppController;
import vip.gaus.drupal.pocket.AppStart;
import vip.gaus.drupal.pocket.db.entity.Feed;
import vip.gaus.drupal.pocket.db.entity.Podcast;
import vip.gaus.model.DownloadState;

/** J15: an episode downloaded from its row, through the downloader, into the feed's folder. */
@RunWith(RobolectricTestRunner.class)
public class PodcastDownloadTest {

    @Test
    public void episodeIsDownloadedIntoItsFeedFolderAndMarkedCompleted() throws Exception {
        byte[] audio = new byte[50000];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        });
        server.start();
        try {
            AppController app = AppStart.start();
            String feedUrl = "http://127.0.0.1/podcast.xml";
            long fid = AppStart.feed(app, feedUrl);
            String episodeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ep1.mp3";
            Podcast podcast = AppStart.bg(() -> {
                app.getRepository().savePodcast(Podcast.create().setTimestamp(fid)
                        .setDownloadUrl("guid-1").setEnclosureUrl(episodeUrl).setName("Episode 1"));
                return app.getDatabase().podcastDao().getByDownloadUrl("guid-1");
            });
            Feed feed = AppStart.bg(() -> app.getDatabase().feedDao().findByUrl(feedUrl));

            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            PodcastAdapter adapter = new PodcastAdapter(activity);
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            PodcastAdapter.PodcastViewHolder holder = (PodcastAdapter.PodcastViewHolder)
                    adapter.onCreateViewHolder(list, 0);
            holder.bind(podcast);
            holder.setSource(feed);
            holder.startDownload(podcast);

            AppStart.idleUntil(() -> app.getPreferenceStore().getDownloadCount() == 1);
            AppStart.drainDisk(app);
            File file = app.getAppFiles().getPodcastFile(feed.getFeedUrl(), podcast.getAlbum());
            assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
            assertEquals(0, app.getDownloadStore().getDownloadId(podcast.getPodcastKey()));
            Podcast stored = AppStart.bg(() -> app.getDatabase().podcastDao().getByDownloadUrl("guid-1"));
            assertEquals(DownloadState.COMPLETED, stored.getArticleRef());
            assertEquals(file.getAbsolutePath(), stored.getPodcastSource());
        } finally {
            server.stop(0);
        }
    }
}
