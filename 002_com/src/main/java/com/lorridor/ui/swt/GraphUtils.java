package com.lorridor.ui.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Graphics utils for rotating images, drawing stripes and shortening text
 *
 */
public class GraphUtils {

  /**
   * Rotates image data
   * @param srcData the input image data in the byte form
   * @param direction Direction of rotation
   * @return ImageData
   */
  public static ImageData rotate(ImageData srcData, int direction) {

    // Requires a depth of at least 8 bits so each pixel spans whole bytes. Example: width 10,
    // 24-bit, bytesPerLine 32 (padded) gives 32 / 10 = 3.
    int bytesPerPixel = srcData.bytesPerLine / srcData.width;
    // Destination rows are unpadded. After LEFT or RIGHT the new width is the source height: a
    // 10x4 image at 3 bytes per pixel gives rows of 12 bytes.
    int destBytesPerLine = (direction == SWT.DOWN) ? srcData.width * bytesPerPixel : srcData.height * bytesPerPixel;
    // Unpadded destination rows never need more than the padded source buffer.
    byte[] newData = new byte[srcData.data.length];
    int width = 0;
    int height = 0;
    for (int srcY = 0; srcY < srcData.height; srcY++) {
      for (int srcX = 0; srcX < srcData.width; srcX++) {
        int destX = 0;
        int destY = 0;
        int destIndex = 0;
        int srcIndex = 0;
        // Only SWT.LEFT, SWT.RIGHT and SWT.DOWN are handled.
        switch (direction) {
          case SWT.LEFT: // left 90 degrees
            destX = srcY;
            // Example: in a 4x3 source, pixel (0,0) moves to (0,3).
            destY = srcData.width - srcX - 1;
            width = srcData.height;
            height = srcData.width;
            break;
          case SWT.RIGHT: // right 90 degrees
            destX = srcData.height - srcY - 1;
            destY = srcX;
            width = srcData.height;
            height = srcData.width;
            break;
          case SWT.DOWN: // 180 degrees
            destX = srcData.width - srcX - 1;
            destY = srcData.height - srcY - 1;
            width = srcData.width;
            height = srcData.height;
            break;
        }
        destIndex = (destY * destBytesPerLine) + (destX * bytesPerPixel);
        srcIndex = (srcY * srcData.bytesPerLine) + (srcX * bytesPerPixel);
        System.arraycopy(srcData.data, srcIndex, newData, destIndex, bytesPerPixel);
      }
    }
    return new ImageData(width, height, srcData.depth, srcData.palette, destBytesPerLine, newData);
  }

  /**
   * Draws rectangle with specified stripes
   * @param gc Graphic Context
   * @param area Area to draw
   * @param colors Array of colors to draw
   * @param vertical Direction (horizontal or vertical)
   */
  public static void drawStripes(GC gc, Rectangle area, Color[] colors, boolean vertical) {
    // An empty array draws nothing; a single colour fills the whole area.
    if (colors.length == 0) {
      return;
    }
    if (colors.length == 1) {
      gc.setBackground(colors[0]);
      gc.fillRectangle(area);
      return;
    }

    if (vertical) {
      int step = area.width / colors.length;
      int x = area.x;
      for (int stripe = 0; stripe < colors.length; stripe++) {
        gc.setBackground(colors[stripe]);
        // Each stripe fills from its start to the far edge and is overdrawn by the next, so the
        // last stripe absorbs the remainder. Example: width 10, 3 colours gives step 3, stripes at
        // 0, 3 and 6, and the last is 4 pixels wide.
        gc.fillRectangle(x, area.y, area.width - (x - area.x), area.height);
        x += step;
      }
    }
    else
    {
      int step = area.height / colors.length;
      int y = area.y;
      for (int stripe = 0; stripe < colors.length; stripe++) {
        gc.setBackground(colors[stripe]);
        // Same overdraw scheme as the vertical case, applied along the height.
        gc.fillRectangle(area.x, y, area.width, area.height - (y - area.y));
        y += step;
      }
    }
  }

  /**
   * Allocates array of colors for given device
   * The array of returned colors must be freed after use!
   * @see disposeColors
   * @param device Device to allocate colors
   * @param rgbs array of the rgbs to create colors
   * @return array of allocated colors
   */
  public static Color[] allocateColors(Device device, RGB[] rgbs)
  {
    Color[] cols = new Color[rgbs.length];
    for (int i = 0; i < rgbs.length; i++)
    {
      cols[i] = new Color(device, rgbs[i]);
    }
    return cols;
  }

  /**
   * Frees up the colors allocated by allocateColors
   * @param colors Color array to dispose
   */
  public static void disposeColors(Color[] colors)
  {
    // Every element must be non-null; arrays from allocateColors are always fully filled.
    for (Color col : colors)
    {
      col.dispose();
    }
  }

  private static final String ELIPSIS = "...";
  public static final int SHORTEN_CHAR = 1;
  
  /**
   * Shortens the text at its end so that it fits the given width; the strategy is not used
   */
  public static String shortenTextEnd(GC gc, String text, int width, int strategy)
  {
    if (text == null)
    {
      return null;
    }
    int pos;
    // The fit test measures sub and adds the ellipsis width when the text is cut. Example:
    // width 100, ellipsis 12: a cut sub must be at most 88.
    int elipsisWidth = gc.stringExtent(ELIPSIS).x;
    String result;
    int l = text.length();
    // Starts with the whole text, which is returned as it is when it fits.
    for (pos = l; pos > 0; pos--) {
      String sub = text.substring(0, pos);
      int stringWidth = gc.stringExtent(sub).x;
      if (stringWidth + (pos < l ? elipsisWidth : 0) <= width) {
        result = pos < l ? sub + ELIPSIS : sub;
        return result;
      }
    }
    // Reached when the text is empty or not even one character fits; only the ellipsis is
    // returned.
    if (pos == 0) {
      result = ELIPSIS;
    } else {
      result = text;
    }
    return result;
  }
}
