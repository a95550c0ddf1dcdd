package com.oblatix.lib.imaging;

/**
 * Creates a new instance of the provider type using reflection.
 *
 * @param <T> provider type.
 */
public final class ReflectiveProvider<T> implements Provider<T> {
	private Class<? extends T> clazz;

	public ReflectiveProvider(Class<? extends T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * The class needs an accessible no-argument constructor; every call builds a new instance.
	 */
	@Override public final T create() throws IllegalAccessException, InstantiationException {
		return clazz.newInstance();
	}
}
