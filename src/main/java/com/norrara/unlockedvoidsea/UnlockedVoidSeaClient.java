package com.norrara.unlockedvoidsea;

import com.norrara.unlockedvoidsea.client.config.WideBaseConfigScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

// This class will not load on dedicated servers. Accessing client side code from here is safe.
@Mod(value = "unlockedvoidsea", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "unlockedvoidsea", value = Dist.CLIENT)
public class UnlockedVoidSeaClient {
    public UnlockedVoidSeaClient(ModContainer container) {
        // Lets the mod list's config button open WideBaseConfigScreen. lastScreen is passed so the
        // screen can return to it.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, lastScreen) -> new WideBaseConfigScreen(lastScreen, "unlockedvoidsea")
        );
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Some client setup code
        UnlockedVoidSea.LOGGER.info("HELLO FROM CLIENT SETUP");
        // Minecraft.getInstance() exists here only because this class loads on the client dist.
        UnlockedVoidSea.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());

    }
}
