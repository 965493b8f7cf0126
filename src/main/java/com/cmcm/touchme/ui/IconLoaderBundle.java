/*
 * Holds the provider and processor that custom icon URIs need as extra.
 */
package com.cmcm.touchme.ui;

public class IconLoaderBundle {
    public BitmapListProvider listProvider;
    public BitmapProcessor bitmapProcessor;
}
