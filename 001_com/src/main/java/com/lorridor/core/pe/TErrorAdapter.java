package com.lorridor.core.pe;

import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.errors.ExpertError;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.util.ArrayList;

import mhc.runtime.pas.SYSTEM;

/**
 * TErrorAdapter collects error, warning, hint and information messages of a
 * project. Messages are grouped by owner name (e.g. a component or
 * "Processor Expert") in {@link #FErrorTree}; each owner node holds its
 * messages together with their error type flags.
 * <p>
 * There are methods that return number of errors, internal errors, warnings
 * and hints, methods that clear messages of an owner or a device, and methods
 * that return content of all messages in XML format or as
 * {@link ExpertError} objects.
 * <p>
 * When the adapter is destroyed, all errors are cleared.
 * <p>
 * <b>NOTE:</b> If a generator message string starts with the
 * <code>{{INTERNAL}} </code> prefix, the prefix is stripped when the message
 * is logged to the console.
 * 
 * @see ErrorAdapter
 */
public class TErrorAdapter extends TObject {
	/**
	 * Counter of enabling/disabling errors (see
	 * {@link #setErrorsEnabled(boolean)}). When it's zero or positive - errors
	 * are enabled. When it's negative - errors are disabled.
	 */
	public int FErrorsEnabled;

	/**
	 * Number of various errors and warnings in the current project, indexed by
	 * the <code>TErrorType</code> ordinal. You get it by
	 * <code>getNumErrors</code>, <code>getNumIntErrors</code>,
	 * <code>getNumWarnings</code> and <code>getNumHints</code> methods.
	 */
	public int[] FCounters; // TErrorCntrs;

	/**
	 * Number of stored error messages that are not flagged as tool errors.
	 */
	public int FNonToolErrorsCounter;

	/**
	 * This field stores all error messages added through
	 * <code>addError</code>, <code>addTypedError</code> or
	 * <code>addOwnerError</code> methods. Each item is an owner name with its
	 * <code>TErrorRootNode</code> object holding the messages.
	 */
	public TStringList FErrorTree;

	/**
	 * Previously collected non-tool errors.
	 */
	public TStringList FPrevNonToolErrors;

	/**
	 * New non-tool errors.
	 */
	public TStringList FNewNonToolErrors;

	/**
	 * Link to Core module
	 */
	TPE_Sts FPE_Sts;

	public void _init() {
		if (_init_called)
			return;
		super._init();
		// Six counter slots, indexed by TErrorType ordinal.
		FCounters = new int[6];
	}

	public TErrorAdapter() {
		_init();
	}

	/**
	 * Copy variables from the given object
	 */
	public void _copy(TErrorAdapter _origin) {
		// Only the counters array is copied; the three lists and FPE_Sts are shared with the
		// origin.
		FErrorsEnabled = _origin.FErrorsEnabled;
		System.arraycopy(_origin.FCounters, 0, FCounters, 0, 6);
		FNonToolErrorsCounter = _origin.FNonToolErrorsCounter;
		FErrorTree = _origin.FErrorTree;
		FPrevNonToolErrors = _origin.FPrevNonToolErrors;
		FNewNonToolErrors = _origin.FNewNonToolErrors;
		FPE_Sts = _origin.FPE_Sts;
	}

	/**
	 * Copy variables from this object to the new one. Create an object for that
	 * purpose.
	 */
	public Object _clone() {
		TErrorAdapter dest = new TErrorAdapter();
		dest._copy(this);
		return dest;
	}

	/**
	 * This is the constructor of the error manager. It processes static list
	 * {@link ErrorAdapter#EnqueuedErrorsList} -- merges and clears error
	 * messages stored there in the time before this constructor is called.
	 * 
	 * @param PE_Sts
	 *            link to Core module
	 */
	public TErrorAdapter(TPE_Sts PE_Sts) {
		int i = 0;
		TEnqueuedErrorObj ErrorObj = null;

		_init();

		FPE_Sts = PE_Sts;

		FErrorTree = new TStringList();

		FPrevNonToolErrors = new TStringList();
		FNewNonToolErrors = new TStringList();

		// Messages queued before this adapter existed are replayed through addOwnerError, so they
		// pass the same enable and duplicate checks. The list is then destroyed and its static
		// reference set to null so the messages are replayed only once.
		if (ErrorAdapter.EnqueuedErrorsList != null) {
			for (i = 0; i <= ErrorAdapter.EnqueuedErrorsList.count() - 1; i++) {
				ErrorObj = (TEnqueuedErrorObj) (ErrorAdapter.EnqueuedErrorsList
						.get(i));
				addOwnerError(ErrorObj.ETypes,
						ErrorObj.OwnerName.toString(),
						ErrorObj.ErrorStr.toString());
				ErrorObj.Destroy();
				// The slot is cleared after its object is destroyed so the list no longer refers
				// to it.
				ErrorAdapter.EnqueuedErrorsList.put(i, null);
			}
			SysUtils.DestroyNotNil(ErrorAdapter.EnqueuedErrorsList);
			ErrorAdapter.EnqueuedErrorsList = null;
		}
	}

	/**
	 * Clears all errors and {@link SysUtils#DestroyNotNil(Object) destroys}
	 * components [{@link #FErrorTree}, {@link #FPrevNonToolErrors} and
	 * {@link #FNewNonToolErrors}].
	 */
	public void Destroy() {
		// 63 covers the six type bits 0x01 to 0x20; through the rule for bit 0 in
		// clearErrorsForOwner, errors flagged 0x100 or 0x200 with no other type bit are not
		// cleared by it.
		clearErrorsForOwner(63, "", null);

		SysUtils.DestroyNotNil(FErrorTree);
		FErrorTree = null;

		SysUtils.DestroyNotNil(FPrevNonToolErrors);
		FPrevNonToolErrors = null;

		SysUtils.DestroyNotNil(FNewNonToolErrors);
		FNewNonToolErrors = null;

		super.Destroy();
	}

	/**
	 * Returns true when errors are enabled, i.e. the counter
	 * {@link #FErrorsEnabled} is not negative.
	 */
	public synchronized boolean getErrorsEnabled() {
		if (FErrorsEnabled >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Enabling increments the counter {@link #FErrorsEnabled} while it is
	 * negative; disabling decrements it. Nested disabling therefore needs the
	 * same number of enablings.
	 */
	public synchronized void setErrorsEnabled(boolean Enbl) {
		if (Enbl) {
			// Enabling while the counter is zero or positive does nothing, so surplus enables
			// cannot cancel a later disable. Example: two disables give -2, one enable gives -1
			// and messages stay off.
			if (FErrorsEnabled < 0) {
				FErrorsEnabled++;
			}
		} else {
			FErrorsEnabled--;
		}
	}

	/**
	 * Returns number of errors.
	 */
	public synchronized int getNumErrors() {
		return FCounters[PEtypes.TErrorType.errERROR.ordinal()];
	}

	/**
	 * Returns number of internal errors.
	 */
	public synchronized int getNumIntErrors() {
		return FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()];
	}

	/**
	 * Returns number of non-tool errors.
	 */
	public synchronized int getNumNonToolErrors() {
		return FNonToolErrorsCounter;
	}

	/**
	 * Returns number of warnings.
	 */
	public synchronized int getNumWarnings() {
		return FCounters[PEtypes.TErrorType.errWARN.ordinal()];
	}

	/**
	 * Returns number of hints.
	 */
	public synchronized int getNumHints() {
		return FCounters[PEtypes.TErrorType.errHINT.ordinal()];
	}

	/**
	 * Delete the indicated message item.
	 */
	public synchronized void deleteErrMsg(TStringList ErrorMessages, int MsgInd) {
		PEtypes.TErrorType ETypeCntr = null;
		TErrorMsgNode MsgNode = (TErrorMsgNode) (ErrorMessages.getObject(MsgInd));
		// 0x23 takes bits 0x01, 0x02 and 0x20, the same bits add_Error counts under errERROR; the
		// final fallback to errERROR mirrors it as well.
		if ((0x23 & MsgNode.ErrorTypes) != 0) {
			ETypeCntr = PEtypes.TErrorType.errERROR;
		} else if ((PEtypes.errWARN_MASK & MsgNode.ErrorTypes) != 0) {
			ETypeCntr = PEtypes.TErrorType.errWARN;
		} else if ((PEtypes.errHINT_MASK & MsgNode.ErrorTypes) != 0) {
			ETypeCntr = PEtypes.TErrorType.errHINT;
		} else if ((PEtypes.errINFORMATION_MASK & MsgNode.ErrorTypes) != 0) {
			ETypeCntr = PEtypes.TErrorType.errINFORMATION;
		} else {
			ETypeCntr = PEtypes.TErrorType.errERROR;
		}
		// Counters are kept from going below zero.
		if (FCounters[ETypeCntr.ordinal()] > 0) {
			FCounters[ETypeCntr.ordinal()]--;
		}
		if ((MsgNode.ErrorTypes & PEtypes.errINTERNAL_MASK) != 0) {
			if (FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()] > 0) {
				FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]--;
			}
		}
		if (ETypeCntr == PEtypes.TErrorType.errERROR) {
			// Mirrors add_Error: only errors without 0x100 were counted as non-tool.
			if ((MsgNode.ErrorTypes & PEtypes.errTOOL_MASK) == 0) {
				if (FNonToolErrorsCounter > 0) {
					FNonToolErrorsCounter--;
				}
			}
		}
		ErrorMessages.delete(MsgInd);
		MsgNode.Destroy();
	}

	/**
	 * Clears all or several types of messages for one owner specified by its
	 * name, or for all owners when the name is empty. Owners left without
	 * messages are removed.
	 * 
	 * @param ETypes
	 *            mask of error types to clear
	 * @param OwnerName
	 *            name of the owner, or empty for all owners
	 * @param NodeData
	 *            project node
	 * @return State code of the remaining messages: 1 = errors remain; 2 =
	 *         warnings remain; 20 = hints remain only; 5 = no such messages
	 *         remain.
	 */
	public synchronized int clearErrorsForOwner(int ETypes, String OwnerName,
			TPrjNode NodeData) {
		int Result = 0;
		int Ind = 0, IndMsg = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode MsgNode = null;
		TStringList ErrorMessages = null;
		boolean NonToolGenerErrors = false;

		Result = 5;
		NonToolGenerErrors = ((ETypes & PEtypes.errERROR_MASK) != 0);
		if (NonToolGenerErrors) {
			// Bit 1 does not select by mask: with it set, only messages whose bits 0x301 equal
			// exactly 1 are deleted, i.e. errors flagged neither 0x100 nor 0x200. Example: for
			// ETypes 5, messages 0x04 and 0x01 go, 0x101 stays.
			ETypes = ETypes & (~PEtypes.errERROR_MASK);
		}
		// Owners and messages are walked from the end so deleting the current entry does not shift
		// entries still to be visited.
		Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			if ((OwnerName.length() != 0)
					&& (!new String(FErrorTree.get(Ind)).contentEquals(
							OwnerName))) {
				continue;
			}
			RootNode = (TErrorRootNode) (FErrorTree.getObject(Ind));
			ErrorMessages = RootNode.ErrorMessages;
			IndMsg = ErrorMessages.count();
			while (IndMsg > 0) {
				IndMsg--;
				MsgNode = (TErrorMsgNode) (ErrorMessages.getObject(IndMsg));
				if (((MsgNode.ErrorTypes & ETypes) != 0)
						|| (NonToolGenerErrors && ((MsgNode.ErrorTypes & 0x301) == 1))) {
					deleteErrMsg(ErrorMessages, IndMsg);
				} else if ((MsgNode.ErrorTypes & 0x700) == 0) {
					if ((0x23 & MsgNode.ErrorTypes) != 0) {
						// errors remain
						Result = 1;
					} else if ((PEtypes.errWARN_MASK & MsgNode.ErrorTypes) != 0) {
						// A lower rank never overwrites a higher one: 2 replaces only 5 or 20, 20
						// replaces only 5, and 1 wins over everything.
						if ((Result == 5) || (Result == 20)) {
							// warnings remain
							Result = 2;
						}
					} else if ((PEtypes.errHINT_MASK & MsgNode.ErrorTypes) != 0) {
						if (Result == 5) {
							// hints remain
							Result = 20;
						}
					}
				}
			}
			if (ErrorMessages.count() == 0) {
				RootNode.Destroy();
				FErrorTree.delete(Ind);
			}
		}
		return Result;
	}

	/**
	 * Add information about error corresponding to a specific project node.
	 * The error type code is determined by ETypes, the owner of the message is
	 * defined by OwnerName and location in the project is identified by
	 * NodeData. ErrorStr contains textual description of the error.
	 * <p>
	 * The message is stored in {@link #FErrorTree} under the root node of the
	 * owner (an empty owner name means "Other errors:"). If the same message
	 * with the same types is already stored then nothing is added. Counters
	 * are updated appropriately regarding the error type ETypes. Messages are
	 * not stored while errors are disabled. Generator messages are only logged
	 * to the console in debug mode.
	 * 
	 * @param ETypes
	 *            mask of error types of the message
	 * @param OwnerName
	 *            name of the owner of the message
	 * @param ErrorStr
	 *            textual description of the error
	 * @param NodeData
	 *            project node the message belongs to
	 */
	public synchronized void add_Error(int ETypes, String OwnerName,
			String ErrorStr, TPrjNode NodeData) {
		int Ind = 0;
		StringBuffer Str = new StringBuffer(), NodeDataId = new StringBuffer();
		PEtypes.TErrorType EType = null, ETypeCntr = null;
		TErrorMsgNode MsgNode = null;
		TErrorRootNode RootNode = null;
		if ((PEtypes.errINTERNAL_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errINTERNAL;
		} else if ((PEtypes.errERROR_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errERROR;
		} else if ((PEtypes.errSMALLERROR_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errSMALLERROR;
		} else if ((PEtypes.errWARN_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errWARN;
		} else if ((PEtypes.errHINT_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errHINT;
		} else if ((PEtypes.errINFORMATION_MASK & ETypes) != 0) {
			EType = PEtypes.TErrorType.errINFORMATION;
		} else {
			// An unknown mask asserts and is then handled as an error.
			DelphiSystem.Assert(false, "TErrorAdapter.add_Error: Unknown error type");
			EType = PEtypes.TErrorType.errERROR;
		}
		// Small and internal errors share the errERROR counter; internal ones are also counted
		// under errINTERNAL below.
		if ((EType == PEtypes.TErrorType.errSMALLERROR)
				|| (EType == PEtypes.TErrorType.errINTERNAL)) {
			ETypeCntr = PEtypes.TErrorType.errERROR;
		} else {
			ETypeCntr = EType;
		}
		// Messages flagged 0x400 are dropped unless debug mode is on; in debug mode they are
		// logged and then counted and stored like any other.
		if ((ETypes & PEtypes.errINTERNAL_LOG_MASK) != 0) {
			if (!PEDebug.isFSLdebug()) {
				return;
			} else {
				if (NodeData != null) {
					Utils_Console.logConsole_Internal(NodeData
							.getNodeNameWithType()
							+ ": " + ErrorStr);
				} else if (OwnerName.length() == 0) {
					Utils_Console.logConsole_Internal(ErrorStr
							.toString());
				} else if (ErrorStr.toString().startsWith("{{INTERNAL}} ")) {
					// Copy positions are 1-based: for the 13-character prefix the text starts at
					// position 14, the first character after the prefix.
					Utils_Console
							.logConsole_Internal(OwnerName
									+ ": "
									+ SYSTEM
											.Copy(
													new StringBuffer().append(ErrorStr),
													(1 + "{{INTERNAL}} ".length()),
													ErrorStr.length()));
				} else {
					Utils_Console.logConsole_Internal(OwnerName + ": "
							+ ErrorStr);
				}
			}
		}

		// The 0x400 console logging above happens even while errors are disabled; only counting
		// and storing are skipped.
		if (!getErrorsEnabled()) {
			return;
		}

		// Counters are raised before the duplicate check below, which undoes them when the message
		// already exists.
		FCounters[ETypeCntr.ordinal()]++;
		if ((ETypes & PEtypes.errINTERNAL_MASK) != 0) {
			FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]++;
		}
		if (ETypeCntr == PEtypes.TErrorType.errERROR) {
			if ((ETypes & PEtypes.errTOOL_MASK) == 0) {
				FNonToolErrorsCounter++;
			}
		}

		// Messages without an owner are grouped under the fixed name "Other errors:".
		if (OwnerName.length() == 0) {
			Str.setLength(0);
			Str.append("Other errors:");
		} else {
			Str.setLength(0);
			Str.append(OwnerName);
		}
		RootNode = null;
		NodeDataId.setLength(0);
		NodeDataId.append(Cnfgrtns.getProjectNodeStrId(NodeData));
		Ind = FErrorTree.count();

		while (Ind > 0) {
			Ind--;
			if (!new String(FErrorTree.get(Ind)).contentEquals(Str)) {
				continue;
			}
			RootNode = (TErrorRootNode) (FErrorTree.getObject(Ind));
			// A call without a node, or a group without one, matches by owner name alone;
			// otherwise the stored node id must match too.
			if ((NodeData == null) || (RootNode.ErrorPrjNode == null)) {
				break;
			}
			if (new String(NodeDataId).contentEquals(RootNode.PrjNodeId)) {
				break;
			}
			RootNode = null;
		}

		if (RootNode == null) {
			RootNode = new TErrorRootNode();
			RootNode.ErrorPrjNode = NodeData;
			RootNode.PrjNodeId.setLength(0);
			RootNode.PrjNodeId.append(NodeDataId);
			// A group first created by an error or internal error is appended; any other type
			// inserts the new group at index 0.
			if ((EType == PEtypes.TErrorType.errINTERNAL)
					|| (EType == PEtypes.TErrorType.errERROR)) {
				FErrorTree.addObject(Str.toString(), RootNode);
			} else {
				FErrorTree.insertObject(0, Str.toString(), RootNode);
			}
		}

		// The lookup key is the type prefix plus the text, so the same text under another type is
		// a separate message. A hit is a duplicate only when the whole mask is equal; the counters
		// raised above are then taken back and nothing is stored.
		Ind = RootNode.ErrorMessages
				.indexOf(ErrorAdapter.ERROR_TYPE_PREFIX[EType.ordinal()]
						+ ErrorStr);
		if (Ind >= 0) {
			MsgNode = (TErrorMsgNode) (RootNode.ErrorMessages.getObject(Ind));
			if (MsgNode.ErrorTypes == ETypes) {
				FCounters[ETypeCntr.ordinal()]--;

				if ((ETypes & PEtypes.errINTERNAL_MASK) != 0) {
					FCounters[PEtypes.TErrorType.errINTERNAL.ordinal()]--;
				}

				if (ETypeCntr == PEtypes.TErrorType.errERROR) {
					if ((ETypes & PEtypes.errTOOL_MASK) == 0) {
						FNonToolErrorsCounter--;
					}
				}
				return;
			}
		}

		MsgNode = new TErrorMsgNode();
		MsgNode.ErrorTypes = ETypes;
		RootNode.ErrorMessages.addObject(
				ErrorAdapter.ERROR_TYPE_PREFIX[EType.ordinal()] + ErrorStr,
				MsgNode);
	}

	/**
	 * Add information about error corresponding to a specific project node.
	 * The error type code is specified by EType, the owner of the message is
	 * defined by PrjNode, and ErrorStr contains textual description of the
	 * error.
	 * <br>
	 * If <code>PrjNode</code> is not nil then its node name is passed to
	 * <code>add_Error</code> as the owner name. For components, the type mask
	 * is extended with flags according to <code>FPE_Sts.CompTesting</code>.
	 * If <code>PrjNode</code> is nil then "Processor Expert" name is passed to
	 * <code>add_Error</code> method.
	 * 
	 * @param EType
	 *            type code of the error
	 */
	public synchronized void addError(PEtypes.TErrorType EType,
			String ErrorStr, TPrjNode PrjNode) {
		int ETypes = 0;

		StringBuffer RootNodeName = new StringBuffer();

		// The type becomes a single mask bit at its ordinal position; add_Error maps bits 0x01 to
		// 0x20 back to a type.
		ETypes = (1 << EType.ordinal());

		if (PEDebug.isFSLdebug()) {
			if (EType == PEtypes.TErrorType.errINTERNAL_LOG) {
				// In debug mode an internal log message becomes internal (0x20), tool (0x100) and
				// console-logged (0x400), so it never counts as a non-tool error; its owner
				// becomes the node name with type below.
				ETypes = PEtypes.ERROR_TYPE_DEBUG_TOOL_INTERNAL;
			}
		}

		if (PrjNode != null) {
			RootNodeName.setLength(0);
			RootNodeName.append(PrjNode.getNodeName());
			// Test-mode flags are added only for TCompPred nodes; they let clearErrorsForDevice
			// keep changed (0x800) or tested (0x1000) messages.
			if (PrjNode instanceof TCompPred) {
				switch (FPE_Sts.CompTesting) {
				case ctCHG:
					ETypes = (ETypes | PEtypes.errCHG_MASK);
					break;
				case ctTST:
					ETypes = (ETypes | PEtypes.errTST_MASK);
					break;
				case ctTS2:
					ETypes = (ETypes | PEtypes.errTS2_MASK);
					break;
				case ctUSR_SET_REG:
					ETypes = (ETypes | PEtypes.errTOOL_MASK);
					break;
				default:
					break;
				}
			}
			if (EType == PEtypes.TErrorType.errINTERNAL_LOG) {
				RootNodeName.setLength(0);
				RootNodeName.append(PrjNode.getNodeNameWithType());
			}
		} else {
			RootNodeName.setLength(0);
			RootNodeName.append("Processor Expert");
		}
		add_Error(ETypes, RootNodeName.toString(), ErrorStr.toString(), PrjNode);
	}

	/**
	 * Add information about error corresponding to a specific project node.
	 * The error type mask is specified explicitly by ETypes. If
	 * <code>PrjNode</code> is not nil then its node name is passed to
	 * <code>add_Error</code> as the owner name, otherwise "Processor Expert"
	 * name is passed.
	 */
	public synchronized void addTypedError(int ETypes, String ErrorStr,
			TPrjNode PrjNode) {
		StringBuffer RootNodeName = new StringBuffer();
		if (PrjNode != null) {
			RootNodeName.setLength(0);
			RootNodeName.append(PrjNode.getNodeName());
		} else {
			RootNodeName.setLength(0);
			RootNodeName.append("Processor Expert");
		}
		add_Error(ETypes, RootNodeName.toString(), ErrorStr.toString(), PrjNode);
	}

	/**
	 * Specialized form of add_Error method. The error type mask is specified by
	 * ETypes param of this method, the owner of the message is defined by
	 * OwnerName and no project node is passed.
	 */
	public synchronized void addOwnerError(int ETypes, String OwnerName,
			String ErrorStr) {
		add_Error(ETypes, OwnerName.toString(), ErrorStr.toString(), null);
	}

	/**
	 * Does nothing.
	 */
	public void showErrors(boolean SetFocusIfErrors) {
	}

	/**
	 * Clear messages stored for the device named <code>DevName</code> whose
	 * stored project node identifier equals the one of <code>NodeData</code>.
	 * Changed or tested messages may be kept; messages flagged 0x100 or 0x200
	 * are always kept. If <code>TypChybyAndErrorText</code> is not empty, only
	 * the message with this text is cleared.
	 * 
	 * @return always 5
	 */
	public synchronized byte clearErrorsForDevice(String DevName,
			String TypChybyAndErrorText, boolean KeepChgMsgs,
			boolean KeepTstMsgs, TPrjNode NodeData) {
		byte Result = 0;
		int Ind = 0, IndMsg = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrMsg = null;
		StringBuffer NodeDataId = new StringBuffer();
		Result = 5;
		NodeDataId.setLength(0);
		NodeDataId.append(Cnfgrtns.getProjectNodeStrId(NodeData));
		Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			RootNode = (TErrorRootNode) (FErrorTree.getObject(Ind));
			// A group is touched only when both the owner name and the stored project node id
			// match.
			if ((!new String(FErrorTree.get(Ind)).contentEquals(DevName))
					|| (!new String(RootNode.PrjNodeId)
							.contentEquals(NodeDataId))) {
				continue;
			}
			IndMsg = RootNode.ErrorMessages.count();
			while (IndMsg > 0) {
				IndMsg--;
				ErrMsg = (TErrorMsgNode) (RootNode.ErrorMessages
						.getObject(IndMsg));

				if (KeepChgMsgs
						&& ((ErrMsg.ErrorTypes & PEtypes.errCHG_MASK) != 0)) {
					continue;
				}
				if (KeepTstMsgs
						&& ((ErrMsg.ErrorTypes & PEtypes.errTST_MASK) != 0)) {
					continue;
				}
				// Messages flagged 0x100 or 0x200 are kept whatever the arguments say.
				if ((ErrMsg.ErrorTypes & 0x300) != 0) {
					continue;
				}
				// Stored message text begins with its type prefix, so TypChybyAndErrorText must
				// include that prefix to match.
				if ((TypChybyAndErrorText.length() != 0)
						&& (!new String(RootNode.ErrorMessages.get(IndMsg))
								.contentEquals(TypChybyAndErrorText))) {
					continue;
				}

				deleteErrMsg(RootNode.ErrorMessages, IndMsg);
			}
			if (RootNode.ErrorMessages.count() == 0) {
				FErrorTree.delete(Ind);
				RootNode.Destroy();
			}
		}
		return Result;
	}

	/**
	 * If some errors refer to a component and this component name is changed,
	 * then the record in {@link #FErrorTree} must refer to the updated
	 * component name.
	 * <p>
	 * Finds all records with the old name whose project node is
	 * <code>PrjNode</code> or whose stored <em>PrjNodeId</em> matches the
	 * string identifier of <code>PrjNode</code>, and renames them. If the new
	 * name is empty, the records are removed.
	 * 
	 * @param PrjNode
	 *            Component to compare
	 * @param OldName
	 *            the previous name of component
	 * @param NewName
	 *            the current name of component
	 */
	public synchronized void compNameChanged(TPrjNode PrjNode, String OldName,
			String NewName) {
		int Ind = 0;
		TErrorRootNode RootNode = null;
		StringBuffer NodeDataId = new StringBuffer();

		NodeDataId.setLength(0);
		NodeDataId.append(Cnfgrtns.getProjectNodeStrId(PrjNode));
		Ind = FErrorTree.count();
		while (Ind > 0) {
			Ind--;
			RootNode = (TErrorRootNode) (FErrorTree.getObject(Ind));
			if (!new String(FErrorTree.get(Ind)).contentEquals(OldName)) {
				continue;
			}
			// An empty id never matches by id; then only the same node object qualifies.
			if ((RootNode.ErrorPrjNode == PrjNode)
					|| ((NodeDataId.length() != 0) && (new String(
							RootNode.PrjNodeId).contentEquals(NodeDataId)))) {
				if (NewName.length() == 0) {
					RootNode.Destroy();
					FErrorTree.delete(Ind);
				} else {
					FErrorTree.put(Ind, NewName.toString());
				}
			}
		}
	}

	public String getXmlContent_getMsgType(int ErrorTypes) {
		StringBuffer Result = new StringBuffer();

		// Same precedence as deleteErrMsg: any of 0x01, 0x02 or 0x20 reads as error before
		// warning, hint or information.
		if ((0x23 & ErrorTypes) != 0) {
			Result.setLength(0);
			Result.append("error");
		} else if ((PEtypes.errWARN_MASK & ErrorTypes) != 0) {
			Result.setLength(0);
			Result.append("warning");
		} else if ((PEtypes.errHINT_MASK & ErrorTypes) != 0) {
			Result.setLength(0);
			Result.append("hint");
		} else if ((PEtypes.errINFORMATION_MASK & ErrorTypes) != 0) {
			Result.setLength(0);
			Result.append("information");
		} else {
			DelphiSystem.Assert(false, "Unsupported ErrorTypes");
			Result.setLength(0);
			Result.append("error");
		}
		return Result.toString();
	}
	
	public synchronized StringBuffer getXmlContent() {
		StringBuffer Result = new StringBuffer();
		int RootInd = 0;
		int MsgInd = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrNode = null;

		Result.setLength(0);
		Result.append("<Messages>");
		for (RootInd = 0; RootInd < FErrorTree.count(); RootInd++) {
			// Lines are separated by "\r" only. Message text is written with its stored type
			// prefix.
			Result.append("\r  <MsgOwner name=\"");
			Result.append(Utils_XML_Cnv.toXMLformat(FErrorTree.get(RootInd))); // name  of objects e.g. TLE  Free1
			Result.append('"');
			RootNode = (TErrorRootNode) (FErrorTree.getObject(RootInd));
			if (RootNode.ErrorPrjNode != null) {
				// compID is written only for component nodes.
				if (RootNode.ErrorPrjNode instanceof TCompnt) {
					Result.append(" compID=\"");
					Result.append(String.valueOf(RootNode.ErrorPrjNode.getNumbId()));
					Result.append('"');
				}
			}
			Result.append('>');
			for (MsgInd = 0; MsgInd < RootNode.ErrorMessages.count(); MsgInd++) {
				ErrNode = (TErrorMsgNode) (RootNode.ErrorMessages.getObject(MsgInd));
				Result.append("\r    <Msg type=\"");
				Result.append(Utils_XML_Cnv.toXMLformat(getXmlContent_getMsgType(ErrNode.ErrorTypes)));
				Result.append("\">");
				Result.append(Utils_XML_Cnv.toXMLformat(RootNode.ErrorMessages.get(MsgInd)));
				Result.append("</Msg>");
			}
			Result.append("\r  </MsgOwner>");
		}
		Result.append("\r</Messages>");
		return  Result;
	}
	
	/**
	 * This method returns an array of all errors from the error manager
	 * 
	 * @return ExpertError[] 
	 */
	public synchronized ExpertError[] getAllErrorMessages() {
		int RootInd = 0;
		int MsgInd = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrNode = null;
		ArrayList<ExpertError> messages = new ArrayList<ExpertError>();

		for (RootInd = 0; RootInd <= FErrorTree.count() - 1; RootInd++) {
			String owner = FErrorTree.get(RootInd);
			String compIDStr = null;
			RootNode = (TErrorRootNode) (FErrorTree.getObject(RootInd));
			if (RootNode.ErrorPrjNode != null) {
				if (RootNode.ErrorPrjNode instanceof TCompnt) {
					compIDStr = String.valueOf(RootNode.ErrorPrjNode
							.getNumbId());
				}
			}
			for (MsgInd = 0; MsgInd <= RootNode.ErrorMessages.count() - 1; MsgInd++) {
				ExpertError errMsg = new ExpertError();
				errMsg.setOwner(owner);
				errMsg.setCompId(compIDStr);
				ErrNode = (TErrorMsgNode) (RootNode.ErrorMessages
						.getObject(MsgInd));
				// message type: 2 = error, 1 = warning, 0 = hint, 3 = information
				if ((0x23 & ErrNode.ErrorTypes) != 0) {
					errMsg.setType(2);
				} else if ((PEtypes.errWARN_MASK & ErrNode.ErrorTypes) != 0) {
					errMsg.setType(1);
				} else if ((PEtypes.errHINT_MASK & ErrNode.ErrorTypes) != 0) {
					errMsg.setType(0);
				} else if ((PEtypes.errINFORMATION_MASK & ErrNode.ErrorTypes) != 0) {
					errMsg.setType(3);
				} else {
					DelphiSystem.Assert(false,"Unsupported ErrorTypes".toString());
					errMsg.setType(2);
				}
				// Generator messages (0x200) get a "Generator: " prefix on the text; the type code
				// still comes from the low type bits.
				if ((PEtypes.errGENER_MASK & ErrNode.ErrorTypes) != 0) {
					errMsg
							.setMessage(new StringBuilder("Generator: ")
									.append(RootNode.ErrorMessages.get(MsgInd))
									.toString());
				} else {
					errMsg.setMessage(RootNode.ErrorMessages.get(MsgInd));
				}
				messages.add(errMsg);
			}
		}
		ExpertError[] Result = new ExpertError[messages.size()];
		Result = messages.toArray(Result);
		return Result;
	}

	/**
	 * This method fills a strings list with error messages. If the
	 * OnlyRootName is empty, the messages of all owners are added to the
	 * Content, each group preceded by the owner name; otherwise only the
	 * messages of the owner equal to the OnlyRootName are added.
	 */
	public synchronized void getAllErrorMessages(String OnlyRootName,
			TStringList Content) {
		int RootInd = 0, MsgInd = 0;
		TErrorRootNode RootNode = null;
		TErrorMsgNode ErrNode = null;

		for (RootInd = 0; RootInd <= FErrorTree.count() - 1; RootInd++) {
			RootNode = (TErrorRootNode) (FErrorTree.getObject(RootInd));
			if (OnlyRootName.length() != 0) {
				if (!new String(OnlyRootName).contentEquals(FErrorTree
						.get(RootInd))) {
					continue;
				}
			} else {
				// The owner header line is written only when all owners are listed.
				Content.add(FErrorTree.get(RootInd) + ':');
			}
			for (MsgInd = 0; MsgInd <= RootNode.ErrorMessages.count() - 1; MsgInd++) {
				ErrNode = (TErrorMsgNode) (RootNode.ErrorMessages
						.getObject(MsgInd));
				// Each line is " +-", then the type word from getXmlContent_getMsgType, then the
				// stored text with its type prefix, with no separator between them.
				Content.add(" +-"
						+ getXmlContent_getMsgType(ErrNode.ErrorTypes)
						+ RootNode.ErrorMessages.get(MsgInd));
			}
		}
	}
}
