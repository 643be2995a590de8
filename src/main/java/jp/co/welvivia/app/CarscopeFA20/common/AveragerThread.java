/*
 * Runs a background loop that, once more than manager.sampleInterval milliseconds have passed,
 * collapses every CarData buffered in manager.sampleHistory into one record and empties the
 * buffer. Forty-two numeric fields are averaged with integer division; several other fields and
 * the record time are copied from the newest sample, and the history id comes from
 * manager.currentTrip. When manager.loggingEnabled is set, each record is queued in
 * manager.pendingSamples, and a queue of more than 100 is moved into manager.cachedList for
 * DbWriterThread to store. Averaging and hand-over run under the manager's monitor, and the loop
 * ends once manager.running is false.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import java.util.ArrayList;
import java.util.Iterator;

final class AveragerThread extends Thread
{
    private AveragerThread(CarDataManager manager)
    {

        super();
        this.manager = manager;
    }


    /**
     * Package constructor; only the manager is passed on to the private constructor.
     */
    AveragerThread(CarDataManager manager, byte b)
    {

        this(manager);
    }

    @Override
    public final void run()
    {
        // Starting from the current time means the first average comes only after a full interval,
        // not on the first pass.
        long lastTime = System.currentTimeMillis();
        while(manager.running)
        {
            // The test is strictly greater than: with sampleInterval 1000 and the 50 ms sleep
            // below, a pass at exactly 1000 ms elapsed waits one more sleep, so averages land
            // roughly every 1000 to 1050 ms.
            if(System.currentTimeMillis() - lastTime > manager.sampleInterval)
            {
                // The timer restarts before the lock is taken, so time spent waiting for the
                // monitor and summing counts toward the next interval instead of pushing it back.
                lastTime = System.currentTimeMillis();
                // Summing, reading the last sample, clearing the buffer and swapping
                // pendingSamples all run under the manager's monitor, so they act on one snapshot
                // relative to other code that synchronizes on the manager.
                synchronized(manager)
                {
                    int count = manager.sampleHistory.size();
                    // An empty buffer yields no record this interval and avoids dividing by zero;
                    // the timer has already restarted, so the next check is a full interval later.
                    if(count > 0)
                    {
                        // Long accumulators keep a large buffer of samples from wrapping while
                        // being added up.
                        long sum1 = 0L;
                        long sum2 = 0L;
                        long sum3 = 0L;
                        long sum4 = 0L;
                        long sum5 = 0L;
                        long sum6 = 0L;
                        long sum7 = 0L;
                        long sum8 = 0L;
                        long sum9 = 0L;
                        long sum10 = 0L;
                        long sum11 = 0L;
                        long sum12 = 0L;
                        long sum13 = 0L;
                        long sum14 = 0L;
                        long sum15 = 0L;
                        long sum16 = 0L;
                        long sum17 = 0L;
                        long sum18 = 0L;
                        long sum19 = 0L;
                        long sum20 = 0L;
                        long sum21 = 0L;
                        long sum22 = 0L;
                        long sum23 = 0L;
                        long sum24 = 0L;
                        long sum25 = 0L;
                        long sum26 = 0L;
                        long sum27 = 0L;
                        long sum28 = 0L;
                        long sum29 = 0L;
                        long sum30 = 0L;
                        long sum31 = 0L;
                        long sum32 = 0L;
                        long sum33 = 0L;
                        long sum34 = 0L;
                        long sum35 = 0L;
                        long sum36 = 0L;
                        long sum37 = 0L;
                        long sum38 = 0L;
                        long sum39 = 0L;
                        long sum40 = 0L;
                        long sum41 = 0L;
                        long sum42 = 0L;
                        // Each buffered sample adds once to each of the 42 sums; the list is raw,
                        // so every element is cast to CarData.
                        for(Iterator iterator = manager.sampleHistory.iterator(); iterator.hasNext();)
                        {
                            CarData carData = (CarData)iterator.next();
                            sum1 += carData.getField1();
                            sum2 += carData.getField2();
                            sum3 += carData.getField3();
                            sum4 += carData.getField4();
                            sum5 += carData.getField5();
                            sum6 += carData.getField6();
                            sum7 += carData.getField7();
                            sum8 += carData.getField8();
                            sum9 += carData.getField9();
                            sum10 += carData.getField10();
                            sum11 += carData.getField11();
                            sum12 += carData.getField12();
                            sum13 += carData.getField13();
                            sum14 += carData.getField14();
                            sum15 += carData.getField15();
                            sum16 += carData.getField16();
                            sum17 += carData.getField17();
                            sum18 += carData.getField18();
                            sum19 += carData.getField19();
                            sum20 += carData.getField20();
                            sum21 += carData.getField21();
                            sum22 += carData.getField22();
                            sum23 += carData.getField23();
                            sum24 += carData.getField24();
                            sum25 += carData.getField25();
                            sum26 += carData.getField26();
                            sum27 += carData.getField27();
                            sum28 += carData.getField28();
                            sum29 += carData.getField29();
                            sum30 += carData.getField30();
                            sum31 += carData.getField31();
                            sum32 += carData.getField32();
                            sum33 += carData.getField33();
                            sum34 += carData.getField34();
                            sum35 += carData.getField35();
                            sum36 += carData.getField36();
                            sum37 += carData.getField37();
                            sum38 += carData.getField38();
                            sum39 += carData.getField39();
                            sum40 += carData.getField40();
                            sum41 += carData.getField41();
                            sum42 += carData.getField42();
                        }
                        // fields that are not averaged are copied from the latest sample
                        CarData averaged = new CarData();
                        // Index count - 1 is the end of the list, the source for the fields copied
                        // rather than averaged.
                        CarData latest = (CarData)manager.sampleHistory.get(count - 1);
                        // The history id comes from the current trip, not from any sample.
                        averaged.setHistoryId(manager.currentTrip.getId());
                        // The cast applies to the sum before the division, which is integer
                        // division truncating toward zero: samples 3 and 4 give 7 / 2 = 3, samples
                        // -3 and -4 give -7 / 2 = -3.
                        averaged.setField1((int)sum1 / count);
                        averaged.setField2((int)sum2 / count);
                        averaged.setField3((int)sum3 / count);
                        averaged.setField4((int)sum4 / count);
                        averaged.setField5((int)sum5 / count);
                        averaged.setField6((int)sum6 / count);
                        averaged.setField7((int)sum7 / count);
                        averaged.setField8((int)sum8 / count);
                        averaged.setField9((int)sum9 / count);
                        averaged.setField10((int)sum10 / count);
                        averaged.setField11((int)sum11 / count);
                        averaged.setField12((int)sum12 / count);
                        averaged.setField13((int)sum13 / count);
                        averaged.setField14((int)sum14 / count);
                        averaged.setField15((int)sum15 / count);
                        averaged.setField16((int)sum16 / count);
                        averaged.setField17((int)sum17 / count);
                        averaged.setField18((int)sum18 / count);
                        averaged.setField19((int)sum19 / count);
                        averaged.setField20((int)sum20 / count);
                        averaged.setField21((int)sum21 / count);
                        averaged.setField22((int)sum22 / count);
                        averaged.setFieldX(latest.getFieldX());
                        averaged.setField23((int)sum23 / count);
                        averaged.setFieldZ(latest.getFieldZ());
                        // The record carries the time of the newest sample in the interval, not a
                        // time computed from all of them.
                        averaged.setRecordTime(latest.getRecordTime());
                        averaged.setFieldB(latest.getFieldB());
                        averaged.setFieldC(latest.getFieldC());
                        averaged.setField24((int)sum24 / count);
                        averaged.setField25((int)sum25 / count);
                        averaged.setField26((int)sum26 / count);
                        averaged.setField27((int)sum27 / count);
                        averaged.setFieldH(latest.getFieldH());
                        averaged.setFieldI(latest.getFieldI());
                        averaged.setField28((int)sum28 / count);
                        averaged.setField29((int)sum29 / count);
                        averaged.setFieldL(latest.getFieldL());
                        averaged.setFieldM(latest.getFieldM());
                        averaged.setFieldN(latest.getFieldN());
                        averaged.setField30((int)sum30 / count);
                        averaged.setField31((int)sum31 / count);
                        averaged.setField32((int)sum32 / count);
                        averaged.setField33((int)sum33 / count);
                        averaged.setField34((int)sum34 / count);
                        averaged.setField35((int)sum35 / count);
                        averaged.setField36((int)sum36 / count);
                        averaged.setField37((int)sum37 / count);
                        averaged.setField38((int)sum38 / count);
                        averaged.setField39((int)sum39 / count);
                        averaged.setField40((int)sum40 / count);
                        averaged.setField41((int)sum41 / count);
                        averaged.setField42((int)sum42 / count);
                        // Clearing here makes each sample feed exactly one averaged record; the
                        // next interval starts from an empty buffer.
                        manager.sampleHistory.clear();
                        // With logging off the averaged record is built and then dropped, so
                        // nothing reaches the database writer.
                        if(manager.loggingEnabled)
                        {
                            manager.pendingSamples.add(averaged);
                            // hand a full batch over to the database writer
                            if(manager.pendingSamples.size() > 100 && manager.cachedList == null)
                            {
                                // The move happens only while cachedList is null, that is after
                                // DbWriterThread has stored and reset the previous batch; until
                                // then pendingSamples keeps growing past 100. With the strict test
                                // a batch holds at least 101 records, handed over on the 101st
                                // add.
                                manager.cachedList = manager.pendingSamples;
                                // A new list replaces the handed-over one, so later adds never
                                // touch the batch the writer is iterating.
                                manager.pendingSamples = new ArrayList();
                            }
                        }
                    }
                }
            }
            try
            {
                // The 50 ms sleep sets how closely the interval is met and how soon the loop sees
                // running turn false.
                sleep(50L);
            }
            catch(InterruptedException e)
            {
                // An interrupt only prints a stack trace and the loop goes on; the running flag
                // alone ends the thread.
                e.printStackTrace();
            }
        }
    }

    final CarDataManager manager;
}
