/*
 * Polls every 50 ms for a batch AveragerThread has placed in manager.cachedList, inserts all its
 * records through manager.sampleTable in one SQLite transaction, then clears and nulls cachedList
 * so the next batch can be handed over. It runs until manager.running is false.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

final class DbWriterThread extends Thread
{

    private DbWriterThread(CarDataManager manager)
    {

        super();
        this.manager = manager;
    }


    DbWriterThread(CarDataManager manager, byte b)
    {

        this(manager);
    }

    @Override
    public final void run()
    {
        System.currentTimeMillis();
        while(manager.running)
        {
            if(manager.cachedList != null)
            {
                synchronized(this)
                {
                    Context context = manager.context;
                    // If no database can be opened the inserts are skipped, yet the batch is still
                    // cleared below, so those records are not stored.
                    SQLiteDatabase db = CarDataManager.openDatabase();
                    if(db != null)
                    {
                        try
                        {
                            db.beginTransaction();
                            for(Iterator iterator = manager.cachedList.iterator(); iterator.hasNext(); manager.sampleTable.insertRecord(db, (CarData)iterator.next()));
                            // Reached only when every insert returned normally; an exception skips
                            // it, so endTransaction rolls back the whole batch.
                            db.setTransactionSuccessful();
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            try
                            {
                                db.endTransaction();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            db.close();
                        }
                    }
                }
                manager.cachedList.clear();
                // A null cachedList is the condition AveragerThread checks before handing over its
                // next pendingSamples list.
                manager.cachedList = null;
            }
            try
            {
                sleep(50L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    final CarDataManager manager;
}
