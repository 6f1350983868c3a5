// Stands in for Realm Java's io.realm.RealmConfiguration (in-memory, for running on the JVM under
// Robolectric). The file's path (the app's files dir at Realm.init, then the name) picks the
// in-memory store: every Realm opened with the same path shares one store.
// The other settings are kept but change nothing here.
package io.realm;

/**
 * Configurations compare by identity here, unlike Realm, where configurations with the same
 * settings are equal.
 */
public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;
    private final String path;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final boolean allowWritesOnUiThread;
    private final boolean allowQueryingOnUiThread;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        // Before Realm.init, filesDir is null and the path is just the file name, whereas Realm's
        // Builder throws if created before init.
        path = new java.io.File(Realm.filesDir, name).getPath();
        schemaVersion = builder.schemaVersion;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
        allowQueryingOnUiThread = builder.allowQueryingOnUiThread;
    }

    public String getPath() {
        return path;
    }

    public String getRealmFileName() {
        return name;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    @Override
    public String toString() {
        return "RealmConfiguration{name=" + name + ", schemaVersion=" + schemaVersion
                + ", deleteRealmIfMigrationNeeded=" + deleteRealmIfMigrationNeeded
                + ", allowWritesOnUiThread=" + allowWritesOnUiThread
                + ", allowQueryingOnUiThread=" + allowQueryingOnUiThread + "}";
    }

    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion = 0;
        private boolean deleteRealmIfMigrationNeeded;
        private boolean allowWritesOnUiThread;
        private boolean allowQueryingOnUiThread = true;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            allowWritesOnUiThread = allow;
            return this;
        }

        public Builder allowQueryingOnUiThread(boolean allow) {
            allowQueryingOnUiThread = allow;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
