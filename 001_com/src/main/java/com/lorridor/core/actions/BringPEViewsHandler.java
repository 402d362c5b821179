/*
 * Command handler that calls PEApi.showPEViews with false to bring up the PE views, returning null
 * as the command result.
 */
package com.lorridor.core.actions;

import com.lorridor.core.PEApi;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class BringPEViewsHandler extends AbstractHandler {
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		PEApi.showPEViews(false);
		return null;
	}
}
