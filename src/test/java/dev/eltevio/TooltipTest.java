/*
 * Checks config defaults and tier tooltips. The two tests are ordered because the first must read
 * the defaults before Worlds.load runs.
 */
package dev.eltevio;

import static dev.eltevio.pipe.Tier.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.pipe.*;
import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TooltipTest {
    static List<String> s(List<Component> l) { return l.stream().map(Component::getString).toList(); }

    @Test @Order(1) void defaultsBeforeLoad() {
        // BASIC defaults: an itemTicks of 15 is the 0.75 s shown in the tooltip below, at 20 ticks
        // per second.
        assertEquals(List.of(64, 8, 15, 200, 1024, true), List.of(PipeConfig.range(BASIC), PipeConfig.items(BASIC),
                PipeConfig.itemTicks(BASIC), PipeConfig.fluid(BASIC), PipeConfig.energy(BASIC), PipeConfig.showContents()));
    }

    @Test @Order(2) void tooltips() {
        Worlds.load();
        var u = ElteVio.UPGRADES.get(BASIC).get();
        List<Component> tip = new ArrayList<>();
        u.m_7373_(new ItemStack(u), null, tip, null);
        assertEquals(List.of("Range: 64 pipes", "Items: 8 every 0.75 s", "Fluid: 200 mB per tick", "Energy: 1,024 FE per tick",
                "Goes in the upgrade slot of a pipe side"), s(tip));
        assertEquals(List.of("Range: unlimited", "Items: ∞ every tick", "Fluid: ∞ mB per tick", "Energy: ∞ FE per tick"), s(UpgradeItem.stats(INFINITE)));
        // The item line for each tier from NONE to INFINITE: the interval shrinks from 20 ticks to
        // a single tick, and the count doubles from 4 up to 128, then becomes ∞.
        assertEquals(List.of("Items: 4 every 1 s", "Items: 8 every 0.75 s", "Items: 16 every 0.5 s", "Items: 32 every 0.25 s",
                "Items: 64 every 0.1 s", "Items: 128 every tick", "Items: ∞ every tick"),
                Arrays.stream(values()).map(t -> UpgradeItem.stats(t).get(1).getString()).toList());
    }
}
