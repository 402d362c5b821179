/*
 * File inspector item for bitmap files. readFile loads the image with ImageIO when it is missing
 * or the project file is newer than the recorded age, and in BW format reduces it to a
 * black-and-white palette. getData packs the pixels into a byte buffer, using one bit per pixel
 * for BW and one 3-3-2 colour byte per pixel otherwise. check validates the image and reports its
 * size, and makeDefines exports Width, Height and Size. The methods share FImage, FBitmapFormat
 * and FFileAge, and getData and check apply the same 1048576-pixel limit.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.TInt8DArray;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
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
     * Null until readFile succeeds; delFile clears it, and getData, check and makeDefines treat
     * null as no image.
     */
    public BufferedImage FImage;
    /**
     * BW selects black-and-white conversion and packed one-bit data; every other value gives one
     * byte per pixel.
     */
    public OthrItms.TBtmpFormat FBitmapFormat = OthrItms.TBtmpFormat.Any;

    @Override
    public void _init()
    {
        if (_init_called == true)
            return;
        super._init();
    }
    
    public TBtmpFileItem(){_init();}

    public void _copy(TBtmpFileItem _origin)
    {
        super._copy(_origin);
        // The image object is shared with the origin rather than duplicated.
        this.FImage = _origin.FImage;;
        this.FBitmapFormat = _origin.FBitmapFormat;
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
        // Replaces the inherited filter with a bitmap-only filter and requires the file to exist.
        FFilter.setLength(0);
        FFilter.append("Bitmap file (*.bmp)|*.bmp");
        FFileMustExist = true;
    }

    @Override
    public void Destroy() {
        super.Destroy();
    }

    public void assign(TPersistent Source)
    {
        // The format is taken before the parent's assign runs.
        if(Source instanceof TBtmpFileItem)
        {
            FBitmapFormat = ((TBtmpFileItem) Source).FBitmapFormat;
        }
        super.assign(Source);
    }

    /**
     * Only the BW format converts; other formats keep the loaded image unchanged.
     */
    public void convertPicture()
    {
        if(FBitmapFormat == OthrItms.TBtmpFormat.BW)
            convertToBW();
    }
    
    public void delFile()
    {
        FImage = null;
        super.delFile();
    }

    public void readFile()
    {
        String fName = getFileName4Content();
        //reload only if the image is missing or the file is newer
        if((getText().length() != 0
                && fName.length() != 0)
                && Idea2Text.prjFileExists(FList.PE_Sts, fName)
                && (FImage == null || Idea2Text.prjFileGetAge(FList.PE_Sts, fName) > FFileAge)
                ){
            try
            {
                // An existing image is dropped through delFile, which also runs the parent's
                // delFile, before the newer file is read.
                if(FImage != null)
                {
                    delFile();
                }
                // ImageIO.read returns null for formats it cannot read, leaving FImage null for
                // check to report; FFileAge is updated even then.
                File f = new File( UtilsFile.convertToOSPathFormat(fName) );
                if(f.exists()){
                    FImage = ImageIO.read(f);

                    FFileAge = Idea2Text.prjFileGetAge(FList.PE_Sts, fName);

                    convertPicture();
                }
            }
            catch(Exception e)
            {
                // Read errors are only printed; FImage can be null afterwards.
                PEDebug.printStackTraceForDebug( e );
            }
        }
    }

    public void convertToBW()
    {
        if(FImage == null) return;
        
        //two-entry palette: black and white
        byte[] bw = new byte[2];
        // As a byte, -1 is 0xFF, so palette index 0 is black and index 1 is white.
        bw[1] = -1;
        IndexColorModel cm = new IndexColorModel(2, 2, bw, bw, bw);

        BufferedImage  img = new BufferedImage(FImage.getWidth(),FImage.getHeight(),BufferedImage.TYPE_BYTE_INDEXED, cm);
        // Each pixel is drawn as the nearer palette colour. getData treats a zero first sample as
        // black.
        Graphics2D g = img.createGraphics();
        g.drawImage(FImage, 0, 0, null);
        g.dispose();
        FImage = img;
    }

    @Override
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

        // Cleared first so that the early returns leave no buffer and a count of 0.
        Buffer.val = null;
        if(FImage == null)
            return 0;
        // Images of more than 1048576 pixels, for example 1024x1025, yield no data; check reports
        // the same limit.
        if(FImage.getWidth() * FImage.getHeight() > 1048576)
            return 0;

        Width = FImage.getWidth();
        Height = FImage.getHeight();
        WritableRaster raster = FImage.getRaster();
        if(FBitmapFormat == OthrItms.TBtmpFormat.BW)
        {
            //one bit per pixel, each line padded to whole bytes
            BufSize = ((Width + 7) / 8) * Height;
            // Example: width 10 and height 2 give 2 bytes per line, 4 bytes in all.
            Buffer.val = new TInt8DArray(BufSize);
            DstInd = 0;
            Result = 0;
            Bits = 0;
            Bt   = 0;
            for(Y = 0; Y <= Height - 1; Y++)
            {
                for(X = 0; X <= Width - 1; X++)
                {
                    int[] pixel = null;
                    pixel = raster.getPixel(X, Y, pixel);
                    // A black pixel shifts in a 1 and any other pixel a 0, so the first pixel of
                    // each byte ends up in the highest bit; black, white, black gives 101.
                    isBlack = pixel[0] == 0;
                    if(isBlack)
                        Bt = (Bt << 1) | 1;
                    else
                        Bt = (Bt << 1) & 0xfe;
                    Bits++;
                    if(Bits == 8)
                    {
                        ((TInt8DArray) Buffer.val).a[DstInd] = (byte)Bt;
                        DstInd++;
                        Result++;
                        Bits = 0;
                        Bt   = 0;
                    }
                }
                //flush the rest of the line, aligned to the high bits
                if(Bits > 0)
                {
                    ((TInt8DArray) Buffer.val).a[DstInd] = (byte)(Bt << (8 - Bits));
                    // For width 10 the two leftover pixels land in bits 7 and 6 of the second
                    // byte, and the next line starts on a fresh byte.
                    DstInd++;
                    Result++;
                    Bits = 0;
                    Bt   = 0;
                }
            }
        }
        else
        {
            //one byte per pixel
            BufSize = Width * Height;
            // Example: a 4x3 image gives 12 bytes, one per pixel, in row order.
            Buffer.val = new TInt8DArray(BufSize);
            DstInd = 0;
            Result = 0;
            for(Y = 0; Y <= Height - 1; Y++)
            {
                for(X = 0; X <= Width - 1; X++)
                {
                    // getRGB returns default-sRGB ARGB whatever the raster layout is; the alpha
                    // byte is ignored.
                    int pixel = FImage.getRGB(X, Y);
                    byte red = (byte) ((pixel >>> 16) & 0xff);
                    byte green = (byte) ((pixel >>> 8) & 0xff);
                    byte blue = (byte) (pixel & 0xff);
                    // Red bits 5-7 go to bits 0-2, green bits 5-7 to bits 3-5, and blue bits 6-7
                    // to bits 6-7. Example: 0xFF8040 gives 0x07 + 0x20 + 0x40 = 0x67, and white
                    // gives 0xFF.
                    Bt = (byte) (((red & 0xe0) >> 5) + ((green & 0xe0) >> 2) + (blue & 0xc0));
                    ((TInt8DArray) Buffer.val).a[DstInd] = (byte)Bt;
                    DstInd++;
                    Result++;
                }
            }
        }
        // The buffer is kept as FDefineBuffer only for a binary file define when none is held yet;
        // otherwise it is destroyed and Buffer.val is set to null, so the caller gets only the
        // byte count.
        if(( FFileDefine == OthrItms.TFileDefine.fdBINARY ) && ( FDefineBuffer == null ))
        {
            FDefineBuffer = (TInt8DArray)Buffer.val;
        }
        else
        {
            SysUtils.DestroyNotNil((TObject) Buffer.val);
            Buffer.val = null;
        }
        return Result;
    }

    public void check()
    {
        int Width  = 0;
        int Height = 0;

        super.check();
        // Stops on a parent error, and tries to load the file once when no image is held.
        if(get_Error()) return;
        if(FImage == null) readFile();
        if(FImage == null)
        {
            setError("File is no accessible or invalid/unsupported bitmap format");
            return;
        }
        
        Width = FImage.getWidth();
        Height= FImage.getHeight();
        // The size limit is an error only when the file define is not fdNONE; 1048576 pixels at
        // one byte each is the 1024 KB in the message.
        if(Width   * Height > 1048576
                && FFileDefine != OthrItms.TFileDefine.fdNONE )
        {
            setError("Bitmap too big, exceeds limit " + String.valueOf(1024) + "KB");
        } else {
			setExtraText(
					"external bitmap file " + String.valueOf(Width) + "x" + String.valueOf(Height));
		}
    }

    public void makeDefines(TMP_Bindings mpBinding)
    {
        int Width  = 0;
        int Height = 0;

        super.makeDefines(mpBinding);

        final String Symbol;
        // The symbol is used as a prefix only when it is non-empty and does not start with '_';
        // for example "Logo" gives LogoWidth, otherwise the names are plain Width, Height and
        // Size.
        if(0 != getSymbol().length() && getSymbol().charAt(0) != '_')
            Symbol = getSymbol();
        else	Symbol = "";

        // The parent's defines are still made without an image; only these three are skipped.
        if(FImage == null) return;
        Width = FImage.getWidth();
        Height= FImage.getHeight();

        mpBinding.addDefine(Symbol + "Width",  String.valueOf(Width));
        mpBinding.addDefine(Symbol + "Height", String.valueOf(Height));
		mpBinding.addDefine(Symbol + "Size", String.valueOf(FDataSize));
    }
    
    public void saveItem(TAbstractStorage Strg, int options)
    {
        // The file is required to exist before the parent saves.
        FFileMustExist = true;
        super.saveItem(Strg, options);
        // The format is stored as its ID string, looked up by ordinal in BITMAP_FORMAT_2_IDSTR.
        Strg.saveString("BitmapFormat", OthrItms.BITMAP_FORMAT_2_IDSTR[FBitmapFormat.ordinal()].toString());
    }

    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        // The same table maps the string back, with the current format passed as the fallback.
        FBitmapFormat = Utils_Text.string2enum( Strg.loadString("BitmapFormat", OthrItms.BITMAP_FORMAT_2_IDSTR[FBitmapFormat.ordinal()].toString()), OthrItms.BITMAP_FORMAT_2_IDSTR, FBitmapFormat );

        FFileMustExist = true;
        // Applies the loaded format to an image already held; does nothing when FImage is null.
        convertPicture();
    }
}
