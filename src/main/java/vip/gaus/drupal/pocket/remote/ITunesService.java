/*
 * Declares the three GET calls against the configured base URL. Their paths start with /, so
 * Retrofit resolves them from the host root.
 */
package vip.gaus.drupal.pocket.remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ITunesService {

    @GET("/search?media=podcast")
    Call<SearchResponse> search(@Query("term") String searchTerm);

    @GET("/lookup?entity=podcast")
    Call<SearchResponse> lookup(@Query("id") String feedId);

    @GET("/rss/toppodcasts/limit=25/explicit=true/json")
    Call<ToplistResponse> getToplist();
}
