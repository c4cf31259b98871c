package app.base.fragment;

/**
 * Hooks of a card-list screen: a card was picked (onRelease), the card-setup row was chosen
 * (onSetupCard), the add-card row was chosen (onAddCard).
 */
public interface ScreenCallbacks {
    void onRelease();

    void onSetupCard();

    void onAddCard();

    /** The picker's "add new card" row (cardId -1), as CardClickListener names it. */
    default void onPrimaryActionClicked() {
        onAddCard();
    }

    /** The picker's card-setup row (cardId -2), as CardClickListener names it. */
    default void onSecondaryActionClicked() {
        onSetupCard();
    }
}
