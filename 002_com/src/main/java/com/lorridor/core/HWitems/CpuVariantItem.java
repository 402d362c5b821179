/*
 * Holds the CPU variant choice of a CPU component. When the loaded XML sets the
 * ListAllVariants_4_MasterToolMcuName flag, the three popupValues overloads build a
 * TypeSpecVariant from their input instead of deferring to VariantItem, so each variant name in
 * items is paired with its component type in defines at the same position. checkAndChangeCpu and
 * applySetTextValue look up a name's position in items and read that position in defines to get
 * the target type, acting only when it differs from the owner CPU's type. popupItems, kept by the
 * description overload, lets updateIndexFromTypeSpec and checkAndChangeCpu map positions to item
 * text.
 */
package com.lorridor.core.HWitems;

import com.lorridor.core.CPU;
import com.lorridor.core.Messages;
import com.lorridor.core.PEinterface.items.IPEInspectorPopupItem;
import com.lorridor.core.items.VariantItem;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.utils.UtilsText;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.jdom.Element;

/**
 * Class for CPU item. Inherits from VariantItem.
 */

public class CpuVariantItem extends VariantItem {

	private static final String SEMICOLON_STRING = ";";
	/**
	 * Set only by loadItem; while false, every popupValues overload and applySetTextValue hand the
	 * work to VariantItem.
	 */
	public boolean listAllVariants_4_MasterToolMcuName = false;
	/**
	 * Assigned only by popupValues taking PopupItemDescription, and only when the flag is set.
	 */
	private List<IPEInspectorPopupItem.PopupItemDescription> popupItems;

	public CpuVariantItem() {
		typeSpecDynamic = true;
	}

	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		// A missing or empty child leaves the flag unchanged; any other text sets it, and only the
		// exact, case-sensitive "true" gives true, so "True" gives false.
		String listAllVariants = elementItem.getChildText("ListAllVariants_4_MasterToolMcuName");
		if (listAllVariants != null && !"".equals(listAllVariants))
			listAllVariants_4_MasterToolMcuName = "true".equals(listAllVariants);
	};

	@Override
	@Deprecated
	/**
	 * Prefer the version taking PopupItemDescription, which distinguishes id and description name.
	 * @see #popupValues(List)
	 */
	public void popupValues(Element element) {
		if (element == null)
			return;
		if (!listAllVariants_4_MasterToolMcuName) {
			super.popupValues(element);
		} else {
			List<Element> elementChildren = element.getChildren();
			Iterator<Element> iterator = elementChildren.iterator();
			// A new TypeSpecVariant replaces any earlier one, so variants from previous calls are
			// dropped.
			typeSpec = new TypeSpecVariant();
			while (iterator.hasNext()) {
				Element elementItem = iterator.next();
				// Only children named Variant are read; addCPUVariantItem skips a name already
				// added, so the first entry for a name wins.
				if ("Variant".equals(elementItem.getName())) {
					String variantName = elementItem.getChildTextTrim("Name");
					String component = elementItem.getChildTextTrim("Component");
					String packageName = elementItem.getChildTextTrim("Package");
					((TypeSpecVariant) typeSpec).addCPUVariantItem(variantName, component, packageName, null);
				}
			}
			updateIndexFromTypeSpec();
		}
	}

	@Override
	public void popupValues(final java.util.ArrayList<String> variantsList) {
		if (variantsList == null)
			return;
		if (!listAllVariants_4_MasterToolMcuName) {
			super.popupValues(variantsList);
		} else {

			// each element: name;component;package;...
			typeSpec = new TypeSpecVariant();
			for (String item : variantsList) {
				// String.split drops trailing empty fields, so "A;B;C;D" gives four and is
				// accepted, while "A;B;C;" gives three and stops the loop with an error; the
				// fourth field is not used.
				String strings[] = item.split(SEMICOLON_STRING);
				if (strings.length != 4) {
					list.logAppend(IStatus.ERROR, Messages.CpuVariantItem_InternalErrorGettingCpuVariants + getSymbol());
					return;
				}
				((TypeSpecVariant) typeSpec).addCPUVariantItem(strings[0], strings[1], strings[2], null);
			}
			updateIndexFromTypeSpec();
		}
	}

	@Override
	public void popupValues(final List<IPEInspectorPopupItem.PopupItemDescription> popupItemsDesc) {
		if (popupItemsDesc == null)
			return;
		if(!listAllVariants_4_MasterToolMcuName) {
			super.popupValues(popupItemsDesc);
		} else {
			// Stays -1 when no entry's text equals itemValue.
			Index = -1;
			typeSpec = new TypeSpecVariant();
			for (IPEInspectorPopupItem.PopupItemDescription item : popupItemsDesc) {

				// extraValueInfo holds component;package
				String strings[] = item.extraValueInfo.split(SEMICOLON_STRING);
				if (strings.length != 2) {
					list.logAppend(IStatus.ERROR, Messages.CpuVariantItem_InternalErrorGettingCpuVariants + getSymbol());
					return;
				}
				((TypeSpecVariant) typeSpec).addCPUVariantItem(item.getTextForCombo(), strings[0], strings[1], item.description); 

				// check if current item is activated
				if (!UtilsText.isEmpty(item.getText()) && item.getText().equals(itemValue)) {
					Index = popupItemsDesc.indexOf(item);
				}
				
			}
			// Index was already set inside the loop, so updateIndexFromTypeSpec is not called
			// here.
			validPopups = true;
			popupItems = popupItemsDesc;
			
		}
	}


	/**
	 * Returns true only after a change was run. Example: items [A, B], defines [X, Y], owner type
	 * X, value "B" gives index 1 and new type Y, which differs from X, so the project change runs;
	 * value "A" returns false.
	 */
	public boolean checkAndChangeCpu(String value) {
		invalidatePopupValues();
		final TypeSpec typeSpecTmp = getTypeSpec();
		if (typeSpecTmp == null)
			return false;
		Object owner = getCompOwner();
		if (owner == null || !(owner instanceof CPU))
			return false;
		final Object owner_final = owner;
		final String currentCompType = ((CPU) owner).getType();
		final int index = typeSpecTmp.getItems().indexOf(value);
		if (index == -1)
			return false;
		final String newCompType = typeSpecTmp.getDefines().get(index);
		String variatTmp = value;
		// With popup descriptions present, the variant passed to the project is that description's
		// text rather than the combo name.
		if (getPopupItems() != null)
			variatTmp = getPopupItems().get(index).getText();
		final String variant = variatTmp;
		if (currentCompType.equals(newCompType))
			return false;

		Display display = Display.getDefault();
		// syncExec runs the dialog on the UI thread and blocks until it finishes, so true is
		// returned only after the change ends.
		display.syncExec(new Runnable() {
			public void run() {
				IWorkbench workbench = PlatformUI.getWorkbench();

				IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
				Shell shell = workbenchWindow.getShell();
				ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
				pmd.setCancelable(false);
				pmd.create();

				try {
					// With fork false the change runs in the UI thread under the dialog's monitor.
					pmd.run(false, true, new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							getProject().changeCpuVariant(((CPU) owner_final).getCompID(), newCompType, variant, monitor);
						}
					});
				} catch (InvocationTargetException e) {
					// Errors are only printed; the method still returns true.
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		return true;
	}

	boolean setTextLock = true;
	@Override
	public boolean isSetTextLockNeeded() {
		return setTextLock;
	}
	public void setSetTextLockNeeded(boolean value) {
		setTextLock = value;
	}

	@Override
	protected void applySetTextValue(String itemText, boolean setOnBackground) {
		TypeSpec typeSpecTmp = getTypeSpec();

		Object owner = getCompOwner();
		// Any unmet condition here leaves the whole job to VariantItem.
		if (!listAllVariants_4_MasterToolMcuName || owner == null || !(owner instanceof CPU) || typeSpecTmp == null || list == null) {
			super.applySetTextValue(itemText, setOnBackground);
			return;
		}
		
		final String currentCompType = ((CPU) owner).getType();
		final int index = typeSpecTmp.getItems().indexOf(itemText);
		// Also falls back when the name is unknown or defines is shorter than items.
		if (index == -1 || typeSpecTmp.getDefines().size() <= index) {
			super.applySetTextValue(itemText, setOnBackground);
			return;
		}

	    // When the new type equals the current one and no exception applies, itemValue is kept, so
	    // choosing another name that maps to the same component does nothing.
	    final String newCompType = typeSpecTmp.getDefines().get(index);

		// set the value only when the component type changes, unless comparison is disabled or the value is automatic
		if (doNotComparePreviousValue || isAutomaticValueAssigned() || currentCompType == null || newCompType == null || !currentCompType.equals(newCompType))
			itemValue = list.setItemValue(this, itemText);
	}

	public List<IPEInspectorPopupItem.PopupItemDescription> getPopupItems() {
		return popupItems;
	}

	@Override
	protected void updateIndexFromTypeSpec() {
		// Matches the first description whose text equals the item text; if none matches, Index is
		// left as it was and the parent is not consulted.
		if (!UtilsText.isEmpty(getText()) && popupItems != null) {
			for (IPEInspectorPopupItem.PopupItemDescription item : popupItems) {
				if (getText().equals(item.getText())) {
					Index = popupItems.indexOf(item);
					return;
				}
			}
		} else {
			super.updateIndexFromTypeSpec();
		}
	}

	@Override
	public void update() {
		super.update();
		// Index is recomputed after the parent update, which may have changed the text or popup
		// data.
		updateIndexFromTypeSpec();
	}
}
