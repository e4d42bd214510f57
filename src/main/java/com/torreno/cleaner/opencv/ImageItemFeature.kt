/*
 * Pairs an image item with an optional perceptual hash feature.
 */
package com.torreno.cleaner.opencv

import androidx.annotation.Keep
import app.imageload.PerceptualHash
import media.ImageItem

@Keep
data class ImageItemFeature(val imageItem : ImageItem, var feature : PerceptualHash? = null) {
}
