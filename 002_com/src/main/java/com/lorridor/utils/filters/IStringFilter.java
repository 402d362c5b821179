package com.lorridor.utils.filters;

/**
 * Decides whether a string (such as a component name) passes.
 */
public interface IStringFilter {

	public boolean accept(String text);
}
