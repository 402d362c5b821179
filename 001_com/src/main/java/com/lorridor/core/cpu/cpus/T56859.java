/*
 * Describes the T56859 chip by reusing T56858's memory size and map and replacing only the
 * chip-select pins. The T56858 setConnectedPins skips its own pins for this class. This class then
 * adds pins 58 to 61, each gated by ExtBus and its CS property.
 */
package com.lorridor.core.cpu.cpus;

public class T56859 extends com.lorridor.core.cpu.cpus.T56858 {

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
	}

	public T56859() {
		_init();	}

	public void _copy(T56859 _origin) {
		super._copy(_origin);
	}
	@Override
	public Object _clone() {
		T56859 dest = new T56859();
		dest._copy(this);
		return dest;
	}

    /**
     * DeltaAddress is not set here, because the T56858 constructor called first already sets it.
     */
    public T56859(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts) {
        super(new StringBuffer().append(CompName),PE_Sts);
		_init();
    }

    public T56859(StringBuffer CompName,com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean) {
        super(new StringBuffer().append(CompName),PE_Sts, NoBean);
		_init();
    }

	@Override
	public void setConnectedPins() {
		 // The T56858 call adds no chip-select pins for this class; only pins 58–61 are added here.
		 super.setConnectedPins();
		if (( getBoolPropValue("ExtBus")))  
		{
			if (( getBoolPropValue("CS0")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )58);
			if (( getBoolPropValue("CS1")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )59);
			if (( getBoolPropValue("CS2")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )60);
			if (( getBoolPropValue("CS3")))   ((com.lorridor.core.cpu.TCpuOtherConnections) FPE_Sts_PrjNode.CHIP_select).addPin((short )61);
		}
	}

}
