// Stand-in of Forge 47's MinecraftForge, for the stand-in host in stubs/.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    private MinecraftForge() {}

    public static final IEventBus EVENT_BUS = IEventBus.create();
}
