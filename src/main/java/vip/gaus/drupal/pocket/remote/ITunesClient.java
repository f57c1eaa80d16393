/*
 * Provides Retrofit handles for the search API as a process-wide singleton built from the
 * Application, which has to be the AppController for the cast to succeed. Each handle call builds
 * a fresh Gson with a single response deserializer. It also builds a fresh Retrofit whose base URL
 * is read from the settings at that moment, so the two handles differ only in which response type
 * they can decode.
 */
package vip.gaus.drupal.pocket.remote;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vip.gaus.drupal.pocket.AppController;

public class ITunesClient {

    private static volatile ITunesClient instance;
    private AppController appController;

    ITunesClient(Application application) {

        if (appController == null) {
            appController = (AppController) application;
        }
    }

    public static ITunesClient getInstance(Application application) {

        // Double-checked locking on the volatile field. The Application from the first call is
        // kept, and later arguments are ignored.
        if (instance == null) {
            synchronized (ITunesClient.class) {
                if (instance == null) {
                    instance = new ITunesClient(application);
                }
            }
        }

        return instance;
    }

    // --- Service handles --- //

    public ITunesService getSearchApi() {

        // Use this handle for search and lookup, which return SearchResponse; getToplist needs the
        // other handle.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SearchResponse.class, new SearchResponseDeserializer())
                .create();

        Retrofit retrofit = createRetrofit(gson);
        return retrofit.create(ITunesService.class);
    }

    /**
     * Use this handle for getToplist; it registers only the ToplistResponse deserializer.
     */
    public ITunesService getToplistApi() {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ToplistResponse.class, new ToplistDeserializer())
                .create();

        Retrofit retrofit = createRetrofit(gson);
        return retrofit.create(ITunesService.class);
    }

    // --- Helpers --- //

    private Retrofit createRetrofit(Gson gson) {
        return new Retrofit.Builder()
                .baseUrl(appController.getSettings().getItunesBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

}
