package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.emf.registersequence.IConstAssign;
import com.lorridor.core.cpumodel.emf.registersequence.IDisallow;
import com.lorridor.core.cpumodel.peripheralsmodel.IAssignConfiguration;
import com.lorridor.core.cpumodel.peripheralsmodel.RegistersSettings;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public interface IConfigurationType extends EObject, IAssignConfiguration {
	FeatureMap getGroup();

	EList<IConstAssign> getAssign();

	EList<IConstAssign> getConstAssign();

	EList<IDisallow> getDisallow();

	EList<IModeSpecificType> getModeSpecific();

	boolean isDefault();
	void setDefault(boolean value);
	void unsetDefault();
	boolean isSetDefault();

	String getDescription();
	void setDescription(String value);

	String getId();
	void setId(String value);

	String getName();
	void setName(String value);

	/**
	 * Settings of the given direction: those of the mode specific blocks that list it.
	 */
	RegistersSettings getRegistersForDirection(Direction dir);

	/**
	 * The settings of all directions, the common ones first.
	 */
	RegistersSettings getRegistersSettingsForAllModes();
}
