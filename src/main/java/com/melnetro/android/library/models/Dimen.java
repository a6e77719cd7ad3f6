/*
 * Immutable width and height pair. Callers must check for the negative layout constants before
 * scaling either value.
 */
package com.melnetro.android.library.models;

/**
 * A width and height in mdpi units. A negative value is a layout constant (WRAP_CONTENT,
 * MATCH_PARENT) and is used as is, never scaled.
 */
public class Dimen
{
	private final float _width;
	private final float _height;

	public Dimen(float width, float height)
	{
		_width = width;
		_height = height;
	}

	public float getWidth()
	{
		return _width;
	}

	public float getHeight()
	{
		return _height;
	}
}
