/*
 * Stand-in for the Nokia UI API's Sound, the phone's sound device, which no registry serves. It
 * plays nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
	/**
	 * Ignores data and type; Nokia's Sound throws IllegalArgumentException on an unsupported type.
	 */
	public Sound(byte data[], int type)
	{
	}

	public void play(int loop)
	{
	}

	public void stop()
	{
	}
}
