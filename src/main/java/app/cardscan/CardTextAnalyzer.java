package app.cardscan;

import app.main.DispatchAdapter;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import app.ui.dispatch.ActionDispatcher;

import android.media.Image;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.text.Regex;


import com.google.mlkit.vision.common.InputImage;

import kotlin.collections.SetsKt;

import com.google.mlkit.vision.text.TextRecognizer;

/**
 * CameraX frame analyzer that passes each camera frame, with its rotation, to a text recognizer
 * and attaches success, completion and failure listeners to the task it returns. The analyzer
 * keeps scan state across frames: three vote trackers, the bounds of the card frame, and a
 * finished flag. reset() clears this state so a new scan starts fresh. Confirmed results go to the
 * screen through onResult, and stop() closes the recognizer.
 */
public final class CardTextAnalyzer implements ImageAnalysis.Analyzer {

    /**
     * Upper-case brand, tier, expiry-label and issuer words and phrases printed on payment cards.
     */
    public static final Set<String> IGNORED_WORDS =
        SetsKt.setOf(new String[] {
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

    public final TextRecognizer pipeline;
    /**
     * Matches a run of 13 to 19 digits with nothing between them, so a number read with spaces
     * between its groups does not match as one run.
     */
    public final Regex cardPattern = new Regex("\\d{13,19}");

    public final FrequencyTracker nameVotes = new FrequencyTracker(12);
    public final FrequencyTracker expiryVotes = new FrequencyTracker(10);
    public final FrequencyTracker numberVotes = new FrequencyTracker(8);

    /**
     * Left and top start at 0, so together with the constructor's maximum right and bottom, the
     * default frame spans every non-negative coordinate.
     */
    public float frameLeft = 0f;
    public float frameTop = 0f;

    public float previewWidth;
    public float previewHeight;
    public float frameRight;
    public float frameBottom;

    /**
     * Starts false, and reset() sets it back to false for the next scan.
     */
    public final AtomicBoolean isFinished = new AtomicBoolean(false);

    public CardTextAnalyzer(ActionDispatcher scanner) {
        this.scanner = scanner;
        this.previewWidth = 0f;
        this.previewHeight = 0f;
        // The frame's right and bottom start at Float.MAX_VALUE: until the screen sets the frame,
        // no text block is filtered out.
        this.frameRight = Float.MAX_VALUE;
        this.frameBottom = Float.MAX_VALUE;

        // ML Kit's on-device Latin text recogniser can't run on this machine: its stand-in
        // (stubs/textrecognition) reads the frames instead.
        this.pipeline = new textrecognition.QrTextRecognizer();
    }

    public void reset() {
        isFinished.set(false);
        // Each tracker's counts are emptied, so no votes from an earlier scan carry into the new
        // one.
        nameVotes.counts.clear();
        expiryVotes.counts.clear();
        numberVotes.counts.clear();
    }

    /**
     * Hands a confirmed scan to the screen's callback (app.ui.dispatch.ActionDispatcher kind 4).
     */
    public void onResult(ScanCardResult result) {
        scanner.invoke(result);
    }

    /**
     * Closes the recogniser once a result is out; frames still queued then fail and are released.
     */
    public void stop() {
        pipeline.close();
    }

    @Override
    public void analyze(ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        // CameraX expects every ImageProxy to be closed, so a frame with no image is closed here
        // and the next frame can still arrive.
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }

        // The frame's rotation is passed along so the recognizer reads the text in the orientation
        // the camera reports.
        InputImage image =
                InputImage.fromMediaImage(
                        mediaImage,
                        imageProxy.getImageInfo().getRotationDegrees());

        Task task =
            pipeline.process(image);

        // Callback of kind 0, given this analyzer and the frame being processed.
        SwitchLambda callback =
            new SwitchLambda(0, this, imageProxy);

        // A success listener wraps the callback, a completion listener receives the frame, and a
        // failure listener is added last. All three are set on the same task.
        task
            .addOnSuccessListener(
                new DispatchAdapter(
                    callback,
                    4))
            .addOnCompleteListener(
                new CloseOnCompleteListener(
                    imageProxy,
                    0))
            .addOnFailureListener(
                new RegistryHandler(0));
    }
}
