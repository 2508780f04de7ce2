/*
 * Loads the mod on the dedicated-server dist and checks that the shared content still registers.
 * It then fires the client setup and colour events by hand, runs the queued setup work, and
 * expects none of the four client tables to gain an entry.
 */
package dev.eltevio;

import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.client.FlowVisuals;
import dev.eltevio.net.FlowPacket;
import dev.eltevio.pipe.SideConfig;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Direction;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.junit.jupiter.api.Test;

class ServerLoadTest {
    @Test void serverLoad() {
        Worlds.load(Dist.DEDICATED_SERVER, false, Path.of("target/no-config"));
        LoadTest.content();
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        var setup = new FMLClientSetupEvent();
        bus.post(setup);
        setup.work.forEach(Runnable::run);
        bus.post(new RegisterColorHandlersEvent.Block());
        bus.post(new RegisterColorHandlersEvent.Item());
        var mc = Minecraft.m_91087_();
        assertEquals(List.of(), List.of(MenuScreens.SCREENS, BlockEntityRenderers.PROVIDERS, mc.blockColors, mc.itemColors).stream().filter(m -> !m.isEmpty()).toList());
        mc.f_91073_ = new ClientLevel();
        FlowVisuals.accept(new FlowPacket(SideConfig.Kind.ENERGY, Direction.WEST, Direction.EAST, List.of(Worlds.at(1)), null, null, 9, 0.1f));
        // Unlike the logout in LoadTest.clientLoad, this logout event leaves the segment in place,
        // so on this dist nothing clears FlowVisuals when the player logs out.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(1, FlowVisuals.segs(Worlds.at(1)).size());
    }
}
