package com.torreno.cleaner.imageview.browser.map

import android.content.Context
import app.mapsnapshot.AmapSnapshotView
import app.mapsnapshot.MapContainer

/**
 * The AMap preview: AmapSnapshotView shows a cached snapshot when there is one, otherwise the live map
 * while a snapshot is rendered. Callers build it by reflection with a Context.
 */
class AmapPhotoDetailMapProvider private constructor(internal val view: AmapSnapshotView) :
    PhotoDetailMapProvider, MapContainer by view {

    constructor(context: Context) : this(AmapSnapshotView(context))
}
