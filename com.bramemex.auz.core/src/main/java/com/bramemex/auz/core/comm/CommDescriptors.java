package com.bramemex.auz.core.comm;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Names the classes that travel through the drivers. A class registered here travels under its
 * registered name. Any other class of the core travels under its name inside its package, with
 * Outer.Inner for a nested class ("FileDsListRequest", "MultipleResponsesResponse.RequestResponse"),
 * and is found again by trying the core packages in turn. A core class whose simple name is
 * found first in another package travels under its full class name.
 */
public class CommDescriptors {

	private static final String CORE_PREFIX = "com.bramemex.auz.core."; //$NON-NLS-1$

	/**
	 * Where wire names of unregistered core classes are looked for, in this order.
	 */
	private static final String[] CORE_PACKAGES = { "comm", "comm.requests", "comm.responses", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"utils", "utils.primitives", "utils.debug", "parser", "eac", "reporting", "ext", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		"validator", "managers", "logging" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final Map classesByName = new HashMap();
	private static final Map namesByClass = new HashMap();

	private CommDescriptors() {
	}

	/**
	 * Lets a class from outside the core travel under the given name, both ways.
	 */
	public static synchronized void registerMultiExternalizableClass(String name, Class cls) {
		classesByName.put(name, cls);
		namesByClass.put(cls, name);
	}

	public static synchronized String getName(Class cls) throws IOException {
		String name = (String) namesByClass.get(cls);
		if (name != null) {
			return name;
		}
		String className = cls.getName();
		if (!className.startsWith(CORE_PREFIX) || cls.isAnonymousClass() || cls.isLocalClass()) {
			throw new IOException("Class is not registered for transfer: " + className); //$NON-NLS-1$
		}
		name = className.substring(className.lastIndexOf('.') + 1).replace('$', '.');
		if (findCoreClass(name) != cls) {
			// Another core class has the same simple name and is found first.
			name = className;
		}
		namesByClass.put(cls, name);
		return name;
	}

	public static synchronized Class getClass(String name) throws IOException {
		Class cls = (Class) classesByName.get(name);
		if (cls != null) {
			return cls;
		}
		cls = name.startsWith(CORE_PREFIX) ? forName(name) : findCoreClass(name);
		if (cls == null) {
			throw new IOException("Unknown class name: " + name); //$NON-NLS-1$
		}
		classesByName.put(name, cls);
		return cls;
	}

	private static Class findCoreClass(String name) {
		String binaryName = name.replace('.', '$');
		for (int i = 0; i < CORE_PACKAGES.length; i++) {
			Class cls = forName(CORE_PREFIX + CORE_PACKAGES[i] + '.' + binaryName);
			if (cls != null) {
				return cls;
			}
		}
		return null;
	}

	/**
	 * The named class if it can travel, else null.
	 */
	private static Class forName(String className) {
		try {
			Class cls = Class.forName(className);
			return IAUZMultiExternalizable.class.isAssignableFrom(cls) ? cls : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/**
	 * An empty object of the named class, to be filled by readExternal: made by the no-argument
	 * constructor when there is one (of any visibility), else by the constructor with the fewest
	 * parameters, given null, zero or false.
	 */
	public static IAUZMultiExternalizable newInstance(String name) throws IOException {
		Class cls = getClass(name);
		Constructor[] constructors = cls.getDeclaredConstructors();
		Constructor best = null;
		for (int i = 0; i < constructors.length; i++) {
			if (best == null || constructors[i].getParameterTypes().length < best.getParameterTypes().length) {
				best = constructors[i];
			}
		}
		if (best == null) {
			throw new IOException("No constructor in " + cls.getName()); //$NON-NLS-1$
		}
		Class[] types = best.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			args[i] = defaultValue(types[i]);
		}
		try {
			best.setAccessible(true);
			return (IAUZMultiExternalizable) best.newInstance(args);
		} catch (Exception e) {
			IOException ioe = new IOException("Cannot create " + name + ": " + e); //$NON-NLS-1$ //$NON-NLS-2$
			ioe.initCause(e);
			throw ioe;
		}
	}

	private static Object defaultValue(Class type) {
		// A fresh array holds the zero value of its element type.
		return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
