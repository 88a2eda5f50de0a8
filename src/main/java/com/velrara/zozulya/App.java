package com.velrara.zozulya;

import android.app.Application;

import androidx.work.Configuration;

import unnamed.AppGraph;

/**
 * The application: builds the app's one dependency container and starts what it wires to start-up.
 */
public class App extends Application implements Configuration.Provider {

    private AppGraph graph;

    @Override
    public void onCreate() {
        super.onCreate();
        // The container is made before anything else here, since the features and the reset below
        // both read their services from it.
        graph = new AppGraph(this);
        graph.features().onCreate();
        // Starts the reset in the app scope and returns at once, so start-up does not wait for it.
        graph.resetProFeatures();
    }

    public final AppGraph getGraph() {
        return graph;
    }

    /**
     * The same container as getGraph.
     */
    public final AppGraph dependencies() {
        return graph;
    }

    /** WorkManager starts on demand with this configuration (the Pro status sync worker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
