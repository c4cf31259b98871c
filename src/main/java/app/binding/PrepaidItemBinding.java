/*
 * Holds every view of one prepaid card row that callers reach: the LinearLayout root, layout
 * groups, buttons, images, text views and a nested FiveSectionBinding. Many views come in pairs, a
 * plain one and one whose name ends in Open, each kept in its own field. The class does no lookup
 * itself; inflate passes the whole job to PrepaidItemBindingInflater and returns what it builds,
 * and the constructor just stores each argument.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout prepaid_item, one prepaid card row of the home list (closed face, expanded face and latest transaction), as PrepaidItemBindingInflater builds it.
 */
public final class PrepaidItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * gradientButton, gradientButtonOpen and payToPos are the only RelativeLayout fields; the other
   * groups, expandedContent, history and recentLayout, are LinearLayout.
   */
  @NonNull
  public final RelativeLayout gradientButton;

  @NonNull
  public final LinearLayout expandedContent;

  @NonNull
  public final CustomButton actionButton;

  /**
   * A nested binding, not a view; its own views are reached through it, and getRoot here returns
   * only this row's root.
   */
  @NonNull
  public final FiveSectionBinding cardSection;

  /**
   * Each ImageView ending in Open has a partner without the suffix: balanceIcon, defaultCardImage,
   * digitizedBadge and virtualCardIcon; transactionIcon and virtualCardBadge have none.
   */
  @NonNull
  public final ImageView balanceIcon;

  @NonNull
  public final ImageView balanceIconOpen;

  @NonNull
  public final ImageView defaultCardImage;

  @NonNull
  public final ImageView defaultCardImageOpen;

  @NonNull
  public final ImageView digitizedBadge;

  @NonNull
  public final ImageView digitizedBadgeOpen;

  @NonNull
  public final ImageView transactionIcon;

  @NonNull
  public final ImageView virtualCardBadge;

  @NonNull
  public final ImageView virtualCardIcon;

  @NonNull
  public final ImageView virtualCardIconOpen;

  @NonNull
  public final RelativeLayout gradientButtonOpen;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout recentLayout;

  @NonNull
  public final RelativeLayout payToPos;

  @NonNull
  public final CustomButton actionButtonOpen;

  /**
   * Declared as plain TextView, unlike the other texts, which are CustomTextView; code that
   * assigns or casts it must use that type.
   */
  @NonNull
  public final TextView lowBalance;

  @NonNull
  public final CustomTextView balanceLabel;

  @NonNull
  public final CustomTextView balanceText;

  @NonNull
  public final CustomTextView cardNameTextView;

  @NonNull
  public final CustomTextView cardNameTextViewOpen;

  @NonNull
  public final CustomTextView cardNumberLabel;

  @NonNull
  public final CustomTextView cardNumberText;

  /**
   * callBtn, moreButton, orderChangesBtn and payButton are CustomTextView, not CustomButton like
   * actionButton and actionButtonOpen.
   */
  @NonNull
  public final CustomTextView callBtn;

  @NonNull
  public final CustomTextView moreButton;

  @NonNull
  public final CustomTextView orderChangesBtn;

  @NonNull
  public final CustomTextView payButton;

  @NonNull
  public final CustomTextView recentText;

  @NonNull
  public final CustomTextView statusText;

  @NonNull
  public final CustomTextView statusTextOpen;

  @NonNull
  public final CustomTextView transactionAmount;

  @NonNull
  public final CustomTextView transactionDesc;

  @NonNull
  public final CustomTextView transactionTime;

  /**
   * Takes 37 arguments, each stored unchanged in the field of the same name. Sixteen are
   * CustomTextView and ten ImageView, so swapping two neighbours of one type still compiles but
   * binds the wrong view; callers must keep this exact order, for example statusText before
   * statusTextOpen.
   */
  public PrepaidItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout gradientButton, @NonNull LinearLayout expandedContent, @NonNull CustomButton actionButton, @NonNull FiveSectionBinding cardSection, @NonNull ImageView balanceIcon, @NonNull ImageView balanceIconOpen, @NonNull ImageView defaultCardImage, @NonNull ImageView defaultCardImageOpen, @NonNull ImageView digitizedBadge, @NonNull ImageView digitizedBadgeOpen, @NonNull ImageView transactionIcon, @NonNull ImageView virtualCardBadge, @NonNull ImageView virtualCardIcon, @NonNull ImageView virtualCardIconOpen, @NonNull RelativeLayout gradientButtonOpen, @NonNull LinearLayout history, @NonNull LinearLayout recentLayout, @NonNull RelativeLayout payToPos, @NonNull CustomButton actionButtonOpen, @NonNull TextView lowBalance, @NonNull CustomTextView balanceLabel, @NonNull CustomTextView balanceText, @NonNull CustomTextView cardNameTextView, @NonNull CustomTextView cardNameTextViewOpen, @NonNull CustomTextView cardNumberLabel, @NonNull CustomTextView cardNumberText, @NonNull CustomTextView callBtn, @NonNull CustomTextView moreButton, @NonNull CustomTextView orderChangesBtn, @NonNull CustomTextView payButton, @NonNull CustomTextView recentText, @NonNull CustomTextView statusText, @NonNull CustomTextView statusTextOpen, @NonNull CustomTextView transactionAmount, @NonNull CustomTextView transactionDesc, @NonNull CustomTextView transactionTime) {
    this.rootView = rootView;
    this.gradientButton = gradientButton;
    this.expandedContent = expandedContent;
    this.actionButton = actionButton;
    this.cardSection = cardSection;
    this.balanceIcon = balanceIcon;
    this.balanceIconOpen = balanceIconOpen;
    this.defaultCardImage = defaultCardImage;
    this.defaultCardImageOpen = defaultCardImageOpen;
    this.digitizedBadge = digitizedBadge;
    this.digitizedBadgeOpen = digitizedBadgeOpen;
    this.transactionIcon = transactionIcon;
    this.virtualCardBadge = virtualCardBadge;
    this.virtualCardIcon = virtualCardIcon;
    this.virtualCardIconOpen = virtualCardIconOpen;
    this.gradientButtonOpen = gradientButtonOpen;
    this.history = history;
    this.recentLayout = recentLayout;
    this.payToPos = payToPos;
    this.actionButtonOpen = actionButtonOpen;
    this.lowBalance = lowBalance;
    this.balanceLabel = balanceLabel;
    this.balanceText = balanceText;
    this.cardNameTextView = cardNameTextView;
    this.cardNameTextViewOpen = cardNameTextViewOpen;
    this.cardNumberLabel = cardNumberLabel;
    this.cardNumberText = cardNumberText;
    this.callBtn = callBtn;
    this.moreButton = moreButton;
    this.orderChangesBtn = orderChangesBtn;
    this.payButton = payButton;
    this.recentText = recentText;
    this.statusText = statusText;
    this.statusTextOpen = statusTextOpen;
    this.transactionAmount = transactionAmount;
    this.transactionDesc = transactionDesc;
    this.transactionTime = transactionTime;
  }

  /**
   * Returns the row root as LinearLayout, the type the constructor received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the binding through the single PrepaidItemBindingInflater instance with the same three
   * arguments; whether parent is used or the row is attached is decided there, not here.
   */
  @NonNull
  public static PrepaidItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return app.npc.PrepaidItemBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
  }
}
