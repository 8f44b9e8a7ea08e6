// Stand-in for Android's com.android.internal.util.Predicate (gone since Android 9), which Fresco 1.3.0 still names.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
