/*
 * Method-free marker type for the layers returned by UniMapLibrary.addWMSLayer; UniOverlayImpl
 * implements it.
 */
package com.dalvalin.webapps.libraries.client.map;

public interface UniWMSLayer {
}
