package app.cardscan;

import app.tasks.ImageCallback;

import app.camera.support.CardAnalyzer;
import app.camera.support.Closeable2;
import app.ui.dispatch.ActionDispatcher;

import android.media.Image;

import com.google.android.gms.internal.mlkit_vision_text_common.zzuc;
import com.google.android.gms.internal.mlkit_vision_text_common.zzun;
import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.CardPattern;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import app.mlkit.image.InputImage;

import app.typeface.util.CommonHelpers;

import app.mlkit.text.PipelineConfig;
import app.mlkit.text.TextPipeline;
import app.mlkit.text.VisionComponent;

import app.mlkit.options.RecognizerOptions;

public final class CardTextAnalyzer implements CardAnalyzer {

    /**
     * As a Set, entries listed twice, such as SIGNATURE, are kept once; all entries are upper
     * case.
     */
    public static final Set<String> CARD_KEYWORDS =
        CommonHelpers.setOf(new String[] {
            "VISA", "MASTERCARD", "AMEX", "AMERICAN EXPRESS", "NETS",
            "JCB", "DINERS", "DISCOVER", "UNIONPAY",
            "DEBIT", "CREDIT", "PLATINUM", "GOLD", "PREMIUM",
            "INFINITE", "SIGNATURE", "CLASSIC", "PREFERRED",
            "WORLD", "ELITE", "CORPORATE", "BUSINESS",
            "PREPAID", "VIRTUAL", "ELECTRON",
            "VALID", "THRU", "FROM", "UNTIL", "EXPIRES",
            "EXP", "END", "MONTH", "YEAR", "SINCE", "MEMBER",
            "DATE", "GOOD", "THROUGH",
            "BANK", "LIMITED", "CO", "LTD", "INC", "CORP",
            "CORPORATION", "COMPANY", "AUTHORISED", "AUTHORIZED",
            "SIGNATURE", "NOT", "TRANSFERABLE", "ELECTRONIC",
            "USE", "ONLY", "PROPERTY", "ISSUED",
            "CARD", "CARDHOLDER", "VALUED CUSTOMER", "CUSTOMER SERVICE",
            "NETS CUSTOMER", "MEMBER NAME", "SERVICE", "CUSTOMER",
            "NEUTRAL", "REWARDS", "PREMIER", "POINTS",
            "HOTLINE", "INTERNATIONAL", "PLEASE", "RETURN",
            "FOUND", "REWARD", "CARBON"});

    public final ActionDispatcher scanner;

    public final TextPipeline pipeline;
    /**
     * Matches 13 to 19 consecutive digits.
     */
    public final CardPattern cardPattern = new CardPattern("\\d{13,19}");

    /**
     * Each field gets its own tracker so counts never mix; reset() clears all three.
     */
    public final FrequencyTracker headerFilter = new FrequencyTracker(12);
    public final FrequencyTracker dateFilter = new FrequencyTracker(10);
    public final FrequencyTracker numberFilter = new FrequencyTracker(8);

    public float offsetX = 0f;
    public float offsetY = 0f;

    public float prevX;
    public float prevY;
    public float minDistance;
    public float maxDistance;

    public final AtomicBoolean processing = new AtomicBoolean(false);

    public CardTextAnalyzer(ActionDispatcher scanner) {
        this.scanner = scanner;
        this.prevX = 0f;
        this.prevY = 0f;
        // Distances start at Float.MAX_VALUE, so the first real measurement compares below either
        // bound.
        this.minDistance = Float.MAX_VALUE;
        this.maxDistance = Float.MAX_VALUE;

        // Pipeline parts come from ML Kit's shared component registry, keyed by the default
        // recognizer options.
        RecognizerOptions options = RecognizerOptions.DEFAULT;
        VisionComponent component =
            (VisionComponent) MlKitContext.getInstance().get(VisionComponent.class);
        PipelineConfig config = (PipelineConfig) component.configs.get(options);
        Executor executor = (Executor) component.executorSelector.provider.get();
        zzuc logger = zzun.zzb(options.getLoggingName());
        this.pipeline = new TextPipeline(config, executor, logger, options);
    }

    /**
     * Clears the busy flag and every tracker so a new scan carries nothing over from the last.
     */
    public void reset() {
        processing.set(false);
        headerFilter.counts.clear();
        dateFilter.counts.clear();
        numberFilter.counts.clear();
    }

    @Override
    public void analyze(Closeable2 imageProxy) {
        // With no image there is nothing to recognize, so the proxy is closed at once to release
        // the frame.
        Image mediaImage = imageProxy.delegate.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }

        // Passing the rotation lets the recognizer read text upright.
        InputImage image =
                InputImage.fromMediaImage(
                        mediaImage,
                        imageProxy.settings.getRotationDegrees());

        Task task =
            pipeline.process(image);

        RecognitionResultCallback callback =
            new RecognitionResultCallback(0, this, imageProxy);

        // The complete listener runs after both success and failure, so imageProxy is handed back
        // either way.
        task
            .addOnSuccessListener(
                new ImageCallback(
                    callback,
                    4))
            .addOnCompleteListener(
                new CloseOnCompleteListener(
                    imageProxy,
                    0))
            .addOnFailureListener(
                new ScanFailureListener(0));
    }
}
