package org.jz.virtual;

import android.content.Context;

import java.util.Map;

/**
 * The host's statistics library. StatisticsUtil forwards each event to the registered one.
 */
public interface StatisticsLib {

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String eventLabel);

    void onEvent(Context context, String eventId, Map<String, String> attributes);
}
