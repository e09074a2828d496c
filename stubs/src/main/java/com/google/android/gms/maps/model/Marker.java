/* Stand-in for the Google Maps SDK's Marker (not available here): a pin's state kept in memory;
 * nothing is drawn. */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String id;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private float alpha = 1f;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker, which picks the id. */
    public Marker(String id, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a position is required");
        }
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
