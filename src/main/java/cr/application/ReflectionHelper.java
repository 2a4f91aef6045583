/*
 * Reflection utilities. findField looks up a field, and removeFinalModifier then makes it
 * accessible and clears its FINAL bit through a field of java.lang.reflect.Field whose name is
 * built in the static initializer. toFieldMap copies every declared field of an object and its
 * superclasses into a name-to-value map.
 */
package cr.application;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ReflectionHelper {
	private static final String modifiersFieldName;

	static {
		char[] chars = "lS\024&\017Y\002sO".toCharArray();
		int index = 0;
		// Decodes the stored text with a repeating seven-entry XOR key.
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 1;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 79;
				break;
			case 4:
				key = 105;
				break;
			case 5:
				key = 48;
				break;
			default:
				key = 103;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		modifiersFieldName = new String(chars).intern();
	}

	/**
	 * Only args[0], which must be a Field, is read. The lookup on Field.class throws
	 * NoSuchFieldException when the running JVM has no field of that name.
	 */
	public static void removeFinalModifier(Object[] args)
			throws IllegalAccessException, NoSuchFieldException {
		Field mutableField = (Field) args[0];
		mutableField.setAccessible(true);
		Field modifiersField = Field.class
				.getDeclaredField(modifiersFieldName);
		modifiersField.setAccessible(true);
		modifiersField.setInt(mutableField, mutableField.getModifiers()
				& ~Modifier.FINAL);
	}

	public static Field findField(Object[] args) {
		try {
			long key = (Long) args[0];
			Class clazz = (Class) args[1];
			String fieldName = (String) args[2];
			long modifierKey = key ^ 0x6464498c25e3L;
			Field field;
			try {
				// This sees fields of any access level, but only in clazz itself. The getField
				// fallback also finds public fields of supertypes.
				field = clazz.getDeclaredField(fieldName);
			} catch (Exception e) {
				field = clazz.getField(fieldName);
			}
			removeFinalModifier(new Object[] { field, modifierKey });
			return field;
		} catch (Throwable thrown) {
			// Any failure, checked ones included, reaches the caller as thrown.
			throw sneakyThrow(thrown);
		}
	}

	public static Map<String, Object> toFieldMap(Object[] args) {
		Object object = args[0];
		Map map = new HashMap<>();

		Class clazz = object.getClass();

		while (clazz != null) {
			for (Field field : clazz.getDeclaredFields()) {
				field.setAccessible(true);
				try {
					Object value = field.get(object);
					// When a name is declared in both a class and its superclass, the superclass
					// value wins, because the walk goes upward and put overwrites.
					map.put(field.getName(), value);
				} catch (IllegalAccessException e) {
					// Fields that cannot be read are left out.
				}
			}
			clazz = clazz.getSuperclass();
		}
		return map;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}
}
