/*
 * Keeps the running Application in a static field set in onCreate, so a() reaches it from anywhere
 * without a Context.
 */
package com.zumzet.letsplaydiy;

import android.app.Application;

/**
 * The app's Application; the requests read their strings through a().
 */
public class LetsPlayDiyApplication extends Application {

    private static LetsPlayDiyApplication instance;

    public static LetsPlayDiyApplication a() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, a() returns null.
        instance = this;
    }
}
