package org.bellelix.weather;

import android.widget.Filter;

import org.robolectric.annotation.Implements;

/**
 * Named in robolectric.properties. Robolectric's own ShadowFilter runs performFiltering on the
 * calling (main) thread, where the Places query's Tasks.await refuses to run; a device runs it on
 * the Filter's worker thread. This shadow replaces it and implements nothing, so the real Filter runs.
 */
@Implements(Filter.class)
public class FilterOnWorkerThread {
}
