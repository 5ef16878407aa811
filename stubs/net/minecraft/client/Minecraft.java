// Stand-in for Minecraft's client: the last one made is the running client.
package net.minecraft.client;

import net.minecraft.client.resources.language.LanguageManager;

public class Minecraft {
    private static Minecraft instance;
    private final LanguageManager languageManager;

    public Minecraft(LanguageManager languageManager) {
        this.languageManager = languageManager;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public void execute(Runnable task) {
        task.run();
    }
}
