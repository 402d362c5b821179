package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.propertymodel.IPropertyModel;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.InspectorUIStyle;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TItemConfigurationProblem;
import com.lorridor.core.inspector.TTypeSpec;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * "Predecessor" of the class {@link TEnumBoolItem}.
 * <p>
 * Here we have items which depend on the {@link TTypeSpec} representing enumeration, see the descendants of {@link TEnumSpec} (including the base class).
 * <p>
 * Errors and warnings of the individual values are shown as small images next to the items, see {@link #getItems getItems}.
 */
public class TEnumBoolItem_Pred extends TInspItem {

	/**
	 * Error informations for the individual item values.
	 */
	public TIndexErrorArray FIndexErrors;

	/**
	 * Flag, whether the value can be cleared (index <code>-1</code>). If false and the value is being cleared, an error beep appears. Default value
	 * <code>false</code>.
	 */
	public boolean FCanDelete;

	/**
	 * Whether {@link #getTextValue() getTextValue} returns the real text (<code>false</code>) or the index (<code>true</code>).
	 */
	public boolean FGetTextValueIndex;

	/**
	 * Flag, whether a menu button with all items from enum is shown in the area, where an image of item is displayed.
	 */
	public boolean FIconPopup;

	/**
	 * Index of current value, or <code>-1</code>. Default value <code>-1</code>.
	 */
	public int FIndex;

	String FLoadedEnumValueWithoutTypeSpec = "";

	public String getLoadedEnumValueWithoutTypeSpec() {
		return FLoadedEnumValueWithoutTypeSpec;
	}

	@Override
	public void _init() {
		// Guards against running the initialisation twice.
		if (_init_called) {
			return;
		}
		super._init();
		FLoadedEnumValueWithoutTypeSpec = "";
	}

	public TEnumBoolItem_Pred() {
		_init();
	}

	public void _copy(TEnumBoolItem_Pred _origin) {
		super._copy(_origin);
		FIndexErrors = (_origin.FIndexErrors == null) ? null : (TIndexErrorArray)_origin.FIndexErrors._clone();
		FCanDelete = _origin.FCanDelete;
		FGetTextValueIndex = _origin.FGetTextValueIndex;
		FIconPopup = _origin.FIconPopup;
		FIndex = _origin.FIndex;
		FLoadedEnumValueWithoutTypeSpec = _origin.FLoadedEnumValueWithoutTypeSpec;
	}

	@Override
	public Object _clone() {
		TEnumBoolItem_Pred dest = new TEnumBoolItem_Pred();
		dest._copy(this);
		return dest;
	}

	public TEnumBoolItem_Pred(TInspList List) {
		super(List);
		_init();
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(FIndexErrors);
		FIndexErrors = null;
		super.Destroy();
	}

	@Override
	public void init() {
		super.init();
		// A fresh item has no selection and reports its value as the index.
		FIndex = -1;
		FEditSignFlags = 0;
		FGetTextValueIndex = true;
	}

	@Override
	public void assign(TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TEnumBoolItem_Pred) {
			// This goes through setIndex, so the index is clamped to this item's type spec. A
			// negative index may be refused, because FCanDelete is copied only afterwards.
			this.setIndex(((TEnumBoolItem_Pred) Source).FIndex);
			this.FIconPopup = ((TEnumBoolItem_Pred) Source).FIconPopup;
			this.FGetTextValueIndex = ((TEnumBoolItem_Pred) Source).FGetTextValueIndex;
			this.FCanDelete = ((TEnumBoolItem_Pred) Source).FCanDelete;
		}
	}

	Types.EnumItemStyle uiEnumStyle = null;

	@InspectorUIStyle
	public Types.EnumItemStyle getUI_EnumStyle() {
		if (uiEnumStyle != null) {
			return uiEnumStyle;
		}
		return getUI_EnumStyle_Default();
	}

	public void setUI_EnumStyle(Types.EnumItemStyle newStyle) {
		uiEnumStyle = newStyle;
	}

	/**
	 * Default (current) enum-style. It can be customized by {@link #setUI_EnumStyle}.
	 */
	Types.EnumItemStyle getUI_EnumStyle_Default() {
		if (uiEnumStyle != null) {
			return uiEnumStyle;
		}
		return Types.EnumItemStyle.getDefaultEnumItemStyle();
	}

	/**
	 * If the automatic value is assigned, returns the automatic keyword. If {@link #FIndex} is assigned correct value, then there will be return the item at that value, otherwise empty string.
	 */
	@Override
	public String getText() {
		if (isPropertyModelAutomaticValueAssigned()) {
			return "<Automatic>";
		}
		if (FIndex >= 0 && FTypeSpec != null && ((TEnumSpec) FTypeSpec).FItems != null && ((TEnumSpec) FTypeSpec).FItems.count() > FIndex) {
			return ((TEnumSpec) FTypeSpec).FItems.get(FIndex);
		}
		return "";
	}

	/**
	 * Selects the item with the given text, or the automatic value for the automatic keyword.
	 */
	@Override
	public void setText(String newText) {
		// The automatic keyword clears FIndex only when a property model is assigned. The check
		// runs before the item lookup, so it wins even over an enum item with the same text.
		if (isPropertyModelAssignableToThePropertyType() && newText.equals("<Automatic>") && isPropertyModelAssigned()) {
			if (!isPropertyModelAutomaticValueAssigned()) {
				FIndex = -1;
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			}
			return;
		}
		// Unknown text gives -1, which setIndex may refuse with a beep.
		int newIndex = (FTypeSpec != null) ? ((TEnumSpec) FTypeSpec).FItems.indexOf(newText) : -1;

		// Without an assigned model, the keyword still sets the automatic flag but keeps FIndex.
		if (newIndex < 0 && isPropertyModelAssignableToThePropertyType() && newText.equals("<Automatic>")) {
			if (!isPropertyModelAutomaticValueAssigned()) {
				setPropertyModelAutomaticValueAssigned(true);
				do_changed();
			}
			return;
		}

		if (isPropertyModelAutomaticValueAssigned()) {
			//- value can be the same, but we need to update the flag - there is no event generated in setIndex
			FIndex = newIndex;
			setPropertyModelAutomaticValueAssigned(false);
			do_changed();
		} else {
			setIndex(newIndex);
		}
	}

	@Override
	protected boolean updatePropertyModelSelectedStateForAutomaticValue(IPropertyModel propertyModel) {
		// While automatic, FIndex follows the model's selected state, mapped through
		// getIndexFromDefinedValue. It is -1 when there is no state or no match.
		if (!super.updatePropertyModelSelectedStateForAutomaticValue(propertyModel)) {
			FIndex = -1;
			return false;
		}
		if (propertyModelSelectedState != null) {
			FIndex = getIndexFromDefinedValue(propertyModelSelectedState);
		} else {
			FIndex = -1;
		}
		return true;
	}

	/**
	 * Returns the text value for the given index: the define of the item if defines exist, otherwise the index or the item text (see {@link #FGetTextValueIndex}).
	 * Returns an empty string for an invalid index.
	 */
	protected String getTextValue(int index) {
		// Defines take precedence over FGetTextValueIndex. Without defines and with
		// FGetTextValueIndex set, items "Low","High" give "1" for index 1.
		if (index >= 0 && FTypeSpec != null && index < ((TEnumSpec) FTypeSpec).FItems.count()) {
			if (((TEnumSpec) FTypeSpec).FDefines != null) {
				return ((TEnumSpec) FTypeSpec).FDefines.get(index);
			}
			if (FGetTextValueIndex) {
				return String.valueOf(index);
			}
			return ((TEnumSpec) FTypeSpec).FItems.get(index);
		}
		return "";
	}

	@Override
	public String getTextValue() {
		if (isPropertyModelAutomaticValueAssigned()) {
			return getPropertyModelSelectedState();
		}
		if (FTypeSpec != null && ((TEnumSpec) FTypeSpec).FDefines != null) {
			return getTextValue(FIndex);
		}
		// Unlike getTextValue(int), no selection yields the string "-1" here, not an empty string.
		if (FGetTextValueIndex) {
			return String.valueOf(FIndex);
		}
		return super.getTextValue();
	}

	/** Handles required values given as a defined value (prefix "#DefinedValue:"), other values are passed to the super method. */
	@Override
	protected String setRequiredValue(String Value) {
		if (!Value.startsWith("#DefinedValue:")) {
			return super.setRequiredValue(Value);
		}

		// 14 is the length of the "#DefinedValue:" prefix.
		int newIndex = getIndexFromDefinedValue(Value.substring(14));
		if (newIndex < 0) {
			// A non-empty result is the error message. An empty result means the value was
			// accepted.
			return "Unsupported defined-value \"" + Value.substring(14) + "\", not found in enum";
		}
		setIndex(newIndex);
		return "";
	}

	@Override
	public boolean isNewValueFromScriptSameAsCurrentValue(String newValue) {
		if (newValue.startsWith("#DefinedValue:")) {
			int newIndex = getIndexFromDefinedValue(newValue.substring(14));
			return (newIndex == getIndex());
		}

		return super.isNewValueFromScriptSameAsCurrentValue(newValue);
	}

	/**
	 * Returns a copy of the enum items, each with its index attached. If <i>imageIndexes</i> is given, it is filled with the error image index of each item.
	 */
	@Override
	public TStringList getItems(TImgIndxsArr imageIndexes) {
		TStringList result = new TStringList();
		if (FTypeSpec != null && ((TEnumSpec) FTypeSpec).FItems != null) {
			result.assign(((TEnumSpec) FTypeSpec).FItems);
			//- attach the index to each item
			for (int Ind = result.count() - 1; Ind >= 0; Ind--) {
				result.assignIntVal(Ind, Ind);
			}
		}

		//the image index
		if (imageIndexes != null) {
			imageIndexes.setLen(result.count());
			if (FIndexErrors != null) {
				TCompnt ownerBean = null;
				// Only indexes present in both the list and the error array get an image. Other
				// entries keep the index set by setLen.
				int maxInd = Utils_Convert.minI(result.count(), FIndexErrors.len());
				for (int ind = 0; ind < maxInd; ind++) {
					// EType 0 is no error, 1 an error, 2 a warning and 3 a light error. Types
					// other than 3 are used directly as the image index.
					if (FIndexErrors.a[ind].EType == 0) {
						continue; //no error
					}
					if (FIndexErrors.a[ind].EType == 3) {
						// The owner bean is looked up at most once per call, and only when a light
						// error exists.
						if (ownerBean == null) {
							ownerBean = Beans.getBeanFromItem(this);
						}
						// A light error gets image 2 when the owner ignores light errors,
						// otherwise image 1 like an error.
						if (ownerBean != null && ownerBean.getLightErrorsIgnored()) {
							//- handled as a warning
							imageIndexes.setImageIndex(ind, 2);
						} else {
							imageIndexes.setImageIndex(ind, 1);
						}
					} else {
						imageIndexes.setImageIndex(ind, FIndexErrors.a[ind].EType);
					}
				}
			}
		}

		return result;
	}

	/** Returns the list of items without image indexes. */
	@Deprecated
	public TStringList getItems() {
		return getItems(null);
	}

	/**
	 * The number of possible items.
	 */
	public int getItemsCount() {
		// FIconPopup is cleared for the duration of getItems and restored afterwards. The
		// temporary list is destroyed once counted.
		boolean wasIconPopup = FIconPopup;
		FIconPopup = false;
		TStringList itms = getItems(null);
		int Result = itms.count();
		itms.Destroy();
		FIconPopup = wasIconPopup;
		return Result;
	}

	/**
	 * Returns a list of messages for a tips / help. Can be <code>null</code>.
	 */
	public TStringList getHints() {
		TStringList Result = null;
		TCompnt Bean = null;
		if (FTypeSpec != null && ((TEnumSpec) FTypeSpec).FHints != null) {
			Result = new TStringList();
			Result.assign(((TEnumSpec) FTypeSpec).FHints);
			if (FIndexErrors != null) {
				// Only hints that have an error entry are decorated. The rest are copied
				// unchanged.
				for (int Ind = Utils_Convert.minI(Result.count(), FIndexErrors.len()) - 1; Ind >= 0; Ind--) {
					switch (FIndexErrors.a[Ind].EType) {
					// 'error.'
					case 1:
						// Both the hint and the message are escaped before being wrapped in HTML.
						Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "ERROR: " + Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false) + "</font>");
						break;
					// 'warning.'
					case 2:
						Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "Warning: " + Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false) + "</font>");
						break;
					// 'lightError'
					case 3:
						if (Bean == null) {
							Bean = Beans.getBeanFromItem(this);
						}
						if (Bean != null && Bean.getLightErrorsIgnored()) {
							Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "Ignored error: " + Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false) + "</font>");
						} else {
							Result.put(Ind, "<html>" + Utils_XML_Cnv.fixTextForHtml(Result.get(Ind), false) + "<p/><font color=\"red\">" + "ERROR: " + Utils_XML_Cnv.fixTextForHtml(FIndexErrors.a[Ind].Msg.toString(), false) + "</font>");
						}
						break;
					default:
						break;
					}
				}
			}
		}
		return Result;
	}

	@Override
	protected String getInternHintForAutomaticValue(boolean htmlFormat, int options) {
		final String CAPTION_HIGHLIGHT_BEGIN = htmlFormat ? "<I>" : "";
		final String CAPTION_HIGHLIGHT_END = htmlFormat ? "</I>" : "";
		final String LINE_BREAK = htmlFormat ? "<P/>" : "\r";

		StringBuilder result = new StringBuilder();
		//- add automatic value info
		if ((options & 4) == 0) {
			result.append("The value represents \"no user requirement\". In this case requirements from other component may be applied. If there are no requirements, after reset configuration is used.");
		}
		// The selected state is looked up among the defines and its position is used as the hint
		// index.
		if (isPropertyModelAutomaticValueAssigned() && getPropertyModelSelectedState() != null && FTypeSpec != null && ((TEnumSpec) FTypeSpec).FDefines != null) {
			//- try to get item description for the automatically selected value (from the defined values)
			//NOTE: see also the code in getInternHintForUI
			int selValueIndex = ((TEnumSpec) FTypeSpec).FDefines.indexOf(getPropertyModelSelectedState());
			if (selValueIndex >= 0 && ((TEnumSpec) FTypeSpec).FHints != null && ((TEnumSpec) FTypeSpec).FHints.count() > selValueIndex) {
				//- get description/hint to the item
				String valueHintStr = ((TEnumSpec) FTypeSpec).FHints.get(selValueIndex).trim();
				// A hint identical to the selected value would only repeat it, so it is left out.
				if (!valueHintStr.isEmpty() && !valueHintStr.equals(getPropertyModelSelectedValue())) {
					// When the intro text is present, a space separates the parts. Otherwise the
					// text starts on a new line.
					if (result.length() > 0) {
						result.append(" ");
					} else {
						result.append(LINE_BREAK);
					}
					//- add note to description of the value
					result.append(CAPTION_HIGHLIGHT_BEGIN).append("Description of automatically selected value").append(CAPTION_HIGHLIGHT_END).append(": ");
					if (htmlFormat) {
						valueHintStr = Utils_XML_Cnv.fixTextForHtml(valueHintStr, true);
						result.append(valueHintStr);
					} else {
						result.append(valueHintStr);
					}
				}
			}
		}
		// The header is added only when the intro was not suppressed by option bit 4.
		if (result.length() > 0 && (options & 4) == 0) {
			if (htmlFormat) {
				result.insert(0, LINE_BREAK + CAPTION_HIGHLIGHT_BEGIN + "Description for the current value" + CAPTION_HIGHLIGHT_END + " (" + Utils_XML_Cnv.textToAmpersand(getText()) + ") - ");
			} else {
				result.insert(0, LINE_BREAK + "Description for the current value" + " (" + getText() + ") - ");
			}
		}

		return result.toString();
	}

	@Override
	public String getInternHintForUI(boolean htmlFormat, int options) {
		String Result = super.getInternHintForUI(htmlFormat, options);

		// Option bit 2 suppresses the value description. The description is added only for a value
		// the user selected, not an automatic one.
		if ((options & 2) == 0 && !isPropertyModelAutomaticValueAssigned() && FTypeSpec != null) {
			int selValueIndex = FIndex; //currently selected value
			if (selValueIndex >= 0 && ((TEnumSpec) FTypeSpec).FHints != null && ((TEnumSpec) FTypeSpec).FHints.count() > selValueIndex) {
				String valueHintStr = ((TEnumSpec) FTypeSpec).FHints.get(selValueIndex); //get a description/hint to the item
				if (valueHintStr.length() != 0) {
					if (htmlFormat) {
						valueHintStr = Utils_XML_Cnv.fixTextForHtml(valueHintStr, true);
						//-add a note to description of the item
						Result += "<P/><I>" + "Description for the current value" + "</I> (" + Utils_XML_Cnv.textToAmpersand(getText()) + ") - " + valueHintStr;
					} else {
						Result += "\r" + "Description for the current value" + " (" + getText() + ") - " + valueHintStr;
					}
				}
			}
		}

		return Result;
	}

	/**
	 * This method performs a <i>loadState</i> of the super ancestors, and then loading and setting the parameters: <ul>
	 *
	 * <li>the type spec name from an element <code>"TypeSpecNameState"</code>, for properties whose type is changeable,</li>
	 *
	 * <li>the index, specified by "<code>Index</code>".</li>
	 *
	 * </ul> <p>
	 * Error messages in case of problems have been logged only in debug mode.
	 */
	@Override
	public void loadState(TAbstractStorage strg, int options) {
		String TSN = "";
		int LoadIndex = 0;
		String loadErrMsg = null;
		super.loadState(strg, options);

		// Any leftover text from an earlier load is cleared before loading.
		FLoadedEnumValueWithoutTypeSpec = "";
		if (getTypeChangeAble()) {
			TSN = strg.loadString("TypeSpecNameState", getTypeSpecName());
			if (TSN.length() != 0) {
				// An unknown type name drops the type spec, which also resets FIndex to -1.
				if (findTypeSpecName(TSN) >= 0) {
					setTypeSpecName(TSN);
				} else {
					setTypeSpec(null);
				}
			}
		} else {
			// The element is still read when the type is fixed, but its value is not used.
			strg.loadCorrectString("TypeSpecNameState", "");
		}
		//-> a boolean item storing its state in the "Value" element does not load the index
		if (!(this instanceof TBoolItem) || !strg.isCorrectName("Value")) {
			// When "Index" is absent, the current index is kept.
			LoadIndex = strg.loadInt32("Index", FIndex);
			setIndex(LoadIndex);
			// A mismatch means setIndex clamped or refused the stored index.
			if (LoadIndex != FIndex) {
				loadErrMsg = "loaded index=" + String.valueOf(LoadIndex) + ", but set index=" + String.valueOf(FIndex);
			}
		}

		// Load problems are logged only in debug mode, and never for TInhrItem.
		if (PEDebug.isCDEdebug() && loadErrMsg != null && !(this instanceof TInhrItem)) {
			Utils_Console.logConsole_CDE("Failed to load state of enum item " + this.getItemReferenceStr() + ", " + loadErrMsg);
		}
	}

	@Override
	public void saveState(TAbstractStorage Strg, int options) {
		super.saveState(Strg, options);
		if (getTypeChangeAble()) {
			Strg.saveString("TypeSpecNameState", getTypeSpecName());
		}
		Strg.saveInteger("Index", FIndex);
	}

	/**
	 * This method performs a <i>loadItem</i> ancestors, and then loading and setting the following parameters: <ul>
	 * <li>the ability to change the type spec (specified in an element <code>"TypeSpecNameChangeAble"</code>),</li>
	 * <li>the default value index specified with an attribute <code>"DefaultIndex"</code>,</li>
	 * <li>the method for displaying a value specified with an attribute <code>"TextValueIndex"</code>,</li>
	 * <li>the runtime property flag (specified with an attribute <code>"RuntimeProperty"</code>),</li>
	 * <li>{@link #FCanDelete} (specified with an element <code>"CanDelete"</code>),</li>
	 * <li>the {@link #FIconPopup} whether an additional button of menu with list of all values should be displayed (specified with the attribute <code>"IconPopup"</code>),</li>
	 * <li>the enum style (specified with the attribute <code>"UI_EnumStyle"</code>).</li>
	 * </ul>
	 */
	@Override
	public void loadItem(TAbstractStorage strg) {
		super.loadItem(strg);
		setTypeChangeAble(strg.loadBoolean("TypeSpecNameChangeAble", getTypeChangeAble()));
		// The default index goes through setIndex, which clamps to the current type spec.
		// FCanDelete is loaded only afterwards, so a negative default is judged against its
		// previous value.
		setIndex(strg.loadInt32("DefaultIndex", FIndex));
		FGetTextValueIndex = strg.loadBoolean("TextValueIndex", FGetTextValueIndex); //if not stored, retain the previous value
		setRuntimeProperty(strg.loadBoolean("RuntimeProperty", getRuntimeProperty()));
		// Unlike its neighbours, this falls back to false when absent.
		FCanDelete = strg.loadBoolean("CanDelete", false); //! default value "false"
		FIconPopup = strg.loadBoolean("IconPopup", FIconPopup); //if not stored, retain the previous value

		String loadedStyleId = strg.loadString("UI_EnumStyle", "");
		if (!loadedStyleId.isEmpty()) {
			// An unrecognised style id falls back to the current default style.
			setUI_EnumStyle(Types.EnumItemStyle.string2enum(loadedStyleId, getUI_EnumStyle_Default()));
		}
	}

	@Override
	public void loadUIstyle(TAbstractStorage strg) {
		super.loadUIstyle(strg);
		String loadedStyleId = strg.loadString("UI_EnumStyle", "");
		if (!loadedStyleId.isEmpty()) {
			setUI_EnumStyle(Types.EnumItemStyle.string2enum(loadedStyleId, getUI_EnumStyle_Default()));
		}
	}

	/**
	 * This method performs a <i>saveItem</i> of foreparents and then saved to the storage items: <ul>
	 * <li>the ability to change the type spec (saved with an element <code>"TypeSpecNameChangeAble"</code>),</li>
	 * <li>the default value index is saved with an attribute <code>"DefaultIndex"</code>,</li>
	 * <li>the method for displaying a value is saved with an attribute <code>"TextValueIndex"</code>,</li>
	 * <li>the runtime property flag (saved with an attribute <code>"RuntimeProperty"</code>),</li>
	 * <li>{@link #FCanDelete} (saved to an element <code>"CanDelete"</code> ),</li>
	 * <li>the {@link #FIconPopup} whether an additional button of menu with list of all values should be displayed (saved to an attribute <code>"IconPopup"</code>).</li>
	 * </ul>
	 */
	@Override
	public void saveItem(TAbstractStorage strg, int options) {
		super.saveItem(strg, options);
		strg.saveBoolean("TypeSpecNameChangeAble", getTypeChangeAble());
		strg.saveInteger("DefaultIndex", FIndex);
		strg.saveBoolean("TextValueIndex", FGetTextValueIndex);
		strg.saveBoolean("RuntimeProperty", getRuntimeProperty());
		strg.saveBoolean("CanDelete", FCanDelete);
		strg.saveBoolean("IconPopup", FIconPopup);
	}

	@Override
	public void saveUIstyle(TAbstractStorage strg) {
		super.saveUIstyle(strg);
		// The getter falls back to the default style, so a style is saved even when it was never
		// customised.
		if (getUI_EnumStyle() != null) {
			strg.saveString("UI_EnumStyle", getUI_EnumStyle().getStorageId());
		}
	}

	/**
	 * This method controls at first using the parents {@link #check()} and then sets the error or warning for current index (if there is an error or warning).
	 */
	@Override
	public void check() {
		super.check();
		// Per-index errors are not reported while the automatic value is assigned. FIndex must lie
		// inside the error array.
		if (!isPropertyModelAutomaticValueAssigned() && FIndexErrors != null && FIndex >= 0 && FIndex < FIndexErrors.len()) {
			switch (FIndexErrors.a[FIndex].EType) {
			//'error.'
			case 1:
				setError(FIndexErrors.a[FIndex].Msg.toString());
				break;

			//'warning.'
			case 2:
				setWarning(FIndexErrors.a[FIndex].Msg.toString());
				break;

			//'lightError.'
			case 3:
				// Same mapping as in getItems: a light error becomes a warning when the owner
				// ignores light errors.
				TCompnt ownerComp = Beans.getBeanFromItem(this);
				if (ownerComp != null && ownerComp.getLightErrorsIgnored()) {
					//- handled as a warning
					setWarning("Ignored error: " + FIndexErrors.a[FIndex].Msg);
				} else {
					setError(FIndexErrors.a[FIndex].Msg.toString());
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * This method tries to change the value of the selected property according to the specified item index. If the operation fails, it can generate an error beep. If the value can not be cleared,
	 * an error beep.
	 */
	public void setIndex(int newIndex) {
		// Setting the same index is a no-op and fires no change event.
		if (FIndex != newIndex) {
			if (FTypeSpec == null) {
				FIndex = -1;
			} else {
				// Clearing is refused unless FCanDelete is set or the automatic value is assigned.
				// The early return skips do_changed, so FIndex keeps its old value.
				if (newIndex < 0 && !FCanDelete && !isPropertyModelAutomaticValueAssigned()) {
					Insp.errorBeep(FList.PE_Sts);
					return;
				}
				// Requests past the end select the last item. With an empty item list this gives
				// -1. Any negative request that gets past the check above is stored as given.
				if (newIndex >= ((TEnumSpec) FTypeSpec).FItems.count()) {
					FIndex = ((TEnumSpec) FTypeSpec).FItems.count() - 1;
				} else {
					FIndex = newIndex;
				}
			}

			do_changed();

			// After clamping, FIndex can differ from the request, for example setIndex(5) with
			// three items leaves FIndex at 2, or a null type spec leaves -1. That case beeps, but
			// not while a bean is under automatic testing.
			if (FIndex != newIndex && FList.PE_Sts.AutoTestingBean == null) {
				Insp.errorBeep(FList.PE_Sts); //not for automatic testing
			}
		}
	}

	/**
	 * Returns the index of the selected value, or <code>-1</code>.
	 */
	public int getIndex() {
		return FIndex;
	}

	/**
	 * Assigns the type-spec of the item. Only enumeration types can be assigned, for other types an error message is logged.
	 */
	@Override
	public void setTypeSpec(TTypeSpec typeSpec) {
		// A non-enum type spec is rejected and all state is left unchanged.
		if (typeSpec != null && !(typeSpec instanceof TEnumSpec)) {
			Utils_Console.logConsole_CDE("Only enumeration types can be assigned to enum property " + this.getItemReferenceStr() + ", the following type cannot be used: " + typeSpec.getPrefixedTypeName());
			return;
		}
		//- let TInspItem to change the FTypeSpec
		if (typeSpec != FTypeSpec) {
			SysUtils.DestroyNotNil(FIndexErrors);
			FIndexErrors = null;
		}
		super.setTypeSpec(typeSpec);
		//- modify item state
		if (FTypeSpec != null) {
			//- correct the loaded index
			if (FIndex >= ((TEnumSpec) FTypeSpec).FItems.count()) {
				FIndex = ((TEnumSpec) FTypeSpec).FItems.count() - 1;
			}
			//- use the newly assigned type spec for enum item now
			FLoadedEnumValueWithoutTypeSpec = "";
		} else {
			//- no type spec, no selected value
			FIndex = -1;
		}
		// Invalidation runs after every accepted assignment, including null.
		invalidate();
	}

	/**
	 * Returns the index of item matching the <i>definedValue</i>, or <code>-1</code> if there is no such item.
	 */
	public int getIndexFromDefinedValue(String definedValueStr) {
		if (FTypeSpec != null && FTypeSpec instanceof TEnumSpec) {
			// Matching uses getTextValue(int), so it compares the define, the index string or the
			// item text. For example, without defines and with FGetTextValueIndex set, "2" maps to
			// 2. The first match wins.
			int itemsCount = getItemsCount();
			for (int Result = 0; Result < itemsCount; Result++) {
				if (this.getTextValue(Result).equals(definedValueStr)) {
					return Result;
				}
			}
		}

		return -1;
	}

	/**
	 * Sets the index for the given <i>definedValue</i>, if an item exists. If <i>definedValue</i> does not correspond to any item and <i>clearIfNotFound</i> is <code>true</code>, then
	 * the item will be set to no value state. If <i>loadErrMsg</i> is not empty, it contains a error description.
	 */
	public void setIndexFromDefinedValue(String definedValue, boolean clearIfNotFound, StringBuffer loadErrMsg) {
		// The buffer is cleared first, so after the call an empty buffer means success.
		loadErrMsg.setLength(0);
		// Several items can share one defined value and the lookup below returns the first match.
		// Returning early keeps the current item.
		if (FIndex >= 0 && this.getTextValue().equals(definedValue)) {
			//- more items can have the same defined value, keep the current one
			return;
		}
		int newIndex = getIndexFromDefinedValue(definedValue);
		if (newIndex < 0) {
			loadErrMsg.append("defined value not found: \"");
			loadErrMsg.append(definedValue);
			loadErrMsg.append("\"");
			if (!clearIfNotFound) {
				return;
			}
		}

		// FCanDelete is forced on for the call so that setIndex(-1) is not refused when clearing
		// after a failed lookup. The caller's setting is restored afterwards.
		boolean wasFCanDelete = FCanDelete;
		FCanDelete = true;
		setIndex(newIndex);
		setPropertyModelAutomaticValueAssigned(false);
		FCanDelete = wasFCanDelete;
	}

	public String getDefinedValueFromIndex(int INDEX) {
		String Result = "";
		// FIndex is swapped in and restored around getTextValue() so its rules are reused for any
		// index. While the automatic value is assigned, the result is the selected state whatever
		// INDEX is.
		int WasFIndex = FIndex;
		FIndex = INDEX;
		Result = getTextValue();
		FIndex = WasFIndex;

		return Result;
	}

	/**
	 * Establishes / cancels error <i>ErrorMsg</i> in a list of errors for a single item (the index <i>Index</i>) of this property, and rechecks the item
	 * (with the method {@link #checkIt_Ex() checkIt_Ex}).
	 * <p>
	 * Providing an empty string <i>ErrorMsg</i>, error for this index against {@link #FIndexErrors list of errors} is canceled if it was before that set; do nothing otherwise.
	 */
	public void setIndexError(int INDEX, String ErrorMsg) {
		if (INDEX < 0) {
			return;
		}
		//-> Set error
		if (FIndexErrors == null) {
			// The array grows to INDEX + 1 entries, for example INDEX 4 gives length 5.
			FIndexErrors = new TIndexErrorArray(INDEX + 1);
		}
		if (FIndexErrors.len() <= INDEX) {
			FIndexErrors.setLen(INDEX + 1);
		}

		//- change the error flag
		if (SysUtils.Trim(ErrorMsg).length() == 0) {
			//- delete an error (if one was set)
			if (FIndexErrors.a[INDEX].EType != 0) {
				FIndexErrors.a[INDEX].EType = 0;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				checkIt_Ex();
			}
		} else {
			//- set an error (if not set yet)
			if (FIndexErrors.a[INDEX].EType != 1 || !new String(FIndexErrors.a[INDEX].Msg).contentEquals(ErrorMsg)) {
				FIndexErrors.a[INDEX].EType = 1;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
				checkIt_Ex();
			}
		}
	}

	/**
	 * Establishes / cancels error <i>ErrorMsg</i> in a list of errors for a single item (the index <i>Index</i>) of this property, and rechecks the item
	 * (with the method {@link #checkIt_Ex() checkIt_Ex}).
	 * <p>
	 * Providing an empty string <i>ErrorMsg</i>, error for this index against {@link #FIndexErrors list of errors} is canceled if it was before that set; do nothing otherwise.
	 * <p>
	 * This is a "light" error, which is ignored when the owner component ignores light errors.
	 */
	public void setLightIndexError(int INDEX, String ErrorMsg) {
		if (INDEX < 0) {
			return;
		}
		if (FIndexErrors == null) {
			FIndexErrors = new TIndexErrorArray(INDEX + 1);
		}
		if (FIndexErrors.len() <= INDEX) {
			FIndexErrors.setLen(INDEX + 1);
		}
		//-> Set error
		if (SysUtils.Trim(ErrorMsg).length() == 0) {
			//-> Delete error
			if (FIndexErrors.a[INDEX].EType != 0) {
				FIndexErrors.a[INDEX].EType = 0;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				checkIt_Ex();
			}
		} else {
			if (FIndexErrors.a[INDEX].EType != 3 || !new String(FIndexErrors.a[INDEX].Msg).contentEquals(ErrorMsg)) {
				FIndexErrors.a[INDEX].EType = 3;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				FIndexErrors.a[INDEX].Msg.append(ErrorMsg);
				checkIt_Ex();
			}
		}
	}

	/**
	 * If <i>WarnMsg</i> is an empty string, the warning of this item (index <i>Index</i>) is canceled, if one was set. Otherwise the warning is inserted / changed,
	 * unless an error is set for the item. The item is rechecked by {@link #checkIt_Ex() checkIt_Ex} after a change.
	 */
	public void setIndexWarning(int INDEX, String WarnMsg) {
		if (INDEX < 0) {
			return;
		}
		if (FIndexErrors == null) {
			FIndexErrors = new TIndexErrorArray(INDEX + 1);
		}
		if (FIndexErrors.len() <= INDEX) {
			FIndexErrors.setLen(INDEX + 1);
		}

		//- set / cancel warning
		if (SysUtils.Trim(WarnMsg).length() == 0) {
			//- delete a warning (if one was set)
			if (FIndexErrors.a[INDEX].EType == 2) {
				FIndexErrors.a[INDEX].EType = 0;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				checkIt_Ex();
			}
		} else {
			//- set a warning only if there is no usual error and the message differs
			if (FIndexErrors.a[INDEX].EType != 1 && !new String(FIndexErrors.a[INDEX].Msg).contentEquals(WarnMsg)) {
				FIndexErrors.a[INDEX].EType = 2;
				FIndexErrors.a[INDEX].Msg.setLength(0);
				FIndexErrors.a[INDEX].Msg.append(WarnMsg);
				checkIt_Ex();
			}
		}
	}

	/**
	 * Runs at first the super <i>autoconnect</i> and then - if did not succeed and the current value is erroneous - tries to select any other value
	 * which is not marked with an error.
	 */
	@Override
	public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad, boolean SetAnotherGoodFromList, boolean KeepReadOnly) {
		PEtypes.TAutoConnectResult result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
		if (
		//- result.is (acrNONE)
		result == PEtypes.TAutoConnectResult.acrNONE
		//- writable property
		&& !getReadOnly()
		//- error (or error message, or error sign)
		&& get_Error()
		&& !(this instanceof TBoolItem) && FIndexErrors != null && FIndexErrors.len() > Utils_Convert.maxI(0, FIndex)
		//- no value selected, or the selected value has an error
		&& (FIndex < 0 || FIndexErrors.a[FIndex].EType == 1)) {

			//- select the first other value without an error
			TImgIndxsArr FixIconVals = new TImgIndxsArr(0);
			TStringList FixVals = getItems(FixIconVals);
			try {
				for (int Ind = 0; Ind < FixVals.count(); Ind++) {
					if (Ind == FIndex) {
						continue;
					}
					// Image 1 marks an error or an unignored light error. Warnings and ignored
					// light errors are accepted.
					if (FixIconVals.getImageIndex(Ind) != 1) {
						setIndex(Ind);
						return PEtypes.TAutoConnectResult.acrSET;
					}
				}
			} finally {
				// The temporary list is destroyed even when returning from inside the loop.
				FixVals.Destroy();
			}
		}
		return result;
	}

	@Override
	public void checkTest() {
		if (getItemTestMode() != AutoTestItemData.TItemTestMode.itmNONE) {
			TStringList Itms = getItems(null);
			if (Itms != null) {
				autoTestData.testValues.assign(Itms);
				Itms.Destroy();
			}
		}
		super.checkTest();
	}

	/** Navigate on the first enum item */
	public void typeChangedInTest() {
		TStringList Itms = null;
		if (autoTestData.userTestValues.count() <= 0) {
			//- userTestValues not specified
			if ((getItemTestModeMask() & 0xb1) == 0) {
				//- collect testValues
				Itms = getItems(null);
				if (Itms != null) {
					autoTestData.testValues.assign(Itms);
					Itms.Destroy();
				}
				checkTestedAllValues();
				autoTestData.allNonTestedDisabled = false;
				autoTestData.allTestedDisabled = false;
				// The first value is selected only when there is something to test.
				if (autoTestData.testValues.count() > 0) {
					//- select 1st value
					setIndex(0);
					autoTestData.testText = autoTestData.testValues.get(0);
				}
			}
		}
	}

	/**
	 * Returns the custom value of the item, or <code>null</code> if there is none.
	 */
	public BigInteger getCustomValue() {
		return null;
	}

	/**
	 * Returns the lower bound of the custom value range, or <code>null</code> if there is none.
	 */
	public BigInteger getCustomValueRangeLo() {
		return null;
	}

	/**
	 * Returns the upper bound of the custom value range, or <code>null</code> if there is none.
	 */
	public BigInteger getCustomValueRangeHi() {
		return null;
	}

	/**
	 * This method returns a list of items for popup menu, with their status (image index) and description (hint).
	 * The automatic value is appended if it can be assigned.
	 */
	public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems() {
		TImgIndxsArr imageIndexes = new TImgIndxsArr(0);
		TStringList items = getItems(imageIndexes);
		TStringList hints = getHints();
		List<IPEInspectorPopupItem.PopupItemDescription> list = new ArrayList<>();
		int index = 0;
		// Hints are matched to items by position.
		for (String item : items) {
			IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription(item);
			popupItem.status = imageIndexes.getImageIndex(index);
			if (hints != null && index < hints.count()) {
				popupItem.description = hints.get(index);
			}
			list.add(popupItem);
			index++;
		}
		// The automatic entry is appended last, without status or description.
		if (isPropertyModelAutomaticValueAssignable()) {
			IPEInspectorPopupItem.PopupItemDescription popupItem = new IPEInspectorPopupItem.PopupItemDescription("<Automatic>");
			list.add(popupItem);
		}
		return list;
	}

	@Override
	public boolean isPropertyModelAssignableToThePropertyType() {
		return true;
	}

	/**
	 * Gets the value of requirement of this property from an external source. Default implementation works as follows: <ol>
	 * <li>ask a super method implementation,</li>
	 * <li>when no information retrieved, then if text value is non-empty, then return the text value from {@link #getTextValue()},</li>
	 * <li>otherwise return <code>null</code> (no requirement).</li>
	 * </ol>
	 */
	@Override
	protected Object getPropertyModelRequirement() {
		Object result = super.getPropertyModelRequirement();
		if (result != null) {
			return result;
		}
		String textVal = getTextValue();
		// An empty text value means no requirement.
		return (textVal.length() == 0) ? null : textVal;
	}

	/**
	 * Override to return false if enumeration does not need a type spec for its configuration.
	 */
	protected boolean isTypeSpecNeeded() {
		return true;
	}

	/**
	 * If a type spec is needed and none is assigned, the result list will contain a critical problem.
	 */
	@Override
	public void collectItemConfigurationProblems(Collection<TItemConfigurationProblem> problems) {
		super.collectItemConfigurationProblems(problems);

		// Subclasses that need no type spec override isTypeSpecNeeded to skip this problem.
		if (isTypeSpecNeeded() && FTypeSpec == null) {
			problems.add(new TItemConfigurationProblem(TItemConfigurationProblem.ItemConfigurationProblemSeverity.CRITICAL, "TypeSpec", "No TypeSpec selected"));
		}
	}

	@Override
	public void setPropertyModelAutomaticValueAssigned(boolean isAutomatic) {
		super.setPropertyModelAutomaticValueAssigned(isAutomatic);
		// Once automatic, the text kept from a load without a type spec is discarded.
		if (isAutomaticValueAssigned()) {
			FLoadedEnumValueWithoutTypeSpec = "";
		}
	}

}
