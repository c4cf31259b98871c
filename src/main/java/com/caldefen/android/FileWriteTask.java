/*
 * Writes each LoadedFile's bytes to a file of the same name in the app's private files directory,
 * as a background task, and then hands a FileLoadResult to the listener. The result holds the
 * files that were fully written and the last IOException seen. A rejected execution reports the
 * rejection to the same listener with a null file list.
 */
package com.caldefen.android;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public final class FileWriteTask extends BackgroundTask {
    private final FileIOListener callback;
    private final Context context;

    public FileWriteTask(Context context, FileIOListener fileIOListener) {
        this.context = context;
        this.callback = fileIOListener;
    }

    @Override // com.caldefen.android.BackgroundTask
    public final Object process(Object[] params) {
        // The cast needs the array itself to be a LoadedFile[]. An Object[] that merely holds
        // LoadedFile elements would throw ClassCastException.
        return writeFiles((LoadedFile[]) params);
    }

    private FileLoadResult writeFiles(LoadedFile... files) {
        ArrayList arrayList = new ArrayList();
        IOException iOException = null;
        for (LoadedFile loadedFile : files) {
            // FileOutputStream opens the file for a truncating write, so an existing file with the
            // same name is replaced.
            File file = new File(this.context.getFilesDir(), loadedFile.name);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    fileOutputStream.write(loadedFile.data);
                    fileOutputStream.flush();
                    // A file is recorded as written only after both write and flush succeed.
                    arrayList.add(loadedFile);
                    fileOutputStream.close();
                } catch (Throwable error) {
                    try {
                        fileOutputStream.close();
                    } catch (Throwable closeError) {
                        error.addSuppressed(closeError);
                    }
                    // The first error is rethrown with any close failure attached. An IOException
                    // therefore still reaches the outer handler, and other throwables propagate
                    // out of the loop.
                    throw error;
                }
            } catch (IOException e) {
                // Only the last failure is reported; the remaining files are still written.
                iOException = e;
            }
        }
        FileLoadResult result = new FileLoadResult(iOException, arrayList);
        // The listener is called from inside process, before the result goes back to the
        // BackgroundTask caller.
        this.callback.onFileIOTaskComplete(result);
        return result;
    }

    @Override // com.caldefen.android.BackgroundTask
    public final void onRejected(RejectedExecutionException rejectedExecutionException) {
        this.callback.onFileIOTaskComplete(new FileLoadResult(rejectedExecutionException, null));
    }
}
