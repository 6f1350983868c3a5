// Stands in for Realm Java's io.realm.RealmObjectSchema (in-memory, for running on the JVM under
// Robolectric): the schema of one model class, read from its Java fields. It also holds the
// reflection helpers the rest of this stand-in uses: a class's stored fields are its non-static,
// non-transient fields and those of its superclasses up to (not including) RealmObject.
package io.realm;

import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class RealmObjectSchema {
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Optional<Field>> PRIMARY_KEYS = new ConcurrentHashMap<>();

    private final Class<?> clazz;

    RealmObjectSchema(Class<?> clazz) {
        this.clazz = clazz;
    }

    public String getClassName() {
        return clazz.getSimpleName();
    }

    public boolean hasPrimaryKey() {
        return primaryKeyField(clazz) != null;
    }

    public String getPrimaryKey() {
        Field key = primaryKeyField(clazz);
        if (key == null) {
            throw new IllegalStateException(getClassName() + " does not have a primary key.");
        }
        return key.getName();
    }

    // ---- reflection helpers shared by the stand-in ----

    /** Stored fields of {@code clazz}, superclass fields first, each made accessible. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            List<Field> result = new ArrayList<>();
            for (Class<?> k : chain) {
                for (Field f : k.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    // Unlike Realm, which also leaves out fields marked @Ignore, such fields are
                    // stored, copied, snapshotted and queried here.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                        continue;
                    }
                    f.setAccessible(true);
                    result.add(f);
                }
            }
            return Collections.unmodifiableList(result);
        });
    }

    /** The stored field named {@code name}; throws IllegalArgumentException like a Realm query. */
    static Field field(Class<?> clazz, String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Non-empty field name required.");
        }
        List<Field> all = fields(clazz);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getName().equals(name)) {
                return all.get(i);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    /** The field annotated with {@link PrimaryKey}, or null. */
    static Field primaryKeyField(Class<?> clazz) {
        return PRIMARY_KEYS.computeIfAbsent(clazz, c -> {
            for (Field f : fields(c)) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return Optional.of(f);
                }
            }
            return Optional.empty();
        }).orElse(null);
    }

    static Object read(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new instance made through the no-arg constructor. */
    static <T> T newInstance(Class<T> clazz) {
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Could not create " + clazz.getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-arg constructor.", e);
        }
    }
}
