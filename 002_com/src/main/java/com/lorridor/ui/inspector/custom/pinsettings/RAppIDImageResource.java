/*
 * Loads four GIF icons from the plug-in's icons folder into shared SWT Images when the class is
 * first initialized. Each URL is resolved against the root entry of the bundle returned by
 * Activator. The URL goes through an ImageDescriptor, which turns it into an Image. Each image is
 * created once and exposed through a static constant, so every user gets the same instance.
 */
package com.lorridor.ui.inspector.custom.pinsettings;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class RAppIDImageResource
{
	public static final Image ERROR_IMAGE ;		
	public static final Image WARNING_IMAGE ;		
	public static final Image BLANK_IMAGE ;		
	public static final Image PERIPHERAL_SPECIFIC_IMAGE;		

	static
	{
		URL errorImageUrl=null;
		URL warningImageUrl=null;
		URL blankImageUrl=null;
		URL peripheralSpecificImageUrl=null;
		// A MalformedURLException is only printed, so the URLs from that call onward stay null and
		// still go on to createFromURL below.
		try 
		{
			errorImageUrl = new URL(Activator.getDefault().getBundle().getEntry("/"),"icons/error.gif");
			warningImageUrl = new URL(Activator.getDefault().getBundle().getEntry("/"),"icons/warning.gif");
			blankImageUrl = new URL(Activator.getDefault().getBundle().getEntry("/"),"icons/blank.gif");
			peripheralSpecificImageUrl= new URL(Activator.getDefault().getBundle().getEntry("/"),"icons/peripheralSpecific.gif");

		} 
		catch (MalformedURLException e1) 
		{
			e1.printStackTrace();
		}
		
		ImageDescriptor errorImageDescriptor =  ImageDescriptor.createFromURL(errorImageUrl);
		ImageDescriptor warningImageDescriptor =  ImageDescriptor.createFromURL(warningImageUrl);
		ImageDescriptor blankImageDescriptor =  ImageDescriptor.createFromURL(blankImageUrl);
		ImageDescriptor peripheralSpecificImageDescriptor =  ImageDescriptor.createFromURL(peripheralSpecificImageUrl);
		// The Images are built during class initialization, so the first access to any constant
		// creates all four at once.
		ERROR_IMAGE = errorImageDescriptor.createImage();
		WARNING_IMAGE = warningImageDescriptor.createImage();
		BLANK_IMAGE = blankImageDescriptor.createImage();
		PERIPHERAL_SPECIFIC_IMAGE = peripheralSpecificImageDescriptor.createImage();

	}

}
