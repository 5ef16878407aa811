/*
 * Carries a language to key-to-text map from server to client. The constructor copies its input,
 * encode writes counts then strings, decode reads them back in the same order into a new packet,
 * and handle applies the map on the client by replacing the helper's table.
 */
package com.hp.tetra_data_kubejs.network;

import com.hp.tetra_data_kubejs.client.TetraClientTranslationHelper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class TetraTranslationSyncPacket {
    private final Map<String, Map<String, String>> translations;

    public TetraTranslationSyncPacket(Map<String, Map<String, String>> translations) {
        // Copying shields the packet from later edits to the caller's map and turns null inner
        // maps into empty ones.
        this.translations = copyTranslations(translations);
    }

    public static void encode(TetraTranslationSyncPacket packet, FriendlyByteBuf buffer) {
        // Layout: language count, then per language its name, entry count and key-value pairs;
        // decode must read fields in exactly this order.
        buffer.m_130130_(packet.translations.size());
        packet.translations.forEach((language, values) -> {
            buffer.m_130070_(language);
            buffer.m_130130_(values.size());
            values.forEach((key, value) -> {
                buffer.m_130070_(key);
                buffer.m_130070_(value);
            });
        });
    }

    public static TetraTranslationSyncPacket decode(FriendlyByteBuf buffer) {
        int languageCount = buffer.m_130242_();
        Map<String, Map<String, String>> translations = new LinkedHashMap<>();

        for (int index = 0; index < languageCount; index++) {
            String language = buffer.m_130277_();
            int entryCount = buffer.m_130242_();
            Map<String, String> values = new LinkedHashMap<>();

            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                // Java evaluates arguments left to right, so the first string read is the key and
                // the second the value.
                values.put(buffer.m_130277_(), buffer.m_130277_());
            }

            translations.put(language, values);
        }

        return new TetraTranslationSyncPacket(translations);
    }

    public static void handle(TetraTranslationSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Work is queued rather than run on the network thread; DistExecutor runs it only on the
        // client, so on a dedicated server the queued task does nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> applyClient(packet.translations)
        ));
        context.setPacketHandled(true);
    }

    private static void applyClient(Map<String, Map<String, String>> translations) {
        TetraClientTranslationHelper.replaceClientTranslations(translations);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            mc.execute(() -> {
            });
        }
    }

    private static Map<String, Map<String, String>> copyTranslations(Map<String, Map<String, String>> source) {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        if (source != null && !source.isEmpty()) {
            source.forEach((language, values) -> copy.put(language, values == null ? Map.of() : new LinkedHashMap<>(values)));
        }

        return copy;
    }
}
