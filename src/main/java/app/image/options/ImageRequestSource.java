package app.image.options;

import imaging.Reference2;

/** Contract for classes that expose image request metadata. */
public interface ImageRequestSource {
    EmptyState getImageSource();
    Reference2 getMetadata();
}
