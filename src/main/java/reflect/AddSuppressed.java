/*
 * Finds Throwable's public addSuppressed(Throwable) method once, during class initialization, and
 * keeps it in addSuppressedMethod so it can be invoked reflectively.
 */
package reflect;

import java.lang.reflect.Method;

public abstract class AddSuppressed {
	/**
	 * Stays null when no public method of that name takes exactly one Throwable parameter.
	 */
	public static final Method addSuppressedMethod;

	static {
		Method[] methods = Throwable.class.getMethods();
		Method found = null;
		int index = 0;

		for (int length = methods.length; index < length; ++index) {
			Method it = methods[index];
			if (it.getName().equals("addSuppressed")) {
				Class<?>[] parameterTypes = it.getParameterTypes();
				if (parameterTypes.length == 1 && parameterTypes[0] == Throwable.class) {
					found = it;
					break;
				}
			}
		}

		addSuppressedMethod = found;
		// getSuppressed is searched for as well, but the result is not kept
		for (Method method : methods) {
			if (method.getName().equals("getSuppressed")) {
				break;
			}
		}
	}
}
