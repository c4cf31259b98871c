/*
 * Forwards each completed file I/O result, unchanged, to the static FileIoResultHandler.handle
 * method.
 */
package com.caldefen.android;

public final class FileIoCompletionListener implements FileIOListener {
    public FileIoCompletionListener() {
    }

    @Override // com.caldefen.android.FileIOListener
    public final void onFileIOTaskComplete(FileLoadResult fileLoadResult) {
        FileIoResultHandler.handle(fileLoadResult);
    }
}
