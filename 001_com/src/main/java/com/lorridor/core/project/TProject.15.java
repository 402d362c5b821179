/*
 * Builds and checks a project's timing on the target CPU over its speed modes and several
 * attempts, then pushes the resulting error state to each enabled component. The same code also
 * spreads component renames and enable/disable changes through the project, and picks components
 * that match a set of registered templates. buildAllTiming drives buildAllTiming_Attempt on the
 * CPU held in FPE_Sts.TgtCpu. showTiming walks the components with getNextCompnt and calls
 * showTiming_setBeanState, which recurses into inherited items. setBeanEnaDis ties these together:
 * it updates one-instance bookkeeping, calls compNameChanged with an unchanged name, runs a full
 * check or buildAllTiming, and then runs the change scripts of dependent beans. Every index-based
 * list walk here runs from the last index down to the first.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject
{
    /**
     * Inherited-link items added by registerInhrLinkItem, which never adds the same item twice;
     * checkInhrLinkItems calls checkIt_Ex on each of them.
     */
    public TObjectList FInhrLinkItems;
    /**
     * Set while buildAllTiming runs and reset in its finally block even on an exception, so a
     * nested call returns false at once instead of rebuilding timing.
     */
    public boolean InsideBuildTiming;
    /**
     * Change dependencies; setBeanEnaDis runs the change script of the BeanChg of each dependency
     * that names the toggled bean.
     */
    public TObjectList FChgDependencies;
    /**
     * Shared status: buildAllTiming reads the target CPU from TgtCpu, the attempt loop writes
     * SpeedMode, and ErrAdapter receives error clears and rename notices.
     */
    public TPE_Sts FPE_Sts;
    /**
     * Used here only to clear its check-timing flag after the component walks; timing itself is
     * built on FPE_Sts.TgtCpu.
     */
    public TCpu FMainCpu;
    /**
     * Entries carry the bean as their object; disabling a bean removes every entry holding it, and
     * enabling passes the bean to processOneBeanInstance.
     */
    public TStringList OneBeanInstances;
    /**
     * Holds lines of the form CompNum,Symbol=NewValue, added only by register_setItemValue.
     */
    public TStringList FRegisteredSetItemValue;

    //  vraci priznak Timing OK

    //  Clear priznaky chyby timingu
    //
    public boolean buildAllTiming_Attempt( SYSTEM_PBOOLEAN ErrorInSpeedMode, SYSTEM_PLONGINT PocetChyb )
    {
        boolean Result , OK;
        Result = false;
        OK = false;
        clearTimingErrors();
        TCpu MainCpu;
        PEtypes.TSpeedModeEx Speed;

        // The CPU comes from FPE_Sts, not FMainCpu; buildAllTiming already returns early when it
        // is null, so the assert only stops direct callers.
        MainCpu = ((TCpu )(FPE_Sts.TgtCpu));
        DelphiSystem.Assert( MainCpu != null , "TProject.buildAllTiming_Attempt, MainCpu <> nil" );

        // Result starts true and is only ever lowered: a failing speed mode, or a mode that cannot
        // be selected even at the first enum value, makes the whole attempt fail.
        Result = true;
        //  Projit vsechny SpeedModes od nejpomalejsiho po nejrychlejsi
        Speed = PEtypes.TSpeedModeEx.speedSLOW;
        // Steps with prev() starting at speedSLOW and stops after handling speedHIGH; modes the
        // CPU reports as disabled are skipped without building timing.
        while ((true)) {
            if ( MainCpu.getSpeedModeEnabled( Speed ) )
            {
                // SpeedMode is reset to speedUNDEF before setSpeedMode, so the comparison below
                // can tell whether the status took the requested mode.
                FPE_Sts.SpeedMode = PEtypes.TSpeedModeEx.speedUNDEF;
                MainCpu.setSpeedMode( Speed );
                if ( FPE_Sts.SpeedMode != Speed )
                {
                    FPE_Sts.SpeedMode = Speed;
                    // If the mode was not taken and Speed is already the first enum value, no
                    // earlier mode is left to try, so the error flag is raised and timing is still
                    // built for this mode.
                    if ( FPE_Sts.SpeedMode == PEtypes.TSpeedModeEx.values()[ 0 ])
                    {
                        //   SpeedMode nelze nastavit ani na prvni hodnotu, vratime chybu Speed
                        ErrorInSpeedMode.val = true;
                        Result = false;
                    }
                    else {
                        // Otherwise the next earlier mode is tried without building timing for
                        // this one; continue also skips the speedHIGH end check at the bottom of
                        // the loop.
                        Speed = Speed.prev();
                        continue;
                    }
                }

                // For the selected mode timing is rebuilt in this order: project timing settings,
                // the CPU's AD timing, its general timing, then the AD check, before checkTiming
                // judges the result.
                setTiming();

                MainCpu.buildTimingAD();
                MainCpu.buildTiming();
                MainCpu.checkTimingAD();

                // PocetChyb is handed through so checkTiming can report an error count back to
                // buildAllTiming, which compares counts between attempts.
                OK = checkTiming( ErrorInSpeedMode.val, PocetChyb );

                if ( !OK )
                {
                    Result = false;
                }

            }
            if(Speed == PEtypes.TSpeedModeEx.speedHIGH) break;
            Speed = Speed.prev();

        }
        return Result;


    }

    /**
     * Tries attempts 0, 1, 2 and so on while startTimingAttempt accepts the index, and stops at
     * the first attempt that passes. If none passes, the attempt with the fewest errors is
     * replayed, and bit 0x100 of the CPU's CompErrors records the failure. Returns false at once
     * when called recursively or without a target CPU.
     */
    public boolean buildAllTiming()
    {
        boolean Result , ErrorInSpeedMode;
        int TimingPokus;
        int PocetChyb = 0, MinPocetChyb, BestPokus;
        Result = false;

        //  Predejit rekurzivimu volani!
        if (InsideBuildTiming)
            return Result;
        TCpu MainCpu = (TCpu )FPE_Sts.TgtCpu;
        if (MainCpu == null)
            return Result;
        InsideBuildTiming = true;
        try
        {
            // Integer.MAX_VALUE makes the first failed attempt the best so far; BestPokus -1 means
            // no attempt has run yet.
            MinPocetChyb = Integer.MAX_VALUE;
            BestPokus = -1;
            ErrorInSpeedMode = false;

            TimingPokus = 0;
            while ((MainCpu.startTimingAttempt(TimingPokus))) {
                SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
                SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
                Result = buildAllTiming_Attempt(errorInSpeedModeRef, pocetChybRef);
                PocetChyb = pocetChybRef.val;
                ErrorInSpeedMode = errorInSpeedModeRef.val;
                if (Result) break;
                //  zapamatovat pokus s nejmene chybami
                if (PocetChyb < MinPocetChyb)
                {
                    MinPocetChyb = PocetChyb;
                    BestPokus = TimingPokus;
                }

                TimingPokus++;

            }
            //  pokud posledni pokus nebyl nejlepsi, zopakovat nejlepsi pokus
            if ( !Result )
            {
                // When the loop ends, TimingPokus is the first index startTimingAttempt rejected,
                // so TimingPokus - 1 is the last attempt run. Example: errors 5, 2, 4 for attempts
                // 0, 1, 2 leave TimingPokus 3 and BestPokus 1, so attempts 0 and 1 are started
                // again and attempt 1 is rebuilt. With no attempts at all, -1 equals BestPokus and
                // nothing is replayed.
                if (TimingPokus - 1 != BestPokus)
                {
                    TimingPokus = 0;
                    // Every index from 0 up to BestPokus is started again, not only BestPokus,
                    // which repeats the same sequence of calls that led to that attempt.
                    do
                    {
                        MainCpu.startTimingAttempt(TimingPokus);
                        TimingPokus++;
                    } while (!(TimingPokus > BestPokus));
                    {
                        SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
                        SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
                        Result = buildAllTiming_Attempt( errorInSpeedModeRef, pocetChybRef );
                        PocetChyb = pocetChybRef.val;
                        ErrorInSpeedMode = errorInSpeedModeRef.val;
                    }
                }
            }

            // Only bit 0x100 of CompErrors is changed: set when no attempt passed, cleared
            // otherwise.
            if ( !Result )
                MainCpu.CompErrors |= 0x100;
            else
                MainCpu.CompErrors &= ~( 0x100 );

            // Called with -1 on both outcomes, after the final timing has been built.
            MainCpu.startTimingAttempt(-1);

            return Result;
        }
        finally
        {
            InsideBuildTiming = false;
        }

    }


    /**
     * Sets one bean's error state from CompErrors bits 0x40 and 0x80, and recurses into the beans
     * of its enabled inherited items. Nothing is done for ShowBeanErrorsExcept, so beans reached
     * only through it are left as they are.
     */
    public void showTiming_setBeanState( TCompnt Bean, TCompnt ShowBeanErrorsExcept, boolean CheckErrorDuplicates )
    {
        TInspItem Itm;
        int Ind, BS;
        //  inherited links itd.
        if ( Bean != ShowBeanErrorsExcept )
        {
            // Neither error bit set: with CheckErrorDuplicates the bean-setting error message is
            // cleared and the value returned by clearErrorsForDevice becomes the state image;
            // without it nothing changes.
            if ((( Bean.CompErrors & 0x40) == 0 ) && (( Bean.CompErrors & 0x80) == 0 ))
            {
                if ( CheckErrorDuplicates )
                {
                    BS = ( (TErrorAdapter) FPE_Sts.ErrAdapter).clearErrorsForDevice( Bean.getCompName(), ErrorAdapter.ERROR_TYPE_PREFIX[ PEtypes.TErrorType.errERROR.ordinal() ] + Messgs.getMsg( Messgs.TMsgId.msgerrERROR_IN_BEAN_SETTING ), true, true, Bean );
                    Bean.ErrorInBeanSettings = false;
                    Bean.setStateImage( BS );

                    if ( Bean.PropList != null )
                        for ( Ind = Bean.InhrItmsList.count(); Ind > 0; Ind-- )
                        {
                            Itm = (TInspItem) Bean.InhrItmsList.get( Ind - 1 );
                            if ( ( Itm instanceof TInhrItem ) && Itm.isEnabled() && ( ( (TInhrItem) Itm).getBean() != null ) )
                                showTiming_setBeanState( ((TInhrItem) Itm).getBean(), ShowBeanErrorsExcept, CheckErrorDuplicates );
                        }
                }
            }
            else
            {
                // An error bit is set: the old bean-setting message is removed only if one was
                // flagged, and the inherited beans are processed after that.
                if ( CheckErrorDuplicates )
                {
                    if ( Bean.ErrorInBeanSettings )
                    {
                        ( (TErrorAdapter) FPE_Sts.ErrAdapter).clearErrorsForDevice( Bean.getCompName(), ErrorAdapter.ERROR_TYPE_PREFIX[ PEtypes.TErrorType.errERROR.ordinal() ] + Messgs.getMsg( Messgs.TMsgId.msgerrERROR_IN_BEAN_SETTING ), true, true, Bean );
                        Bean.ErrorInBeanSettings = false;
                    }
                    if ( Bean.PropList != null )
                        for ( Ind = Bean.InhrItmsList.count(); Ind > 0; Ind-- )
                        {
                            Itm = (TInspItem) Bean.InhrItmsList.get( Ind - 1 );
                            if ( ( Itm instanceof TInhrItem ) && Itm.isEnabled() && ( ( (TInhrItem) Itm).getBean() != null ) )
                                showTiming_setBeanState( ((TInhrItem) Itm).getBean(), ShowBeanErrorsExcept, CheckErrorDuplicates );
                        }
                }

                // Predecessor beans get no new bean-setting message, but every bean in this branch
                // gets state image 1.
                if ( !Bean.NodeInfo.Predecessor )
                    Bean.addErrorInBeanSettingsMsg();

                Bean.setStateImage( 1 );
            }
        }
    }

    /**
     * Walks every component through getNextCompnt, from null until it returns null, skipping
     * disabled ones. The main CPU's check-timing flag is cleared even when ClearCheckTmgFlag is
     * false.
     */
    public void showTiming( TCompnt ShowBeanErrorsExcept, boolean CheckErrorDuplicates, boolean ClearCheckTmgFlag )
    {
        TCompnt Bean;

        Bean = null;
        while ( true )
        {
            Bean = getNextCompnt( Bean );
            if ( Bean == null ) break;

            if ( Bean.isEnabled() )
            {
                Bean.showTiming();
                showTiming_setBeanState( Bean, ShowBeanErrorsExcept, CheckErrorDuplicates );
                if ( ClearCheckTmgFlag )
                    Bean.setCheckTimingFlag( false );
            }
        }
        //  Hlavni CPU zvlast
        if ( FMainCpu != null )
            FMainCpu.setCheckTimingFlag( false );
    }


    /**
     * The same walk as showTiming without displaying anything: clears the check-timing flag on
     * each enabled component and on FMainCpu.
     */
    public void clearCheckTimingFlags()
    {
        TCompnt Bean;

        Bean = null;
        while ( true )
        {
            Bean = getNextCompnt( Bean );
            if ( Bean == null ) break;
            if ( Bean.isEnabled() )
                Bean.setCheckTimingFlag( false );
        }
        if ( FMainCpu != null )
            FMainCpu.setCheckTimingFlag( false );
    }

    /**
     * Forwards a rename first to each CPU in the CPU list, then to the error adapter if there is
     * one, then to each component returned by getNextEnabledCompnt.
     */
    public void doCompNameChanged( TPrjNode PrjNode, String OldName, String NewName )
    {
        int Ind;
        TCompnt Bean;

        //global cpu
        for ( Ind = getFCpuList().count(); Ind > 0; Ind-- )
            ( (TCpu) getFCpuList().get( Ind - 1 ) ).compNameChanged( PrjNode, OldName.toString(), NewName.toString() );
        //messages
        if ( FPE_Sts.ErrAdapter != null )
            ( (TErrorAdapter) FPE_Sts.ErrAdapter).compNameChanged( PrjNode, OldName.toString(), NewName.toString() );
        //beans
        Bean = null;
        while ( true )
        {
            Bean = getNextEnabledCompnt( Bean );
            if ( Bean == null ) break;
            Bean.compNameChanged( PrjNode, OldName.toString(), NewName.toString() );
        }
    }

    /**
     * Reruns checks for nodes other than PrjNode whose name equals OldName or NewName exactly,
     * case included. Example: renaming A to B rechecks another node still named A and one already
     * named B. Components get doBeanCheck(false, false, null), user programs get check(), and
     * other node types are ignored.
     */
    public void compNameChanged_processNodeList( TObjectList PrjNodeList, TPrjNode PrjNode, String OldName, String NewName )
    {
        TPrjNode Prj_Node;
        int Ind;
        StringBuffer Txt = new StringBuffer();

        Prj_Node = null;
        for ( Ind = PrjNodeList.count(); Ind > 0; Ind-- )
        {
            Prj_Node = (TPrjNode) PrjNodeList.get( Ind - 1 );
            if ( Prj_Node != PrjNode )
            {
                Txt.setLength( 0 );
                Txt.append( Prj_Node.getNodeName() );
                if ( new String( OldName ).contentEquals( Txt ) || new String( NewName ).contentEquals( Txt ) )
                {
                    if ( Prj_Node instanceof TCompnt )
                        ( (TCompnt) Prj_Node ).doBeanCheck( false, false, null );
                    else
                        if ( Prj_Node instanceof TProgram )
                            ( (TProgram) Prj_Node ).check();
                }
            }
        }
    }

    /**
     * The beans, CPUs and user programs lists are rescanned, in that order, only when PrjNode is
     * null or enabled; doCompNameChanged runs in every case.
     */
    public void compNameChanged( TPrjNode PrjNode, String OldName, String NewName )
    {
        if ( ( PrjNode == null ) || PrjNode.getEnabled() )
        {
            //BeanList
            compNameChanged_processNodeList( getFBeanList(), PrjNode, OldName.toString(), NewName.toString() );
            //CPUs list
            compNameChanged_processNodeList( getFCpuList(), PrjNode, OldName.toString(), NewName.toString() );
            //Userdefined programs
            compNameChanged_processNodeList( getFUsrProgList(), PrjNode, OldName.toString(), NewName.toString() );
        }
        doCompNameChanged( PrjNode, OldName.toString(), NewName.toString() );
    }

    /**
     * Returns without effect for null or when the state would not change. WasError is read before
     * the change, so the later choice between a full check and a timing rebuild uses the old error
     * state.
     */
    public void setBeanEnaDis( TCompnt Bean, boolean Enabled )
    {
        int Ind;
        TObjectList RunChgs;
        TCompnt TmpBean;
        boolean WasError;

        if ( Bean == null )
            return;
        else
            if ( Bean.getCompEnabled() == Enabled )
                return;
        WasError = ( (Bean.getCompErrorsOnly() != 0));
        Bean.setCompEnabled( Enabled );
        runTS2_clearTs2MessgsInComponent( Bean );
        // Disabling removes the bean's OneBeanInstances entries one at a time, repeating
        // indexOfObject until it returns a negative index.
        if ( Bean.OneInstance.length() != 0 )
        {
            if ( !Enabled )
                while (true)
                {
                    Ind = OneBeanInstances.indexOfObject( Bean );
                    if ( Ind < 0 ) break;
                    OneBeanInstances.delete( Ind );
                }
            else
                processOneBeanInstance( Bean );
        }
        // A predecessor bean notifies the bean it inherits from.
        if ( Bean.NodeInfo.Predecessor )
            inhrBeanChanged( Beans.getBeanFromItem( ( (TInhrItem) Bean.NodeInfo.InheritsFrom ) ) );
        Bean.setCheckTimingFlag( true );

        //  Clear obsolete timing error
        ( (TErrorAdapter) FPE_Sts.ErrAdapter).clearErrorsForDevice( "Timing settings", "", false, false, null );
        prjChanged( "Enable/Disable component" );
        setCpuLookup( false );
        // Passing the same name as old and new reruns checks on other nodes with this bean's name
        // and sends the rename notices without renaming anything.
        compNameChanged( Bean, Bean.getCompName(), Bean.getCompName() );
        // Enabling a bean whose name the target CPU reports as shareable triggers a full check;
        // all other cases go through the timing path below.
        if ( Enabled && ( FPE_Sts.TgtCpu != null ) && ( (TCpu) FPE_Sts.TgtCpu ).isShareable( Bean.getCompName() ) )
        {
            check();
        }
        else
        {
            checkBeanTmngFlg( false );
            if ( !Enabled )
            {
                // A disabled bean that had errors gets a full check; otherwise only buildAllTiming
                // runs.
                if ( WasError )
                    check();
                else
                    buildAllTiming();
            }
            if ( Bean.getCompEnabled() )
                Bean.doBeanCheck( false, true, null );
            //  znovu zkontrolovat ostatni instance se stejnym OneInstance
            if ( Bean.OneInstance.length() != 0 )
            {
                TmpBean = null;
                while ( true )
                {
                    TmpBean = getNextEnabledCompnt( TmpBean );
                    if ( TmpBean == null ) break;
                    if ( ( TmpBean != Bean ) && new String( Bean.OneInstance ).contentEquals( TmpBean.OneInstance ) )
                        TmpBean.doBeanCheck( false, false, null );
                }
            }

            invalidateTS2();
        }
        //  Posilani change
        if ( FChgDependencies.count() > 0 )
        {
            // Dependent beans are collected first and their scripts run afterwards, so no script
            // runs while FChgDependencies is being scanned. A bean named by several dependencies
            // runs its script once for each. RunChgs is freed in finally even if a script throws.
            RunChgs = TObjectList.create();
            try
            {
                for ( Ind = FChgDependencies.count(); Ind > 0; Ind-- )
                    if ( ( (TChgDependency) FChgDependencies.get( Ind - 1 ) ).dependsOnBean( Bean ) )
                        RunChgs.add( ( (TChgDependency) FChgDependencies.get( Ind - 1 ) ).BeanChg );
                for ( Ind = RunChgs.count(); Ind > 0; Ind-- )
                    ( (TCompnt) RunChgs.get( Ind - 1 ) ).runChgScript_Ex( null, "" );
            }
            finally
            {
                RunChgs.Destroy();
            }
        }
        // Dependencies of a disabled bean are cleared only after the change scripts have run.
        if ( !Enabled )
            clearChgDependenciesForBean( Bean, true );

    }

    /**
     * Adds an enabled bean to BeanList in three cases. If Template starts with LocTemplRelDir,
     * ignoring case, the part SYSTEM.Copy takes from position LocTemplRelDir.length() + 1 must be
     * in RenamedTemplatesBeans. Otherwise, if Template is in that list and no local .dev file
     * exists for it, the bean is added directly. In the remaining cases it is added only through
     * the type test below.
     */
    public void getBeansForInterface_processBean( TCompnt Bean, String LocTemplRelDir, TStringList RenamedTemplatesBeans, TStringList BeanList )
    {
        int TInd;
        if ( Bean.getCompEnabled() )
        {
            if ( ( LocTemplRelDir.length() != 0 ) && new StringBuffer( Bean.Template.toString().toUpperCase() ).toString().startsWith( new StringBuffer( LocTemplRelDir.toString().toUpperCase() ).toString() ) )
            {
                if ( RenamedTemplatesBeans.indexOf( SYSTEM.Copy( new StringBuffer().append( Bean.Template ), LocTemplRelDir.length() + 1, Bean.Template.length() ).toString() ) >= 0 )
                    BeanList.addObject( Bean.getCompName(), Bean );
            }
            else
                if ( ( ( ( LocTemplRelDir.length() != 0 ) && Idea2Text.sysfile_Exists( FPE_Sts, new StringBuffer( "Beans\\" ).append( LocTemplRelDir ).append( Bean.Template ).append( '.' ).append( "dev" ).toString() ) ) || ( RenamedTemplatesBeans.indexOf( Bean.Template.toString() ) < 0 ) ) )
                {
                    // The type, or the display type if the type is not found, must map to a
                    // renamed template with no local .dev file, and the type must not be in
                    // Config.DevTemplates. Paths are plain concatenation: LocTemplRelDir Loc\ and
                    // name Pwm give Beans\Loc\Pwm.dev.
                    TInd = RenamedTemplatesBeans.indexOf( Bean.getCompType() );
                    if ( TInd < 0 )
                        TInd = RenamedTemplatesBeans.indexOf( Bean.getCompType_4DisplayOnly() );
                    if ( ( TInd >= 0 ) && !Idea2Text.sysfile_Exists( FPE_Sts, new StringBuffer( "Beans\\" ).append( LocTemplRelDir ).append( RenamedTemplatesBeans.get( TInd ) ).append( '.' ).append( "dev" ).toString() ) && ( Config.DevTemplates.indexOf( Bean.getCompType() ) < 0 ) )
                        BeanList.addObject( Bean.getCompName(), Bean );
                }
                else
                    BeanList.addObject( Bean.getCompName(), Bean );
        }
    }

    /**
     * Returns a new list, owned by the caller, of enabled beans other than ExceptBean that fit the
     * registered templates. The temporary renamed list is freed in finally. Both loops run from
     * the end, so results come in reverse bean-list order.
     */
    public TStringList getBeansForInterface( String LocTemplRelDir, TStringList RegisteredTemplates, TCompnt ExceptBean )
    {
        TStringList Result ;
        int Ind;
        StringBuffer BeanType = new StringBuffer();
        TStringList RenamedTemplatesBeans = new TStringList();

        try
        {
            //Preformatovat si RegisteredTemplates
            for ( Ind = RegisteredTemplates.count(); Ind > 0; Ind-- )
            {
                BeanType.setLength( 0 );
                BeanType.append( RegisteredTemplates.get( Ind - 1 ) );
                // The template rename runs first, and the CPU-or-bean rename works on its output;
                // both change BeanType in place.
                Config.autoRenameBean( Config.TAutoRenameBeanType.arbTEMPLATE, BeanType );

                Config.autoRenameBean( Config.TAutoRenameBeanType.arbCPU_OR_BEAN, BeanType );
                RenamedTemplatesBeans.add( BeanType.toString() );
            }

            Result = new TStringList();
            for ( Ind = getFBeanList().count(); Ind > 0; Ind-- )
                if ( ( (TCompnt) getFBeanList().get( Ind - 1 ) ) != ExceptBean )
                    getBeansForInterface_processBean( (TCompnt) getFBeanList().get( Ind - 1 ), LocTemplRelDir.toString(), RenamedTemplatesBeans, Result );

            return Result;
        }
        finally
        {
                RenamedTemplatesBeans.Destroy();

        }
    }

    /**
     * Returns true as soon as any enabled bean other than ExceptBean, whose name matches BeanName
     * ignoring case, fits RegisteredTemplates; beans sharing that name are tried in turn. Tests
     * run in this order: the template after the prefix, the full template, the type or display
     * type, and then the names changed by autoRenameBean.
     */
    public boolean checkBeanForInterface( String BeanName, String LocTemplRelDir, TStringList RegisteredTemplates, TCompnt ExceptBean )
    {
        boolean Result;
        int BInd, TInd;
        TCompnt Bean;
        StringBuffer BeanType = new StringBuffer();

        Result = false;
        TStringList Renamed = null;
        try
        {
            for ( BInd = getFBeanList().count(); BInd > 0; BInd-- )
            {
                Bean = (TCompnt) getFBeanList().get( BInd - 1 );
                if ( Bean == ExceptBean )
                    continue;
                if ((!( Bean.getCompEnabled() )) || (!( SysUtils.SameText( Bean.getCompName(), BeanName.toString() )))) continue;
                //
                if ( Bean.Template.length() != 0 )
                {
                    if ( ( LocTemplRelDir.length() != 0 ) && new StringBuffer( Bean.Template.toString().toUpperCase() ).toString().startsWith( new StringBuffer( LocTemplRelDir.toString().toUpperCase() ).toString() ) )
                    {
                        if ( RegisteredTemplates.indexOf( SYSTEM.Copy( new StringBuffer().append( Bean.Template ), LocTemplRelDir.length() + 1, Bean.Template.length() ).toString() ) >= 0 )
                        {
                            Result = true;
                            return Result;
                        }
                    }
                    // A template under the prefix whose remainder is not registered still gets
                    // this full-name test.
                    if ( RegisteredTemplates.indexOf( Bean.Template.toString() ) >= 0 )
                    {
                        Result = true;
                        return Result;
                    }
                }
                if ( ( RegisteredTemplates.indexOf( Bean.getCompType() ) >= 0 ) || ( RegisteredTemplates.indexOf( Bean.getCompType_4DisplayOnly() ) >= 0 ) )
                {
                    Result = true;
                    return Result;
                }
                else
                {
                    // Renamed is built once, for the first bean that reaches this point, and keeps
                    // only the entries that autoRenameBean changed; unchanged entries were already
                    // tested against RegisteredTemplates above. It is freed in finally on every
                    // return path.
                    if ( Renamed == null )
                    {
                        Renamed = new TStringList();

                        //Preformatovat si RegisteredTemplates
                        for ( TInd = RegisteredTemplates.count(); TInd > 0; TInd-- )
                        {
                            BeanType.setLength( 0 );
                            BeanType.append( RegisteredTemplates.get( TInd - 1 ) );
                            Config.autoRenameBean( Config.TAutoRenameBeanType.arbTEMPLATE, BeanType );

                            Config.autoRenameBean( Config.TAutoRenameBeanType.arbCPU_OR_BEAN, BeanType );
                            if ( !new String( BeanType ).contentEquals( RegisteredTemplates.get( TInd - 1 ) ) )
                                Renamed.add( BeanType.toString() );
                        }
                    }
                    if ( Renamed.count() > 0 )
                    {
                        if ( ( Bean.Template.length() != 0 ) && ( Renamed.indexOf( Bean.Template.toString() ) >= 0 ) )
                        {
                            Result = true;
                            return Result;
                        }
                        else
                            if ( ( Renamed.indexOf( Bean.getCompType() ) >= 0 ) || ( Renamed.indexOf( Bean.getCompType_4DisplayOnly() ) >= 0 ) )
                            {
                                Result = true;
                                return Result;
                            }
                    }
                }
            }

            return Result;
        }
        finally
        {
            if ( Renamed != null )
                Renamed.Destroy();
        }
    }


    /**
     * Skips the add when the item is already present, so each item is held at most once.
     */
    public void registerInhrLinkItem( TInhrLinkItem InhrLinkItem )
    {
        if ( FInhrLinkItems.indexOf( InhrLinkItem ) < 0 )
            FInhrLinkItems.add( InhrLinkItem );
    }

    /**
     * Removes the item if present; an item that was never registered is ignored.
     */
    public void unregisterInhrLinkItem( TInhrLinkItem InhrLinkItem )
    {
        int Ind;
        Ind = FInhrLinkItems.indexOf( InhrLinkItem );
        if ( Ind >= 0 )
            FInhrLinkItems.delete( Ind );
    }

    /**
     * Calls checkIt_Ex on every registered item, from the last to the first.
     */
    public void checkInhrLinkItems()
    {
        int Ind;

        for ( Ind = FInhrLinkItems.count(); Ind > 0; Ind-- )
            ( (TInspItem) FInhrLinkItems.get( Ind - 1 ) ).checkIt_Ex();
    }

    //  Registruje "CompNum,Symbol=NewValue", jen pokud jmeno jeste neni registrovano
    public void register_setItemValue( int CompNum, String Symbol, String NewValue )
    {
        // Example: CompNum 3, Symbol X and NewValue 5 store 3,X=5; a later call for 3 and X with
        // NewValue 7 finds the name 3,X and leaves 5 in place.
        StringBuffer Nam = new StringBuffer();

        {
            StringBuffer prefixBuf = new StringBuffer();
            prefixBuf.append(String.valueOf(CompNum));
            prefixBuf.append(',');
            prefixBuf.append(Symbol);
            Nam.setLength( 0 );
            Nam.append( prefixBuf );
        }
        if ( FRegisteredSetItemValue.indexOfName( Nam.toString() ) < 0 )
            FRegisteredSetItemValue.add( new StringBuffer().append( Nam ).append( '=' ).append( NewValue ).toString() );
    }

}
