/*
 * Loads an external bitmap file into a BufferedImage for an inspector file item, optionally
 * reducing it to two colours, and turns it into a byte buffer and macro defines. readFile reloads
 * the image from the project file when none is held or the file is newer than FFileAge.
 * convertPicture runs after each load and after loadItem, so a BW format always works on an
 * indexed two-colour image. check, getData and makeDefines read FImage, and check loads it lazily.
 * The bitmap format is saved to storage by its identifier string and read back the same way.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.imageio.ImageIO;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TBtmpFileItem extends TFileItem 
{
    /**
     * Decoded image, or null when no file has been read, the read failed, or delFile cleared it.
     */
    public BufferedImage FImage;
    /**
     * Chooses between packed 1-bit output (BW) and one byte per pixel (any other value) in getData
     * and convertPicture.
     */
    public OthrItms.TBtmpFormat FBitmapFormat = OthrItms.TBtmpFormat.Any;

    public void _init()
    {
        if(_init_called) return;
        super._init();
    }

    public TBtmpFileItem()
    {
        _init();
    }
    
    public void _copy(TBtmpFileItem _origin)
    {
        super._copy(_origin);
    
        // Both items hold the same BufferedImage reference after this.
        FImage = _origin.FImage;
        FBitmapFormat = _origin.FBitmapFormat;
    }
    
    public Object _clone()
    {
        TBtmpFileItem dest = new TBtmpFileItem();
        dest._copy(this);
        return dest;
    }
    
    public TBtmpFileItem(TInspList List)
    {
        super(List);
        _init();
    }
    
    public void init() 
    {
     super.init();
     FFilter.setLength(0);
     // The filter is a description and a pattern separated by '|'.
     FFilter.append("Bitmap file (*.bmp)|*.bmp");
     FFileMustExist = true;
    }
    
    public void Destroy() 
    {
     super.Destroy();
    }

    
    public void assign(TPersistent Source) 
    {
     // The format is copied before super.assign runs, so the base assignment already sees the
     // source's format.
     if (Source instanceof TBtmpFileItem)
      FBitmapFormat = ((TBtmpFileItem)Source).FBitmapFormat;
     super.assign(Source);
    }
    
     // image conversion (if needed)
    public void convertPicture() 
    {
     if (FBitmapFormat == OthrItms.TBtmpFormat.BW)
      convertToBW();  
    }
    
    public void delFile()
    {
     FImage = null;
     super.delFile();
    }
    
    public void readFile() 
    {
        File TmpFile;
        
        // Nothing is loaded while the item text or the content file name is empty.
        if(getText().length()==0 || getFileName4Content().length()==0) return;
        if (!Idea2Text.prjFileExists(FList.PE_Sts,getFileName4Content())) return;
        // The file is read only when no image is held or the project reports the file as newer
        // than the age stored at the last load.
        if(FImage==null || Idea2Text.prjFileGetAge(FList.PE_Sts,getFileName4Content())>FFileAge) 
        {
            try 
            {
                 // The old image is dropped first, so a failed read below leaves FImage null
                 // rather than stale.
                 if(FImage!=null) delFile();
                 TmpFile = new File(UtilsFile.convertToOSPathFormat(getFileName4Content()));
                 if(TmpFile.exists())
                 {
                     FImage = ImageIO.read(TmpFile);
                     // The age is stored only after a successful read, so a failed load is retried
                     // on the next call.
                     FFileAge = Idea2Text.prjFileGetAge(FList.PE_Sts,getFileName4Content());
                     convertPicture();             
                 } 
            } 
             catch (Exception e)
             {
                // Read errors are swallowed, and the stack trace is printed only in debug mode.
                if(PEDebug.isFSLdebug()) e.printStackTrace();
             }
        }
    }
    
    public void convertToBW()
    {
        if(FImage==null) return;
        byte[] bw = { 0x00, (byte) 0xFF };
        // A 1-bit palette with two entries: index 0 is black and index 1 is white.
        IndexColorModel icm = new IndexColorModel(2, 2, bw, bw, bw);    
        BufferedImage newImage = new  BufferedImage(FImage.getWidth(), FImage.getHeight(),
             BufferedImage.TYPE_BYTE_INDEXED, icm);
        Graphics2D g = newImage.createGraphics();
        // Drawing the source onto the indexed image lets Java2D map each pixel to the nearer of
        // the two palette colours.
        g.drawImage(FImage, 0, 0, null);
        g.dispose();
        FImage = newImage;              
    }

    public int getData(SYSTEM_PPOINTER Buffer) 
    {
     int Result = 0;
     int Bits = 0;
     int Bt = 0;
     int X = 0;
     int Y = 0;
     int BufSize = 0;
     int DstInd = 0;
     int Width = 0;
     int Height = 0;
     boolean isBlack = false;
    
     Result = 0;
     Buffer.val = null;
     if (FImage == null) return 0;
     // Images over 1048576 pixels (1024 x 1024) give no buffer and a result of 0, matching the
     // limit in check.
     if (FImage.getWidth()*FImage.getHeight() > 1048576) return 0;
     Width = FImage.getWidth ();
     Height = FImage.getHeight ();
     WritableRaster raster = FImage.getRaster();
                
     if (FBitmapFormat == OthrItms.TBtmpFormat.BW)
     {
      // Each row is padded to whole bytes: a 10 x 3 image needs (10 + 7) / 8 = 2 bytes per row, 6
      // bytes in all.
      BufSize = ((Width + 7) / 8) * Height;
      Buffer.val = new TInt8DArray(BufSize);
      DstInd = 0;
      Result = 0;
      Bits = 0;
      Bt = 0;
      for( Y = 0; Y<=Height-1; Y++)
      {
       for( X = 0; X<=Width-1; X++)
       {
        int [] i=null;
        i = raster.getPixel(X,Y,i);
        // Palette index 0 (black) becomes a 1 bit and white a 0 bit, shifted in with the most
        // significant bit first.
        isBlack = (i[0] == 0);
        if (isBlack) Bt = ((Bt << 1) | 0x01);
         else
          Bt = ((Bt << 1) & 0xFE);
        Bits++;
        if (Bits == 8)
        {
         ((TInt8DArray)Buffer.val).a[DstInd] = (byte)Bt;
         DstInd++;
         Result++;
         Bits = 0;
         Bt = 0;
        }
       }  
       // A partial last byte in a row is left-aligned: with 2 leftover bits the value is shifted
       // left by 6, and the low bits are 0.
       if (Bits > 0)
       {
        ((TInt8DArray)Buffer.val).a[DstInd] = (byte)(Bt << (8 - Bits));
        DstInd++;
        Result++;
        Bits = 0;
        Bt = 0;
       }
      }
     }
      else
       {
        BufSize = Width * Height;
        Buffer.val = new TInt8DArray(BufSize);
        DstInd = 0;
        Result = 0;
        for( Y = 0; Y <= Height - 1; Y++)
        {
         for( X = 0; X <= Width - 1; X++)
         {
          int pix=  FImage.getRGB(X,Y);
          byte Red = (byte)((pix >>> 16) & 0xFF);
          byte Green = (byte)((pix >>> 8) & 0xFF);
          byte Blue = (byte)((pix) & 0xFF);
          // One byte per pixel from the high bits of each channel: red bits 0-2, green bits 3-5,
          // blue bits 6-7. For example 0xFF8040 gives 0x07 + 0x20 + 0x40 = 0x67.
          Bt = (byte)(((Red & 0xE0) >> 5)+((Green & 0xE0) >> 2)+(Blue & 0xC0));
          ((TInt8DArray)Buffer.val).a[DstInd] = (byte)Bt;
          DstInd++;
          Result++;
         }
        }
       }
      // The buffer is kept as FDefineBuffer only for a binary define with no buffer yet; otherwise
      // Buffer is passed to SysUtils.FreeAndNil, and only the byte count is returned.
      if (FFileDefine == OthrItms.TFileDefine.fdBINARY && FDefineBuffer == null)
       FDefineBuffer = (TInt8DArray)Buffer.val;
      else
       SysUtils.FreeAndNil(Buffer); 
      return Result;
    }
    
    public void check()
    {
     int Width = 0;
     int Height = 0;
     
     super.check();
     if (get_Error()) return;
     if(FImage == null) readFile(); // Here we need to check Size of image and
     if(FImage == null) return;   // generate error if Size of image is over some limit
     Width = FImage.getWidth();
     Height = FImage.getHeight();
     // The size limit is enforced only when the item produces a define; fdNONE items just show
     // their dimensions.
     if ((Width * Height > 1048576) && (FFileDefine != OthrItms.TFileDefine.fdNONE))
          setError((new StringBuffer("Bitmap too big, exceeds limit ")).append(String.valueOf(1024)).append("KB").toString());
         else
           setExtraText((new StringBuffer("external bitmap file ")).append(String.valueOf(Width)).append('x').append(String.valueOf(Height)).toString());
    }
    
    public void makeDefines() 
    {
     StringBuffer Smb = new StringBuffer();
     int Width = 0;
     int Height = 0;

     super.makeDefines();
     if( FSymbol.length()==0 ||
         FSymbol.charAt(0)=='_') Smb.setLength(0); else Smb.append(FSymbol);
     // Without a loaded image, only the base class defines are added.
     if (FImage == null) return;
     Width = FImage.getWidth();
     Height = FImage.getHeight();
     TMacroProcessor MP = (TMacroProcessor)FList.PE_Sts.MP;
     MP.addPrgDefine((new StringBuffer(Smb.toString())).append("Width").toString(), String.valueOf(Width));
     MP.addPrgDefine((new StringBuffer(Smb.toString())).append("Height").toString(), String.valueOf(Height));
     MP.addPrgDefine((new StringBuffer(Smb.toString())).append("Size").toString(), String.valueOf(FDataSize));
    }
    
    public void saveItem(TAbstractStorage Strg) 
    {
     FFileMustExist = true;
     super.saveItem(Strg);
     // The format is stored as its identifier string, taken from the table by enum ordinal.
     Strg.saveString("BitmapFormat", OthrItms.BITMAP_FORMAT_2_IDSTR[FBitmapFormat.ordinal()].toString()); 
    }
    
    public void loadItem(TAbstractStorage Strg) 
    {
     super.loadItem(Strg);
     // An unknown or missing string falls back to the current format.
     FBitmapFormat = Utils_Text.string2enum(Strg.loadString("BitmapFormat",
                                                   OthrItms.BITMAP_FORMAT_2_IDSTR[FBitmapFormat.ordinal()].toString()),
                                                   OthrItms.BITMAP_FORMAT_2_IDSTR,FBitmapFormat);
     FFileMustExist = true;      
     // Reapplies the BW conversion in case an image was already loaded before the format was
     // restored.
     convertPicture();
    }
        
    
}
