/*
 * Composable lambda that renders a payment screen from three NFP view models and a result
 * callback, in one of two forms fixed by which constructor ran. Kind 0 checks the Compose change
 * flags and, unless it may skip, wraps a ModelComposable over a TopupUIContract built from the
 * view models in a remembered lambda and hands it to showPointerBox. Kind 1 passes the view models
 * straight to showViewModelScreen.
 */
package app.payment.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.payment3.TopupUIContract;

import lambdas.LambdaFactory;

import nfp.viewmodel.NetsViewModel;
import nfp.viewmodel.NfpCardViewModel;
import nfp.viewmodel.NfpSofViewModel;

import kotlin.Unit;

/**
 * Composable body over the NFP view models; {@code kind} selects the variant.
 */
public final class ContentComposable implements Function2 {
    public final NetsViewModel theme;
    public final NfpSofViewModel viewModel;
    public final NfpCardViewModel settings;
    public final Function1 onResult;
    public final int kind;

    public ContentComposable(NfpSofViewModel viewModel, NetsViewModel theme, NfpCardViewModel settings, Function1 onResult) {
        this.kind      = 0;
        this.viewModel = viewModel;
        this.theme     = theme;
        this.settings  = settings;
        this.onResult  = onResult;
    }
    /**
     * The trailing int is ignored; using this constructor is what selects kind 1.
     */
    public ContentComposable(NfpSofViewModel viewModel, NetsViewModel theme, NfpCardViewModel settings, Function1 onResult, int unused) {
        this.kind      = 1;
        this.viewModel = viewModel;
        this.theme     = theme;
        this.settings  = settings;
        this.onResult  = onResult;
    }

    @Override
    public Object invoke(Object composer_raw, Object changedRaw) {
        switch (kind) {
            case 0: {
                // Kind 0 needs a ComposerImpl composer, while kind 1 needs only an Composer.
                ComposerImpl composer = (ComposerImpl) composer_raw;
                int changed = ((Integer) changedRaw).intValue();
                // Only kind 0 reads changedRaw, which must be an Integer. Example: changed 3 gives
                // (true || !composer.getSkipping()); changed 2 gives (false || !composer.getSkipping()).
                if (((changed & 3) != 2 || !composer.getSkipping())) {
                    // The TopupUIContract and ModelComposable are built anew on each run of this
                    // branch; the remembered lambda with its fixed key is what showPointerBox
                    // receives, with 6 as its changed flags.
                    PaymentScreenComponents.showPointerBox(LambdaFactory.rememberLambda(
                            -371_442_755,
                            new ModelComposable(new TopupUIContract(viewModel, theme, settings), onResult),
                            composer
                    ), composer, 6);
                } else {
                    // Reached only when changed & 3 equals 2 and the composer reports it is
                    // skipping; the group's content is left as it was.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composer_raw;
                // Kind 1 ignores changedRaw and passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1).
                PaymentScreenComponents.showViewModelScreen(viewModel, theme, settings, onResult, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
        }
    }
}
