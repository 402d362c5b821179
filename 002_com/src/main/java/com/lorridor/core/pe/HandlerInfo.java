package com.lorridor.core.pe;

import com.lorridor.core.inspector.items.TEvntName;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Users of one handler routine name (an event or interrupt service routine), kept by Names in
 * TPE_Sts.handlerRoutines: every event name item that has registered the name.
 */
public class HandlerInfo {
	public final Set<TEvntName> users = new LinkedHashSet<TEvntName>();
}
