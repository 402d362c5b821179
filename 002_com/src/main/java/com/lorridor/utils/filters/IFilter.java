package com.lorridor.utils.filters;

/**
 * Decides whether an item passes.
 */
public interface IFilter<T> {

	public boolean accept(T item);
}
