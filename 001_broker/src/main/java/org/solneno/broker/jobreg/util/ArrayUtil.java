/*
 * Static helpers for Object arrays. Each result is built with a given component type. The trimming
 * helpers keep the last elements of an array, not the first ones.
 */
package org.solneno.broker.jobreg.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class ArrayUtil 
{
	/**
	 * Limit value that means an array is never trimmed. Any other limit must be zero or more, or
	 * creating the result array fails.
	 */
	public static final int NO_LIMIT = -1;

	/**
	 * Takes the tail of each input, up to limit elements, and concatenates the two tails. With
	 * lengths 5 and 2 and limit 3, array1[2..4] then array2[0..1] are copied into a new
	 * five-element array.
	 */
	public static Object[] mergeArrays(Class componentType, Object array1[], Object array2[], int limit)
	{
		int array1_size = limit != NO_LIMIT ? (limit < array1.length ? limit : array1.length) : array1.length;
		int array2_size = limit != NO_LIMIT ? (limit < array2.length ? limit : array2.length) : array2.length;

		Object result[] = (Object[]) Array.newInstance(componentType, array1_size + array2_size);
		System.arraycopy(array1, array1.length - array1_size, result, 0, array1_size);
		System.arraycopy(array2, array2.length - array2_size, result, array1_size, array2_size);

		return result;
	}

	/**
	 * Returns the input array itself when it needs no trimming. Otherwise it returns a new array
	 * holding the last limit elements.
	 */
	public static Object[] limitArray(Class arrayType, Object array[], int limit)
	{
		if ((limit != NO_LIMIT) && (Array.getLength(array) > limit)) {
			Object[] result = (Object[]) Array.newInstance(arrayType, limit);
			System.arraycopy(array, Array.getLength(array) - limit, result, 0, limit);
			return result;
		}
		return array;
	}

	/**
	 * Sorts by natural ordering, so elements must be mutually Comparable. Elements that compare as
	 * equal are merged into one.
	 */
	public static Object[] removeDuplicatedAndSort(Class componentType, Object array[])
	{
		List list = Arrays.asList(array);
		TreeSet set = new TreeSet(list);
		Object result[] = (Object[]) Array.newInstance(componentType, set.size());
		result = set.toArray(result);
		return result;
	}
}
