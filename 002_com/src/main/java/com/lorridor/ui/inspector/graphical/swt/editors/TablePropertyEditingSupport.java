package com.lorridor.ui.inspector.graphical.swt.editors;

import com.lorridor.core.HWitems.PeripheralCtrl;
import com.lorridor.core.HWitems.SignName;
import com.lorridor.core.HWitems.WdogActionItem;
import com.lorridor.core.PEApplication;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.AddrItem;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.BoolItem;
import com.lorridor.core.items.BtmpFileItem;
import com.lorridor.core.items.CardItem;
import com.lorridor.core.items.CpuFreqItem;
import com.lorridor.core.items.DirectoryItem;
import com.lorridor.core.items.EnumGroupItem;
import com.lorridor.core.items.EnumItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.FileItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InitCodeItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerEnumItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.core.items.RealItem;
import com.lorridor.core.items.RunXtrnDllItem;
import com.lorridor.core.items.SpeedItem;
import com.lorridor.core.items.StringItem;
import com.lorridor.core.items.StringListItem;
import com.lorridor.core.items.TimingItem;
import com.lorridor.core.items.UsedResourceItem;
import com.lorridor.core.items.VariantItem;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.IColumnPropertyProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.masterdetail.MasterColumnLabelProvider;
import com.lorridor.ui.inspector.graphical.swt.editors.table.CheckCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.ComboCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.DropDownCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.FileCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.ISWTCellPropertyEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.RadixCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.RunXtrnDllCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.StringCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.StringListCellEditor;
import com.lorridor.ui.inspector.graphical.swt.editors.table.TimingCellEditor;
import com.lorridor.ui.inspector.views.editors.DirectoryDlgEditor;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.number.NumberFormatter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.Hashtable;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Editing support for table cells within master detail
 * component.
 */
public class TablePropertyEditingSupport extends EditingSupport  {

  /**
   * Resolves a row item to the item shown in this column. It may return null for rows that have no
   * item in the column.
   */
  private IColumnPropertyProvider columnPropertyProvider;
  private ViewerColumn column;
  /**
   * May be null. In that case setValue skips locking the sorting column.
   */
  private ILockingSupport lockingSupport;
  
  public TablePropertyEditingSupport(ColumnViewer viewer,IColumnPropertyProvider columnPropertyProvider,ViewerColumn column,
      ILockingSupport lockingSupport) {
    super(viewer);
    this.columnPropertyProvider=columnPropertyProvider;
    this.column=column;
    this.lockingSupport=lockingSupport;
  }

  @Override
  protected CellEditor getCellEditor(Object element) {
    // Elements that are not InspItem, and rows with no item for this column, get no editor.
    if(element instanceof InspItem) {
      InspItem item=(InspItem) element;
      item=getColumnProperty(item);
      if (item==null)
        return null;
      return getPropertyCellEditor(item,(Composite)getViewer().getControl());
    }
    return null;
  }


  @Override
  protected boolean canEdit(Object element) {
    if(element instanceof InspItem) {
      InspItem item=(InspItem) element;
      item=getColumnProperty(item);
      if (item==null)
        return false;
      // An item is editable only if it is writable, enabled, not shown in a label style, and
      // within the current view level. A status of 1 overrides the view level check.
      byte propertyViewLevel=item.getUI_ViewLevel();
      byte currentViewLevel=PEApplication.getItemsLevel();
      boolean label=item.getUI_StyleRaw()==Types.StringItemStyle.LABEL || item.getUI_StyleRaw()==Types.StringItemStyle.HIGHLIGHTED_LABEL || item.getUI_StyleRaw()==Types.StringItemStyle.HTML_LABEL;             
    if (!item.isReadOnly() && item.isItemEnabled() && (propertyViewLevel<=currentViewLevel || item.getStatus()==InspItem.STATUS_ERROR) && !label)
        return true;
    else
      return false;
    }
    return false;
  } 

  @Override
  protected Object getValue(Object element) {
    if(element instanceof InspItem) {
      InspItem item=(InspItem) element;
      item=getColumnProperty(item);
      if (item==null)
        return null;
      // Items disabled by a conditional group show a fixed not-applicable text instead of their
      // value.
      if (item.isDisabledByCondGroup(false))
        return Messages.TablePropertyEditingSupport_NotApplicableValue;
      String value=item.getText();
      // An assigned automatic value is shown instead of the item text. Enum predicates show its
      // state text, or the raw value when the conversion returns null.
      if (item.isAutomaticValueAssigned()) {
        value=item.getAutoSelectedValue();
        if (item instanceof EnumPred) {
          String stateTextValue=((EnumPred)item).convertStateToText(value);
          if (stateTextValue!=null)
            value=stateTextValue;
        }
      }  
      //string lists show only the number of lines, not the content
      if (item instanceof StringListItem) {
        // Extra value 0 holds the lines. A list of 3 lines shows "3" followed by the
        // number-of-lines suffix. A null array shows the zero-lines text.
        String[] s=(String[])item.getExtraValue(0);
        if (s==null)
          return Messages.TablePropertyEditingSupport_StringListZeroLines;  
        return new StringBuilder(String.valueOf(s.length)).append(Messages.TablePropertyEditingSupport_StringListNumberOfLines).toString();
      } else if (item instanceof IntegerItem) {
        //convert value to the radix of the item
        IntegerItem integer=(IntegerItem)item;
        // Integers are shown in the item's own radix, limited by its minimum and maximum.
        return IntegerItem.convertToRadix(integer.getRadix(),value,true,integer.getMinimalValue(),integer.getMaximumValue());
      } else if (AbstractSWTPropertyEditor.isAbleOverrideValue(item) && !UtilsText.isEmpty((String)item.getExtraValue(0))) {
        return new StringBuilder(String.valueOf(Messages.ComboInstatntSearchEditor_CustomValueTextPrefix)).append(item.getExtraValue(0)).toString();
      } else
        return value;
      
    }
    return null;
  }

  /**
   * Value updating for property in table object,
   * subclasses may update the property differently
   * 
   * @param item property
   * @param itemText input text
   */
  protected void setItemText(InspItem item,String itemText) {
    item.setTextOnBackground(itemText);
  }

  @Override
  protected void setValue(Object element, Object value) {
    // A null value leaves the item unchanged.
    if (value==null)
      return;  
    if(element instanceof InspItem) {
      InspItem item=(InspItem) element;
      //select element for column from group item
      item=getColumnProperty(item);
      if (item==null)
        return;
        
      //nothing to do when the already assigned automatic value is selected again
      if (item.isAutomaticValueAssignable()) { 
        // This must be formatted exactly as getValue formats it. Otherwise committing an unchanged
        // automatic cell would not match and would write the value again.
        String autoSelectedValue;
        if (item instanceof IntegerItem) {
          IntegerItem integerItem=(IntegerItem)item;
          autoSelectedValue=IntegerItem.convertToRadix(integerItem.getRadix(),integerItem.isAutomaticValueAssigned()?integerItem.getAutoSelectedValue():integerItem.getText(),
              true,integerItem.getMinimalValue(),integerItem.getMaximumValue());
        } else {
        autoSelectedValue=item.getAutoSelectedValue();
        if (item instanceof EnumPred) {
          String stateTextValue=((EnumPred)item).convertStateToText(autoSelectedValue);
          if (stateTextValue!=null)
            autoSelectedValue=stateTextValue;
        }
        }  
        // Returns only when an automatic value is currently assigned. Picking the same text while
        // no automatic value is assigned still gets written.
        if (item.isAutomaticValueAssigned() && value.equals(autoSelectedValue))
          return;
      }
      
      //lock sorting column
      if (lockingSupport!=null)
        lockingSupport.lockSortingColumn(column);
      
      // A value that switches the item to automatic is written as is, with no radix conversion or
      // custom prefix.
      if (AbstractSWTPropertyEditor.doesSelectedValueSwitchPropertyToAutomatic(item,value))
        setItemText(item,value.toString());
      else {
        // String list content is written by its own cell editor, so only the refresh below is
        // needed.
        if (item instanceof StringListItem) { //nothing to do here, only the viewer is refreshed        
        } else if (item instanceof IntegerItem) {
          IntegerItem integerItem=(IntegerItem)item;
          // The input is parsed, then written in the item's radix. For example, a parsed 255 with
          // radix value 16 is stored as "ff".
          BigInteger bigInteger=NumberFormatter.getBigInteger(value.toString());
          setItemText(item,bigInteger.toString(integerItem.getRadix().getRadixIntValue()));
        } else {
          // A value outside the popup list is stored with a "CustomValue:" prefix. The displayed
          // prefix is removed first so it is not doubled.
          if (AbstractSWTPropertyEditor.isAbleOverrideValue(item) && !item.getPopupValuesWithAutomatic().contains(value))
            value="CustomValue:"+value.toString().replaceAll(Messages.ComboInstatntSearchEditor_CustomValueTextPrefix, ""); //$NON-NLS-1$
         
          setItemText(item,value.toString());  
        }
        
      }
      //refresh viewer
      getViewer().update(element, null);
    }
  }
  
  /**
   * Create table editor for given property
   * 
   * @param property
   * @param parent
   * @return created editor info or null if it was not possible to create it
   */
  public static CellEditor getPropertyCellEditor(InspItem property,Composite parent) {
    // Null when no editor class could be instantiated. Callers treat null as "no editor".
    CellEditor editor=findPropertyCellEditor(property,parent);
    if (editor==null)
      return null;
    //if it is advanced cell editor then inject InspItem instance
    if (editor instanceof ISWTCellPropertyEditor) {
      ISWTCellPropertyEditor editorAdv=(ISWTCellPropertyEditor)editor;
      // Receives the item before the decorations below are attached to the editor control.
      editorAdv.setInput(property);
    }
    ControlDecoration proposeDecorator=AbstractSWTPropertyEditor.createPropertyInformDecoration(editor.getControl(),property);
    //keep the decoration always visible for plain composite editors
    if (proposeDecorator!=null && Composite.class.equals(editor.getControl().getClass()))
      proposeDecorator.setShowOnlyOnFocus(false);
    // Status decoration only for enabled items with a non-zero status. Its image and description
    // come from that status.
    if (property.isItemEnabled() &&  property.getStatus()!=InspItem.STATUS_OK && editor.getControl()!=null) {
      ControlDecoration statusDecorator=new ControlDecoration(editor.getControl(),SWT.LEFT | SWT.TOP);
      statusDecorator.setImage(MasterColumnLabelProvider.getStatusDecoratorImage(property));
      statusDecorator.setDescriptionText(property.getExtraText());
    }
    return editor;
  }
  
  /**
   * Returns required column item from parent item
   * 
   * @param parentItem
   * @return column item or null
   */
  private InspItem getColumnProperty(InspItem parentItem) { 
    return columnPropertyProvider.getColumnItem(parentItem);
  }
  
  /**
   * Mapping of property cell editors,
   * key is class of item, value is class of editor.
   */
  private static Hashtable<Class<? extends InspItem>,Class<? extends CellEditor>> propertyCellEditorMappingTable=new Hashtable<Class<? extends InspItem>,Class<? extends CellEditor>>();
 
  /**
   * Style constants of all item kinds share this table. A later put with an equal key replaces an
   * earlier one.
   */
  private static Hashtable<Object,Class<? extends CellEditor>> styleCellEditorMappingTable=new Hashtable<Object,Class<? extends CellEditor>>();

  static {
    //events
    propertyCellEditorMappingTable.put(EventName.class,StringCellEditor.class);
    //strings and integers are same things from gui point of view but different types
    propertyCellEditorMappingTable.put(StringItem.class,StringCellEditor.class);
    propertyCellEditorMappingTable.put(SignName.class,StringCellEditor.class);
    //integer items
    propertyCellEditorMappingTable.put(IntegerItem.class,StringCellEditor.class); 
    //card item has string-like editor
    propertyCellEditorMappingTable.put(CardItem.class,StringCellEditor.class);
    propertyCellEditorMappingTable.put(AddrItem.class,StringCellEditor.class);
    propertyCellEditorMappingTable.put(CpuFreqItem.class,StringCellEditor.class);
    //as for integer real items are same thing as strings from gui point of view 
    propertyCellEditorMappingTable.put(RealItem.class,StringCellEditor.class);
    
    //special editors
    propertyCellEditorMappingTable.put(StringListItem.class,StringListCellEditor.class);
    propertyCellEditorMappingTable.put(TimingItem.class,TimingCellEditor.class);
    propertyCellEditorMappingTable.put(RunXtrnDllItem.class,RunXtrnDllCellEditor.class);
        
    //files
    propertyCellEditorMappingTable.put(FileItem.class,FileCellEditor.class);
    propertyCellEditorMappingTable.put(BtmpFileItem.class,FileCellEditor.class);
    //directory  
    propertyCellEditorMappingTable.put(DirectoryItem.class,DirectoryDlgEditor.class);
    //enums - which are all drop down editors
    propertyCellEditorMappingTable.put(EnumItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(PeripheralCtrl.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(VariantItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(WdogActionItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(InheritedLinkItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(InheritedItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(IntegerEnumItem.class,ComboCellEditor.class);
    //group predicates
    propertyCellEditorMappingTable.put(BoolGroupItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(EnumGroupItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(BoolItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(InitCodeItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(MethodItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(SpeedItem.class,ComboCellEditor.class);
    propertyCellEditorMappingTable.put(UsedResourceItem.class,ComboCellEditor.class);
    
    /** 
     * Cell editor look is set by style in most cases
     * those are styles for property items added to tables  
     */
    styleCellEditorMappingTable.put(Types.StringListItemStyle.MEMO, StringListCellEditor.class);
    styleCellEditorMappingTable.put(Types.StringListItemStyle.EXTERNAL_EDITOR, StringListCellEditor.class);
    
    styleCellEditorMappingTable.put(Types.BoolItemStyle.BUTTON, CheckCellEditor.class);
    styleCellEditorMappingTable.put(Types.BoolItemStyle.CHECKBOX, CheckCellEditor.class);
    styleCellEditorMappingTable.put(Types.BoolItemStyle.DROPDOWN, DropDownCellEditor.class);
    styleCellEditorMappingTable.put(Types.BoolItemStyle.RADIO, DropDownCellEditor.class);
    //strings
    styleCellEditorMappingTable.put(Types.StringItemStyle.EDITBOX, StringCellEditor.class);
    //integers
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX, StringCellEditor.class);
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.BUTTONS_ARRAY, StringCellEditor.class);
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.CHECK_BOX_ARRAY, StringCellEditor.class);
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX_WITH_BUTTONS_ARRAY, StringCellEditor.class);
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX_WITH_CHECK_BOX_ARRAY, StringCellEditor.class);
    styleCellEditorMappingTable.put(Types.IntegerItemStyle.EDITBOX_WITH_RADIX_BUTTON, RadixCellEditor.class);
    
    styleCellEditorMappingTable.put(Types.EnumItemStyle.COMBO, ComboCellEditor.class);
    styleCellEditorMappingTable.put(Types.EnumItemStyle.DROPDOWN, DropDownCellEditor.class);
    styleCellEditorMappingTable.put(Types.EnumItemStyle.RADIO, DropDownCellEditor.class);
    styleCellEditorMappingTable.put(Types.EnumItemStyle.BUTTON, CheckCellEditor.class);
    styleCellEditorMappingTable.put(Types.EnumItemStyle.CHECKBOX, CheckCellEditor.class);
    
    //simple editor for group is combo, except for check box style
    styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.DROPDOWN, ComboCellEditor.class);
    styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.RADIO, ComboCellEditor.class);
    styleCellEditorMappingTable.put(Types.GroupValueSelectionStyle.CHECKBOX, CheckCellEditor.class);
  }
  
  /**
   * Returns properly configured cell editor for given property item. All editors
   * are selected with java reflection
   * 
   * @param property 
   * @param parent
   * @return edit control for given property or null if it could not be created
   */
  private static CellEditor findPropertyCellEditor(InspItem property,Composite parent) {
    // Lookup order: item style, then group value-selection style, then exact item class, then
    // TextCellEditor. The first non-null result wins.
    Class<? extends CellEditor> editorClass=null;
    //first use style mapping - this class of editor is set directly by style
    Object styleRaw=property.getUI_StyleRaw();
    // Hashtable rejects null keys, so a missing style must skip the lookup.
    if (styleRaw!=null)
      editorClass=styleCellEditorMappingTable.get(property.getUI_StyleRaw());
    //for group preds editor class is set by style in different place in property
    if (editorClass==null && property instanceof GroupPred) {
      styleRaw=((GroupPred)property).getUI_ValueSelectionStyle();
      if (styleRaw!=null)
        editorClass=styleCellEditorMappingTable.get(styleRaw);
    }
    //do not give up - get style by property type
    if (editorClass==null)
     editorClass=propertyCellEditorMappingTable.get(property.getClass());
    //not found
    if (editorClass==null)
      editorClass=TextCellEditor.class; //fallback editor
    
    //check if it is string based editor and if it supports values list
    if (StringCellEditor.class.isAssignableFrom(editorClass)) {      
      // String-based editors become a combo when recommended drop-down values exist. This also
      // applies to items whose style picked StringCellEditor.
      if (property.isRecommendedDropDownValuesSupported() && property.getRecommendedDropDownValues()!=null)
        editorClass=ComboCellEditor.class;
    }
    
    //search constructor for required editor class and if found return editor
    CellEditor editor = null;
    Constructor <? extends CellEditor> declaredConstructor=null;
    // The constructor taking the item is tried first. Its absence is expected and silent. Any
    // other failure is printed, and the parent-only constructor is tried next.
    try {
      //try with property parameter - advanced one
      declaredConstructor = editorClass.getDeclaredConstructor(Composite.class, InspItem.class);
      editor = declaredConstructor.newInstance(parent, property);
    } catch (SecurityException e1) {
      e1.printStackTrace();
    } catch (NoSuchMethodException e) {
      //parent only in list of parameters 
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
      
    //no constructor for property parameter - maybe only parent
    if (editor==null) {
      try {
        // Last attempt. If it also fails, null is returned and the cell gets no editor.
        declaredConstructor = editorClass.getDeclaredConstructor(Composite.class);
        editor = declaredConstructor.newInstance(parent);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (SecurityException e) {
        e.printStackTrace();
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      }
    }
    return editor;
  }   
  
}
