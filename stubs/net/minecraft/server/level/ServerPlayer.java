// Stand-in for Minecraft's ServerPlayer: keeps the messages its connection delivered.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer() {
        this(UUID.randomUUID());
    }

    public ServerPlayer(UUID uuid) {
        super(uuid);
    }
}
