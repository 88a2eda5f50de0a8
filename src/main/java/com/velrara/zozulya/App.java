package com.velrara.zozulya;

import android.app.Application;

import unnamed.AppGraph;

/**
 * The application: builds the app's one dependency container and starts what it wires to start-up.
 */
public class App extends Application {

    private AppGraph graph;

    @Override
    public void onCreate() {
        super.onCreate();
        graph = new AppGraph(this);
        graph.features().onCreate();
    }

    public final AppGraph getGraph() {
        return graph;
    }

    public final AppGraph getAppGraph() {
        return graph;
    }

    public final AppGraph dependencies() {
        return graph;
    }
}
