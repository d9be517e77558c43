// Stand-in for AMap's map SDK (native renderer not loadable on the JVM): keeps what the app gives it, draws nothing.
package com.amap.api.maps;

/** The map's controls and gestures; a map that draws nothing has none, so the settings are taken and dropped. */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
