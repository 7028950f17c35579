package com.prinorix.vsrecorduat;

import android.app.Application;
import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The application: holds the context the code reads as App.context / App.getContext(), and opens the store
 * that DataStore uses.
 */
public class App extends Application {

    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        MMKV.initialize(this);
    }
}
