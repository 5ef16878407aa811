/*
 * Keeps the server's online-player set in step with logins and logouts, and sends the full
 * translation set to each player on login. A client-only nested handler empties the pushed
 * translations when the local player logs out, so they do not carry over to the next server.
 */
package com.hp.tetra_data_kubejs.network;

import com.hp.tetra_data_kubejs.TetraDataKubejs;
import com.hp.tetra_data_kubejs.client.TetraClientTranslationHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = TetraDataKubejs.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TetraTranslationSyncEvents {
    private TetraTranslationSyncEvents() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are tracked; the pattern check also binds the cast.
        if (event.getEntity() instanceof ServerPlayer player) {
            TetraNetwork.addOnlinePlayer(player);
            // Adding before syncing means any broadcast fired after this point also reaches the
            // player.
            TetraNetwork.syncAllTranslationsTo(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            TetraNetwork.removeOnlinePlayer(player);
        }
    }

    @Mod.EventBusSubscriber(modid = TetraDataKubejs.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ClientEvents {
        private ClientEvents() {
        }

        @SubscribeEvent
        public static void onClientDisconnected(ClientPlayerNetworkEvent.LoggingOut event) {
            TetraClientTranslationHelper.clearClientTranslations();
        }
    }
}
