package com.renretia.unified.nets;

// Internal marker
public interface ComponentMarker {
}
