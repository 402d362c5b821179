/*
 * Builds an inspector editor in which a property value is picked from, or typed into, an
 * instant-search list. The list can sit next to a sharing toggle for peripheral items or a ">"
 * button for inherited items. Only the current value is added when the widget is created. The full
 * item set is filled in by LazzyLoadOnFocus on every focus-in, so it reflects the property's state
 * at that moment. bindValues relies on the widgets made in createEditControl and skips any that
 * were not created. It links the list text to the property symbol, rewriting integer-enum and
 * custom values, and links the toggle to the sharing mode through SharingButtonConverter.
 */
package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.Bean;
import com.lorridor.core.HWitems.CpuVariantItem;
import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.items.CompilerSelectionItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerEnumItem;
import com.lorridor.databinding.PExProperties;
import com.lorridor.databinding.util.ItemValueConverter;
import com.lorridor.databinding.util.RawStringValueConverter;
import com.lorridor.ui.inspector.InspectorResources;
import com.lorridor.ui.swt.HtmlTooltip;
import com.lorridor.ui.swt.widgets.InstantSearchList;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class is an implementation of editor for item type ComboInstantSearch.
 * 
 */
public class ComboInstatntSearchGraphicEditor extends BaseEditBoxGraphicalEditor
{
    /// Extra width added to the editor composite width hint.
    private final int WIDTH_SYNC = 3;
    
    /// Instant search list - widget for editing property.
    protected InstantSearchList searchList;
    
    /// Toggle button for the sharing mode
    protected Button btnSharing;
    
    /// Button navigating to the inherited bean
    protected Button btnInherited;
    
    /**
     * This class retrieves drop down values(recommended or supported) when the combo has focus 
     * 
     */
    protected final class LazzyLoadOnFocus implements Listener
    {
      /**
       * Chooses the item source by the first matching case: EnumPred drop-down values with error
       * indexes, then CompilerSelectionItem compilers, then recommended values if supported and
       * non-null, and otherwise the popup values. The last two cases also allow typed custom
       * values.
       */
      public void handleEvent(Event event)
      {
        List<String>               itemsList  = null;
        Hashtable<String, String> errorItems = null;
        
        if (property instanceof EnumPred)
        {
          itemsList   = ((EnumPred) property).getDropDownValues();
          errorItems = ((EnumPred) property).getErrorIndexes();
        }
        else if (property instanceof CompilerSelectionItem)
        {
          CompilerSelectionItem compilerItem = (CompilerSelectionItem) property;
          // Copies the supported compilers into a new list, so the "<Automatic>" removal below
          // acts on the copy.
          itemsList = new ArrayList<String>(compilerItem.getSupportedCompilers());
        }
        else if (property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues() != null)
        {
          itemsList   = property.getRecommendedDropDownValues();
          searchList.setAllowCustomValue(true);
        }
        else
        {
          itemsList   = property.getPopupValuesWithAutomatic();
          searchList.setAllowCustomValue(true);
        }
        
        // Defaults to an empty array, so setItems gets a non-null array even when no source
        // returned a list.
        String[] newItems = new String[0];
        if (itemsList != null)
        {
          // List.remove(Object) drops only the first "<Automatic>" entry, and nothing if there is
          // none.
          itemsList.remove("<Automatic>");
          newItems = itemsList.toArray(new String[itemsList.size()]);
        }
        
        /// Remove Automatic item from error items indexes table
        if (errorItems != null)
          errorItems.remove("<Automatic>");
        
        /// Fill widget items list
        searchList.setItems(newItems); 
        
        /// If type spec is not null, we have some hints for items
        if (property.getTypeSpec() != null)
        {
          // Hints are paired with items by position, and the loop stops at the shorter array. For
          // example, 5 items and 3 hints give tooltips to items 0 to 2 only.
          String[] hints = property.getTypeSpec().getHints().toArray(new String[0]);
          for (int index = 0; index < newItems.length && index < hints.length; index++)
            searchList.addItemToolTip(newItems[index], hints[index]);
        }

        // errorItems stays null for every property that is not an EnumPred, and it is passed on as
        // null.
        searchList.setErrorItems(errorItems, SharedPEImages.getPEImage("error.gif"));
        
        if (property.getUI_Text() != null)
        {
          String textValue;
          // An automatic value is shown instead of the UI text. For EnumPred it is turned into
          // state text, and the raw value is kept when that conversion returns null.
          if (property.isAutomaticValueAssigned())
          {
            textValue = property.getAutoSelectedValue(); 
            
            if (property instanceof EnumPred)
            {
              String stateTextValue = ((EnumPred) property).convertStateToText(textValue);
              if (stateTextValue != null)  
                textValue = stateTextValue;
            }
          }
          else 
            textValue = property.getUI_Text();
          
          if (property instanceof CpuVariantItem)
          {
            // A CPU variant shows the list entry at its index when the index is in range. For
            // example, index 2 of 4 items shows newItems[2], while -1 or 4 keeps the earlier text.
            int index = ((CpuVariantItem) property).getIndex();
            if (index >= 0 && index < newItems.length)
              textValue = newItems[index];
          }

          // Overridable properties accept typed text. A non-empty extra value 0 is shown with the
          // custom prefix, which matches the modelToTarget converter in bindValues.
          if (isAbleOverrideValue(property))
          {
            searchList.setAllowCustomValue(true);
            if (!UtilsText.isEmpty((String)property.getExtraValue(0)))
              textValue = Messages.ComboInstatntSearchEditor_CustomValueTextPrefix + (String)property.getExtraValue(0);
          }
          
          /// Set search list text
          searchList.setText(textValue);
        }
      }
    }
    
    /*
     * (non-Javadoc)
     * @see com.lorridor.ui.inspector.graphical.swt.editors.BaseEditBoxGraphicalEditor#createEditControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createEditControl(Composite parent)
    {
      /// Is property may share? 
      boolean showSharingButton = false;
      // Only a PeripheralItem that allows sharing gets the sharing toggle, and this decides the
      // starting column count.
      if (property instanceof PeripheralItem)
        showSharingButton = ((PeripheralItem) property).isSharingAllowed();
      
      Composite editorComposite = new Composite(parent, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      // One column for the list, plus one for the sharing toggle. The inherited button adds its
      // own column below.
      gridLayout.numColumns = (showSharingButton) ? 2 : 1;
      gridLayout.marginHeight      = 0;
      gridLayout.horizontalSpacing = 0;
      gridLayout.marginWidth = 0;
      editorComposite.setLayout(gridLayout);
      // The width hint is the combo width plus WIDTH_SYNC minus the automatic button width. A
      // height of -1 leaves the default height.
      GridDataFactory.swtDefaults().grab(true, false).hint(getComboWidth() + WIDTH_SYNC - automaticButtonWidth, -1).applyTo(editorComposite);

      /// Create Widget
      searchList = new InstantSearchList(editorComposite, SWT.BORDER);
      // Sets only the initial enabled state; bindEnablement in bindValues keeps it updated
      // afterwards.
      searchList.setEnabled(property.isItemEnabled());
      
      /// The combo is item populated lazily
      LazzyLoadOnFocus lazzyLoad = new LazzyLoadOnFocus();
      // Items are not loaded here. The listener fills them on every FocusIn event, not just the
      // first one.
      searchList.addListener(SWT.FocusIn, lazzyLoad);
      
      if (property.getUI_Text() != null)
      {
        String textValue;
        if (property.isAutomaticValueAssigned())
          textValue = property.getAutoSelectedValue(); 
        else 
          textValue = property.getUI_Text();
          
        // Adds the current value as the only item, so the widget shows it before the first focus
        // loads the full list.
        searchList.add(textValue);
        searchList.setText(textValue);
      }
      
      /// Enable tooltip on the child widgets of the search list.
      Control[] children = searchList.getChildren();
      for (Control item : children)
        enableTooltip(item);
      
      /// Make the search list fill the cell horizontally
      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      searchList.setLayoutData(gd);
      
      // The sharing toggle and the inherited button never appear together, because the inherited
      // branch runs only when there is no sharing toggle.
      if (showSharingButton == true)
      {
        btnSharing = new Button(editorComposite, SWT.TOGGLE | SWT.FLAT);
        // Sets the starting icon from the current sharing mode. Later changes come from the
        // value-change listener in bindValues.
        setSharingImage(btnSharing, ((PeripheralItem)property).isSharingMode());
        GridDataFactory.swtDefaults().hint(BUTTON_SIZE, BUTTON_SIZE).applyTo(btnSharing);
        
        HtmlTooltip sharingTooltip = new HtmlTooltip(btnSharing);
        sharingTooltip.setText(Messages.ComboInstatntSearchGraphicEditor_PinSharing_ToolTip);
        sharingTooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
      }
      else if (property instanceof InheritedItem || property instanceof InheritedLinkItem)
      {
        // Raises the column count from 1 to 2, so the button sits to the right of the list.
        gridLayout.numColumns++;
        btnInherited = new Button(editorComposite, SWT.PUSH);
        btnInherited.setText(">");
        GridDataFactory.swtDefaults().hint(BUTTON_SIZE, BUTTON_SIZE).applyTo(btnInherited);
        
        btnInherited.addSelectionListener(new SelectionAdapter()
        {
          @Override
          public void widgetSelected(SelectionEvent e)
          {
            // Navigation works only under an SWTRenderer. It opens the item's bean in the
            // inspector, and a null bean does nothing.
            if (getRenderer() instanceof SWTRenderer)
            {
              Bean inherited = null;
              if (property instanceof InheritedItem)
                inherited = ((InheritedItem)property).getBean();
              else if (property instanceof InheritedLinkItem)
                inherited = ((InheritedLinkItem)property).getBean();
              
              if (inherited != null)
                ((SWTRenderer)getRenderer()).getInspectorPlugin().setInspectorData(inherited);
            }
          }
        });
        
        HtmlTooltip inheritedTooltip = new HtmlTooltip(btnInherited);
        inheritedTooltip.setText(Messages.ComboInstatntSearchGraphicEditor_InheritedBtn_ToolTip);
        inheritedTooltip.setShift(new Point(TOOLTIP_SHIFT_X, TOOLTIP_SHIFT_Y));
      }
      
      createPopupMenu(searchList);
 
      // Returns the whole composite, so the caller lays out the list and its buttons as one
      // control.
      return editorComposite;
    }


    /*
     * (non-Javadoc)
     * @see com.lorridor.ui.inspector.graphical.swt.editors.BaseGraphicalEditor#bindValues()
     */
    @Override
    public void bindValues()
    {
      // Runs the base bindings first, then the bindings for the widgets created by this editor.
      super.bindValues();
      
      // searchList is null when createEditControl has not run, and then no list binding is made.
      if (searchList != null)
      {
        IObservableValue searchListWidgetValue = getComboInstantObservedBinding(searchList);
        // The model side observes the property symbol on the property's owner, using a
        // RawStringValueConverter built with true.
        IObservableValue searchListModelValue  =  PExProperties.value(property.getSymbol(), new RawStringValueConverter(true), true).observe(property.getCompOwner());
  
        // Strategies left null make bindValue use its default update strategy for that direction.
        UpdateValueStrategy targetToModel  = null;
        UpdateValueStrategy modelToTarget  = null;
  
        if (property instanceof IntegerEnumItem)
        {
          targetToModel  = new UpdateValueStrategy();
          targetToModel.setAfterGetValidator(new IValidator()
          {
            
            // Rejects an empty string as a number unless choosing it switches the property to
            // automatic. Any other text passes here and is handled by the converter.
            public IStatus validate(Object value)
            {
              if (doesSelectedValueSwitchPropertyToAutomatic(property, value)){
                return ValidationStatus.ok();
              }
              return "".equals(value) ? ValidationStatus.error("Illegal number format") : ValidationStatus.ok();
            }
          });
          targetToModel.setConverter(new Converter(String.class, String.class)
          {
            public Object convert(Object fromObject)
            {
              Object output = null;
              if (fromObject instanceof String)
              {
                String from = (String) fromObject; 
                try
                {
                  // Parsed text becomes "D:" plus the decimal value, so "10" gives "D:10".
                  // Unparsable text is passed through unchanged, and a non-String value gives
                  // null.
                  BigInteger bigIntNumber = NumberFormatter.getBigInteger(from);
                  output = "D:" + bigIntNumber.toString(10);
                }
                catch (NumberFormatException fe)
                {
                  output = from;
                }
              }
               
              return output;
            }
          });
        }
        else if (isAbleOverrideValue(property))
        {
          targetToModel  = new UpdateValueStrategy();
          targetToModel.setConverter(new Converter(String.class, String.class)
          {
            public Object convert(Object fromObject)
            {
              Object output = fromObject;
              // Text that matches a list item is passed unchanged. Any other text has every copy
              // of the custom prefix removed and is tagged, so the prefix plus "abc" becomes
              // "CustomValue:abc".
              if (!searchList.getItems().contains(output))
              {
                String customStr = fromObject.toString();
                customStr = customStr.replace(Messages.ComboInstatntSearchEditor_CustomValueTextPrefix , "");
                output = "CustomValue:" + customStr;
              }
              return output;
            }
          });
          
          modelToTarget  = new UpdateValueStrategy();
          modelToTarget.setConverter(new Converter(String.class, String.class)
          {
            public Object convert(Object fromObject)
            {
              Object output = fromObject;
              // When extra value 0 is non-empty, the widget shows the prefix plus that value
              // instead of the incoming model value.
              if (!UtilsText.isEmpty((String)property.getExtraValue(0)))
                output = Messages.ComboInstatntSearchEditor_CustomValueTextPrefix + (String)property.getExtraValue(0);
              return output;
            }
          });
        }
        
        // A single binding carries both directions. The decoration, enablement, previous-value and
        // revert support below are attached to it or to the list.
        Binding binding = dataBindingContext.bindValue(searchListWidgetValue, searchListModelValue, targetToModel, modelToTarget);
        
        createPropertyStatusDecoration(binding);
        bindEnablement(searchList, dataBindingContext);
        addPreviousValueSupport(searchList);
        
        bindModelRevertValue(binding);
        
      }      
      
      if (btnSharing != null)
      {
        IObservableValue labelWidgetSharing = WidgetProperties.widgetSelection().observe(btnSharing);
        // SharingButtonConverter maps the property symbol to the item's sharing mode, so the
        // toggle selection reads and writes that Boolean.
        IObservableValue labelModelSharing  = PExProperties.value(property.getSymbol(), new SharingButtonConverter(), true).observe(property.getCompOwner());                    
        dataBindingContext.bindValue(labelWidgetSharing, labelModelSharing);
        
        bindEnablement(btnSharing, dataBindingContext);
        
        // The binding moves only the selection state, so this listener swaps the icon whenever the
        // model's sharing mode changes.
        IValueChangeListener valueChangeListener = new IValueChangeListener()
        {
          public void handleValueChange(ValueChangeEvent event)
          {
            Object value = event.getObservableValue().getValue();
            if (value instanceof Boolean)
            {
              Boolean autoOn = (Boolean) value;
              setSharingImage(btnSharing, autoOn);
            }
          }
        };
        labelModelSharing.addValueChangeListener(valueChangeListener);
      }
      
      // The inherited button has no value binding, only enablement.
      if (btnInherited != null)
        bindEnablement(btnInherited, dataBindingContext); 
        
    }
    
    /// Converts the sharing mode of a peripheral item to a Boolean value and vice-versa.
    private class SharingButtonConverter extends ItemValueConverter
    {
      public SharingButtonConverter()
      {
      }
      
      /*
       * (non-Javadoc)
       * @see com.lorridor.databinding.util.ItemValueConverter#getItemValueType()
       */
      @Override
      public Object getItemValueType()
      {
        // Tells the binding layer that the value seen for the item is a Boolean.
        return Boolean.class;
      }

      @Override
      public Object getItemValue(InspItem item)
      {
        // Items that are not peripheral items always read as not shared.
        if (item instanceof PeripheralItem)
          return ((PeripheralItem) item).isSharingMode();
        
        return Boolean.FALSE;
      }
      
      @Override
      public void setItemValue(InspItem item, Object value)
      {
        // Boolean.parseBoolean gives true only for "true", ignoring case. Non-peripheral items
        // ignore the write.
        boolean boolValue = Boolean.parseBoolean(value.toString());
        if (item instanceof PeripheralItem)
          ((PeripheralItem) item).setSharingMode(boolValue);
      }
    }
    
    /**
     * Sets the image of the sharing button according to the sharing mode.
     * @param btn
     * @param sharingOn
     */
    protected void setSharingImage(Button btn, Boolean sharingOn)
    {
      // The listener can fire after the widget has been disposed, and setImage on a disposed
      // widget throws, so that case is skipped.
      if (btn.isDisposed())
        return;
      
      // Picks one of two shared images from the "inspector" set, depending on sharingOn.
      btn.setImage(InspectorResources.getSharedImage((sharingOn) ? "shared_rt" : "shared_dt", "inspector"));
    }
    
    @Override
    protected boolean isSupportedCutCopyPaste()
    {
      // Clipboard actions are offered only while the search list is enabled.
      return searchList.isEnabled();
    }
    
    @Override
    protected boolean isCutEnabled()
    {
      // A selection whose start and end differ is a non-empty range. Cutting also needs the list
      // to be editable.
      if (searchList.getSelection().x != searchList.getSelection().y && searchList.getEditable())
        return true;
      else
        return false;
    }


    @Override
    protected void cut()
    {
      searchList.cut();
    }


    @Override
    protected boolean isCopyEnabled()
    {
      // Copying needs only a non-empty selection, so it also works in a read-only list.
      if (searchList.getSelection().x != searchList.getSelection().y)
        return true;
      else
        return false;
    }


    @Override
    protected void copy()
    {
      searchList.copy();
    }


    @Override
    protected boolean isPasteEnabled()
    {
      // Opens a fresh clipboard for each check and disposes it in finally to release its native
      // handle. Paste is enabled only when text is on the clipboard and the list is editable.
      Clipboard clipboard = new Clipboard(Display.getCurrent()); 
      try
      {
        if (clipboard.getContents(TextTransfer.getInstance()) != null && searchList.getEditable())
          return true;
        else
          return false;
      }
      finally
      {
        clipboard.dispose();
      }
    }


    @Override
    protected void paste()
    {
      searchList.paste();
    }
}
