/*
 * Owns the mod's packet channel and a set of online server players, so translation maps from the
 * script registry can be sent to one player on login or to all tracked players when the registry
 * changes. Players are added and removed by the login and logout handlers; a broadcast snapshots
 * the set before sending.
 */
package com.hp.tetra_data_kubejs.network;

import com.hp.tetra_data_kubejs.TetraDataKubejs;
import com.hp.tetra_data_kubejs.data.TetraScriptRegistry;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class TetraNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Client and server must both report version "1", or they are treated as incompatible on this
     * channel.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(TetraDataKubejs.MODID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );
    /**
     * Each registered message takes the next id, so registration order must match on both sides.
     */
    private static int nextMessageId = 0;
    private static final Set<ServerPlayer> ONLINE_PLAYERS = Collections.synchronizedSet(new LinkedHashSet<>());

    private TetraNetwork() {
    }

    public static void register() {
        CHANNEL.registerMessage(
                nextMessageId++,
                TetraTranslationSyncPacket.class,
                TetraTranslationSyncPacket::encode,
                TetraTranslationSyncPacket::decode,
                TetraTranslationSyncPacket::handle
        );
    }

    public static void syncAllTranslationsTo(ServerPlayer player) {
        if (player == null) {
            return;
        }
        Map<String, Map<String, String>> translations = TetraScriptRegistry.getAllTranslations();
        sendTranslationsTo(player, translations);
    }

    public static void addOnlinePlayer(ServerPlayer player) {
        if (player != null) {
            ONLINE_PLAYERS.add(player);
        }
    }

    public static void removeOnlinePlayer(ServerPlayer player) {
        if (player != null) {
            // A respawn makes a new player object, so the logout one is matched by UUID.
            ONLINE_PLAYERS.removeIf(online -> online.m_20148_().equals(player.m_20148_()));
        }
    }

    public static void broadcastAllTranslations() {
        Map<String, Map<String, String>> translations = TetraScriptRegistry.getAllTranslations();
        ServerPlayer[] players;
        // Iterating a synchronized set needs its lock; copying first lets sends run without
        // holding it and keeps concurrent logins or logouts from breaking the loop.
        synchronized (ONLINE_PLAYERS) {
            players = ONLINE_PLAYERS.toArray(ServerPlayer[]::new);
        }
        for (ServerPlayer player : players) {
            sendTranslationsTo(player, translations);
        }
    }

    private static void sendTranslationsTo(ServerPlayer player, Map<String, Map<String, String>> translations) {
        // The packet constructor copies the map, so later registry changes do not alter a packet
        // already built.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new TetraTranslationSyncPacket(translations));
    }
}
