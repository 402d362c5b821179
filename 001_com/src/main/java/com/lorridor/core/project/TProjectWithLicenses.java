/*
 * Adds licence handling to the project: the list of licences used, a snapshot for rolling it back,
 * and a lazily built cache of CPU families whose default licence is valid. getLicencePassword
 * checks one licence against the application's licence manager, or the first valid one of a
 * ';'-separated list. selectValidFromMultiLicence and addLicence split such lists and call back
 * into it. Store and restore must be called as a pair, one level deep, to undo licences added in
 * between.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.PE_API;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class TProjectWithLicenses extends TProjectWithPEAPI
{
    // Licences
  TStringList  FLicences;
  /**
   * Holds the snapshot of FLicences taken by storeLicencesAndSetPswrdType; it is non-null only
   * between a store and its restore.
   */
  TStringList  FStoredLicences;
  PEtypes.TLicencePswrdType   FLicencesPasswordType = PEtypes.TLicencePswrdType.lptQUERY;
  /**
   * Sorted cache of families with a valid default licence. It is built on the first
   * getLicencePassword call made while the CPU bean list is not empty, and FLicensedFamiliesValid
   * turns true once it is filled.
   */
  TStringList  FLicensedFamilies;
  boolean  FLicensedFamiliesValid;

public void _init() {
if (_init_called) return;
super._init();
}

public void _copy(TProjectWithLicenses _origin)
{
super._copy(_origin);
FLicences = _origin.FLicences;
FStoredLicences = _origin.FStoredLicences;
FLicencesPasswordType = _origin.FLicencesPasswordType;
FLicensedFamilies = _origin.FLicensedFamilies;
FLicensedFamiliesValid = _origin.FLicensedFamiliesValid;
}
@Override
public Object _clone()
{
    TProjectWithLicenses dest = new TProjectWithLicenses();
    dest._copy(this); return dest;
}

public void sharedInit( TPE_Sts   PE_Sts) {
super.sharedInit(PE_Sts);
// Licences start empty and in allocate mode, replacing the field default of lptQUERY.
FLicences = new TStringList(); FLicencesPasswordType = PEtypes.TLicencePswrdType.lptALLOCATE;
}
public TProjectWithLicenses( TPE_Sts   PE_Sts) {
super(PE_Sts);
_init();
}
public TProjectWithLicenses() {
_init();
}
public void Destroy() {
FLicensedFamiliesValid = false;
SysUtils.DestroyNotNil(FLicensedFamilies);
FLicensedFamilies = null;
SysUtils.DestroyNotNil(FLicences);
FLicences = null;
super.Destroy();
}
public boolean getLicencePassword( String  Licence,  String  CpuBean,  String  CpuFamily,  PEtypes.TLicencePswrdType   LPT) {
boolean  Result = false;
int  FamInd;
int  CpuInd;
TSavedCpuDescr  CpuDescr;
boolean  Valid;

Result = false;
FamInd = 0; CpuInd = 0; CpuDescr = null; Valid = false;
// While the cache is being filled, the recursive queries see a non-null list with the flag still
// false, so they neither rebuild it nor filter by family.
if ((FLicensedFamilies == null)  && (Config.CpuBeanList.count() > 0)) {
FLicensedFamilies = new TStringList();
FLicensedFamilies.setSorted(true);
for (CpuInd=Config.CpuBeanList.count()-1;CpuInd>=0;CpuInd--) {
CpuDescr = (TSavedCpuDescr ) Config.CpuBeanList.getObject(CpuInd);
DelphiSystem.Assert(CpuDescr != null,"TProjectWithLicenses.getLicencePassword: ((CpuDescr) <> nil)");
if ((CpuDescr.DefaultLicence.length() != 0)  && (FLicensedFamilies.indexOf(CpuDescr.Family.toString()) < 0)) {
Valid = getLicencePassword(CpuDescr.DefaultLicence.toString(),"",CpuDescr.Family.toString(),PEtypes.TLicencePswrdType.lptQUERY);
if (Valid) FLicensedFamilies.add(CpuDescr.Family.toString());
}
}
FLicensedFamiliesValid = true;
}
// Once the cache is ready, a query for a named family that lacks a valid default licence fails
// without asking the licence manager.
if ((CpuFamily.length() != 0)  && FLicensedFamiliesValid && (LPT == PEtypes.TLicencePswrdType.lptQUERY)  && (FLicensedFamilies.indexOf(CpuFamily.toString()) < 0)) return false;
if (Licence.indexOf(";") + 1 > 0) {
return getLicencePassword(selectValidFromMultiLicence(false,Licence.toString(),CpuBean.toString(),CpuFamily.toString()),CpuBean.toString(),CpuFamily.toString(),LPT);
}
else {
// A licence of "-" always counts as valid.
if ("-".contentEquals(Licence)) Result = true;
else {
if (PE_API.PEApplication.PE_LicenseManager != null) Result = PE_API.PEApplication.PE_LicenseManager.getLicense(new StringBuffer().append(Licence),new StringBuffer().append(CpuFamily),LPT);
else Result = false;
// A failed query with no family retries the licence under each cached family, last first, and
// stops at the first success.
if (!Result && (CpuFamily.length() == 0)  && (LPT == PEtypes.TLicencePswrdType.lptQUERY)  && FLicensedFamiliesValid) {
for (FamInd=FLicensedFamilies.count()-1;FamInd>=0;FamInd--)
{
Result = getLicencePassword(Licence.toString(),"",FLicensedFamilies.get(FamInd),PEtypes.TLicencePswrdType.lptQUERY);
if (Result) break;
}
return Result;
}
}
}
return Result;
}


public String selectValidFromMultiLicence( boolean  AllocateAllAvailableLicenses,  String  MultiLicence,  String  CpuBean,  String  CpuFamily) {
StringBuffer  Result = new StringBuffer();
int  PPB = 0, PPE = 0;
boolean  Valid = false;

Result.setLength(0);
// Scans 1-based positions. For "AB;CD" the first pass takes PPB 1 to PPE 3 and copies "AB". The
// second takes PPB 4 to PPE 6 and copies "CD", where PPE is the length plus one because no ';'
// follows. Each valid part is rejoined with ';'.
if (AllocateAllAvailableLicenses) {
Result.setLength(0);
PPB = 0;
do {
PPB++;
DelphiSystem.Assert(PPB < MultiLicence.length(),"TProjectWithLicenses.selectValidFromMultiLicence: PPB < length(MultiLicence)");
PPE = (new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(MultiLicence), PPB, MultiLicence.length())).indexOf(";") +1);
if (PPE <= 0) PPE = MultiLicence.length()+1; else PPE += PPB -1;
Valid = getLicencePassword(SYSTEM.Copy(new StringBuffer().append(MultiLicence), PPB, PPE-PPB).toString(),CpuBean.toString(),CpuFamily.toString(),PEtypes.TLicencePswrdType.lptQUERY);
if (Valid) {
if (Result.length() != 0) Result.append(';');
Result.append(SYSTEM.Copy(new StringBuffer().append(MultiLicence), PPB, PPE-PPB));
}
PPB = PPE;
} while (PPB < MultiLicence.length());
return Result.toString();
}
else {
// Drops parts from the front until one is valid, then cuts everything from its ';'. For "A;B;C"
// with only B valid, "A;" is deleted and "B" is returned. If no part before the last is valid, the
// last part is returned unchecked.
Result.setLength(0); Result.append(MultiLicence);
while (true)
{
PPE = (Result.indexOf(";") +1);
if (PPE > 0) {
DelphiSystem.Assert(PPE < Result.length(),"TProjectWithLicenses.selectValidFromMultiLicence: PPE < length(Result)");
Valid = getLicencePassword(SYSTEM.Copy(new StringBuffer().append(Result), 1, PPE-1).toString(),CpuBean.toString(),CpuFamily.toString(),PEtypes.TLicencePswrdType.lptQUERY);
if (Valid) {
SYSTEM.Delete(Result, PPE, Result.length());
break;
}
SYSTEM.Delete(Result, 1, PPE);
}
else break;
}
}
return Result.toString();
}

public void addLicence( boolean  AllocateAllAvailableLicenses,  String  Licence,  String  ForCpu,  String  ForFamily) {
int  PPB, PPE;

PPB = 0; PPE = 0;
// Allocating all adds each part separately; otherwise only the part chosen by
// selectValidFromMultiLicence is added.
if (Licence.indexOf(";") + 1 > 0) {
if (AllocateAllAvailableLicenses) {
PPB = 0;
do {
        PPB++;
        PPE = (new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(Licence), PPB, Licence.length())).indexOf(";") +1);
        if (PPE <= 0) PPE = Licence.length()+1; else PPE += PPB -1;
        addLicence(true,SYSTEM.Copy(new StringBuffer().append(Licence), PPB, PPE-PPB).toString(),ForCpu.toString(),ForFamily.toString());
        PPB = PPE;
    } while (PPB < Licence.length());
}
else addLicence(false,selectValidFromMultiLicence(false,Licence.toString(),ForCpu.toString(),ForFamily.toString()),ForCpu.toString(),ForFamily.toString());
}
else if (ForCpu.length() != 0) {
if (FLicences.indexOf(new StringBuffer().append(Licence).append("=4CPU_").append(ForCpu).toString()) < 0) FLicences.add(new StringBuffer().append(Licence).append("=4CPU_").append(ForCpu).toString());
}
else if (ForFamily.length() != 0) {
if (FLicences.indexOf(new StringBuffer().append(Licence).append("=4FAM_").append(ForFamily).toString()) < 0) FLicences.add(new StringBuffer().append(Licence).append("=4FAM_").append(ForFamily).toString());
}
else if (FLicences.indexOf(new StringBuffer().append(Licence).append('=').toString()) < 0) FLicences.add(new StringBuffer().append(Licence).append('=').toString());
}

public void storeLicencesAndSetPswrdType( PEtypes.TLicencePswrdType   LPT) {
// Only one snapshot may exist at a time, so a second store before a restore throws.
if (FStoredLicences != null) throw ExceptionDelphi.Create("Stored licences nested");
FStoredLicences = new TStringList(); FStoredLicences.assign(FLicences); FLicencesPasswordType = LPT;
}
public void restoreLicencesAndSetPswrdType( PEtypes.TLicencePswrdType   LPT) {
int  Ind;

FLicencesPasswordType = LPT;
if (FStoredLicences == null) throw ExceptionDelphi.Create("Stored licences nested");
Ind = FLicences.count();
// Walks from the end so that deletions do not shift entries still to be checked. Only entries
// absent from the snapshot are removed; entries deleted since the store are not put back.
while (Ind > 0)
{
Ind--;
if (FStoredLicences.indexOf(FLicences.get(Ind)) < 0) FLicences.delete(Ind);
}
SysUtils.DestroyNotNil(FStoredLicences); FStoredLicences = null;
}
}
