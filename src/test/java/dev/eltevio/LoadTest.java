/*
 * Checks what loading the mod registers and, on the client dist, which client hooks it adds.
 * content() covers what both dists register and is shared with ServerLoadTest. clientLoad then
 * checks the pipe screen factory, the renderer, the colours, how long flow segments last, and the
 * wrench tooltip.
 */
package dev.eltevio;

import static dev.eltevio.ElteVio.*;
import static net.minecraft.world.item.Rarity.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.client.*;
import dev.eltevio.net.*;
import dev.eltevio.pipe.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.NetworkDirection;
import org.junit.jupiter.api.*;
import static net.minecraftforge.registries.ForgeRegistries.ITEMS;
import static net.minecraftforge.registries.ForgeRegistries.BLOCKS;
import static net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES;
import static net.minecraftforge.registries.ForgeRegistries.MENU_TYPES;

class LoadTest {
    static ResourceLocation rl(String p) { return new ResourceLocation(MODID, p); }

    /** What both dists register. */
    static void content() {
        var names = List.of("pipe", "wrench", "upgrade_basic", "upgrade_improved", "upgrade_advanced", "upgrade_elite", "upgrade_ultimate", "upgrade_infinite");
        // Keys in this mod's namespace are collected from the five registries in that order. The
        // expected list is therefore the eight item names, then the block, the block entity type
        // and the menu (all named pipe), then the creative tab main.
        var keys = new ArrayList<>();
        for (var r : List.of(ITEMS, BLOCKS, BLOCK_ENTITY_TYPES, MENU_TYPES, Registries.f_279569_.registry))
            r.getKeys().stream().filter(k -> k.m_135827_().equals(MODID)).forEach(k -> keys.add(k.m_135815_()));
        var all = new ArrayList<>(names);
        all.addAll(List.of("pipe", "pipe", "pipe", "main"));
        assertEquals(all, keys);
        var items = names.stream().map(n -> ITEMS.getValue(rl(n))).toList();
        var pipe = BLOCKS.getValue(rl("pipe"));
        assertInstanceOf(PipeBlock.class, pipe);
        // The first item is the pipe block's item, and the pipe block entity type lists only that
        // block as valid.
        assertSame(pipe, ((BlockItem) items.get(0)).m_40614_());
        assertEquals(Set.of(pipe), BLOCK_ENTITY_TYPES.getValue(rl("pipe")).validBlocks);
        assertSame(PIPE_MENU.get(), MENU_TYPES.getValue(rl("pipe")));
        // For the wrench, at index 1, the expected m_41459_ value is 1.
        assertEquals(1, items.get(1).m_41459_());
        // Each of the six upgrades expects 16, true, the rarity at its index, and true only for
        // the last (i == 5). The item name serves as the failure message.
        var rar = List.of(COMMON, COMMON, COMMON, UNCOMMON, RARE, EPIC);
        for (int i = 0; i < 6; i++) {
            Item u = items.get(i + 2);
            var s = new ItemStack(u);
            assertEquals(List.of(16, true, rar.get(i), i == 5), List.of(u.m_41459_(), u.m_41475_(), u.m_41460_(s), u.m_5812_(s)), names.get(i + 2));
        }
        // The creative tab lists all eight items in the same order as names.
        assertEquals(items, ((CreativeModeTab) Registries.f_279569_.registry.getValue(rl("main"))).m_261235_().stream().map(ItemStack::m_41720_).toList());
        // Exactly one config is registered: a COMMON config built from PipeConfig.SPEC.
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, PipeConfig.SPEC, MODID)), ModLoadingContext.get().configs);
        assertEquals(rl("main"), Net.CHANNEL.name);
        // The eltevio:main channel carries two message kinds, in registration order: ConfigPacket
        // to the server and FlowPacket to the client.
        assertEquals(List.of(ConfigPacket.class, NetworkDirection.PLAY_TO_SERVER, FlowPacket.class, NetworkDirection.PLAY_TO_CLIENT),
                Net.CHANNEL.messages.values().stream().flatMap(m -> Stream.of(m.type, m.direction)).toList());
    }

    @BeforeAll static void load() { Worlds.load(); }

    @Test void clientLoad() {
        content();
        var w = new Worlds();
        var mc = Minecraft.m_91087_();
        var inv = w.player.client.m_150109_();
        // A pipe menu opened for at(1) and WEST becomes a PipeScreen through the registered screen
        // factory.
        assertInstanceOf(PipeScreen.class, MenuScreens.create(new PipeMenu(0, inv, Worlds.at(1), Direction.WEST), inv, Component.m_237113_("")));
        assertInstanceOf(PipeRenderer.class, BlockEntityRenderers.PROVIDERS.get(PIPE_BE.get()).m_173570_(new BlockEntityRendererProvider.Context(mc.m_91291_())));
        assertEquals(NozzleColors.STEEL, mc.blockColors.get(PIPE.get()).m_92566_(null, null, null, 0));
        assertEquals(NozzleColors.STEEL, mc.itemColors.get(PIPE_ITEM.get()).m_92671_(new ItemStack(PIPE_ITEM.get()), 0));
        // An energy segment at at(1) still shows after 20 ticks and has faded and been dropped by
        // 40 ticks.
        var p = new FlowPacket(SideConfig.Kind.ENERGY, Direction.WEST, Direction.EAST, List.of(Worlds.at(1)), null, null, 9, 0.1f);
        FlowVisuals.accept(p);
        w.tick(20);
        assertEquals(1, FlowVisuals.segs(Worlds.at(1)).size());
        w.tick(20);
        assertEquals(List.of(), FlowVisuals.segs(Worlds.at(1)));
        // Logging out clears the segment at once, without waiting for it to fade.
        FlowVisuals.accept(p);
        mc.logout();
        assertEquals(List.of(), FlowVisuals.segs(Worlds.at(1)));
        List<Component> tip = new ArrayList<>();
        WRENCH.get().m_7373_(new ItemStack(WRENCH.get()), null, tip, null);
        assertEquals(List.of("Use on an arm at a block: side settings", "Use on a pipe link to cut it, again to rejoin", "Sneak and use: pick up the pipe"),
                tip.stream().map(Component::getString).toList());
    }
}
