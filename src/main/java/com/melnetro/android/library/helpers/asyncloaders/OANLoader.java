/*
 * Loads the product on air now through a CallbackLoader, whose callback makes a new OANJsonParser
 * for every load. The loader is reloaded every few seconds, so each load builds its URL anew and
 * parses the answer into a SimpleProduct.
 */
package com.melnetro.android.library.helpers.asyncloaders;

import android.content.Context;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.persistance.OANJsonParser;

/**
 * Loads the product on air now (null when there is none). Starts by itself once its listener is
 * registered (see CallbackLoader); always asks past any cache, as it is reloaded every few seconds.
 */
public class OANLoader extends CallbackLoader<SimpleProduct>
{
	private static final String OAN_URL_FORMAT = "/catalog/onair?network=1%s";

	public OANLoader(Context ctx)
	{
		super(ctx, new ParserCallback<SimpleProduct>()
		{
			@Override
			public SimpleProduct getData() throws PathUrlException, DataException
			{
				OANJsonParser parser = new OANJsonParser();
				// The path is added to the browse API base, and buildUrl's true flag makes the
				// request skip the cache.
				return parser.parseJSON(null, parser.buildUrl(UrlHlpr.addBaseBrowseApiUrl(OAN_URL_FORMAT), true));
			}
		});
	}
}
