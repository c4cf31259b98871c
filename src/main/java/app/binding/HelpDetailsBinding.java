/*
 * Bundles the views of a help detail page into final fields fixed at construction: a close icon, a
 * toolbar, title texts, a scroll container and a web view for the body. Callers read them directly
 * instead of searching the tree.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_help_detail, as HelpDetailsInflater builds it.
 */
public final class HelpDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final LinearLayout llCommonContentView;

  @NonNull
  public final ScrollView nestedScrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvToolbarTitle;

  @NonNull
  public final WebView wvContent;

  public HelpDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull LinearLayout llCommonContentView, @NonNull ScrollView nestedScrollView, @NonNull Toolbar toolbar, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvToolbarTitle, @NonNull WebView wvContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.llCommonContentView = llCommonContentView;
    this.nestedScrollView = nestedScrollView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvToolbarTitle = tvToolbarTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that callers attach as the page's content.
    return rootView;
  }
}
