/*
 * Defines the device and feature vocabulary of the CPU model as the enum TCPUDevices, a long list
 * of ready-made read-only sets of those constants, and five static helpers that combine or compare
 * sets. Each predefined set is an EnumSet built once during class initialisation and wrapped with
 * Collections.unmodifiableSet, so every caller shares the same instances and any add, remove or
 * clear on them throws UnsupportedOperationException. intersect, union and diff each start from a
 * fresh copy made by copyOfEnumSet and change only that copy, while isIntersectEmpty only reads
 * both arguments. Because the sets hold enum constants, both their iteration order and the
 * int2cpudev lookup follow the order in which the constants are declared, not the order in which
 * names or initialisers list them.
 */
package com.lorridor.core.cpumodel;

import static com.lorridor.core.cpumodel.TAnyDevice.TCPUDevices.*;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Contains the list of devices in CPU database, predefined immutable sets of
 * these devices and helper set operations over them.
 */
public class TAnyDevice {
	/**
	 * Common set of devices and device features.
	 */
	public enum TCPUDevices {
		//HW devices	
		d_TimerCompare,
		/** < CPU item representing counter register*/
		d_TimerCounter,
		/** < CPU item representing control register*/
		d_TimerControl,
		/** < CPU toggle output support toggling of external pin named PinSignal*/
		d_TimerFlipFlop,
		/** mode device */
		d_TimerMode,
		/** < CPU device for capture events*/
		d_TimerCapture,
		/** < CPU device for making edges on one external pin, like PinSignal */
		d_TimerEdge,
		/**
		 * The position of every constant matters. Its ordinal is its index in int2cpudev and
		 * decides where it appears when any EnumSet of these constants is iterated, so inserting
		 * or moving a constant shifts the index of every constant declared after it.
		 */
		d_TimerFree,
		d_TimerRun,
		d_TimerReload,
		d_CompareReset,
		d_CaptureInvoke,
		/** < CPU item supports Up/Down counting*/
		d_PWMUpDown,
		d_Period,
		d_Duty,
		d_noOverflow,
		/**
		 * d_Watchdog, d_WatchdogControl and d_WatchdogMode are all in CPU_DEVICES_NotDummyItem.
		 * Only d_WatchdogControl is in CPU_DEVICES_ALLOW_RENAME_PRPHS, and only d_Watchdog is in
		 * CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS, so a membership test against those sets gives a
		 * different answer for each of the three.
		 */
		d_Watchdog,
		d_WatchdogControl,
		d_WatchdogMode,
		d_IOport,
		d_IOPortControl,
		d_IOPortFunction,
		d_IOPortClock,
		d_IOPortCombined,
		d_ADconverter,
		d_ADconverterControl,
		d_ADconverterPrescaler,
		d_ADconverterExternalTrigger,
		d_ADconverterDevice,
		d_AnalogCompare,
		d_ChipSWcontrol,
		d_ClockGear,
		/** < analog out*/
		d_DAconvertor,
		d_DRAMcontrol,
		/** < CPU item have two system clock inputs High/Low*/
		d_DualClock,
		/**
		 * d_Interrupt belongs to CPU_DEVICES_NotDummyItem and
		 * CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS but not to CPU_DEVICES_ALLOW_RENAME_PRPHS.
		 */
		d_Interrupt,
		d_InterruptControl,
		d_InterruptRequest,
		/** < type definition edges interrupt triggered (register)*/
		d_InterruptEdge,
		d_InterruptPriority,
		d_SWint,
		d_WakeUp,
		d_NMI,
		d_ResetInt,
		/* Interrupt edges and levels */
		d_RisingEdge,
		d_FallingEdge,
		d_BothEdges,
		d_LevelHigh,
		d_LevelLow,
		d_Reserved,
		d_OTP,
		d_PPG_ONLY,
		d_RAM,
		d_ROM,
		d_EPROM,
		d_Standby,
		d_Serial,
		d_SerialBufferIn,
		d_SerialBufferOut,
		d_SerialControl,
		d_SerialMode,
		d_SerialBaudRate,
		d_CAN,
		d_TimedUniversal,
		/**
		 * d_ABus, d_ADBus, d_MemCtrl, d_BDM and d_IPipe are members of
		 * CPU_DEVICES_DEPRECATED_FEATURES, together with d_Read, d_Write, d_JTAG, d_LCDoutput,
		 * d_PWMUpDown and d_OTP declared elsewhere in this enum.
		 */
		d_ABus,
		d_ADBus,
		d_MemCtrl,
		d_BDM,
		d_IPipe,
		d_Module,
		d_JTAG,
		d_SysClock,
		d_Prescaler,
		d_PrescalerSystem,
		d_PriorityGlobal,
		d_PrioritySwap,
		d_BigEndian,
		d_LittleEndian,
		d_DMAChannel,
		d_LCDoutput,
		/* Digital items */
		d_Pin,
		d_PinSignal,
		/**
		 * d_RegisterDevice is in CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS but not in
		 * CPU_DEVICES_NotDummyItem, and it is the only constant of the first set that the second
		 * lacks.
		 */
		d_RegisterDevice,
		d_NeverExpandBitsGrp,
		d_PWM,
		d_PWMshared,
		d_CPU,
		d_Extern,
		d_Intern,
		/* Digital Pin Features */
		d_PortInput,
		d_PortOutput,
		d_RawData,
		d_Read,
		d_Write,
		/* Memory shadowing */
		d_Shadowed,
		d_PullUp,
		d_PullDown,
		d_PullsOff,
		d_PullsEnable,
		d_ODE,
		d_ODEEnable,
		d_ODEReg,
		d_Fractional,
		d_ODE_PullUp,
		d_VariedPins,
		/* Pins count */
		d_1,
		d_4,
		d_5,
		d_6,
		d_7,
		d_8,
		d_9,
		d_10,
		d_11,
		d_12,
		d_13,
		d_14,
		d_15,
		d_16,
		d_24,
		d_32,
		d_48,
		d_64,
		d_X,
		d_X16,
		d_X32,
		d_X64,
		d_Chained8,
		d_Chained16,
		d_Stop1,
		d_Stop1_5,
		d_Stop2,
		/* Parity constants  */
		d_Parity5,
		d_Parity6,
		d_Parity7,
		d_Parity8,
		d_TInterCon,
		d_TExternal,
		d_Low,
		d_High,
		/* chip activation  */
		d_ChipSel,
		d_WAIT,
		d_HWR,
		d_WR,
		d_RD,
		/* Serial signals */
		d_TXD,
		d_RXD,
		d_SDA,
		d_SCLK,
		d_CTS,
		d_RTS,
		d_SS,
		/* SPI signals */
		d_MOSI,
		d_MISO,
		d_Asynchronal,
		d_LSBFirst,
		d_MSBFirst,
		d_AsynchroMasterOnly,
		d_ClockedAsynchro,
		d_WReset,
		d_WNMI,
		/* Join pads  */
		d_Join,
		d_Select,
		d_SpecClkDistr,
		d_SWITCH,
		d_Visible,
		d_Bunched,
		d_OneSetup,
		d_Mul,
		d_VCC,
		d_GND,
		d_NIC,
		d_Other,
		d_PDFsearch,
		/*  External components terminal */
		d_ExtComp;
	}

	/**
	 * d_FIRST_INDEX and d_LAST_INDEX refer to the first and last declared constants, so their
	 * ordinals are 0 and int2cpudev.length - 1. They stay correct only while d_TimerCompare is
	 * declared first and d_ExtComp last.
	 */
	public static final TCPUDevices d_FIRST_INDEX = TCPUDevices.d_TimerCompare;
	/**
	 * Counting from d_FIRST_INDEX.ordinal() to d_LAST_INDEX.ordinal() inclusive covers every
	 * constant. A constant appended after d_ExtComp falls outside that range unless this field is
	 * changed as well.
	 */
	public static final TCPUDevices d_LAST_INDEX = TCPUDevices.d_ExtComp;
	/**
	 * values() builds a new array on every call, so the array is taken once here and shared.
	 * int2cpudev[i] is the constant whose ordinal is i; for example int2cpudev[0] is
	 * d_TimerCompare. An index outside 0..length-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static final TCPUDevices[] int2cpudev = TCPUDevices.values();

	/**
	 * Every predefined set follows the same pattern. EnumSet.of builds the contents and
	 * Collections.unmodifiableSet wraps them, so membership tests work but any mutating call
	 * throws UnsupportedOperationException. Take a copy with copyOfEnumSet before changing one.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_1
		= Collections.unmodifiableSet(EnumSet.of(d_1));
	public static final Set<TCPUDevices> CPU_DEVICES_16
		= Collections.unmodifiableSet(EnumSet.of(d_16));
	/**
	 * Holds five counts. isIntersectEmpty(this set, CPU_DEVICES_8) is true because d_8 is not
	 * among them, while against CPU_DEVICES_8_16_32_64 it is false because d_16 is shared.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_16_24_32_48_64
		= Collections.unmodifiableSet(EnumSet.of(d_16, d_24, d_32, d_48, d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_16_24_48
		= Collections.unmodifiableSet(EnumSet.of(d_16, d_24, d_48));
	/**
	 * Iterates as d_Watchdog, d_Interrupt, d_Pin, d_PinSignal, d_8, d_16. That is declaration
	 * order, not the order used in the name or the initialiser.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_16_8_WatchDog_Pin_PinSignal_Interrupt
		= Collections.unmodifiableSet(EnumSet.of(d_16,
					d_8, d_Watchdog, d_Pin, d_PinSignal, d_Interrupt
		)
		);
	/**
	 * Has the same two members as CPU_DEVICES_IOport_16. The objects are distinct, but equals
	 * returns true between them because set equality compares contents only.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_16_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_16, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_16_X16
		= Collections.unmodifiableSet(EnumSet.of(d_16, d_X16));
	public static final Set<TCPUDevices> CPU_DEVICES_1_Pin
		= Collections.unmodifiableSet(EnumSet.of(d_1, d_Pin));
	public static final Set<TCPUDevices> CPU_DEVICES_24
		= Collections.unmodifiableSet(EnumSet.of(d_24));
	public static final Set<TCPUDevices> CPU_DEVICES_32
		= Collections.unmodifiableSet(EnumSet.of(d_32));
	public static final Set<TCPUDevices> CPU_DEVICES_32_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_32, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_32_X32
		= Collections.unmodifiableSet(EnumSet.of(d_32, d_X32));
	public static final Set<TCPUDevices> CPU_DEVICES_4
		= Collections.unmodifiableSet(EnumSet.of(d_4));
	public static final Set<TCPUDevices> CPU_DEVICES_48
		= Collections.unmodifiableSet(EnumSet.of(d_48));
	public static final Set<TCPUDevices> CPU_DEVICES_4_5
		= Collections.unmodifiableSet(EnumSet.of(d_4, d_5));
	public static final Set<TCPUDevices> CPU_DEVICES_5_6
		= Collections.unmodifiableSet(EnumSet.of(d_5, d_6));
	public static final Set<TCPUDevices> CPU_DEVICES_64
		= Collections.unmodifiableSet(EnumSet.of(d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_64_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_64, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_6_7
		= Collections.unmodifiableSet(EnumSet.of(d_6, d_7));
	public static final Set<TCPUDevices> CPU_DEVICES_7_8
		= Collections.unmodifiableSet(EnumSet.of(d_7, d_8));
	public static final Set<TCPUDevices> CPU_DEVICES_8
		= Collections.unmodifiableSet(EnumSet.of(d_8));
	public static final Set<TCPUDevices> CPU_DEVICES_8_16_24_32_48_64
		= Collections.unmodifiableSet(EnumSet.of(d_8, d_16, d_24, d_32, d_48, d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_8_16_32_64
		= Collections.unmodifiableSet(EnumSet.of(d_8, d_16, d_32, d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_8_9
		= Collections.unmodifiableSet(EnumSet.of(d_8, d_9));
	public static final Set<TCPUDevices> CPU_DEVICES_8_ADconverter
		= Collections.unmodifiableSet(EnumSet.of(d_8, d_ADconverter));
	/**
	 * Has the members of CPU_DEVICES_8_16_24_32_48_64 plus d_X. Iteration yields d_8, d_16, d_24,
	 * d_32, d_48, d_64 and then d_X, since d_X is declared after the counts.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_8_X_16_24_32_48_64
		= Collections.unmodifiableSet(EnumSet.of(d_8, d_X, d_16, d_24, d_32, d_48, d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_9
		= Collections.unmodifiableSet(EnumSet.of(d_9));
	public static final Set<TCPUDevices> CPU_DEVICES_9_AsynchroMasterOnly
		= Collections.unmodifiableSet(EnumSet.of(d_9, d_AsynchroMasterOnly));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverter
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverter));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverterControl
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverterControl));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverterDevice
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverterDevice));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverterDevice_ADconverterPrescaler
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverterDevice, d_ADconverterPrescaler));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverterPrescaler
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverterPrescaler));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverterPrescaler_ADconverterControl
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverterPrescaler, d_ADconverterControl));
	/**
	 * Has the same contents as CPU_DEVICES_Pin_ADconverter, so the two compare equal even though
	 * they are separate objects.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverter_Pin
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverter, d_Pin));
	public static final Set<TCPUDevices> CPU_DEVICES_ADconverter_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_ADconverter, d_PinSignal));
	public static final Set<TCPUDevices> CPU_DEVICES_AnalogCompare
		= Collections.unmodifiableSet(EnumSet.of(d_AnalogCompare));
	public static final Set<TCPUDevices> CPU_DEVICES_Asynchronal
		= Collections.unmodifiableSet(EnumSet.of(d_Asynchronal));
	public static final Set<TCPUDevices> CPU_DEVICES_Bunched
		= Collections.unmodifiableSet(EnumSet.of(d_Bunched));
	public static final Set<TCPUDevices> CPU_DEVICES_CAN_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_CAN, d_Visible));
	public static final Set<TCPUDevices> CPU_DEVICES_CTS
		= Collections.unmodifiableSet(EnumSet.of(d_CTS));
	public static final Set<TCPUDevices> CPU_DEVICES_Duty
		= Collections.unmodifiableSet(EnumSet.of(d_Duty));
	public static final Set<TCPUDevices> CPU_DEVICES_ExtComp
		= Collections.unmodifiableSet(EnumSet.of(d_ExtComp));
	public static final Set<TCPUDevices> CPU_DEVICES_IOPortCombined
		= Collections.unmodifiableSet(EnumSet.of(d_IOPortCombined));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_IOportControl
		= Collections.unmodifiableSet(EnumSet.of(d_IOPortControl));
	public static final Set<TCPUDevices> CPU_DEVICES_IOportFunction
		= Collections.unmodifiableSet(EnumSet.of(d_IOPortFunction));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_16
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_16));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_32
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_32));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_64
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_64));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_8
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_8));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_X
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_X));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_X16
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_X16));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_X32
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_X32));
	public static final Set<TCPUDevices> CPU_DEVICES_IOport_X64
		= Collections.unmodifiableSet(EnumSet.of(d_IOport, d_X64));
	public static final Set<TCPUDevices> CPU_DEVICES_Intern
		= Collections.unmodifiableSet(EnumSet.of(d_Intern));

	@Deprecated
	public static final Set<TCPUDevices> CPU_DEVICES_Intern_IOPort
		= Collections.unmodifiableSet(EnumSet.of(d_Intern, d_IOport));

	public static final Set<TCPUDevices> CPU_DEVICES_Intern_PriorityGlobal
		= Collections.unmodifiableSet(EnumSet.of(d_Intern, d_PriorityGlobal));
	public static final Set<TCPUDevices> CPU_DEVICES_Intern_PriorityGlobal_Low
		= Collections.unmodifiableSet(EnumSet.of(d_Intern, d_PriorityGlobal, d_Low));
	public static final Set<TCPUDevices> CPU_DEVICES_Intern_RegisterDevice_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_Intern, d_RegisterDevice, d_Visible));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_Extern
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_Extern));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_Pin
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_Pin));
	/**
	 * Equal in contents to CPU_DEVICES_Pin_PinSignal_Interrupt.
	 * CPU_DEVICES_Visible_Interrupt_Pin_PinSignal is this set plus d_Visible.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_Pin_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_Pin, d_PinSignal));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_Reserved
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_Reserved));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_RxD
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_RXD));
	public static final Set<TCPUDevices> CPU_DEVICES_Interrupt_TxD
		= Collections.unmodifiableSet(EnumSet.of(d_Interrupt, d_TXD));
	public static final Set<TCPUDevices> CPU_DEVICES_Join
		= Collections.unmodifiableSet(EnumSet.of(d_Join));
	/**
	 * Equal in contents to CPU_DEVICES_Select_Join. Both iterate d_Join before d_Select regardless
	 * of the name order.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Join_Select
		= Collections.unmodifiableSet(EnumSet.of(d_Join, d_Select));
	public static final Set<TCPUDevices> CPU_DEVICES_Join_SWITCH
		= Collections.unmodifiableSet(EnumSet.of(d_Join, d_SWITCH));
	public static final Set<TCPUDevices> CPU_DEVICES_LittleEndian
		= Collections.unmodifiableSet(EnumSet.of(d_LittleEndian));
	public static final Set<TCPUDevices> CPU_DEVICES_Low_X
		= Collections.unmodifiableSet(EnumSet.of(d_Low, d_X));
	public static final Set<TCPUDevices> CPU_DEVICES_Module
		= Collections.unmodifiableSet(EnumSet.of(d_Module));
	public static final Set<TCPUDevices> CPU_DEVICES_Module_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_Module, d_Visible));
	public static final Set<TCPUDevices> CPU_DEVICES_Mul_Join
		= Collections.unmodifiableSet(EnumSet.of(d_Mul, d_Join));
	public static final Set<TCPUDevices> CPU_DEVICES_ODE
		= Collections.unmodifiableSet(EnumSet.of(d_ODE));
	public static final Set<TCPUDevices> CPU_DEVICES_ODEReg
		= Collections.unmodifiableSet(EnumSet.of(d_ODEReg));
	public static final Set<TCPUDevices> CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP
		= Collections.unmodifiableSet(EnumSet.of(d_ODE, d_ODEEnable, d_ODE_PullUp));
	/**
	 * Has the three members of CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP plus d_IOport, d_Pin and
	 * d_PinSignal. Iteration gives d_IOport, d_Pin, d_PinSignal, d_ODE, d_ODEEnable, d_ODE_PullUp.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP_IOPort_Pin_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(
					d_ODE, d_ODEEnable, d_ODE_PullUp, d_IOport, d_Pin, d_PinSignal
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_PWM
		= Collections.unmodifiableSet(EnumSet.of(d_PWM));
	public static final Set<TCPUDevices> CPU_DEVICES_PWMshared
		= Collections.unmodifiableSet(EnumSet.of(d_PWMshared));
	public static final Set<TCPUDevices> CPU_DEVICES_Period
		= Collections.unmodifiableSet(EnumSet.of(d_Period));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin
		= Collections.unmodifiableSet(EnumSet.of(d_Pin));
	public static final Set<TCPUDevices> CPU_DEVICES_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_PinSignal));
	public static final Set<TCPUDevices> CPU_DEVICES_PinSignal_IOPort
		= Collections.unmodifiableSet(EnumSet.of(d_PinSignal, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_PinSignal_TimerCounter
		= Collections.unmodifiableSet(EnumSet.of(d_PinSignal, d_TimerCounter));
	public static final Set<TCPUDevices> CPU_DEVICES_PinSignal_TimerFlipFlop
		= Collections.unmodifiableSet(EnumSet.of(d_PinSignal, d_TimerFlipFlop));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_GND
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_GND));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_NIC
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_NIC));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_Other
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_Other));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_VCC
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_VCC));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_ADconverter
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_ADconverter));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_ADconverterExternalTrigger
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_ADconverterExternalTrigger));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_AnalogCompare
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_AnalogCompare));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_CTS
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_CTS));
	/**
	 * Eleven members. They iterate in declaration order: d_IOport, d_Pin, d_PortInput,
	 * d_PortOutput, d_PullUp, d_PullDown, d_PullsOff, d_1, d_8, d_16, d_32.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_IOPort_1_portInput_portOutput_8_16_32_PullUp_PullDown_PullsOff
		= Collections.unmodifiableSet(EnumSet.of(
					d_Pin, d_IOport, d_1, d_PortInput, d_PortOutput, d_8, d_16, d_32, d_PullUp, d_PullDown, d_PullsOff
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_IOPort_Interrupt_PortInput
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_IOport, d_Interrupt, d_PortInput));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_IOPort_PortOutput
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_IOport, d_PortOutput));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_Interrupt
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_Interrupt));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_MISO
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_MISO));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_MOSI
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_MOSI));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_16_X16
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_16, d_X16));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_8_X
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_8, d_X));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_Interrupt
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_Interrupt));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_Interrupt, d_CAN, d_RegisterDevice));
	/**
	 * Twelve members. diff(this set, CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS) leaves only
	 * d_TimedUniversal. The reverse diff leaves d_ADconverter, d_ADconverterControl,
	 * d_TimerCompare, d_TimerCapture, d_TimerFree and d_Watchdog.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice_TimedUniversal_TimerCounter_IOPort_ADconverterDevice_Serial_AnalogCompare_Prescaler
		= Collections.unmodifiableSet(EnumSet.of(
					d_Pin, d_PinSignal, d_Interrupt, d_CAN, d_RegisterDevice, d_TimedUniversal, d_TimerCounter, d_IOport, d_ADconverterDevice, d_Serial, d_AnalogCompare, d_Prescaler
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_Interrupt_PPG_ONLY
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_Interrupt, d_PPG_ONLY));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_Interrupt_Period_Duty
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_Interrupt, d_Period, d_Duty));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_RegisterDevice_Prescaler
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_RegisterDevice, d_Prescaler));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_RxD_TxD
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_RXD, d_TXD));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_PinSignal_WatchDog_Interrupt
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_PinSignal, d_Watchdog, d_Interrupt));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_RTS
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_RTS));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_RawData
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_RawData));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_RxD
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_RXD));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_SCLK
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_SCLK));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_SDA
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_SDA));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_SS
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_SS));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_TimerCapture
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_TimerCapture));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_TimerCounter
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_TimerCounter));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_TimerFlipFlop
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_TimerFlipFlop));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_TxD
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_TXD));
	public static final Set<TCPUDevices> CPU_DEVICES_Pin_watchdog
		= Collections.unmodifiableSet(EnumSet.of(d_Pin, d_Watchdog));
	public static final Set<TCPUDevices> CPU_DEVICES_PortInput
		= Collections.unmodifiableSet(EnumSet.of(d_PortInput));
	public static final Set<TCPUDevices> CPU_DEVICES_PortInput_PortOutput
		= Collections.unmodifiableSet(EnumSet.of(d_PortInput, d_PortOutput));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler));
	public static final Set<TCPUDevices> CPU_DEVICES_PrescalerSystem
		= Collections.unmodifiableSet(EnumSet.of(d_PrescalerSystem));
	public static final Set<TCPUDevices> CPU_DEVICES_PrescalerSystem_Intern
		= Collections.unmodifiableSet(EnumSet.of(d_PrescalerSystem, d_Intern));
	public static final Set<TCPUDevices> CPU_DEVICES_PrescalerSystem_join
		= Collections.unmodifiableSet(EnumSet.of(d_PrescalerSystem, d_Join));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_BothEdges
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_BothEdges));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_ExtComp
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_ExtComp));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_Extern
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_Extern));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_Intern
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_Intern));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_Join_Select
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_Join, d_Select));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_Low
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_Low));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_OneSetup
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_OneSetup));
	public static final Set<TCPUDevices> CPU_DEVICES_Prescaler_X
		= Collections.unmodifiableSet(EnumSet.of(d_Prescaler, d_X));
	public static final Set<TCPUDevices> CPU_DEVICES_PriorityGlobal
		= Collections.unmodifiableSet(EnumSet.of(d_PriorityGlobal));
	public static final Set<TCPUDevices> CPU_DEVICES_PullUp_PullDown_PullsOff
		= Collections.unmodifiableSet(EnumSet.of(d_PullUp, d_PullDown, d_PullsOff));
	public static final Set<TCPUDevices> CPU_DEVICES_PullsEnable
		= Collections.unmodifiableSet(EnumSet.of(d_PullsEnable));
	public static final Set<TCPUDevices> CPU_DEVICES_PullsEnable_PullUp_PullDown
		= Collections.unmodifiableSet(EnumSet.of(d_PullsEnable, d_PullUp, d_PullDown));
	public static final Set<TCPUDevices> CPU_DEVICES_PullsOff
		= Collections.unmodifiableSet(EnumSet.of(d_PullsOff));
	public static final Set<TCPUDevices> CPU_DEVICES_RegisterDevice
		= Collections.unmodifiableSet(EnumSet.of(d_RegisterDevice));
	public static final Set<TCPUDevices> CPU_DEVICES_Reserved_Pin_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_Reserved, d_Pin, d_PinSignal));
	/**
	 * diff(this set, CPU_DEVICES_Pin_PinSignal_RxD_TxD) leaves only d_Reserved.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Reserved_Pin_PinSignal_RxD_TxD
		= Collections.unmodifiableSet(EnumSet.of(d_Reserved, d_Pin, d_PinSignal, d_RXD, d_TXD));
	public static final Set<TCPUDevices> CPU_DEVICES_RisingEdge_FallingEdge
		= Collections.unmodifiableSet(EnumSet.of(d_RisingEdge, d_FallingEdge));
	/**
	 * The initialiser lists d_LevelLow before d_LevelHigh, but d_LevelHigh is declared first.
	 * Iteration therefore gives d_RisingEdge, d_FallingEdge, d_BothEdges, d_LevelHigh, d_LevelLow.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_ALL_EDGES_AND_LEVELS
		= Collections.unmodifiableSet(EnumSet.of(
					d_RisingEdge, d_FallingEdge, d_BothEdges, d_LevelLow, d_LevelHigh
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_RxD_TxD
		= Collections.unmodifiableSet(EnumSet.of(d_RXD, d_TXD));
	public static final Set<TCPUDevices> CPU_DEVICES_SWITCH
		= Collections.unmodifiableSet(EnumSet.of(d_SWITCH));
	public static final Set<TCPUDevices> CPU_DEVICES_Select
		= Collections.unmodifiableSet(EnumSet.of(d_Select));
	public static final Set<TCPUDevices> CPU_DEVICES_Select_Join
		= Collections.unmodifiableSet(EnumSet.of(d_Select, d_Join));
	public static final Set<TCPUDevices> CPU_DEVICES_Serial
		= Collections.unmodifiableSet(EnumSet.of(d_Serial));
	public static final Set<TCPUDevices> CPU_DEVICES_Serial_ADconverterPrescaler
		= Collections.unmodifiableSet(EnumSet.of(d_Serial, d_ADconverterPrescaler));
	public static final Set<TCPUDevices> CPU_DEVICES_Serial_TimerCompare
		= Collections.unmodifiableSet(EnumSet.of(d_Serial, d_TimerCompare));
	public static final Set<TCPUDevices> CPU_DEVICES_Serial_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_Serial, d_Visible));
	/**
	 * Ten members. It contains every member of the seven-member set
	 * CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM,
	 * plus d_TimedUniversal, d_Watchdog and d_WatchdogControl. So isIntersectEmpty against any
	 * non-empty subset of that set is false.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_TIMING_DEVICE
		= Collections.unmodifiableSet(EnumSet.of(
					d_TimedUniversal, d_TimerCompare, d_TimerCapture, d_TimerFree, d_PWM, d_TimerCounter, d_Serial, d_ADconverterPrescaler, d_Watchdog, d_WatchdogControl
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_TimedUniversal
		= Collections.unmodifiableSet(EnumSet.of(d_TimedUniversal));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCapture
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCapture));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCapture_Pin
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCapture, d_Pin));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_CompareReset
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_CompareReset));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_Duty
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_Duty));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_PPG_ONLY
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_PPG_ONLY));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_PWM
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_PWM));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_Period
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_Period));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerCapture
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_TimerCapture));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerCapture_TimerFree
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_TimerCapture, d_TimerFree));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_TimerCapture, d_TimerFree, d_PWM));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM
		= Collections.unmodifiableSet(EnumSet.of(
					d_TimerCompare, d_TimerCapture, d_TimerFree, d_Serial, d_ADconverterPrescaler, d_PWM
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerFree
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCompare, d_TimerFree));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCounter
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCounter));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCounter_1
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCounter, d_1));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCounter_PWMshared
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCounter, d_PWMshared));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCounter_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCounter, d_Visible));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCounter_Watchdog
		= Collections.unmodifiableSet(EnumSet.of(d_TimerCounter, d_Watchdog));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerFree
		= Collections.unmodifiableSet(EnumSet.of(d_TimerFree));
	public static final Set<TCPUDevices> CPU_DEVICES_TimerFree_1
		= Collections.unmodifiableSet(EnumSet.of(d_TimerFree, d_1));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible
		= Collections.unmodifiableSet(EnumSet.of(d_Visible));
	@Deprecated
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_IOPort
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_Interrupt_Pin_PinSignal
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_Interrupt, d_Pin, d_PinSignal));
	/**
	 * Equal in contents to CPU_DEVICES_Module_Visible.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_Module
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_Module));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_RegisterDevice
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_RegisterDevice));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_Serial_Asynchronal
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_Serial, d_Asynchronal));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_Serial_ClockedAsynchro
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_Serial, d_ClockedAsynchro));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_Serial_SCLK
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_Serial, d_SCLK));
	public static final Set<TCPUDevices> CPU_DEVICES_Visible_TimedUniversal
		= Collections.unmodifiableSet(EnumSet.of(d_Visible, d_TimedUniversal));
	/**
	 * Holds the same sixteen members as CPU_DEVICES_DEPRECATED_FEATURES but is a separate object.
	 * The two compare equal only while both initialisers list the same constants, so a change to
	 * one must be repeated in the other to keep them equal.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_WR_RD_adBUS_aBUS_memCTRL_read_write_BDM_HWR_WAIT_chipSel_IPipe_LCDoutput_JTAG_PWMUpDown_OTP
		= Collections.unmodifiableSet(EnumSet.of(d_WR,
					d_RD, d_ADBus, d_ABus, d_MemCtrl, d_Read, d_Write, d_BDM, d_HWR, d_WAIT, d_ChipSel, d_IPipe, d_LCDoutput, d_JTAG, d_PWMUpDown, d_OTP
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_WakeUp
		= Collections.unmodifiableSet(EnumSet.of(d_WakeUp));
	/**
	 * Equal in contents to CPU_DEVICES_TimerCounter_Watchdog.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_WatchDog_TimerCounter
		= Collections.unmodifiableSet(EnumSet.of(d_Watchdog, d_TimerCounter));
	public static final Set<TCPUDevices> CPU_DEVICES_WatchdogControl
		= Collections.unmodifiableSet(EnumSet.of(d_WatchdogControl));
	public static final Set<TCPUDevices> CPU_DEVICES_X
		= Collections.unmodifiableSet(EnumSet.of(d_X));
	public static final Set<TCPUDevices> CPU_DEVICES_X16_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_X16, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_X32_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_X32, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_X64_IOport
		= Collections.unmodifiableSet(EnumSet.of(d_X64, d_IOport));
	public static final Set<TCPUDevices> CPU_DEVICES_X_8
		= Collections.unmodifiableSet(EnumSet.of(d_X, d_8));
	/**
	 * Ten members. intersect with
	 * CPU_DEVICES_Pin_IOPort_1_portInput_portOutput_8_16_32_PullUp_PullDown_PullsOff gives eight
	 * members: d_PortInput, d_PortOutput, d_PullUp, d_PullDown, d_PullsOff, d_8, d_16, d_32.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_X_8_16_32_PullUp_PullDown_PullsOff_PullsEnable_PortInput_PortOutput
		= Collections.unmodifiableSet(EnumSet.of(
					d_X, d_8, d_16, d_32, d_PullUp, d_PullDown, d_PullsOff, d_PullsEnable, d_PortInput, d_PortOutput
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_X_IOPort
		= Collections.unmodifiableSet(EnumSet.of(d_X, d_IOport));
	
	public static final Set<TCPUDevices> CPU_DEVICES_interruptControl
		= Collections.unmodifiableSet(EnumSet.of(d_InterruptControl));
	public static final Set<TCPUDevices> CPU_DEVICES_interruptEdge
		= Collections.unmodifiableSet(EnumSet.of(d_InterruptEdge));
	public static final Set<TCPUDevices> CPU_DEVICES_interruptPriority
		= Collections.unmodifiableSet(EnumSet.of(d_InterruptPriority));
	public static final Set<TCPUDevices> CPU_DEVICES_interruptRequest
		= Collections.unmodifiableSet(EnumSet.of(d_InterruptRequest));
	public static final Set<TCPUDevices> CPU_DEVICES_serialBaudRate
		= Collections.unmodifiableSet(EnumSet.of(d_SerialBaudRate));
	public static final Set<TCPUDevices> CPU_DEVICES_serialBaudRate_Fractional
		= Collections.unmodifiableSet(EnumSet.of(d_SerialBaudRate, d_Fractional));
	public static final Set<TCPUDevices> CPU_DEVICES_serialBufferIn
		= Collections.unmodifiableSet(EnumSet.of(d_SerialBufferIn));
	public static final Set<TCPUDevices> CPU_DEVICES_serialBufferOut
		= Collections.unmodifiableSet(EnumSet.of(d_SerialBufferOut));
	public static final Set<TCPUDevices> CPU_DEVICES_serialControl
		= Collections.unmodifiableSet(EnumSet.of(d_SerialControl));
	public static final Set<TCPUDevices> CPU_DEVICES_serialMode
		= Collections.unmodifiableSet(EnumSet.of(d_SerialMode));
	/**
	 * This set is CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM
	 * plus d_TimerCounter. A diff of the two in that order leaves just d_TimerCounter.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM
		= Collections.unmodifiableSet(EnumSet.of(
					d_TimerCompare, d_TimerCapture, d_TimerCounter, d_TimerFree, d_Serial, d_ADconverterPrescaler, d_PWM
		)
		);
	public static final Set<TCPUDevices> CPU_DEVICES_timerEdge
		= Collections.unmodifiableSet(EnumSet.of(d_TimerEdge));
	public static final Set<TCPUDevices> CPU_DEVICES_timerFlipFlop
		= Collections.unmodifiableSet(EnumSet.of(d_TimerFlipFlop));
	public static final Set<TCPUDevices> CPU_DEVICES_timerMode
		= Collections.unmodifiableSet(EnumSet.of(d_TimerMode));
	public static final Set<TCPUDevices> CPU_DEVICES_timerRun
		= Collections.unmodifiableSet(EnumSet.of(d_TimerRun));
	public static final Set<TCPUDevices> CPU_DEVICES_watchdog
		= Collections.unmodifiableSet(EnumSet.of(d_Watchdog));

	/**
	 * Twenty-one members. Every member of CPU_DEVICES_ALLOW_RENAME_PRPHS is among them, so
	 * diff(CPU_DEVICES_ALLOW_RENAME_PRPHS, this set) is empty.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_NotDummyItem
		= Collections.unmodifiableSet(EnumSet.of(d_Pin,
					d_PinSignal, d_IOport, d_TimerCounter, d_TimerCompare, d_TimerFree,
					d_TimerCapture, d_Watchdog, d_WatchdogControl, d_WatchdogMode,
					d_AnalogCompare, d_ADconverter, d_ADconverterControl,
					d_ADconverterPrescaler, d_ADconverterDevice, d_Interrupt,
					d_Serial, d_CAN, d_Prescaler, d_PrescalerSystem, d_PWM
		)
		);

	/**
	 * Ten members, all also in CPU_DEVICES_NotDummyItem. d_WatchdogControl is the only watchdog
	 * constant here, and d_PinSignal and d_Interrupt are absent.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_ALLOW_RENAME_PRPHS
		= Collections.unmodifiableSet(EnumSet.of(d_Pin,
					d_IOport, d_Serial, d_CAN, d_ADconverterDevice, d_WatchdogControl
					, d_TimerCounter, d_TimerCompare, d_TimerCapture, d_TimerFree
		)
		);

	/**
	 * Seventeen members. intersect with CPU_DEVICES_NotDummyItem gives sixteen, because this set
	 * alone holds d_RegisterDevice. That set alone holds d_WatchdogControl, d_WatchdogMode,
	 * d_ADconverterPrescaler, d_PrescalerSystem and d_PWM.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS
		= Collections.unmodifiableSet(EnumSet.of(d_Pin,
					d_PinSignal, d_IOport, d_Interrupt, d_CAN, d_RegisterDevice,
					d_Serial, d_AnalogCompare, d_Prescaler, d_ADconverterDevice,
					d_ADconverter, d_ADconverterControl,
					d_TimerCounter, d_TimerCompare, d_TimerCapture, d_TimerFree, d_Watchdog
		)
		);

	/**
	 * Same sixteen members as the long CPU_DEVICES_WR_RD_... set above. isIntersectEmpty(s,
	 * CPU_DEVICES_DEPRECATED_FEATURES) is false whenever s holds any of them.
	 */
	public static final Set<TCPUDevices> CPU_DEVICES_DEPRECATED_FEATURES
		= Collections.unmodifiableSet(EnumSet.of(d_WR,
					d_RD, d_ADBus, d_ABus, d_MemCtrl, d_Read, d_Write, d_BDM, d_HWR, d_WAIT, d_ChipSel, d_IPipe, d_LCDoutput, d_JTAG, d_PWMUpDown, d_OTP
		)
		);

	/**
	 * An empty, read-only set. copyOfEnumSet handles it explicitly, isIntersectEmpty against it is
	 * always true, union(EMPTY_DEVICE, s) is a copy of s and diff(s, EMPTY_DEVICE) is a copy of s.
	 */
	public static final Set<TCPUDevices> EMPTY_DEVICE
		= Collections.unmodifiableSet(EnumSet.noneOf(TCPUDevices.class));


	/**
	 * Copies a set of devices to a new EnumSet.
	 *
	 * @param s1 Set of devices
	 * @return EnumSet with values of the original set
	 */
	public static EnumSet<TCPUDevices> copyOfEnumSet(Set<TCPUDevices> s1) {
		// When its argument is not itself an EnumSet, EnumSet.copyOf needs at least one element to
		// learn the enum type. Every predefined set here is an unmodifiable wrapper rather than an
		// EnumSet, so an empty argument such as EMPTY_DEVICE would throw IllegalArgumentException;
		// noneOf answers that case instead. A null s1 fails here with NullPointerException.
		if (s1.isEmpty()) return EnumSet.noneOf(TCPUDevices.class);
		// The result is a new, modifiable EnumSet, so later changes to either set do not affect
		// the other. For s1 = CPU_DEVICES_Pin_PinSignal it returns a set holding d_Pin and
		// d_PinSignal that accepts add and remove.
		return EnumSet.copyOf(s1);
	}

	/**
	 * Intersect 2 enumerates
	 */
	public static Set<TCPUDevices> intersect(Set<TCPUDevices> s1, Set<TCPUDevices> s2) {
		// Works on a copy so s1, which may be one of the read-only constants, is left unchanged.
		// The declared return type is Set, but the object returned is a modifiable EnumSet.
		final EnumSet<TCPUDevices> res = copyOfEnumSet(s1);
		// retainAll keeps only the elements of the copy that s2 contains. Example: s1 =
		// CPU_DEVICES_Pin_PinSignal_Interrupt and s2 = CPU_DEVICES_Interrupt_Pin give
		// {d_Interrupt, d_Pin}. If either side is empty, the result is empty.
		res.retainAll(s2);
		return res;
	}

	/**
	 * Finds out whether intersection of 2 sets is empty. The smaller set is
	 * iterated.
	 *
	 * @param s1 First set
	 * @param s2 Second set
	 * @return <code>true</code> if intersection is empty, <code>false</code>
	 * otherwise.
	 */
	public static boolean isIntersectEmpty(Set<TCPUDevices> s1, final Set<TCPUDevices> s2) {
		// The null check is an assert, so it runs only when assertions are enabled with -ea.
		// Otherwise a null argument surfaces as a NullPointerException from size().
		assert s1 != null && s2 != null;
		// Looping over the smaller set limits the loop to the smaller size, with one contains
		// lookup on the larger set per element; on equal sizes the else branch iterates s2.
		// Example: s1 = CPU_DEVICES_Pin_PinSignal (2 members) and s2 = CPU_DEVICES_NotDummyItem
		// (21) loop over s1 and stop at d_Pin, returning false.
		if (s1.size() < s2.size()) {
			for (TCPUDevices feature : s1) {
				// Returns on the first shared element, so the rest of the loop is skipped.
				if (s2.contains(feature)) return false;
			}
		} else {
			// Here s2 is no larger than s1. Example: s1 = CPU_DEVICES_TIMING_DEVICE (10) and s2 =
			// CPU_DEVICES_Pin_NIC (2) visit d_Pin and d_NIC, find neither in s1, and fall through
			// to true.
			for (TCPUDevices feature : s2) {
				if (s1.contains(feature)) return false;
			}
		}
		// Reached only when no element was found in both sets, which includes the case where
		// either set is empty, such as EMPTY_DEVICE.
		return true;
	}

	/**
	 * Union of 2 enumerates
	 */
	public static EnumSet<TCPUDevices> union(Set<TCPUDevices> s1, Set<TCPUDevices> s2) {
		// Copies s1 first so neither argument changes. addAll then adds every element of s2, and
		// elements in both appear once. Example: CPU_DEVICES_Reserved_Pin_PinSignal with
		// CPU_DEVICES_RxD_TxD gives the five members of
		// CPU_DEVICES_Reserved_Pin_PinSignal_RxD_TxD.
		final EnumSet<TCPUDevices> res = copyOfEnumSet(s1);
		res.addAll(s2);
		return res;
	}

	/**
	 * Difference of 2 enumerates
	 */
	public static EnumSet<TCPUDevices> diff(Set<TCPUDevices> s1, Set<TCPUDevices> s2) {
		// Keeps the elements of s1 that are not in s2, so argument order matters. Example:
		// diff(CPU_DEVICES_Pin_PinSignal_Interrupt, CPU_DEVICES_Interrupt) is {d_Pin,
		// d_PinSignal}, while the reverse is empty. An s2 with no shared members yields a plain
		// modifiable copy of s1.
		final EnumSet<TCPUDevices> res = copyOfEnumSet(s1);
		res.removeAll(s2);
		return res;
	}
}
