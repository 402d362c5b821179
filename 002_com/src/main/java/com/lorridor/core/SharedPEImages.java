/*
 * Resolves the icons shown across the plug-in's viewers and dialogs, caching each one in the core
 * activator's ImageRegistry under a string key. For plain icons the key is a path relative to the
 * icons folder. A lookup checks the registry first, then a classpath resource under that folder,
 * then the plug-in bundle, and stores whatever it finds so later calls hit the cache. Component
 * icons are instead read from .bmp files in several configuration directories, given a transparent
 * background taken from their top-left pixel, and fall back to a default icon. Tooltip images are
 * chosen by the runtime type of the object, with an adapter lookup as the last resort.
 */
package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.debug.Logging;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides Images for all Bean Wizard viewer. The reason is that the
 * same icons are used in several viewers and dialogs.
 */
public class SharedPEImages {

    // icons prefix
    private final static String ICONS_FOLDER = "/icons/"; //$NON-NLS-1$
    /**
     * Registry key prefix for component icons, so a component of type "X" is cached as
     * "Bean_img_X" and cannot clash with the file-path keys used for plain icons; getBeanImage and
     * getBeanImageDescriptor must use the same prefix.
     */
    private final static String BEAN_IMG_PREFIX = "Bean_img_"; //$NON-NLS-1$

    public static final String IMG_PE_ICON = "pe.gif"; //$NON-NLS-1$
    public static final String IMG_MORE_BEANS = "more.gif"; //$NON-NLS-1$

    // signal prefix
    public static final String IMG_SIGNAL_PREFIX = ""; //$NON-NLS-1$
    // signal types
    public static final String IMG_SIGNAL_VCC = "vcc.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_GND = "gnd.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_OTHER = "other.gif"; //$NON-NLS-1$
    /**
     * Same file name as IMG_SIGNAL_OTHER, so both constants resolve to a single registry entry and
     * a single Image instance.
     */
    public static final String IMG_SIGNAL_NOT_CONNECTED = "other.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_SIGNAL = "signal.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_ADDR_BUS = "addrbus.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_DATA_BUS = "databus.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_ADDR_DATA_BUS = "addrdata.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_CHIP_SELECT = "chipselect.gif"; //$NON-NLS-1$
    public static final String IMG_SIGNAL_CONTROL_BUS = "ctrlbus.gif"; //$NON-NLS-1$

    // property types
    public static final String IMG_PROPERTY_PROPERTY = "property.gif"; //$NON-NLS-1$
    public static final String IMG_PROPERTY_METHOD = "method.gif"; //$NON-NLS-1$
    public static final String IMG_PROPERTY_EVENT = "event.gif"; //$NON-NLS-1$
    public static final String IMG_PROPERTY_ISR = "isr.gif"; //$NON-NLS-1$

    /**
     * Default component icon returned by getBeanImage whenever no .bmp file is found or the file
     * cannot be decoded.
     */
    private static final String IMG_USER_BEAN = "user.gif"; //$NON-NLS-1$
    public static final String IMG_CONFIGURATION = "configuration.gif"; //$NON-NLS-1$
    public static final String IMG_SEARCH = "search.gif"; //$NON-NLS-1$

    public static final String DECORATOR_DISABLED = "decorators/disabled.gif"; //$NON-NLS-1$
    public static final String DECORATOR_ENABLED = "decorators/enabled.gif"; //$NON-NLS-1$
    public static final String DECORATOR_ERROR = "decorators/error.gif"; //$NON-NLS-1$
    public static final String DECORATOR_ERROR_16 = "decorators/error16.gif"; //$NON-NLS-1$
    public static final String DECORATOR_CODE_FREEZE = "decorators/gen_freeze.gif"; //$NON-NLS-1$
    public static final String DECORATOR_CODE_SMART = "decorators/gen_freeze.gif"; //$NON-NLS-1$

    public static final String IMG_ERROR = "error.gif"; //$NON-NLS-1$

    public static final String IMG_UNSUPPORTED_COMPONENT = "unsupported.gif"; //$NON-NLS-1$

    // buttons icons
    public static final String BUTTON_CANCEL = "buttons/close_cancel.gif"; //$NON-NLS-1$
    public static final String BUTTON_OPEN = "buttons/fileopen.gif"; //$NON-NLS-1$
    public static final String BUTTON_SAVE = "buttons/filesave.gif"; //$NON-NLS-1$
    public static final String BUTTON_OK = "buttons/ok.gif"; //$NON-NLS-1$
    public static final String BUTTON_NO = "buttons/no.gif"; //$NON-NLS-1$

    // automatic update button
    public static final String AUTOMATIC_ON = "automatic_on.gif";
    public static final String AUTOMATIC_OFF = "automatic_off.gif";
    public static final String AUTOMATIC_SMALL_ON = "automatic_small_on.gif";

    // radix button
    public static final String RADIX_BUTTON_2 = "radix_button_2.gif";
    public static final String RADIX_BUTTON_8 = "radix_button_8.gif";
    public static final String RADIX_BUTTON_10 = "radix_button_10.gif";
    public static final String RADIX_BUTTON_16 = "radix_button_16.gif";

    public static final String IMG_ROTATE = "rotate.gif";

    // icons for the main res
    public static final String MAINRES_DECORATOR_DISABLED = "decorators/disabled.gif"; //$NON-NLS-1$    
    public static final String MAINRES_DISABLED = "mainres/disabled.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_SELECT = "mainres/presc_select.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_JOIN = "mainres/presc_join.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_CLK_SRC = "mainres/presc_clk_src.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_DISTRIB = "mainres/presc_distrib.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC = "mainres/presc.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_CONST = "mainres/presc_const.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_MUL = "mainres/presc_mul.gif"; //$NON-NLS-1$    
    public static final String MAINRES_PRESC_MUL_CONST = "mainres/presc_mul_const.gif"; //$NON-NLS-1$    

    /**
     * Integer ids accepted by getPEImage(int), each mapped to the MAINRES_ path constant of the
     * same name; any other value yields null there.
     */
    public static final int MAINRES_DISABLED_ICON = 16;
    public static final int MAINRES_PRESC_SELECT_ICON = 49;
    public static final int MAINRES_PRESC_JOIN_ICON = 50;
    public static final int MAINRES_PRESC_CLK_SRC_ICON = 51;
    public static final int MAINRES_PRESC_DISTRIB_ICON = 52;
    public static final int MAINRES_PRESC_ICON = 53;
    public static final int MAINRES_PRESC_CONST_ICON = 54;
    public static final int MAINRES_PRESC_MUL_ICON = 55;
    public static final int MAINRES_PRESC_MUL_CONST_ICON = 56;

    /**
     * Make all pixels with same color in left top corner of the Image be
     * transparent.
     * 
     * @param sourceImage
     *            Image to update.
     * @return
     *         The new Image
     */
    private static Image makeTransparentImage(Image sourceImage) {
        // convert the image to have transparent corner
        int pixel = sourceImage.getImageData().getPixel(0, 0);
        // The corner pixel value read above becomes the transparent colour, so every pixel sharing
        // that exact value is drawn transparent in the returned Image, not only the corner itself.
        ImageData data = sourceImage.getImageData();
        data.transparentPixel = pixel;
        return new Image(null, data);
    }

    /**
     * Returns null rather than throwing when the registry cannot be obtained (any Error) or when
     * loading fails (any Exception); otherwise it returns the descriptor held by the registry, so
     * repeated calls give the same cached entry.
     */
    public static ImageDescriptor getPEImageDescriptor(String imageId) {
        ImageRegistry imr;
        try {
            // Only Errors are caught here, so an Exception raised while fetching the activator or
            // registry still propagates to the caller.
            imr = PECoreActivator.getDefault().getImageRegistry();
        } catch (Error ex) {
            return null;
        }

        // check if image already exists
        ImageDescriptor im = imr.getDescriptor(imageId);
        if (im != null) {
            return im;
        }

        URL url = null;
        try {
            // try load form icons directory
            url = PECoreActivator.getDefault().getClass().getResource(ICONS_FOLDER + imageId);
            if (url != null) {
                ImageDescriptor image = ImageDescriptor.createFromURL(url);
                imr.put(imageId, image);
                return imr.getDescriptor(imageId);
            }
            // try load form plug-in
            ImageDescriptor image = PECoreActivator.imageDescriptorFromPlugin("com.elnerix.lorridor.core", ICONS_FOLDER + imageId); //$NON-NLS-1$
            imr.put(imageId, image);
            return imr.getDescriptor(imageId);
        } catch (Exception e) {
            // the icon doesn't exists
            return null;
        }
    }

    // icons for the main res
    public static Image getPEImage(int imageId) {
        // Maps each numeric id to its file constant and delegates to the String overload, so both
        // overloads share the same registry entries.
        switch (imageId) {
            case MAINRES_DISABLED_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_DISABLED);
            case MAINRES_PRESC_SELECT_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_SELECT);
            case MAINRES_PRESC_JOIN_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_JOIN);
            case MAINRES_PRESC_CLK_SRC_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_CLK_SRC);
            case MAINRES_PRESC_DISTRIB_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_DISTRIB);
            case MAINRES_PRESC_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC);
            case MAINRES_PRESC_CONST_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_CONST);
            case MAINRES_PRESC_MUL_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_MUL);
            case MAINRES_PRESC_MUL_CONST_ICON:
                return SharedPEImages.getPEImage(SharedPEImages.MAINRES_PRESC_MUL_CONST);
        }
        return null;
    }

    /*
     * For image file id look at static fields at the beginning of the file.
     */
    public static Image getPEImage(String imageId) {
        // Unlike getPEImageDescriptor, a failure to reach the activator or registry is not caught
        // here and propagates.
        ImageRegistry imr = PECoreActivator.getDefault().getImageRegistry();

        // check if image already exists
        Image im = imr.get(imageId);
        if (im != null) {
            return im;
        }

        URL url = null;
        try {
            // try load form icons directory
            url = PECoreActivator.getDefault().getClass().getResource(ICONS_FOLDER + imageId);
            if (url != null) {
                ImageDescriptor image = ImageDescriptor.createFromURL(url);
                imr.put(imageId, image);
                // ImageRegistry.get creates the Image from the stored descriptor on first access
                // and keeps it, so callers receive a shared registry-owned image and must not
                // dispose it.
                return imr.get(imageId);
            }
            // try load form plug-in
            ImageDescriptor image = PECoreActivator.imageDescriptorFromPlugin("com.elnerix.lorridor.core", ICONS_FOLDER + imageId); //$NON-NLS-1$
            imr.put(imageId, image);
            return imr.get(imageId);
        } catch (Exception e) {
            // not exists. return null
            return null;
        }
    }

    /**
     * The cache is keyed by header type, so once an icon is stored every later call for that type
     * returns it without touching the file system; fallbacks to the default icon are not cached
     * under that key, so a missing file is searched again on each call.
     */
    public static Image getBeanImage(IBaseBeanHeader header) {
        ImageRegistry imr;
        try {
            // get image registry
            imr = PECoreActivator.getDefault().getImageRegistry();
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        }

        // check if image already exists
        Image im = imr.get(BEAN_IMG_PREFIX + header.getType());
        if (im != null) {
            return im;
        }

        // load icon from the Components directory (CPUsDirectory or BeansDirectory)
        String lookupDirectory = PEConfiguration.BeansDirectory;
        // CPU components look in the CPU directory, all others in the components directory; the
        // user and configuration fallbacks below are the same for both.
        if (header.isCpuBean()) {
            lookupDirectory = PEConfiguration.CPUsDirectory;
        }

        // Templates take their folder from the requested type, while the cache key still uses
        // getType; e.g. a non-template of type "X" with icon "ic" gives "/X/ic.bmp" on a '/'
        // separator system, first searched under the components directory.
        String relIconPath = File.separator + (header.isTemplate() ? header.getRequestedType() : header.getType()) + File.separator + header.getIcon() + ".bmp";

        String fileName = lookupDirectory + relIconPath;
        File f = new File(fileName); // first try comp directory
        if (!f.exists()) {
            // Second candidate: the same relative path under the "Beans" folder of the user
            // working directory.
            fileName = PEConfiguration.UserWorkingDirectory + File.separator + "Beans" + relIconPath;
            f = new File(fileName); // then try user beans directory

        }

        if (!f.exists()) {
            // if not found, load them from the Icons directory of the configuration
            fileName = PEConfiguration.ConfigDirectory + File.separator + "Icons" + File.separator + header.getIcon() + ".bmp";
            f = new File(fileName);
            if (!f.exists()) {
                // A blank icon name suppresses the warning but still falls through to the default
                // icon.
                if (!"".equals(header.getIcon())) {

                    String message = MessageFormat.format("Icon \"{0}\" for component {1} could not be found. Default will be used", new Object[] { //$NON-NLS-1$
                            header.getIcon(), header.getRequestedType()
                    });

                    // Report warnings once at most per same message
                    if (PEDebug.isFSLdebug() && Logging.canOneOnceMessageBeReported(message)) {
                        Logging.logConsole(message, "com.elnerix.lorridor.core"); //$NON-NLS-1$
                    }
                }
                // if the icon doesn't exists, return default
                return SharedPEImages.getPEImage(IMG_USER_BEAN);
            }
        }

        // create icon
        ImageDescriptor icon = ImageDescriptor.createFromFile(null, fileName);
        Image img_transparent = null;
        try {
            // Decoding happens here, so an unreadable or empty .bmp surfaces as an exception at
            // this point rather than when the descriptor is built.
            img_transparent = makeTransparentImage(icon.createImage());
        } catch (Exception ex) {
            // the icon can't be loaded for some reason, e.g. the file with icon is empty
            PECoreActivator.logError(ex);
            // The failure is logged and nothing is stored, so the next call retries the same file.
            return SharedPEImages.getPEImage(IMG_USER_BEAN);
        }
        // set transparent icon for beans
        imr.put(BEAN_IMG_PREFIX + header.getType(), img_transparent);
        return imr.get(BEAN_IMG_PREFIX + header.getType());
    }

    /**
     * Pure lookup: it never loads a file and returns null when nothing has been registered under
     * "Bean_img_" + beanType.
     */
    public static ImageDescriptor getBeanImageDescriptor(String beanType) {
        ImageRegistry imr = PECoreActivator.getDefault().getImageRegistry();
        ImageDescriptor im = imr.getDescriptor(BEAN_IMG_PREFIX + beanType);
        if (im != null) {
            return im;
        }
        return null;
    }

    /**
     * Type checks run in a fixed order and the first match wins; an object that matches none is
     * adapted to InspItem, first through its own getAdapter and then through the platform adapter
     * manager, and the adapted item is passed back in.
     */
    public static Image getToolTipImage(Object object) {
        if (object instanceof MethodItem) {
            return SharedPEImages.getPEImage(IMG_PROPERTY_METHOD);
        }
        if (object instanceof EventItem) {
            return SharedPEImages.getPEImage(IMG_PROPERTY_EVENT);
        }
        if (object instanceof EventName) {
            return SharedPEImages.getPEImage(IMG_PROPERTY_ISR);
        }
        if (object instanceof InspItem) {
            return SharedPEImages.getPEImage(IMG_PROPERTY_PROPERTY);
        }

        if (object instanceof Configuration) {
            return SharedPEImages.getPEImage(IMG_CONFIGURATION);
        }

        if (object instanceof Bean) {
            Bean bean = (Bean) object;
            // Components flagged unsupported always get the unsupported icon and never reach the
            // component manager's icon lookup.
            if (bean.isUnsupported()) {
                return SharedPEImages.getPEImage(IMG_UNSUPPORTED_COMPONENT);
            }
            return PEApi.getDefault().getBeanManager().getBeanImage(bean.header);
        }

        if (object instanceof UserFolder) {
            // Uses the workbench's shared folder image, which the workbench owns.
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        }

        InspItem item = null;
        if (object instanceof InspItem) {
            item = (InspItem) object;
        } else if (object instanceof IAdaptable) {
            item = ((IAdaptable) object).getAdapter(InspItem.class);
        }

        if (item == null) {
            // check with adapter manager
            item = Platform.getAdapterManager().getAdapter(object, InspItem.class);
        }

        if (item != null) {
            // The recursive call re-runs the type checks on the adapted item; it cannot recurse
            // again because an InspItem always matches one of the earlier instanceof tests.
            return getToolTipImage(item);
        }
        // Null when the object is null or has no InspItem adapter.
        return null;
    }
}
