// Stands in for Realm Java's io.realm.RealmQuery (in-memory, for running on the JVM under
// Robolectric). Conditions are ANDed. Field names are the model's Java field names, read by
// reflection; a field's type is checked against the condition when the condition is added, as
// Realm does. Numbers compare by value (an Integer argument matches a long field), Dates by time.
// Sorting: by the given fields in order (later sort calls add less significant keys), nulls
// first in ascending order, stable on insertion order.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private enum Kind { STRING, INTEGER, FLOAT, BOOLEAN, DATE, OTHER }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field f = field(fieldName, Kind.STRING);
        conditions.add(row -> Objects.equals(RealmObjectSchema.read(f, row), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equalNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equalNumber(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        Field f = field(fieldName, Kind.BOOLEAN);
        conditions.add(row -> Objects.equals(RealmObjectSchema.read(f, row), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compareNumber(fieldName, value, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compareNumber(fieldName, value, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compareNumber(fieldName, value, true);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compareDate(fieldName, value, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compareDate(fieldName, value, true);
    }

    private RealmQuery<E> equalNumber(String fieldName, Number value) {
        Field f = field(fieldName, Kind.INTEGER);
        conditions.add(row -> {
            Object v = RealmObjectSchema.read(f, row);
            return value == null ? v == null : v != null && compareNumbers((Number) v, value) == 0;
        });
        return this;
    }

    private RealmQuery<E> compareNumber(String fieldName, long value, boolean orEqual) {
        Field f = field(fieldName, Kind.INTEGER, Kind.FLOAT);
        conditions.add(row -> {
            Object v = RealmObjectSchema.read(f, row);
            if (v == null) {
                return false;
            }
            int c = compareNumbers((Number) v, value);
            return orEqual ? c >= 0 : c > 0;
        });
        return this;
    }

    private RealmQuery<E> compareDate(String fieldName, Date value, boolean orEqual) {
        Field f = field(fieldName, Kind.DATE);
        if (value == null) {
            throw new IllegalArgumentException("Non-null Date value required for field '" + fieldName + "'.");
        }
        long time = value.getTime();
        conditions.add(row -> {
            Object v = RealmObjectSchema.read(f, row);
            if (v == null) {
                return false;
            }
            int c = Long.compare(((Date) v).getTime(), time);
            return orEqual ? c >= 0 : c > 0;
        });
        return this;
    }

    // ---- sorting ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames == null || sortOrders == null || fieldNames.length == 0) {
            throw new IllegalArgumentException("Non-empty field names and sort orders required.");
        }
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        for (int i = 0; i < fieldNames.length; i++) {
            Field f = field(fieldNames[i], Kind.STRING, Kind.INTEGER, Kind.FLOAT, Kind.BOOLEAN, Kind.DATE, Kind.OTHER);
            if (kind(f.getType()) == Kind.OTHER && !Comparable.class.isAssignableFrom(f.getType())) {
                throw new IllegalArgumentException("Field '" + fieldNames[i] + "' cannot be used for sorting.");
            }
            Comparator<Object> byField = (a, b) -> compareValues(RealmObjectSchema.read(f, a), RealmObjectSchema.read(f, b));
            if (sortOrders[i] == Sort.DESCENDING) {
                byField = byField.reversed();
            }
            order = order == null ? byField : order.thenComparing(byField);
        }
        return this;
    }

    // ---- results ----

    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<Object> rows = realm.store.rows(clazz);
        // The filter and sort run once, at this call, so the results returned do not change with
        // later writes, unlike Realm, whose findAll results are live and update themselves.
        rows.removeIf(row -> !matches(row));
        if (order != null) {
            rows.sort(order);
        }
        @SuppressWarnings("unchecked")
        List<E> typed = (List<E>) rows;
        return new RealmResults<>(realm, typed);
    }

    /** The first match in query order, or null. */
    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        realm.checkOpen();
        long n = 0;
        for (Object row : realm.store.rows(clazz)) {
            if (matches(row)) {
                n++;
            }
        }
        return n;
    }

    /** The largest value of a numeric field among the matches (Long or Double), or null if none. */
    public Number max(String fieldName) {
        realm.checkOpen();
        Field f = field(fieldName, Kind.INTEGER, Kind.FLOAT);
        Number max = null;
        for (Object row : realm.store.rows(clazz)) {
            if (matches(row)) {
                Number v = (Number) RealmObjectSchema.read(f, row);
                if (v != null && (max == null || compareNumbers(v, max) > 0)) {
                    max = v;
                }
            }
        }
        if (max == null) {
            return null;
        }
        return kind(f.getType()) == Kind.FLOAT ? (Number) max.doubleValue() : (Number) max.longValue();
    }

    // ---- helpers ----

    private boolean matches(Object row) {
        for (Predicate<Object> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    private Field field(String fieldName, Kind... allowed) {
        // Field names are matched whole against this class's own stored fields, so a dotted path
        // naming a field of a linked object throws IllegalArgumentException in this stub, while
        // Realm follows the link.
        Field f = RealmObjectSchema.field(clazz, fieldName);
        Kind k = kind(f.getType());
        if (!Arrays.asList(allowed).contains(k)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + k
                    + ", expected " + Arrays.toString(allowed) + ".");
        }
        return f;
    }

    private static Kind kind(Class<?> t) {
        if (t == String.class) {
            return Kind.STRING;
        }
        if (t == int.class || t == long.class || t == short.class || t == byte.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class) {
            return Kind.INTEGER;
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return Kind.FLOAT;
        }
        if (t == boolean.class || t == Boolean.class) {
            return Kind.BOOLEAN;
        }
        if (Date.class.isAssignableFrom(t)) {
            return Kind.DATE;
        }
        return Kind.OTHER;
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(a.doubleValue(), b.doubleValue());
        }
        return Long.compare(a.longValue(), b.longValue());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return compareNumbers((Number) a, (Number) b);
        }
        return ((Comparable) a).compareTo(b);
    }
}
