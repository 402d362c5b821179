/*
 * Models a real-number item: loadItem reads bounds, display flags and a number style from the
 * item's XML definition, and loadItemState overrides the bounds and their reasons from saved
 * state. setText and getText normalize the decimal text on the way in and out. The style reported
 * to the UI follows the service item when that item implements IPEInspectorRealItem.
 */
package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorRealItem;
import com.lorridor.core.defs.Types;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Element;

public class RealItem  extends InspItem
{
  protected double minValue = 0.0;
  /**
   * Until a MaxValue or UI_MaxValue element supplies a value, these defaults leave maxValue below
   * minValue.
   */
  protected double maxValue = -1.0;
  protected String minValueReason;
  protected String maxValueReason;

  // Presentation properties
  public boolean showHighPrecision;
 // special purpose property, loaded from the <RuntimeProperty> element
  public boolean runtimeProperty;

  public void loadItem(Element elementItem, int depth)
  {
    super.loadItem(elementItem, depth);
    Element valueItem;
    if ((valueItem = elementItem.getChild("MinValue")) != null)
      minValue = Double.valueOf(valueItem.getValue().trim()).doubleValue();

    if ((valueItem = elementItem.getChild("MaxValue")) != null)
      maxValue = Double.valueOf(valueItem.getValue().trim()).doubleValue();

    if ((valueItem = elementItem.getChild("ShowHighPrec")) != null)
      showHighPrecision = valueItem.getValue().trim().equals("true");
// <ShowHighPrec>false</ShowHighPrec>    
    if ((valueItem = elementItem.getChild("RuntimeProperty")) != null)
      runtimeProperty = valueItem.getValue().trim().equals("true");
// <RuntimeProperty>true</RuntimeProperty>
    if ((valueItem = elementItem.getChild("UI_RealNumStyle")) != null)
      uiRealNumStyle = Types.RealNumItemStyle.string2enum(valueItem.getValue().trim(), uiRealNumStyle);
  }

	public void loadItemState(Element e, int stateVersion)
	{
		super.loadItemState(e, stateVersion);

		String intValueStr;
		if ((intValueStr = e.getChildText("UI_MinValue")) != null) {
			try {
				minValue = Double.valueOf(intValueStr).doubleValue();
			}
			catch (Exception exc) {
				list.logAppend(IStatus.ERROR, CommonStrings.ERR_INVALID_INTEGER_NUMBER + " \"" + intValueStr + "\" symbol: " + getSymbol());
			}
		}
		if ((intValueStr = e.getChildText("UI_MaxValue")) != null) {
			try {
				maxValue = Double.valueOf(intValueStr).doubleValue();
			}
			catch (Exception exc) {
				list.logAppend(IStatus.ERROR, CommonStrings.ERR_INVALID_INTEGER_NUMBER + " \"" + intValueStr + "\" symbol: " + getSymbol());
			}
		}
		String rsn;
		// Reasons are taken as-is and replaced only when the element is present; an empty element
		// still overwrites the reason with an empty string.
		if ((rsn = e.getChildText("UI_MinValue_Reason")) != null)
			minValueReason = rsn;
		if ((rsn = e.getChildText("UI_MaxValue_Reason")) != null)
			maxValueReason = rsn;
	}

  public void check()
  {
  }
    
  public void setText(String itemText)
  {
    // Only the first comma becomes a dot, so "3,14" is stored as "3.14".
    super.setText(itemText.replaceFirst(",", "."));
  }

  /**
    * Returns the text with trailing zeros of the fraction removed.
    */
  public String getText()
  {
      String text = super.getText();
      // The lazy group keeps the dot: "1.2500" gives "1.25", "2.000" gives "2.", and text without
      // a dot is unchanged.
      return (text == null) ? null : text.replaceFirst("(\\.\\d*?)0+$","$1");
  }

  public double getMinValue()
  {
    return minValue;
  }

  public double getMaxValue()
  {
    return maxValue;
  }

  protected Types.RealNumItemStyle uiRealNumStyle = Types.RealNumItemStyle.EDITBOX;

  /**
   * Returns the real number style; the service item's style when there is one.
   */
  public Types.RealNumItemStyle getUI_RealNumStyle()
  {
    // The service item's style is copied into the field, so it is still returned later even if the
    // service item no longer qualifies.
    if (serviceItem instanceof IPEInspectorRealItem)
      uiRealNumStyle = ((IPEInspectorRealItem)serviceItem).getUI_RealNumStyle();
    return uiRealNumStyle;
  }

  @Override
  public Object getUI_StyleRaw()
  {
    return getUI_RealNumStyle();
  }
}
