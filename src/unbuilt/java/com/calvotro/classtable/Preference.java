/*
 * Immutable pair of a string key and an optional Long value; equals checks both fields.
 */
package com.calvotro.classtable;

public final class Preference {
    public final String key;

    public final Long value;

    public Preference(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Preference)) {
            return false;
        }
        Preference preferenceEntity = (Preference) obj;
        if (!RA.e(this.key, preferenceEntity.key)) {
            return false;
        }
        if (!RA.e(this.value, preferenceEntity.value)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // key must be non-null or this throws, while a null value adds 0; key "a" with no value
        // hashes to 97 * 31 = 3007.
        int hashCode = this.key.hashCode() * 31;
        Long l = this.value;
        return hashCode + (l == null ? 0 : l.hashCode());
    }

    public final String toString() {
        return "Preference(key=" + this.key + ", value=" + this.value + ")";
    }
}
