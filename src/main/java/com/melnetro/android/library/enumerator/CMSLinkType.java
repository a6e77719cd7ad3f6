/*
 * A plain list of link kinds with no fields or methods; its constants are told apart only by name
 * and order.
 */
package com.melnetro.android.library.enumerator;

/**
 * The link kinds of a CMS widget, as the CMS names them.
 */
public enum CMSLinkType {
	ProductList, ShowProductList, WebView, Product, Search, Article, FeaturePage, Video, Chat, InlineWebView,
	InlineVideo, ProgramGuide, Watch, WebViewPopup, ExtBrowser, AppStore, CallToOrder, ROAList, DealsList, Spin2Win
}
