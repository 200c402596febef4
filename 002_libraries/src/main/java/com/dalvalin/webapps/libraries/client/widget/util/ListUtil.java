/*
 * Generic list helpers: copying an array into a growable list, joining the labels of items, and
 * mapping items with a function that may throw.
 */
package com.dalvalin.webapps.libraries.client.widget.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListUtil {

	public interface GetLabel<T> {
		String getLabel(T item);
	}

	public interface MutateWithException<S, T> {
		T mutate(S item) throws Exception;
	}

	/** @return a new modifiable list holding the items of the array */
	public static <T> List<T> toList(T[] array) {
		// Arrays.asList returns a fixed-size view of the array, so it is copied into an ArrayList
		// that can grow and is separate from the array.
		return new ArrayList<T>(Arrays.asList(array));
	}

	public static <T> String toString(List<T> list, GetLabel<T> getLabel, String separator) {
		List<String> labels = new ArrayList<String>();
		for (T item : list) {
			labels.add(getLabel.getLabel(item));
		}
		// Labels are joined in list order with the separator only between them; an empty list
		// gives "".
		return StringUtils.join(labels, separator);
	}

	public static <S, T> List<T> mutateWithException(List<S> list, MutateWithException<S, T> mutator) throws Exception {
		List<T> result = new ArrayList<T>();
		for (S item : list) {
			// The first exception from the mutator stops the loop and goes to the caller, so no
			// partial list is returned.
			result.add(mutator.mutate(item));
		}
		return result;
	}
}
