/*
 * Drives the pipe side screen through a recording GuiGraphics and the network channel. Before each
 * test, a chest east of a pipe at the origin has its side screen opened with the wrench, and the
 * recorded packets and sounds are cleared. Draws are checked by the texts and items they record,
 * and clicks by the ConfigPackets and sounds they produce. both() checks that the server and
 * client pipes hold the same east-side config after each change.
 */
package dev.eltevio;

import static dev.eltevio.Worlds.at;
import static net.minecraft.core.Direction.EAST;
import static net.minecraft.core.Direction.WEST;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.client.PipeScreen;
import dev.eltevio.net.*;
import dev.eltevio.pipe.*;
import java.io.File;
import java.util.*;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.StoreBlock;
import org.junit.jupiter.api.*;

class ScreenTest {
    static final Minecraft MC = Minecraft.m_91087_();
    Worlds w;
    PipeBlockEntity pipe;

    @BeforeAll static void load() { Worlds.load(); }

    @BeforeEach void open() {
        w = new Worlds();
        w.store(at(1), Worlds.CHEST);
        pipe = w.pipe(at(0));
        w.wrench(at(0), EAST);
        Net.CHANNEL.received.clear();
        MC.m_91106_().played.clear();
    }

    static GuiGraphics draw(int x, int y) {
        GuiGraphics g = new GuiGraphics(427, 240);
        MC.f_91080_.m_88315_(g, x, y, 0);
        return g;
    }

    /**
     * A hover tooltip is taken as whatever texts a draw at (x, y) records beyond the count
     * recorded by a draw at (0, 0).
     */
    static List<String> tip(int x, int y) {
        List<String> t = draw(x, y).texts;
        return t.subList(draw(0, 0).texts.size(), t.size());
    }

    static String cfg(PipeBlockEntity p) {
        SideConfig c = p.side(EAST);
        return c.carries + " " + c.mode + " " + c.redstone + " " + c.distribution;
    }

    String both() {
        String s = cfg(pipe);
        assertEquals(s, cfg((PipeBlockEntity) w.level.client.m_7702_(at(0))));
        return s;
    }

    static void send(int f, int v) { Net.CHANNEL.sendToServer(new ConfigPacket(f, v)); }

    @Test void screenDrawsHintsAndClicksSync() throws Exception {
        PipeScreen s = (PipeScreen) MC.f_91080_;
        GuiGraphics g = draw(0, 0);
        g.save(new File("target/pipe-screen.png"));
        assertEquals(List.of("All", "Items", "Fluids", "Energy", "Deliver", "Pull", "Off", "East side: Chest",
            "Takes everything from the network and", "puts it into Chest.", "Range: 32 pipes", "Pick a tab to see its rate", "Inventory"), g.texts);
        assertEquals("[1 eltevio:pipe, 1 minecraft:chest, 1 minecraft:water_bucket, 1 minecraft:redstone, 1 minecraft:redstone, "
            + "1 minecraft:compass, 1 minecraft:shears, 1 eltevio:wrench]", g.items.toString());
        // Each point sits on one control, identified by the tooltip it shows.
        assertEquals(List.of("Items", "Moves only items"), tip(190, 43));
        assertEquals(List.of("Pull", "Takes things out of this block"), tip(213, 74));
        assertEquals(List.of("Redstone: Always active", "Click to change when this side", "works"), tip(252, 122));
        assertEquals(List.of("Disconnect", "Removes this arm; use the", "wrench there to reconnect"), tip(292, 122));
        assertEquals(List.of("No upgrade: base rates", "Range: 32 pipes", "Items: 4 every 1 s", "Fluid: 50 mB per tick",
            "Energy: 256 FE per tick"), tip(130, 122));

        // Five clicks: Pull, the Fluids tab, redstone twice, then distribution. Each sends one
        // ConfigPacket of field and value and plays one click sound.
        for (int[] p : new int[][] {{213, 74}, {235, 43}, {252, 122}, {252, 122}, {272, 122}}) assertTrue(s.m_6375_(p[0], p[1], 0));
        assertEquals(List.of(new ConfigPacket(1, 1), new ConfigPacket(0, 2), new ConfigPacket(2, 0), new ConfigPacket(2, 0),
            new ConfigPacket(3, 0)), Net.CHANNEL.received);
        assertEquals(Collections.nCopies(5, SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1f)), MC.m_91106_().played);
        // Redstone stepped twice, from ALWAYS to WITHOUT_SIGNAL, and distribution moved from
        // NEAREST to ROUND_ROBIN, even though both packets carried 0.
        assertEquals("FLUID PULL WITHOUT_SIGNAL ROUND_ROBIN", both());
        g = draw(0, 0);
        assertEquals(List.of("Pulls fluids out of Chest and", "sends them into the network.", "Range: 32 pipes", "Fluid: 50 mB per tick"),
            g.texts.subList(8, 12));
        // The redstone and order buttons now show a lever and a clock where the second redstone
        // and the compass were.
        assertEquals("[1 minecraft:lever, 1 minecraft:clock]", g.items.subList(4, 6).toString());
        assertEquals(List.of("Order: Round robin", "Takes turns among all targets"), tip(272, 122));
        // A side carrying fluid offers no gas handler.
        assertFalse(pipe.getCapability(Capabilities.GAS_HANDLER, EAST).isPresent());
    }

    @Test void longDescriptionsShrinkThenCutWithAnEllipsis() {
        // A store west of the pipe with a very long name: the description wraps over lines, and
        // the last line is cut with ... once it runs out of room.
        w.store(at(0).m_121945_(WEST), new StoreBlock("Big Oak Storage Cabinet With Many Small Drawers And Hooks For Tools Made Of Iron", true, false, false, false));
        w.wrench(at(0), WEST);
        assertEquals(List.of("Takes everything from the network and", "puts it into Big Oak Storage Cabinet",
            "With Many Small Drawers And Hooks For..."), draw(0, 0).texts.subList(8, 11));
    }

    @Test void packetRules() {
        // Field 0 with 7 and field 1 with -1 lie outside their lists, yet the side ends up
        // carrying FLUID in mode OFF.
        send(0, 7);
        send(1, -1);
        assertEquals("FLUID OFF ALWAYS NEAREST", both());
        // Fields 2 and 3 step their setting whatever value the packet holds. Redstone cycles
        // ALWAYS, WITH_SIGNAL, WITHOUT_SIGNAL and back, and distribution flips on every packet.
        for (String r : new String[] {"WITH_SIGNAL ROUND_ROBIN", "WITHOUT_SIGNAL NEAREST", "ALWAYS ROUND_ROBIN"}) {
            send(2, 5);
            send(3, -3);
            assertEquals("FLUID OFF " + r, both());
        }
        // Field 9 matches no setting. A player moved to x = 20.5, twenty blocks from the pipe,
        // also has its mode change ignored, and neither plays a sound.
        int sounds = w.level.sounds.size();
        send(9, 1);
        w.player.m_6034_(20.5, 1, 0.5);
        send(1, 0);
        assertEquals("FLUID OFF ALWAYS ROUND_ROBIN", both());
        assertEquals(sounds, w.level.sounds.size());
        w.player.m_6034_(0.5, 1, 0.5);
        // Back beside the pipe, the same packet takes effect.
        send(1, 0);
        assertEquals("FLUID DELIVER ALWAYS ROUND_ROBIN", both());
        // After the m_6915_ call, the player's packets no longer change the side.
        w.player.m_6915_();
        send(1, 1);
        assertEquals("FLUID DELIVER ALWAYS ROUND_ROBIN", both());

        w.wrench(at(0), EAST);
        // Disconnect closes the menu on both server and client and closes the screen. It also
        // disables the east side and removes that arm from both levels' block states.
        assertTrue(MC.f_91080_.m_6375_(292, 122, 0));
        assertNull(w.player.f_36096_);
        assertNull(w.player.client.f_36096_);
        assertNull(MC.f_91080_);
        assertTrue(pipe.side(EAST).disabled);
        assertEquals(ConnectionType.NONE, PipeBlock.conn(w.level.m_8055_(at(0)), EAST));
        assertEquals(ConnectionType.NONE, PipeBlock.conn(w.level.client.m_8055_(at(0)), EAST));
    }
}
