/*
 * Holds one shared event, its source component and its handlers. The handlers come as two
 * collections read in parallel: the component name at each position pairs with the event name at
 * the same position.
 */
package com.lorridor.core.pe;

import java.util.Collection;

public class SharedEventHandler {
	// Shared event infos
	private String sharedEventName;
	private String sharedEventSymbol;
	// Source component
	private String sourceComponentName;
	// Handlers
	public Collection<String> handlers_ComponentNames;
	public Collection<String> handlers_EventNames;
	
	public SharedEventHandler(String sharedEventName, String sharedEventSymbol, String sourceComponentName,
			Collection<String> handlers_ComponentNames, Collection<String> handlers_EventNames) {
		// Checked only when assertions are enabled with -ea. Every argument except the symbol must
		// be non-null, and there must be at least one handler, with both collections the same
		// size. The collections are stored by reference, not copied.
		assert (sharedEventName != null && sourceComponentName != null &&
				handlers_ComponentNames != null && handlers_EventNames != null);
		assert (handlers_ComponentNames.size() > 0 && handlers_ComponentNames.size() == handlers_EventNames.size());
		
		this.sharedEventName = sharedEventName;
		this.sharedEventSymbol = sharedEventSymbol;
		this.sourceComponentName = sourceComponentName;
		this.handlers_ComponentNames = handlers_ComponentNames;
		this.handlers_EventNames = handlers_EventNames;
	}

	public String getSharedEventName() { return sharedEventName; }
	public String getSharedEventSymbol() { return sharedEventSymbol; }
	public String getSourceComponentName() { return sourceComponentName; }
	public Collection<String> getHandlers_ComponentNames() { return handlers_ComponentNames; }
	public Collection<String> getHandlers_EventNames() { return handlers_EventNames; }
}
