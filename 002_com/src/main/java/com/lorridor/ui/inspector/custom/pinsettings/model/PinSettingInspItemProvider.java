package com.lorridor.ui.inspector.custom.pinsettings.model;

import com.lorridor.core.CPU;
import com.lorridor.core.IComponent;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.custom.pinsettings.RAppIDWizardUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the rows of the pin table: one model per signal item, groups with the models of their
 * children.
 */
public class PinSettingInspItemProvider {

	private final List<PinSettingsModelInspItemProvider> pinSettingsModelList;

	/**
	 * @param groupChildren children shown for each group, keyed by the group symbol; a group
	 *            missing in it (or a null map) shows all its children
	 */
	public PinSettingInspItemProvider(IComponent pinSettingsComponent, List<InspItem> signals,
			Map<String, List<InspItem>> groupChildren, CPU objCPU, RAppIDWizardUtility objUtility) {
		pinSettingsModelList = createModels(pinSettingsComponent, signals, groupChildren, objCPU, objUtility);
	}

	private static List<PinSettingsModelInspItemProvider> createModels(IComponent component, List<InspItem> items,
			Map<String, List<InspItem>> groupChildren, CPU objCPU, RAppIDWizardUtility objUtility) {
		List<PinSettingsModelInspItemProvider> models = new ArrayList<PinSettingsModelInspItemProvider>();
		for (InspItem item : items) {
			PinSettingsModelInspItemProvider model = new PinSettingsModelInspItemProvider(component, item, objCPU, objUtility);
			if (item instanceof GroupItem) {
				List<InspItem> children = groupChildren != null && groupChildren.containsKey(item.getSymbol())
						? groupChildren.get(item.getSymbol()) : item.getChildren();
				model.setChildren(createModels(component, children, groupChildren, objCPU, objUtility));
			}
			models.add(model);
		}
		return models;
	}

	public List<PinSettingsModelInspItemProvider> getPinSettingsModelList() {
		return pinSettingsModelList;
	}
}
