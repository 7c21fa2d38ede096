// Stand-in for the hidden platform interface that Fresco 0.10.0 uses and android-all lacks.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
