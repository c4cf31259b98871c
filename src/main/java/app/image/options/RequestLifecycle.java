/*
 * Request lifecycle callbacks; execute takes a FileSystem and returns an Object.
 */
package app.image.options;

import app.image.options.FileSystem;

public interface RequestLifecycle {
    void start();
    Object execute(FileSystem fileSystem);
    void complete();
    void cancel();
}
