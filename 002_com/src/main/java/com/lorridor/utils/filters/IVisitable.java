package com.lorridor.utils.filters;

/**
 * Visits an object (and, as the implementation chooses, the objects it holds).
 */
public interface IVisitable<T> {

	public void accept(T visitor);
}
