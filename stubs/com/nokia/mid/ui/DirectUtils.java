/*
 * Stand-in for the Nokia UI API's DirectUtils, which no registry serves. getDirectGraphics wraps
 * a Graphics: 4444 ARGB pixels are widened to 8888 and drawn through it, so its clip applies. With
 * transparency off every pixel is drawn opaque. Manipulations are not supported (the game passes
 * 0).
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics g)
	{
		return new DirectGraphics()
		{
			// Format and manipulation are ignored, so every array is read as 4444 ARGB; Nokia's
			// implementation honours manipulation flags.
			public void drawPixels(short pixels[], boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format)
			{
				if(width <= 0 || height <= 0)
					return;
				int argb[] = new int[width * height];
				for(int row = 0; row < height; row++)
				{
					for(int col = 0; col < width; col++)
					{
						int p = pixels[offset + row * scanlength + col] & 0xffff;
						// each 4-bit channel c becomes c * 17 (0xf -> 0xff)
						int c = ((p & 0xf000) << 12 | (p & 0xf00) << 8 | (p & 0xf0) << 4 | (p & 0xf)) * 17;
						if(!transparency)
							c |= 0xff000000;
						argb[row * width + col] = c;
					}
				}
				g.drawRGB(argb, 0, width, x, y, width, height, transparency);
			}
		};
	}
}
