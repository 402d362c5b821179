package com.lorridor.ui.decorators;

import com.lorridor.core.Bean;
import com.lorridor.core.Configuration;
import com.lorridor.core.HWitems.InterruptItem;
import com.lorridor.core.IComponent;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.projectpanel.IPEProjectTreeNode;

import java.util.Collection;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/*  This class is for a decorator that decides if the components in
 *  the component instance tree are enabled, if the components in the
 *  project tree are in conflict. */
public class EnableDecorator implements ILightweightLabelDecorator {

	private ImageDescriptor	disabledDescriptor;
	private ImageDescriptor	enabledDescriptor;
	private ImageDescriptor	errorDescriptor;
	private ImageDescriptor	freezeDescriptor;
	private ImageDescriptor	smartWriteDescriptor;

	public static EnableDecorator	decorator  = null;
	public static final String		ID         = "com.lorridor.ui.decorators.EnableDecorator";

    /** Constructor */
	public EnableDecorator() {
		// The constructor publishes itself through this static field; dispose() sets it back to
		// null, so the field is null before the first instance exists and after disposal.
		decorator = this;
		
		//set images to decorator
		disabledDescriptor  = SharedPEImages.getPEImageDescriptor("decorators/disabled.gif");
		enabledDescriptor   = SharedPEImages.getPEImageDescriptor("decorators/enabled.gif");
		errorDescriptor     = SharedPEImages.getPEImageDescriptor("decorators/error.gif");
		freezeDescriptor    = SharedPEImages.getPEImageDescriptor("decorators/gen_freeze.gif");
		smartWriteDescriptor= SharedPEImages.getPEImageDescriptor("decorators/gen_freeze.gif");
	}

	/** Listeners are not supported.
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * Sets data to decorator
	 * @param element            TreeElement to decorate
	 * @param decoration         data from decorator
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void decorate(Object element, IDecoration decoration) {
		if (element instanceof Bean) {
			Bean b = (Bean)element;
			//set disabled overlay on disabled Bean component-tree and instance-tree element
			if (!b.isComponentEnabled()) {
				// Every Bean gets exactly one bottom-left overlay, either disabled or enabled, so
				// the icon always shows the current state.
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			} else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
			}
			// Only an enabled Bean shows the error overlay; a disabled Bean never does, whatever
			// hasError reports. The else branch still sets the top-left quadrant, to null.
			if (b.hasError(true) && b.isComponentEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			} else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}

			// sets a suffix to the Bean bean instance-tree element
			if (b.getTemplate()!=null && !"".equals(b.getTemplate())) {
				decoration.addSuffix("[" + b.getTemplate() + "]");
			}
			
			// set a overlay to a Bean bean/instance-tree element
			switch (b.getGenCodeMode()) {
				case gcmSMART:				
					decoration.addOverlay(smartWriteDescriptor, IDecoration.TOP_RIGHT);
					break;
				case gcmDONT_WRITE:				
					decoration.addOverlay(freezeDescriptor, IDecoration.TOP_RIGHT);
					break;
				default:
					break;
			}

		} else 	if (element instanceof UserFolder) {
			// read error flag of UserFolder 
			UserFolder folder = (UserFolder) element;
			// The search descends into nested folders, so an error deep in the folder tree still
			// marks this folder.
			if (isErrorInUserFolder(folder)) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			} else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}

		} else	if (element instanceof Configuration) {
			// set decorators to Project configurations
			Configuration c = (Configuration) element;
			if (!c.isComponentEnabled()) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			} else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
			}

		} else if (element instanceof MethodItem) {
			// set decorators to Method node in project tree
			MethodItem m = (MethodItem) element;
			
			// An index of exactly 1 selects the disabled overlay; any other value, including 0,
			// shows enabled.
			if (m.getIndex()==1) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			} else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
			}

			// The error overlay needs both status 1 and an enabled item; either one alone clears
			// the quadrant.
			if ((m.getStatus()==InspItem.STATUS_ERROR) && m.isItemEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			} else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}

		} else	if (element instanceof EventItem) {
			// set decorators to Event instance in project tree
			EventItem e = (EventItem) element;

			if (e.getIndex()==1) {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			} else {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
			}

			if (e.getStatus()==InspItem.STATUS_ERROR && e.isItemEnabled()) {
				decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
			} else {
				decoration.addOverlay(null, IDecoration.TOP_LEFT);
			}
			
		} else if (element instanceof EventName) {
			// set decorators to Interrupt instance in interrupt in property sheet
			EventName evntName = (EventName) element;
			InterruptItem interruptItem = evntName.getInterruptLinkItem();
			
			if (interruptItem!=null && !"".equals(evntName.getText())) {
				decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
			} else {
				decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
			}

		} else if (element instanceof IPEProjectTreeNode) {
			// set decorators to root in project tree
			IPEProjectTreeNode folder = (IPEProjectTreeNode) element;

			// Only direct Bean children are checked here, not Beans inside nested folders. With
			// null children the top-left quadrant is left as it was.
			Object[] children = folder.getChildren();
			
			// Decides if there are errors in the project-tree.
			if (children!=null) {
				boolean error = false;
				for (Object obj : children) {
					if (obj instanceof Bean) {
						Bean b = (Bean)obj;
						if (b.isComponentEnabled() && b.hasError(true)) {
							error = true;
							break;
						}
					}
				}

				if (error) {
					// sets a error overlay to root in project-tree
					decoration.addOverlay(errorDescriptor, IDecoration.TOP_LEFT);
				} else {
					// clears the error overlay in project-tree
					decoration.addOverlay(null, IDecoration.TOP_LEFT);
				}
			}
			// set disabled overlay to the root in project tree
			if (folder.isEnableSupport()) {

				// The bottom-left overlay is only set for nodes that report enable support; other
				// nodes keep no enabled or disabled mark.
				if (folder.isEnabled()) {
					decoration.addOverlay(enabledDescriptor, IDecoration.BOTTOM_LEFT);
				}  else {
					decoration.addOverlay(disabledDescriptor, IDecoration.BOTTOM_LEFT);
				}
			}
		}
	}	

	/*  Checks if there is a conflict in the UserFolder.
	 *  Parameter UserFolder is source for checking.
	 *  Return true if there is a conflict in the UserFolder;
	 *  otherwise return false */
	private boolean isErrorInUserFolder(UserFolder folder) {
		// This recurses through sub-folders and stops at the first enabled Bean with an error.
		// Null children, or no matching Bean, give false.
		Collection<IComponent> children = folder.getChildren();
		boolean error = false;
		if (children!=null) {
			for (Object obj : children) {
				if (obj instanceof Bean) {
					Bean b = (Bean)obj;
					if (b.isComponentEnabled() && b.hasError(true)) {
						error = true;
						break;
					}
				} else if (obj instanceof UserFolder) {
					UserFolder fld = (UserFolder) obj;
					if (isErrorInUserFolder(fld)) {
						error = true;
						break;
					}
				}
			}
		}
		return error;
	}
	
	@Override
	public void dispose() {
		decorator = null;
	}

	/** Listeners are not supported.
	 * 	@param listener ignored */
	@Override
	public void removeListener(ILabelProviderListener listener) {
	}

	/** No property change affects the decoration.
	 *	@param element           element that may be changed
	 *	@param property          property that was changed
	 *	@return always false  */
	@Override
	public boolean isLabelProperty(Object element, 	String property) {
		// Because this is always false, a property change alone never causes this decorator to
		// redecorate an element.
		return false;
	}
}
