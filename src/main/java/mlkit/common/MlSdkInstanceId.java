/*
 * Generates a random UUID on first request and persists it in shared preferences, returning the
 * stored value on later calls. The static component lets the runtime build this class with
 * MlKitContext and Context as required dependencies.
 */
package mlkit.common;

import android.content.Context;

import components.Component;
import components.ComponentBuilder;
import components.Dependency;

import factories.TaggedFactory;

import java.util.UUID;

public final class MlSdkInstanceId {
    public static final Component component;
    public final Context context;

    static {
        ComponentBuilder builder = Component.builder(MlSdkInstanceId.class);
        builder.add(Dependency.required(MlKitContext.class));
        builder.add(Dependency.required(Context.class));
        builder.factory = new TaggedFactory(27);
        component = builder.build();
    }

    public MlSdkInstanceId(Context context) {
        this.context = context;
    }

    /**
     * synchronized so two first-time callers cannot each generate and store a different UUID.
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so the
     * next read sees the value.
     */
    public final synchronized String getInstanceId() {
        String string = this.context.getSharedPreferences("com.google.mlkit.internal", 0).getString("ml_sdk_instance_id", null);
        if (string != null) {
            return string;
        }
        String uuid = UUID.randomUUID().toString();
        this.context.getSharedPreferences("com.google.mlkit.internal", 0).edit().putString("ml_sdk_instance_id", uuid).apply();
        return uuid;
    }
}
