/*
 * Names every destination a link can have, from storefront pages and program guide actions to
 * external browser and app store links; it has no behaviour of its own.
 */
package com.melnetro.android.library.enumerator;

/**
 * Where a link leads; LinkHlpr.processLink picks the activity for each.
 */
public enum LinkType {
	HomeLink, StoreFrontLink, StoreDepartmentLink, ProductsViewLink, WebViewLink, ProgramGuideLink,
	ProgramGuideDetailLink, ProductZoomLink, PDVariantLink, TabletWatchLink, VideoLink, ProductVideoLink,
	LoadingActView, SettingsLink, PGReminderChange, PGDetailReminderChange, PGNetworkChange, PGDateChange,
	PGSearchRequest, InlineWebView, InlineVideo, ExtBrowserLink, AppStoreLink
}
