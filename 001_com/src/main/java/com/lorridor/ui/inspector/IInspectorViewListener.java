package com.lorridor.ui.inspector;

import java.util.EventListener;

/**
 * Interface, which should be implemented by every inspector custom view
 *
 */
public interface IInspectorViewListener extends EventListener {	
}
