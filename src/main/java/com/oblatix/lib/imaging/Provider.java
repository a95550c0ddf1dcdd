package com.oblatix.lib.imaging;

/**
 * Provides fresh instances of an object.
 *
 * @param <T> type of object to be provided.
 */
public interface Provider<T> {
	/**
	 * Create a new instance of the provided type.
	 *
	 * @return new instance.
	 */
	T create() throws IllegalAccessException, InstantiationException;
}
