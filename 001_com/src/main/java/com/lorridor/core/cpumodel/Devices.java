/*
 * Defines the device vocabulary of a CPU peripheral model: byte codes for peripheral kinds,
 * attributes and pin signals, 32-byte sets of those codes, single-bit timing-kind flags with their
 * combinations, and a table that maps short upper-case names to codes. The byte codes count up
 * from 0 to 127 and then continue through the wrapped values -128 to -82, which read unsigned as
 * 128 to 174, so the set builders mask the negative ones with 0xFF. main runs at most once per
 * load, guarded by Devices_loaded; it initializes the modules this one depends on and then fills
 * every CPU_DEVICES set in place. Devices_initialization writes 143 name-code rows into
 * TABLE_OF_DEVICES, orders them with the in-place merge in sortTable, and lets checkTableOfDevices
 * demand strictly ascending names when the debug switch is on. All state lives in static fields
 * shared by every caller.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

/**
 * Every member shown is static, so the class acts as one shared module: the device sets and the
 * name table exist once and are filled by the static initialization methods, not per instance.
 */
public class Devices
{
  /**
   * Load guard for main, package-visible; it is set before any other work, so once main has
   * started, later or nested calls return without repeating the set construction.
   */
  static boolean Devices_loaded = false;

  /**
   * Name keys and prefixes used to build or recognise setting names. PE_SPEC_FEATURE_PREFIX
   * evaluates to PE_SPEC_FEATURE_, and PE_SPEC_MANUAL and PE_SPEC_SHAREABLE_PRPH also begin with
   * PE_SPEC_, so any name matching one of these also matches PE_SPEC_PREFIX; code that needs to
   * tell them apart has to test the longer strings first.
   */
  public static final java.lang.String INSTRUCTION_CLOCK_PRESC_NAME = "InstructionClock",
  PE_PRPHREQUIRED_PREFIX = "PE_PRPHREQ_",
  PE_PRPHFORBID_PREFIX = "PE_PRPHFORBID_",
  PE_SPEC_PREFIX = "PE_SPEC_",
  PE_SPEC_FEATURE_PREFIX = "PE_SPEC_"+"FEATURE_",
  PE_SPEC_MANUAL = "PE_SPEC_MANUAL_VERSION",
  PE_SPEC_SHAREABLE_PRPH = "PE_SPEC_"+"SHAREABLE_PRPH",
  REG_FUNCTION_INT_VECT_ADDRESS = "InterruptVectorAddress",
  PLL_PRESC_MUL_NAME = "PE_PLLMultiply", // PLL prescaler names
  PLL_PRESC_DIV_NAME = "PE_PLLDivide",
  SYSTEM_DEVICE_CPU = "CPU",
  SYSTEM_DEVICE_CORE = "Core",
  UNUSED_REG_BIT_NAME = "Unused";

  //************************** Enumeration for Devices **************************

  public static final  byte

  d_TimerCompare = 0,                //Timer Compare register
  d_TimerCounter = 1,                //Counter
  d_TimerControl = 2,                //Controller of counter
  d_TimerFlipFlop = 3,               //Timer Flip-Flop out
  d_TimerMode = 4,                   //Timer Mode
  d_TimerCapture = 5,                //Timer Capture register
  d_TimerEdge = 6,                   //Attribute of input edge
  d_TimerFree = 7,                   //Free running counter component for another timer
  d_TimerRun = 8,                    //autorun after successful Init
  d_TimerReload = 9,                 //Counter autoreloads itself
  d_CompareReset = 10,               //Compare reset
  d_CaptureInvoke = 11,              //Invoke input capture
  d_PWMUpDown = 12,                  //PWM up down mode
  d_Period = 13,                     //Period parameter
  d_Duty = 14,                       //Duty parameter
  d_noOverflow = 15,                 //Don't use Overrun component
  d_Watchdog = 16,                   //Watchdog
  d_WatchdogControl = 17,            //Watchdog  control
  d_WatchdogMode = 18,               //Watchdog  mode
  d_IOport = 19,                     //IO port
  d_IOportControl = 20,              //IO port control
  d_IOPortFunction = 21,             //Peripherials register
  d_IOPortClock = 22,                //Clock input
  d_IOPortCombined = 23,             //Combined bits IO port
  d_ADconverter = 24,                //ADconverter
  d_ADconverterControl = 25,         //ADconverter control
  d_ADconverterPrescaler = 26,       //ADconverter prescaler
  d_ADconverterExternalTrigger = 27, //ADC external trigger
  d_ADconverterDevice = 28,          //ADconverter
  d_AnalogCompare = 29,              //ACmp
  d_ChipSWcontrol = 30,              //System  control register block
  d_ClockGear = 31,                  //Choice of Main/Sub clock source
  d_DAconvertor = 32,                //D/A convertor
  d_DRAMcontrol = 33,                //DRAM control register block
  d_DualClock = 34,                  //dual input clock
  d_Interrupt = 35,                  //Interrupt
  d_InterruptControl = 36,           //Interrupt control
  d_InterruptRequest = 37,           //Interrupt request
  d_InterruptEdge = 38,              //Interrupt edge
  d_InterruptPriority = 39,          //Interrupt priority
  d_SWint = 40,                      //Software interrupt
  d_WakeUp = 41,                     //Wake up
  d_NMI = 42,                        //Non maskable interrupt
  d_ResetInt = 43,                   //Reset interrupt
  d_RisingEdge = 44,                 //Rising edge
  d_FallingEdge = 45,                //Falling edge
  d_BothEdges = 46,                  //Both edges
  d_LevelHigh = 47,                  //Level High
  d_LevelLow = 48,                   //Level Low
  d_Reserved = 49,                   //Reserved resource
  d_OTP = 50,                        //One Time Prog
  d_PPG_ONLY = 51,                   //PPG generator supported only
  d_RAM = 52,                        //System RAM
  d_ROM = 53,                        //System ROM
  d_EPROM = 54,                      //System EPROM
  d_Standby = 55,                    //Standby
  d_Serial = 56,                     //Serial
  d_SerialBufferIn = 57,             //Serial Data Buffer In
  d_SerialBufferOut = 58,            //Serial Data Buffer Out
  d_SerialControl = 59,              //Serial device control
  d_SerialMode = 60,                 //Serial device mode
  d_SerialBaudRate = 61,             //Serial device baud rate
  d_CAN = 62,                        //CAN device
  d_TimedUniversal = 63,             //Timed Universal device
  d_ABus = 64,                       //Address bus
  d_ADBus = 65,                      //Address Data Bus
  d_MemCtrl = 66,                    //Memory Controls
  d_BDM = 67,                        //Background Debug Mode
  d_IPipe = 68,                      //Instruction Pipe
  d_Module = 69,                     //Module
  d_JTAG = 70,                       //JTAG interface (BDM)
  d_SysClock = 71,                   //System clock varies
  d_Prescaler = 72,                  //Peripheral Prescaler
  d_PrescalerSystem = 73,            //System Global Prescaler
  d_PriorityGlobal = 74,             //Global Priority Register
  d_PrioritySwap = 75,               //Handling for interrupt by NMI
  d_BigEndian = 76,                  //Big   Endian - most significant Register where address is located
  d_LittleEndian = 77,               //Little Endian - least significant Register where address is located
  d_DMAChannel = 78,                 //One channel of DMA device
  d_LCDoutput = 79,                  //LCDOutPut - parallel LCD display
  d_Pin = 80,                        //Pin
  d_PinSignal = 81,                  //PinSignal
  d_RegisterDevice = 82,             //Additional Register Device
  d_NeverExpandBitsGrp = 83,         //Extended only: bits -> bits group
  d_PWM = 84,                        //PWM
  d_PWMshared = 85,                  //general PWM signal
  d_CPU = 86,                        //CPU
  d_Extern = 87,                     //interrupt handling
  d_Intern = 88,                     //interrupt handling
  d_PortInput = 89,                  //Data Input
  d_PortOutput = 90,                 //Data Control(Output)
  d_RawData = 91,                    //Raw data
  d_Read = 92,                       //With reading
  d_Write = 93,                      //With writing
  d_Shadowed = 94,                   //Data read back from output latch
  d_PullUp = 95,                     //Pull up
  d_PullDown = 96,                   //Pull down
  d_PullsOff = 97,                   //Pulls off
  d_PullsEnable = 98,                //Pulls enable
  d_ODE = 99,                        //Open drain  enable
  d_ODEEnable = 100,                   //Open drain  enable
  d_ODEReg = 101,                      //Open drain register
  d_Fractional = 102,                  //Fractional baud rate
  d_ODE_PullUp = 103,                  //Open drain / pull up control
  d_VariedPins = 104,                  //Varied pins - es. EIM-bus
  d_1 = 105,                           //Dummy constant for expanding groups
  d_4 = 106,                           //Dummy constant for expanding groups
  d_5 = 107,                           //Dummy constant for expanding groups
  d_6 = 108,                           //Dummy constant for expanding groups
  d_7 = 109,                           //Dummy constant for expanding groups
  d_8 = 110,                           //Dummy constant for expanding groups
  d_9 = 111,                           //Dummy constant for expanding groups
  d_10 = 112,                          //Dummy constant for expanding groups
  d_11 = 113,                          //Dummy constant for expanding groups
  d_12 = 114,                          //Dummy constant for expanding groups
  d_13 = 115,                          //Dummy constant for expanding groups
  d_14 = 116,                          //Dummy constant for expanding groups
  d_15 = 117,                          //Dummy constant for expanding groups
  d_16 = 118,                          //Dummy constant for expanding groups
  d_24 = 119,                          //Dummy constant for expanding groups
  d_32 = 120,                          //Dummy constant for expanding groups
  d_48 = 121,                          //Dummy constant for expanding groups
  d_64 = 122,                          //Dummy constant for expanding groups
  d_X = 123,                           //Dummy constant for expanding groups
  d_X16 = 124,                         //Dummy constant for expanding groups
  d_X32 = 125,                         //Dummy constant for expanding groups
  d_X64 = 126,                         //Dummy constant for expanding groups
  d_Chained8 = 127,                    //Chained 8-bit peripherials
  d_Chained16 = -128,                  //Chained 16-bit peripherials
  d_Stop1 = -127,                      //Stop bit
  d_Stop1_5 = -126,                    //Stop bit
  d_Stop2 = -125,                      //Stop bit
  d_Parity5 = -124,                    //Parity
  d_Parity6 = -123,                    //Parity
  d_Parity7 = -122,                    //Parity
  d_Parity8 = -121,                    //Parity
  d_TInterCon = -120,                  //Internal connection
  d_TExternal = -119,                  //External input
  d_Low = -118,                        //Level
  d_High = -117,                       //Level High
  d_ChipSel = -116,                    //Chip select pin
  d_WAIT = -115,                       //WAIT pin
  d_HWR = -114,                        //Write data pin e.g. for 1 byte
  d_WR = -113,                         //Write signal
  d_RD = -112,                         //Read signal
  d_TXD = -111,                        //Serial device
  d_RXD = -110,                        //Serial
  d_SDA = -109,                        //Serial device
  d_SCLK = -108,                       //Serial device
  d_CTS = -107,                        //Serial control
  d_RTS = -106,                        //Serial control
  d_SS = -105,                         //Serial control
  d_MOSI = -104,                       //Serial control
  d_MISO = -103,                       //Serial control
  d_Asynchronal = -102,                //Asynchronal serial communication mode
  d_LSBFirst = -101,                   //Least significant bit first
  d_MSBFirst = -100,                   //Most significant bit first
  d_AsynchroMasterOnly = -99,          //Only master mode of asynchronal serial communication
  d_ClockedAsynchro = -98,             //Clocked asynchro
  d_WReset = -97,                      //Reset  signal
  d_WNMI = -96,                        //Watchdog
  d_Join = -95,                        //Join -> router
  d_Select = -94,                      //Select -> selector switch
  d_SpecClkDistr = -93,                //Special clock
  d_SWITCH = -92,                      //Switching -> switch all in one
  d_Visible = -91,                     //Visible
  d_Bunched = -90,                     //Visible - items are bunched
  d_OneSetup = -89,                    //One value for groups
  d_Mul = -88,                         //Multiplication
  d_VCC = -87,                         //Voltage
  d_GND = -86,                         //Zero
  d_NIC = -85,                         //No connection
  d_Other = -84,                       //Other signal
  d_PDFsearch = -83,                   //PDF search
  d_ExtComp = -82,                     //External
  d_LAST_INDEX = -82;

  //************************End Enumeration for Devices***************************

  //****************** Array of Devices by processor Kind ***********************

  public static byte[]
    CPU_DEVICES_1                                                                       = new byte[32],
    CPU_DEVICES_16                                                                      = new byte[32],
    CPU_DEVICES_16_24_32_48_64                                                          = new byte[32],
    CPU_DEVICES_16_24_48                                                                = new byte[32],
    CPU_DEVICES_16_8_WatchDog_Pin_PinSignal_Interrupt                                   = new byte[32],
    CPU_DEVICES_16_IOport                                                               = new byte[32],
    CPU_DEVICES_16_X16                                                                  = new byte[32],
    CPU_DEVICES_1_Pin                                                                   = new byte[32],
    CPU_DEVICES_24                                                                      = new byte[32],
    CPU_DEVICES_32                                                                      = new byte[32],
    CPU_DEVICES_32_IOport                                                               = new byte[32],
    CPU_DEVICES_32_X32                                                                  = new byte[32],
    CPU_DEVICES_4                                                                       = new byte[32],
    CPU_DEVICES_48                                                                      = new byte[32],
    CPU_DEVICES_4_5                                                                     = new byte[32],
    CPU_DEVICES_5_6                                                                     = new byte[32],
    CPU_DEVICES_64                                                                      = new byte[32],
    CPU_DEVICES_64_IOport                                                               = new byte[32],
    CPU_DEVICES_6_7                                                                     = new byte[32],
    CPU_DEVICES_7_8                                                                     = new byte[32],
    CPU_DEVICES_8                                                                       = new byte[32],
    CPU_DEVICES_8_16_24_32_48_64                                                        = new byte[32],
    CPU_DEVICES_8_16_32_64                                                              = new byte[32],
    CPU_DEVICES_8_9                                                                     = new byte[32],
    CPU_DEVICES_8_ADconverter                                                           = new byte[32],
    CPU_DEVICES_8_X_16_24_32_48_64                                                      = new byte[32],
    CPU_DEVICES_9                                                                       = new byte[32],
    CPU_DEVICES_9_AsynchroMasterOnly                                                    = new byte[32],
    CPU_DEVICES_ADconverter                                                             = new byte[32],
    CPU_DEVICES_ADconverterControl                                                      = new byte[32],
    CPU_DEVICES_ADconverterDevice                                                       = new byte[32],
    CPU_DEVICES_ADconverterDevice_ADconverterPrescaler                                  = new byte[32],
    CPU_DEVICES_ADconverterPrescaler                                                    = new byte[32],
    CPU_DEVICES_ADconverterPrescaler_ADconverterControl                                 = new byte[32],
    CPU_DEVICES_ADconverter_Pin                                                         = new byte[32],
    CPU_DEVICES_ADconverter_PinSignal                                                   = new byte[32],
    CPU_DEVICES_AnalogCompare                                                           = new byte[32],
    CPU_DEVICES_Asynchronal                                                             = new byte[32],
    CPU_DEVICES_Bunched                                                                 = new byte[32],
    CPU_DEVICES_CAN_Visible                                                             = new byte[32],
    CPU_DEVICES_CTS                                                                     = new byte[32],
    CPU_DEVICES_Duty                                                                    = new byte[32],
    CPU_DEVICES_ExtComp                                                                 = new byte[32],
    CPU_DEVICES_IOPortCombined                                                          = new byte[32],
    CPU_DEVICES_IOport                                                                  = new byte[32],
    CPU_DEVICES_IOportControl                                                           = new byte[32],
    CPU_DEVICES_IOportFunction                                                          = new byte[32],
    CPU_DEVICES_IOport_16                                                               = new byte[32],
    CPU_DEVICES_IOport_32                                                               = new byte[32],
    CPU_DEVICES_IOport_64                                                               = new byte[32],
    CPU_DEVICES_IOport_8                                                                = new byte[32],
    CPU_DEVICES_IOport_X                                                                = new byte[32],
    CPU_DEVICES_IOport_X16                                                              = new byte[32],
    CPU_DEVICES_IOport_X32                                                              = new byte[32],
    CPU_DEVICES_IOport_X64                                                              = new byte[32],
    CPU_DEVICES_Intern                                                                  = new byte[32],
    CPU_DEVICES_Intern_IOPort                                                           = new byte[32],
    CPU_DEVICES_Intern_PriorityGlobal                                                   = new byte[32],
    CPU_DEVICES_Intern_PriorityGlobal_Low                                               = new byte[32],
    CPU_DEVICES_Intern_RegisterDevice_Visible                                           = new byte[32],
    CPU_DEVICES_Interrupt                                                               = new byte[32],
    CPU_DEVICES_Interrupt_Extern                                                        = new byte[32],
    CPU_DEVICES_Interrupt_Pin                                                           = new byte[32],
    CPU_DEVICES_Interrupt_Pin_PinSignal                                                 = new byte[32],
    CPU_DEVICES_Interrupt_Reserved                                                      = new byte[32],
    CPU_DEVICES_Interrupt_RxD                                                           = new byte[32],
    CPU_DEVICES_Interrupt_TxD                                                           = new byte[32],
    CPU_DEVICES_Join                                                                    = new byte[32],
    CPU_DEVICES_Join_Select                                                             = new byte[32],
    CPU_DEVICES_Join_SWITCH                                                             = new byte[32],
    CPU_DEVICES_LittleEndian                                                            = new byte[32],
    CPU_DEVICES_Low_X                                                                   = new byte[32],
    CPU_DEVICES_Module                                                                  = new byte[32],
    CPU_DEVICES_Module_Visible                                                          = new byte[32],
    CPU_DEVICES_Mul_Join                                                                = new byte[32],
    CPU_DEVICES_ODE                                                                     = new byte[32],
    CPU_DEVICES_ODEReg                                                                  = new byte[32],
    CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP                                                = new byte[32],
    CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP_IOPort_Pin_PinSignal                           = new byte[32],
    CPU_DEVICES_PWM                                                                     = new byte[32],
    CPU_DEVICES_PWMshared                                                               = new byte[32],
    CPU_DEVICES_Period                                                                  = new byte[32],
    CPU_DEVICES_Pin                                                                     = new byte[32],
    CPU_DEVICES_PinSignal                                                               = new byte[32],
    CPU_DEVICES_PinSignal_IOPort                                                        = new byte[32],
    CPU_DEVICES_PinSignal_TimerCounter                                                  = new byte[32],
    CPU_DEVICES_PinSignal_TimerFlipFlop                                                 = new byte[32],
    CPU_DEVICES_Pin_GND                                                                 = new byte[32],
    CPU_DEVICES_Pin_NIC                                                                 = new byte[32],
    CPU_DEVICES_Pin_Other                                                               = new byte[32],
    CPU_DEVICES_Pin_VCC                                                                 = new byte[32],
    CPU_DEVICES_Pin_ADconverter                                                         = new byte[32],
    CPU_DEVICES_Pin_ADconverterExternalTrigger                                          = new byte[32],
    CPU_DEVICES_Pin_AnalogCompare                                                       = new byte[32],
    CPU_DEVICES_Pin_CTS                                                                 = new byte[32],
    CPU_DEVICES_Pin_IOPort_1_portInput_portOutput_8_16_32_PullUp_PullDown_PullsOff      = new byte[32],
    CPU_DEVICES_Pin_IOPort_Interrupt_PortInput                                          = new byte[32],
    CPU_DEVICES_Pin_IOPort_PortOutput                                                   = new byte[32],
    CPU_DEVICES_Pin_IOport                                                              = new byte[32],
    CPU_DEVICES_Pin_Interrupt                                                           = new byte[32],
    CPU_DEVICES_Pin_MISO                                                                = new byte[32],
    CPU_DEVICES_Pin_MOSI                                                                = new byte[32],
    CPU_DEVICES_Pin_PinSignal                                                           = new byte[32],
    CPU_DEVICES_Pin_PinSignal_16_X16                                                    = new byte[32],
    CPU_DEVICES_Pin_PinSignal_8_X                                                       = new byte[32],
    CPU_DEVICES_Pin_PinSignal_Interrupt                                                 = new byte[32],
    CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice                              = new byte[32],
    CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice_TimedUniversal_TimerCounter_IOPort_ADconverterDevice_Serial_AnalogCompare_Prescaler = new byte[32],
    CPU_DEVICES_Pin_PinSignal_Interrupt_PPG_ONLY                                        = new byte[32],
    CPU_DEVICES_Pin_PinSignal_Interrupt_Period_Duty                                     = new byte[32],
    CPU_DEVICES_Pin_PinSignal_RegisterDevice_Prescaler                                  = new byte[32],
    CPU_DEVICES_Pin_PinSignal_RxD_TxD                                                   = new byte[32],
    CPU_DEVICES_Pin_PinSignal_WatchDog_Interrupt                                        = new byte[32],
    CPU_DEVICES_Pin_RTS                                                                 = new byte[32],
    CPU_DEVICES_Pin_RawData                                                             = new byte[32],
    CPU_DEVICES_Pin_RxD                                                                 = new byte[32],
    CPU_DEVICES_Pin_SCLK                                                                = new byte[32],
    CPU_DEVICES_Pin_SDA                                                                 = new byte[32],
    CPU_DEVICES_Pin_SS                                                                  = new byte[32],
    CPU_DEVICES_Pin_TimerCapture                                                        = new byte[32],
    CPU_DEVICES_Pin_TimerCounter                                                        = new byte[32],
    CPU_DEVICES_Pin_TimerFlipFlop                                                       = new byte[32],
    CPU_DEVICES_Pin_TxD                                                                 = new byte[32],
    CPU_DEVICES_Pin_watchdog                                                            = new byte[32],
    CPU_DEVICES_PortInput                                                               = new byte[32],
    CPU_DEVICES_PortInput_PortOutput                                                    = new byte[32],
    CPU_DEVICES_Prescaler                                                               = new byte[32],
    CPU_DEVICES_PrescalerSystem                                                         = new byte[32],
    CPU_DEVICES_PrescalerSystem_Intern                                                  = new byte[32],
    CPU_DEVICES_PrescalerSystem_join                                                    = new byte[32],
    CPU_DEVICES_Prescaler_BothEdges                                                     = new byte[32],
    CPU_DEVICES_Prescaler_ExtComp                                                       = new byte[32],
    CPU_DEVICES_Prescaler_Extern                                                        = new byte[32],
    CPU_DEVICES_Prescaler_Intern                                                        = new byte[32],
    CPU_DEVICES_Prescaler_Join_Select                                                   = new byte[32],
    CPU_DEVICES_Prescaler_Low                                                           = new byte[32],
    CPU_DEVICES_Prescaler_OneSetup                                                      = new byte[32],
    CPU_DEVICES_Prescaler_X                                                             = new byte[32],
    CPU_DEVICES_PriorityGlobal                                                          = new byte[32],
    CPU_DEVICES_PullUp_PullDown_PullsOff                                                = new byte[32],
    CPU_DEVICES_PullsEnable                                                             = new byte[32],
    CPU_DEVICES_PullsEnable_PullUp_PullDown                                             = new byte[32],
    CPU_DEVICES_PullsOff                                                                = new byte[32],
    CPU_DEVICES_RegisterDevice                                                          = new byte[32],
    CPU_DEVICES_Reserved_Pin_PinSignal                                                  = new byte[32],
    CPU_DEVICES_Reserved_Pin_PinSignal_RxD_TxD                                          = new byte[32],
    CPU_DEVICES_RisingEdge_FallingEdge                                                  = new byte[32],
    CPU_DEVICES_ALL_EDGES_AND_LEVELS                                                    = new byte[32],
    CPU_DEVICES_RxD_TxD                                                                 = new byte[32],
    CPU_DEVICES_SWITCH                                                                  = new byte[32],
    CPU_DEVICES_Select                                                                  = new byte[32],
    CPU_DEVICES_Select_Join                                                             = new byte[32],
    CPU_DEVICES_Serial                                                                  = new byte[32],
    CPU_DEVICES_Serial_ADconverterPrescaler                                             = new byte[32],
    CPU_DEVICES_Serial_TimerCompare                                                     = new byte[32],
    CPU_DEVICES_Serial_Visible                                                          = new byte[32],
    CPU_DEVICES_TIMING_DEVICE                                                           = new byte[32],
    CPU_DEVICES_TimedUniversal                                                          = new byte[32],
    CPU_DEVICES_TimerCapture                                                            = new byte[32],
    CPU_DEVICES_TimerCapture_Pin                                                        = new byte[32],
    CPU_DEVICES_TimerCompare                                                            = new byte[32],
    CPU_DEVICES_TimerCompare_CompareReset                                               = new byte[32],
    CPU_DEVICES_TimerCompare_Duty                                                       = new byte[32],
    CPU_DEVICES_TimerCompare_PPG_ONLY                                                   = new byte[32],
    CPU_DEVICES_TimerCompare_PWM                                                        = new byte[32],
    CPU_DEVICES_TimerCompare_Period                                                     = new byte[32],
    CPU_DEVICES_TimerCompare_TimerCapture                                               = new byte[32],
    CPU_DEVICES_TimerCompare_TimerCapture_TimerFree                                     = new byte[32],
    CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM                                 = new byte[32],
    CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM     = new byte[32],
    CPU_DEVICES_TimerCompare_TimerFree                                                  = new byte[32],
    CPU_DEVICES_TimerCounter                                                            = new byte[32],
    CPU_DEVICES_TimerCounter_1                                                          = new byte[32],
    CPU_DEVICES_TimerCounter_PWMshared                                                  = new byte[32],
    CPU_DEVICES_TimerCounter_Visible                                                    = new byte[32],
    CPU_DEVICES_TimerCounter_Watchdog                                                   = new byte[32],
    CPU_DEVICES_TimerFree                                                               = new byte[32],
    CPU_DEVICES_TimerFree_1                                                             = new byte[32],
    CPU_DEVICES_Visible                                                                 = new byte[32],
    CPU_DEVICES_Visible_IOPort                                                          = new byte[32],
    CPU_DEVICES_Visible_Interrupt_Pin_PinSignal                                         = new byte[32],
    CPU_DEVICES_Visible_Module                                                          = new byte[32],
    CPU_DEVICES_Visible_RegisterDevice                                                  = new byte[32],
    CPU_DEVICES_Visible_Serial_Asynchronal                                              = new byte[32],
    CPU_DEVICES_Visible_Serial_ClockedAsynchro                                          = new byte[32],
    CPU_DEVICES_Visible_Serial_SCLK                                                     = new byte[32],
    CPU_DEVICES_Visible_TimedUniversal                                                  = new byte[32],
    CPU_DEVICES_WR_RD_adBUS_aBUS_memCTRL_read_write_BDM_HWR_WAIT_chipSel_IPipe_LCDoutput_JTAG_PWMUpDown_OTP = new byte[32],
    CPU_DEVICES_WakeUp                                                                  = new byte[32],
    CPU_DEVICES_WatchDog_TimerCounter                                                   = new byte[32],
    CPU_DEVICES_WatchdogControl                                                         = new byte[32],
    CPU_DEVICES_X                                                                       = new byte[32],
    CPU_DEVICES_X16_IOport                                                              = new byte[32],
    CPU_DEVICES_X32_IOport                                                              = new byte[32],
    CPU_DEVICES_X64_IOport                                                              = new byte[32],
    CPU_DEVICES_X_8                                                                     = new byte[32],
    CPU_DEVICES_X_8_16_32_PullUp_PullDown_PullsOff_PullsEnable_PortInput_PortOutput     = new byte[32],
    CPU_DEVICES_X_IOPort                                                                = new byte[32],
    CPU_DEVICES_interruptControl                                                        = new byte[32],
    CPU_DEVICES_interruptEdge                                                           = new byte[32],
    CPU_DEVICES_interruptPriority                                                       = new byte[32],
    CPU_DEVICES_interruptRequest                                                        = new byte[32],
    CPU_DEVICES_serialBaudRate                                                          = new byte[32],
    CPU_DEVICES_serialBaudRate_Fractional                                               = new byte[32],
    CPU_DEVICES_serialBufferIn                                                          = new byte[32],
    CPU_DEVICES_serialBufferOut                                                         = new byte[32],
    CPU_DEVICES_serialControl                                                           = new byte[32],
    CPU_DEVICES_serialMode                                                              = new byte[32],
    CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM = new byte[32],
    CPU_DEVICES_timerEdge                                                               = new byte[32],
    CPU_DEVICES_timerFlipFlop                                                           = new byte[32],
    CPU_DEVICES_timerMode                                                               = new byte[32],
    CPU_DEVICES_timerRun                                                                = new byte[32],
    CPU_DEVICES_watchdog                                                                = new byte[32],
    CPU_DEVICES_NotDummyItem                                                            = new byte[32],
    CPU_DEVICES_ALLOW_RENAME_PRPHS                                                      = new byte[32],
    CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS                                             = new byte[32],
    CPU_DEVICES_DEPRECATED_FEATURES                                                     = new byte[32],
    EMPTY_DEVICE                                                                        = new byte[32];

  //****************************End Array of Devices*****************************

  public static final int
    t_DONT_CARE = 1,
    t_TMRCNTR_INP_CLK = 2,
    t_CAPTURE = 4,
    t_COMPARE_LIST = 8,
    t_COMPARE_LIMITS = 16,
    t_FREERUN_LIST = 32,
    t_FREERUN_LIMITS = 64,
    t_WATCHDOG = 128,
    t_SERIAL = 256,
    t_UNIVERSAL_LIST = 512,
    t_UNIVERSAL_LIMITS = 1024,
    t_AD = 2048,
    t_PWM = 4096,
    t_useExternal = 8192,
    t_clockSource = 16384,
    t_constClockSource = 32768,
    t_subKindActive = 65536;

  public static final int TIMING_DEFS_MAX_ITEMS = 16;
  public static final int EXTENDED_DEFS_MAX_ITEMS = 19;
  /**
   * The t_ flags above are single bits, 1 shifted left by 0 through 16, so OR-ing them yields
   * masks whose bits never collide. Here t_COMPARE_LIST 8 OR t_COMPARE_LIMITS 16 gives 24, and a
   * kind AND-ed with 24 is non-zero when it carries either flag.
   */
  public static final int TIMING_KIND_COMPARE_LIST_COMPARE_LIMITS = (t_COMPARE_LIST | t_COMPARE_LIMITS);
  /**
   * Adds t_PWM 4096 to the previous combination: 8 + 16 + 4096 = 4120.
   */
  public static final int TIMING_KIND_COMPARE_LIST_COMPARE_LIMITS_PWM = (t_COMPARE_LIST | t_COMPARE_LIMITS | t_PWM);
  /**
   * t_COMPARE_LIST 8, t_WATCHDOG 128 and t_subKindActive 65536 combine to 65672; t_subKindActive
   * is the highest flag, bit 16.
   */
  public static final int TIMING_KIND_COMPARE_LIST_WATCHDOG_SubKindActive = (t_COMPARE_LIST | t_WATCHDOG | t_subKindActive);
  /**
   * This constant and the next are both t_clockSource 16384 OR t_constClockSource 32768 = 49152;
   * OR does not depend on operand order, so the two names carry the same value and compare equal.
   */
  public static final int TIMING_KIND_ClockSource_ConstClockSource = (t_clockSource | t_constClockSource);
  public static final int TIMING_KIND_ConstClockSource_ClockSource = (t_clockSource | t_constClockSource);
  /**
   * t_DONT_CARE 1 plus t_PWM 4096 gives 4097.
   */
  public static final int TIMING_KIND_DONT_CARE_PWM = (t_DONT_CARE | t_PWM);
  /**
   * t_DONT_CARE 1 plus t_useExternal 8192 gives 8193, the same value as
   * TIMING_KIND_useExternal_DONT_CARE further down.
   */
  public static final int TIMING_KIND_DONT_CARE_useExternal = (t_DONT_CARE | t_useExternal);
  /**
   * Unites every flag from t_DONT_CARE up to t_PWM, bits 0 through 12, giving 8191; it leaves out
   * t_useExternal, t_clockSource, t_constClockSource and t_subKindActive, so a kind that carries
   * only those bits does not intersect this mask.
   */
  public static final int TIMING_KIND_TIMING_DEVICE_OR_DONT_CARE = (
    t_DONT_CARE |
    t_TMRCNTR_INP_CLK |
    t_CAPTURE |
    t_COMPARE_LIST |
    t_COMPARE_LIMITS |
    t_FREERUN_LIST |
    t_FREERUN_LIMITS |
    t_WATCHDOG |
    t_SERIAL |
    t_UNIVERSAL_LIST |
    t_UNIVERSAL_LIMITS |
    t_AD |
    t_PWM);
  /**
   * t_FREERUN_LIMITS 64 plus t_COMPARE_LIMITS 16 gives 80.
   */
  public static final int TIMING_KIND_FREERUN_LIMITS_COMPARE_LIMITS = (t_FREERUN_LIMITS | t_COMPARE_LIMITS);
  /**
   * Free-running counterpart of the watchdog combination above: t_FREERUN_LIST 32, t_WATCHDOG 128
   * and t_subKindActive 65536 give 65696.
   */
  public static final int TIMING_KIND_FREERUN_LIST_WATCHDOG_SubKindActive = (t_FREERUN_LIST | t_WATCHDOG | t_subKindActive);
  /**
   * t_UNIVERSAL_LIST 512 plus t_UNIVERSAL_LIMITS 1024 gives 1536.
   */
  public static final int TIMING_KIND_UNIVERSAL_LIST_UNIVERSAL_LIMITS = (t_UNIVERSAL_LIST | t_UNIVERSAL_LIMITS);
  public static final int TIMING_KIND_useExternal_DONT_CARE = (t_useExternal | t_DONT_CARE);
  /**
   * Must equal the number of entries Devices_initialization writes, which is 143 name-and-code
   * pairs; one pair more would index past the end of TABLE_OF_DEVICES and raise
   * ArrayIndexOutOfBoundsException, one pair fewer would leave a trailing row with its previous
   * contents that still takes part in sorting and checking.
   */
  public static final int DEVICE_TABLE_ROWS = 143;
  /**
   * The string NONE is not among the names written into TABLE_OF_DEVICES.
   */
  public static final java.lang.String NO_DEVICE = "NONE";

  /**
   * Name-to-code rows. A new Java object array holds only nulls, and Devices_initialization writes
   * fields of the row objects rather than storing new ones, so each slot has to hold a TTextDevice
   * before that method runs; main hands this array to SYSTEM.InitArray as its first step.
   */
  public static TTextDevice[] TABLE_OF_DEVICES = new TTextDevice[DEVICE_TABLE_ROWS];

  /**
   * Verifies the order left by sortTable, but only when PEDebug.isFSLdebug() reports the debug
   * switch; otherwise it returns without looking at the table.
   */
  public static void checkTableOfDevices()
    {
      int k;

      if (PEDebug.isFSLdebug())
      {
          // Walks from the last row down to row 1 and compares each row with the one before it, so
          // all 142 neighbouring pairs are checked; row 0 only appears as the left side of the
          // final comparison.
          for (k = DEVICE_TABLE_ROWS - 1; k > 0; k--)
          {
            // Names are mutable buffers, so each is turned into a String and then a char array for
            // StrCmp. A result of zero or less fails, so both an out-of-order pair and two rows
            // with the same name throw; for example two rows named PIN compare as 0 and the
            // message names PIN.
            if (SYSTEM.StrCmp(new java.lang.String(TABLE_OF_DEVICES[k].dname).toCharArray(),
                    new java.lang.String(TABLE_OF_DEVICES[k - 1].dname).toCharArray()) <= 0)
              throw
                ExceptionDelphi.Create("Error in alphabetical sorting of TableOfDevices" +
                                    " - see " + TABLE_OF_DEVICES[k].dname);
          }
      }
    }

  /**
   * Scratch row that holds the element being moved while the rows in front of it shift up; every
   * level of sortTable shares it, which works because each level uses it only after its own
   * recursive calls have returned.
   */
  static TTextDevice s_tmpD = new TTextDevice();
  /**
   * Index of the shifting loop in sortTable, kept static beside s_tmpD; its value only matters
   * during a single insertion.
   */
  static int s_j;

  // In-place merge sort of TABLE_OF_DEVICES[l..h] by device name
  static void sortTable(int l, int h)
    {
      int i, m;

      // A single row, or an empty or inverted range, is already sorted; this ends the recursion.
      if (l >= h)
        return;
      // Midpoint rounded down; for the full table sortTable(0, 142) splits into 0..71 and 72..142.
      // Indices stay below 143, so l+h cannot overflow.
      m = (l+h)/2;
      // Left half first; the recursion depth grows with log2 of the range size, about eight levels
      // for 143 rows.
      sortTable(l, m);
      i = m+1;
      // Once both halves return, rows l..m and i..h are each ascending. The scan that follows
      // moves l past left rows smaller than the first right row; it ends by l = m+1 at the latest,
      // where a row is compared with itself and is not smaller.
      sortTable(i, h);
    //skip leading elements that are already in place
      while (SYSTEM.StrCmp(new java.lang.String(TABLE_OF_DEVICES[l].dname).toCharArray(),
              new java.lang.String(TABLE_OF_DEVICES[i].dname).toCharArray()) < 0) l++;
      // Merge by insertion: l walks the left run and i points at the smallest remaining right row;
      // whenever the left row is greater, the right row is rotated in front of it, and rows before
      // l are final. On B D | A C (l=0, m=1, i=2, h=3): A goes before B giving A B D C, m becomes
      // 2 and i 3; B < C passes; C goes before D giving A B C D; i becomes 4 and the loop ends.
      for (; l <= m && i <= h; l++)
      {//insert item of the right sublist into the left one
        // Only a strictly greater left row triggers a move, so rows with equal names keep their
        // relative order and the merge is stable.
        if (SYSTEM.StrCmp(new java.lang.String(TABLE_OF_DEVICES[l].dname).toCharArray(),
                new java.lang.String(TABLE_OF_DEVICES[i].dname).toCharArray()) > 0)
        { 
          // Rows are moved by copying their contents with _copy into the existing row objects,
          // never by swapping references, so each array slot keeps its own TTextDevice object.
          s_tmpD._copy(TABLE_OF_DEVICES[i]);
          s_j = i;
          // Shifts rows l..i-1 up by one slot starting from the top, so no row is overwritten
          // before it has been copied; each insertion costs i - l copies, which stays small for a
          // 143-row table.
          while (s_j > l)
          {
            TABLE_OF_DEVICES[s_j]._copy(TABLE_OF_DEVICES[s_j-1]);
            s_j--;
          }
          // Puts the saved right row into slot l, in front of the left row that was greater.
          TABLE_OF_DEVICES[s_j]._copy(s_tmpD);
          // The next right row becomes the candidate, and since one row was inserted into the left
          // run, that run now ends one slot later, so m moves with it. The loop stops when either
          // run is used up; whatever remains of the other run is already in place.
          i++;
          m++;
        }
      }
    }

  /**
   * Writes the built-in name table: each entry clears a row's name buffer, appends the name and
   * stores the code, then the whole table is sorted by name and checked. Entries are listed in
   * ascending character-code order, for instance ADC_C after ADCPRESC because '_' follows 'P', and
   * the sort keeps the table ordered even if a new entry is inserted out of place.
   */
  public static void Devices_initialization()
    {
      // Row cursor: each entry writes the name into row i, advances with i++ and stores the code
      // through i-1; after the last entry i equals 143, DEVICE_TABLE_ROWS.
      int i = 0;

      // Clearing first means a second run of this method rewrites the name instead of appending to
      // the old one, which would give ABUSABUS.
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // The post-increment moves the cursor on, so the code assignment below has to address i-1 to
      // reach the row whose name was just written.
      TABLE_OF_DEVICES[i++].dname.append("ABUS");
      TABLE_OF_DEVICES[i-1].dev = d_ABus;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ACOMP");
      TABLE_OF_DEVICES[i-1].dev = d_AnalogCompare;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADBUS");
      TABLE_OF_DEVICES[i-1].dev = d_ADBus;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADC");
      TABLE_OF_DEVICES[i-1].dev = d_ADconverter;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADCEXT");
      TABLE_OF_DEVICES[i-1].dev = d_ADconverterExternalTrigger;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADCM");
      TABLE_OF_DEVICES[i-1].dev = d_ADconverterControl;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADCPRESC");
      TABLE_OF_DEVICES[i-1].dev = d_ADconverterPrescaler;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ADC_C");
      TABLE_OF_DEVICES[i-1].dev = d_ADconverterDevice;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("AMASTER");
      TABLE_OF_DEVICES[i-1].dev = d_AsynchroMasterOnly;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ASYNCHRO");
      TABLE_OF_DEVICES[i-1].dev = d_Asynchronal;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BDM");
      TABLE_OF_DEVICES[i-1].dev = d_BDM;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BIGENDIAN");
      TABLE_OF_DEVICES[i-1].dev = d_BigEndian;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // Names compare character by character, so BITS10 through BITS16 come before BITS4 because
      // '1' precedes '4'; each width name maps to its d_ width code, here d_10 = 112.
      TABLE_OF_DEVICES[i++].dname.append("BITS10");
      TABLE_OF_DEVICES[i-1].dev = d_10;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS11");
      TABLE_OF_DEVICES[i-1].dev = d_11;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS12");
      TABLE_OF_DEVICES[i-1].dev = d_12;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS13");
      TABLE_OF_DEVICES[i-1].dev = d_13;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS14");
      TABLE_OF_DEVICES[i-1].dev = d_14;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS15");
      TABLE_OF_DEVICES[i-1].dev = d_15;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS16");
      TABLE_OF_DEVICES[i-1].dev = d_16;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS4");
      TABLE_OF_DEVICES[i-1].dev = d_4;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS5");
      TABLE_OF_DEVICES[i-1].dev = d_5;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS6");
      TABLE_OF_DEVICES[i-1].dev = d_6;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS7");
      TABLE_OF_DEVICES[i-1].dev = d_7;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS8");
      TABLE_OF_DEVICES[i-1].dev = d_8;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BITS9");
      TABLE_OF_DEVICES[i-1].dev = d_9;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("BOTH");
      TABLE_OF_DEVICES[i-1].dev = d_BothEdges;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CAN");
      TABLE_OF_DEVICES[i-1].dev = d_CAN;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CAP_INVOKE");
      TABLE_OF_DEVICES[i-1].dev = d_CaptureInvoke;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // CH16 precedes CH8 for the same reason. d_Chained16 is -128, the first wrapped code, which
      // reads as 128 unsigned and so directly follows d_Chained8 = 127.
      TABLE_OF_DEVICES[i++].dname.append("CH16");
      TABLE_OF_DEVICES[i-1].dev = d_Chained16;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CH8");
      TABLE_OF_DEVICES[i-1].dev = d_Chained8;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CLOCKED_A");
      TABLE_OF_DEVICES[i-1].dev = d_ClockedAsynchro;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("COM_RESET");
      TABLE_OF_DEVICES[i-1].dev = d_CompareReset;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CS");
      TABLE_OF_DEVICES[i-1].dev = d_ChipSel;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("CTS");
      TABLE_OF_DEVICES[i-1].dev = d_CTS;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("DMA");
      TABLE_OF_DEVICES[i-1].dev = d_DMAChannel;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("DUTY");
      TABLE_OF_DEVICES[i-1].dev = d_Duty;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // D_X entries come after DUTY because '_' (95) sorts after every upper-case letter; the same
      // rule places P_CLOCK after PWMSHRD, T_CAP after TXD and W_CON after WRES.
      TABLE_OF_DEVICES[i++].dname.append("D_X");
      TABLE_OF_DEVICES[i-1].dev = d_X;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("D_X16");
      TABLE_OF_DEVICES[i-1].dev = d_X16;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("D_X32");
      TABLE_OF_DEVICES[i-1].dev = d_X32;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("D_X64");
      TABLE_OF_DEVICES[i-1].dev = d_X64;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("EXTCOMP");
      TABLE_OF_DEVICES[i-1].dev = d_ExtComp;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("EXTERN");
      TABLE_OF_DEVICES[i-1].dev = d_Extern;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("FALL");
      TABLE_OF_DEVICES[i-1].dev = d_FallingEdge;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("GND");
      TABLE_OF_DEVICES[i-1].dev = d_GND;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("HIGH");
      TABLE_OF_DEVICES[i-1].dev = d_High;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("HWR");
      TABLE_OF_DEVICES[i-1].dev = d_HWR;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("INTERN");
      TABLE_OF_DEVICES[i-1].dev = d_Intern;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("INTERRUPT");
      TABLE_OF_DEVICES[i-1].dev = d_Interrupt;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("IPIPE");
      TABLE_OF_DEVICES[i-1].dev = d_IPipe;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // The table name and the constant name differ here: ISPIN maps to d_Pin, while PIN further
      // down maps to d_PortInput; lookups by name follow these pairs, not the constant names.
      TABLE_OF_DEVICES[i++].dname.append("ISPIN");
      TABLE_OF_DEVICES[i-1].dev = d_Pin;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("JOIN");
      TABLE_OF_DEVICES[i-1].dev = d_Join;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("JTAG");
      TABLE_OF_DEVICES[i-1].dev = d_JTAG;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("LCDOUT");
      TABLE_OF_DEVICES[i-1].dev = d_LCDoutput;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("LEVELH");
      TABLE_OF_DEVICES[i-1].dev = d_LevelHigh;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("LEVELL");
      TABLE_OF_DEVICES[i-1].dev = d_LevelLow;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("LOW");
      TABLE_OF_DEVICES[i-1].dev = d_Low;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("LSB");
      TABLE_OF_DEVICES[i-1].dev = d_LSBFirst;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MEMCTRL");
      TABLE_OF_DEVICES[i-1].dev = d_MemCtrl;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MISO");
      TABLE_OF_DEVICES[i-1].dev = d_MISO;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MODULE");
      TABLE_OF_DEVICES[i-1].dev = d_Module;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MOSI");
      TABLE_OF_DEVICES[i-1].dev = d_MOSI;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MSB");
      TABLE_OF_DEVICES[i-1].dev = d_MSBFirst;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("MUL");
      TABLE_OF_DEVICES[i-1].dev = d_Mul;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("NEVEREXPANDBITSGRP");
      TABLE_OF_DEVICES[i-1].dev = d_NeverExpandBitsGrp;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("NIC");
      TABLE_OF_DEVICES[i-1].dev = d_NIC;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("NMI");
      TABLE_OF_DEVICES[i-1].dev = d_NMI;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("NOOVERFLOW");
      TABLE_OF_DEVICES[i-1].dev = d_noOverflow;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ODE");
      TABLE_OF_DEVICES[i-1].dev = d_ODE;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ODEENABLE");
      TABLE_OF_DEVICES[i-1].dev = d_ODEEnable;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ODEREG");
      TABLE_OF_DEVICES[i-1].dev = d_ODEReg;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ODE_PULLUP");
      TABLE_OF_DEVICES[i-1].dev = d_ODE_PullUp;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("ONESETUP");
      TABLE_OF_DEVICES[i-1].dev = d_OneSetup;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("OTHER");
      TABLE_OF_DEVICES[i-1].dev = d_Other;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PARITY5");
      TABLE_OF_DEVICES[i-1].dev = d_Parity5;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PARITY6");
      TABLE_OF_DEVICES[i-1].dev = d_Parity6;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PARITY7");
      TABLE_OF_DEVICES[i-1].dev = d_Parity7;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PARITY8");
      TABLE_OF_DEVICES[i-1].dev = d_Parity8;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PDFSEARCH");
      TABLE_OF_DEVICES[i-1].dev = d_PDFsearch;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PDOWN");
      TABLE_OF_DEVICES[i-1].dev = d_PullDown;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PENABLE");
      TABLE_OF_DEVICES[i-1].dev = d_PullsEnable;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PERIOD");
      TABLE_OF_DEVICES[i-1].dev = d_Period;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PG");
      TABLE_OF_DEVICES[i-1].dev = d_PPG_ONLY;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // PIN maps to d_PortInput (89), not to d_Pin, which is reached through ISPIN.
      TABLE_OF_DEVICES[i++].dname.append("PIN");
      TABLE_OF_DEVICES[i-1].dev = d_PortInput;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PINSIGNAL");
      TABLE_OF_DEVICES[i-1].dev = d_PinSignal;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("POFF");
      TABLE_OF_DEVICES[i-1].dev = d_PullsOff;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PORT");
      TABLE_OF_DEVICES[i-1].dev = d_IOport;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("POUT");
      TABLE_OF_DEVICES[i-1].dev = d_PortOutput;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PRESC");
      TABLE_OF_DEVICES[i-1].dev = d_Prescaler;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PRIORITY");
      TABLE_OF_DEVICES[i-1].dev = d_PriorityGlobal;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PRIORSWAP");
      TABLE_OF_DEVICES[i-1].dev = d_PrioritySwap;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PUP");
      TABLE_OF_DEVICES[i-1].dev = d_PullUp;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PWM");
      TABLE_OF_DEVICES[i-1].dev = d_PWM;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("PWMSHRD");
      TABLE_OF_DEVICES[i-1].dev = d_PWMshared;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("P_CLOCK");
      TABLE_OF_DEVICES[i-1].dev = d_IOPortClock;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("P_CON");
      TABLE_OF_DEVICES[i-1].dev = d_IOportControl;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("P_FUN");
      TABLE_OF_DEVICES[i-1].dev = d_IOPortFunction;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // Appends the single char 'R' rather than a string; the buffer ends up holding the
      // one-letter name R, mapped to d_Read (92).
      TABLE_OF_DEVICES[i++].dname.append('R');
      TABLE_OF_DEVICES[i-1].dev = d_Read;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RAWDATA");
      TABLE_OF_DEVICES[i-1].dev = d_RawData;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RD");
      TABLE_OF_DEVICES[i-1].dev = d_RD;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("REGISTER");
      TABLE_OF_DEVICES[i-1].dev = d_RegisterDevice;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RELOAD");
      TABLE_OF_DEVICES[i-1].dev = d_TimerReload;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RESERVED");
      TABLE_OF_DEVICES[i-1].dev = d_Reserved;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RESETINT");
      TABLE_OF_DEVICES[i-1].dev = d_ResetInt;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RISE");
      TABLE_OF_DEVICES[i-1].dev = d_RisingEdge;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RTS");
      TABLE_OF_DEVICES[i-1].dev = d_RTS;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("RXD");
      TABLE_OF_DEVICES[i-1].dev = d_RXD;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SCLK");
      TABLE_OF_DEVICES[i-1].dev = d_SCLK;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SDA");
      TABLE_OF_DEVICES[i-1].dev = d_SDA;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SELECT");
      TABLE_OF_DEVICES[i-1].dev = d_Select;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SERIAL");
      TABLE_OF_DEVICES[i-1].dev = d_Serial;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SHADOW");
      TABLE_OF_DEVICES[i-1].dev = d_Shadowed;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SPECCLKDISTR");
      TABLE_OF_DEVICES[i-1].dev = d_SpecClkDistr;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SS");
      TABLE_OF_DEVICES[i-1].dev = d_SS;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("STOP1");
      TABLE_OF_DEVICES[i-1].dev = d_Stop1;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("STOP1_5");
      TABLE_OF_DEVICES[i-1].dev = d_Stop1_5;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("STOP2");
      TABLE_OF_DEVICES[i-1].dev = d_Stop2;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SWINT");
      TABLE_OF_DEVICES[i-1].dev = d_SWint;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SYSCLK");
      TABLE_OF_DEVICES[i-1].dev = d_SysClock;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("SYSPRESC");
      TABLE_OF_DEVICES[i-1].dev = d_PrescalerSystem;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("TCOUNTER");
      TABLE_OF_DEVICES[i-1].dev = d_TimerCounter;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("TEXT");
      TABLE_OF_DEVICES[i-1].dev = d_TExternal;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("TIMEDUNIVERSAL");
      TABLE_OF_DEVICES[i-1].dev = d_TimedUniversal;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // TIMER maps to d_TimerCompare (0), the lowest code; counter, capture, control and
      // free-running timers have their own names TCOUNTER, T_CAP, T_CON and T_FREE.
      TABLE_OF_DEVICES[i++].dname.append("TIMER");
      TABLE_OF_DEVICES[i-1].dev = d_TimerCompare;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("TINCON");
      TABLE_OF_DEVICES[i-1].dev = d_TInterCon;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("TXD");
      TABLE_OF_DEVICES[i-1].dev = d_TXD;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("T_CAP");
      TABLE_OF_DEVICES[i-1].dev = d_TimerCapture;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("T_CON");
      TABLE_OF_DEVICES[i-1].dev = d_TimerControl;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("T_FF");
      TABLE_OF_DEVICES[i-1].dev = d_TimerFlipFlop;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("T_FREE");
      TABLE_OF_DEVICES[i-1].dev = d_TimerFree;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("T_MODE");
      TABLE_OF_DEVICES[i-1].dev = d_TimerMode;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("UPDOWN");
      TABLE_OF_DEVICES[i-1].dev = d_PWMUpDown;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("VARIEDPINS");
      TABLE_OF_DEVICES[i-1].dev = d_VariedPins;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("VCC");
      TABLE_OF_DEVICES[i-1].dev = d_VCC;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("VIS");
      TABLE_OF_DEVICES[i-1].dev = d_Visible;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // Single char 'W', like 'R' above, naming d_Write (93); it sorts after VIS and before WAIT
      // because a shorter prefix sorts first.
      TABLE_OF_DEVICES[i++].dname.append('W');
      TABLE_OF_DEVICES[i-1].dev = d_Write;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WAIT");
      TABLE_OF_DEVICES[i-1].dev = d_WAIT;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WAKEUP");
      TABLE_OF_DEVICES[i-1].dev = d_WakeUp;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WATCHDOG");
      TABLE_OF_DEVICES[i-1].dev = d_Watchdog;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WNMI");
      TABLE_OF_DEVICES[i-1].dev = d_WNMI;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WR");
      TABLE_OF_DEVICES[i-1].dev = d_WR;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("WRES");
      TABLE_OF_DEVICES[i-1].dev = d_WReset;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      // W_CON and W_MODE close the table because '_' sorts after 'R' in WRES; W_MODE is the 143rd
      // entry.
      TABLE_OF_DEVICES[i++].dname.append("W_CON");
      TABLE_OF_DEVICES[i-1].dev = d_WatchdogControl;
      TABLE_OF_DEVICES[i].dname.setLength(0);
      TABLE_OF_DEVICES[i++].dname.append("W_MODE");
      TABLE_OF_DEVICES[i-1].dev = d_WatchdogMode;
      // Sorts rows 0..142 by name with StrCmp, so the final table order does not depend on the
      // listing order above.
      sortTable(0, DEVICE_TABLE_ROWS - 1);
      // Runs after sorting, so in debug mode it can only fail when two rows share a name, since
      // the sort has already settled the order.
      checkTableOfDevices();
    }

  /**
   * Two distinct divisor name keys, one for the synchronous and one for the asynchronous serial
   * mode; like the strings at the top they are plain constants.
   */
  public static final java.lang.String SynDivisor = "SerialSynchronousModeDivisor",
                  ASynDivisor = "SerialAsynchronousModeDivisor";

  // Device sets are bit sets of unsigned device codes, hence the masking of negative constants.
  /**
   * Same as main: initializes the module on the first call.
   */
  public static void initializeModule() {
      // Forwards an empty argument array, so every dependency main reached from main also receives
      // zero arguments.
      main(new String[0]);
  }

  /**
   * Module entry point: marks the module loaded, prepares the name-table array, initializes
   * dependency modules and fills every device set below. Writing the name rows is left to
   * Devices_initialization.
   */
  public static void main(java.lang.String[] _args)
  {
    // Second and later calls, including a nested call reached through a dependency's
    // initialization, return here with the sets already built or under construction.
    if (Devices_loaded)
      return;

    // Set before any other step, so a nested call made while the dependencies initialize cannot
    // start a second, overlapping construction.
    Devices_loaded = true;

    // Prepares TABLE_OF_DEVICES before any dependency module runs.
    SYSTEM.InitArray(TABLE_OF_DEVICES);

    // Dependency modules are initialized in this order before any set is built, since the
    // construction below relies on SYSTEM.Set1.
    SYSTEM.main(_args);
    Classes.main(_args);
    PEtypes.main(_args);
    Utils_System.main(_args);
    SysUtils.main(_args);

    // Each set follows one pattern: a fresh zeroed 32-byte array, 256 bits, receives one bit per
    // member code through SYSTEM.Set1 and is then copied over the preallocated public array.
    // Copying rather than reassigning keeps the array objects the fields were created with, so
    // references taken before main ran see the filled contents. This set holds d_1, code 105.
    System.arraycopy(SYSTEM.Set1(new byte[32], d_1), 0, CPU_DEVICES_1, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_16), 0, CPU_DEVICES_16, 0, 32);
    // Five width codes d_16 118, d_24 119, d_32 120, d_48 121 and d_64 122; the values are
    // consecutive, so their bits are adjacent.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_16), d_24), d_32),
            d_48), d_64), 0, CPU_DEVICES_16_24_32_48_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_16), d_24), d_48), 0, CPU_DEVICES_16_24_48, 0,
            32);
    // Mixes the widths d_16 and d_8 with the kinds d_Watchdog 16, d_Pin 80, d_PinSignal 81 and
    // d_Interrupt 35; widths and kinds combine freely because they share one code space.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_16),
            d_8), d_Watchdog), d_Pin), d_PinSignal), d_Interrupt), 0, CPU_DEVICES_16_8_WatchDog_Pin_PinSignal_Interrupt, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_16), d_IOport), 0, CPU_DEVICES_16_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_16), d_X16), 0, CPU_DEVICES_16_X16, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_1), d_Pin), 0, CPU_DEVICES_1_Pin, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_24), 0, CPU_DEVICES_24, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_32), 0, CPU_DEVICES_32, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_32), d_IOport), 0, CPU_DEVICES_32_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_32), d_X32), 0, CPU_DEVICES_32_X32, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_4), 0, CPU_DEVICES_4, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_48), 0, CPU_DEVICES_48, 0, 32);
    // Bit-width pairs on this and the following lines overlap their neighbours by one code, for
    // example d_4 106 with d_5 107, then 5_6, 6_7, 7_8 and 8_9.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_4), d_5), 0, CPU_DEVICES_4_5, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_5), d_6), 0, CPU_DEVICES_5_6, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_64), 0, CPU_DEVICES_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_64), d_IOport), 0, CPU_DEVICES_64_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_6), d_7), 0, CPU_DEVICES_6_7, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_7), d_8), 0, CPU_DEVICES_7_8, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_8), 0, CPU_DEVICES_8, 0, 32);
    // Same members as CPU_DEVICES_16_24_32_48_64 plus d_8 (110).
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_8),
            d_16), d_24), d_32), d_48), d_64), 0, CPU_DEVICES_8_16_24_32_48_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_8), d_16), d_32), d_64), 0,
            CPU_DEVICES_8_16_32_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_8), d_9), 0, CPU_DEVICES_8_9, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_8), d_ADconverter), 0, CPU_DEVICES_8_ADconverter, 0, 32);
    // Extends the previous set with d_X (123), giving seven members.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],
            d_8), d_X), d_16), d_24), d_32), d_48), d_64), 0, CPU_DEVICES_8_X_16_24_32_48_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_9), 0, CPU_DEVICES_9, 0, 32);
    // First masked code: d_AsynchroMasterOnly is -99, and -99 & 0xFF gives 157, while d_9 is 111
    // and is passed as is. Without the mask a negative int would not name a bit in the 0..255
    // range of the 32-byte set.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_9), d_AsynchroMasterOnly & 0xFF), 0,
            CPU_DEVICES_9_AsynchroMasterOnly, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ADconverter), 0, CPU_DEVICES_ADconverter, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ADconverterControl), 0, CPU_DEVICES_ADconverterControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ADconverterDevice), 0, CPU_DEVICES_ADconverterDevice, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ADconverterDevice), d_ADconverterPrescaler), 0,
            CPU_DEVICES_ADconverterDevice_ADconverterPrescaler, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ADconverterPrescaler), 0, CPU_DEVICES_ADconverterPrescaler, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ADconverterPrescaler), d_ADconverterControl), 0,
            CPU_DEVICES_ADconverterPrescaler_ADconverterControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ADconverter), d_Pin), 0, CPU_DEVICES_ADconverter_Pin, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ADconverter), d_PinSignal), 0,
            CPU_DEVICES_ADconverter_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_AnalogCompare), 0, CPU_DEVICES_AnalogCompare, 0, 32);
    // d_Asynchronal -102 becomes 154, and d_Bunched on the next line -90 becomes 166.
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Asynchronal & 0xFF), 0, CPU_DEVICES_Asynchronal, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Bunched & 0xFF), 0, CPU_DEVICES_Bunched, 0, 32);
    // d_CAN 62 is passed as is; d_Visible -91 is masked to 165, the bit every visibility set below
    // uses.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_CAN), d_Visible & 0xFF), 0, CPU_DEVICES_CAN_Visible, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_CTS & 0xFF), 0, CPU_DEVICES_CTS, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Duty), 0, CPU_DEVICES_Duty, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ExtComp & 0xFF), 0, CPU_DEVICES_ExtComp, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_IOPortCombined), 0, CPU_DEVICES_IOPortCombined, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_IOport), 0, CPU_DEVICES_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_IOportControl), 0, CPU_DEVICES_IOportControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_IOPortFunction), 0, CPU_DEVICES_IOportFunction, 0, 32);
    // Port sets paired with one width each: d_IOport 19 with d_16 118 here, then d_32, d_64, d_8,
    // d_X and the codes d_X16 to d_X64, 124 to 126, on the following lines.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_16), 0, CPU_DEVICES_IOport_16, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_32), 0, CPU_DEVICES_IOport_32, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_64), 0, CPU_DEVICES_IOport_64, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_8), 0, CPU_DEVICES_IOport_8, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_X), 0, CPU_DEVICES_IOport_X, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_X16), 0, CPU_DEVICES_IOport_X16, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_X32), 0, CPU_DEVICES_IOport_X32, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_IOport), d_X64), 0, CPU_DEVICES_IOport_X64, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Intern), 0, CPU_DEVICES_Intern, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Intern), d_IOport), 0, CPU_DEVICES_Intern_IOPort, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Intern), d_PriorityGlobal), 0,
            CPU_DEVICES_Intern_PriorityGlobal, 0, 32);
    // d_Low -118 is masked to 138; d_Intern 88 and d_PriorityGlobal 74 are already non-negative.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Intern), d_PriorityGlobal), d_Low & 0xFF), 0,
            CPU_DEVICES_Intern_PriorityGlobal_Low, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Intern), d_RegisterDevice), d_Visible & 0xFF), 0,
            CPU_DEVICES_Intern_RegisterDevice_Visible, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Interrupt), 0, CPU_DEVICES_Interrupt, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_Extern), 0, CPU_DEVICES_Interrupt_Extern, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_Pin), 0, CPU_DEVICES_Interrupt_Pin, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_Pin), d_PinSignal), 0,
            CPU_DEVICES_Interrupt_Pin_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_Reserved), 0, CPU_DEVICES_Interrupt_Reserved, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_RXD & 0xFF), 0, CPU_DEVICES_Interrupt_RxD, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Interrupt), d_TXD & 0xFF), 0, CPU_DEVICES_Interrupt_TxD, 0, 32);
    // The routing codes are negative and masked: d_Join -95 to 161, d_Select -94 to 162, d_SWITCH
    // -92 to 164, and d_Mul -88 to 168 in CPU_DEVICES_Mul_Join.
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Join & 0xFF), 0, CPU_DEVICES_Join, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Join & 0xFF), d_Select & 0xFF), 0, CPU_DEVICES_Join_Select, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Join & 0xFF), d_SWITCH & 0xFF), 0, CPU_DEVICES_Join_SWITCH, 0,
            32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_LittleEndian), 0, CPU_DEVICES_LittleEndian, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Low & 0xFF), d_X), 0, CPU_DEVICES_Low_X, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Module), 0, CPU_DEVICES_Module, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Module), d_Visible & 0xFF), 0, CPU_DEVICES_Module_Visible, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Mul & 0xFF), d_Join & 0xFF), 0, CPU_DEVICES_Mul_Join, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ODE), 0, CPU_DEVICES_ODE, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_ODEReg), 0, CPU_DEVICES_ODEReg, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ODE), d_ODEEnable), d_ODE_PullUp), 0,
            CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP, 0, 32);
    // Extends the open-drain codes d_ODE 99, d_ODEEnable 100 and d_ODE_PullUp 103 with d_IOport
    // 19, d_Pin 80 and d_PinSignal 81, six members.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_ODE),
            d_ODEEnable), d_ODE_PullUp), d_IOport), d_Pin), d_PinSignal), 0,
            CPU_DEVICES_ODE_ODEEnable_ODE_PULLUP_IOPort_Pin_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PWM), 0, CPU_DEVICES_PWM, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PWMshared), 0, CPU_DEVICES_PWMshared, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Period), 0, CPU_DEVICES_Period, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Pin), 0, CPU_DEVICES_Pin, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PinSignal), 0, CPU_DEVICES_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PinSignal), d_IOport), 0, CPU_DEVICES_PinSignal_IOPort, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PinSignal), d_TimerCounter), 0,
            CPU_DEVICES_PinSignal_TimerCounter, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PinSignal), d_TimerFlipFlop), 0,
            CPU_DEVICES_PinSignal_TimerFlipFlop, 0, 32);
    // Pin sets with supply or no-connection markers: d_GND -86 becomes 170, and on the next lines
    // d_NIC -85 becomes 171, d_Other -84 172 and d_VCC -87 169.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_GND & 0xFF), 0, CPU_DEVICES_Pin_GND, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_NIC & 0xFF), 0, CPU_DEVICES_Pin_NIC, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_Other & 0xFF), 0, CPU_DEVICES_Pin_Other, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_VCC & 0xFF), 0, CPU_DEVICES_Pin_VCC, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_ADconverter), 0, CPU_DEVICES_Pin_ADconverter, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_ADconverterExternalTrigger), 0,
            CPU_DEVICES_Pin_ADconverterExternalTrigger, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_AnalogCompare), 0, CPU_DEVICES_Pin_AnalogCompare, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_CTS & 0xFF), 0, CPU_DEVICES_Pin_CTS, 0, 32);
    // Eleven members from eleven nested Set1 calls: d_Pin 80, d_IOport 19, d_1 105, d_PortInput
    // 89, d_PortOutput 90, the widths d_8 110, d_16 118 and d_32 120, and the pulls d_PullUp 95,
    // d_PullDown 96 and d_PullsOff 97. The innermost call sets the first code; the order does not
    // change the resulting set.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_IOport), d_1), d_PortInput), d_PortOutput),
            d_8), d_16), d_32), d_PullUp), d_PullDown), d_PullsOff), 0,
            CPU_DEVICES_Pin_IOPort_1_portInput_portOutput_8_16_32_PullUp_PullDown_PullsOff, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_IOport), d_Interrupt),
            d_PortInput), 0, CPU_DEVICES_Pin_IOPort_Interrupt_PortInput, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_IOport), d_PortOutput), 0,
            CPU_DEVICES_Pin_IOPort_PortOutput, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_IOport), 0, CPU_DEVICES_Pin_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_Interrupt), 0, CPU_DEVICES_Pin_Interrupt, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_MISO & 0xFF), 0, CPU_DEVICES_Pin_MISO, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_MOSI & 0xFF), 0, CPU_DEVICES_Pin_MOSI, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), 0, CPU_DEVICES_Pin_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_16), d_X16), 0,
            CPU_DEVICES_Pin_PinSignal_16_X16, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_8), d_X), 0,
            CPU_DEVICES_Pin_PinSignal_8_X, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_Interrupt), 0,
            CPU_DEVICES_Pin_PinSignal_Interrupt, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal),
            d_Interrupt), d_CAN), d_RegisterDevice), 0, CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice, 0, 32);
    // Twelve members: the five of CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice plus
    // d_TimedUniversal, d_TimerCounter, d_IOport, d_ADconverterDevice, d_Serial, d_AnalogCompare
    // and d_Prescaler.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_Interrupt), d_CAN),
            d_RegisterDevice), d_TimedUniversal), d_TimerCounter), d_IOport), d_ADconverterDevice), d_Serial),
            d_AnalogCompare), d_Prescaler), 0,
            CPU_DEVICES_Pin_PinSignal_Interrupt_CAN_RegisterDevice_TimedUniversal_TimerCounter_IOPort_ADconverterDevice_Serial_AnalogCompare_Prescaler,
            0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_Interrupt),
            d_PPG_ONLY), 0, CPU_DEVICES_Pin_PinSignal_Interrupt_PPG_ONLY, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal),
            d_Interrupt), d_Period), d_Duty), 0, CPU_DEVICES_Pin_PinSignal_Interrupt_Period_Duty, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_RegisterDevice),
            d_Prescaler), 0, CPU_DEVICES_Pin_PinSignal_RegisterDevice_Prescaler, 0, 32);
    // Serial data signals are negative codes: d_RXD -110 becomes 146 and d_TXD -111 becomes 145.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_RXD & 0xFF),
            d_TXD & 0xFF), 0, CPU_DEVICES_Pin_PinSignal_RxD_TxD, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_Watchdog),
            d_Interrupt), 0, CPU_DEVICES_Pin_PinSignal_WatchDog_Interrupt, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_RTS & 0xFF), 0, CPU_DEVICES_Pin_RTS, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_RawData), 0, CPU_DEVICES_Pin_RawData, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_RXD & 0xFF), 0, CPU_DEVICES_Pin_RxD, 0, 32);
    // Serial line signals masked: d_SCLK -108 to 148, d_SDA -109 to 147 and d_SS -105 to 151;
    // d_MISO -103 and d_MOSI -104 above became 153 and 152.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_SCLK & 0xFF), 0, CPU_DEVICES_Pin_SCLK, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_SDA & 0xFF), 0, CPU_DEVICES_Pin_SDA, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_SS & 0xFF), 0, CPU_DEVICES_Pin_SS, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_TimerCapture), 0, CPU_DEVICES_Pin_TimerCapture, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_TimerCounter), 0, CPU_DEVICES_Pin_TimerCounter, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_TimerFlipFlop), 0, CPU_DEVICES_Pin_TimerFlipFlop, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_TXD & 0xFF), 0, CPU_DEVICES_Pin_TxD, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_Watchdog), 0, CPU_DEVICES_Pin_watchdog, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PortInput), 0, CPU_DEVICES_PortInput, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PortInput), d_PortOutput), 0, CPU_DEVICES_PortInput_PortOutput,
            0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Prescaler), 0, CPU_DEVICES_Prescaler, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PrescalerSystem), 0, CPU_DEVICES_PrescalerSystem, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PrescalerSystem), d_Intern), 0,
            CPU_DEVICES_PrescalerSystem_Intern, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PrescalerSystem), d_Join & 0xFF), 0,
            CPU_DEVICES_PrescalerSystem_join, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_BothEdges), 0, CPU_DEVICES_Prescaler_BothEdges,
            0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_ExtComp & 0xFF), 0,
            CPU_DEVICES_Prescaler_ExtComp, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_Extern), 0, CPU_DEVICES_Prescaler_Extern, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_Intern), 0, CPU_DEVICES_Prescaler_Intern, 0, 32);
    // Prescaler plus two routing codes, d_Join 161 and d_Select 162 after masking.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_Join & 0xFF), d_Select & 0xFF), 0,
            CPU_DEVICES_Prescaler_Join_Select, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_Low & 0xFF), 0, CPU_DEVICES_Prescaler_Low, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_OneSetup & 0xFF), 0,
            CPU_DEVICES_Prescaler_OneSetup, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Prescaler), d_X), 0, CPU_DEVICES_Prescaler_X, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PriorityGlobal), 0, CPU_DEVICES_PriorityGlobal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PullUp), d_PullDown), d_PullsOff), 0,
            CPU_DEVICES_PullUp_PullDown_PullsOff, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PullsEnable), 0, CPU_DEVICES_PullsEnable, 0, 32);
    // Compared with CPU_DEVICES_PullUp_PullDown_PullsOff, this set has d_PullsEnable 98 in place
    // of d_PullsOff 97.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_PullsEnable), d_PullUp), d_PullDown), 0,
            CPU_DEVICES_PullsEnable_PullUp_PullDown, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_PullsOff), 0, CPU_DEVICES_PullsOff, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_RegisterDevice), 0, CPU_DEVICES_RegisterDevice, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Reserved), d_Pin), d_PinSignal), 0,
            CPU_DEVICES_Reserved_Pin_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Reserved), d_Pin),
            d_PinSignal), d_RXD & 0xFF), d_TXD & 0xFF), 0, CPU_DEVICES_Reserved_Pin_PinSignal_RxD_TxD, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_RisingEdge), d_FallingEdge), 0,
            CPU_DEVICES_RisingEdge_FallingEdge, 0, 32);
    // Five adjacent codes: d_RisingEdge 44, d_FallingEdge 45, d_BothEdges 46, d_LevelHigh 47 and
    // d_LevelLow 48; the last two are set in reverse order, which does not matter for a set.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_RisingEdge),
            d_FallingEdge), d_BothEdges), d_LevelLow), d_LevelHigh), 0, CPU_DEVICES_ALL_EDGES_AND_LEVELS, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_RXD & 0xFF), d_TXD & 0xFF), 0, CPU_DEVICES_RxD_TxD, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SWITCH & 0xFF), 0, CPU_DEVICES_SWITCH, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Select & 0xFF), 0, CPU_DEVICES_Select, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Select & 0xFF), d_Join & 0xFF), 0, CPU_DEVICES_Select_Join, 0,
            32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Serial), 0, CPU_DEVICES_Serial, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Serial), d_ADconverterPrescaler), 0,
            CPU_DEVICES_Serial_ADconverterPrescaler, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Serial), d_TimerCompare), 0, CPU_DEVICES_Serial_TimerCompare,
            0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Serial), d_Visible & 0xFF), 0, CPU_DEVICES_Serial_Visible, 0,
            32);
    // Ten members: d_TimedUniversal 63, d_TimerCompare 0, d_TimerCapture 5, d_TimerFree 7, d_PWM
    // 84, d_TimerCounter 1, d_Serial 56, d_ADconverterPrescaler 26, d_Watchdog 16 and
    // d_WatchdogControl 17; it contains every member of the seven-code set built later for
    // CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimedUniversal), d_TimerCompare), d_TimerCapture), d_TimerFree),
            d_PWM), d_TimerCounter), d_Serial), d_ADconverterPrescaler), d_Watchdog), d_WatchdogControl), 0,
            CPU_DEVICES_TIMING_DEVICE, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimedUniversal), 0, CPU_DEVICES_TimedUniversal, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerCapture), 0, CPU_DEVICES_TimerCapture, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCapture), d_Pin), 0, CPU_DEVICES_TimerCapture_Pin, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerCompare), 0, CPU_DEVICES_TimerCompare, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_CompareReset), 0,
            CPU_DEVICES_TimerCompare_CompareReset, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_Duty), 0, CPU_DEVICES_TimerCompare_Duty, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_PPG_ONLY), 0,
            CPU_DEVICES_TimerCompare_PPG_ONLY, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_PWM), 0, CPU_DEVICES_TimerCompare_PWM, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_Period), 0, CPU_DEVICES_TimerCompare_Period,
            0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_TimerCapture), 0,
            CPU_DEVICES_TimerCompare_TimerCapture, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_TimerCapture), d_TimerFree), 0,
            CPU_DEVICES_TimerCompare_TimerCapture_TimerFree, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_TimerCapture),
            d_TimerFree), d_PWM), 0, CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_PWM, 0, 32);
    // Six members; it differs from the seven-member set built near the end only by lacking
    // d_TimerCounter.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare),
            d_TimerCapture), d_TimerFree), d_Serial), d_ADconverterPrescaler), d_PWM), 0,
            CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCompare), d_TimerFree), 0,
            CPU_DEVICES_TimerCompare_TimerFree, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerCounter), 0, CPU_DEVICES_TimerCounter, 0, 32);
    // Counter kind with the width marker d_1 (105); CPU_DEVICES_TimerFree_1 a few lines below
    // pairs d_1 with d_TimerFree instead.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCounter), d_1), 0, CPU_DEVICES_TimerCounter_1, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCounter), d_PWMshared), 0,
            CPU_DEVICES_TimerCounter_PWMshared, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCounter), d_Visible & 0xFF), 0,
            CPU_DEVICES_TimerCounter_Visible, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerCounter), d_Watchdog), 0,
            CPU_DEVICES_TimerCounter_Watchdog, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerFree), 0, CPU_DEVICES_TimerFree, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_TimerFree), d_1), 0, CPU_DEVICES_TimerFree_1, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), 0, CPU_DEVICES_Visible, 0, 32);
    // Visibility sets: each starts from d_Visible masked to 165 and adds one or more kinds, such
    // as d_IOport 19 here.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_IOport), 0, CPU_DEVICES_Visible_IOPort, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_Interrupt), d_Pin),
            d_PinSignal), 0, CPU_DEVICES_Visible_Interrupt_Pin_PinSignal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_Module), 0, CPU_DEVICES_Visible_Module, 0,
            32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_RegisterDevice), 0,
            CPU_DEVICES_Visible_RegisterDevice, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_Serial), d_Asynchronal & 0xFF),
            0, CPU_DEVICES_Visible_Serial_Asynchronal, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_Serial),
            d_ClockedAsynchro & 0xFF), 0, CPU_DEVICES_Visible_Serial_ClockedAsynchro, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_Serial), d_SCLK & 0xFF), 0,
            CPU_DEVICES_Visible_Serial_SCLK, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Visible & 0xFF), d_TimedUniversal), 0,
            CPU_DEVICES_Visible_TimedUniversal, 0, 32);
    // Sixteen members from sixteen nested calls, mixing the masked bus signals d_WR 143, d_RD 144,
    // d_HWR 142, d_WAIT 141 and d_ChipSel 140 with non-negative codes from d_OTP 50 to d_LCDoutput
    // 79. CPU_DEVICES_DEPRECATED_FEATURES is built from exactly the same codes into its own array,
    // so writing to one leaves the other as it is.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],
            d_WR & 0xFF), d_RD & 0xFF), d_ADBus), d_ABus), d_MemCtrl), d_Read), d_Write), d_BDM), d_HWR & 0xFF),
            d_WAIT & 0xFF), d_ChipSel & 0xFF), d_IPipe), d_LCDoutput), d_JTAG), d_PWMUpDown), d_OTP), 0,
            CPU_DEVICES_WR_RD_adBUS_aBUS_memCTRL_read_write_BDM_HWR_WAIT_chipSel_IPipe_LCDoutput_JTAG_PWMUpDown_OTP,
            0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_WakeUp), 0, CPU_DEVICES_WakeUp, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Watchdog), d_TimerCounter), 0,
            CPU_DEVICES_WatchDog_TimerCounter, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_WatchdogControl), 0, CPU_DEVICES_WatchdogControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_X), 0, CPU_DEVICES_X, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X16), d_IOport), 0, CPU_DEVICES_X16_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X32), d_IOport), 0, CPU_DEVICES_X32_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X64), d_IOport), 0, CPU_DEVICES_X64_IOport, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X), d_8), 0, CPU_DEVICES_X_8, 0, 32);
    // Ten members: d_X 123, the widths d_8, d_16 and d_32, all four pull codes 95 to 98, and the
    // port directions d_PortInput 89 and d_PortOutput 90.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X), d_8), d_16), d_32), d_PullUp), d_PullDown), d_PullsOff),
            d_PullsEnable), d_PortInput), d_PortOutput), 0,
            CPU_DEVICES_X_8_16_32_PullUp_PullDown_PullsOff_PullsEnable_PortInput_PortOutput, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_X), d_IOport), 0, CPU_DEVICES_X_IOPort, 0, 32);
    // Single-code interrupt sets for d_InterruptControl 36, d_InterruptEdge 38,
    // d_InterruptPriority 39 and d_InterruptRequest 37; the serial sets that follow cover codes 57
    // to 61, with d_Fractional 102 joined to the baud-rate code 61.
    System.arraycopy(SYSTEM.Set1(new byte[32], d_InterruptControl), 0, CPU_DEVICES_interruptControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_InterruptEdge), 0, CPU_DEVICES_interruptEdge, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_InterruptPriority), 0, CPU_DEVICES_interruptPriority, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_InterruptRequest), 0, CPU_DEVICES_interruptRequest, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SerialBaudRate), 0, CPU_DEVICES_serialBaudRate, 0, 32);
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_SerialBaudRate), d_Fractional), 0,
            CPU_DEVICES_serialBaudRate_Fractional, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SerialBufferIn), 0, CPU_DEVICES_serialBufferIn, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SerialBufferOut), 0, CPU_DEVICES_serialBufferOut, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SerialControl), 0, CPU_DEVICES_serialControl, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_SerialMode), 0, CPU_DEVICES_serialMode, 0, 32);
    // Seven members, all contained in CPU_DEVICES_TIMING_DEVICE; compared with
    // CPU_DEVICES_TimerCompare_TimerCapture_TimerFree_Serial_ADconverterPrescaler_PWM it adds
    // d_TimerCounter (1).
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],
            d_TimerCompare), d_TimerCapture), d_TimerCounter), d_TimerFree), d_Serial), d_ADconverterPrescaler), d_PWM), 0,
            CPU_DEVICES_TimerCompare_TimerCapture_TimerCounter_TimerFree_Serial_ADconverterPrescaler_PWM, 0, 32);
    // Timer attribute sets, one code each: d_TimerEdge 6, d_TimerFlipFlop 3, d_TimerMode 4 and
    // d_TimerRun 8, followed by d_Watchdog 16 alone.
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerEdge), 0, CPU_DEVICES_timerEdge, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerFlipFlop), 0, CPU_DEVICES_timerFlipFlop, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerMode), 0, CPU_DEVICES_timerMode, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_TimerRun), 0, CPU_DEVICES_timerRun, 0, 32);
    System.arraycopy(SYSTEM.Set1(new byte[32], d_Watchdog), 0, CPU_DEVICES_watchdog, 0, 32);
    // Twenty-one members from twenty-one nested calls, covering pins, the port, the four timer
    // kinds, watchdog codes 16 to 18, analog codes 24 to 26, 28 and 29, interrupt, serial, CAN,
    // both prescalers and PWM; none of the width markers d_1 to d_X64, 105 to 126, is included.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_PinSignal), d_IOport), d_TimerCounter),
            d_TimerCompare), d_TimerFree), d_TimerCapture), d_Watchdog), d_WatchdogControl), d_WatchdogMode),
            d_AnalogCompare), d_ADconverter), d_ADconverterControl), d_ADconverterPrescaler), d_ADconverterDevice),
            d_Interrupt), d_Serial), d_CAN), d_Prescaler), d_PrescalerSystem), d_PWM), 0,
            CPU_DEVICES_NotDummyItem, 0, 32);
    // Ten members: d_Pin, d_IOport, d_Serial, d_CAN, d_ADconverterDevice, d_WatchdogControl and
    // the four timer codes d_TimerCounter, d_TimerCompare, d_TimerCapture and d_TimerFree.
    // d_PinSignal and d_Watchdog are not in it, though both are in CPU_DEVICES_NotDummyItem.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(new byte[32], d_Pin), d_IOport), d_Serial), d_CAN), d_ADconverterDevice),
            d_WatchdogControl), d_TimerCounter), d_TimerCompare), d_TimerCapture), d_TimerFree), 0,
            CPU_DEVICES_ALLOW_RENAME_PRPHS, 0, 32);
    // Seventeen members; compared with CPU_DEVICES_NotDummyItem it adds d_RegisterDevice 82 and
    // lacks d_WatchdogControl, d_WatchdogMode, d_ADconverterPrescaler, d_PrescalerSystem and
    // d_PWM.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            new byte[32], d_Pin), d_PinSignal), d_IOport), d_Interrupt), d_CAN), d_RegisterDevice), d_Serial),
            d_AnalogCompare), d_Prescaler), d_ADconverterDevice), d_ADconverter), d_ADconverterControl), d_TimerCounter),
            d_TimerCompare), d_TimerCapture), d_TimerFree), d_Watchdog), 0,
            CPU_DEVICES_UNIVERSAL_DEVICE_NOT_ACCESS, 0, 32);
    // Same sixteen codes, in the same order, as the bus-and-debug set built above; it is
    // constructed again from a fresh array rather than copied from that one.
    System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(
            SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],
            d_WR & 0xFF), d_RD & 0xFF), d_ADBus), d_ABus), d_MemCtrl), d_Read), d_Write), d_BDM), d_HWR & 0xFF),
            d_WAIT & 0xFF), d_ChipSel & 0xFF), d_IPipe), d_LCDoutput), d_JTAG), d_PWMUpDown), d_OTP), 0,
            CPU_DEVICES_DEPRECATED_FEATURES, 0, 32);
    // Copies a zero-filled array over EMPTY_DEVICE, leaving a set with no member bits; the field
    // is already zero from its declaration, so the first run leaves it unchanged.
    System.arraycopy(new byte[32], 0, EMPTY_DEVICE, 0, 32);
  }

}
