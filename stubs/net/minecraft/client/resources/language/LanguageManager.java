// Stand-in for Minecraft's LanguageManager.
package net.minecraft.client.resources.language;

public class LanguageManager {
    /**
     * Fixed at construction here, whereas Minecraft's LanguageManager changes it when another
     * language is selected.
     */
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String m_264236_() {
        return selected;
    }
}
