package com.lorridor.ui;

/**
 * Perspective handler that can also tell whether one of its own perspectives is the active one.
 */
public interface IExpertPerspective2 {

	boolean isExpertPerspectiveActive();
}
