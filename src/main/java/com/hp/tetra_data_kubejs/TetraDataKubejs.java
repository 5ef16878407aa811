/*
 * Mod entry point: its constructor registers the translation sync packet on the network channel
 * and makes every registry translation change trigger a resend to all tracked online players.
 */
package com.hp.tetra_data_kubejs;

import com.hp.tetra_data_kubejs.data.TetraScriptRegistry;
import com.hp.tetra_data_kubejs.network.TetraNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(TetraDataKubejs.MODID)
public class TetraDataKubejs {
    public static final String MODID = "tetra_data_kubejs";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TetraDataKubejs() {
        TetraNetwork.register();
        TetraScriptRegistry.setOnTranslationsChangedCallback(TetraNetwork::broadcastAllTranslations);
    }
}
