/*
 * Static helpers for survey content: they pick a translated string with a fallback, decode indexed
 * JSON members into a list, pass errors to ContainerBinding, and find the display-text question in
 * a list.
 */
package com.pririmex.digital;

import com.pririmex.digital.utils.TranslationUtils;

import app.callbacks4.ErrorFormatter;

import json.ObjectEncoderBuilder;
import json.ObjectNode;

import types.TypeDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SurveyHelper {

    public static String getTranslatedOrDefault(
            String defaultValue,
            Map<String, String> translations,
            String desiredLanguage,
            String translationKey) {
        try {
            Map<String, String> relevantTranslations = new TranslationUtils().getTranslationsInSupportedLang(translations, desiredLanguage);
            // A translation is used only when the language map exists and its "A" entry parses as
            // true (Boolean.parseBoolean, case-insensitive). Otherwise, or on any exception, the
            // default comes back.
            if (relevantTranslations == null
                    || relevantTranslations.get("A") == null
                    || !Boolean.parseBoolean(relevantTranslations.get("A"))) {
                return defaultValue;
            }

            String translatedValue = relevantTranslations.get(translationKey);
            return translatedValue != null ? translatedValue : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void parseIndexedList(ObjectNode parentNode, ArrayList arrayParent, ObjectEncoderBuilder objectEncoderBuilder, Class destinationClass) {
        // Walks indices 0, 1, 2, … and stops at the first one whose key is not in members, so
        // entries after a gap are never read.
        for (int i = 0; ; i++) {
            final String key = ErrorFormatter.concat(i, "");
            if (parentNode.members.containsKey(key)) {
                arrayParent.add(objectEncoderBuilder.create().decode((ObjectNode) parentNode.members.get("" + i), TypeDescriptor.get(destinationClass)));
            } else {
                break;
            }
        }
    }

    public static void logError(Throwable t){
        ContainerBinding.getInstance().report(false, null, t);
    }

    public static EmbeddedFeedbackCreativeQuestion findDisplayTextQuestion(List<EmbeddedFeedbackCreativeQuestion> embeddedFeedbackCreativeQuestions) {
        for (EmbeddedFeedbackCreativeQuestion embeddedFeedbackCreativeQuestion : embeddedFeedbackCreativeQuestions) {
            // Returns the first match in list order, or null when nothing matches or the list is
            // empty.
            if (embeddedFeedbackCreativeQuestion.Format.equals("embedded-feedback-question-format-display-text")) {
                return embeddedFeedbackCreativeQuestion;
            }
        }

        return null;
    }
}
