/*
 * Creates plugin images on first request and caches them in the activator's image registry, so
 * later calls with the same key return the same image instead of creating another one. One form
 * builds a `.gif` path under `icons/` from a name and an optional category folder; the other takes
 * a path relative to the plugin as it is. Both need the activator to be started, since they call
 * `InspectorActivator.getDefault()`.
 */
package com.lorridor.ui.inspector;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public class InspectorResources
{
	private static final String EMPTY_STRING = ""; 
	
	private static final String IMAGE_REGISTRY_PREFIX = "PE_INSPECTOR_ICON_";
	
	public static final String MODE_DECADIC = "decadic";
	public static final String MODE_OCTAL = "octal";
	public static final String MODE_HEXADECIMAL = "hexadecimal";
	public static final String MODE_BINARY = "binary";

	public static final String SHARED_ON = "shared_rt";
	public static final String SHARED_OFF = "shared_dt";

	
	/**
	 * Top level folder of the inspector images.
	 */
	
	private static final String IMAGE_REGISTRY_PATH = "icons/";
	
	static public Image getSharedImage( String imageName, String category )
	{
		ImageRegistry imr = InspectorActivator.getDefault().getImageRegistry();
		// Worked example: category "tree" and name "leaf" give key "PE_INSPECTOR_ICON_treeleaf"
		// and path "icons/tree/leaf.gif"; with a null category they give "PE_INSPECTOR_ICON_leaf"
		// and "icons/leaf.gif".
		String sharedName = IMAGE_REGISTRY_PREFIX +
								(( category != null )? category : EMPTY_STRING ) + 
								imageName;
		
		Image image;
		if (( image = imr.get( sharedName )) != null ) 
		{
			return image;
		}	

		String path = IMAGE_REGISTRY_PATH + (( category != null )? category + "/" : EMPTY_STRING ) + imageName + ".gif";
		image = InspectorActivator.getImageDescriptor( path ).createImage();
		// The registry now owns the image and disposes of it with the display, so callers must not
		// dispose of the returned image.
		imr.put( sharedName, image );
		return imr.get( sharedName );
	}
	
	static public Image getSharedImage( String imagePath )
	{
		ImageRegistry imr = InspectorActivator.getDefault().getImageRegistry();
		String sharedName = InspectorActivator.PLUGIN_ID + imagePath;
		
		Image image;
		if (( image = imr.get( sharedName )) != null ) 
		{
			return image;
		}	

		image = InspectorActivator.getImageDescriptor( imagePath ).createImage();
		imr.put( sharedName, image );
		return imr.get( sharedName );
	}

}
