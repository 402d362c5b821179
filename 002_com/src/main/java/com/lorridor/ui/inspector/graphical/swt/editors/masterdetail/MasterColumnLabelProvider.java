/*
 * Supplies text, colours, fonts, icons and tooltips for one column of a master table whose rows
 * are InspItem objects. Each per-row method first asks the IColumnPropertyProvider for the item
 * shown in this column. It then styles that item by its enabled state, status, view level and UI
 * style. A row with no item for the column shows the not-applicable text. Fonts and the error
 * background colour are looked up or created once in the constructor and shared through the JFace
 * and SWT registries. Static helpers build checkbox, bordered, status and automatic-value images
 * for other table code.
 */
package com.lorridor.ui.inspector.graphical.swt.editors.masterdetail;

import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.PEApplication;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.RunXtrnDllItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.ui.inspector.InspectorActivator;
import com.lorridor.ui.inspector.InspectorResources;
import com.lorridor.ui.inspector.graphical.preferences.EditorsColorPreferences;
import com.lorridor.ui.inspector.graphical.swt.editors.AbstractSWTPropertyEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.BoolGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.ButtonEnumGraphicalEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.Messages;
import com.lorridor.ui.inspector.graphical.swt.editors.table.CheckCellEditor;
import com.lorridor.ui.HtmlStyledText;
import com.lorridor.ui.swt.SharedSWTResources;
import com.lorridor.ui.swt.UtilsImage;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.os.OSDetect;

import java.util.Vector;

import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class MasterColumnLabelProvider extends ColumnLabelProvider {

	/**
	 * Must be set through setPropertyProvider before the viewer asks for labels, because getText
	 * and getColumnItem use it without a null check.
	 */
	private IColumnPropertyProvider propertyProvider;
	/**
	 * These fonts are derived from the viewer control's font. strikeFont is only assigned on
	 * Windows and stays null elsewhere, so on other platforms getFont gives disabled items the
	 * default font.
	 */
	Font boldFont;
	Font italicFont;
	Font strikeFont;
	Color bgErrorColor;
	private Viewer viewer;
	private IEditingSupportEnabledInfoProvider infoProvider;
	
	/**
	 * Bold and italic fonts come from the global JFace font registry, keyed by the control font's
	 * string form, so providers for controls with the same font share one instance.
	 */
	public MasterColumnLabelProvider(ColumnViewer viewer, IEditingSupportEnabledInfoProvider provider, SharedSWTResources resources) {
		 super();
		 this.viewer = viewer;
		this.infoProvider = provider;
		 boldFont = JFaceResources.getFontRegistry().getBold(viewer.getControl().getFont().toString());
		 italicFont = JFaceResources.getFontRegistry().getItalic(viewer.getControl().getFont().toString());
		 
		 if (OSDetect.isWindows()) {
			String strikeFontId = AbstractSWTPropertyEditor.class.getCanonicalName() + ".strikeThrough";
			 strikeFont = JFaceResources.getFontRegistry().get(strikeFontId);
			 // The strike font is created and registered only when the key is absent; later
			 // providers take it from the registry through the get above.
			 if (!JFaceResources.getFontRegistry().hasValueFor(strikeFontId)) {
				 // Create a key for the strike trough Font and insert it in
				 // the font registry.
				 strikeFont = createStrikeFont(JFaceResources.getFontRegistry().get(viewer.getControl().getFont().toString()));
				 
				 JFaceResources.getFontRegistry().put(strikeFontId, strikeFont.getFontData());
			 }			 
		 }
		 
		String errorColorKey = AbstractSWTPropertyEditor.class.getCanonicalName() + "#errorColor";
		bgErrorColor = resources.getColor(errorColorKey);
		// The error colour is created once per SharedSWTResources, from the error background RGB
		// in the editor colour preferences.
		if (bgErrorColor == null) {
			bgErrorColor = resources.putColor(errorColorKey, new Color(viewer.getControl().getDisplay(), EditorsColorPreferences.getErrorBgRGB()));
		}
	}
	
	/**
	 * Sets the strikeout flag on each FontData through reflection on SWT's Windows internals. If
	 * that throws, the error is printed and a font with the unchanged data is still returned.
	 */
	private static Font createStrikeFont(Font baseFont) {
		FontData[] fontData = baseFont.getFontData();
		try {
			for (FontData fd : fontData) {
				// sets the strikeout flag directly in the native Windows LOGFONT structure
				Class<?> logfontClass = Class
						.forName("org.eclipse.swt.internal.win32.LOGFONT"); 
				Object logFont = FontData.class.getField("data").get(fd); 
				if (logFont != null && logfontClass != null) {
					logfontClass.getField("lfStrikeOut").set(logFont,
							(byte) 1); 
				}			
			}
		} catch (Throwable t) {
			System.err
					.println("Unable to set underline or strikeout (probably on a non-Windows platform). " + t); 
		}
		return new Font(Display.getDefault(), fontData);
	}
	
	
	public void setPropertyProvider(IColumnPropertyProvider provider) {
		 propertyProvider = provider;
		
	}
	
	/**
	 * Returns null for anything that is not an InspItem, which makes the style methods fall back
	 * to their defaults.
	 */
	private InspItem getColumnItem(Object element) {
		if (element instanceof InspItem) {
			InspItem item = (InspItem) element;
			return propertyProvider.getColumnItem(item);
		}
		return null;
	}
	
	/**
	 * The checks run in this order: items hidden or disabled by a condition group show the
	 * not-applicable text; then disabled items do so on non-Windows platforms, where no strike
	 * font exists; then text-less checkboxes get an empty string. Only after these is the value
	 * formatted by item type.
	 */
	public String getText(Object element) {
		if (element instanceof InspItem) {
			InspItem item = (InspItem) element;
			InspItem itmFound = propertyProvider.getColumnItem(item);
			
			if (itmFound != null) {
			
				if (itmFound.isDisabledByCondGroup(false) || itmFound.isHiddenByEnumGroupInNewUI()) {
					return Messages.TablePropertyEditingSupport_NotApplicableValue;
				}
				
				if (!itmFound.isItemEnabled() && !OSDetect.isWindows()) {
					return Messages.TablePropertyEditingSupport_NotApplicableValue;
				}
				
				if (showedAsCheckBox(itmFound)) {
					return ""; //$NON-NLS-1$
				}
				
				String value = itmFound.getText();
								
				// Items with an automatic value show that value instead of the stored text. For
				// enumeration rows, the value is turned into its state text when a mapping exists.
				if (itmFound.isAutomaticValueAssigned()) {
					value = itmFound.getAutoSelectedValue();
					if (item instanceof EnumPred) {
						String stateTextValue = ((EnumPred)item).convertStateToText(value);
						if (stateTextValue != null) {
							value = stateTextValue;
						}
					}					
				}
				
				// A string list shows only its line count; for example, an extra value of three
				// strings gives "3 line(s)".
				if (itmFound instanceof StringListItem) {
					String[] s = (String[]) itmFound.getExtraValue(0);
					if (s == null) {
						return "0 lines"; //$NON-NLS-1$
					} else {
						return String.valueOf(s.length) + " line(s)"; //$NON-NLS-1$
					}
				} else if (itmFound instanceof IntegerItem) {
					IntegerItem integer = (IntegerItem) itmFound;
					// Formats the value through convertToRadix with the item's radix and its
					// minimum and maximum.
					return IntegerItem.convertToRadix(integer.getRadix(), value, true, integer.getMinimalValue(), integer.getMaximumValue());
				} else if (itmFound.getUI_StyleRaw() == Types.StringItemStyle.HTML_LABEL) {
					// HTML labels are reduced to plain text with newlines removed, so the cell
					// stays on one line.
					HtmlStyledText styledHelper = new HtmlStyledText(viewer.getControl().getDisplay());
					styledHelper.setText(value != null ? value : ""); //$NON-NLS-1$
					return styledHelper.toPlainText().replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
				} else if (GroupItem.class.equals(itmFound.getClass()) && UtilsText.isEmpty(value)) {
					return itmFound.getItemName();
				} else if (itmFound instanceof RunXtrnDllItem){
					return ((RunXtrnDllItem)itmFound).getUI_ActionCaption();
				} else if (AbstractSWTPropertyEditor.isAbleOverrideValue(itmFound)
						&& !UtilsText.isEmpty((String)itmFound.getExtraValue(0))) {
					
					return Messages.ComboInstatntSearchEditor_CustomValueTextPrefix + itmFound.getExtraValue(0);
				} 
				
				return value;
			} else {
				// no item for this column is shown as "N/A"
				return Messages.TablePropertyEditingSupport_NotApplicableValue;
			}
			
				
		}
		return super.getText(element);
		
	}

	
	
	/**
	 * An error outranks a warning, and both apply only to enabled items. Enabled, writable items
	 * within the current view level use the highlight colour when styled so, and otherwise get
	 * null, the viewer default. Everything else is dark gray; for example, an enabled writable
	 * item at view level 2 is grayed while the application level is 1.
	 */
	public Color getForeground(Object element) {
		InspItem itmFound = getColumnItem(element);
		if (itmFound != null) {
			byte propertyViewLevel = itmFound.getUI_ViewLevel();
			byte currentViewLevel = PEApplication.getItemsLevel();
			
			if (itmFound.isItemEnabled() && itmFound.getExtendedStatus() == InspItem.STATUS_ERROR) {
				return viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_RED);
			} else if (itmFound.isItemEnabled() && itmFound.getExtendedStatus() == InspItem.STATUS_WARNING) {
				return EditorsColorPreferences.getWarningFgColor(viewer.getControl().getDisplay());
			} else if (!itmFound.isReadOnly() && itmFound.isItemEnabled() && // for read only items we use different color
				propertyViewLevel <= currentViewLevel) {

				// displays text as highlighted - typically for important option
				// items
				if (itmFound.getUI_StyleRaw() == Types.StringItemStyle.HIGHLIGHTED_LABEL) {
					return EditorsColorPreferences.getHighlightedFgColor(viewer.getControl().getDisplay());
				}
			} else {
				// return style text as disabled
				return viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
		}

		
		return null;
	}
	
	public Color getBackground(Object element) {
		InspItem itmFound = getColumnItem(element);
		
        // Only enabled items with a positive status and an error extended status get the error
        // background; warnings keep the default background.
        if (itmFound != null && itmFound.isItemEnabled() && itmFound.getStatus() > 0) {
			if (itmFound.getExtendedStatus() == InspItem.STATUS_ERROR) {
				return bgErrorColor;
        		
        	} else {
        		return super.getBackground(element);
        	}
        } 

    	return super.getBackground(element);
		
	}
	
	
	public Image getImage(Object element) {
		InspItem itmFound = getColumnItem(element);
		if (itmFound != null) {
			// Checkbox-styled items get no icon here.
			if(itmFound.getUI_StyleRaw() == Types.BoolItemStyle.CHECKBOX || itmFound.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX) {
				return null;
			}
			
			// Peripherals that allow sharing show one of two shared images, depending on whether
			// sharing mode is on.
			if (itmFound instanceof PeripheralItem && (((PeripheralItem)itmFound).isSharingAllowed())) {
				boolean sharingOn = ((PeripheralItem)itmFound).isSharingMode();
				
				return InspectorResources.getSharedImage(sharingOn ? "shared_rt" : "shared_dt", //$NON-NLS-1$ //$NON-NLS-2$
						"inspector"); //$NON-NLS-1$
			}
			
		}
		
		return null;
	} 
	
	
    /**
     * Returns true if the item is shown as a checkbox without text.
     * @return True if the item is shown as a checkbox, otherwise false
     */
    public static boolean showedAsCheckBox(InspItem item) {
		// Read-only labels and disabled items are not treated as bare checkboxes, so getText shows
		// their value or the not-applicable text instead of an empty cell.
		if (CheckCellEditor.isCheckBoxWithoutText(item)
				&& item.getUI_DisplayAsLabel() != Types.ItemLabelStyle.READONLY_LABEL 
				&& item.isItemEnabled()) 
        { 
             return true; 
        } 
        return false;

    }
    
    
	/**
	 * Caches a table-bordered copy of a shared image in the plugin's image registry, under a key
	 * built from the image id. When no base image exists for the id nothing is stored, and the
	 * lookup returns null.
	 */
	public static Image getSharedImageWithTableBorder(String imageId){
		
		ImageRegistry imr = InspectorActivator.getDefault().getImageRegistry();
		
		String key = new StringBuilder("MasterColumnLabelProvider(WithBorderForTable)").append('/').append(imageId).toString(); //$NON-NLS-1$
		
		Image image = imr.get(key);
		
		if (image != null) {
			return image;
		}
		
		image = SharedPEImages.getPEImage(imageId);
		if (image != null) {
			imr.put(key, UtilsImage.addBorderForTable(image));		
		}
		
		return imr.get(key);
	}	
    
	/**
	 * Create and return image of checkbox according to the logical value
	 * @param textValue - item text value
	 * @param inspItem - property item
	 * 
	 * @return An Image of checkbox for the given logical value for given property
	 * 
	 */
    public static Image getCheckBoxImage(String textValue, InspItem inspItem) {
   
    	boolean boolValue = false;
    	
    	// For boolean checkbox styles, the value is true when the text equals the first entry of
    	// the type's item list, and it is inverted when the true value is switched. Enum
    	// checkboxes use their own conversion, and all other styles stay false.
    	if (inspItem.getUI_StyleRaw() == Types.BoolItemStyle.CHECKBOX ||
    			(inspItem instanceof BoolGroupItem
    					&& ((BoolGroupItem) inspItem).getUI_ValueSelectionStyle() == Types.GroupValueSelectionStyle.CHECKBOX)) {
    		Vector<String> items = inspItem.getTypeSpec().getItems();
    		boolValue = textValue.equals(items.firstElement());
    		if (BoolGraphicalEditor.isLogicalTrueValueSwitched(items)){
    				boolValue = !boolValue;
    		}
    		
    	} else if (inspItem.getUI_StyleRaw() == Types.EnumItemStyle.CHECKBOX) {
    		boolValue = ButtonEnumGraphicalEditor.convertEnumItemToBool(textValue, inspItem.getTypeSpec());
    	}

		
		boolean enabled = true;
		byte propertyViewLevel = inspItem.getUI_ViewLevel();
		byte currentViewLevel = PEApplication.getItemsLevel();
		
		// The checkbox is drawn enabled only for writable, enabled items that are within the
		// current view level, or that have an error status even above it.
		enabled = (!inspItem.isReadOnly() && inspItem.isItemEnabled() &&
				       (propertyViewLevel <= currentViewLevel || inspItem.getStatus() == InspItem.STATUS_ERROR));
		
		return UtilsImage.getNativLookCheckboxSharedImage(boolValue, enabled, SWT.NONE);
	
    }


    public String getToolTipText(Object element) {
        InspItem itmFound = getColumnItem(element);
        
        if (itmFound != null) {
        	
			// Flag 8 is added to the base flags only when editing support is enabled. The hint is
			// then extended with the item's disabled message.
			int flags = 4;
			
			if (this.infoProvider != null && this.infoProvider.isEditingSupportEnabled()) {
				flags |= 8;
			}

			String tooltip = itmFound.getItemHintFromService(true, flags);

			tooltip = AbstractSWTPropertyEditor.appendDisabledMessageInTooltip(tooltip, itmFound);
			
			
			
			return tooltip; 
         }
         
         return null;
    }

    
	@Override
	public Font getFont(Object element) {
		 // Disabled items are struck through, except those hidden or disabled by a condition
		 // group, whose text already reads not-applicable. Items with an automatic value are
		 // italic, and a null result keeps the viewer font.
		 InspItem itmFound =  getColumnItem(element);
		 if (itmFound != null) {
			 if (!itmFound.isItemEnabled()) {
				if (itmFound.isDisabledByCondGroup(false) || itmFound.isHiddenByEnumGroupInNewUI()) {
					return null;
				} else {
					return strikeFont;
				}
			} else if (itmFound.isAutomaticValueAssigned()) {
				return italicFont;
			} else {
				return null;
			}
			
		 }
		 return super.getFont(element);
		 
	}
	
	/**
	 * Maps the extended status of an enabled item to the JFace error, warning or information field
	 * decoration image; disabled items and other statuses give null.
	 */
	public static Image getStatusDecoratorImage(InspItem property) {
		Image img = null;
		if (property.isItemEnabled()) {
			byte byteStatus = property.getExtendedStatus();
			switch (byteStatus) {
			case InspItem.STATUS_ERROR:
				img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
				break;
			case InspItem.STATUS_WARNING:
				img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_WARNING).getImage();
				break;
			case InspItem.STATUS_HINT:
				img = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_INFORMATION).getImage();
				break;
			}
		}
		return img;
	}
	
	
	/**
	 * Returns the automatic-value marker only for enabled items whose value is assigned
	 * automatically, and otherwise null.
	 */
	public static Image getInformDecorationImage(InspItem property) {
		Image img = null;
		if (property.isItemEnabled() && property.isAutomaticValueAssigned()) {
			img = SharedPEImages.getPEImage("automatic_small_on.gif"); //$NON-NLS-1$
		}
		return img;
	}

	
    
}
