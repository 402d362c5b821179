/*
 * Carries two display attributes: a color string and an icon enum that has an explicit-set flag.
 * Color follows the plain EMF attribute pattern. Icon keeps a separate value and flag, so
 * unsetting restores Icon.VCC and eIsSet reports the flag rather than comparing values.
 * getColorAsRGB turns a seven-character color string into an SWT RGB.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel.impl;

import com.lorridor.core.cpumodel.emf.pinsmodel.IGuiType;
import com.lorridor.core.cpumodel.emf.pinsmodel.IPinsModelPackage;
import com.lorridor.core.cpumodel.emf.pinsmodel.Icon;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.swt.graphics.RGB;

public class GuiTypeImpl extends EObjectImpl implements IGuiType {
	protected static final String COLOR_EDEFAULT = null;

	protected String color = COLOR_EDEFAULT;

	protected static final Icon ICON_EDEFAULT = Icon.VCC;

	protected Icon icon = ICON_EDEFAULT;

	/**
	 * True only between setIcon and unsetIcon; setIcon(Icon.VCC) still makes it true, even though
	 * the value equals the default.
	 */
	protected boolean iconESet;

	protected GuiTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return IPinsModelPackage.Literals.GUI_TYPE;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String newColor) {
		String oldColor = color;
		color = newColor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldColor, color));
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon newIcon) {
		Icon oldIcon = icon;
		icon = newIcon;
		boolean oldIconESet = iconESet;
		// The notification's final argument marks a change of set state, which is true only on the
		// first set after an unset.
		iconESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldIcon, icon, !oldIconESet));
	}

	public void unsetIcon() {
		Icon oldIcon = icon;
		boolean oldIconESet = iconESet;
		icon = ICON_EDEFAULT;
		// Returns the value to VCC and clears the flag; the UNSET notification reports a set-state
		// change only if an icon had been set.
		iconESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, 1, oldIcon, ICON_EDEFAULT, oldIconESet));
	}

	public boolean isSetIcon() {
		return iconESet;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getColor();
		case 1:
			return getIcon();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setColor((String) newValue);
			return;
		case 1:
			setIcon((Icon) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setColor(COLOR_EDEFAULT);
			return;
		case 1:
			// Goes through unsetIcon rather than setIcon(VCC), which would leave the flag true.
			unsetIcon();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return COLOR_EDEFAULT == null ? color != null : !COLOR_EDEFAULT.equals(color);
		case 1:
			// The flag, not a comparison with VCC, decides whether the icon counts as set.
			return isSetIcon();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (color: ");
		result.append(color);
		result.append(", icon: ");
		// Shows <unset> instead of VCC when no icon was set explicitly.
		if (iconESet) result.append(icon); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

	public RGB getColorAsRGB() {
		String color = getColor();
		// A null color, or one not exactly seven characters long, gives null rather than an RGB.
		if (color == null || color.length() != 7)
			return null;
		// Drops the first character and reads the remaining six as hexadecimal; a character that
		// is not a hex digit makes parseInt throw NumberFormatException.
		int rgb = Integer.parseInt(color.substring(1), 16);
		// Splits the 24-bit value into bytes: for "#FF8000" rgb is 0xFF8000, giving red 255, green
		// 128 and blue 0.
		return new RGB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
	}
}
