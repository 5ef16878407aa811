/*
 * Resolves translation text on the client from two sources: maps pushed by the server, kept in a
 * static table, and the script registry. Lookup tries the current language in both, then zh_cn in
 * both, and formats the hit with the caller's arguments. The pushed table is replaced whole on
 * each sync, emptied on disconnect, and guarded by the class lock.
 */
package com.hp.tetra_data_kubejs.client;

import com.hp.tetra_data_kubejs.data.TetraScriptRegistry;

import java.util.IllegalFormatException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;

public final class TetraClientTranslationHelper {
    private static final Map<String, Map<String, String>> CLIENT_TRANSLATIONS = new LinkedHashMap<>();

    private TetraClientTranslationHelper() {
    }

    public static boolean hasCustomTranslation(String key) {
        return resolveRaw(key) != null;
    }

    public static String translate(String key, Object[] args) {
        String raw = resolveRaw(key);
        if (raw == null) {
            return null;
        } else {
            try {
                return String.format(Locale.ROOT, raw, args == null ? new Object[0] : args);
            } catch (IllegalFormatException ex) {
                // A mismatch such as raw "%d" with argument "x" returns the prefixed raw pattern
                // instead of throwing.
                return "Format error: " + raw;
            }
        }
    }

    public static Map<String, String> exportTranslation(String key) {
        String value = I18n.m_118938_(key);
        // The result is empty when the lookup gives null, blank text, or the key itself.
        return value != null && !value.isBlank() && !key.equals(value) ? Map.of(currentLanguage(), value) : Map.of();
    }

    public static synchronized void replaceClientTranslations(Map<String, Map<String, String>> translations) {
        CLIENT_TRANSLATIONS.clear();
        if (translations != null && !translations.isEmpty()) {
            translations.forEach((language, values) -> {
                if (language != null && !language.isBlank() && values != null && !values.isEmpty()) {
                    // Lower-casing matches findClientTranslation, so "EN_US" and "en_us" share one
                    // copied entry.
                    CLIENT_TRANSLATIONS.put(language.toLowerCase(Locale.ROOT), new LinkedHashMap<>(values));
                }
            });
        }
    }

    public static synchronized void clearClientTranslations() {
        CLIENT_TRANSLATIONS.clear();
    }

    private static String resolveRaw(String key) {
        String lang = currentLanguage();
        String clientVal = findClientTranslation(lang, key);
        if (clientVal != null) {
            return clientVal;
        } else {
            String scriptVal = TetraScriptRegistry.findTranslation(lang, key);
            if (scriptVal != null) {
                return scriptVal;
            } else if (!"zh_cn".equals(lang)) {
                clientVal = findClientTranslation("zh_cn", key);
                if (clientVal != null) {
                    return clientVal;
                } else {
                    return TetraScriptRegistry.findTranslation("zh_cn", key);
                }
            } else {
                return null;
            }
        }
    }

    private static synchronized String findClientTranslation(String language, String key) {
        Map<String, String> langMap = CLIENT_TRANSLATIONS.get(language.toLowerCase(Locale.ROOT));
        return langMap == null ? null : langMap.get(key);
    }

    private static String currentLanguage() {
        Minecraft mc = Minecraft.m_91087_();
        // Falls back to zh_cn when the client or any step of the language chain is null.
        return mc != null && mc.m_91102_() != null && mc.m_91102_().m_264236_() != null ? mc.m_91102_().m_264236_() : "zh_cn";
    }
}
