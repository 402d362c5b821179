/*
 * Holds static settings and helpers shared by the pe package. initSysDir fills the directory
 * buffers once. loadAllUsersConfigFile must run after it, since it asserts that the all-users
 * directory is set. makeAbsoluteDirectories resolves output directories through createAbsoluteDir
 * and its helper, and writes the results into the TPE_Sts buffers. checkIdent, formatNum,
 * formatAsmNum and getDestExt read the target compiler description from PE_Sts.DestCompilerDesc,
 * and each falls back to a fixed default (ANSI characters, decimal output, "txt" or an empty
 * extension) when that description is null.
 */
package com.lorridor.core.pe;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class Config
{
	
	/**
	 * Filled by initSysDir with a trailing backslash added, so callers may append a relative name
	 * directly. initSysDir replaces this buffer with a new object, so a reference taken to the old
	 * buffer before that call will not see the new path.
	 */
	public static StringBuffer  SystemDirectory = new StringBuffer();
	/**
	 * Also replaced by a new buffer in initSysDir, then normalised with
	 * Utils_Files.skonciLomitkem.
	 */
	public static StringBuffer  UserWorkingDirectory = new StringBuffer();
	/**
	 * Set by initSysDir to Utils_Files.TempDir.
	 */
	public static StringBuffer  UserProjectDirectory = new StringBuffer();
	/**
	 * Read by loadAllUsersConfigFile, which joins it to a relative file name by plain
	 * concatenation, so it depends on the trailing backslash that initSysDir adds.
	 */
	public static StringBuffer  AllUsersConfigDirectory = new StringBuffer();
	/**
	 * True only after every step in initSysDir's try block has completed; false when any of them
	 * threw.
	 */
	public static boolean       InitSysDirStatus;
	
	static boolean               DemoVersion ;
	/**
	 * Names that checkIdent rejects for idtFILENAME, matched with indexOf on the whole identifier.
	 */
	static TStringList           ReservedFileNames ;



	/**
	 * One 256-bit character set (32 bytes) per identifier type, selected by the ordinal of
	 * PEtypes.TIdentType, so that enum's ordinal must stay below 4. checkIdent tests each
	 * character's code as a bit index into the selected row.
	 */
	static byte[][] CHECK_IDENT_CHARS = new byte[4][32] ;
	

	/**
	 * Maps the four known bean level names to short component level names and returns any other
	 * text unchanged. For example, "Low Level Bean" becomes "Low", and "Custom" stays "Custom".
	 */
	public static String convertBeanLevelToComponentLevel( String BeanLevel )
	{
		StringBuffer Result = new StringBuffer();
       

       if ( SysUtils.SameText( BeanLevel.toString(), "High Level Bean" ) )
       {
           Result.setLength( 0 ); Result.append("High");
       }
       else if ( SysUtils.SameText( BeanLevel.toString(), "Low Level Bean" ) )
       {
           Result.setLength( 0 ); Result.append("Low");
       }
       else if ( SysUtils.SameText( BeanLevel.toString(), "Peripheral Initialization Bean" ) )
       {
           Result.setLength( 0 ); Result.append("Peripheral Initialization");
       }
       else if ( SysUtils.SameText( BeanLevel.toString(), "API Bean" ) )
       {
           Result.setLength( 0 ); Result.append("API");
       }
       else
       {
           Result.setLength( 0 ); Result.append(BeanLevel);
       }

       

        return( Result.toString() );
    }

	public static void setDemoVersion( boolean Demo )
	{
		DemoVersion=Demo; 
	}
	
	/**
	 * Returns the flag last stored by setDemoVersion. Always and PE_Sts are not read.
	 */
	public static boolean isDemoVersion( boolean Always, TPE_Sts PE_Sts )
	{
		return( DemoVersion ); 
	}

	public static void initSysDir()
	{
       // A non-empty SystemDirectory marks the directories as already set, so later calls do
       // nothing.
       if ( SystemDirectory.length()!=0)
           return;

       TLinePos Line = new TLinePos();
       try
       {

           SystemDirectory=new StringBuffer().append( PEConfiguration.getSystemDirectory() );
           String sysDir = SysUtils.IncludeTrailingBackslash( SystemDirectory.toString() );
           SystemDirectory.setLength( 0 ); SystemDirectory.append(sysDir);

           UserProjectDirectory.setLength( 0 );UserProjectDirectory.append( Utils_Files.TempDir );

           UserWorkingDirectory=new StringBuffer().append( PEConfiguration.getUserWorkingDirectory() );
           String workDir = Utils_Files.skonciLomitkem( UserWorkingDirectory.toString() );
           UserWorkingDirectory.setLength( 0 ); UserWorkingDirectory.append(workDir);

           AllUsersConfigDirectory=new StringBuffer().append( PEConfiguration.getAllUsersConfigDirectory() );
           String WithBackSlash = SysUtils.IncludeTrailingBackslash( AllUsersConfigDirectory.toString() );
           AllUsersConfigDirectory.setLength( 0 ); AllUsersConfigDirectory.append(WithBackSlash);

           InitSysDirStatus = true;

           // Runs inside the try block, so an exception here also leaves InitSysDirStatus false,
           // even though the directory fields have already been set.
           CompVariants.initPrphInitCompVariantFromConfig( null );
       }
       catch ( Exception e )
       {
           if ( PEDebug.isFSLdebug() )
               e.printStackTrace();
           InitSysDirStatus = false;

       }

        Line.Destroy();
	}
	
	/**
	 * Returns the file from the all-users config directory when it exists on disk. Otherwise it
	 * loads the file of the same relative name through Idea2Text.loadSysFileToStringList, and the
	 * result is whatever that call returns.
	 */
	public static TStringList loadAllUsersConfigFile( String RelFileName )
	{
		TStringList Result = null;

       // Guards the call order: initSysDir must have filled AllUsersConfigDirectory first, or the
       // path below would be a bare relative name.
       DelphiSystem.Assert( AllUsersConfigDirectory.length() != 0, "loadAllUsersConfigFile: AllUsersConfigDirectory <> ''" );

       if ( SysUtils.FileExists(  ""+AllUsersConfigDirectory+""+RelFileName ) )
       {
           Result = new TStringList();
           Idea2Text.loadFromFileOnDisk( Result, ""+AllUsersConfigDirectory+""+RelFileName );
       }
       else
       {
           Result = Idea2Text.loadSysFileToStringList( null, RelFileName.toString() );
       }

        return( Result );
	}
	
	/**
	 * Normalises Dir in place, so the caller's buffer changes too. It then expands Dir against
	 * BaseDir and, when PathMustExist is set, creates every missing directory on that path.
	 */
	static String makeDir_4createAbsoluteDir( String BaseDir, StringBuffer Dir, boolean PathMustExist )
	{
		StringBuffer Result = new StringBuffer();

        String cleanDir = Utils_Files.skonciLomitkem( Dir.toString() );
        Dir.setLength( 0 ); Dir.append(cleanDir);

        Result.setLength( 0 ); Result.append(Utils_Files.expandRelDir( BaseDir.toString(), Dir.toString(), false ));

       if ( PathMustExist )
       {
           SysUtils.ForceDirectories( Result.toString() );
       }

        return( Result.toString() );
	}
	
	/**
	 * A Dir written as %NAME% (more than two characters, with a '%' at both ends) is replaced in
	 * place before expansion. "%TEMP%" becomes PE_Sts.DestTempDirectory, and any other such name
	 * becomes BaseDir. For example, "%PROJ%" with a BaseDir of "C:\p\" resolves to BaseDir itself.
	 * "%%" is too short for this check and is expanded as an ordinary relative directory.
	 */
	public static String createAbsoluteDir( String BaseDir, StringBuffer Dir, boolean PathMustExist, TPE_Sts PE_Sts )
	{
		StringBuffer Result = new StringBuffer();

       if ( ( Dir.length()>2 ) && ( Dir.charAt(0)=='%' ) && ( Dir.charAt(Dir.length()-1)=='%' ) )
       {
           if ( SysUtils.SameText( Dir.toString(), "%TEMP%" ) )
           {
               Dir.setLength( 0 ); Dir.append(PE_Sts.DestTempDirectory);
           }
           else
           {
               Dir.setLength( 0 ); Dir.append(BaseDir);
           }
       }

        Result.setLength( 0 ); Result.append(makeDir_4createAbsoluteDir( BaseDir.toString(), Dir, PathMustExist ));

        return( Result.toString() );
	}

	public static void makeAbsoluteDirectories( TPE_Sts PE_Sts )
	{
 
       // The event directory is resolved first because the driver and binary directories below are
       // resolved relative to it. Each Rel* buffer is also rewritten in place by
       // createAbsoluteDir.
       PE_Sts.DestEvntDirectory.setLength( 0 ); PE_Sts.DestEvntDirectory.append(createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestEvntDirectory, true, PE_Sts ));

       PE_Sts.DestDrivDirectory.setLength( 0 ); PE_Sts.DestDrivDirectory.append(createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestDrivDirectory, true, PE_Sts ));

       // The documentation directory is resolved from ProjectDirectory, not from the event
       // directory.
       PE_Sts.DestDocuDirectory.setLength( 0 ); PE_Sts.DestDocuDirectory.append(createAbsoluteDir( PE_Sts.ProjectDirectory.toString(), PE_Sts.RelDestDocuDirectory, true, PE_Sts ));

       PE_Sts.DestBinrDirectory.setLength( 0 ); PE_Sts.DestBinrDirectory.append(createAbsoluteDir( PE_Sts.DestEvntDirectory.toString(), PE_Sts.RelDestBinrDirectory, true, PE_Sts ));


	}
	
	/**
	 * Checks run in this order: empty input, reserved file names, length limits, keywords, the
	 * character set, then the first character. Each error returns at once with its message in
	 * Chyba. A keyword match only sets chirWARN and the checks go on, so a later error replaces
	 * both the result and the message.
	 */
	public static TCheckIdentResult checkIdent( Config.TIdentifierType IdentifierType, String Ident, StringBuffer Chyba, TPE_Sts PE_Sts )
	{
		int                  Ind = 0;
		TCheckIdentResult Result = TCheckIdentResult.chirOK;
		int                  Lng;
		StringBuffer            msg;
		TCompilerDesc        CurCompilerDesc;
		PEtypes.TIdentType                  IdentType;

       Chyba.setLength( 0 );
       CurCompilerDesc = (TCompilerDesc)PE_Sts.DestCompilerDesc;

       Lng = Ident.length();

       // An empty identifier passes only for idtOPT_IDENTIFIER. Every other type gets an error.
       if ( Lng==0 )
       {
           if ( IdentifierType != Config.TIdentifierType.idtOPT_IDENTIFIER )
           {
               Chyba.setLength( 0 ); Chyba.append("no identifier defined");
               Result = TCheckIdentResult.chirERROR;
           }
           return( Result );
       }

       if ( IdentifierType == Config.TIdentifierType.idtFILENAME )
       {
           if ( ReservedFileNames.indexOf( Ident.toString() ) >= 0 )
           {
               msg = new StringBuffer();msg.append('\"');msg.append(Ident );msg.append('\"');msg.append(" is OS reserved file name" );
               Chyba.setLength( 0 ); Chyba.append(msg);
               return( TCheckIdentResult.chirERROR );
           }
       }

       if ( CurCompilerDesc != null )
       {
           // File names must fit both FileNameMaxLen and, in the next check, IdentifierMaxLen.
           // Source identifiers face only the second limit.
           if ( ( IdentifierType == Config.TIdentifierType.idtFILENAME ) && ( Lng>CurCompilerDesc.FileNameMaxLen ) )
           {
               msg = new StringBuffer( "file name too long: " );msg.append('\"');msg.append(Ident);msg.append('\"');
               Chyba.setLength( 0 ); Chyba.append(msg);
               return( TCheckIdentResult.chirERROR );
           }
           if ( ( ( IdentifierType == Config.TIdentifierType.idtFILENAME ) || ( IdentifierType == Config.TIdentifierType.idtSRCIDENT ) ) && ( Lng>CurCompilerDesc.IdentifierMaxLen ) )
           {
               msg = new StringBuffer( "identifier too long: " );msg.append('\"');msg.append(Ident );msg.append('\"');
               Chyba.setLength( 0 ); Chyba.append(msg);
               return( TCheckIdentResult.chirERROR );
           }
           Ind = CurCompilerDesc.KeyWordList.indexOf( Ident.toString() );
           if ( Ind>0 )
           {
               msg = new StringBuffer( "identifier \"" );msg.append(CurCompilerDesc.KeyWordList.get( Ind ));msg.append("\" is reserved keyword");
               Chyba.setLength( 0 ); Chyba.append(msg);
               Result = TCheckIdentResult.chirWARN;
           }
           IdentType = CurCompilerDesc.IdentifierType;
       }
       else
           IdentType = PEtypes.TIdentType.idtANSI;
       // For plain identifiers, a compiler that allows any characters is narrowed to the ANSI set.
       // idtANY remains unchecked for the other identifier types.
       if ( ( IdentType == PEtypes.TIdentType.idtANY ) && ( IdentifierType == Config.TIdentifierType.idtIDENTIFIER ) )
           IdentType = PEtypes.TIdentType.idtANSI;

       if ( IdentType != PEtypes.TIdentType.idtANY )
       {
           // Scans from the last character back to the first. Lng is at least 1 here, so the
           // do-while never reads index -1.
           do
           {
               if ( !SYSTEM.TestBit( CHECK_IDENT_CHARS[IdentType.ordinal()], Ident.charAt( Lng - 1 ), 256 ) )
               {
                   msg = new StringBuffer( "unknown char in identifier: \"" );msg.append(Ident.charAt( Lng - 1 ));msg.append('\"');
                   Chyba.setLength( 0 ); Chyba.append(msg);
                   return( TCheckIdentResult.chirERROR );
               }
               Lng--;
           } while(!(Lng==0));

           // Rejects a leading decimal digit unless the type is idtIDENTIFIER_NUM. For example,
           // "9abc" checked as idtIDENTIFIER returns chirERROR once all its characters pass the
           // set test.
           if ( IdentifierType != Config.TIdentifierType.idtIDENTIFIER_NUM )
               if ( SYSTEM.TestBit( Utils_Convert.DECIMAL_DIGIT_CHARS, Ident.charAt( 0 ), 256 ) )
               {
                   msg = new StringBuffer( "incorrect first character: \"" );msg.append(Ident.charAt( 0 ));msg.append('\"');
                   Chyba.setLength( 0 ); Chyba.append(msg);
                   return( TCheckIdentResult.chirERROR );
               }
       }

        return( Result );
	}

	/**
	 * Applies the compiler's high-level hex prefix and suffix only for nfHEX with a compiler
	 * description. Every other case prints decimal, where Number is treated as a magnitude and
	 * Negative adds a leading '-': Number 5 with Negative gives "-5".
	 */
	public static String formatNum( TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean     Negative, long Number )
	{
		StringBuffer    Result = new StringBuffer();
		TCompilerDesc CurCompilerDesc = null;
		long          tmpNumber = 0;

        if ( ( NumberFormat == PEtypes.TNumberFormat.nfHEX ) && ( PE_Sts.DestCompilerDesc != null ))
       { 
           CurCompilerDesc = (TCompilerDesc)PE_Sts.DestCompilerDesc;
           if ( Negative )
           {
               Result.setLength( 0 );Result.append(CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
               // A negative hex value prints Number xored with ALLBITS64 plus one, in the 64-bit
               // form.
               Result.append(Utils.getHexLL( ( ( Number ^/*xor*/Utils_System.ALLBITS64) + 1 ) ) ) ;
               Result.append(CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
           }
           else
           {
               // Picks the narrowest hex width that holds the value: the 64-bit form when the
               // UPPER32OF64BITS mask hits, otherwise the 32-bit form when UPPER16OF32BITS hits,
               // otherwise the byte or 16-bit form.
               tmpNumber = Number & Utils_System.UPPER32OF64BITS;
               if ( tmpNumber != 0 )
               {
                   Result.setLength( 0 );Result.append(CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                   Result.append(Utils.getHexLL( Number ) ) ;
                   Result.append(CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
               }
               else
               {
                   tmpNumber = Number & Utils_System.UPPER16OF32BITS;
                   if ( tmpNumber != 0 )
                   {
                       Result.setLength( 0 );Result.append(CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                       Result.append(Utils.getHexL( Number ) ) ;
                       Result.append(CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
                   }
                   else
                   {
     	               // With no bits set in 0xFF00, a byte form is used unless the compiler sets
     	               // NoBytes. For example, 0x0012 prints as a byte, while 0x0112 prints as a
     	               // word because 0x0112 & 0xFF00 = 0x0100.
     	               tmpNumber = Number & ( int )0xFF00;
                       if ( ( tmpNumber==0 ) && ( !CurCompilerDesc.NoBytes ) )
                       {  
                           Result.setLength( 0 );Result.append(CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                           Result.append(Utils.getHexB( ( short )( int )( Number ) ) );
                           Result.append(CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]) ;
                       }
                       else 
                       {
                           Result.setLength( 0 );Result.append(CurCompilerDesc.HighPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                           Result.append(Utils.getHexW( ( int )( Number ) & ( int )0xFFFF ) );
                           Result.append(CurCompilerDesc.HighSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]) ;
                       }
                   }
               }    
           }
       }
       else 
       {
           if ( Negative )
           {
               Result.setLength( 0 ); Result.append('-');Result.append(String.valueOf(Number));
           }
           else
           {
               Result.setLength( 0 ); Result.append(String.valueOf(Number));
           }
        }
 
        return( Result.toString() );
    }
	
    /**
     * Same width selection as formatNum, but it uses the Asm prefix and suffix, adds a binary
     * case, and never prints a byte-wide hex form. A missing compiler description forces decimal,
     * so the nfBIN and nfHEX branches, which read CurCompilerDesc, only run when it is set.
     */
    public static String formatAsmNum( TPE_Sts PE_Sts, PEtypes.TNumberFormat NumberFormat, boolean     Negative, long Number )
	{
    	StringBuffer      Result = new StringBuffer();
		long            tmpNumber = 0;
		TCompilerDesc   CurCompilerDesc;
	    
        CurCompilerDesc = (TCompilerDesc)PE_Sts.DestCompilerDesc;
        if ( CurCompilerDesc==null )
            NumberFormat = PEtypes.TNumberFormat.nfDEC;
        switch ( NumberFormat )
       { 
       
           case nfBIN:
		   { 
	    	 
               // For binary output a negative Number is first replaced by Number xored with MAX64
               // plus one.
               if ( Negative )
                   Number = ( ( Number ^/*xor*/Utils_System.MAX64) + 1 );
 
               Result.setLength( 0 );Result.append(CurCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfBIN.ordinal()]);
               Result.append(Utils.intToBin( Number ) ) ;
               Result.append(CurCompilerDesc.AsmSuffix[PEtypes.TNumberFormat.nfBIN.ordinal()]);
          
           }
           break;
           case nfHEX:
		   {
               if( Negative )
               {
                   Result.setLength( 0 );Result.append(CurCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                   Result.append(Utils.getHexLL( ( ( Number ^/*xor*/Utils_System.ALLBITS64) + 1 ) ) ) ;
                   Result.append(CurCompilerDesc.AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
               }
               else
               {
                   tmpNumber = Number & Utils_System.UPPER32OF64BITS;
                   if ( tmpNumber != 0 )
                   {
                       Result.setLength( 0 );Result.append(CurCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                       Result.append(Utils.getHexLL( Number ) ) ;
                       Result.append(CurCompilerDesc.AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
                   }
                   else
                   {
                       tmpNumber = Number & Utils_System.UPPER16OF32BITS;
                       if ( tmpNumber != 0 )
                       {
                           Result.setLength( 0 );Result.append(CurCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                           Result.append(Utils.getHexL( Number ) ) ;
                           Result.append(CurCompilerDesc.AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]); 
                       }
                       else
                       { 
                           Result.setLength( 0 );Result.append(CurCompilerDesc.AsmPrefix[PEtypes.TNumberFormat.nfHEX.ordinal()]);
                           Result.append(Utils.getHexW( ( int )( Number ) & ( int )0xFFFF ) ) ;
                           Result.append(CurCompilerDesc.AsmSuffix[PEtypes.TNumberFormat.nfHEX.ordinal()]) ;
                       }
                   }
               }
           }
           break;

           // Decimal output treats Number as a magnitude: Negative adds '-' in front of the
           // unchanged digits.
           default/*nfDEC*/: 
		   {
               if ( Negative )
               {
                   Result.setLength( 0 ); Result.append('-');Result.append(String.valueOf(Number));
               }
               else
               {
                   Result.setLength( 0 ); Result.append(String.valueOf(Number));
               }
           }
       }

        return( Result.toString() );
    }
	
	/**
	 * Indexes the compiler's Exts array by the ExtType ordinal. Without a compiler description,
	 * only extTEXT_DOC has an extension ("txt"), and every other type gets an empty string.
	 */
	public static String getDestExt( final  TPE_Sts PE_Sts, PEtypes.TExtType ExtType )
	{
		StringBuffer Result = new StringBuffer();

       if ( PE_Sts.DestCompilerDesc != null )
       {
           Result.setLength( 0 ); Result.append(((TCompilerDesc)PE_Sts.DestCompilerDesc).Exts[ExtType.ordinal()]);
       }
       else if ( ExtType == PEtypes.TExtType.extTEXT_DOC )
       {
           Result.setLength( 0 ); Result.append("txt");
       }
       else
       {
           Result.setLength( 0 );
       }

        return( Result.toString() );
    }
	
	/**
	 * Selects which checks checkIdent applies. Only idtFILENAME triggers the reserved-name check
	 * and the file name length limit, and only idtIDENTIFIER_NUM allows a leading digit.
	 */
	public static enum TIdentifierType
	{
		idtFILENAME/*0*/, idtSRCIDENT/*1*/, idtIDENTIFIER/*2*/, idtOPT_IDENTIFIER/*3*/, 
		idtIDENTIFIER_NUM/*4*/;
	

		/**
		 * Steps by ordinal. Calling it on the last constant throws ArrayIndexOutOfBoundsException,
		 * as prev does on the first.
		 */
		public Config.TIdentifierType next()
		{
			return( values()[this.ordinal() + 1] ) ;
		}

		public Config.TIdentifierType prev()
		{
			return( values()[this.ordinal() - 1] ) ;
		}

	
		/**
		 * Compares ordinals only, so it accepts a constant of any enum type and gives no error
		 * when the types differ.
		 */
		public boolean isLssThan( Enum<?> X )
		{
			if( this.ordinal() < X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		public boolean isLeqThan( Enum<?> X )
		{
			if( this.ordinal() <= X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		public boolean isGtrThan( Enum<?> X )
		{
			if( this.ordinal() > X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		public boolean isGeqThan( Enum<?> X )
		{
			if( this.ordinal() >= X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}
	}
	
	/**
	 * Ordered by severity, so the ordinal comparisons below rank chirOK below chirWARN below
	 * chirERROR.
	 */
	public static enum TCheckIdentResult
	{
		chirOK/*0*/, chirWARN/*1*/, chirERROR/*2*/;
	

		/**
		 * Throws ArrayIndexOutOfBoundsException when called on chirERROR, as prev does on chirOK.
		 */
		public Config.TCheckIdentResult next()
		{
			return( values()[this.ordinal() + 1] ) ;
		}

		public Config.TCheckIdentResult prev()
		{
			return( values()[this.ordinal() - 1] ) ;
		}

	
		public boolean isLssThan( Enum<?> X )
		{
			if( this.ordinal() < X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		public boolean isLeqThan( Enum<?> X )
		{
			if( this.ordinal() <= X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		public boolean isGtrThan( Enum<?> X )
		{
			if( this.ordinal() > X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}

		/**
		 * True when this result is at least as severe as X by ordinal. For example,
		 * chirWARN.isGeqThan(chirOK) is true.
		 */
		public boolean isGeqThan( Enum<?> X )
		{
			if( this.ordinal() >= X.ordinal() )
			{
				return( true ) ;
			}
			return( false ) ;
		}
	}

}
