package imagebrowser

/** How far the map preview's host has come: MapLifecycleController brings its provider up to it. */
enum class LifecycleState { STOPPED, STARTED, RESUMED }
