package com.caldefen.android;

import android.text.TextUtils;

import com.quamera.nofsdk.card.ArithmeticHelper;
import com.quamera.nofsdk.card.IntCombiner;
import com.quamera.nofsdk.card.IntMixer;
import com.quamera.nofsdk.card.IntReducer;
import probe.ProbeConfig;
import support.AmountDisplay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

final class HostProbeTask implements Callable {
    private final String host;
    private final int port;
    private final String result;
    private final ProbeConfig config;
    private final String[] patterns;
    private final int timeout;

    public HostProbeTask(String host, int timeout, int port, String result, String[] patterns, ProbeConfig config) {
        this.host = host;
        this.timeout = 500;
        this.port = port;
        this.result=result;
        this.patterns = patterns;
        this.config = config;
    }

    @Override
    public final Object call() {
        if (this.tryConnect(0)) {
            return this.result;
        }
        return null;
    }

    private boolean tryConnect(int ttl) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(this.host, this.port), this.timeout);
            socket.setSoTimeout(this.timeout);

            new StringBuilder(decodeString(""));
            decodeString("");

            if (ttl <= this.config.maxAttempts) {
                return this.exchange(socket, ttl);
            }

        } catch (SocketTimeoutException e) {
            if (ttl < this.config.maxAttempts) {
                // Retry with the next attempt number
                int inverted = ~ttl;
                int previous = ttl - 1;
                int mixA = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int mixB = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int partial = ttl + 1 + (mixB | ~1) - (mixA | ~1);
                int mixC = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int mixD = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int computedA = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedA = IntCombiner.combine(previous, 1, inverted, computedA);
                int sumA = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + (combinedA + 1);
                int computedB = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedB = IntCombiner.combine(previous, 1, inverted, computedB);
                int computedC = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedC = IntCombiner.combine(previous, 1, inverted, computedC);
                int reducedA = IntReducer.reduce(combinedC + 1,
                        IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted), combinedB, sumA);
                int remainder = partial - (ttl + 2 + (mixD | ~1) - (mixC | ~1) + (reducedA | ~1));
                int mixE = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int mixF = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
                int computedD = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedD = IntCombiner.combine(previous, 1, inverted, computedD);
                int sumB = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + (combinedD + 1);
                int computedE = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedE = IntCombiner.combine(previous, 1, inverted, computedE);
                int computedF = ArithmeticHelper.compute(previous, 1, inverted, previous);
                int combinedF = IntCombiner.combine(previous, 1, inverted, computedF);
                int reducedB = IntReducer.reduce(combinedF + 1,
                        IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted), combinedE, sumB);
                return this.tryConnect(ttl + 2 + (mixF | ~1) - (mixE | ~1) + (~1 | reducedB) + remainder);
            }

            decodeString("");
            e.getMessage();
            return true;

        } catch (IOException e) {
            decodeString("");
            e.getMessage();
            return false;
        }
        return true;
    }

    private boolean exchange(Socket socket, int ttl) throws IOException {
        if (ttl > 0) {
            OutputStream out = socket.getOutputStream();
            String cmd = (String) this.config.requests[ttl - 1];
            if (cmd != null) {
                out.write(cmd.getBytes());
            }
            out.flush();
        }

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            String line1 = reader.readLine();
            String reply = line1;
            StringBuilder builder = new StringBuilder();
            if (ttl > 0) {
                String line2 = reader.readLine();
                builder.append(line1).append('\n').append(line2);
                String combined = builder.toString();
                reply = combined;
            }

            new StringBuilder(decodeString(""));
            new StringBuilder(decodeString(""));
            new StringBuilder(decodeString(""));

            if (reply == null || !reply.contains(decodeString("")) && !reply.contains(decodeString("")) && !reply.contains(decodeString(""))) {
                if (TextUtils.isEmpty(reply)) {
                    return false;
                }
                String[] patterns = this.patterns;
                if (patterns == null) {
                    return true;
                }
                int index = 0;
                while (index < patterns.length) {
                    Pattern pattern = Pattern.compile(Pattern.quote(patterns[index]), Pattern.CASE_INSENSITIVE);
                    if (pattern.matcher(reply).find()) {
                        return true;
                    }
                    // Advance to the next pattern
                    int inverted = ~index;
                    int previous = index - 1;
                    int first = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + index;
                    int firstMix = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.c(previous, 1,
                            inverted, previous, previous + 1 + inverted, previous + 1, previous, first);
                    int offset = -1 - (firstMix | ~1);
                    int stepped = index + 2 + (~1 | inverted);
                    int folded = AmountDisplay.fold(index + 1, stepped, stepped, 1);
                    int second = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + index;
                    int secondMix = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.c(previous, 1,
                            inverted, previous, previous + 1 + inverted, previous + 1, previous, second);
                    index = folded + (secondMix | ~1) + offset;
                }
                return false;
            }

            // Retry with the next attempt number
            int inverted = ~ttl;
            int previous = ttl - 1;
            int first = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + ttl;
            int firstMix = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.c(previous, 1,
                    inverted, previous, previous + 1 + inverted, previous + 1, previous, first);
            int offset = -1 - (firstMix | ~1);
            int stepped = ttl + 2 + (~1 | inverted);
            int folded = AmountDisplay.fold(ttl + 1, stepped, stepped, 1);
            int second = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + ttl;
            int secondMix = com.google.android.gms.internal.mlkit_vision_text_bundled_common.a_2.c(previous, 1,
                    inverted, previous, previous + 1 + inverted, previous + 1, previous, second);
            return tryConnect(folded + (~1 | secondMix) + offset);
        } catch (IOException e) {
            // A read failure falls through to another connection attempt
        }

        new StringBuilder(decodeString(""));
        decodeString("");

        int inverted = ~ttl;
        int previous = ttl - 1;
        int stepped = ttl + 2 + (~1 | inverted);
        int mixA = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int foldA = AmountDisplay.fold(ttl + 1, stepped, stepped, 1);
        int mixB = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int partial = foldA + (mixB | ~1) + (-1 - (mixA | ~1));
        int mixC = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int foldB = AmountDisplay.fold(ttl + 1, stepped, stepped, 1);
        int mixD = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int mergedA = AmountDisplay.merge(foldB, mixD | ~1, -1 - (mixC | ~1), 1);
        int computedA = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedA = IntCombiner.combine(previous, 1, inverted, computedA);
        int sumA = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + (combinedA + 1);
        int computedB = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedB = IntCombiner.combine(previous, 1, inverted, computedB);
        int computedC = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedC = IntCombiner.combine(previous, 1, inverted, computedC);
        int reducedA = IntReducer.reduce(combinedC + 1,
                IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted), combinedB, sumA);
        int remainder = partial - (mergedA + (reducedA | ~1));
        int mixE = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int foldC = AmountDisplay.fold(ttl + 1, stepped, stepped, 1);
        int mixF = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted);
        int mergedB = AmountDisplay.merge(foldC, mixF | ~1, -1 - (mixE | ~1), 1);
        int computedD = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedD = IntCombiner.combine(previous, 1, inverted, computedD);
        int sumB = IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted) + (combinedD + 1);
        int computedE = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedE = IntCombiner.combine(previous, 1, inverted, computedE);
        int computedF = ArithmeticHelper.compute(previous, 1, inverted, previous);
        int combinedF = IntCombiner.combine(previous, 1, inverted, computedF);
        int reducedB = IntReducer.reduce(combinedF + 1,
                IntMixer.mix(previous, 1, inverted, previous, previous + 1 + inverted), combinedE, sumB);

        return tryConnect(mergedB + (~1 | reducedB) + remainder);
    }

    /** Decodes an obfuscated string. */
    public static String decodeString(String encoded) {
        StringBuilder result = new StringBuilder();

        for (int index = 0; index < encoded.length(); index++) {
            char charValue = encoded.charAt(index);
            int key = 0xD2B3;
            int inverted = ~charValue;

            char decodedChar = (char) (IntReducer.reduce(charValue + key + 1, ~key | inverted, key + charValue,
                    key + charValue + 1 + (~key | inverted)) ^ index % 0xFFFF);

            result.append(decodedChar);
        }

        return result.toString();
    }

}
