/*
 * Holds the four views of one setup screen under a RelativeLayout root: a proceed button, a
 * RecyclerView and a toolbar. It finds no views itself. The caller looks them up and passes them
 * to the public constructor, and getRoot returns the root for the host to show.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * View binding of layout fragment_brame_nia_setup: the views that TopUpSetupBindingInflater looks up and keeps.
 */
public final class FragmentBrameNiaSetupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomButton btnProceed;

  @NonNull
  public final RecyclerView listSavedCards;

  @NonNull
  public final Toolbar toolbar;

  public FragmentBrameNiaSetupBinding(@NonNull RelativeLayout rootView, @NonNull CustomButton btnProceed, @NonNull RecyclerView listSavedCards, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.listSavedCards = listSavedCards;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
