package com.lorridor.core.items;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.CompilerSettingsRecord;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.defs.Types;
import com.lorridor.ui.dialogs.ShellProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class CompilerSelectionItem extends XtrnEditItem {
   
   /**
    * Set the item value to the item storage and optionally to the runtime peripheral model.
    * @param itemText
    * @param setOnBackground Set value on background. Usually, when it is set true,
    *        applicaton UI will not be changes immediatelly
    */
   @Override
   protected void applySetTextValue(String itemText, boolean setOnBackground) {
      // Only a DestCompiler owned by the active CPU may change the project compiler; any other
      // DestCompiler gets an error dialog and nothing changes. setOnBackground is never consulted,
      // and neither branch writes itemText to item storage directly.
      if(getCompOwner() instanceof DestCompiler && getProject().getActiveCpu() != ((DestCompiler)getCompOwner()).getCpuOwner()) {
         // trying to select compiler that belongs to disabled CPU
         Display.getDefault().syncExec (new Runnable () {
            @Override
            public void run () {
               // Runs through syncExec, so the dialog opens on the UI thread even when called from
               // a background thread, and the caller waits until it is closed.
               MessageDialog.openError(ShellProvider.getAnyShellParent(Display.getCurrent()), "Error", "The destination compiler cannot be changed for disabled CPU.\nPlease enable this CPU first (or select appropriate configuration) then change the compiler.");
            }
         });
      } else {         
         // Converts the display name to a compiler id; getUI_Text performs the reverse lookup.
         getProject().setDestCompiler(CompilerSettingsTable.getDefault().getCompilerIdByName(itemText));
      }
   }
   
   /**
    * Gets item UI style. 
    * @return style used for displaying as String.
    */
   @Override
   public Object getUI_StyleRaw(){ return Types.EnumItemStyle.COMBO; }
   
   /**
    * This method returns list of all supported compilers for the best CPU context.
    * For compilers not associated with CPU, only destination compiler is returned.
    */
   public Collection<String> getSupportedCompilers() {
      CPU    cpu= null;
      // A non-Comp owner throws ClassCastException here.
      Comp   ownerComponent= (Comp)getCompOwner();
      
      if(ownerComponent instanceof CPU) {
         cpu= (CPU)ownerComponent;
      } else if(ownerComponent instanceof DestCompiler) {
         cpu= ((DestCompiler)ownerComponent).getCpuOwner();
      }
      
      // Without a CPU the result comes from Arrays.asList: a fixed-size single-element list whose
      // add and remove throw UnsupportedOperationException.
      if(cpu != null) {
         // PE mode 1 selects the "CLASSIC_PE" compiler set; every other mode selects "MCU_INIT".
         Collection<CompilerSettingsRecord> compilers= CompilerSettingsTable.getDefault().getCompilersByFamily(cpu.getCpuFamily(), cpu.getProject().getPEmode()==IPEProject.pmCLASSIC ? "CLASSIC_PE" : "MCU_INIT");
         // A null result is passed on unchanged, so callers must handle null as well as an empty
         // list.
         if(compilers==null) { return null; }
         ArrayList<String> result= new ArrayList<String>(compilers.size());
         for (CompilerSettingsRecord cmplr: compilers) {
            result.add(cmplr.getCompilerName());               
         }
         return result;
      } else {
         // isn't CPU context, return only destination compiler
         return  Arrays.asList(new String[] { getText() } );
      }
   }
   
   @Override
   public String getUI_Text(){
      String compilerId= getText();
      CompilerSettingsRecord cmplr= CompilerSettingsTable.getDefault().getCompiler(compilerId);
      // Falls back to the raw id when the table has no record for it, so an unknown id is shown as
      // is.
      return cmplr!=null?cmplr.getCompilerName(): compilerId;
   }
   
   
}
