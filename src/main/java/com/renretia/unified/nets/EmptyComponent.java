package com.renretia.unified.nets;

// Component with no members of its own
public final class EmptyComponent implements dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {
}
