/*
 * Keeps a static registry of register-table providers and answers queries by plugin name.
 */
package com.lorridor.ui.inspector.custom.ddr.model;

import java.util.ArrayList;

public class RegisterSimpleRegInfoList {
	
	private static ArrayList<ISimpleRegInfoList> list = new ArrayList<ISimpleRegInfoList>();
	
	public RegisterSimpleRegInfoList()
	{
	}

	public static int getListLength() {
		return list.size();		
	}
	
	public static void addDdrBeanPropertiesConverterList(ISimpleRegInfoList simpleReRegInfoList)
	{	
		list.add(simpleReRegInfoList);
	}

	/**
	 * Returns the first matching provider's registers, or null when no provider has that plugin
	 * name.
	 */
	public static SimpleRegInfo[] getConfigRegs(String pluginName) {
		for(ISimpleRegInfoList elem : list)
		{
			if(pluginName.equals(elem.getPluginName())){
				return elem.getConfigRegs();
			}
		}
		return null;
	}

	/**
	 * Same first-match lookup; the result is null when nothing matches.
	 */
	public static String getRegisterStartAdress(String pluginName) {
		for(ISimpleRegInfoList elem : list)
		{
			if(pluginName.equals(elem.getPluginName())){
				return elem.getRegisterStartAdress();
			}
		}
		return null;
	}
}
