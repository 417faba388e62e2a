package ext.base.reflect;

import ext.base.core.BcLangUtil;
import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 反射工具类。
 */
public final class BcReflectUtil {
	private BcReflectUtil() {
	}

	public static final String MN_clone = "clone";
	public static final String MN_getInstance = "getInstance";

	/**
	 * 查找实例的指定的域。 
	 * @param clazz 类。 
	 * @param fieldName 域名称。 
	 * @return 字段对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Field getField(Class clazz, String fieldName) throws Exception {
		Field field = null;
		do {
			try {
				field = clazz.getDeclaredField(fieldName);
			} catch (NoSuchFieldException noSEX) {
				// 查找父类中定义的属性对象。
			}
			if (field != null) {
				break;
			}
			clazz = clazz.getSuperclass();
			if (clazz == null) {
				break;
			}
		} while (true);
		return field;
	}

	/**
	 * 查找类中定义的域。 
	 * @param className 类名。 
	 * @param fieldName 域名称。 
	 * @return 字段对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Field getField(String className, String fieldName) throws Exception {
		Class clazz = Class.forName(className);
		return getField(clazz, fieldName);
	}

	public static Class[] enptyParamTypes = new Class[] {};

	/**
	 * 在类及其父类中查找方法，找不到时返回null。
	 */
	public static Method getMethod(Class clazz, String methodName, Class[] paramTypes) throws Exception {
		// Same walk as getField. Parameter types must match the declared ones exactly. Returns
		// null when no class in the chain declares the method.
		Method method = null;
		do {
			try {
				method = clazz.getDeclaredMethod(methodName, paramTypes);
			} catch (NoSuchMethodException noSEX) {
			}
			if (method != null) {
				return method;
			}

			clazz = clazz.getSuperclass();
			if (clazz == null) {
				return method;
			}
		} while (true);
	}

	public static Method getMethod(Class clazz, String methodName) throws Exception {
		return getMethod(clazz, methodName, enptyParamTypes);
	}

	public static Method getMethod(String className, String methodName, Class[] paramTypes) throws Exception {
		Class clazz = Class.forName(className);
		return getMethod(clazz, methodName, paramTypes);
	}

	/**
	 * 取得域的值。公有域直接读取，受保护或私有域通过getter方法读取。
	 */
	public static Object getFieldValue(Field field, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		Object value = null;
		// Public fields are read directly. Protected and private fields are read only through a
		// "get" getter found in the class chain. Package-private fields, or a missing getter, give
		// null.
		if (Modifier.isPublic(field.getModifiers())) {
			field.setAccessible(true);
			value = field.get(entity);
		} else if (Modifier.isProtected(field.getModifiers()) || Modifier.isPrivate(field.getModifiers())) {
			Method method = getMethod(entityClass, toGetterMethod(field.getName()), new Class[] {});
			if (method != null) {
				value = method.invoke(entity);
			}
		}
		return value;
	}

	/**
	 * 取得域的值。 
	 * @param fieldName 域名称。 
	 * @param entity 实例。 
	 * @return Object 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object getFieldValue(String fieldName, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		Field field = getField(entityClass, fieldName);
		if (field == null) {
			return null;
		}
		return getFieldValue(field, entity);
	}

	/**
	 * 取得域或getter方法的值。 
	 * @param fieldName 域名称。 
	 * @param entity 实例。 
	 * @return Object 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object getValueByFieldAndMethod(String fieldName, Object entity) throws Exception {
		Class entityClass = entity.getClass();
		Field field = getField(entityClass, fieldName);
		Object value = null;
		if (field != null) {
			value = getFieldValue(field, entity);
		} else {
			// With no such field, the name itself is used as a no-argument method name and is not
			// turned into a getter, e.g. "size" calls size().
			Method getMethod = getMethod(entityClass, fieldName, new Class[] {});
			if (getMethod != null) {
				value = getMethod.invoke(entity);
			}
		}
		return value;
	}

	/**
	 * 设置域的值。 
	 * @param field 域。 
	 * @param entity 实例。 
	 * @param value 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static void setFieldValue(Field field, Object entity, Object value) throws Exception {
		Class fieldType = field.getType();
		field.setAccessible(true);
		if (value != null) {
			field.set(entity, value);
		} else {
			// Field.set rejects null for a primitive field, so the type's default from BcLangUtil
			// is stored instead.
			if (fieldType.isPrimitive()) {
				value = BcLangUtil.getDefaultValue(fieldType);
			}
			field.set(entity, value);
		}
	}

	/**
	 * 设置域的值。 
	 * @param fieldName 域名称。 
	 * @param entity 实例。 
	 * @param value 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static void setFieldValue(String fieldName, Object entity, Object value) throws Exception {
		Class entityClass = entity.getClass();
		// Only fields declared on the runtime class itself are found; an inherited field throws
		// NoSuchFieldException here, unlike getField.
		Field field = entityClass.getDeclaredField(fieldName);
		setFieldValue(field, entity, value);
	}

	/**
	 * 根据参数集合创建参数类型集合。 
	 * @param params 参数集合。 
	 * @return 参数类型集合。 
	 * @exception Exception 出错时抛出的异常。 
	 * @see ext.base.reflect.BcReflectUtil#createParamTypesForArray(Object)
	 */
	public static Class[] createParamTypes(Object... params) throws Exception {
		Class[] paramTypes = new Class[params.length];
		for (int i = 0; i < params.length; i++) {
			// Uses each argument's runtime class, so a null argument throws NullPointerException.
			// A method declared with a supertype or primitive parameter is not matched, e.g. an
			// Integer argument gives Integer.class, never int.class.
			paramTypes[i] = params[i].getClass();
		}
		return paramTypes;
	}

	/**
	 * 根据参数数组创建参数类型集合。 
	 * @param param 参数集合。 
	 * @return 参数类型集合。 
	 * @exception Exception 出错时抛出的异常。 
	 * @see ext.base.reflect.BcReflectUtil#createParamTypes(Object[])
	 */
	public static Class[] createParamTypesForArray(Object param) throws Exception {
		// The whole array becomes one parameter type, e.g. a String[] gives { String[].class }.
		Class[] paramTypes = new Class[] { param.getClass() };
		return paramTypes;
	}

	/**
	 * 调用方法。 
	 * @param clazz 类。 
	 * @param methodName 方法名。 
	 * @param methodParams 参数。 
	 * @param entity 实例。 
	 * @return Object 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object invokeMethod(Class clazz, String methodName, Object[] methodParams, Object entity) throws Exception {
		Class[] paramTypes = BcReflectUtil.createParamTypes(methodParams);
		Method method = getMethod(clazz, methodName, paramTypes);
		if (method == null) {
			throw new NoSuchMethodException(clazz.getName() + "." + methodName);
		}
		Object respons = method.invoke(entity, methodParams);
		return respons;
	}

	/**
	 * 调用方法。 
	 * @param methodName 方法名。 
	 * @param entity 实例。 
	 * @return Object 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object invokeMethod(String methodName, Object entity) throws Exception {
		Class clazz = entity.getClass();
		Object[] methodParams = new Object[] {};
		return invokeMethod(clazz, methodName, methodParams, entity);
	}

	/**
	 * 调用方法。 
	 * @param className 类名。
	 * @param methodName 方法名。 
	 * @param methodParams 参数。 
	 * @return Object 对象。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object invokeMethod(String className, String methodName, Object[] methodParams) throws Exception {
		Class clazz = Class.forName(className);
		if (clazz == null) {
			throw new ClassNotFoundException(className);
		}
		Class[] paramTypes = BcReflectUtil.createParamTypes(methodParams);
		Method method = getMethod(clazz, methodName, paramTypes);
		if (method == null) {
			throw new NoSuchMethodException(className + "." + methodName);
		}

		Object entity = null;
		// Instance methods run on a new instance from the no-argument constructor; static methods
		// get a null receiver.
		if (!Modifier.isStatic(method.getModifiers())) {
			entity = clazz.newInstance();
		}
		Object respons = method.invoke(entity, methodParams);
		return respons;
	}

	/**
	 * 调用方法。 
	 * @param className 类名。 
	 * @param methodName 方法名。 
	 * @return Object 对象。
	 * @exception Exception 出错时抛出的异常。 
	 */
	public static Object invokeMethod(String className, String methodName) throws Exception {
		Object[] paramTypes = new Object[] {};
		return invokeMethod(className, methodName, paramTypes);
	}

	/**
	 * 变换为get方法的名称。 
	 * @param fieldName 域名称。 
	 * @return get方法的名称。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static String toGetterMethod(String fieldName) throws Exception {
		return "get" + BcStringUtil.topCharToUpperCase(fieldName);
	}

	/**
	 * 变换为set方法的名称。 
	 * @param fieldName 域名称。 
	 * @return set方法的名称。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static String toSetterMethod(String fieldName) throws Exception {
		return "set" + BcStringUtil.topCharToUpperCase(fieldName);
	}

	/**
	 * 取得克隆（clone）方法。 
	 * @param clazz 类。 
	 * @return 方法。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Method getCloneMethod(Class clazz) throws Exception {
		return getMethod(clazz, "clone", enptyParamTypes);
	}

	/**
	 * 执行克隆（clone）方法。 
	 * @param instance 实例。 
	 * @return 克隆的实例。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object invokeCloneMethod(Object instance) throws Exception {
		Method method = getCloneMethod(instance.getClass());
		return method.invoke(instance, enptyParamTypes);
	}

	/**
	 * 取得获得实例（getInstance）方法。 
	 * @param clazz 类。 
	 * @return 方法。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Method getGetInstanceMethod(Class clazz) throws Exception {
		return getMethod(clazz, MN_getInstance, enptyParamTypes);
	}

	/**
	 * 获得实例。 
	 * @param clazz 类。 
	 * @return Object 实例。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object getInstance(Class clazz) throws Exception {
		// A no-argument getInstance method anywhere in the class chain takes priority over the
		// constructor. It is invoked with a null receiver, so it must be static.
		Method method = getGetInstanceMethod(clazz);
		Object instance = null;
		if (method == null) {
			instance = clazz.newInstance();
		} else {
			instance = method.invoke(null, enptyParamTypes);
		}
		// A null result is only logged and still returned to the caller.
		if (instance == null) {
			BcLogUtil.debug("getInstance:class=" + clazz.getName() + " instance is null.");
		}
		return instance;
	}

	/**
	 * 获得实例。 
	 * @param className 类名。 
	 * @return Object 实例。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static Object getInstance(String className) throws Exception {
		Class clazz = Class.forName(className);
		return BcReflectUtil.getInstance(clazz);
	}

	/**
	 * 将实例的域设置为null。 
	 * @param entity 实例。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static void setFiledNull(Object entity) throws Exception {
		Class entityClass = entity.getClass();
		// getFields gives public fields only, inherited ones included. Primitive fields get their
		// default value rather than null.
		Field[] fields = entityClass.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			setFieldValue(field, entity, null);
		}
	}

	/**
	 * 判断方法是不是get属性方法。 
	 * @param method 方法。 
	 * @return 是，返回true ；否则，返回false 。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static boolean isGetterMethod(Method method) throws Exception {
		// Counts public, no-argument, non-void methods named "get...", so getClass() also
		// qualifies.
		if (!method.getName().startsWith("get")) {
			return false;
		}
		if (!Modifier.isPublic(method.getModifiers())) {
			return false;
		}
		if (method.getParameterTypes().length > 0) {
			return false;
		}
		Class returnClass = method.getReturnType();
		boolean isVoid = returnClass == void.class;
		if (isVoid) {
			return false;
		}
		return true;
	}

	/**
	 * 判断方法是不是get属性方法。 
	 * @param clazz 类。 
	 * @param methodName 方法名。 
	 * @param paramTypes 参数类型列表。 
	 * @return 是，返回true ；否则，返回false 。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static boolean isGetterMethod(Class clazz, String methodName, Class[] paramTypes) throws Exception {
		Method method = getMethod(clazz, methodName, paramTypes);
		return isGetterMethod(method);
	}

	/**
	 * 提取类名称。
	 * @param srcStr 源字符串。 
	 * @return String。类名称。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static String extractClassName(String srcStr) throws Exception {
		Pattern p = Pattern.compile("[.]");
		// Limit 0 drops trailing empty parts, e.g. "a.b.C" gives "C" and "a.b." gives "b". Input
		// without a dot is returned unchanged.
		final String[] strArray = p.split(srcStr, 0);
		if (strArray.length > 1) {
			return strArray[strArray.length - 1];
		}
		return srcStr;
	}

	/**
	 * 创建包含域值或方法结果的列表。
	 * @param entity 实例。 
	 * @param fieldNameList 索引属性列表。 
	 * @return 值列表。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static List<Object> createValueList(Object entity, List<Object> fieldNameList) throws Exception {
		List<Object> valueList = new ArrayList<Object>();
		for (int i = 0; i < fieldNameList.size(); i++) {
			// Entries may be a Field, a Method (called with no arguments), or any other object
			// whose toString() is taken as a name. A null entry throws NullPointerException.
			// Values keep the list's order.
			Object fieldName = fieldNameList.get(i);
			Object value = null;
			if (fieldName instanceof Field) {
				Field field = (Field) fieldName;
				value = getFieldValue(field, entity);
			} else if (fieldName instanceof Method) {
				Method method = (Method) fieldName;
				value = method.invoke(entity, new Class[0]);
			} else {
				value = getValueByFieldAndMethod(fieldName.toString(), entity);
			}
			valueList.add(value);
		}
		return valueList;
	}

	/**
	 * 创建父类列表。 
	 * @param clazz 类。 
	 * @return 父类列表。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static List<Class> createSuperclassList(Class clazz) throws Exception {
		List<Class> classList = new ArrayList<Class>();
		for (; clazz != null; clazz = clazz.getSuperclass()) {
			classList.add(clazz);
		}
		// Reversed so the list runs from the root down to clazz, e.g. ArrayList gives Object,
		// AbstractCollection, AbstractList, ArrayList. A null clazz gives an empty list.
		Collections.reverse(classList);
		return classList;
	}

	/**
	 * 拷贝实例的属性。 
	 * @param entity1 实例。 
	 * @param entity2 实例。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static void copy(Object entity1, Object entity2) throws Exception {
		Class entity1Class = entity1.getClass();
		Class entity2Class = entity2.getClass();

		// Public fields are copied first, into same-named fields anywhere in entity2's class
		// chain.
		Field[] fields = entity1Class.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field1 = fields[i];
			Field field2 = getField(entity2Class.getName(), field1.getName());
			if (field2 != null) {
				Object value = getFieldValue(field1, entity1);
				setFieldValue(field2, entity2, value);
			}
		}

		Method[] methods = entity1Class.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method1 = methods[i];
			if (isGetterMethod(method1)) {
				// 查找与getter对应的setter方法。
				Method method2 = getMethod(entity2Class, "set" + method1.getName().substring(3), new Class[] { method1.getReturnType() });
				if (method2 != null && Modifier.isPublic(method2.getModifiers())) {
					Object value = method1.invoke(entity1);
					method2.invoke(entity2, value);
				}
			}
		}
	}

	/**
	 * 转换为类属性。
	 * <pre>
	 * <b>例子：</b>BcReflectUtil.toClassFieldName("ClassName","fieldName") = "ClassName#fieldName";
	 * </pre>
	 * @param className 类名称。 
	 * @param fieldName 字段名称。 
	 * @return 类属性名称。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static String toClassFieldName(CharSequence className, CharSequence fieldName) throws Exception {
		return className + "#" + fieldName;
	}

	/**
	 * 转换为类属性。
	 * <pre>
	 * <b>例子：</b>BcReflectUtil.toClassFieldName(field) = "DeclaringClass#fieldName";
	 * </pre>
	 * @param field 字段。
	 * @return 类属性名称。 
	 * @exception Exception 出错时抛出的异常。
	 */

	public static String toClassFieldName(Field field) throws Exception {
		// Uses the declaring class, so an inherited field is named after the superclass.
		return BcReflectUtil.toClassFieldName(field.getDeclaringClass().getName(), field.getName());
	}

	/**
	 * 转换为类属性。
	 * <pre>
	 * <b>例子：</b>BcReflectUtil.toClassMethodName(method) = "DeclaringClass#methodName";
	 * </pre>
	 * @param method 方法。
	 * @return 类属性名称。 
	 * @exception Exception 出错时抛出的异常。
	 */
	public static String toClassMethodName(Method method) throws Exception {
		return BcReflectUtil.toClassFieldName(method.getDeclaringClass().getName(), method.getName());
	}
}
