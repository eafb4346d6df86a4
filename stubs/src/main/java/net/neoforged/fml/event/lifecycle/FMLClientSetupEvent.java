// Stand-in for FML's client setup event, posted on the mod bus after the configs load.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {
}
