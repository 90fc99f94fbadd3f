/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. Only drawPixels for
 * 4444 ARGB pixels, the one call the game makes.
 */
package com.nokia.mid.ui;

public interface DirectGraphics
{
	/**
	 * Nokia's interface also defines format constants such as TYPE_USHORT_4444_ARGB; this stub has
	 * none.
	 */
	void drawPixels(short pixels[], boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);
}
