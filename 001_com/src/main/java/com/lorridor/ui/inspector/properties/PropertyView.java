package com.lorridor.ui.inspector.properties;

import com.lorridor.core.Comp;
import com.lorridor.core.HWitems.PeripheralItem;
import com.lorridor.core.items.AddrItem;
import com.lorridor.core.items.BoolGroupItem;
import com.lorridor.core.items.EnumPred;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.InheritedLinkItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.IntegerItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.inspector.IPropertyView;
import com.lorridor.ui.inspector.InspectorResources;
import com.lorridor.ui.inspector.InspectorStrings;
import com.lorridor.ui.inspector.properties.constraints.PropertyConstraint;
import com.lorridor.utils.ErrorBeep;
import com.lorridor.utils.NumberFormatter;
import com.lorridor.utils.UtilsText;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

/**
 * <h1>PropertyView.java</h1>
 * <p>
 * Properties coming to the view are wrapped around this class
 */
public class PropertyView implements IAdaptable, IPropertyView {
	private InspItem realProperty; // reference to the real property
	private ArrayList<IPropertyView> children;
	private PropertyConstraint[] propertyConstraints;
	private String[] allPossibleValues; // Used for enums
	private IPropertyView parent;
	private boolean refreshChildrenFlag = false;
	private boolean importedProperty = false;
	private Object oldValue;
	private Object temporaryValue;
	private boolean temporaryValueValid = false;
	private int temporaryValueIndex;
	private int temporaryVisibility = -1;
	private int options;
	private String valuePrefixRegex = null;

	private boolean expandedOverride = false;
	private boolean expanded = false;

	// Type of view = types from IPropertytypes or IGuiProperties
	private int propertyViewType = -1;
	// Errorvalues as hashtable (equals iff error)
	private Hashtable<String, String> errorValues = null;

	public PropertyView() {
		children = new ArrayList<IPropertyView>();
	}

	/**
	 * <h1>getAdapter</h1>
	 * <p>
	 * Instances of this class wrap around inspector properties and have to
	 * supply access to that property.
	 * 
	 * @see IAdaptable#getAdapter(Class)
	 */
	@Override
	public Object getAdapter(Class adapter) {
		// Only the wrapped InspItem is offered. Every other adapter type gives null.
		if (adapter == InspItem.class) {
			return realProperty;
		}
		return null;
	}

	@Override
	public void setAllPossibleValues(String values[]) {
		allPossibleValues = values;
	}

	@Override
	public String[] getAllPossibleValues() {
		// get dynamic popup values when necessary
		if ((allPossibleValues == null)
				|| (realProperty.needsPopupValues() || realProperty.isTypeSpecDynamic() || realProperty.typeSpecChangeable || realProperty instanceof InheritedLinkItem)) {
			PropertyTransformer.updateAllPossibleValues(this);
		}
		// get error values when necessary: for enumerated properties check if
		// all values
		// are valid
		if (realProperty instanceof EnumPred) {
			// Try to create a hashtable containig the error messages for all
			// values
			PropertyTransformer.updateErrorValues(this, (EnumPred) realProperty);
		}
		return allPossibleValues;
	}

	@Override
	public Hashtable<String, String> getErrorValues() {
		return errorValues;
	}

	public void setErrorValues(Hashtable<String, String> errorValues) {
		this.errorValues = errorValues;
	}

	@Override
	public String getInspectorMessage() {
		String text = realProperty.getExtraText();
		// Null texts become an empty string so callers need no null check.
		return (text == null) ? new String() : text;
	}

	@Override
	public String getLabel() {
		String text = realProperty.getItemName();

		if (realProperty instanceof MethodItem) {
			MethodItem mthd = (MethodItem) realProperty;
			// A user-defined method name replaces the item name.
			if (mthd.getUserMethodName() != null) {
				text = mthd.getUserMethodName();
			}
		}
		return (text == null) ? new String() : text;
	}

	@Override
	public String getHint() {
		String text = realProperty.getItemHint();
		return (text == null) ? new String() : text;
	}

	@Override
	public PropertyConstraint[] getPropertyConstraints() {
		return propertyConstraints;
	}

	@Override
	public void setConstraints(PropertyConstraint constraints[]) {
		propertyConstraints = constraints;
	}

	@Override
	public void setPropertyViewType(int propertyViewType) {
		this.propertyViewType = propertyViewType;
	}

	@Override
	public int getPropertyViewType() {
		return propertyViewType;
	}

	/**
	 * <h1>getValue</h1>
	 * <p>
	 * Returns the text of the real property formatted according to the view
	 * type and the current number format mode.
	 */
	@Override
	public Object getValue() {
		String text = realProperty.getText();
		String prefix = "";
		if (this.getPropertyViewType() == 14) { // address
			// Add the area prefix
			prefix = ((AddrItem) realProperty).getArea();
			if (prefix != null && prefix.length() > 0) {
				prefix += ".";
			}
		}
		// The temporary value is returned as stored, so it never gets the area prefix even though
		// the prefix was built above.
		if (temporaryValueValid) {
			return temporaryValue;
		}

		if ((propertyViewType == 1) || (propertyViewType == 14)) { // number or address
			if (text == null) {
				text = "0";
			}

			int i;
			IntegerItem intgItm = (IntegerItem) realProperty;

			switch (getCurentFormatMode()) {
			case -1: // Default behavior
				return prefix + text;
			case 0: // binary
				i = 1;
				if (intgItm.getMaxValue() >= intgItm.getMinValue()) {
					// Counts bits until 1 << i reaches the maximum: a maximum of 255 or 256 both
					// give i = 8. With a maximum below 2, or below the minimum, i stays 1.
					for (; (i < 63) && ((1l << i) < intgItm.getMaxValue()); i++);
				}

				// Unlike the octal and hexadecimal branches, a non-numeric text is not caught
				// here.
				return prefix + NumberFormatter.formatBinary(Long.parseLong(text), i);

			case 1: // octal
				Long lg = (long) 0;

				try {
					lg = Long.parseLong(text);
				} catch (NumberFormatException e) {
					lg = (long) 0;
				}
				// Unlike hexadecimal and binary, octal always passes 2, whatever the range.
				return prefix + NumberFormatter.formatOctal(lg, 2);

			case 2: // decimal
				return prefix + text;

			case 3: // hexadecimal
				i = 1;

				if (intgItm.getMaxValue() >= intgItm.getMinValue()) {
					// Each matching maximum adds one hex digit per four bits of range: 255 gives
					// 2, 65535 gives 4, 4294967295 gives 8. Any other maximum leaves i at 1.
					if ((intgItm.getMaxValue() == 255L) || (intgItm.getMaxValue() == 256L)) {
						i = 2;
					} else if ((intgItm.getMaxValue() == 4095L) || (intgItm.getMaxValue() == 4096L)) {
						i = 3;
					} else if ((intgItm.getMaxValue() == 65535L) || (intgItm.getMaxValue() == 65536L)) {
						i = 4;
					} else if ((intgItm.getMaxValue() == 1048575L) || (intgItm.getMaxValue() == 1048576L)) {
						i = 5;
					} else if ((intgItm.getMaxValue() == 16777215L) || (intgItm.getMaxValue() == 16777216L)) {
						i = 6;
					} else if ((intgItm.getMaxValue() == 268435455L) || (intgItm.getMaxValue() == 268435456L)) {
						i = 7;
					} else if ((intgItm.getMaxValue() == 4294967295L) || (intgItm.getMaxValue() == 4294967296L)) {
						i = 8;
					}
				}

				lg = (long) 0;

				try {
					lg = Long.parseLong(text);
				} catch (NumberFormatException e) {
					lg = (long) 0;
				}

				return prefix + NumberFormatter.formatHexadecimal(lg, i);

			default:
				return prefix + text;
			}
		} else if (this.getPropertyViewType() == 12) { // float
			return prefix + NumberFormatter.formatDoubleValue(NumberFormatter.valueToDouble(text));
		} else {
			return (text == null) ? new String() : prefix + text;
		}
	}

	/**
	 * <h1>setTemporaryUIValue</h1>
	 * <p>
	 * This makes the UI show the new value, buth it doesn't modify the real
	 * value. It is the responsability of calling objects to either set the
	 * value or reset the temporary validity bit, according to their needs.
	 * Currently only implemented for enumerations, it should perhaps be made
	 * generic.
	 */
	@Override
	public void setTemporaryUIValue(Object value) {
		temporaryValue = value;
		if (value == null) {
			temporaryValueValid = false;
		} else {
			// Only enum views translate between an index and its text. For other types the value
			// is kept as given.
			if (propertyViewType == 6) { // enum
				if (value instanceof Integer) {
					temporaryValueIndex = Integer.valueOf(value.toString());
					// An index of -1 cancels the temporary value instead of storing it.
					if (temporaryValueIndex == -1) {
						temporaryValueValid = false;
						return;
					}
					// An index outside the list keeps the Integer itself as the temporary value,
					// and it still counts as valid.
					if ((temporaryValueIndex >= 0) && (temporaryValueIndex < allPossibleValues.length)) {
						temporaryValue = allPossibleValues[temporaryValueIndex];
					}
				} else {
					temporaryValue = value;
					temporaryValueIndex = UtilsText.indexOfString(allPossibleValues, value.toString());
				}
			}
			temporaryValueValid = true;
		}
	}

	/**
	 * <h1>setValue</h1>
	 * <p>
	 * This function inspects the type of the view and sets the real property
	 * accordingly, setExtraValue for number and address types.
	 * 
	 * @return true if the value could be set false else
	 */
	@Override
	public boolean setValue(Object value) {
		// Any pending temporary UI value is dropped first, so a rejected set leaves getValue
		// showing the real property again.
		temporaryValueValid = false;
		if (value == null) {
			value = new String();
		}

		Object newFormattedValue = value;
		String prefixValue = "";

		if ((propertyViewType == 1) || (propertyViewType == 14)) { // number or address
			// Split string to prefix and value
			if (valuePrefixRegex != null) {
				// Group 1 of the pattern becomes the area prefix. Only the text after the whole
				// match is parsed as the number.
				Pattern p = Pattern.compile(valuePrefixRegex);
				Matcher m = p.matcher(newFormattedValue.toString());
				if (m.find()) {
					prefixValue = m.group(1);
					newFormattedValue = newFormattedValue.toString().substring(m.end());
				}
			}

			// Every mode converts to a decimal string, so constraints and the property always
			// receive decimal text.
			switch (getCurentFormatMode()) {
			case -1: // auto
				newFormattedValue = newFormattedValue.toString();
				break;
			case 0: // binary
				newFormattedValue = String.valueOf(NumberFormatter.binaryToDec(newFormattedValue.toString()));
				break;
			case 1: // octal
				newFormattedValue = String.valueOf(NumberFormatter.octalToDec(newFormattedValue.toString()));
				break;
			case 2: // decimal
				newFormattedValue = newFormattedValue.toString();
				break;
			case 3: // hexadecimal
				long l = 0;

				try {
					l = NumberFormatter.hexadecimalToDec(newFormattedValue.toString());
				} catch (NumberFormatException e) {
					l = 0;
				}

				newFormattedValue = String.valueOf(l);
				break;

			default:
				newFormattedValue = newFormattedValue.toString();
				break;
			}
		}

		// Constraints see the already converted value together with the current format mode.
		if (!checkConstraints(newFormattedValue)) {
			ErrorBeep.beep();
			return false;
		}

		// Marks the children as needing a refresh.
		refreshChildrenFlag = true;

		// Check for asynchronous change
		if (propertyViewType == 13) { // method
			final Object finalValue = newFormattedValue;
			// Method properties are set on a separate thread, and true is returned without waiting
			// or checking the result.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					realProperty.setText(finalValue.toString());
				}
			};

			Thread th = new Thread(run, InspectorStrings.PropertyView_InspectorChangePropertyThreadName);
			th.start();
			return true;
		}

		switch (propertyViewType) {
		case 14: // address
			((AddrItem) realProperty).setArea(prefixValue);
		case 1: // number
			realProperty.setExtraValue(newFormattedValue.toString());
			break;
		default:
			realProperty.setText(newFormattedValue.toString());
			break;
		}

		// Check if the property has taken the new value
		if ((realProperty.getText() != null) && (realProperty.getText().equals(newFormattedValue.toString()))) {
			return true;
		}
		return false;
	}

	/**
	 * <h1>getExtraValue</h1>
	 * <p>
	 * Send getExtraValue to the real property for 'complex' data types like
	 * PinSettings_t etc.
	 */
	@Override
	public Object getExtraValue(int type) {
		return realProperty.getExtraValue(type);
	}

	/**
	 * <h1>setExtraValue</h1>
	 * <p>
	 * Send setExtraValue to the real property for 'complex' data types like
	 * PinSettings_t etc.
	 */
	@Override
	public Object setExtraValue(Object Value) {
		temporaryValueValid = false;
		return realProperty.setExtraValue(Value);
	}

	@Override
	public boolean checkConstraints(Object value) {
		if (propertyConstraints == null) {
			return true;
		}

		for (PropertyConstraint constr : propertyConstraints) {
			if (!constr.canSet(value, getCurentFormatMode())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * <h1>getCurentFormatMode</h1>
	 * <p>
	 * A property can be formated from Binary to hex
	 * 
	 * @return mode of formating
	 */
	@Override
	public int getCurentFormatMode() {
		if (realProperty instanceof IntegerItem) {
			IntegerItem intProperty = (IntegerItem) realProperty;
			return intProperty.getBases().getCurrentIndex();
		}
		return -1;
	}

	/**
	 * <h1>nextFormatMode</h1>
	 * <p>
	 * Switch round Formatmodes
	 */
	@Override
	public void nextFormatMode() {
		if (realProperty instanceof IntegerItem) {
			IntegerItem intProperty = (IntegerItem) realProperty;
			intProperty.getBases().nextValue();
		}
	}

	/**
	 * <h1>getFormatModeImag</h1>
	 * <p>
	 * get the image for the actual format mode
	 */
	@Override
	public Image getFormatModeImage() {
		switch (getCurentFormatMode()) {
		case 0:
			return InspectorResources.getSharedImage("binary", "inspector");
		case 1:
			return InspectorResources.getSharedImage("octal", "inspector");
		case 2:
			return InspectorResources.getSharedImage("decadic", "inspector");
		case 3:
			return InspectorResources.getSharedImage("hexadecimal", "inspector");
		case -1:
			return null;
		}
		return null;
	}

	/**
	 * <h1>getValueIndex</h1>
	 * <p>
	 * get the Index of the values from a list of possible values
	 */
	@Override
	public int getValueIndex() {
		// Only enum views have an index. Other view types fail this assertion.
		Assert.isTrue((propertyViewType == 6), InspectorStrings.PropertyView_InternalError_GetValueIndex);
		// works for enums
		if (temporaryValueValid) {
			return temporaryValueIndex;
		}
		String text = getValue().toString();
		for (int i = 0; i < allPossibleValues.length; i++) {
			if (text.equals(allPossibleValues[i])) {
				return i;
			}
		}
		// Also reached when the current text is not among the possible values.
		return -1; // String was not found
	}

	/**
	 * <h1>setValueIndex</h1>
	 * <p>
	 * Set the value from a list of possible values using the index
	 */
	@Override
	public boolean setValueIndex(int Value) {

		temporaryValueValid = false;
		Assert.isTrue((propertyViewType == 6), InspectorStrings.PropertyView_InternalError_GetValueIndex);
		// works for enums
		if ((Value >= 0) && (Value < allPossibleValues.length)) {
			return setValue(allPossibleValues[Value]);
		}
		return setValue("");
	}

	@Override
	public IPropertyView[] getChildren() {
		if (!refreshChildrenFlag) {

		}
		// The structure is rebuilt on every call, whatever the flag was.
		refreshChildrenFlag = false;
		PropertyTransformer.refreshStructure(this);
		return children.toArray(new IPropertyView[children.size()]);

	}

	public ArrayList<IPropertyView> getChildrenInternal() {
		return this.children;
	}

	@Override
	public boolean hasChildren() {
		if (children.size() > 0) {
			return true;
		}
		return false;
	}

	public void addChild(IPropertyView child) {
		children.add(child);
		// Adding a child also makes this view its parent.
		child.setParent(this);
	}

	public void addChildren(IPropertyView[] childrenArr) {
		for (IPropertyView prop : childrenArr) {
			addChild(prop);
		}
	}

	@Override
	public void setParent(IPropertyView parent) {
		this.parent = parent;
	}

	@Override
	public IPropertyView getParent() {
		return parent;
	}

	@Override
	public boolean isReadOnly() {
		// A disabled property is also read-only.
		if (realProperty.isReadOnly() || !realProperty.isItemEnabled()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isDisabled() {
		return !realProperty.isItemEnabled();
	}

	public InspItem getRealProperty() {
		return realProperty;
	}

	public void setRealProperty(InspItem realProperty) {
		this.realProperty = realProperty;
	}

	@Override
	public String getID() {
		return realProperty.getSymbol();
	}

	@Override
	public int getVisibilityLevel() {
		// -1 means no temporary level is set, so the property's own view level applies.
		if (temporaryVisibility != -1) {
			return temporaryVisibility;
		}
		return realProperty.getViewLevel();
	}

	@Override
	public void setVisibilityTemporary(int level) {
		temporaryVisibility = level;
	}

	@Override
	public boolean isVisible() {
		// option bit 8: shared drivers
		if (((options & 8) > 0) && !realProperty.isIdenticalSettingForSharedDrivers()) {
			return false;
		}
		// view level 4 is never shown
		if (realProperty.isVisible() && (realProperty.getViewLevel() != 4)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isExpanded() {
		// After setExpanded the locally stored state wins over the group's own state.
		if (realProperty instanceof GroupPred) {
			if (expandedOverride) {
				return expanded;
			} else {
				return ((GroupPred) realProperty).isExpanded();
			}
		} else {
			return false;
		}
	}

	@Override
	public void setExpanded(boolean expanded) {
		if (realProperty instanceof GroupPred) {
			((GroupPred) realProperty).setExpanded(expanded);
		}
		this.expanded = expanded;
		this.expandedOverride = true;
	}

	/**
	 * <h1>getStatus</h1>
	 * 
	 * @see IPropertyView#getStatus()
	 *      <p>
	 *      Get the Status of the one specific node only
	 */
	@Override
	public int getStatus() {
		// Disabled nodes always report status 0.
		return realProperty.isItemEnabled() ? (int) realProperty.getStatus() : 0;
	}

	/**
	 * <h1>getStatusSubItems</h1>
	 * <p>
	 * Get the Status of the nodes beneath that are visible and enabled,
	 * recursively; the first non-default status found is returned.
	 * 
	 */
	@Override
	public int getStatusSubItems() {
		int result = 0;

		// A disabled node reports 0 without looking at its children.
		if (isDisabled()) {
			return 0;
		}

		result = realProperty.getStatus();

		for (IPropertyView prop : children) {
			// Hidden or disabled children are skipped, and the first non-zero child status is
			// returned at once.
			if (!prop.isVisible() || prop.isDisabled()) {
				continue;
			}
			int childResult = prop.getStatusSubItems();

			if (childResult != 0) {
				return childResult;
			}
		}
		return result;
	}

	public void setImportedProperty(boolean value) {
		importedProperty = value;
	}

	@Override
	public boolean isChanged() {
		// Always false until saveOldValue has stored a value.
		if ((oldValue != null) && (!oldValue.equals(getValue()))) {
			return true;
		}
		return false;
	}

	@Override
	public void saveOldValue() {
		// Clears the temporary value first so the saved value is the real property value.
		temporaryValueValid = false;
		oldValue = getValue();
	}

	@Override
	public int shouldCollapseExpand() {
		// 0 = normal, 1 = collapse, 2 = expand
		if (realProperty instanceof BoolGroupItem) {
			BoolGroupItem bgi = (BoolGroupItem) realProperty;
			// Index 0 requests collapse and any other index requests expand.
			return (bgi.getIndex() == 0) ? 1 : 2;
		} else {
			return 0;
		}
	}

	@Override
	public IProject getProject() {
		// Returns null unless the owner is a Comp with a project file.
		Object owner = realProperty.getList().getOwner();
		if (owner instanceof Comp) {
			Comp comp = (Comp) owner;
			if (comp.getProject() != null && comp.getProject().getProjectFile() != null) {
				return comp.getProject().getProjectFile().getProject();
			}
		}
		return null;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public int getOptions() {
		return options;
	}

	@Override
	public boolean isBoldName() {
		return realProperty.isBoldName();
	}

	/**
	 * This prefix is removed before the value is parsed.
	 * 
	 * @param valuePrefixRegex
	 */
	public void setValuePrefixRegex(String valuePrefixRegex) {
		this.valuePrefixRegex = valuePrefixRegex;
	}

	public String getValuePrefixRegex() {
		return this.valuePrefixRegex;
	}

	@Override
	public boolean isSharedMode() {
		if (realProperty != null && realProperty instanceof PeripheralItem) {
			PeripheralItem prphItem = (PeripheralItem) realProperty;
			return prphItem.isSharingMode();
		}
		return false;
	}

	@Override
	public boolean isSharingEnabled() {
		if (realProperty != null && realProperty instanceof PeripheralItem) {
			if (((PeripheralItem) realProperty).isSharingAllowed()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setSharedMode(boolean value) {
		if (realProperty != null && realProperty instanceof PeripheralItem) {
			PeripheralItem prphItem = (PeripheralItem) realProperty;
			prphItem.setSharingMode(value);
		}
	}
}
