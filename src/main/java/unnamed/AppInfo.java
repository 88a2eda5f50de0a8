/*
 * Holds either the running app, for parts that query device state, or one catalog entry built by
 * AppsCatalog.parseApps. Each public constructor fills one group of fields and leaves the other
 * null. Both public constructors delegate to the private one, so every field is set exactly once.
 */
package unnamed;

import android.content.Context;

import com.velrara.zozulya.App;

import java.util.List;

/**
 * The app and its context, for parts that check the device's state; or, made by the more-apps catalog
 * (AppsCatalog.parseApps), one app the catalog lists.
 */
public final class AppInfo {
    public final App app;
    public final Context context;

    public final String description;
    public final String downloads;
    public final String imageUrl;
    public final String lastUpdated;
    public final String name;
    public final String price;
    public final double rating;
    public final String reviews;
    public final String size;
    public final String url;
    public final List<String> features;

    public AppInfo(App app) {
        // Here the catalog fields stay null and rating is 0.0, so code reading an app-backed
        // instance gets no catalog data.
        this(app, null, null, null, null, null, null, 0.0, null, null, null, null);
    }

    public AppInfo(String description, String downloads, String imageUrl, String lastUpdated, String name, String price,
                   double rating, String reviews, String size, String url, List<String> features) {
        this(null, description, downloads, imageUrl, lastUpdated, name, price, rating, reviews, size, url, features);
    }

    private AppInfo(App app, String description, String downloads, String imageUrl, String lastUpdated, String name,
                    String price, double rating, String reviews, String size, String url, List<String> features) {
        this.app = app;
        // Context is the same object as app, so catalog entries have a null context as well.
        this.context = app;
        this.description = description;
        this.downloads = downloads;
        this.imageUrl = imageUrl;
        this.lastUpdated = lastUpdated;
        this.name = name;
        this.price = price;
        this.rating = rating;
        this.reviews = reviews;
        this.size = size;
        this.url = url;
        this.features = features;
    }
}
