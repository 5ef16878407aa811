/*
 * Checks the script translation path against stub Minecraft and Forge classes: case folding and
 * copying in the registry, the whole-table packet sent on login and on each change, the packet's
 * byte round trip, applying and clearing on the client, and client lookup order and formatting.
 * Handlers are called directly, not through an event bus. The registry is static and never reset,
 * so each test uses keys with its own prefix. Each test starts with a fresh en_us client on the
 * client dist.
 */
package com.hp.tetra_data_kubejs;

import com.hp.tetra_data_kubejs.client.TetraClientTranslationHelper;
import com.hp.tetra_data_kubejs.data.TetraScriptRegistry;
import com.hp.tetra_data_kubejs.network.TetraTranslationSyncEvents;
import com.hp.tetra_data_kubejs.network.TetraTranslationSyncPacket;

import java.util.LinkedHashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TetraDataKubejsTest {
    @BeforeAll
    static void startMod() {
        // Made once for the whole class, before any test adds a translation.
        new TetraDataKubejs();
    }

    @BeforeEach
    void startClient() {
        new Minecraft(new LanguageManager("en_us"));
        // Reset before each test because clientAppliesPacketsOnlyOnClientAndReplacesAll switches
        // it to the dedicated server.
        DistExecutor.dist = Dist.CLIENT;
    }

    private static ServerPlayer logIn() {
        ServerPlayer player = new ServerPlayer();
        // Calls the login handler directly; received then holds whatever the stub channel
        // delivered to this player.
        TetraTranslationSyncEvents.onPlayerLoggedIn(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private static byte[] wire(Object packet) {
        ByteBuf buffer = Unpooled.buffer();
        // Packets are compared by their encoded bytes, and any object that is not a packet fails
        // the cast.
        TetraTranslationSyncPacket.encode((TetraTranslationSyncPacket) packet, new FriendlyByteBuf(buffer));
        return ByteBufUtil.getBytes(buffer);
    }

    private static void applyOnClient(Map<String, Map<String, String>> translations) {
        // Each call gets a new Context, and the stub's enqueueWork runs work at once, so the table
        // is applied when this returns.
        TetraTranslationSyncPacket.handle(new TetraTranslationSyncPacket(translations), NetworkEvent.Context::new);
    }

    @Test
    void scriptTranslationsFoldLanguageCaseAndCopyOut() {
        TetraScriptRegistry.addTranslation("RU_RU", "registry.key", "one");
        Map<String, Map<String, String>> copy = TetraScriptRegistry.getAllTranslations();
        // RU_RU and ru_ru fold to one language, so this overwrites; the earlier copy still reads
        // one because its inner maps were copied.
        TetraScriptRegistry.addTranslation("ru_ru", "registry.key", "two");
        assertEquals("two", TetraScriptRegistry.findTranslation("Ru_Ru", "registry.key"));
        assertEquals("one", copy.get("ru_ru").get("registry.key"));
    }

    @Test
    void loginSendsWholeTableIncludingEarlierTranslations() {
        TetraScriptRegistry.addTranslation("en_us", "login.key", "Before");
        ServerPlayer player = logIn();
        // Exactly one packet comes from login, and it already carries the entry added before it.
        assertEquals(1, player.received.size());
        assertArrayEquals(wire(new TetraTranslationSyncPacket(TetraScriptRegistry.getAllTranslations())), wire(player.received.get(0)));
    }

    @Test
    void eachChangeReachesOnlinePlayersOnly() {
        ServerPlayer stays = logIn();
        ServerPlayer leaves = logIn();
        // A different object with the same UUID logs out, so the test expects the logout to be
        // matched by UUID.
        TetraTranslationSyncEvents.onPlayerLoggedOut(new PlayerEvent.PlayerLoggedOutEvent(new ServerPlayer(leaves.m_20148_())));
        TetraScriptRegistry.addTranslation("en_us", "broadcast.key", "Sent");
        // The player who stays gets the login packet plus the change packet, which is 2; the one
        // who left has only its login packet, which is 1.
        assertEquals(2, stays.received.size());
        assertEquals(1, leaves.received.size());
        assertArrayEquals(wire(new TetraTranslationSyncPacket(TetraScriptRegistry.getAllTranslations())), wire(stays.received.get(1)));
    }

    @Test
    void packetDecodesWhatItEncodes() {
        Map<String, Map<String, String>> table = new LinkedHashMap<>();
        table.put("en_us", Map.of("packet.key", "Blade"));
        table.put("zh_cn", Map.of("packet.key", "刀刃", "packet.other", "柄"));
        table.put("ja_jp", Map.of());
        // Both an empty language table and a null one must survive encoding, and the decoded
        // packet must re-encode to the same bytes.
        table.put("de_de", null);
        byte[] sent = wire(new TetraTranslationSyncPacket(table));
        ByteBuf buffer = Unpooled.wrappedBuffer(sent);
        TetraTranslationSyncPacket decoded = TetraTranslationSyncPacket.decode(new FriendlyByteBuf(buffer));
        // decode must consume every byte that encode wrote.
        assertEquals(0, buffer.readableBytes());
        assertArrayEquals(sent, wire(decoded));
        TetraTranslationSyncPacket.handle(decoded, NetworkEvent.Context::new);
        // The client switches to zh_cn after the packet is applied, so the lookup reads the zh_cn
        // entry.
        new Minecraft(new LanguageManager("zh_cn"));
        assertEquals("柄", TetraClientTranslationHelper.translate("packet.other", null));
    }

    @Test
    void clientAppliesPacketsOnlyOnClientAndReplacesAll() {
        applyOnClient(Map.of("zh_cn", Map.of("apply.old", "Old")));
        // The second packet replaces the first entirely, and its EN_US key still serves the en_us
        // client.
        applyOnClient(Map.of("EN_US", Map.of("apply.new", "New")));
        assertNull(TetraClientTranslationHelper.translate("apply.old", null));
        assertEquals("New", TetraClientTranslationHelper.translate("apply.new", null));
        DistExecutor.dist = Dist.DEDICATED_SERVER;
        // On the dedicated server the packet is ignored, so New stays.
        applyOnClient(Map.of("en_us", Map.of("apply.server", "Server")));
        assertEquals("New", TetraClientTranslationHelper.translate("apply.new", null));
    }

    @Test
    void clientLogoutClearsSyncedTranslations() {
        applyOnClient(Map.of("en_us", Map.of("logout.key", "Synced")));
        TetraTranslationSyncEvents.ClientEvents.onClientDisconnected(new ClientPlayerNetworkEvent.LoggingOut());
        assertFalse(TetraClientTranslationHelper.hasCustomTranslation("logout.key"));
    }

    @Test
    void lookUpPrefersSyncedThenCurrentLanguageAndFormats() {
        TetraScriptRegistry.addTranslation("en_us", "look.synced", "Script");
        TetraScriptRegistry.addTranslation("zh_cn", "look.language", "Fallback");
        TetraScriptRegistry.addTranslation("en_us", "look.language", "Current");
        TetraScriptRegistry.addTranslation("zh_cn", "look.fallback", "Only %s");
        // Traced order: look.synced has Script in the registry and Synced %s from the packet, and
        // the packet wins. look.language takes the client's en_us entry over zh_cn. look.fallback
        // exists only under zh_cn yet is still found. %d given a string yields the format-error
        // text, and an unknown key gives null.
        applyOnClient(Map.of("en_us", Map.of("look.synced", "Synced %s", "look.broken", "%d")));
        assertEquals("Synced x", TetraClientTranslationHelper.translate("look.synced", new Object[] {"x"}));
        assertEquals("Current", TetraClientTranslationHelper.translate("look.language", null));
        assertEquals("Only y", TetraClientTranslationHelper.translate("look.fallback", new Object[] {"y"}));
        assertEquals("Format error: %d", TetraClientTranslationHelper.translate("look.broken", new Object[] {"z"}));
        assertNull(TetraClientTranslationHelper.translate("look.unknown", null));
        assertTrue(TetraClientTranslationHelper.hasCustomTranslation("look.fallback"));
    }

    @Test
    void exportGivesCurrentLanguageTextOrNothing() {
        I18n.LANGUAGE.put("export.key", "Exported");
        // Export reads the loaded language map and keys the text by the client's language, en_us;
        // a key missing from the map gives an empty map.
        assertEquals(Map.of("en_us", "Exported"), TetraClientTranslationHelper.exportTranslation("export.key"));
        assertEquals(Map.of(), TetraClientTranslationHelper.exportTranslation("export.unknown"));
    }
}
