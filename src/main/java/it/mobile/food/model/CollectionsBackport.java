/*
 * Static helpers: a 31-based hash over exactly three values, a record-style toString built from a
 * semicolon-separated name list, and small unmodifiable lists that refuse null elements. The model
 * code uses listOf to build SQL parameter lists.
 */
package it.mobile.food.model;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionsBackport {
    private CollectionsBackport() {}

    public static int combineHashes(Object el1, Object el2, Object el3) {
        int result = j$.util.Objects.hashCode(el1);
        result = 31 * result + j$.util.Objects.hashCode(el2);
        result = 31 * result + j$.util.Objects.hashCode(el3);
        return result;
    }

    /**
     * Names are paired with components by index, so components needs at least as many entries as
     * there are names. For example, "x;y" with {1, 2} on a class named Point gives "Point[x=1,
     * y=2]". An empty name string gives "Point[]".
     */
    public static String recordToString(Object[] components, Class<?> recordClass, String componentNamesString) {
        String[] componentNames =
                componentNamesString.isEmpty() ? new String[0] : componentNamesString.split(";");

        StringBuilder sb = new StringBuilder();
        sb.append(recordClass.getSimpleName()).append("[");
        for (int i = 0; i < componentNames.length; i++) {
            sb.append(componentNames[i]).append("=").append(components[i]);
            if (i != componentNames.length - 1) {
                sb.append(", ");
            }
        }
        return sb.append("]").toString();
    }

    public static <T> List<T> listOf(T e1) {
        return listOf(new Object[] { e1 });
    }

    public static <T> List<T> listOf(T e1, T e2) {
        return listOf(new Object[] { e1, e2 });
    }

    /**
     * Each element goes through requireNonNull, so one null argument throws before any list is
     * returned. The list handed back cannot be modified.
     */
    private static <T> List<T> listOf(Object[] a) {
        ArrayList<T> l = new ArrayList<T>(a.length);
        for (Object e : a) {
            l.add(Objects.<T>requireNonNull((T) e));
        }
        return Collections.<T>unmodifiableList(l);
    }
}
