/*
 * Serializes an object graph to a JSON string by recursive reflection through writeValue. Nulls
 * and JSONObject.NULL become JSON null, and booleans, numbers, chars and strings are written as
 * plain values. Arrays and Collections become JSON arrays, and Maps become objects keyed by their
 * String keys. Anything else is treated as a bean: each declared field with a matching declared
 * getter is written under the field name, recursing into the getter's value. Errors are printed or
 * skipped rather than thrown, so the returned text can be partial.
 */
package com.lorrotro.webpay.json;

import cn.meetoftuhao.StringHelper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class JsonSerializer {
	private static String prefix = StringHelper.lookup("");

	/**
	 * Entry point: writes the whole graph into one JSONStringer and returns its text.
	 */
	public static String toJson(Object bean) {
		JSONStringer json = new JSONStringer();

		writeValue(json, bean);

		return json.toString();
	}

	private static void writeValue(JSONStringer json, Object obj) {
		boolean isPrimitive = true;
		// A JSONObject other than NULL is not a Map here, so it falls through and is serialized as
		// a bean by reflection, not as its own JSON content.
		if (obj instanceof JSONObject) {
			if (JSONObject.NULL.equals(obj)) {
				try {
					json.value(null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
		} else if (obj == null) {
			try {
				json.value(null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		Class<?> clazz = obj.getClass();
		// Decides between the bean path and the three container or plain-value paths below, which
		// re-test the same predicates in order.
		isPrimitive = isPrimitiveOrWrapClass(clazz)
				|| isPrimitiveArrayClass(clazz)
				|| isCollectionClass(clazz)
				|| isHashMapClass(clazz);
		if (!isPrimitive) {
			try {
				json.object();

				Class<?> bean = obj.getClass();
				// Only declared members are searched, so superclass fields and inherited getters
				// are skipped. getMethod below also requires the getter to be public.
				Method[] methods = bean.getDeclaredMethods();
				for (Field filed : bean.getDeclaredFields()) {
					try {
						String fType = filed.getType().getSimpleName();
						String fName = filed.getName();
						String gFrist = StringHelper.lookup("");
						String getMet = null;
						// Getter name is a looked-up prefix plus the field name with its first
						// letter upper-cased; for example, field amount gives prefix + "Amount".
						if (fName != null && !"".equals(fName)) {
							getMet = gFrist + fName.substring(0, 1).toUpperCase()
									+ fName.substring(1);
						}
						if (hasMethod(methods, getMet)) {
							Method met = bean.getMethod(getMet);
							Object val = met.invoke(obj);
							// Fields whose simple type name matches a looked-up name are cast to
							// Date and replaced by a string in a looked-up US-locale format before
							// being written.
							if (StringHelper.lookup("").equals(fType)) {
								SimpleDateFormat sdf = new SimpleDateFormat(
										StringHelper.lookup(""), Locale.US);
								val = sdf.format((Date) val);
							}
							json.key(filed.getName());
							// Key first, then the value recursively, so a nested bean becomes a
							// nested JSON object.
							writeValue(json, val);
						}
					} catch (Exception e) {
					}
				}

				json.endObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (isPrimitiveArrayClass(clazz)) {
			writeArray(json, obj);
		} else if (isCollectionClass(clazz)) {
			writeCollection(json, (Collection<?>) obj);
		} else if (isHashMapClass(clazz)) {
			writeMap(json, (HashMap<?, ?>) obj);
		} else {
			try {
				// Reached only for strings, chars, booleans and numbers, which JSONStringer writes
				// directly.
				json.value(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private static void writeCollection(JSONStringer json,
			Collection<?> collection) {
		try {
			json.array();
			Iterator<?> iterator = collection.iterator();
			while (iterator.hasNext()) {
				Object o = iterator.next();
				writeValue(json, o);
			}
			json.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void writeMap(JSONStringer json, Map<?, ?> map) {
		try {
			json.object();
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// Keys are cast to String; a non-String key throws ClassCastException, which the
				// catch below prints.
				json.key((String) entry.getKey());
				writeValue(json, entry.getValue());
			}
			json.endObject();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static boolean isPrimitiveArrayClass(Class<?> clazz) {
		// True for any array class, whether its elements are primitive or objects.
		return clazz != null && clazz.isArray();
	}

	/**
	 * Linear search that matches by name only and ignores parameter types.
	 */
	private static boolean hasMethod(Method[] methods, String methodName) {
		boolean result = false;
		for (Method method : methods) {
			if (methodName.equals(method.getName())) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static void writeArray(JSONStringer json, Object obj) {
		try {
			json.array();
			// java.lang.reflect.Array reads any array type and boxes primitive elements; for
			// example, int[] {1, 2} writes [1,2].
			int len = Array.getLength(obj);
			for (int i = 0; i < len; i++) {
				Object value = Array.get(obj, i);
				writeValue(json, value);

			}
			json.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True for Boolean, Character, String and any Number subclass. The primitive-class checks add
	 * nothing for values from getClass, which are always boxed types.
	 */
	private static boolean isPrimitiveOrWrapClass(Class<?> clazz) {
		boolean isTypeOf = false;
		if ((clazz != null && (boolean.class.isAssignableFrom(clazz) || Boolean.class
				.isAssignableFrom(clazz)))
				|| (clazz != null && (byte.class.isAssignableFrom(clazz)
						|| short.class.isAssignableFrom(clazz)
						|| int.class.isAssignableFrom(clazz)
						|| long.class.isAssignableFrom(clazz)
						|| float.class.isAssignableFrom(clazz)
						|| double.class.isAssignableFrom(clazz) || Number.class
							.isAssignableFrom(clazz)))
				|| (clazz != null && (String.class.isAssignableFrom(clazz)
						|| char.class.isAssignableFrom(clazz) || Character.class
							.isAssignableFrom(clazz)))) {
			isTypeOf = true;
		}
		return isTypeOf;
	}

	private static boolean isCollectionClass(Class<?> clazz) {
		return clazz != null && Collection.class.isAssignableFrom(clazz);
	}

	private static boolean isHashMapClass(Class<?> clazz) {
		// Matches any Map implementation, not only HashMap.
		return clazz != null && Map.class.isAssignableFrom(clazz);
	}

}
