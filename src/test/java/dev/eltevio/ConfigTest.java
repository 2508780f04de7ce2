/*
 * Writes a common config file into a temporary directory, loads the mod on the client dist from
 * there, and checks that the file's tier values reach both the upgrade tooltips and item transport
 * along a 70-pipe line. The single test reads values that only this file sets, so it depends on
 * the @BeforeAll load having run first.
 */
package dev.eltevio;

import static dev.eltevio.Worlds.at;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.client.FlowVisuals;
import dev.eltevio.net.*;
import dev.eltevio.pipe.*;
import java.nio.file.*;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.*;
import net.minecraftforge.api.distmarker.Dist;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir static Path dir;

    @BeforeAll static void load() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/eltevio-common.toml"), """
                [tiers.none]
                itemTicks = 200
                [tiers.basic]
                items = 20
                itemTicks = 20
                range = 0
                [tiers.improved]
                itemTicks = 5000
                [visuals]
                showContents = false
                """);
        Worlds.load(Dist.CLIENT, false, dir);
    }

    @Test void configFile() {
        assertEquals(List.of("Range: unlimited", "Items: 20 every 1 s", "Fluid: 200 mB per tick", "Energy: 1,024 FE per tick"),
                UpgradeItem.stats(Tier.BASIC).stream().map(Component::getString).toList());
        // tiers.none sets itemTicks = 200, which is 200 / 20 = 10 s between batches; the file
        // gives no item count, so NONE keeps its count of 4.
        assertEquals("Items: 4 every 10 s", UpgradeItem.stats(Tier.NONE).get(1).getString());
        // The file's 5000 is expected not to take: 10 is also IMPROVED's value before any file is
        // read, shown as 16 every 0.5 s in TooltipTest.
        assertEquals(10, PipeConfig.itemTicks(Tier.IMPROVED));
        var w = new Worlds();
        var a = w.store(at(0), Worlds.CHEST);
        a.items.setStackInSlot(0, new ItemStack(Items.f_42594_, 64));
        // Seventy pipes is beyond BASIC's default range of 64, so items reach b only because range
        // = 0 counts as unlimited.
        for (int x = 1; x <= 70; x++) w.pipe(at(x));
        var b = w.store(at(71), Worlds.CHEST);
        var p = (PipeBlockEntity) w.level.m_7702_(at(1));
        p.upgrades().setStackInSlot(4, new ItemStack(ElteVio.UPGRADES.get(Tier.BASIC).get()));
        Worlds.mode(p, Direction.WEST, SideConfig.Mode.PULL);
        // With itemTicks = 20, batches land on ticks 1 and 21: 20 items at once, nothing in the 19
        // ticks between, then 20 more. Each of the two batches sends one FlowPacket.
        w.tick(1);
        assertEquals(20, Worlds.count(b, Items.f_42594_));
        // With showContents = false, no travelling item is listed for the first pipe, even though
        // its FlowPacket reaches the client.
        assertTrue(FlowVisuals.itemsAt(at(1), FlowVisuals.now(0)).isEmpty());
        w.tick(19);
        assertEquals(20, Worlds.count(b, Items.f_42594_));
        w.tick(1);
        assertEquals(40, Worlds.count(b, Items.f_42594_));
        assertEquals(2, Net.CHANNEL.received.stream().filter(FlowPacket.class::isInstance).count());
    }
}
