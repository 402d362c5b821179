/*
 * Chooses icon overlays and a label suffix for project panel elements as an Eclipse lightweight
 * label decorator. The constructor loads the image descriptors once and stores the instance in a
 * static field. decorate then dispatches on the element's runtime type, adding a bottom-left
 * enabled or disabled overlay, a top-left error overlay and, for beans, a top-right code
 * generation overlay and a template suffix. Elements of any other type get no decoration.
 */
package com.lorridor.ui.decorators;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Label decorator for Bean's enabled and error status
 * 
 */
public class EnableDecorator implements ILightweightLabelDecorator {

	private ImageDescriptor disabledDescriptor;
	private ImageDescriptor enabledDescriptor;
	private ImageDescriptor errorDescriptor;
	private ImageDescriptor freezeDescriptor;
	private ImageDescriptor smartWriteDescriptor;

	/**
	 * Set to the most recently constructed instance; null until one exists.
	 */
	public static EnableDecorator decorator = null;
	
	public EnableDecorator() {
		decorator = this;
		disabledDescriptor = SharedPEImages.getPEImageDescriptor("decorators/disabled.gif"); //$NON-NLS-1$
		enabledDescriptor = SharedPEImages.getPEImageDescriptor("decorators/enabled.gif"); //$NON-NLS-1$
		errorDescriptor = SharedPEImages.getPEImageDescriptor("decorators/error.gif"); //$NON-NLS-1$
		freezeDescriptor = SharedPEImages.getPEImageDescriptor("decorators/gen_freeze.gif"); //$NON-NLS-1$
		smartWriteDescriptor = SharedPEImages.getPEImageDescriptor("decorators/gen_freeze.gif"); //$NON-NLS-1$
	}

	/**
	 * The first matching type wins, so a Bean that also implements another checked type is
	 * decorated only as a Bean.
	 */
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof Bean) {
			Bean b = (Bean) element;
			if (!b.isComponentEnabled()) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			}
			else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);			
			}
			// Errors show only on enabled beans; a disabled bean with errors gets the disabled
			// overlay alone, and a null overlay is added at the top-left corner.
			if (b.hasError(true) && b.isComponentEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			}
			else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}
			// A template X is shown as the suffix [X]; a null or empty template adds nothing.
			if (b.getTemplate() != null && !"".equals(b.getTemplate())) { //$NON-NLS-1$
				decoration.addSuffix("[" + b.getTemplate() + "]"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// Modes 1 and 2 both load their overlay from the same image file; any other mode adds
			// no top-right overlay.
			switch (b.getGenCodeMode()) {
			case 1:
				// smart-write
				decoration.addOverlay(smartWriteDescriptor, IDecoration.TOP_RIGHT);
				break;
			case 2:
				// freeze
				decoration.addOverlay(freezeDescriptor, IDecoration.TOP_RIGHT);
				break;
			}
			
		}
		else if (element instanceof Configuration) {
			Configuration c = (Configuration) element;
			if (!c.isComponentEnabled()) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			}
			else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);			
			}
		}
		else if (element instanceof MethodItem) {
			MethodItem m = (MethodItem) element;
			// Index 1 selects the disabled overlay and any other index the enabled one; event
			// items below follow the same rule.
			if (m.getIndex() == 1) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			}
			else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);			
			}
			if (m.getStatus() == 1 && m.isItemEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			}
			else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}
		}
		else if (element instanceof EventItem) {
			EventItem e = (EventItem) element;
			if (e.getIndex() == 1) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			}
			else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);			
			}
			if (e.getStatus() == 1 && e.isItemEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			}
			else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}
		}
		else if (element instanceof IPEProjectTreeNode) {
			IPEProjectTreeNode folder = (IPEProjectTreeNode) element;
			// The error overlay appears when an enabled Bean among the direct children reports an
			// error; other children are ignored and the scan stops at the first hit. Null children
			// leave the top-left corner untouched.
			Object[] children = folder.getChildren();
			if (children != null) {
				boolean error = false;
				for (Object obj : children) {
					if (obj instanceof Bean) {
						Bean b = (Bean) obj;
						if (b.isComponentEnabled()) {
							if (b.hasError(true)) {
								error = true;
								break;
							}
						}
					}
				}
				if (error) {
					decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
				} else {
					decoration.addOverlay(null, IDecoration.TOP_LEFT);
				}
			}
			// Folders without enable support get no bottom-left overlay.
			if (folder.isEnableSupport()) {
				if (folder.isEnabled()) {
					decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
				} else {
					decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
				}
			}
		}
	}

	/**
	 * Listeners are not stored, so this decorator never fires label changes itself.
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	/**
	 * Returning false means no element property change triggers re-decoration.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
