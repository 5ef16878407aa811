// Stand-in for Minecraft's I18n: the loaded language is a plain map that a caller fills.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public final class I18n {
    public static final Map<String, String> LANGUAGE = new HashMap<>();

    private I18n() {
    }

    public static String m_118938_(String key, Object... args) {
        String pattern = LANGUAGE.get(key);
        return pattern == null ? key : String.format(pattern, args);
    }
}
