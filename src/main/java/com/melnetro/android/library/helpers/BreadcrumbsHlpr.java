/*
 * Looks through a breadcrumb trail for the entry whose parent is the storefront and returns that
 * entry's name as the store name.
 */
package com.melnetro.android.library.helpers;

import com.melnetro.android.library.models.refinements.Breadcrumb;

import java.util.ArrayList;

public class BreadcrumbsHlpr {

	public String getStoreName(ArrayList<Breadcrumb> breadcrumbs) {
		String storeName = "Oops. Not able to retreive store name.";

		if (breadcrumbs != null) {
			for (Breadcrumb breadcrumb : breadcrumbs) {
				// The match ignores case and the first match wins; a null list, an empty list or
				// no match returns the fallback message.
				if (breadcrumb.getParentName().equalsIgnoreCase("Storefront")) {
					storeName = breadcrumb.getName();
					break;
				}
			}
		}

		return storeName;
	}
}
