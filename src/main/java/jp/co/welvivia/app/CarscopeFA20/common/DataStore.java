/*
 * Holds CarData records that a LoaderThread, started at minimum priority from the constructor,
 * fills in the background, and serves lookups by record time.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DataStore
{

    public DataStore(Context context)
    {

        records = new ArrayList();
        loaded = false;

        this.context = context;
        loaderThread = new LoaderThread(this, (byte) 0);
        loaderThread.setPriority(Thread.MIN_PRIORITY);
        loaderThread.start();

    }

    // returns the first record whose record time reaches the given time, or the last record
    public final CarData findRecord(long t) {
        CarData LcarData = null;

        long l = t;

        long ZERO=37800;
        long ONEDAY=83000;

        // bring the time below ONEDAY, continuing from ZERO
        while(l >= ONEDAY){
            // Each pass subtracts ONEDAY and adds ZERO until the value is below ONEDAY: t = 90000
            // becomes 90000 - 83000 + 37800 = 44800.
            l=l-ONEDAY+ZERO;
        }

        for(Iterator iterator = records.iterator(); iterator.hasNext();) {
            LcarData = (CarData)iterator.next();
            if(LcarData.getRecordTime() >= l)
                break;
        }

        // Null when records is empty.
        return LcarData;
    }




    public final boolean hasData()
    {
        // A failed load clears the list, so this stays false even after loaded is set.
        return !records.isEmpty() && loaded;
    }

    Context context;
    List records;
    private LoaderThread loaderThread;
    boolean loaded;
}
