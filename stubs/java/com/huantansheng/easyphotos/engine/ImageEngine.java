/* Stand-in for the EasyPhotos album library (not served here): the image loader type handed to the album. */
package com.huantansheng.easyphotos.engine;

/**
 * No methods here; EasyPhotos' engine declares the picture loaders.
 */
public interface ImageEngine {
}
