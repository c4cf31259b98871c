/*
 * Reads named files from the app's private files directory into memory on a background task and
 * reports them to a FileIOListener as a FileLoadResult. doInBackground hands its parameters to
 * loadFiles, which opens each name with Context.openFileInput, keeps one LoadedFile per name that
 * succeeds and remembers the last IOException. The listener is called on that same thread before
 * the result is returned. A rejected task is reported through onRejected with a null file list.
 * The work matches AssetCopyTask without the copy from assets.
 */
package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntFolder;
import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.IntMixer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

final class FileLoadTask extends BackgroundTask {
    /**
     * Constants used by the loop in loadFiles: the start index comes from entry 0, and the step
     * from entry 1 combined with fixed constants.
     */
    private static long[] keys = new long[4];
    private final Context context;
    private final FileIOListener callback;

    static {
        keys[0] = 1224917730L;
        keys[1] = 1457219281L;
        keys[2] = 1323860183L;
        keys[3] = 1924484091L;
    }

    public FileLoadTask(Context context, FileIOListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadFiles((String[]) params);
    }

    /**
     * Only IOException is caught here, unlike AssetCopyTask, which also catches Exception, so any
     * other runtime exception from openFileInput or read leaves the loop and skips the listener
     * call. A missing file raises FileNotFoundException, an IOException, so it is recorded and the
     * next name is tried.
     */
    private FileLoadResult loadFiles(String... names) {
        ArrayList<LoadedFile> arrayList = new ArrayList<>();
        IOException iOException = null;
        int notIndex;
        int prev;
        long[] table;
        int firstPart;
        int blended2;
        int mixedSum2;
        int combined5;
        int combined6;
        // These loop-update variables are assigned only at the end of the body; the single catch
        // falls through to them, which keeps them definitely assigned for the update expression.
        int delta12;
        for (int i = (int) FileLoadTask.keys[0] ^ 0x4902c2e2; i < names.length; i = blended2
                + (IntFolder.fold(combined6 + delta12,
                        IntMixer.mix(prev, delta12, notIndex, prev, prev + delta12 + notIndex), combined5, mixedSum2)
                        | ~((int) table[1] ^ 0x56db66d0)) + firstPart) {
            String name = names[i];
            try (InputStream openFileInput = this.context.openFileInput(name)) {
                // The buffer is sized from available() and filled by one read call, so the stored
                // data is as long as available() reported at that moment.
                byte[] data = new byte[openFileInput.available()];
                openFileInput.read(data);
                arrayList.add(new LoadedFile(name, data));
            } catch (IOException e) {
                // Each failure overwrites the previous one, so only the last IOException survives,
                // while files loaded earlier stay in the list.
                iOException = e;
            }
            // Intermediate values for the next loop index.
            table = FileLoadTask.keys;
            // Only the update expression reads these; their inputs are i, ~i, i - 1 and table[1]
            // combined with a fixed constant, so none of them depends on the file contents.
            int delta1 = (int) table[1] ^ 0x56db66d0;
            int sum1 = i + delta1;
            notIndex = ~i;
            int total1 = sum1 + delta1 + (~delta1 | notIndex);
            int balanced1 = sum1 - total1 + total1;
            prev = i - 1;
            int mixed1 = IntMixer.mix(prev, delta1, notIndex, prev, prev + delta1 + notIndex);
            int delta2 = (int) table[1] ^ 0x56db66d0;
            int notDelta2 = ~delta2;
            int sum2 = i + delta2;
            int total2 = sum2 + delta2 + (notDelta2 | notIndex);
            int scrambled1 = Arithmetic.AmountDisplay.scramble(sum2, total2, total2, delta2);
            int mixed2 = IntMixer.mix(prev, delta2, notIndex, prev, prev + delta2 + notIndex);
            int delta3 = (int) table[1] ^ 0x56db66d0;
            int notDelta3 = ~delta3;
            int accumulated = scrambled1 + (mixed2 | notDelta3) + (balanced1 - (balanced1 + delta1 + (mixed1 | notDelta2)));
            int sum3 = i + delta3;
            int total3 = sum3 + delta3 + (notDelta3 | notIndex);
            int balanced3 = sum3 - total3 + total3;
            int mixed3 = IntMixer.mix(prev, delta3, notIndex, prev, prev + delta3 + notIndex);
            int delta4 = (int) table[1] ^ 0x56db66d0;
            int notDelta4 = ~delta4;
            int sum4 = i + delta4;
            int total4 = sum4 + delta4 + (notDelta4 | notIndex);
            int scrambled2 = Arithmetic.AmountDisplay.scramble(sum4, total4, total4, delta4);
            int mixed4 = IntMixer.mix(prev, delta4, notIndex, prev, prev + delta4 + notIndex);
            int delta5 = (int) table[1] ^ 0x56db66d0;
            int blended1 = Arithmetic.AmountDisplay.blend(scrambled2, ~delta5 | mixed4,
                    balanced3 - (balanced3 + delta3 + (mixed3 | notDelta4)), delta5);
            int computed1 = ArithmeticHelper.compute(prev, delta5, notIndex, prev);
            int combined1 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed1);
            int delta6 = (int) table[1] ^ 0x56db66d0;
            int mixedSum1 = IntMixer.mix(prev, delta6, notIndex, prev, prev + delta6 + notIndex) + (combined1 + delta6);
            int computed2 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x56db66d0, notIndex, prev);
            int combined2 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed2);
            int computed3 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x56db66d0, notIndex, prev);
            int combined3 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed3);
            int delta7 = (int) table[1] ^ 0x56db66d0;
            int folded1 = IntFolder.fold(combined3 + delta7,
                    IntMixer.mix(prev, delta7, notIndex, prev, prev + delta7 + notIndex), combined2, mixedSum1);
            int delta8 = (int) table[1] ^ 0x56db66d0;
            int notDelta8 = ~delta8;
            firstPart = accumulated - (blended1 + (folded1 | notDelta8));
            int sum5 = i + delta8;
            int total5 = sum5 + delta8 + (notDelta8 | notIndex);
            int balanced5 = sum5 - total5 + total5;
            int mixed5 = IntMixer.mix(prev, delta8, notIndex, prev, prev + delta8 + notIndex);
            int delta9 = (int) table[1] ^ 0x56db66d0;
            int notDelta9 = ~delta9;
            int sum6 = i + delta9;
            int total6 = sum6 + delta9 + (notDelta9 | notIndex);
            int scrambled3 = Arithmetic.AmountDisplay.scramble(sum6, total6, total6, delta9);
            int mixed6 = IntMixer.mix(prev, delta9, notIndex, prev, prev + delta9 + notIndex);
            int delta10 = (int) table[1] ^ 0x56db66d0;
            blended2 = Arithmetic.AmountDisplay.blend(scrambled3, mixed6 | ~delta10,
                    balanced5 - (balanced5 + delta8 + (mixed5 | notDelta9)), delta10);
            int computed4 = ArithmeticHelper.compute(prev, delta10, notIndex, prev);
            int combined4 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed4);
            int delta11 = (int) table[1] ^ 0x56db66d0;
            mixedSum2 = IntMixer.mix(prev, delta11, notIndex, prev, prev + delta11 + notIndex) + (combined4 + delta11);
            int computed5 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x56db66d0, notIndex, prev);
            combined5 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed5);
            int computed6 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x56db66d0, notIndex, prev);
            combined6 = IntCombiner.combine(prev, (int) table[1] ^ 0x56db66d0, notIndex, computed6);
            delta12 = (int) table[1] ^ 0x56db66d0;
        }
        // When no name succeeded, the list is empty rather than null.
        FileLoadResult fileLoadResult = new FileLoadResult(iOException, arrayList);
        // The listener is called from the background thread itself, before the result is returned.
        this.callback.onFileIOTaskComplete(fileLoadResult);
        return fileLoadResult;
    }

    @Override
    public final void onRejected(RejectedExecutionException rejectedExecutionException) {
        // The rejection becomes the result's exception with a null list, so listeners tell this
        // case apart by files being null.
        this.callback.onFileIOTaskComplete(new FileLoadResult(rejectedExecutionException, null));
    }
}
