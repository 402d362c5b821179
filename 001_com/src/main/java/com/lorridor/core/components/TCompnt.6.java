package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.inspector.items.Tmg_Items;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;

public class TCompnt extends TCompPred
{
	public boolean InsideChecking;
	public boolean ErrorInBeanSettings;
	public StringBuffer OneInstance;
	public boolean DemoDriverSupported;
	public boolean ContainsLinkToAnyBean;
	public TObjectList InhrItmsList;
	public Beans.TBeanPrgDefinesUpdated FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
	public boolean SharedDriverSupport;
	public TPropList PropList;
	public TMthdList MthdList;
	public TEvntList EvntList;

	public boolean check()
	{
		boolean Result = false;
		int OI = 0;
		TStringList OBIs = null;
		// Owner selections are pushed into linked components before the inherited check runs, so
		// that check sees the updated settings.
		applyOwnerSettingsThroughInterface();
		boolean InhCheck = super.check();

		if (!isEnabled() && getCompEnabled() && !NodeInfo.Predecessor)
		{
			addError(PEtypes.TErrorType.errERROR, "The component is disabled in all speed modes.");
			InhCheck = false;
		}

		if ((OperatingSystemId.length() != 0) && getCompEnabled() && (((TProject)(FPE_Sts_PrjNode.Project)).getOperatingSystem() != this))
			addError(PEtypes.TErrorType.errERROR, "Project already contains another Operating System");

		if (getCompEnabled() && (SelectedPrphInitCompVariant.length() != 0) && (!CompVariants.isItValidPrphInitCompVariant((TCpu)(FPE_Sts_PrjNode.TgtCpu), getInitCompPeripheral(), FCompType.toString(), SelectedPrphInitCompVariant.toString())))
			addError(PEtypes.TErrorType.errERROR, Messgs.getMsg(Messgs.TMsgId.msgerrERROR_PRPH_INIT_BEAN_NOT_FOR_TGT_CPU));

		if (SharedDriverSupport && (( (OperatingSystemId.length() != 0) || (OneInstance.length() != 0) || (!DemoDriverSupported) || (NotGenerateBeanModule) || (getPeripheralInitBean()))))
			addError(PEtypes.TErrorType.errERROR, "`SharedDriverSupport` feature cannot be set for this component, it is not compatible with another component settings");


		Result = true;

		if ((PropList != null) && (!PropList.check()))
		{
			Result = false;
			PropList.changedErrorText();
		}

		if ((MthdList != null) && (!MthdList.check()))
		{
			Result = false;
			MthdList.changedErrorText();
		}

		if ((EvntList != null) && (!EvntList.check()))
		{
			Result = false;
			EvntList.changedErrorText();
		}

		// A list failure decides the result on its own. The inherited check result counts only
		// when all three lists pass.
		if (!Result)
		{
			if (isErrorInList(true))
				CompErrors |= 0x40;
		}
		else 
			if (!InhCheck)
				Result = false;

		if ((getCompEnabled()) && (OneInstance.length() != 0))
		{
			OBIs = ((TProject)(FPE_Sts_PrjNode.Project)).OneBeanInstances;
			OI = OBIs.indexOf(OneInstance.toString());
			if (OI >= 0)
			{
				if (((TCompnt)(OBIs.getObject(OI))) == this) // I am first.
				{
					// When the found entry belongs to this component, walk back to the first entry
					// with the same name, then forward only while the current entry still belongs
					// to this component. The error below is raised only if the entry finally
					// reached belongs to another component; no entry found means no error.
					while ((OI > 0) && (new String(OBIs.get(OI - 1)).contentEquals(OneInstance)))
						OI--;
					while ((OI >= 0) && (OI + 1 < OBIs.count()) && (new String(OBIs.get(OI + 1)).contentEquals(OneInstance)) && (((TCompnt)(OBIs.getObject(OI))) == this))
					{
						OI++;
					}
				}
			}

			if ((OI >= 0) && (((TCompnt)(OBIs.getObject(OI))) != this))
			{
				// When OneInstance equals the displayed component type, a generic message is
				// built. Otherwise the OneInstance text itself is the error message.
				if (new String(OneInstance).contentEquals(getCompType_4DisplayOnly()))
					addError(PEtypes.TErrorType.errERROR,  "Only one instance of the component ".concat(getCompType_4DisplayOnly()).concat(" is supported in the project."));
				else
					addError(PEtypes.TErrorType.errERROR, OneInstance.toString());
			}
		}

		return Result;
	}


	public boolean checkItems()
	{
		boolean Result = false;
		Result = true;
		if ((PropList != null) && (!PropList.checkItems()))
			Result = false;
		if ((MthdList != null) && (!MthdList.checkItems()))
			Result = false;
		if ((EvntList != null) && (!EvntList.checkItems()))
			Result = false;
		if (!Result)
		{
			// Bit 0x40 marks errors in the property, method or event lists. It is set here only if
			// not already set.
			if (isErrorInList(true) && ((0x40 & CompErrors) == 0x0))
				CompErrors |= 0x40;
		}

		return Result;
	}


	public boolean isErrorInList(boolean IgnoreTS2Errors)
	{
		// && binds tighter than ||, so each list is null-checked only for its own term.
		if ((PropList != null) && (PropList.containsAnyError(IgnoreTS2Errors)) || (MthdList != null) && (MthdList.containsAnyError(IgnoreTS2Errors)) || (EvntList != null) && (EvntList.containsAnyError(IgnoreTS2Errors)))
			return true;
		else
			return false;
	}

	public void changedErrorText()
	{
		boolean IsErr = false;
		// Does nothing while a check is running or when the component is disabled.
		if ((!InsideChecking) && (getCompEnabled()))
		{
			IsErr = isErrorInList(false);

			if (IsErr)
			{
				if ((0x40 & CompErrors) == 0x0)
				{
					// Errors counted with TS2 errors ignored set bit 0x40. If only TS2 errors are
					// present, the bit is cleared and the inherited item gets only a TS2 error.
					// The state image is updated only when bit 0x40 was clear on entry.
					if (isErrorInList(true))
					{
						CompErrors |= 0x40;

						if (NodeInfo.Predecessor)
						{
							if (!((TInspItem)(NodeInfo.InheritsFrom)).get_Error())
							((TInspItem)(NodeInfo.InheritsFrom)).setError_Externally("Error in the inherited component settings");
						}
						else
							if (!FPE_Sts_PrjNode.InsideMainChecking)
								addErrorInBeanSettingsMsg();
					}
					else
					{
						CompErrors &= ~0x40;
						if (NodeInfo.Predecessor && (!((TInspItem)(NodeInfo.InheritsFrom)).get_Error()))
						{
							((TInspItem)(NodeInfo.InheritsFrom)).setTs2Error("Error in the inherited component settings");
							((TInspItem)(NodeInfo.InheritsFrom)).FList.changedErrorText();
						}
					}
					setStateImage(1);
				}

			}
			else
			{
				CompErrors &= ~0x40;
				if (NodeInfo.Predecessor)
					setStateImage(5);
				else
					if (ErrorInBeanSettings)
					{
						// clearErrorsForDevice returns the new state image. The settings-error
						// flag and bit 1 are cleared only if that image is no longer 1.
						setStateImage(((TErrorAdapter)(FPE_Sts_PrjNode.ErrAdapter)).clearErrorsForDevice(getCompName(), new StringBuffer().append(ErrorAdapter.ERROR_TYPE_PREFIX[PEtypes.TErrorType.errERROR.ordinal()]).append(Messgs.getMsg(Messgs.TMsgId.msgerrERROR_IN_BEAN_SETTING)).toString(), true, true, this));
						if (getStateImage() != 1)
						{
							ErrorInBeanSettings = false;
							CompErrors &= ~1;
						}
					}

				if (NodeInfo.Predecessor && (NodeInfo.InheritsFrom != null))
				{
					if (((TInspItem)(NodeInfo.InheritsFrom)).get_Error())
					{
						((TInspItem)(NodeInfo.InheritsFrom)).clearError();
						((TInspItem)(NodeInfo.InheritsFrom)).FList.changedErrorText();
					}

				}

			}

		}
	}


	public void itemErrorSettingChanged(TInspItem Item)
	{
	}

	public void clearTimingErrors()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;

		// Bit 0x80 is the timing error flag. It is only cleared here; setTiming and checkTiming
		// only set it.
		CompErrors &= ~0x80;


		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						((TTmngItem)(Itm)).clearTmgError();
					else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						((TInhrItem)(Itm)).getBean().clearTimingErrors();
				}

			}
			finally
			{
				List.Destroy();
			}

		}

	}


	public void setTiming()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;
		try
		{


			if (PropList != null)
			{
				List = TObjectList.create();
				try
				{
					PropList.getAllItems(List, false);

					Ind = List.count();
					while (Ind > 0)
					{
						Ind--;
						Itm = ((TInspItem)(List.get(Ind)));
						if (Itm instanceof TTmngItem)
						{
							((TTmngItem)(Itm)).setTiming();
							if (((TTmngItem)(Itm)).FTmngStts == Tmg_Items.TTmngStts.tsTMG_ERR)
								CompErrors |= 0x80;
						}
						else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						{
							((TInhrItem)(Itm)).getBean().setTiming();
							if ((0x80 & ((TInhrItem)(Itm)).getBean().CompErrors) != 0x0)
								CompErrors |= 0x80;
						}
					}

				}
				finally
				{
					List.Destroy();
				}

			}

		}
		catch( Exception ex )
		{
			// Exceptions from timing evaluation are swallowed. The stack trace is printed only in
			// debug mode, and a partial result stays in CompErrors.
			if( PEDebug.isFSLdebug() ) ex.printStackTrace();
		}


	}


	public boolean checkTiming(boolean ErrorInSpeedMode)
	{
		boolean Result = false;
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;

		Result = true;


		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						if (!((TTmngItem)(Itm)).checkTiming(ErrorInSpeedMode))
						{
							CompErrors |= 0x80;
							Result = false;
						}
						else
							FBeanPrgDefinesUpdated = Beans.TBeanPrgDefinesUpdated.bpdNOT_UPDATED;
					else if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
					{
						if (!((TInhrItem)(Itm)).getBean().checkTiming(ErrorInSpeedMode))
						{
							// A timing failure in an inherited component is marked on the
							// inheriting item, on the inherited component and on this component.
							Itm.setError_Externally("Error in the inherited component timing");

							Itm.FList.changedErrorText();

							((TInhrItem)(Itm)).getBean().CompErrors = ((TInhrItem)(Itm)).getBean().CompErrors | 0x80;
							CompErrors |= 0x80;
							Result = false;
						}
					}

				}

			}
			finally
			{
				List.Destroy();
			}
			// The list error text is refreshed only when the timing outcome and the list's error
			// state disagree: a timing failure with no list error, or a pass while the list still
			// holds errors.
			if (!Result ^ PropList.containsAnyError(true))
				PropList.changedErrorText();
		}

		return Result;
	}


	public void showTiming()
	{
		TInspItem Itm = null;
		TObjectList List = null;
		int Ind = 0;
		if (PropList != null)
		{
			List = TObjectList.create();
			try
			{
				PropList.getAllItems(List, false);

				Ind = List.count();
				while (Ind > 0)
				{
					Ind--;
					Itm = ((TInspItem)(List.get(Ind)));
					if (Itm instanceof TTmngItem)
						((TTmngItem)(Itm)).showAdjustedTiming();
					if (Itm instanceof TInhrItem && ((TInhrItem)(Itm)).getBean() != null)
						((TInhrItem)(Itm)).getBean().showTiming();
				}

			}
			finally
			{
				List.Destroy();
			}

		}

	}


	public void beanCheck(boolean RunTST)
	{
		TCompnt Bean = null;
		boolean OK = check(); // normal check

		if (showTimingErrors())
			CompErrors |= 0x80;


		if (RunTST && getCompEnabled())
		{
			// The test runs only when the normal check passed and no error bits are set.
			if (OK && getCompErrorsOnly() == 0x0)
			{
				clearTstErrors();
				do_test(PEtypes.TCompTesting.ctTST);
			}

			if (NodeInfo.Predecessor && (NodeInfo.InheritsFrom != null))
			{
				Bean = (TCompnt)(Beans.getBeanFromItem(((TInspItem)(NodeInfo.InheritsFrom))));
				// The inherited component is checked again after testing. Bit 0x40 is then
				// recomputed from the current lists.
				if (Bean != null)
					Bean.doBeanCheck(false, true, null);
				if (isErrorInList(true))
					CompErrors |= 0x40;
				else
					CompErrors &= ~0x40;
			}

		}

	}


	public void dontCareTiming()
	{
		setTiming();
	}


	public void showErrors()
	{
		TInhrItem Itm = null;
		int Ind = 0;

		// Reports only when a list or timing error bit is set. It first descends into enabled
		// inherited components that carry errors.
		if (((0x40 ) & CompErrors) != 0x0 || ((0x80 ) & CompErrors) != 0x0)
		{
			Ind = InhrItmsList.count();
			while (Ind > 0)
			{
				Ind--;
				Itm = ((TInhrItem)(InhrItmsList.get(Ind)));
				if ((Itm.isEnabled()) && (Itm.getBean() != null) && (Itm.getBean().getCompErrorsOnly() != 0x0)) // if any error then ...
					Itm.getBean().showErrors();
			}


			// A predecessor adds no settings message of its own.
			if (!NodeInfo.Predecessor)
			addErrorInBeanSettingsMsg();
			return ;
		}

	}


	public void applyOwnerSettingsThroughInterface()
	{
		TInspItem Itm = null;
		TMthdItem Mthd = null;
		TMthdItem OwMthd = null;
		TEvntItem Evnt = null;
		TEvntItem OwEvnt = null;
		TCompnt Bean = null;
		int Ind = 0;
		int IInd = 0;
		boolean SelctdInOwner = false;

		// Nothing to propagate without method and event lists or without properties.
		if (MthdList == null || EvntList == null || PropList.getCount() <= 0)
			return ;

		if (FPE_Sts_PrjNode.Project != null && ((TProject)(FPE_Sts_PrjNode.Project)).ProjectLoading)
			return ; // do not apply changes during file loading

		// Needs either a link to another component or at least one inherited item.
		if (!ContainsLinkToAnyBean && InhrItmsList.count() == 0)
			return ; // none link

		TObjectList List = TObjectList.create();
		try
		{

			PropList.getAllItems(List, false);
			IInd = List.count();
			while (IInd > 0)
			{
				IInd--;
				Itm = ((TInspItem)(List.get(IInd)));
				if (!(Itm instanceof TInhrItem && ((TInhrItem)(Itm)).FAnyMethodOrEventAsOwner) && !(Itm instanceof TInhrLinkItem && ((TInhrLinkItem)(Itm)).FAnyMethodOrEventAsOwner))
					continue;
				if (Itm instanceof TInhrItem)
					Bean = ((TInhrItem)(Itm)).getBean();
				else
					Bean = ((TInhrLinkItem)(Itm)).getBean();
				if (Bean == null)
					continue;
				// A disabled component only withdraws its interface from shared components and
				// pushes no selections.
				if (!getCompEnabled())
				{
					if (Itm instanceof TInhrLinkItem)
						((TInhrLinkItem)(Itm)).removeInterfaceFromSharedBean(Bean, this);
					continue;
				}
				Ind = Bean.getAllMethodsNum();
				while (Ind > 0)
				{
					Ind--;
					Mthd = Bean.getAllMthdItem(Ind);
					// Only methods in settings mode take part in owner propagation.
					if (Mthd.getMethodMode() != ComponentItems.TMthdEvntMode.meSETTINGS)
						continue;
					// fifth and seventh interface modes in declaration order
					switch(Mthd.getIntfModeForBean(this).ordinal())
					{
						// The optional flag simply mirrors whether the owner has the method
						// selected (yes or always). A missing owner method counts as not selected.
						case 4:
							OwMthd = ((TMthdItem)(MthdList.findByName(Mthd.getItemName())));
							SelctdInOwner = (OwMthd != null) && (OwMthd.getSelected() == PEtypes.TSelection.selYES || OwMthd.getSelected() == PEtypes.TSelection.selALWAYS);
							Mthd.setOptionalValue(this, SelctdInOwner);
							break;
						case 6:
							OwMthd = ((TMthdItem)(MthdList.findByName(Mthd.getItemName()))); // the same symbol name
							if (OwMthd == null)
								break;
							// A disabled method forces the owner's method to never.
							if (!Mthd.isEnabled())
							{
								OwMthd.setSelected(PEtypes.TSelection.selNEVER);
								break;
							}

							// Two-way sync. A fixed selection (always or never) on the component's
							// method wins and is copied to the owner. Otherwise a fixed owner
							// selection is pushed to the method if the owner item is read-only,
							// and the method's selection is pushed to the owner if not.
							if (Mthd.getSelected() == PEtypes.TSelection.selALWAYS || Mthd.getSelected() == PEtypes.TSelection.selNEVER)
								OwMthd.setSelected(Mthd.getSelected());
							else if (OwMthd.getSelected() == PEtypes.TSelection.selALWAYS || OwMthd.getSelected() == PEtypes.TSelection.selNEVER)
							{
								// fixed selection in Owner
								if (OwMthd.getItemReadOnly())
									Mthd.setSelected(OwMthd.getSelected());
								else
									OwMthd.setSelected(Mthd.getSelected());
							}
							SelctdInOwner = (OwMthd != null) && (OwMthd.getSelected() == PEtypes.TSelection.selYES || OwMthd.getSelected() == PEtypes.TSelection.selALWAYS);
							Mthd.setOptionalValue(this, SelctdInOwner);
					}

				}


				// Events are propagated only for inherited items, not for link items. They are
				// matched by symbol, whereas methods are matched by name.
				if (Itm instanceof TInhrItem)
				{
					Ind = Bean.getAllEventsNum();
					while (Ind > 0)
					{
						Ind--;
						Evnt = Bean.getAllEvntItem(Ind);
						if (Evnt.getEventMode() != ComponentItems.TMthdEvntMode.meSETTINGS)
							continue;
						// fifth and seventh interface modes in declaration order
						switch(Evnt.getIntfModeForBean(this).ordinal())
						{
							case 4:
								OwEvnt = ((TEvntItem)(EvntList.findBySymbol(Evnt.FSymbol.toString())));
								SelctdInOwner = (OwEvnt != null) && (OwEvnt.getSelected() == PEtypes.TSelection.selYES || OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS);
								Evnt.setOptionalValue(this, SelctdInOwner);
								break;
							case 6:
								OwEvnt = ((TEvntItem)(EvntList.findBySymbol(Evnt.FSymbol.toString())));
								if (OwEvnt == null)
									break;
								if (!Evnt.isEnabled())
								{
									OwEvnt.setSelected(PEtypes.TSelection.selNEVER);
									break;
								}
								if (Evnt.getSelected() == PEtypes.TSelection.selALWAYS || Evnt.getSelected() == PEtypes.TSelection.selNEVER)
									OwEvnt.setSelected(Evnt.getSelected());
								else if (OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS || OwEvnt.getSelected() == PEtypes.TSelection.selNEVER)
								{
									// fixed selection in Owner
									if (OwEvnt.getItemReadOnly())
										Evnt.setSelected(OwEvnt.getSelected());
									else
										OwEvnt.setSelected(Evnt.getSelected());
								}
								SelctdInOwner = (OwEvnt != null) && (OwEvnt.getSelected() == PEtypes.TSelection.selYES || OwEvnt.getSelected() == PEtypes.TSelection.selALWAYS);
								Evnt.setOptionalValue(this, SelctdInOwner); // set the optional events
								break;
						}
					}
				}
			}
		}
		finally
		{
			if (List != null)
				List.Destroy();
		}
	}


	public void disableOwnerSettingsForSharedBean(TCompnt DBean, boolean DisableOptional)
	{
		TInspItem Itm = null;
		TCompnt Bean = null;
		int Ind = 0;

		if (MthdList == null || EvntList == null || PropList.getCount() <= 0 || !ContainsLinkToAnyBean)
			return ; // none link

		TObjectList List = TObjectList.create();
		try
		{
			PropList.getAllItems(List, false);
			Ind = List.count();
			while (Ind > 0)
			{
				Ind--;
				Itm = ((TInspItem)(List.get(Ind)));
				// Only link items that act as owner qualify, or ones with optional members when
				// DisableOptional is set, and only those whose component is DBean.
				if (!(Itm instanceof TInhrLinkItem) || !(((TInhrLinkItem)(Itm)).FAnyMethodOrEventAsOwner || (DisableOptional && ((TInhrLinkItem)(Itm)).FAnyMethodOrEventOptional)))
					continue;
				Bean = ((TInhrLinkItem)(Itm)).getBean();
				if (Bean == null || Bean != DBean)
					continue;
				((TInhrLinkItem)(Itm)).removeInterfaceFromSharedBean(Bean, this);

			}
		}
		finally
		{
			List.Destroy();
		}
	}

}
