package com.renretia.unified.nets;

// Component with no members of its own
public final class EmptyComponent implements Lh.e_2, dagger.hilt.internal.GeneratedComponent {
}
