/*
 * Mod entry point: builds a server config spec around the shared CONFIG, registers it on the mod
 * container, reads legacy values from disk, and then hooks migration to the config loading event,
 * so the legacy values gathered here are merged into the loaded list.
 */
package com.norrara.unlockedvoidsea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@Mod("unlockedvoidsea")
public class UnlockedVoidSea {
    public static final Logger LOGGER = LoggerFactory.getLogger("unlockedvoidsea");
    public static final Config CONFIG = new Config();

    public UnlockedVoidSea(IEventBus modEventBus, ModContainer modContainer) {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        CONFIG.registerDimensionsList(builder);
        modContainer.registerConfig(ModConfig.Type.SERVER, builder.build());
        // The legacy values are read from disk before the config loads and corrects them away.
        CONFIG.captureLegacyFromDisk();
        // The listener sits on the mod bus, so migration waits for the SERVER config's Loading
        // event, which comes after captureLegacyFromDisk has already run in this constructor.
        modEventBus.addListener(ModConfigEvent.Loading.class, event -> CONFIG.migrateLegacyIfNeeded());
    }
}
