/*
 * Maps the fallback XML file through Simple XML annotations. strict = false lets unknown elements
 * pass, and the content is kept as raw text for CMS JSON parsing.
 */
package com.melnetro.android.library.models.cms;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The CMS fallback file: {@code <FallbackLayout><Content><![CDATA[{json of a CMS page}]]></Content></FallbackLayout>}.
 */
@Root(name = "FallbackLayout", strict = false)
public class FallbackLayoutXML
{
	@Element(name = "Content", data = true, required = false)
	private String _content;

	/**
	 * The JSON text of the fallback page, null when the file has none.
	 */
	public String getFallbackContentJSonString()
	{
		return _content;
	}
}
