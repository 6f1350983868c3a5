// Stands in for Realm Java's io.realm.Realm (in-memory, for running on the JVM under Robolectric,
// where Realm's native library cannot load).
//
// One in-memory store per configuration file name, kept for the life of the JVM and shared by
// every Realm opened with that name on any thread. As in Realm, getInstance on a thread that already
// has that Realm open returns the same instance with its open count raised; close lowers it.
// The store holds objects in one table per exact runtime class. Queries return the stored
// ("managed") instances themselves. A write transaction holds the store's write lock (other
// threads' beginTransaction waits) and snapshots the store, so cancelTransaction rolls back every
// insert, delete, update and field change made since beginTransaction. Readers on other threads
// see uncommitted changes (no isolation), and changes made to managed objects outside a
// transaction are not detected.
package io.realm;

import android.content.Context;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    static final String WRITE_MESSAGE = "Cannot modify managed objects outside of a write transaction.";

    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);
    private static volatile boolean initialized;
    /** Where configurations built after init keep their file, as Realm does: the app's files dir. */
    static volatile java.io.File filesDir;
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private int openCount = 1;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    // ---- static entry points ----

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        filesDir = context.getFilesDir();
        if (!initialized) {
            initialized = true;
            if (defaultConfiguration == null) {
                defaultConfiguration = new RealmConfiguration.Builder().build();
            }
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder().build();
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        String name = configuration.getPath();
        Map<String, Realm> open = OPEN.get();
        Realm realm = open.get(name);
        if (realm != null && !realm.closed) {
            realm.openCount++;
            return realm;
        }
        realm = new Realm(configuration, STORES.computeIfAbsent(name, k -> new Store()));
        open.put(name, realm);
        return realm;
    }

    // ---- queries and copies ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        if (clazz == null) {
            throw new IllegalArgumentException("Non-null class required.");
        }
        // Unlike Realm, which throws for a class outside its schema, any class given here gets an
        // empty table and the query runs.
        store.table(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        checkNotNull(object);
        return cast(store.copyIn(object, false, new IdentityHashMap<>()));
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkWrite();
        List<E> result = new ArrayList<>();
        if (objects == null) {
            return result;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            result.add(cast(store.copyIn(object, false, done)));
        }
        return result;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        checkNotNull(object);
        checkHasPrimaryKey(object.getClass());
        return cast(store.copyIn(object, true, new IdentityHashMap<>()));
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkWrite();
        List<E> result = new ArrayList<>();
        if (objects == null) {
            return result;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkNotNull(object);
            checkHasPrimaryKey(object.getClass());
            result.add(cast(store.copyIn(object, true, done)));
        }
        return result;
    }

    /** A detached deep copy of a managed object; changing it does not change the store. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        checkOpen();
        checkManaged(object);
        return cast(store.copyOut(object, new IdentityHashMap<>()));
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> result = new ArrayList<>();
        if (objects == null) {
            return result;
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            checkManaged(object);
            result.add(cast(store.copyOut(object, done)));
        }
        return result;
    }

    // ---- transactions ----

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in "
                    + configuration.getRealmFileName());
        }
        store.lock.lock();
        synchronized (store) {
            store.snapshot = store.takeSnapshot();
            store.writer = this;
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        checkInTransaction();
        synchronized (store) {
            store.linkUnmanaged();
            store.snapshot = null;
            store.writer = null;
        }
        inTransaction = false;
        store.lock.unlock();
    }

    public void cancelTransaction() {
        checkOpen();
        checkInTransaction();
        synchronized (store) {
            store.restore(store.snapshot);
            store.snapshot = null;
            store.writer = null;
        }
        inTransaction = false;
        store.lock.unlock();
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    // ---- the rest ----

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema(store);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    /** Lowers the open count; the instance closes when it reaches 0 (an open transaction is cancelled). */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--openCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        Map<String, Realm> open = OPEN.get();
        if (open.get(configuration.getPath()) == this) {
            open.remove(configuration.getPath());
        }
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- checks used by the other classes of this stand-in ----

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException(WRITE_MESSAGE);
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void checkManaged(Object object) {
        if (object == null || store.stateOf(object) != Boolean.TRUE) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmObjectSchema.primaryKeyField(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E cast(Object object) {
        return (E) object;
    }

    /**
     * The in-memory data of one configuration name. Every method that touches the tables is
     * synchronized on the store.
     */
    static final class Store {
        final ReentrantLock lock = new ReentrantLock();
        Realm writer;
        Snapshot snapshot;
        private Map<Class<?>, ArrayList<Object>> tables = new LinkedHashMap<>();
        /** TRUE for stored objects, FALSE for ones deleted from this store. */
        private IdentityHashMap<Object, Boolean> state = new IdentityHashMap<>();

        /** TRUE if some store holds the object, FALSE if one deleted it, null if unmanaged. */
        static Boolean stateAnywhere(Object object) {
            Boolean result = null;
            for (Store s : STORES.values()) {
                Boolean st = s.stateOf(object);
                if (st == Boolean.TRUE) {
                    return st;
                }
                if (st != null) {
                    result = st;
                }
            }
            return result;
        }

        /** The store holding this object, or null. */
        static Store owner(Object object) {
            for (Store s : STORES.values()) {
                if (s.stateOf(object) == Boolean.TRUE) {
                    return s;
                }
            }
            return null;
        }

        void checkWriter() {
            if (writer == null || !lock.isHeldByCurrentThread()) {
                throw new IllegalStateException(WRITE_MESSAGE);
            }
        }

        synchronized Boolean stateOf(Object object) {
            return state.get(object);
        }

        synchronized ArrayList<Object> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, k -> new ArrayList<>());
        }

        synchronized Set<Class<?>> classes() {
            return new LinkedHashSet<>(tables.keySet());
        }

        /** A copy of the stored objects of exactly this class, in insertion order. */
        synchronized List<Object> rows(Class<?> clazz) {
            ArrayList<Object> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>(table);
        }

        /**
         * Stores a deep copy of {@code source} (or, when {@code update}, copies it into the stored
         * object with the same primary key) and returns the stored object. Linked objects and
         * RealmList elements are stored the same way; {@code done} maps each source to its stored
         * object so shared objects and cycles are copied once. Managed objects are kept as they are.
         */
        synchronized Object copyIn(Object source, boolean update, Map<Object, Object> done) {
            if (source == null) {
                return null;
            }
            Boolean st = state.get(source);
            if (st == Boolean.TRUE) {
                return source;
            }
            if (st == Boolean.FALSE) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
            }
            Object copied = done.get(source);
            if (copied != null) {
                return copied;
            }
            Class<?> clazz = source.getClass();
            Field key = RealmObjectSchema.primaryKeyField(clazz);
            Object target = null;
            if (key != null) {
                Object keyValue = RealmObjectSchema.read(key, source);
                target = findByKey(clazz, key, keyValue);
                if (target != null && !update) {
                    throw new RealmPrimaryKeyConstraintException("Attempting to create an object of type '"
                            + clazz.getSimpleName() + "' with an existing primary key value '" + keyValue + "'.");
                }
            }
            if (target == null) {
                target = RealmObjectSchema.newInstance(clazz);
                if (key != null) {
                    // set first, so a second source with this key met while copying the links finds it
                    RealmObjectSchema.write(key, target, RealmObjectSchema.read(key, source));
                }
                table(clazz).add(target);
                state.put(target, Boolean.TRUE);
            }
            done.put(source, target);
            for (Field f : RealmObjectSchema.fields(clazz)) {
                RealmObjectSchema.write(f, target, managedValue(RealmObjectSchema.read(f, source), update, done));
            }
            return target;
        }

        private Object managedValue(Object value, boolean update, Map<Object, Object> done) {
            if (value instanceof RealmModel) {
                return copyIn(value, update, done);
            }
            if (value instanceof RealmList) {
                List<Object> list = newList(value.getClass());
                for (Object element : (List<?>) value) {
                    list.add(managedValue(element, update, done));
                }
                return list;
            }
            return plainValue(value);
        }

        private Object findByKey(Class<?> clazz, Field key, Object keyValue) {
            ArrayList<Object> table = tables.get(clazz);
            if (table != null) {
                for (Object row : table) {
                    if (sameKey(RealmObjectSchema.read(key, row), keyValue)) {
                        return row;
                    }
                }
            }
            return null;
        }

        private static boolean sameKey(Object a, Object b) {
            if (a instanceof Number && b instanceof Number) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return a == null ? b == null : a.equals(b);
        }

        /** A detached deep copy; {@code done} maps each stored object to its copy. */
        synchronized Object copyOut(Object value, Map<Object, Object> done) {
            if (value instanceof RealmModel) {
                Object copied = done.get(value);
                if (copied != null) {
                    return copied;
                }
                Object copy = RealmObjectSchema.newInstance(value.getClass());
                done.put(value, copy);
                for (Field f : RealmObjectSchema.fields(value.getClass())) {
                    RealmObjectSchema.write(f, copy, copyOut(RealmObjectSchema.read(f, value), done));
                }
                return copy;
            }
            if (value instanceof RealmList) {
                List<Object> list = newList(value.getClass());
                for (Object element : (List<?>) value) {
                    list.add(copyOut(element, done));
                }
                return list;
            }
            return plainValue(value);
        }

        /**
         * Deletes the stored ones among {@code objects}: removes them from their tables and from
         * every stored object's RealmLists, and nulls stored links to them. Returns how many.
         */
        synchronized int delete(Collection<?> objects) {
            IdentityHashMap<Object, Boolean> gone = new IdentityHashMap<>();
            for (Object o : objects) {
                if (o != null && state.get(o) == Boolean.TRUE) {
                    ArrayList<Object> table = tables.get(o.getClass());
                    for (int i = 0; i < table.size(); i++) {
                        if (table.get(i) == o) {
                            table.remove(i);
                            break;
                        }
                    }
                    state.put(o, Boolean.FALSE);
                    gone.put(o, Boolean.TRUE);
                }
            }
            if (gone.isEmpty()) {
                return 0;
            }
            for (ArrayList<Object> table : tables.values()) {
                for (Object row : table) {
                    for (Field f : RealmObjectSchema.fields(row.getClass())) {
                        Object value = RealmObjectSchema.read(f, row);
                        if (value instanceof RealmModel && gone.containsKey(value)) {
                            RealmObjectSchema.write(f, row, null);
                        } else if (value instanceof RealmList) {
                            ((List<?>) value).removeIf(gone::containsKey);
                        }
                    }
                }
            }
            return gone.size();
        }

        /**
         * At commit: a stored object may have been given a link to an unmanaged object (or a
         * RealmList holding one) through its setters. As Realm does, store those too (updating by
         * primary key where there is one), and drop links to deleted objects.
         */
        void linkUnmanaged() {
            // Unlike Realm, which copies an unmanaged value into the store when the setter runs,
            // the field keeps the caller's instance until commit, so reads before commit still see
            // the unmanaged object.
            Map<Object, Object> done = new IdentityHashMap<>();
            List<Object> rows = new ArrayList<>();
            for (ArrayList<Object> table : tables.values()) {
                rows.addAll(table);
            }
            for (Object row : rows) {
                for (Field f : RealmObjectSchema.fields(row.getClass())) {
                    Object value = RealmObjectSchema.read(f, row);
                    if (value instanceof RealmModel && state.get(value) != Boolean.TRUE) {
                        RealmObjectSchema.write(f, row, state.get(value) == null ? copyIn(value, true, done) : null);
                    } else if (value instanceof RealmList) {
                        @SuppressWarnings("unchecked")
                        List<Object> list = (List<Object>) value;
                        for (int i = list.size() - 1; i >= 0; i--) {
                            Object element = list.get(i);
                            if (element instanceof RealmModel && state.get(element) != Boolean.TRUE) {
                                if (state.get(element) == null) {
                                    list.set(i, copyIn(element, true, done));
                                } else {
                                    list.remove(i);
                                }
                            }
                        }
                    }
                }
            }
        }

        Snapshot takeSnapshot() {
            Snapshot s = new Snapshot();
            for (Map.Entry<Class<?>, ArrayList<Object>> e : tables.entrySet()) {
                s.tables.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (Object row : e.getValue()) {
                    List<Field> fields = RealmObjectSchema.fields(row.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        Object value = RealmObjectSchema.read(fields.get(i), row);
                        if (value instanceof List && !s.lists.containsKey(value)) {
                            s.lists.put((List<?>) value, ((List<?>) value).toArray());
                        }
                        values[i] = value instanceof Date ? new Date(((Date) value).getTime()) : value;
                    }
                    s.values.put(row, values);
                }
            }
            s.state = new IdentityHashMap<>(state);
            return s;
        }

        void restore(Snapshot s) {
            for (Object o : state.keySet()) {
                if (!s.state.containsKey(o)) {
                    s.state.put(o, Boolean.FALSE); // stored during the cancelled transaction
                }
            }
            tables = s.tables;
            state = s.state;
            for (Map.Entry<Object, Object[]> e : s.values.entrySet()) {
                List<Field> fields = RealmObjectSchema.fields(e.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    RealmObjectSchema.write(fields.get(i), e.getKey(), e.getValue()[i]);
                }
            }
            for (Map.Entry<List<?>, Object[]> e : s.lists.entrySet()) {
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) e.getKey();
                list.clear();
                Collections.addAll(list, e.getValue());
            }
        }

        @SuppressWarnings("unchecked")
        private static List<Object> newList(Class<?> listClass) {
            try {
                return (List<Object>) RealmObjectSchema.newInstance(listClass);
            } catch (RuntimeException e) {
                return new RealmList<>();
            }
        }

        private static Object plainValue(Object value) {
            if (value instanceof Date) {
                return new Date(((Date) value).getTime());
            }
            if (value instanceof byte[]) {
                return ((byte[]) value).clone();
            }
            return value;
        }
    }

    /** The store as it was at beginTransaction. */
    static final class Snapshot {
        final Map<Class<?>, ArrayList<Object>> tables = new LinkedHashMap<>();
        final IdentityHashMap<Object, Object[]> values = new IdentityHashMap<>();
        final IdentityHashMap<List<?>, Object[]> lists = new IdentityHashMap<>();
        IdentityHashMap<Object, Boolean> state;
    }
}
