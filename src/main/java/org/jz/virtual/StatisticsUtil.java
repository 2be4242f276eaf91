/*
 * Forwards analytics events to a StatisticsLib set from outside, through a lazily created
 * singleton. Events are silently dropped until setStatisticsLib supplies a library.
 */
package org.jz.virtual;

import android.content.Context;

import java.util.Map;

public class StatisticsUtil {

    private static StatisticsUtil mInstance;
    /**
     * Static, so one library serves the singleton and any code that sets it before or after
     * getInstance.
     */
    private static StatisticsLib mStatisticsLib;

    private StatisticsUtil(){}

    /**
     * Lazy creation has no locking, so two threads calling at once could each build an instance.
     */
    public static StatisticsUtil getInstance(){
        if( mInstance==null )
            mInstance = new StatisticsUtil();
        return mInstance;
    }

    public static void setStatisticsLib(StatisticsLib mLib){
        mStatisticsLib = mLib;
    }

    public void onEvent(Context context, String eventId){
        if( mStatisticsLib != null )
            mStatisticsLib.onEvent(context,eventId);
    }

    public void onEvent(Context context, String eventId,String attr){
        if( mStatisticsLib != null )
            mStatisticsLib.onEvent(context,eventId,attr);
    }

    public void onEvent(Context context, String eventId,Map<String, String> map){
        if( mStatisticsLib != null )
            mStatisticsLib.onEvent(context, eventId, map);
    }



}
