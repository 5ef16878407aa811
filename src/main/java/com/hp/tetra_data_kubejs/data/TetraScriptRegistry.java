package com.hp.tetra_data_kubejs.data;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translations added by scripts, keyed by lowercased language, then by key. Scripts, the server
 * thread and the client thread all reach it.
 */
public final class TetraScriptRegistry {
    private static final Map<String, Map<String, String>> TRANSLATIONS = new LinkedHashMap<>();
    private static Runnable onTranslationsChanged;

    private TetraScriptRegistry() {
    }

    public static synchronized void setOnTranslationsChangedCallback(Runnable callback) {
        onTranslationsChanged = callback;
    }

    public static void addTranslation(String language, String key, String value) {
        Runnable callback;
        synchronized (TetraScriptRegistry.class) {
            TRANSLATIONS.computeIfAbsent(language.toLowerCase(Locale.ROOT), ignored -> new LinkedHashMap<>()).put(key, value);
            callback = onTranslationsChanged;
        }
        // Run outside the lock, since it sends packets.
        if (callback != null) {
            callback.run();
        }
    }

    public static synchronized String findTranslation(String language, String key) {
        Map<String, String> values = TRANSLATIONS.get(language.toLowerCase(Locale.ROOT));
        return values == null ? null : values.get(key);
    }

    public static synchronized Map<String, Map<String, String>> getAllTranslations() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        TRANSLATIONS.forEach((language, values) -> copy.put(language, new LinkedHashMap<>(values)));
        return copy;
    }
}
