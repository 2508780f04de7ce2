/*
 * Exercises the pipe mod in a small world built by Worlds: placing pipes, wrenching arms, drops,
 * the side menu, saving and loading, connection rules and which arm a click hits. Each test gets a
 * fresh world with a chest at x=0, pipes at x=1 and x=2 placed by the player, and the mod loaded
 * once for the class. Results are joined into one string per assertion, so several values are
 * checked together. The c and s helpers turn connection states and side settings into such
 * strings.
 */
package dev.eltevio;

import dev.eltevio.client.PipeScreen;
import dev.eltevio.pipe.*;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.junit.jupiter.api.*;

import static dev.eltevio.Worlds.*;
import static dev.eltevio.pipe.ConnectionType.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

class WorldTest {
    /**
     * Worlds.load returns at once after its first success, so every test class can call it.
     */
    @BeforeAll static void boot() { load(); }

    /**
     * These fields are rebuilt for every test method, so no test sees another's world, chest or
     * pipes.
     */
    final Worlds w = new Worlds();
    final Inventory inv = w.player.m_150109_();
    final StoreBlock.Entity chest = w.store(at(0), CHEST);
    final PipeBlockEntity a = w.pipe(at(1)), b = w.pipe(at(2));
    final BlockPos top = at(1).m_121945_(UP);

    /**
     * Appends the first letter of the connection type on each side, in Direction.values() order
     * (DOWN, UP, NORTH, SOUTH, WEST, EAST). For example, "NNNNBP" for the pipe at x=1 has B toward
     * the chest on WEST and P toward the pipe on EAST.
     */
    String c(BlockPos p) {
        String r = "";
        for (Direction d : Direction.values()) r += PipeBlock.conn(w.level.m_8055_(p), d).name().charAt(0);
        return r;
    }

    /**
     * Returns the newest chat message; it fails if the player has received none.
     */
    String msg() { return w.player.messages.get(w.player.messages.size() - 1).getString(); }

    static ItemStack up(Tier t, int n) { return new ItemStack(ElteVio.UPGRADES.get(t).get(), n); }

    /**
     * Joins upgrade slot 4, the WEST side's four settings with no separators and the DOWN side's
     * disabled flag. For example: "1 eltevio:upgrade_elite FLUIDPULLWITH_SIGNALROUND_ROBINtrue".
     */
    static String s(PipeBlockEntity p) {
        SideConfig c = p.side(WEST);
        return p.upgrades().getStackInSlot(4) + " " + c.carries + c.mode + c.redstone + c.distribution + p.side(DOWN).disabled;
    }

    @Test void placing() {
        assertEquals("NNNNBP NNNNPN", c(at(1)) + " " + c(at(2)));
        VoxelShape o = ElteVio.PIPE.get().m_5940_(w.level.m_8055_(at(1)), w.level, at(1), null);
        // Expects five boxes whose joint bounds run the full block width along x, where the two
        // arms reach the chest and the other pipe.
        assertEquals("5 AABB[0.0, 0.25, 0.25 -> 1.0, 0.75, 0.75]", o.m_83299_().size() + " " + o.m_83215_());
        w.level.m_46961_(at(2), false);
        w.store(top, TANK);
        // With pipe 2 gone, the EAST arm is N, while the tank above shows as B on UP.
        assertEquals("NBNNBN", c(at(1)));
        // a store appears with no block update: only its setChanged reaches the pipe, a tick later
        w.level.m_7731_(at(2), CHEST.m_49966_(), 16);
        ((StoreBlock.Entity) w.level.m_7702_(at(2))).items.insertItem(0, up(Tier.BASIC, 1), false);
        // The insert alone changes nothing until the next tick.
        assertEquals("NBNNBN", c(at(1)));
        w.tick(1);
        assertEquals("NBNNBB", c(at(1)));
    }

    @Test void wrench() {
        w.wrench(at(1), EAST);
        // Wrenching one end of a pipe-to-pipe link cuts it on both pipes.
        assertEquals("NNNNBN NNNNNN Disconnected", c(at(1)) + " " + c(at(2)) + " " + msg());
        w.wrench(at(1), EAST);
        assertEquals("NNNNBP NNNNPN Connected", c(at(1)) + " " + c(at(2)) + " " + msg());
        // Clicking the top face with the pipe item places a new pipe above, which shows as P on
        // UP.
        w.use(new ItemStack(ElteVio.PIPE_ITEM.get()), at(1), center(at(1)));
        assertEquals("NPNNBP", c(at(1)));
        a.upgrades().setStackInSlot(4, up(Tier.BASIC, 1));
        w.player.sneaking = true;
        w.wrench(at(1), EAST);
        // A sneaking wrench removes the pipe: the pipe item goes to inventory slot 1, but the
        // upgrade in slot 4 is dropped into the world.
        assertEquals("true 1 eltevio:pipe [1 eltevio:upgrade_basic]", w.level.m_8055_(at(1)).m_60795_() + " " + inv.m_8020_(1) + " " + w.level.drops);
    }

    @Test void drops() {
        PipeBlockEntity p = w.pipe(at(5));
        w.player.sneaking = w.player.m_150110_().f_35937_ = true;
        w.wrench(at(2), WEST);
        // With the ability flag set, removing pipe 2 gives no item and drops nothing.
        assertEquals("true true []", w.level.m_8055_(at(2)).m_60795_() + " " + inv.m_8020_(1).m_41619_() + " " + w.level.drops);
        w.player.m_150110_().f_35937_ = false;
        // Filling all 36 slots leaves no room, so the next removed pipe is dropped instead of
        // stored.
        for (int i = 0; i < 36; i++) inv.m_6836_(i, new ItemStack(ElteVio.WRENCH.get()));
        w.wrench(at(1), WEST);
        p.upgrades().setStackInSlot(0, up(Tier.ELITE, 1));
        w.level.m_46961_(at(5), true);
        // Drop order: the pipe wrenched at x=1, then the pipe broken at x=5, then its elite
        // upgrade.
        assertEquals("[1 eltevio:pipe, 1 eltevio:pipe, 1 eltevio:upgrade_elite]", w.level.drops.toString());
    }

    /**
     * Wrenching the WEST arm, toward the chest, opens the menu for that side.
     */
    PipeMenu open() {
        w.wrench(at(1), WEST);
        return (PipeMenu) w.player.f_36096_;
    }

    @Test void sideMenu() {
        PipeMenu m = open(), cm = (PipeMenu) w.player.client.f_36096_;
        assertInstanceOf(PipeScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals("WEST WEST", m.side + " " + cm.side);
        inv.m_6836_(9, up(Tier.BASIC, 3));
        m.m_7648_(w.player, 1);
        // One transfer moves a single upgrade out of the stack of three into pipe slot 4. The
        // client menu's slot 0 shows the same item.
        assertEquals("1 eltevio:upgrade_basic 1 eltevio:upgrade_basic 2 eltevio:upgrade_basic", a.upgrades().getStackInSlot(4) + " " + cm.m_38853_(0).m_7993_() + " " + inv.m_8020_(9));
    }

    @Test void menuRules() {
        PipeMenu m = open();
        inv.m_6836_(9, up(Tier.BASIC, 2));
        inv.m_6836_(10, new ItemStack(ElteVio.WRENCH.get()));
        // Transferring the wrench fails and leaves it in inventory slot 10.
        assertTrue(m.m_7648_(w.player, 2).m_41619_());
        m.m_7648_(w.player, 1);
        // A second upgrade is refused while slot 4 already holds one.
        assertTrue(m.m_7648_(w.player, 1).m_41619_());
        assertEquals("1 eltevio:upgrade_basic 1 eltevio:upgrade_basic 1 eltevio:wrench", a.upgrades().getStackInSlot(4) + " " + inv.m_8020_(9) + " " + inv.m_8020_(10));
        m.m_7648_(w.player, 0);
        // Transferring index 0 returns the upgrade to the inventory stack, giving 2.
        assertEquals("true 2", a.upgrades().getStackInSlot(4).m_41619_() + " " + inv.m_8020_(9).m_41613_());
        w.player.m_6034_(9.5, .5, .5);
        // The pipe centre is at x=1.5, so x=9.5 is exactly 8 blocks away and still valid, while
        // 9.51 is not.
        assertTrue(m.m_6875_(w.player));
        w.player.m_6034_(9.51, .5, .5);
        assertFalse(m.m_6875_(w.player));
        w.player.m_6034_(1, 1, 1);
        w.level.m_46961_(at(0), false);
        // The menu also depends on the chest on its side. Removing it closes the menu, and a new
        // chest restores it.
        assertFalse(m.m_6875_(w.player));
        w.store(at(0), CHEST);
        assertTrue(m.m_6875_(w.player));
        w.level.m_46961_(at(1), false);
        assertFalse(m.m_6875_(w.player));
        w.tick(1);
        // Breaking the pipe invalidates the menu, and one tick later the server menu, client menu
        // and screen are all closed.
        assertEquals("null null null", w.player.f_36096_ + " " + w.player.client.f_36096_ + " " + Minecraft.m_91087_().f_91080_);
    }

    @Test void saving() {
        w.store(top, TANK);
        w.tick(20);
        // Twenty ticks after the tank appears, the client has redrawn only the pipe at x=1, and
        // only once.
        assertEquals(List.of(at(1)), w.level.client.redraws);
        a.upgrades().setStackInSlot(4, up(Tier.ELITE, 1));
        SideConfig c = a.side(WEST);
        c.carries = SideConfig.Carries.FLUID;
        c.redstone = SideConfig.Redstone.WITH_SIGNAL;
        c.distribution = SideConfig.Distribution.ROUND_ROBIN;
        a.side(DOWN).disabled = true;
        mode(a, WEST, SideConfig.Mode.PULL);
        String exp = "1 eltevio:upgrade_elite FLUIDPULLWITH_SIGNALROUND_ROBINtrue";
        // The settings reach the client's copy of the pipe, not just the server's.
        assertEquals(exp, s((PipeBlockEntity) w.level.client.m_7702_(at(1))));
        CompoundTag t = a.m_187482_();
        BlockState st = w.level.m_8055_(at(1));
        w.level.m_46961_(at(1), false);
        w.level.m_7731_(at(1), st, 16);
        PipeBlockEntity r = (PipeBlockEntity) w.level.m_7702_(at(1));
        r.m_142466_(t);
        // A saved tag loaded into a freshly placed pipe restores everything, and the update sent
        // afterwards makes the client copy match.
        w.level.m_7260_(at(1), st, st, 2);
        assertEquals(exp + exp, s(r) + s((PipeBlockEntity) w.level.client.m_7702_(at(1))));
    }

    @Test void connections() {
        w.store(top, TANK);
        w.store(at(1).m_121945_(DOWN), BATTERY);
        w.store(at(1).m_121945_(NORTH), new StoreBlock("Box", false, false, false, false));
        mode(b, WEST, SideConfig.Mode.PULL);
        String r = "";
        for (Direction d : Direction.values()) r += PipeBlock.connection(w.level, at(1), d).name().charAt(0);
        a.side(WEST).disabled = a.side(EAST).disabled = true;
        // Exactly one arm goes toward the box, whose store flags are all false, and it stays N.
        // The disabled flags are set after r is built, so only the last two letters show them.
        assertEquals("BBNNBP NN", r + " " + PipeBlock.connection(w.level, at(1), WEST).name().charAt(0) + PipeBlock.connection(w.level, at(1), EAST).name().charAt(0));
    }

    @Test void severing() {
        w.wrench(at(2), WEST);
        // Wrenching from pipe 2's side cuts both arms but leaves pipe 1's EAST flag false.
        assertEquals("NNNNBN NNNNNN false", c(at(1)) + " " + c(at(2)) + " " + a.side(EAST).disabled);
        w.wrench(at(1), EAST);
        // Wrenching pipe 1 toward the cut link rejoins it and clears pipe 2's WEST flag.
        assertEquals("NNNNBP false", c(at(1)) + " " + b.side(WEST).disabled);
        w.wrench(at(1), EAST);
        w.level.m_46961_(at(2), false);
        w.pipe(at(2));
        // After the link is cut again, a new pipe at x=2 does not reconnect to pipe 1.
        assertEquals("NNNNBN NNNNNN", c(at(1)) + " " + c(at(2)));
        int n = w.player.messages.size();
        // Wrenching toward a side with nothing there is consumed without sending any message.
        assertEquals(InteractionResult.CONSUME, w.wrench(at(1), NORTH));
        assertEquals(n, w.player.messages.size());
    }

    Direction hit(double x, double y, double z, Direction face) {
        return PipeBlock.sideHit(w.level.m_8055_(at(1)), at(1), new BlockHitResult(new Vec3(x, y, z), face, at(1), false));
    }

    @Test void sideHit() {
        // On the UP face, x offsets of 0.9 and 0.65625 give EAST, and 0.02 and 0.1 give WEST.
        // Clicks on the NORTH and SOUTH faces give those sides, even at y 0.9.
        assertEquals(List.of(EAST, WEST, WEST, EAST, NORTH, SOUTH),
            List.of(hit(1.9, .5, .5, UP), hit(1.02, .28, .5, UP), hit(1.1, .31, .5, UP), hit(1 + 10.5 / 16, .5, .5, UP), hit(1.5, .5, .5, NORTH), hit(1.5, .9, .5, SOUTH)));
    }

    @Test void sideConfigLoad() {
        CompoundTag t = new CompoundTag(), s = new CompoundTag();
        s.m_128344_("carries", (byte) 7);
        s.m_128344_("mode", (byte) -1);
        s.m_128344_("redstone", (byte) 4);
        s.m_128344_("dist", (byte) 3);
        ListTag l = new ListTag();
        for (int i = 0; i < 6; i++) l.add(s);
        t.m_128365_("sides", l);
        a.side(DOWN).disabled = true;
        a.m_142466_(t);
        // Out-of-range bytes still load as valid values. A tag with no upgrades empties slot 4,
        // and one with no disabled flags clears DOWN's flag.
        assertEquals("0 minecraft:air FLUIDOFFWITH_SIGNALROUND_ROBINfalse", s(a));
    }
}
