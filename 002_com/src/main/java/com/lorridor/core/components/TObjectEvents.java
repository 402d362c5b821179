package com.lorridor.core.components;

import com.lorridor.core.application.IPEProjectObjectEvents;
import com.lorridor.runtime.system.TObject;

/**
 * Entry of the event handler list of a project node (TPrjNode.FObjectEventsList).
 */
public class TObjectEvents extends TObject {
	public IPEProjectObjectEvents Event;
}
