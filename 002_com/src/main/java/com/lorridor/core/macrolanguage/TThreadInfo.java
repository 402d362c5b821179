/*
 * Keeps one output section of a macro processor in sync with a target line list. FContent collects
 * the section's lines, and a TTHreadInfo_Events listener is attached to it. changed auto-indents
 * the content and can drop duplicate lines. It then mirrors the content into FTarget starting at
 * FTargetStartLine, and tells the owner how many lines it inserted so the owner can shift other
 * threads.
 */
package com.lorridor.core.macrolanguage;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

public class TThreadInfo extends TObject {

	public TStringList FContent;
	public TStringList FTarget;
	public int FTargetStartLine;
	public int FTargetLinesInserted;
	public TStringList FPrevSection;
	public StringBuffer FPrevOutFileName;
	public boolean FRemoveDuplicatedLines;
	public TMacroProcessor FOwnerMP;
	public TThreadInfo() {
		_init();
	}
	public void Destroy() {
		int ThrdInd;
		// Walks the owner's thread list from the end and skips empty slots, so FOwnerMP must be
		// set. Any thread whose FPrevSection is this FContent has that pointer cleared before the
		// list is freed.
		for (ThrdInd = FOwnerMP.FThreads.count(); ThrdInd > 0;) {
			--ThrdInd;
			if (FOwnerMP.FThreads.getObject(ThrdInd) == null) continue;
			if (((TThreadInfo)FOwnerMP.FThreads.getObject(ThrdInd)).FPrevSection == FContent) {
				((TThreadInfo)FOwnerMP.FThreads.getObject(ThrdInd)).FPrevSection = null;
				((TThreadInfo)FOwnerMP.FThreads.getObject(ThrdInd)).FPrevOutFileName.setLength(0);
			}
		}
		SysUtils.DestroyNotNil(FContent); FContent = null;
		super.Destroy();
	}
	public void changed(TObject Sender) {
		int SrcLine = 0;
		int TgtLine = 0;
		int InsertedLines = 0;

		DelphiSystem.Assert(FContent != null, "TThreadInfo.changed: (FContent <> nil)");
		DelphiSystem.Assert(FContent.count() > 0, "TThreadInfo.changed: (FContent.Count > 0)");



		FOwnerMP.proceedAutoIndent(FContent);

		if (FTarget == null) return;
		// The constructor sets -1, so nothing is mirrored until a real start line is assigned.
		if (FTargetStartLine <= -1) return;  
		if (this.FRemoveDuplicatedLines) {
			// Scans downward to index 1 so that deleting a line never shifts lines still to be
			// visited. A line is removed when an equal line appears earlier, so [a,b,a] becomes
			// [a,b].
			for (SrcLine = FContent.count(); SrcLine > 1;) {
				--SrcLine;
				if (FContent.indexOf(FContent.get(SrcLine)) < SrcLine) {
					FContent.delete(SrcLine);
				}
			}
		}
		InsertedLines = 0;
		for (SrcLine = 0, TgtLine = FTargetStartLine; SrcLine < FContent.count();) {
			// The first FTargetLinesInserted lines already have target copies and are overwritten
			// only when they differ; the remaining lines are inserted. For example, with 3 lines
			// mirrored and 4 present, 3 are compared and 1 is inserted.
			if (SrcLine < this.FTargetLinesInserted) {
				// only put changes into target
				if (!FTarget.get(TgtLine).contentEquals(FContent.get(SrcLine))) {
					FTarget.put(TgtLine, FContent.get(SrcLine));
				}
			} else {
				// insert new lines into target
				FTarget.insert(TgtLine, FContent.get(SrcLine));
				this.FTargetLinesInserted++;
				InsertedLines++;
			}
			++SrcLine;++TgtLine;
		}
		// Inserted lines push later target lines down, so other threads' positions need this
		// offset.
		if (InsertedLines > 0) {
			// update section pointers of all other threads
			FOwnerMP.updateThreadsWithInsertedLines(this, FTarget, FTargetStartLine, InsertedLines);
		}


	}
	public void _init(){
		if (_init_called) return;
		super._init();
		FPrevOutFileName = new StringBuffer();
	}
	public void _copy(TThreadInfo _origin){
		FContent = _origin.FContent;
		FTarget = _origin.FTarget;
		FTargetStartLine = _origin.FTargetStartLine;
		FTargetLinesInserted = _origin.FTargetLinesInserted;
		FPrevSection = _origin.FPrevSection;
		FPrevOutFileName.setLength(0); FPrevOutFileName.append(_origin.FPrevOutFileName);
		FRemoveDuplicatedLines = _origin.FRemoveDuplicatedLines;
		FOwnerMP = _origin.FOwnerMP;
	}
	public Object _clone(){
		TThreadInfo dest = new TThreadInfo();
		dest._copy(this);
		return dest;
	}
	public TThreadInfo(TMacroProcessor AOwner,boolean ARemoveDuplicatedLines) {
		_init();
		DelphiSystem.Assert(AOwner != null, "TThreadInfo.create: (AOwner <> nil)");
		FContent = new TStringList();
		FContent.addListener(new TTHreadInfo_Events(this));
		this.FTargetStartLine = -1;
		this.FTargetLinesInserted = 0;
		this.FRemoveDuplicatedLines = ARemoveDuplicatedLines;
		this.FOwnerMP = AOwner;
	}

}
