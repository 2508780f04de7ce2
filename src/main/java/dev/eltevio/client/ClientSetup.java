/*
 * Hooks the pipe into the client. The client-setup event binds the menu screen and the block
 * entity renderer. Colour handlers tint each pipe side by its nozzle kind. Listeners on Forge's
 * game bus drive the FlowVisuals animation each tick and clear it on logout.
 */
package dev.eltevio.client;

import dev.eltevio.ElteVio;
import dev.eltevio.pipe.PipeBlockEntity;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class ClientSetup {

    private ClientSetup() {}

    public static void init(IEventBus bus) {
        bus.addListener((FMLClientSetupEvent event) -> {
            // enqueueWork defers these registrations to the main client thread, because setup
            // events can fire off that thread.
            event.enqueueWork(() -> {
                MenuScreens.m_96206_(ElteVio.PIPE_MENU.get(), PipeScreen::new);
                BlockEntityRenderers.m_173590_(ElteVio.PIPE_BE.get(), PipeRenderer::new);
            });
        });

        bus.addListener((RegisterColorHandlersEvent.Block event) ->
                event.register((state, level, pos, tint) -> {
                    // Tint indices 0 to 5 stand for the six sides. Any other index, or a missing
                    // level or position, gets the plain steel colour.
                    if (tint < 0 || tint > 5 || level == null || pos == null) return NozzleColors.STEEL;
                    // If the block entity is not a pipe yet, for example while it loads, the side
                    // falls back to steel.
                    return level.m_7702_(pos) instanceof PipeBlockEntity pipe
                            ? NozzleColors.of(pipe.nozzle(tint)) : NozzleColors.STEEL;
                }, ElteVio.PIPE.get()));

        bus.addListener((RegisterColorHandlersEvent.Item event) ->
                event.register((stack, tint) -> NozzleColors.STEEL, ElteVio.PIPE_ITEM.get()));

        // These must live on Forge's own bus, not `bus`: only mod-lifecycle events
        // flow through the mod bus, so a TickEvent handler registered there never fires.
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent event) -> {
            // Filtering on END makes tick run once per client tick instead of once per phase.
            if (event.phase == TickEvent.Phase.END) FlowVisuals.tick();
        });
        // Clearing on logout keeps flow state from one world showing up in the next.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) ->
                FlowVisuals.clear());
    }
}
