/*
 * Maps a string message id such as "INFO" or "C_ERROR" to a pair of flags, a message type and a
 * button set, using a list of records that initializeModule fills once. strId2MessageType and
 * strId2MessageButtons scan that list from the start and return the first record whose Id matches.
 * An unknown id falls back to the internal-error type or to the cancel button. Until
 * initializeModule has run the list is empty, so every lookup returns those fallbacks. The
 * quiet-mode fields are reset by InfoWin_initialization and their message list is released by
 * InfoWin_finalization.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import java.util.ArrayList;
import java.util.List;

import mhc.runtime.pas.SYSTEM;

public class InfoWin {


	/**
	 * One enum holds both the six message types and the six button sets, in declaration order. The
	 * comparison methods below use ordinals, so reordering constants changes their results.
	 */
	public static enum TZpravaFlag {
		zprTYPE_INFORMATION,
		zprTYPE_CONFIRMATION,
		zprTYPE_QUESTION,
		zprTYPE_WARNING,
		zprTYPE_ERROR,
		zprTYPE_INTERNAL_ERROR,
		zprBUT_OK,
		zprBUT_CANCEL,
		zprBUT_YES_NO,
		zprBUT_YES_NO_CANCEL,
		zprBUT_NO_YES,
		zprBUT_NO_YES_CANCEL;

		/**
		 * Calling next() on the last constant, or prev() on the first, indexes outside values()
		 * and throws ArrayIndexOutOfBoundsException.
		 */
		public TZpravaFlag next() {
			return values()[this.ordinal()+1];
		}
		public TZpravaFlag prev() {
			return values()[this.ordinal()-1];
		}
		public static TZpravaFlag first() {
			return values()[0];
		}
		public static TZpravaFlag last() {
			return values()[values().length-1];
		}
		/**
		 * Only ordinals are compared, so X may be a constant of any enum type; a null X throws
		 * NullPointerException.
		 */
		public boolean isLssThan( Enum<?> X) {
			if ( this.ordinal() < X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isLeqThan( Enum<?> X) {
			if ( this.ordinal() <= X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isGtrThan( Enum<?> X) {
			if ( this.ordinal() > X.ordinal() ) {
				return true;
			}
			return false;
		}
		public boolean isGeqThan( Enum<?> X) {
			if ( this.ordinal() >= X.ordinal() ) {
				return true;
			}
			return false;
		}

	}
	static boolean InfoWin_loaded= false;
	/**
	 * Each type/buttons pair is registered under its string id in initializeModule.
	 */
	public static final TZpravaFlag zprWARN_TYPE= TZpravaFlag.zprTYPE_WARNING;
	public static final TZpravaFlag zprWARN_BUTTONS= TZpravaFlag.zprBUT_OK;

	public static final TZpravaFlag zprINFO_TYPE= TZpravaFlag.zprTYPE_INFORMATION;
	public static final TZpravaFlag zprINFO_BUTTONS= TZpravaFlag.zprBUT_OK;

	public static final TZpravaFlag zprYN_CNFRM_TYPE= TZpravaFlag.zprTYPE_QUESTION;
	public static final TZpravaFlag zprYN_CNFRM_BUTTONS= TZpravaFlag.zprBUT_YES_NO;

	public static final TZpravaFlag zprYNC_CNFRM_TYPE= TZpravaFlag.zprTYPE_QUESTION;
	public static final TZpravaFlag zprYNC_CNFRM_BUTTONS= TZpravaFlag.zprBUT_YES_NO_CANCEL;

	public static final TZpravaFlag zprYN_CNFRM_N_TYPE= TZpravaFlag.zprTYPE_QUESTION;
	public static final TZpravaFlag zprYN_CNFRM_N_BUTTONS= TZpravaFlag.zprBUT_NO_YES;

	public static final TZpravaFlag zprYNC_CNFRM_N_TYPE= TZpravaFlag.zprTYPE_QUESTION;
	public static final TZpravaFlag zprYNC_CNFRM_N_BUTTONS= TZpravaFlag.zprBUT_NO_YES_CANCEL;

	public static final TZpravaFlag zprERR_TYPE= TZpravaFlag.zprTYPE_ERROR;
	public static final TZpravaFlag zprERR_BUTTONS= TZpravaFlag.zprBUT_OK;

	public static final TZpravaFlag zprC_ERR_TYPE= TZpravaFlag.zprTYPE_ERROR;
	public static final TZpravaFlag zprC_ERR_BUTTONS= TZpravaFlag.zprBUT_CANCEL;

	public static final TZpravaFlag zprINTERNAL_ERR_TYPE= TZpravaFlag.zprTYPE_INTERNAL_ERROR;
	public static final TZpravaFlag zprINTERNAL_ERR_BUTTONS= TZpravaFlag.zprBUT_OK;

	/**
	 * InfoWin_initialization sets the flag to false and the list to null; InfoWin_finalization
	 * destroys the list only when one exists.
	 */
	public static boolean ZprQuietMode;
	public static TStringList ZprQuietModeMessages;


	/**
	 * If two records ever share an Id, the earlier one wins, because both lookups stop at the
	 * first match.
	 */
	static List<TZprIdRec> ZPR_ID_RECS = new ArrayList<TZprIdRec>();

	public static TZpravaFlag strId2MessageType(String ZprId) {
		TZpravaFlag Result;
		TZprIdRec ZprIdRec;
		{int for_end=ZPR_ID_RECS.size();
		for( int _idx=0 ; _idx < for_end ;_idx++ ) {
			ZprIdRec= ZPR_ID_RECS.get(_idx);
			// contentEquals is an exact, case-sensitive comparison, so "warn" does not match
			// "WARN"; a null ZprId throws NullPointerException.
			if ( ZprIdRec.Id.contentEquals( ZprId) ) {
				Result= ZprIdRec.MessageType;
				return  Result;
			}
		}}
		// Reached for any unregistered id, for example "warn", which therefore reports the
		// internal-error type.
		Result= TZpravaFlag.zprTYPE_INTERNAL_ERROR;
		return  Result;
	}

	public static TZpravaFlag strId2MessageButtons(String ZprId) {
		TZpravaFlag Result;
		TZprIdRec ZprIdRec;
		{int for_end=ZPR_ID_RECS.size();
		for( int _idx=0 ; _idx < for_end ;_idx++ ) {
			ZprIdRec= ZPR_ID_RECS.get(_idx);
			if ( ZprIdRec.Id.contentEquals( ZprId) ) {
				Result= ZprIdRec.MsgButtons;
				return  Result;
			}
		}}
		// Unregistered ids get the cancel button only, matching the fallback type above.
		Result= TZpravaFlag.zprBUT_CANCEL;
		return  Result;
	}

public static void InfoWin_initialization() {
	ZprQuietMode= false;
	ZprQuietModeMessages=  null;
}
public static void InfoWin_finalization() {
	// Setting the field to null after destroying it makes a second finalization call do nothing.
	if ( ZprQuietModeMessages !=  null) {
		SysUtils.DestroyNotNil( ZprQuietModeMessages);
		ZprQuietModeMessages=  null;
	}
}

	/** Runs initializeModule. */
	@Deprecated
	public static void main(String[] args) {
		initializeModule();
	}

	/** Initializes the module once, after its dependencies, and registers the message id records. */
	public static void initializeModule() {
		// The flag is set before the dependencies initialize, so a re-entrant or repeated call
		// returns at once and the records are added only once.
		if ( InfoWin_loaded) return;
		InfoWin_loaded= true;
		
	    SYSTEM.initializeModule();
		SysUtils.initializeModule();
		Classes.initializeModule();
		Utils_System.initializeModule();
		
		ZPR_ID_RECS.add( new TZprIdRec( "INFO", zprINFO_TYPE, zprINFO_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "YN_CNFRM", zprYN_CNFRM_TYPE, zprYN_CNFRM_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "YNC_CNFRM", zprYNC_CNFRM_TYPE, zprYNC_CNFRM_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "YN_CNFRM_N", zprYN_CNFRM_N_TYPE, zprYN_CNFRM_N_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "YNC_CNFRM_N", zprYNC_CNFRM_N_TYPE, zprYNC_CNFRM_N_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "WARN", zprWARN_TYPE, zprWARN_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "ERROR", zprERR_TYPE, zprERR_BUTTONS));
		// "C_ERROR" pairs the error type with the cancel button, whereas "ERROR" gets OK.
		ZPR_ID_RECS.add( new TZprIdRec( "C_ERROR", zprC_ERR_TYPE, zprC_ERR_BUTTONS));
		ZPR_ID_RECS.add( new TZprIdRec( "INTERNAL_ERROR", zprINTERNAL_ERR_TYPE, zprINTERNAL_ERR_BUTTONS));
	}


}
