package com.calvotro.classtable;

import android.os.Looper;
import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;
import com.squareup.picasso.Picasso;
import java.lang.reflect.Field;
import java.util.Map;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test support. Robolectric starts a new AppApplication for every test in one JVM, while on a
 * device onCreate runs once per process. Before each start this clears the process-wide singletons
 * the previous start set (Picasso's, which may be set only once, WorkManager's and the reminders'
 * AlarmManager, tied to the previous application), as a new process would have them. Registered in
 * META-INF/services.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // No main looper yet: no application has started in this sandbox, nothing to clear.
        if (Looper.getMainLooper() == null) {
            return;
        }
        clear(Picasso.class, "singleton");
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        set(ClassReminderScheduler.alarmManager, "initializer", new ConfigChangeListener(0));
        set(ClassReminderScheduler.alarmManager, "_value", kotlin.UNINITIALIZED_VALUE.INSTANCE);
        // FileProvider keeps each authority's roots, which name the previous start's files folder.
        try {
            // sCache maps each authority to roots under the previous start's files folder. Once
            // cleared, the roots are read again for the new start.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing field stops the run here rather than let later tests see the previous
            // start's state.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The fields cleared here are static, so the owner is null.
     */
    private static void clear(Class<?> type, String name) {
        set(type, null, name, null);
    }

    /** Sets a field of a Kotlin lazy, making it compute its value again. */
    private static void set(Object lazy, String name, Object value) {
        set(lazy.getClass(), lazy, name, value);
    }

    /**
     * The fields are private, hence setAccessible.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
