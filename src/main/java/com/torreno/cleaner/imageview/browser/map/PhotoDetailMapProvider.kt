package com.torreno.cleaner.imageview.browser.map

import app.mapsnapshot.MapContainer

/**
 * The location preview in the photo detail card: attach to a container, centre on a GPS coordinate,
 * follow the host's lifecycle. initMap() hides it and drops the current location.
 */
interface PhotoDetailMapProvider : MapContainer
