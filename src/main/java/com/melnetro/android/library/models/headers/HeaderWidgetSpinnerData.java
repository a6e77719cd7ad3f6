/*
 * Wraps one popup row's label, fixed at construction; a null text becomes "" there, which is how
 * getText keeps its never-null promise.
 */
package com.melnetro.android.library.models.headers;

/**
 * One row of a header popup list (Watch, Play). Its callers pass "" as the first and third
 * arguments (an image and a link no row has), so only the label is kept.
 */
public class HeaderWidgetSpinnerData
{
	private final String _text;

	public HeaderWidgetSpinnerData(String imageName, String text, String link)
	{
		_text = (text == null) ? "" : text;
	}

	/**
	 * The label, never null.
	 */
	public String getText()
	{
		return _text;
	}
}
