package imagebrowser

import android.view.ViewGroup

/** A view with a container where MapLifecycleController can put the map preview. */
interface MapHost {
    val binding: Views

    class Views(val mapContainer: ViewGroup)
}
