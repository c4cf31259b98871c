/*
 * Copies named assets out of the app's asset store into its private files directory on a
 * background task, reads each written copy back into memory, and reports a FileLoadResult to a
 * FileIOListener. doInBackground passes its parameters to loadAssets, which walks the names, keeps
 * one LoadedFile per name that succeeds and remembers the last exception seen. The listener is
 * called from that same thread before the result is returned. If the executor refuses the task,
 * onRejected reports the rejection with a null file list instead. decode turns a string into
 * another, char by char, using the static keys table.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.res.AssetManager;

import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntFolder;
import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.IntMixer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

final class AssetCopyTask extends BackgroundTask {
    /**
     * Constants read by decode and by the loop in loadAssets; the start index, the write offset
     * and the index step are all derived from them, so changing any entry changes which
     * characters, names and bytes are processed.
     */
    private static long[] keys = new long[4];
    private final Context context;
    /**
     * Receives the result either from loadAssets after the loop or from onRejected.
     */
    private final FileIOListener callback;

    static {
        keys[0] = 1503150385L;
        keys[1] = 746047714L;
        keys[2] = 513408579L;
        keys[3] = 216493885L;
    }

    public AssetCopyTask(Context context, FileIOListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each visited char is combined with entries 2 and 1 of keys through IntFolder.fold, then
     * XORed with its index modulo a value derived from entry 3. The index starts from a value
     * derived from entry 0 and advances by an amount computed from entry 1 and the current index.
     */
    public static String decode(String string) {
        StringBuilder sb = new StringBuilder();
        // step and notIndex are assigned only at the end of the body but are read by the update
        // expression, so every path through the body must keep assigning them or the loop no
        // longer compiles.
        long step;
        int notIndex;
        for (int i = (int) AssetCopyTask.keys[0] ^ 0x59984131; i < string.length(); i = i + ((int) step ^ 0x2c77c8e3)
                + ((int) step ^ 0x2c77c8e3) + (~((int) step ^ 0x2c77c8e3) | notIndex) + (((int) step ^ 0x2c77c8e3) + i
                - (((int) step ^ 0x2c77c8e3) + i + ((int) step ^ 0x2c77c8e3) + (~((int) step ^ 0x2c77c8e3) | notIndex)))) {
            char ch = string.charAt(i);
            long[] table = AssetCopyTask.keys;
            long charKey = table[2];
            long stepKey = table[1];
            int notChar = ~ch;
            sb.append((char) (IntFolder.fold(ch + ((int) charKey ^ 0x1e994cc4) + ((int) stepKey ^ 0x2c77c8e3),
                    ~((int) charKey ^ 0x1e994cc4) | notChar, ((int) charKey ^ 0x1e994cc4) + ch,
                    ((int) charKey ^ 0x1e994cc4) + ch + ((int) stepKey ^ 0x2c77c8e3) + (~((int) charKey ^ 0x1e994cc4) | notChar))
                    ^ i % ((int) table[3] ^ 0xce790c2)));
            step = AssetCopyTask.keys[1];
            notIndex = ~i;
        }
        return sb.toString();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        return loadAssets((String[]) params);
    }

    /**
     * A failing name is skipped and the loop goes on, so the list holds the successful files in
     * input order, while the exception holds only the last failure because each new one overwrites
     * the previous.
     */
    private FileLoadResult loadAssets(String... names) {
        Exception exception = null;
        ArrayList<LoadedFile> arrayList = new ArrayList<>();
        AssetManager assets = this.context.getAssets();
        long[] table;
        int prev;
        int notIndex;
        // firstPart through delta12 are set only at the end of the loop body and read by the
        // update expression; both catch blocks fall through to those assignments, which keeps them
        // definitely assigned.
        int firstPart;
        int blended2;
        int mixedSum2;
        int combined5;
        int combined6;
        int delta12;
        for (int i = (int) AssetCopyTask.keys[0] ^ 0x59984131; i < names.length; i = firstPart
                + (blended2 + (IntFolder.fold(combined6 + delta12,
                        IntMixer.mix(prev, delta12, notIndex, prev, prev + delta12 + notIndex), combined5, mixedSum2)
                        | ~((int) table[1] ^ 0x2c77c8e3)))) {
            String str = names[i];
            // Copies the asset into the files directory and reads the written copy back.
            try (InputStream open = assets.open(str);
                    OutputStream fileOutputStream =
                            new FileOutputStream(new File(this.context.getFilesDir(), str));
                    InputStream fileInputStream =
                            new FileInputStream(new File(this.context.getFilesDir(), str))) {
                // The output stream comes before the input stream in the resource list, so the
                // file already exists, created or truncated, when FileInputStream opens it. A name
                // with a directory part needs that directory under getFilesDir(), otherwise
                // FileOutputStream throws and the name is recorded as a failure.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = open.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    // Only the read bytes of the 1024-byte buffer are written on each pass,
                    // starting at an offset derived from keys entry 0; the loop ends when the
                    // asset stream returns -1.
                    fileOutputStream.write(buffer, (int) AssetCopyTask.keys[0] ^ 0x59984131, read);
                }
                fileOutputStream.flush();
                // The read-back buffer is sized from available() and filled by a single read call,
                // so the LoadedFile data is as long as available() reported at that moment.
                byte[] data = new byte[fileInputStream.available()];
                fileInputStream.read(data);
                arrayList.add(new LoadedFile(str, data));
            } catch (IOException e) {
                // IOException and every other Exception are recorded the same way, so no Exception
                // from one name leaves the loop and the next name is still tried.
                exception = e;
                new StringBuilder(decode(""));
            } catch (Exception e) {
                exception = e;
            }
            // Intermediate values for the next loop index.
            table = AssetCopyTask.keys;
            // These values feed only the update expression; their inputs are i, ~i, i - 1 and
            // table[1] combined with a fixed constant, none of them taken from the asset data.
            int delta1 = (int) table[1] ^ 0x2c77c8e3;
            int sum1 = i + delta1;
            notIndex = ~i;
            int total1 = sum1 + delta1 + (~delta1 | notIndex);
            int balanced1 = sum1 - total1 + total1;
            prev = i - 1;
            int mixed1 = IntMixer.mix(prev, delta1, notIndex, prev, prev + delta1 + notIndex);
            int delta2 = (int) table[1] ^ 0x2c77c8e3;
            int notDelta2 = ~delta2;
            int sum2 = i + delta2;
            int total2 = sum2 + delta2 + (notDelta2 | notIndex);
            int scrambled1 = Arithmetic.AmountDisplay.scramble(sum2, total2, total2, delta2);
            int mixed2 = IntMixer.mix(prev, delta2, notIndex, prev, prev + delta2 + notIndex);
            int delta3 = (int) table[1] ^ 0x2c77c8e3;
            int notDelta3 = ~delta3;
            int accumulated = scrambled1 + (mixed2 | notDelta3) + (balanced1 - (balanced1 + delta1 + (mixed1 | notDelta2)));
            int sum3 = i + delta3;
            int total3 = sum3 + delta3 + (notDelta3 | notIndex);
            int balanced3 = sum3 - total3 + total3;
            int mixed3 = IntMixer.mix(prev, delta3, notIndex, prev, prev + delta3 + notIndex);
            int delta4 = (int) table[1] ^ 0x2c77c8e3;
            int notDelta4 = ~delta4;
            int sum4 = i + delta4;
            int total4 = sum4 + delta4 + (notDelta4 | notIndex);
            int scrambled2 = Arithmetic.AmountDisplay.scramble(sum4, total4, total4, delta4);
            int mixed4 = IntMixer.mix(prev, delta4, notIndex, prev, prev + delta4 + notIndex);
            int delta5 = (int) table[1] ^ 0x2c77c8e3;
            int blended1 = Arithmetic.AmountDisplay.blend(scrambled2, mixed4 | ~delta5,
                    balanced3 - (balanced3 + delta3 + (mixed3 | notDelta4)), delta5);
            int computed1 = ArithmeticHelper.compute(prev, delta5, notIndex, prev);
            int combined1 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed1);
            int delta6 = (int) table[1] ^ 0x2c77c8e3;
            int mixedSum1 = IntMixer.mix(prev, delta6, notIndex, prev, prev + delta6 + notIndex) + (combined1 + delta6);
            int computed2 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, prev);
            int combined2 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed2);
            int computed3 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, prev);
            int combined3 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed3);
            int delta7 = (int) table[1] ^ 0x2c77c8e3;
            int folded1 = IntFolder.fold(combined3 + delta7,
                    IntMixer.mix(prev, delta7, notIndex, prev, prev + delta7 + notIndex), combined2, mixedSum1);
            int delta8 = (int) table[1] ^ 0x2c77c8e3;
            int notDelta8 = ~delta8;
            firstPart = accumulated - (blended1 + (folded1 | notDelta8));
            int sum5 = i + delta8;
            int total5 = sum5 + delta8 + (notDelta8 | notIndex);
            int balanced5 = sum5 - total5 + total5;
            int mixed5 = IntMixer.mix(prev, delta8, notIndex, prev, prev + delta8 + notIndex);
            int delta9 = (int) table[1] ^ 0x2c77c8e3;
            int notDelta9 = ~delta9;
            int sum6 = i + delta9;
            int total6 = sum6 + delta9 + (notDelta9 | notIndex);
            int scrambled3 = Arithmetic.AmountDisplay.scramble(sum6, total6, total6, delta9);
            int mixed6 = IntMixer.mix(prev, delta9, notIndex, prev, prev + delta9 + notIndex);
            int delta10 = (int) table[1] ^ 0x2c77c8e3;
            blended2 = Arithmetic.AmountDisplay.blend(scrambled3, mixed6 | ~delta10,
                    balanced5 - (balanced5 + delta8 + (mixed5 | notDelta9)), delta10);
            int computed4 = ArithmeticHelper.compute(prev, delta10, notIndex, prev);
            int combined4 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed4);
            int delta11 = (int) table[1] ^ 0x2c77c8e3;
            mixedSum2 = IntMixer.mix(prev, delta11, notIndex, prev, prev + delta11 + notIndex) + (combined4 + delta11);
            int computed5 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, prev);
            combined5 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed5);
            int computed6 = ArithmeticHelper.compute(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, prev);
            combined6 = IntCombiner.combine(prev, (int) table[1] ^ 0x2c77c8e3, notIndex, computed6);
            delta12 = (int) table[1] ^ 0x2c77c8e3;
        }
        // Built even when every name failed; the list is then empty rather than null, unlike the
        // result from onRejected.
        FileLoadResult fileLoadResult = new FileLoadResult(exception, arrayList);
        // The listener runs on the thread executing doInBackground, before the result is returned.
        this.callback.onFileIOTaskComplete(fileLoadResult);
        return fileLoadResult;
    }

    @Override
    public final void onRejected(RejectedExecutionException rejectedExecutionException) {
        // A rejected task never reads any asset, so the result carries the rejection and a null
        // list; listeners must check files for null before iterating.
        this.callback.onFileIOTaskComplete(new FileLoadResult(rejectedExecutionException, null));
    }
}
