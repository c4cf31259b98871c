/*
 * Callback through which both file tasks hand back their FileLoadResult.
 */
package com.caldefen.android;

public interface FileIOListener {
    void onFileIOTaskComplete(FileLoadResult fileLoadResult);
}
