// Stand-in for Forge's FMLCommonSetupEvent, posted on a mod's bus once it is loaded.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
