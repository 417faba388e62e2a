/*
 * Static helpers for lists, maps, collections and arrays: null-tolerant size and emptiness checks,
 * index access that yields null past the end, resizing by padding with nulls or trimming,
 * reflection-based conversion of any array (primitive elements boxed) to a list, deduplication and
 * filtering into a fresh list of the source's class, and in-place removal from maps through their
 * iterators.
 */
package ext.base.util;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.reflect.BcReflectUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BcCollectionUtil
{
	private BcCollectionUtil()
	{

	}

	// メソッド-----------------------------------

	public static int getSize(Collection<?> collection)
	{
		if (collection == null)
		{
			return 0;
		}
		return collection.size();
	}

	public static int getSize(Map<?, ?> map)
	{
		if (map == null)
		{
			return 0;
		}
		return map.size();
	}

	public static boolean isEmpty(Collection<?> collection)
	{
		if (collection == null)
		{
			return true;
		}
		if (collection.size() == 0)
		{
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Map<?, ?> map)
	{
		if (map == null)
		{
			return true;
		}
		if (map.size() == 0)
		{
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Object array) throws Exception
	{
		if (array == null)
		{
			return true;
		}
		// Unlike the collection overloads, a non-null argument that is not an array throws instead
		// of counting as empty.
		if (array.getClass().isArray())
		{
			int arrayLength = Array.getLength(array);
			if (arrayLength == 0)
			{
				return true;
			}
			return false;
		} else
		{
			throw new Exception("引数が配列ではありません。array=" + array);
		}
	}

	public static <T> T getElement(java.util.List<T> list, int index)
	{
		T value = null;
		// An index past the end gives null, as does a stored null, so callers cannot tell them
		// apart; a negative index still throws from list.get.
		if (list.size() > index)
		{
			value = list.get(index);
		}
		return value;
	}

	// インデクサを持っていない場合のUtil
	@SuppressWarnings("unchecked")
	public static <T> T getElement(Object array, int index) throws Exception
	{
		Class<?> clazz = array.getClass();
		if (clazz.isArray() == false)
		{
			throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
		}

		Array.getLength(array);
		T value = null;
		if (Array.getLength(array) > index)
		{
			// Array.get boxes primitive elements, so an int[] yields Integer values.
			value = (T) Array.get(array, index);
		}
		return value;

	}

	public static <T> T getFirst(java.util.List<T> list)
	{
		return getElement(list, 0);
	}

	public static <T> T getLast(java.util.List<T> list)
	{
		T value = null;
		if (list.size() > 0)
		{
			value = list.get(list.size() - 1);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	public static void fill(java.util.List<?> list, int size)
	{
		// Pads with nulls or trims from the end: size 3 to 5 appends two nulls, and size 5 to 3
		// drops the last two.
		if (list.size() < size)
		{
			int diff = size - list.size();
			for (int i = 0; i < diff; i++)
			{
				((List) list).add(null);
			}
		} else if (list.size() > size)
		{
			setHeadSize(list, size);
		}
	}

	// 先頭を残し、末尾から削除してサイズを合わせる。
	public static int setHeadSize(java.util.List<?> list, int size)
	{
		// Returns how many were removed when positive; otherwise the list is unchanged and the
		// non-positive difference is returned, so size 2 to 3 gives -1.
		int diff = list.size() - size;
		if (diff > 0)
		{
			for (int i = 0; i < diff; i++)
			{
				list.remove(list.size() - 1);
			}
			return diff;
		}
		return diff;
	}

	// 末尾を残し、先頭から削除してサイズを合わせる。
	public static int setTailSize(java.util.List<?> list, int size)
	{
		// Removes from index 0 so the last size elements survive: [a,b,c,d] to 2 becomes [c,d] and
		// returns 2.
		int diff = list.size() - size;
		if (diff > 0)
		{
			for (int i = 0; i < diff; i++)
			{
				list.remove(0);
			}

			return diff;
		}
		return diff;

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object setElement(java.util.List list, int i, Object value)
	{
		// Grows the list with nulls to i+1 entries so set has a slot: on an empty list, i = 2
		// gives [null, null, value] and returns null, the prior value.
		if (list.size() <= i)
		{
			fill(list, i + 1);
		}

		return list.set(i, value);
	}

	public static int getArrayIndex(Object key, Object... arrayKeys)
	{
		int index = -1;
		if (arrayKeys == null)
		{
			return index;
		}

		// Returns the first match; elements must be non-null because equals is called on each of
		// them.
		for (int i = 0; i < arrayKeys.length; i++)
		{
			if (arrayKeys[i].equals(key))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public static void reverse(java.util.List<?> srcList, java.util.List dest)
	{
		// Appends to dest without clearing it: [a,b,c] adds c, b, a after whatever dest already
		// holds.
		for (int i = 0; i < srcList.size(); i++)
		{
			Object obj = srcList.get(srcList.size() - 1 - i);
			dest.add(obj);
		}
	}

	@SuppressWarnings("unchecked")
	public static void addElement(Collection collection, Object item)
	{
		if (collection != null)
		{
			collection.add(item);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> void toList(Object array, List<T> list) throws Exception
	{
		/** 配列以外を渡された場合は、例外を発生させる。 */

		Class<?> clazz = array.getClass();
		if (clazz.isArray() == false)
		{
			throw new IllegalArgumentException("Class '" + clazz.getName() + "' is not array.");
		}

		int length = Array.getLength(array);
		for (int i = 0; i < length; i++)
		{
			T element = (T) Array.get(array, i);
			list.add(element);
		}
	}

	public static List<Object> toList(Object array) throws Exception
	{
		List<Object> list = new ArrayList<Object>();
		toList(array, list);
		return list;
	}

	public static <T> List<T> asList(T... array) throws Exception
	{

		// The varargs array is passed as one array argument, so each argument becomes one element.
		List<T> list = new ArrayList<T>();
		toList(array, list);
		return list;
	}

	@SafeVarargs
	public static <T> List<T> toListNotNull(T... array)
	{
		List<T> list = new ArrayList<T>();

		int length = Array.getLength(array);
		for (int i = 0; i < length; i++)
		{
			@SuppressWarnings("unchecked")
			T element = (T) Array.get(array, i);

			// (a, null, b) gives [a, b].
			if (element != null)
			{
				list.add(element);
			}
		}
		return list;

	}

	// merge
	public static int[] marge(int[] array1, int[] array2)
	{
		// array1 comes first: [1,2] and [3] give [1,2,3]; a null argument throws at .length.
		int[] resArray = new int[array1.length + array2.length];
		System.arraycopy(array1, 0, resArray, 0, array1.length);
		System.arraycopy(array2, 0, resArray, array1.length, array2.length);

		return resArray;
	}

	public static byte[] marge(byte[] array1, byte[] array2)
	{
		byte[] resArray = new byte[array1.length + array2.length];
		System.arraycopy(array1, 0, resArray, 0, array1.length);
		System.arraycopy(array2, 0, resArray, array1.length, array2.length);

		return resArray;
	}

	public static String[] marge(String[] array1, String[] array2)
	{
		String[] resArray = new String[array1.length + array2.length];
		System.arraycopy(array1, 0, resArray, 0, array1.length);
		System.arraycopy(array2, 0, resArray, array1.length, array2.length);

		return resArray;
	}

	@SuppressWarnings("unchecked")
	public static void copy(Collection src, Collection dest, boolean cloneable) throws Exception
	{
		Iterator iter = src.iterator();
		while (iter.hasNext())
		{
			Object o1 = iter.next();

			Object o2 = o1;
			// Only Cloneable elements are copied through invokeCloneMethod when the flag is set;
			// other elements, and every element when the flag is clear, are added by reference, so
			// copy depth depends on each class's clone.
			if (o1 != null && cloneable)
			{
				if (Cloneable.class.isAssignableFrom(o1.getClass()))
				{
					o2 = BcReflectUtil.invokeCloneMethod(o1);
				}
			}
			dest.add(o2);

		}
	}

	@SuppressWarnings("unchecked")
	public static void copy(Map src, Map dest, boolean cloneable) throws Exception
	{
		Iterator iter = src.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			Object key1 = entry.getKey();
			Object value1 = entry.getValue();

			Object key2 = key1;
			Object value2 = value1;
			// Keys and values are checked separately, so a Cloneable value under a non-Cloneable
			// key is still cloned.
			if (cloneable)
			{
				if (key1 != null)
				{

					if (Cloneable.class.isAssignableFrom(key1.getClass()))
					{
						key2 = BcReflectUtil.invokeCloneMethod(key1);
					}
				}

				if (value1 != null)
				{
					if (Cloneable.class.isAssignableFrom(value1.getClass()))
					{
						value2 = BcReflectUtil.invokeCloneMethod(value1);
					}
				}
			}
			dest.put(key2, value2);

		}
	}

	/**
	 * The result is a new instance of srcList's own class made through its no-argument
	 * constructor, so a list class without an accessible one makes this throw; srcList itself is
	 * left unchanged.
	 */
	public static <T> List<T> toUniqueList(List<T> srcList) throws Exception
	{
		// 元のLisrを変更したくない場合。
		@SuppressWarnings("unchecked")
		List<T> newList = (List<T>) srcList.getClass().newInstance();
		for (int i = 0; i < srcList.size(); i++)
		{
			T obj = srcList.get(i);
			int pos = -1;
			{
				pos = newList.indexOf(obj);
			}
			// Keeps the first occurrence in order, matched by equals: [3,1,3,2,1] gives [3,1,2];
			// each indexOf scans the result, so time grows with the square of the size.
			if (pos < 0)
			{
				newList.add(obj);
			}
		}
		return newList;
	}

	public static List<Integer> toUniqueList(int... array) throws Exception
	{
		// Converts through BcNumberUtil so the list-based overload does the deduplication;
		// toUniqueArray converts the result back to int[].
		List<Integer> newList = BcNumberUtil.toList(array);
		return toUniqueList(newList);
	}

	public static int[] toUniqueArray(int... array) throws Exception
	{
		List<Integer> newList = toUniqueList(array);

		return BcNumberUtil.toIntArray(newList);
	}

	public static <T> List toNotEmptyList(List<T> srcList) throws Exception
	{
		@SuppressWarnings("unchecked")
		List<T> newList = (List<T>) srcList.getClass().newInstance();
		for (int i = 0; i < srcList.size(); i++)
		{
			T obj = srcList.get(i);
			// Whatever BcStringUtil.isEmpty treats as empty is dropped; the result again uses the
			// source list's class.
			if (BcStringUtil.isEmpty(obj))
			{
				continue;
			}
			newList.add(obj);
		}
		return newList;
	}

	@SuppressWarnings("unchecked")
	public static void removeByKeyCollection(Map map, Collection relateTargetLink)
	{
		for (Object key : relateTargetLink)
		{
			map.remove(key);
		}

	}

	@SuppressWarnings({"rawtypes", "unchecked" })
	public static List<Object> removeNotExistsKey(Map target, Map keyMap)
	{
		/**
		 * keyMapに無いキーをtargetから削除する。
		 */
		List<Object> removeKeyList = new ArrayList<Object>();
		Iterator iter = target.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			// Removal goes through the iterator, because map.remove inside the loop would make the
			// next call to next throw ConcurrentModificationException on the standard maps; the
			// removed keys are returned.
			if (keyMap.containsKey(entry.getKey()) == false)
			{
				// remove(entry.getKey()はエラー。
				iter.remove();
				removeKeyList.add(entry.getKey());
			}
		}
		return removeKeyList;
	}

	public static List<Object> removeByValue(Map<?, ?> map, Object value)
	{
		/** removeNotExistsKeyの逆対応 */
		List<Object> removeKeyList = new ArrayList<Object>();
		Iterator<?> iter = map.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			Object key = entry.getKey();
			// Entries with null values are never removed, even when value is null.
			if (entry.getValue() == null)
			{

			} else if (entry.getValue().equals(value))
			{
				iter.remove();
				removeKeyList.add(key);
			}
		}
		return removeKeyList;
	}

	public static Object[] toTopAndLast(List<?> list)
	{
		Object[] obj = new Object[2];

		// Null and empty lists both give {null, null}; a single-element list puts that element in
		// both slots.
		if (list == null)
		{
			return obj;
		}
		if (list.size() == 0)
		{
			return obj;
		}
		obj[0] = list.get(0);
		obj[1] = list.get(list.size() - 1);
		return obj;
	}

	public static <T> List<T> toDifferentList(Collection<T> collection1, Collection<T> collection2)
	{
		/** 集合の異なる要素を取得する。 */

		List<T> list = new ArrayList<T>();
		// Symmetric difference with duplicates kept: [1,2,3] and [2,4] give [1,3,4], with the
		// extras of collection1 first.
		for (Iterator<T> iter = collection1.iterator(); iter.hasNext();)
		{
			T element = iter.next();
			if (collection2.contains(element) == false)
			{
				list.add(element);
			}

		}
		for (Iterator<T> iter = collection2.iterator(); iter.hasNext();)
		{
			T element = iter.next();
			if (collection1.contains(element) == false)
			{
				list.add(element);
			}
		}
		return list;
	}

	public static StringBuilder toString(Map<?, ?> map) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		int cnt = 0;
		for (Map.Entry<?, ?> entry : map.entrySet())
		{
			cnt++;
			// A newline goes only between entries: {a=1, b=2} gives "key=a value=1\nkey=b value=2"
			// in the map's iteration order.
			if (cnt > 1)
			{
				sb.append("\n");
			}
			sb.append("key=" + entry.getKey());
			sb.append(" ");
			sb.append("value=" + entry.getValue());
		}
		return sb;
	}

}
