/*
 * Static helpers for working with types: mapping between the eight wrapper classes and their
 * primitives, producing zero-like defaults, finding enum constants by ordinal or name, turning
 * classes and packages into path strings, and loading a class without failing when it is absent.
 * getDefaultValue uses isWrapperClass and toPrimitiveType, so Integer.class yields the same
 * default as int.class.
 */
package ext.base.core;

import java.util.ArrayList;
import java.util.List;

public final class BcLangUtil {

	/**
	 * Private, so the class is used only through its static methods.
	 */
	private BcLangUtil() {
		super();
	}

	// --------------------------------------------------
	// プリミティブ型変換
	// --------------------------------------------------

	/**
	 * primitive型に型変換します。
	 */
	public static Class toPrimitiveType(Class clazz) throws Exception {
		// The wrapper classes are final, so each isAssignableFrom check is true only when clazz is
		// exactly that wrapper; a primitive such as int.class matches none and reaches the
		// exception.
		if (Integer.class.isAssignableFrom(clazz)) {
			return int.class;
		}
		if (Short.class.isAssignableFrom(clazz)) {
			return short.class;
		}
		if (Long.class.isAssignableFrom(clazz)) {
			return long.class;
		}
		if (Byte.class.isAssignableFrom(clazz)) {
			return byte.class;
		}
		if (Double.class.isAssignableFrom(clazz)) {
			return double.class;
		}
		if (Float.class.isAssignableFrom(clazz)) {
			return float.class;
		}
		if (Character.class.isAssignableFrom(clazz)) {
			return char.class;
		}
		if (Boolean.class.isAssignableFrom(clazz)) {
			return boolean.class;
		}

		throw new Exception(clazz.getName() + " のプリミティブ型はありません。");
	}

	/**
	 * ラッパークラスに型変換します。
	 */
	public static Class toWrapperClass(Class clazz) throws Exception {
		// Compared by identity, since each primitive type has a single Class object; a wrapper or
		// any other class reaches the exception.
		if (clazz == int.class) {
			return Integer.class;
		}
		if (clazz == short.class) {
			return Short.class;
		}
		if (clazz == long.class) {
			return Long.class;
		}
		if (clazz == byte.class) {
			return Byte.class;
		}
		if (clazz == double.class) {
			return Double.class;
		}
		if (clazz == float.class) {
			return Float.class;
		}
		if (clazz == char.class) {
			return Character.class;
		}
		if (clazz == boolean.class) {
			return Boolean.class;
		}

		throw new Exception(clazz.getName() + " のラッパークラスはありません。");
	}

	/**
	 * 基本型のラッパークラスかを判定
	 * 
	 * @see BcLangUtil#isAssignableFrom
	 */
	public static boolean isWrapperClass(Class clazz) throws Exception {
		// Same eight checks as toPrimitiveType, so a true result means toPrimitiveType will not
		// throw for that class.
		if (Integer.class.isAssignableFrom(clazz)
				|| Short.class.isAssignableFrom(clazz)
				|| Long.class.isAssignableFrom(clazz)
				|| Byte.class.isAssignableFrom(clazz)
				|| Double.class.isAssignableFrom(clazz)
				|| Float.class.isAssignableFrom(clazz)
				|| Character.class.isAssignableFrom(clazz)
				|| Boolean.class.isAssignableFrom(clazz)) {
			return true;
		}
		return false;
	}

	/**
	 * 代入可能かどうかを判定
	 */
	public static boolean isAssignableFrom(Class clazz, Object obj)
			throws Exception {
		// A null object yields false rather than an exception.
		if (obj == null) {
			return false;
		}
		return clazz.isAssignableFrom(obj.getClass());
	}

	/**
	 * byte型の配列かを判定
	 */
	public static boolean isByteArray(Class clazz) throws Exception {
		// byte[].class gives true, while Byte[].class and byte[][].class give false because their
		// component type is Byte or byte[].
		if (clazz.isArray()) {
			// 配列の要素型がbyteかで判定
			return clazz.getComponentType() == byte.class;
		}
		return false;
	}

	/**
	 * クラスのデフォルト値を返します。
	 */
	public static Object getDefaultValue(Class clazz) throws Exception {
		Object value = null;

		// Wrappers are first mapped to their primitive so one chain of comparisons serves both,
		// e.g. Long.class becomes long.class and yields 0L; String or any other class reaches the
		// exception.
		if (isWrapperClass(clazz)) {
			clazz = toPrimitiveType(clazz);
		}
		if (clazz == int.class) {
			value = 0;
		} else if (clazz == short.class) {
			value = (short) 0;
		} else if (clazz == long.class) {
			value = 0l;
		} else if (clazz == byte.class) {
			value = (byte) 0;
		} else if (clazz == double.class) {
			value = 0d;
		} else if (clazz == float.class) {
			value = 0f;
		} else if (clazz == char.class) {
			value = '0';
		} else if (clazz == boolean.class) {
			value = false;
		} else {
			throw new Exception("Not suported. class=" + clazz.getName());
		}
		return value;
	}

	// --------------------------------------------------
	// Enum
	// --------------------------------------------------

	/**
	 * インデックス指定でEnum型を取得。
	 * 
	 * <pre>
	 * enum CurrencyMode {
	 * 	Sale, Purchase;
	 * }
	 * 
	 * BcLangUtil.getEnumByOrdinal(CurrencyMode.class, entity.getCurrencyMode());
	 * </pre>
	 */
	public static <E extends Enum<E>> E getEnumByOrdinal(Class<E> enumType,
			int ordinal) {
		// Indexes the constants in declaration order, so ordinal 1 of an enum declared Sale,
		// Purchase returns Purchase; an ordinal outside the array throws
		// ArrayIndexOutOfBoundsException.
		return enumType.getEnumConstants()[ordinal];
	}

	/**
	 * 名前指定でEnum型を取得。なければnullが返ります
	 * 
	 * <pre>
	 * enum CurrencyMode {
	 * 	Sale, Purchase;
	 * }
	 * 
	 * BcLangUtil.getEnumByName(CurrencyMode.class, &quot;Hoge&quot;);
	 * </pre>
	 */
	public static <E extends Enum<E>> E getEnumByName(Class<E> enumType,
			String name) {
		// Linear scan with exact, case-sensitive names; a null or unknown name matches nothing and
		// returns null instead of the exception Enum.valueOf would throw.
		for (E e : enumType.getEnumConstants()) {
			if (e.name().equals(name)) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Enum型をListにして返却する
	 * 
	 * <pre>
	 * enum CurrencyMode {
	 * 	Sale, Purchase;
	 * }
	 *  BcLangUtil.toEnumList(CurrencyMode.class)
	 * </pre>
	 */
	public static <E extends Enum<E>> List<E> toEnumList(Class<E> enumType)
			throws Exception {
		// Returns a new modifiable ArrayList in declaration order.
		List<E> list = new ArrayList<E>();
		for (E e : enumType.getEnumConstants()) {
			list.add(e);
		}
		return list;
	}

	// --------------------------------------------------
	// Class
	// --------------------------------------------------

	public static String toClassFileName(Class clazz) {
		// Uses the simple name, so a nested class Outer.Inner gives Inner.class with no enclosing
		// class or package.
		return clazz.getSimpleName() + "." + "class";
	}

	/**
	 * Packageをディレクトリに変換
	 */
	public static String toPath(Package aPackage) {
		// Replaces every dot with a slash and appends one, e.g. java.util becomes java/util/; the
		// dot is escaped because a bare dot in a regex matches any character.
		return aPackage.getName().replaceAll("\\.", "/") + "/";
	}

	// --------------------------------------------------
	// Class
	// --------------------------------------------------
	/**
	 * 存在しない場合でも例外にせず、nullを返します。
	 */
	public static Class<?> forName(String className, boolean initialize,
			ClassLoader aLoader) throws Exception {
		Class clazz = null;
		try {
			// Only ClassNotFoundException becomes a null result; any other Exception is rethrown,
			// so callers test for null to detect absence.
			clazz = Class.forName(className, initialize, aLoader);
		} catch (ClassNotFoundException ex) {
			// ignore
		} catch (Exception ex) {
			throw ex;
		}
		return clazz;
	}
}
