/*
 * Compares two object graphs by reflection and returns one BcDifference for each mismatch.
 * compareField first checks that both values exist. It then settles Comparable values with
 * compareTo and hands arrays to cmpareArray. Otherwise it reads each field that needsCompare
 * accepts, across the class and its superclasses, and recurses on each pair of values. cmpareArray
 * passes an index path such as "[1][0]" down as arrayInfo, so a difference inside arrays records
 * where it sits.
 */
package ext.base.util;

import ext.base.log.BcLogUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class BcObjectComparator {
	/**
	 * Roots are compared with no field and no index path, so needsCompare is not applied to them.
	 */
	public List<BcDifference> compare(Object obj1, Object obj2) throws Exception {
		List<BcDifference> differenceList = new ArrayList<>();	
		return compareField(null, null, obj1, obj2);
	}
	
	protected List<BcDifference> compareField(Field field1, Object arrayInfo1, Object obj1, Object obj2) throws Exception {
		List<BcDifference> differenceList = new ArrayList<>();
		// 存在チェック
		boolean existence = BcCompareUtil.compareExistence(field1, arrayInfo1, obj1, obj2, differenceList);
		// Differences recorded by the existence check are returned as they are. When the check
		// reports nothing to compare without recording a difference, an empty list comes back.
		if (!BcCollectionUtil.isEmpty(differenceList)) {
			return differenceList;
		}
		if (!existence) {
			return differenceList;
		}
		differenceList = new ArrayList<>();
		// 比較必要チェック
		boolean needsCompare = true;
		if (field1 != null) {
			needsCompare = needsCompare(field1);		
		}
		if (!needsCompare) {
			return differenceList;
		}
		Class dataType = obj1.getClass();
		// A Comparable value that compareTo finds different gives one difference for the whole
		// value, with no descent. Equal values fall through to the array check and the field walk.
		if (Comparable.class.isAssignableFrom(dataType)) {
			Comparable comparable1 = (Comparable)obj1;
			if (comparable1.compareTo(obj2) != BcCompareUtil.Comparison.equals.value) {
				differenceList.add(new BcDifference(field1, arrayInfo1, obj1, obj2));
				return differenceList;
			}
		}
		if (dataType.isArray()) {
			List<BcDifference> differenceList2 = cmpareArray(field1, arrayInfo1, obj1, obj2);
			differenceList.addAll(differenceList2);
			return differenceList;
		}
		Field[] fields = collectFields(dataType);
		for (int iField = 0; iField < fields.length; iField++) {
			Field field2 = fields[iField];
			if (!needsCompare(field2)) {
				continue;
			}
			Object value1 = field2.get(obj1);
			Object value2 = field2.get(obj2);
			// The current index path is passed on, so fields of an array element report that
			// element's position.
			List<BcDifference> differenceList2 = compareField(field2, arrayInfo1, value1, value2);
			differenceList.addAll(differenceList2);
		}
		return differenceList;
	}
	private Field[] collectFields(Class dataType) {
		List<Field> fieldList = new ArrayList<>();
		// Walks up the superclass chain and stops before Object. getDeclaredFields is per class,
		// so private fields from every level are gathered.
		for (Class type = dataType; type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				fieldList.add(field);
			}
		}
		return fieldList.toArray(new Field[0]);
	}
	protected List<BcDifference> cmpareArray(Field field1, Object arrayInfo1, Object array1, Object array2) throws Exception {
		List<BcDifference> differenceList = new ArrayList<>();
		// 存在チェック
		boolean existence = BcCompareUtil.compareExistence(field1, arrayInfo1, array1, array2, differenceList);
		if (!BcCollectionUtil.isEmpty(differenceList)) {
			return differenceList;
		}
		if (!existence) {
			return differenceList;
		}
		int array1Length = Array.getLength(array1);
		int array2Length = Array.getLength(array2);
		// Arrays of different length give one difference carrying both lengths as text, and no
		// element is compared.
		if (array1Length != array2Length) {
			differenceList.add(new BcDifference(field1, -1, "配列1長さ="+array1Length, "配列2長さ="+array2Length));
			return differenceList;	
		}
		for (int iElement = 0; iElement < array1Length; iElement++) {
			Object obj1 = Array.get(array1, iElement);
			Object obj2 = Array.get(array2, iElement);
			StringBuilder arrayInfo2 = new StringBuilder();
			if (arrayInfo1 != null) {
				arrayInfo2.append(arrayInfo1);
			}
			// Index paths nest: with arrayInfo1 "[2]" and element 3, the element is compared under
			// "[2][3]".
			arrayInfo2.append("["+iElement+"]");
			List<BcDifference> differenceList2 = compareField(field1, arrayInfo2, obj1, obj2);
			differenceList.addAll(differenceList2);
		}		
		return differenceList;
	}
	/**
	 * Skips static, transient and synthetic fields, final primitives and any field named hash. A
	 * non-public field takes part only if it is already accessible or trySetAccessible succeeds.
	 */
	protected boolean needsCompare(Field field) throws Exception {
        // static
        if (Modifier.isStatic(field.getModifiers())) {
            return false;
        }
        // transient
        if (Modifier.isTransient(field.getModifiers())) {
            return false;
        }
        // 合成フィールド
        if (field.isSynthetic()) {
            return false;
        }
        if (Modifier.isFinal(field.getModifiers()) && field.getType().isPrimitive()) {
            return false;
        }
        if (field.getName().equals("hash")) {
            return false;
        }
        if (!Modifier.isPublic(field.getModifiers())) {
            if (!field.isAccessible()) {
                try {
                    if (!field.trySetAccessible()) {
                        return false;
                    }
                } catch (SecurityException ex) {
                    // A SecurityException while opening access is logged, and the field is skipped
                    // instead of failing the comparison.
                    BcLogUtil.error(ex);
                    return false;
                }
            }
        }
        return true;
	}
}
