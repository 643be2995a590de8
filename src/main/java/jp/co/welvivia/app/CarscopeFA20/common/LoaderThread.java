/*
 * Background loader that parses a bundled comma-separated raw resource into CarData records and
 * appends them to the owning DataStore's records list. The preference's protocol flag picks the
 * source: R.raw.demo with 28 integer columns per line, or R.raw.demofa20offline with 45 float
 * columns that are truncated to int and reordered. Reading stops at end of file or the first empty
 * line. Any parse or read error discards everything loaded so far, and both branches set
 * DataStore.loaded at the end, which DataStore.hasData combines with a non-empty list.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class LoaderThread extends Thread
{

    private LoaderThread(DataStore dataStore)
    {
        super();
        this.dataStore = dataStore;
    }


    LoaderThread(DataStore dataStore, byte b)
    {
        this(dataStore);
    }

    @Override
    public final void run()
    {
        // The thread was built without a Runnable, so Thread.run does nothing here and the load
        // below is all of the work.
        super.run();
        // Checked once per load; the chosen file decides both the column count and how columns map
        // onto CarData arguments.
        if ( AppPreferences.getInstance().isProtocolAvailable())
        {
            InputStreamReader inputstreamreader = null;
            BufferedReader bufferedreader = null;
            try
            {
                String line;
                inputstreamreader = new InputStreamReader(this.dataStore.context.getResources().openRawResource(R.raw.demo));
                bufferedreader = new BufferedReader(inputstreamreader);
                // The loop ends at end of file or at the first empty line, so lines after a blank
                // one are never read.
                while (((line = bufferedreader.readLine()) != null) && (line.length() != 0))
                {
                    // StringTokenizer skips empty tokens, so a line like 1,,2 yields two tokens
                    // and shifts every later column; too few tokens throws NoSuchElementException,
                    // caught below, and tokens past the last one read are ignored.
                    StringTokenizer tokenizer = new StringTokenizer(line, ",");
                    // Integer.valueOf rejects anything that is not a plain integer, such as 1.5 or
                    // a value with a space, by throwing NumberFormatException.
                    int value0 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value1 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value2 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value3 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value4 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value5 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value6 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value7 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value8 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value9 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value10 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value11 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value12 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value13 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value14 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value15 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value16 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value17 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value18 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value19 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value20 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value21 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value22 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value23 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value24 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value25 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value26 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    int value27 = Integer.valueOf(tokenizer.nextToken()).intValue();
                    // Of the 53 constructor arguments, columns 0 to 19 fill positions 0 to 19,
                    // position 20 is fixed at 0, columns 20 to 27 fill positions 21 to 28, and the
                    // last 24 positions are 0.
                    CarData localCarData = new CarData(value0, value1, value2, value3, value4, value5, value6, value7, value8, value9, value10, value11, value12, value13, value14, value15, value16, value17, value18, value19, 0, value20, value21, value22, value23, value24, value25, value26, value27, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    this.dataStore.records.add(localCarData);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failure partway through empties the list, so a bad line leaves no records
                // rather than a partial set.
                this.dataStore.records.clear();
            }
            finally
            {
                try
                {
                    // Each reader is closed only if it was created; if opening the resource
                    // throws, both are still null.
                    if (inputstreamreader != null)
                    {
                        inputstreamreader.close();
                    }
                    if (bufferedreader != null)
                    {
                        bufferedreader.close();
                    }
                }
                catch (Exception closeError)
                {
                    closeError.printStackTrace();
                }
            }
            // Set after the finally block on success and failure alike, so loaded means the
            // attempt has ended, not that records exist.
            this.dataStore.loaded = true;
        }
        else
        {
            InputStreamReader inputstreamreader = null;
            BufferedReader bufferedreader = null;
            try
            {
                String line;
                inputstreamreader = new InputStreamReader(this.dataStore.context.getResources().openRawResource(R.raw.demofa20offline));
                bufferedreader = new BufferedReader(inputstreamreader);
                while((line = bufferedreader.readLine()) != null && line.length() != 0)
                {
                    StringTokenizer tokenizer = new StringTokenizer(line, ",");
                    // Float.valueOf accepts decimals such as 12.5 as well as integers; the int
                    // cast later truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
                    float value0 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value1 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value2 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value3 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value4 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value5 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value6 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value7 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value8 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value9 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value10 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value11 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value12 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value13 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value14 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value15 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value16 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value17 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value18 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value19 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value20 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value21 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value22 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value23 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value24 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value25 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value26 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value27 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value28 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value29 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value30 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value31 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value32 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value33 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value34 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value35 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value36 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value37 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value38 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value39 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value40 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value41 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value42 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    float value43 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    // In the record built next, positions 0 to 5 take columns 0 to 5, positions 6
                    // to 19 take columns 14, 6, 15, 7, 8, 9, 16, 10, 11, 17, 12, 18, 13, 19,
                    // positions 20 to 23 take columns 20 to 23, column 44 goes to position 26,
                    // columns 24 to 43 fill positions 29 to 48, and positions 24, 25, 27, 28 and
                    // 49 to 52 are 0.
                    float value44 = Float.valueOf(tokenizer.nextToken()).floatValue();
                    // the file's column order differs from the record's field order
                    this.dataStore.records.add(new CarData((int)value0, (int)value1, (int)value2, (int)value3, (int)value4, (int)value5, (int)value14, (int)value6, (int)value15, (int)value7, (int)value8, (int)value9, (int)value16, (int)value10, (int)value11, (int)value17, (int)value12, (int)value18, (int)value13, (int)value19, (int)value20, (int)value21, (int)value22, (int)value23, 0, 0, (int)value44, 0, 0, (int)value24, (int)value25, (int)value26, (int)value27, (int)value28, (int)value29, (int)value30, (int)value31, (int)value32, (int)value33, (int)value34, (int)value35, (int)value36, (int)value37, (int)value38, (int)value39, (int)value40, (int)value41, (int)value42, (int)value43, 0, 0, 0, 0));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // As in the other branch, one bad line discards every record read before it.
                this.dataStore.records.clear();
            } 
            finally {
                try
                {
                    if(inputstreamreader != null)
                        inputstreamreader.close();
                    if(bufferedreader != null)
                        bufferedreader.close();
                }
                catch(Exception closeError)
                {
                    closeError.printStackTrace();
                }
            }
            this.dataStore.loaded = true;
        }

    }

    /**
     * The store whose context supplies the raw resources and whose records list and loaded flag
     * this thread fills.
     */
    final DataStore dataStore;

}
