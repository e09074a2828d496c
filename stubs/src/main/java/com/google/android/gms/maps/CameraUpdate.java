/* Stand-in for the Google Maps SDK's CameraUpdate (not available here): a camera move to a target
 * and zoom, applied by GoogleMap.moveCamera / animateCamera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
