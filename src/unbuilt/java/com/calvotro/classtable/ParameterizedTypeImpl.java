/*
 * Implements ParameterizedType from a raw class, an optional owner type and a list of type
 * arguments, adding equality, hashing and a readable type name that toString returns.
 */
package com.calvotro.classtable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType, Type {
    public final Class rawType;
    public final Type ownerType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Class cls, Type type, ArrayList arrayList) {
        this.rawType = cls;
        this.ownerType = type;
        // toArray copies the list into a new array, so later changes to the list are not seen
        // here.
        this.typeArguments = (Type[]) arrayList.toArray(new Type[0]);
    }

    @Override
    public final boolean equals(Object obj) {
        // Matches any ParameterizedType, not only this class, when raw type and owner are equal
        // and the argument arrays match element by element in order.
        if (obj instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) obj;
            Type rawType = parameterizedType.getRawType();
            if (KotlinChecks.areEqual(this.rawType, rawType) && KotlinChecks.areEqual(this.ownerType, parameterizedType.getOwnerType()) && Arrays.equals(this.typeArguments, parameterizedType.getActualTypeArguments())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Type[] getActualTypeArguments() {
        // Returns the stored array itself rather than a copy.
        return this.typeArguments;
    }

    @Override
    public final Type getOwnerType() {
        return this.ownerType;
    }

    @Override
    public final Type getRawType() {
        return this.rawType;
    }

    @Override
    public final String getTypeName() {
        StringBuilder sb = new StringBuilder();
        Class cls = this.rawType;
        Type type = this.ownerType;
        // With an owner, the name is the owner's string, a $ and the raw simple name, e.g.
        // Outer$Inner when the owner formats as Outer; without an owner, the raw class's string is
        // used.
        if (type != null) {
            sb.append(CertificateCleaner.typeToString(type));
            sb.append("$");
            sb.append(cls.getSimpleName());
        } else {
            sb.append(CertificateCleaner.typeToString(cls));
        }
        Type[] typeArr = this.typeArguments;
        // An empty argument array adds no angle brackets; otherwise the arguments are formatted by
        // TypeNameFormatter, separated by ", " and wrapped in < and >, as in Map<String, Integer>.
        if (!(typeArr.length == 0)) {
            CollectionJoiner.joinTo(typeArr, sb, ", ", "<", ">", -1, "...", TypeNameFormatter.INSTANCE);
        }
        String typeName = sb.toString();
        KotlinChecks.checkExpressionNotNull(typeName, "toString(...)");
        return typeName;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.rawType.hashCode();
        Type type = this.ownerType;
        // XOR of the raw-type hash, the owner hash and the array hash, with a missing owner
        // contributing 0.
        return (type != null ? type.hashCode() : 0) ^ hashCode ^ Arrays.hashCode(this.typeArguments);
    }

    @Override
    public final String toString() {
        return getTypeName();
    }
}
