/*
 * Application class built on RePlugin. On start it stores itself as a static singleton, derives
 * two paths under the app's external files directory and initialises Fresco with the pipeline from
 * ImageLoader. It also gives RePlugin a config carrying event callbacks and a certificate
 * signature, plus a callbacks object. Both nested classes only write debug logs and then defer to
 * the RePlugin base behaviour.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.meetoftuhao.StringHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageLoader;

public class FrameApplication extends RePluginApplication {

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static FrameApplication instance;

    public static String externalFilesDirPath;
    public static String externalDataPath;

    public static FrameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Each path joins getExternalFilesDir(null) with a looked-up suffix; both are static so
        // other code can read them without a Context.
        externalDataPath = getExternalFilesDir(null) + StringHelper.lookup("");
        externalFilesDirPath = getExternalFilesDir(null) + StringHelper.lookup("");

        //set up the imagePipeline for the frame
        Fresco.initialize(this, ImageLoader.getPipeline(this));
    }

    @Override
    protected RePluginConfig A() {
        // Builds a RePluginConfig, calls a(true) on it, attaches the logging event callbacks and
        // registers a looked-up certificate signature before returning it.
        RePluginConfig config = new RePluginConfig();

        config.a(true);
        config.setEventCallbacks(new PluginEventCallbacks(this));

        RePlugin.addCertSignature(StringHelper.lookup(""));
        return config;
    }

    @Override
    protected RePluginCallbacks B() {
        // Returns a new PluginIntentInterceptor bound to this application.
        return new PluginIntentInterceptor(this);
    }

    private static class PluginEventCallbacks extends RePluginEventCallbacks {

        private final static String TAG = StringHelper.lookup("");

        public PluginEventCallbacks(Context context) {
            super(context);
        }

        @Override
        public void a(String position, InstallResult result) {
            Log.d(StringHelper.lookup(""), StringHelper.lookup(""));
            // Each override in this class writes a debug log and then calls the same method on
            // super, so the library's own handling still runs.
            super.a(position, result);
        }

        @Override
        public void a(PluginInfo pluginInfo) {
            Log.d(StringHelper.lookup(""), StringHelper.lookup("")
                    + (pluginInfo == null ? StringHelper.lookup("") : pluginInfo.toString()));
            super.a(pluginInfo);
        }

        @Override
        public void a(String pluginName, String position, boolean isMulti) {
            Log.d(StringHelper.lookup(""), StringHelper.lookup(""));
            super.a(pluginName, position, isMulti);
        }
    }

    private static class PluginIntentInterceptor extends RePluginCallbacks {

        private final static String TAG = StringHelper.lookup("");

        private PluginIntentInterceptor(Context context) {
            super(context);
        }

        @Override
        public boolean a(Context context, String position, Intent i, int index) {
            Log.d(StringHelper.lookup(""), StringHelper.lookup(""));
            // The result from super is returned unchanged; logging does not alter it.
            return super.a(context, position, i, index);
        }
    }
}
