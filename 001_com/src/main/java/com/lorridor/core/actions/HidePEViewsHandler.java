/*
 * Command handler that calls PEApi.hidePEViews with false to hide the PE views, returning null as
 * the command result.
 */
package com.lorridor.core.actions;

import com.lorridor.core.PEApi;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class HidePEViewsHandler extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		PEApi.hidePEViews(false);
		return null;
	}
}
