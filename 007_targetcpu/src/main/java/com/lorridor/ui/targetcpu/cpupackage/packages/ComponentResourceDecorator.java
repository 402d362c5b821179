package com.lorridor.ui.targetcpu.cpupackage.packages;

import com.lorridor.core.Bean;
import com.lorridor.core.SharedPEImages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;

/**
 * Decorates the image of a pin or peripheral with the state of the components that allocate it,
 * with the overlays of the project tree: disabled (bottom left) and error (top left).
 */
public class ComponentResourceDecorator {

	/**
	 * @param image image of the resource
	 * @param obj   the allocating component(s): a Bean or Bean[]; null for none
	 * @return descriptor of the decorated image, or null when there is no image
	 */
	public static ImageDescriptor decorateImage(Image image, Object obj) {
		if (image == null)
			return null;
		Bean[] beans = obj instanceof Bean ? new Bean[] { (Bean) obj } : obj instanceof Bean[] ? (Bean[]) obj : new Bean[0];
		ImageDescriptor[] overlays = new ImageDescriptor[4];
		for (Bean b : beans) {
			if (b == null)
				continue;
			if (!b.isComponentEnabled())
				overlays[IDecoration.BOTTOM_LEFT] = SharedPEImages.getPEImageDescriptor("decorators/disabled.gif"); //$NON-NLS-1$
			else if (b.hasError(true))
				overlays[IDecoration.TOP_LEFT] = SharedPEImages.getPEImageDescriptor("decorators/error.gif"); //$NON-NLS-1$
		}
		return new DecorationOverlayIcon(image, overlays);
	}
}
