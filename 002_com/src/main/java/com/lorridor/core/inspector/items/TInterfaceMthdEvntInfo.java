package com.lorridor.core.inspector.items;

import com.lorridor.runtime.system.TObject;

/**
 * Mode and scope of one method or event of an interface; held as the object of the method/event
 * name in the lists of {@link TInterfaceObject}.
 */
public class TInterfaceMthdEvntInfo extends TObject {
	public ComponentItems.TMthdEvntIntfMode Mode = ComponentItems.TMthdEvntIntfMode.meiALWAYS_REQUIRED;
	public ComponentItems.TMthdEvntScope Scope = ComponentItems.TMthdEvntScope.mePRIVATE;
}
