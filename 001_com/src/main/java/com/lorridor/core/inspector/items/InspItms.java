package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StorageXML;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class InspItms {
	static boolean InspItms_loaded = false;
	public static final int iindexOK=0;
	public static final int iindexERROR=1;
	
	public static final int ssEICON_MASK=1;
	public static final int ssUSED_MASK=2;
	public static final int ssDONT_PUT_DOWN_INTERNAL_SIGNALS_MASK=4;
	public static final int ssALPHA_MASK=8;
	
	public enum TListCheckingMode{
		lchm_NONE,		  //  empty string allowed
	    lchm_INSIDE,	  //  one item should exist
	    lchm_INSIDE_REPEAT;  //  more items can exist

		public TListCheckingMode next() {
			return values()[ordinal() + 1];
		}

		public TListCheckingMode prev() {
			return values()[ordinal() - 1];
		}

		public boolean isLssThan(Enum<?> X) {
			return ordinal() < X.ordinal();
		}

		public boolean isLeqThan(Enum<?> X) {
			return ordinal() <= X.ordinal();
		}

		public boolean isGtrThan(Enum<?> X) {
			return ordinal() > X.ordinal();
		}

		public boolean isGeqThan(Enum<?> X) {
			return ordinal() >= X.ordinal();
		}
	}

	public static enum TBoolDefineSymbol{
			bdsYES_NO,
		    bdsDEFINED_UNDEFINED,
		    bdsTEXT_VALUE;

			public TBoolDefineSymbol next() {
				return values()[ordinal() + 1];
			}

			public TBoolDefineSymbol prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};

		public static enum TEnumTypeAssignment{
			etaBEAN_FILE,
		    etaBEAN_OR_CHG,
		    etaCHG_NOT_IN_PRJ;

			public TEnumTypeAssignment next() {
				return values()[ordinal() + 1];
			}

			public TEnumTypeAssignment prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};

		public static enum TExpanded{
			expNO,
		    expYES,
		    expALWAYS,
		    expNEVER;

			public TExpanded next() {
				return values()[ordinal() + 1];
			}

			public TExpanded prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};
		public static TExpanded[] BOOL_2_EXPANDED = new TExpanded[2];

		public static enum TIfDisabledBoolGroup{
			setNOTHING,
		    setTRUE,
		    setFALSE;

			public TIfDisabledBoolGroup next() {
				return values()[ordinal() + 1];
			}

			public TIfDisabledBoolGroup prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};

		public static short[] BASE_IMAGE_INDEX = new short[4];

		public static StringBuffer[] BOOL_DEF_SYMB_2_STRID = new StringBuffer[3];

		public static enum TTimeFormat{
			 BY_COMPUTER_LONG, BY_COMPUTER_SHORT, HH_MM, HH_MM_SS, HH_MM_SS_100, T12_MM, T12_MM_SS;

			public TTimeFormat next() {
				return values()[ordinal() + 1];
			}

			public TTimeFormat prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};

		public static StringBuffer[] TIME_FORMATS = new StringBuffer[7];
		public static boolean Insp_CanAddItems;

		static final int INDEX_ERROR = 1;
		static final int INDEX_WARNING = 2;
		static final int LIGHT_INDEX_ERROR = 3;

		static StringBuffer[] GROUP_NAME_PREFIX = new StringBuffer[4];

		static final int GrupItemsDepth = 1;
		static StringBuffer[] BASE_2_IDSTR = new StringBuffer[4];

		static final String cstrVALUE = "Value";
		static final String cstrENUM_SYMB_VALUE = "EnumSymbVal";
		static final String cstrDefaultValue = "DefaultValue";
		static final String cstrINDEX = "Index";
		static final String cstrDefaultIndex = "DefaultIndex";
		static final String cstrMinValue = "MinValue";
		static final String cstrMaxValue = "MaxValue";
		static final String cstrMinLength = "MinLength";
		static final String cstrMaxLength = "MaxLength";
		static final String cstrCanDelete = "CanDelete";
		static final String cstrPopup = "Popup";
		static final String cstrTextValueIndex = "TextValueIndex";
		static final String cstrRuntimeProperty = "RuntimeProperty";

		public enum TSortCriteria{ssEICON, ssUSED, ssDONT_PUT_DOWN_INTERNAL_SIGNALS, ssALPHA;

			public TSortCriteria next() {
				return values()[ordinal() + 1];
			}

			public TSortCriteria prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		};

		static StringBuffer[] SORT_CRITERIA_2_STRID = new StringBuffer[4];
		
		public static String intgValueToText(long Value, long MinValue, long MaxValue, Utils_Convert.TIntgBase Radix) {
			StringBuffer Result = new StringBuffer();
			long Mask = 0;
			long Val=0, Max = 0;
			long MinMask = 0;
			long HighestBitMask;
			long tmpValueMask=0, tmpMinMask = 0;
			int NumHexDigits=0;
			HighestBitMask = Long.MIN_VALUE;
			switch (Radix) {
			case radix2:
				Mask = 4611686018427387904L; // 0x4000000000000000 ;// 2^62
				if (Value < 0) {
					Result.setLength(0);Result.append('-');
					Value = -Value;
				} else Result.setLength(0);
				MinMask = 128;
				if (MaxValue >= MinValue)
				{
					Max = Utils_Convert.maxI64(Math.abs(MinValue), Math.abs(MaxValue));
					MinMask = 1;
					tmpMinMask = (MinMask & HighestBitMask);
					while ((tmpMinMask == 0) && (((MinMask - 1)*2+1) < Max)) {
						MinMask = (MinMask << 1);
						tmpMinMask = (MinMask & HighestBitMask);
					};
				}
				tmpValueMask =(Value & Mask);
				while ((tmpValueMask == 0) && (Mask > MinMask)) {
					Mask =  Mask / 2 ;
					tmpValueMask = (Value & Mask);
				}
				do {
					tmpValueMask = (Value & Mask);
					if (!(tmpValueMask == 0)){
						Result.append('1');
					}else{
						Result.append('0');
					}
					Mask =  Mask /2 ;
				} while (!(Mask == 0));
				break;
			case radix8:
				if (Value < 0) {Val = -Value;} else {Val = Value;}
				Result.setLength(0);
				do {
					StringBuffer digits = new StringBuffer();
					digits.append( (char)((Val % 8) + 48));
					digits.append(Result);
					Result.setLength(0);Result.append(digits); //prepend the digit
					Val =  Val /8 ;
				} while (!(Val == 0));
				if (Value < 0) {
					StringBuffer signed = new StringBuffer();
					signed.append('-');
					signed.append(Result); //insert the number
					Result.setLength(0);Result.append(signed);
				}
				break;
			case radix10:
				Result.setLength(0);Result.append(String.valueOf(Value));
				break;
			case radix16:
				NumHexDigits = 1;
				if (MaxValue >= MinValue) {
					if ((MaxValue == 255) || (MaxValue == 256)) {
						NumHexDigits = 2;
					} else if ((MaxValue == 4095) || (MaxValue == 4096)) {
						NumHexDigits = 3;
					} else if ((MaxValue == 65535) || (MaxValue == 65536)) {
						NumHexDigits = 4;
					} else if ((MaxValue == 1048575) || (MaxValue == 1048576)) {
						NumHexDigits = 5;
					} else if ((MaxValue == 16777215) || (MaxValue == 16777216)) {
						NumHexDigits = 6;
					} else if ((MaxValue == 268435455) || (MaxValue == 268435456)) {
						NumHexDigits = 7;
					} else if ((MaxValue == 4294967295L) || //0xFFFFFFFF
							(MaxValue == 4294967296L)) { //0x100000000
						NumHexDigits = 8;
					}
				} // if
				if ((Value < 0) && (Value != HighestBitMask)) {
					Result.setLength(0);Result.append('-');
					Result.append(SysUtils.intToHex(-Value, NumHexDigits));
				} else {Result.setLength(0);Result.append(SysUtils.intToHex(Value, NumHexDigits));
				}//if
				break;
			default:
				throw ExceptionDelphi.Create("Unknown base");
			} //case
			return Result.toString();
		}
		//=intgValueToText

		public static long intgValueToText(StringBuffer NewText,Utils_Convert.TIntgBase DefaultValueRadix) {
			long Result=0;
			//overim ci ma format #B: #D: #O #H:

				if((NewText.length()>1) && (NewText.charAt(1)==':')){

					switch(SYSTEM.UpCase(NewText.charAt(0))){
					case 'B':
						Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),3,NewText.length()-2).toString(),Utils_Convert.TIntgBase.radix2);
						break;
					case 'D':

						Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),3,NewText.length()-2).toString(),Utils_Convert.TIntgBase.radix10);
						break;
					case 'H':
						Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),3,NewText.length()-2).toString(),Utils_Convert.TIntgBase.radix16);
						break;
					case 'O':
						Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),3,NewText.length()-2).toString(),Utils_Convert.TIntgBase.radix8);
						break;
					default: throw ExceptionDelphi.Create("Unsupported number format");
					}   //case

				} else if(NewText.toString().toUpperCase().startsWith("0X")){ //zapis v HEXA pre C (napr 0x0D, 0x0A atd
					Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),3,NewText.length()-2).toString(),Utils_Convert.TIntgBase.radix16);
				}	else if((NewText.length()>0) && (NewText.charAt(0)=='$')){  //Delphi hex format ($)
					Result=Utils_Convert.strToInt_Radix(SYSTEM.Copy(new StringBuffer().append(NewText),2,NewText.length()-1).toString(),Utils_Convert.TIntgBase.radix16);
				} else //parse in the default base
					Result=Utils_Convert.strToInt_Radix(NewText.toString(), DefaultValueRadix);

			return Result;
		}
		
		public static String checkIdentifier(String Text) {
		    StringBuffer Result = new StringBuffer();
		    int Ind = 0;
		    char ch = '\u0000';
		    if (Text.length() == 0) {Result.setLength(0);Result.append("No identifier");
		    } else{ 
		      ch = Text.charAt(0);
		      if (((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z')) || (ch == '_'))
		      { Result.setLength(0);
		        for (Ind = 2; Ind <= Text.length(); Ind++)
		        { if (!SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, (Text.charAt(Ind - 1)), 256))
		          {Result.setLength(0); Result.append("Identifier contains invalid characters");
		            break;
		          }//if
		        } //for
		      } else {
		        Result.setLength(0);
		        Result.append( "First character of the identifier must be a letter");
		      };
		    };//if
		    return Result.toString();
		  }

		public static void InspItms_initialization() {
			ClassRegistration.registerClass("TIntgItem", "com.lorridor.core.inspector.items.TIntgItem");
			ClassRegistration.registerClass("TCardItem", "com.lorridor.core.inspector.items.TCardItem");
			ClassRegistration.registerClass("TRealItem", "com.lorridor.core.inspector.items.TRealItem");
			ClassRegistration.registerClass("TStrgItem", "com.lorridor.core.inspector.items.TStrgItem");
			ClassRegistration.registerClass("TVrntItem", "com.lorridor.core.inspector.items.TVrntItem");
			ClassRegistration.registerClass("TEnumItem", "com.lorridor.core.inspector.items.TEnumItem");
			ClassRegistration.registerClass("TBoolItem", "com.lorridor.core.inspector.items.TBoolItem");
			ClassRegistration.registerClass("TTimeItem", "com.lorridor.core.inspector.items.TTimeItem");
			ClassRegistration.registerClass("TDateItem", "com.lorridor.core.inspector.items.TDateItem");
			ClassRegistration.registerClass("TGrupItem", "com.lorridor.core.inspector.items.TGrupItem");
			ClassRegistration.registerClass("TListItem", "com.lorridor.core.inspector.items.TListItem");
			ClassRegistration.registerClass("TBoolGrupItem", "com.lorridor.core.inspector.items.TBoolGrupItem");
			ClassRegistration.registerClass("TEnumGrupItem", "com.lorridor.core.inspector.items.TEnumGrupItem");
			ClassRegistration.registerClass("TDebugBoolGrupItem", "com.lorridor.core.inspector.items.TDebugBoolGrupItem");
			ClassRegistration.registerClass("TListItemFromFile", "com.lorridor.core.inspector.items.TListItemFromFile");
			ClassRegistration.registerClass("TEnumSpec", "com.lorridor.core.inspector.items.TEnumSpec");
			ClassRegistration.registerClass("TBoolSpec", "com.lorridor.core.inspector.items.TBoolSpec");
		}

		 public static void main(String args[]){
			 if (InspItms_loaded) return;
				InspItms_loaded = true;

		 SYSTEM.InitArray(InspItms.SORT_CRITERIA_2_STRID);
		 
		 SYSTEM.InitArray(InspItms.INDEX_ERROR_TYPE_2_IDSTR);
		 
		 SYSTEM.InitArray(InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR);
		 
		 SYSTEM.InitArray(InspItms.BOOL_DEF_SYMB_2_STRID);
		 
		 SYSTEM.InitArray(InspItms.TIME_FORMATS);
		 
		 SYSTEM.InitArray(InspItms.GROUP_NAME_PREFIX);
		 
		 SYSTEM.InitArray(InspItms.BASE_2_IDSTR);
		 
		 SYSTEM.InitArray(InspItms.EXPANDED_2_IDSTR);
		 
		 SYSTEM.InitArray(InspItms.STR_DEFINE_2_STRID);
		 
		 SYSTEM.InitArray(InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT);
		 
		 SYSTEM.InitArray(InspItms.IF_DISABLED_BOOL_GROUP_2_STRID);

		 
		       SYSTEM.main(args);
		       Classes.main(args);
			   Types.main(args);
			   Utils_Convert.main(args);
			   Utils_Console.main(args);
			   Utils_StorageTxt.main(args);
			   Utils_StorageXML.main(args);
			   Insp.main(args);
			   PEtypes.main(args);
			   UtilsArrays.main(args);
			   Utils_System.main(args);
			   DelphiSystem.main(args);
			   Idea2Text.main(args);
			   Macros.main(args);
			   ErrorAdapter.main(args);
			   Beans.main(args);
			   Config.main(args);
			   Cnfgrtns.main(args);
			   Project.main(args);
			   ComponentItems.main(args);
			 
		       InhrItms.main(args);
			   Utils_StrList.main(args);
			   Utils_Text.main(args);
			   Utils_XML_Cnv.main(args);
			   CompntUtils.main(args);
			   SysUtils.main(args);
			   Cmpnts.main(args);

		 InspItms.BOOL_2_EXPANDED[0] = InspItms.TExpanded.expNO;
		 InspItms.BOOL_2_EXPANDED[1] = InspItms.TExpanded.expYES;

		 InspItms.BASE_IMAGE_INDEX[Utils_Convert.TIntgBase.radix2.ordinal()] = 2;
		 InspItms.BASE_IMAGE_INDEX[Utils_Convert.TIntgBase.radix8.ordinal()] = 3;
		 InspItms.BASE_IMAGE_INDEX[Utils_Convert.TIntgBase.radix10.ordinal()] = 4;
		 InspItms.BASE_IMAGE_INDEX[Utils_Convert.TIntgBase.radix16.ordinal()] = 5;

		 InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsYES_NO.ordinal()].setLength(0);InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsYES_NO.ordinal()].append("YES_NO");
		 InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED.ordinal()].setLength(0);InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsDEFINED_UNDEFINED.ordinal()].append("DEF_UNDEF");
		 InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsTEXT_VALUE.ordinal()].setLength(0);InspItms.BOOL_DEF_SYMB_2_STRID[InspItms.TBoolDefineSymbol.bdsTEXT_VALUE.ordinal()].append("TEXT_VAL");

		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.BY_COMPUTER_LONG.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.BY_COMPUTER_LONG.ordinal()].append("PC_LONG");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.BY_COMPUTER_SHORT.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.BY_COMPUTER_SHORT.ordinal()].append("PC_SHORT");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM.ordinal()].append("HH_MM");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM_SS.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM_SS.ordinal()].append("HH_MM_SS");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM_SS_100.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.HH_MM_SS_100.ordinal()].append("HH_MM_SS_100");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.T12_MM.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.T12_MM.ordinal()].append("12_MM");
		 InspItms.TIME_FORMATS[InspItms.TTimeFormat.T12_MM_SS.ordinal()].setLength(0);InspItms.TIME_FORMATS[InspItms.TTimeFormat.T12_MM_SS.ordinal()].append("12_MM_SS");

		 InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expNO.ordinal()].setLength(0);InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expNO.ordinal()].append('+');
		 InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expYES.ordinal()].setLength(0);InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expYES.ordinal()].append('-');
		 InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expALWAYS.ordinal()].setLength(0);
		 InspItms.GROUP_NAME_PREFIX[InspItms.TExpanded.expNEVER.ordinal()].setLength(0);

		 InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix2.ordinal()].setLength(0);InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix2.ordinal()].append("BIN");
		 InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix8.ordinal()].setLength(0);InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix8.ordinal()].append("OCT");
		 InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix10.ordinal()].setLength(0);InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix10.ordinal()].append("DEC");
		 InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix16.ordinal()].setLength(0);InspItms.BASE_2_IDSTR[Utils_Convert.TIntgBase.radix16.ordinal()].append("HEX");

		 InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssEICON.ordinal()].setLength(0);InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssEICON.ordinal()].append("eicons");
		 InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssUSED.ordinal()].setLength(0);InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssUSED.ordinal()].append("used");
		 InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssDONT_PUT_DOWN_INTERNAL_SIGNALS.ordinal()].setLength(0);InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssDONT_PUT_DOWN_INTERNAL_SIGNALS.ordinal()].append("down_put_down_int_sign");
		 InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssALPHA.ordinal()].setLength(0);InspItms.SORT_CRITERIA_2_STRID[InspItms.TSortCriteria.ssALPHA.ordinal()].append("alpha");

		 InspItms.BOOL_2_YN[0] = 'N';
		 InspItms.BOOL_2_YN[1] = 'Y';
         
		 InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.iindexOK].setLength(0);InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.iindexOK].append("NONE");
		 InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.INDEX_ERROR].setLength(0);InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.INDEX_ERROR].append("ERROR");
		 InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.INDEX_WARNING].setLength(0);InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.INDEX_WARNING].append("WARNING");
		 InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.LIGHT_INDEX_ERROR].setLength(0);InspItms.INDEX_ERROR_TYPE_2_IDSTR[InspItms.LIGHT_INDEX_ERROR].append("LIGHT_ERROR");

		 InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaBEAN_FILE.ordinal()].setLength(0);InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaBEAN_FILE.ordinal()].append("BEAN_FILE");
		 InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaBEAN_OR_CHG.ordinal()].setLength(0);InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaBEAN_OR_CHG.ordinal()].append("BEAN_OR_CHG");
		 InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ.ordinal()].setLength(0);InspItms.ENUM_TYPE_ASSIGNMENT_2_IDSTR[InspItms.TEnumTypeAssignment.etaCHG_NOT_IN_PRJ.ordinal()].append("CHG_NOT_IN_PRJ");

		 InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValue.ordinal()].setLength(0);InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValue.ordinal()].append("nothing");
		 InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValueAndChars.ordinal()].setLength(0);InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValueAndChars.ordinal()].append("list_of_chars");
		 InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValueAndNums.ordinal()].setLength(0);InspItms.STR_DEFINE_2_STRID[InspItms.TStrDefine.defValueAndNums.ordinal()].append("list_of_nums");

		 InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expNO.ordinal()].setLength(0);InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expNO.ordinal()].append("No");
		 InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expYES.ordinal()].setLength(0);InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expYES.ordinal()].append("Yes");
		 InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expALWAYS.ordinal()].setLength(0);InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expALWAYS.ordinal()].append("Always");
		 InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expNEVER.ordinal()].setLength(0);InspItms.EXPANDED_2_IDSTR[InspItms.TExpanded.expNEVER.ordinal()].append("Never");

		 InspItms.BOOLITEM_POPUP_2_ICON[0] = 10;
		 InspItms.BOOLITEM_POPUP_2_ICON[1] = 0;

		 InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[0].setLength(0);InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[0].append("FALSE");
		 InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[1].setLength(0);InspItms.BOOLGROUP_BOOL_TO_DEFAULT_TEXT[1].append("TRUE");

		 InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setNOTHING.ordinal()].setLength(0);InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setNOTHING.ordinal()].append("setNOTHING");
		 InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setTRUE.ordinal()].setLength(0);InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setTRUE.ordinal()].append("setTRUE");
		 InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setFALSE.ordinal()].setLength(0);InspItms.IF_DISABLED_BOOL_GROUP_2_STRID[InspItms.TIfDisabledBoolGroup.setFALSE.ordinal()].append("setFALSE");
		 Insp_CanAddItems = true;
		 
		 InspItms.GROUP_NAME_PREFIX[InspItms.iindexOK].setLength(0);InspItms.GROUP_NAME_PREFIX[InspItms.iindexOK].append("+");
		 InspItms.GROUP_NAME_PREFIX[InspItms.iindexERROR].setLength(0);InspItms.GROUP_NAME_PREFIX[InspItms.iindexERROR].append("-");
	 }	
		
		public enum TStrDefine {defValue, defValueAndChars, defValueAndNums;

			public TStrDefine next() {
				return values()[ordinal() + 1];
			}

			public TStrDefine prev() {
				return values()[ordinal() - 1];
			}

			public boolean isLssThan(Enum<?> X) {
				return ordinal() < X.ordinal();
			}

			public boolean isLeqThan(Enum<?> X) {
				return ordinal() <= X.ordinal();
			}

			public boolean isGtrThan(Enum<?> X) {
				return ordinal() > X.ordinal();
			}

			public boolean isGeqThan(Enum<?> X) {
				return ordinal() >= X.ordinal();
			}
		}
		
		static char[] BOOL_2_YN = new char[2];
		static final String CUR_VALUE_DESCR_STR = "Description for the current value";

		static StringBuffer[] INDEX_ERROR_TYPE_2_IDSTR = new StringBuffer[4];
		static StringBuffer[] ENUM_TYPE_ASSIGNMENT_2_IDSTR = new StringBuffer[3];
		static StringBuffer[] STR_DEFINE_2_STRID = new StringBuffer[3];
		static StringBuffer[] EXPANDED_2_IDSTR = new StringBuffer[4];
		static short[] BOOLITEM_POPUP_2_ICON = new short[2];
		static StringBuffer[] BOOLGROUP_BOOL_TO_DEFAULT_TEXT = new StringBuffer[2];
		static StringBuffer[] IF_DISABLED_BOOL_GROUP_2_STRID = new StringBuffer[3];
	
	
 }
