package app.base.fragment;

/**
 * Hooks of a card-list screen: a card was picked (onRelease), the card-setup row was chosen
 * (onSetupCard), the add-card row was chosen (onAddCard).
 */
public interface ScreenCallbacks {
    void onRelease();

    void onSetupCard();

    void onAddCard();
}
