package com.lorridor.core.project;

import com.lorridor.runtime.system.TObject;

/**
 * Parameter of the object added and object deleted project events: the PE API object type and the
 * component ID of the object.
 */
public class TPEAPIProjectObjectEventInfo extends TObject {
	public int ObjectType;
	public int CompId;
}
