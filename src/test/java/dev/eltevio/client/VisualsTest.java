/*
 * Checks the client-side visuals of pipes: which kind each nozzle shows and its tint, how
 * FlowPacket is written and read, and how FlowVisuals times flow segments and travelling items and
 * hands them to the pipe renderer. FlowVisuals, the network channel's received list and the item
 * renderer's drawn list outlive a test, so each test clears them before building a fresh world.
 * Server transfers reach FlowVisuals as FlowPacket objects through the channel. Times passed to
 * FlowVisuals are client game ticks, sometimes fractional.
 */
package dev.eltevio.client;

import static dev.eltevio.Worlds.*;
import static dev.eltevio.pipe.SideConfig.Kind.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import dev.eltevio.ElteVio;
import dev.eltevio.Worlds;
import dev.eltevio.net.*;
import dev.eltevio.pipe.*;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import org.joml.Vector3f;
import org.junit.jupiter.api.*;

class VisualsTest {
    static final Minecraft MC = Minecraft.m_91087_();
    /**
     * Stores items, fluid and energy, but not the fourth kind that Worlds.GAS has.
     */
    static final StoreBlock ALL = new StoreBlock("All", true, true, true, false);
    Worlds w;
    MultiBufferSource.BufferSource buf = new MultiBufferSource.BufferSource();

    @BeforeAll static void load() { Worlds.load(); }

    @BeforeEach void world() {
        w = new Worlds();
        FlowVisuals.clear();
        Net.CHANNEL.received.clear();
        MC.m_91291_().drawn.clear();
    }

    @SuppressWarnings("unchecked")
    void render(BlockPos pos) {
        // Builds the renderer registered for the pipe block-entity type and draws the client's
        // copy of the pipe into buf.
        var r = ((BlockEntityRendererProvider<PipeBlockEntity>) BlockEntityRenderers.PROVIDERS.get(ElteVio.PIPE_BE.get()))
                .m_173570_(new BlockEntityRendererProvider.Context(MC.m_91291_()));
        r.m_6922_((PipeBlockEntity) w.level.client.m_7702_(pos), 0, new PoseStack(), buf, 0, 0);
    }

    /**
     * Index 0–5 follow Direction order, so 4 is WEST and 1 is UP. Index 6 is also queried below.
     */
    int tint(BlockPos pos, int index) {
        ClientLevel c = w.level.client;
        return MC.blockColors.get(ElteVio.PIPE.get()).m_92566_(c.m_8055_(pos), c, pos, index);
    }

    /**
     * Each packet goes from WEST to EAST with amount 300 and speed 0.16. Only kind, path and
     * contents vary.
     */
    static FlowPacket flow(SideConfig.Kind k, List<BlockPos> path, ItemStack item, FluidStack fluid) {
        return new FlowPacket(k, WEST, EAST, path, item, fluid, 300, 0.16f);
    }

    @Test void nozzlesShowTheGrippedKindInTheirTint() {
        BlockPos p = at(1);
        w.store(at(0), TANK);
        w.store(p.m_121945_(UP), new StoreBlock("Cell", true, false, true, false));
        w.store(p.m_121945_(DOWN), CHEST);
        PipeBlockEntity pipe = w.pipe(p);
        w.tick(8);
        // After eight ticks the WEST nozzle still shows ITEM, as do the sides with no store. The
        // tank's FLUID appears on the ninth tick.
        assertEquals(ITEM, pipe.nozzle(4));
        w.tick(1);
        assertEquals(List.of(ITEM, ENERGY, ITEM, ITEM, FLUID, ITEM), List.of(pipe.nozzle(0), pipe.nozzle(1), pipe.nozzle(2), pipe.nozzle(3), pipe.nozzle(4), pipe.nozzle(5)));
        assertEquals(NozzleColors.BLUE, tint(p, 4));
        assertEquals(NozzleColors.RED, tint(p, 1));
        // The chest side shows ITEM yet keeps the STEEL tint, as does index 6.
        assertEquals(NozzleColors.STEEL, tint(p, 0));
        assertEquals(NozzleColors.STEEL, tint(p, 6));
    }

    @Test void nozzleChoosesPinnedThenRecentThenPriority() {
        w.store(at(0), ALL).items.setStackInSlot(0, new ItemStack(Items.f_42594_, 4));
        PipeBlockEntity pipe = w.pipe(at(1));
        w.pipe(at(2));
        w.store(at(3), CHEST);
        w.store(at(1).m_121945_(DOWN), CHEST);
        mode(pipe, WEST, SideConfig.Mode.PULL);
        w.tick(100);
        assertEquals(ITEM, pipe.nozzle(4));
        w.tick(10);
        // Ten ticks later the WEST nozzle has moved from the recently moved ITEM to FLUID.
        assertEquals(FLUID, pipe.nozzle(4));
        pipe.side(DOWN).carries = SideConfig.Carries.FLUID;
        mode(pipe, WEST, SideConfig.Mode.OFF);
        w.tick(10);
        assertEquals(FLUID, pipe.nozzle(0));
        // Pinning DOWN to FLUID shows FLUID there even though the chest below holds only items.
        assertEquals(ITEM, pipe.nozzle(4));
    }

    @Test void transfersAnimateOnTheClientUntilLogout() {
        StoreBlock.Entity a = w.store(at(0), ALL);
        a.items.setStackInSlot(0, new ItemStack(Items.f_42594_, 64));
        a.fluid = new FluidStack(Fluids.f_76193_, 1000);
        PipeBlockEntity pipe = w.pipe(at(1));
        w.pipe(at(2));
        w.store(at(3), ALL);
        mode(pipe, WEST, SideConfig.Mode.PULL);
        w.tick(1);
        List<Object> got = Net.CHANNEL.received;
        // One tick of pulling from a store holding both items and water sends two packets, each
        // over the path x=1 to x=2.
        assertEquals(2, got.size());
        for (Object o : got) assertEquals(List.of(at(1), at(2)), ((FlowPacket) o).path);
        assertEquals(1, FlowVisuals.itemsAt(at(1), FlowVisuals.now(0)).size());
        assertEquals(1, FlowVisuals.segs(at(2)).size());
        render(at(1));
        var drawn = MC.m_91291_().drawn;
        assertEquals(1, drawn.size());
        assertEquals(4, drawn.get(0).stack().m_41613_());
        assertEquals(new Vector3f(.16f, .5f, .5f), drawn.get(0).at());
        // The render draws one item stack of 4 at x 0.16 in the pipe, plus 48 vertices.
        assertEquals(48, buf.vertices.size());
        MC.logout();
        assertTrue(FlowVisuals.segs(at(1)).isEmpty() && FlowVisuals.segs(at(2)).isEmpty());
        assertTrue(FlowVisuals.itemsAt(at(1), 0).isEmpty() && FlowVisuals.itemsAt(at(2), 0).isEmpty());
    }

    @Test void flowPacketShipsTheFirstHopThenDirectionsUpToMaxPath() {
        List<BlockPos> path = new ArrayList<>();
        // Each step alternately adds one to x or takes one from y, for example (-7,60), (-6,60),
        // (-6,59). Every hop is therefore to a neighbouring block.
        for (int i = 0; i < 600; i++) path.add(new BlockPos(-7 + (i + 1) / 2, 60 - i / 2, 3));
        FriendlyByteBuf b = new FriendlyByteBuf();
        flow(ENERGY, path, null, null).write(b);
        // The expected length counts 8 for the first position and 511 for the following steps, so
        // the 600-step path arrives cut to MAX_PATH positions.
        assertEquals(3 + 2 + 8 + 511 + 2 + 4, b.readableBytes());
        FlowPacket e = FlowPacket.read(b);
        assertEquals(path.subList(0, FlowPacket.MAX_PATH), e.path);
        assertEquals(List.of(ENERGY, WEST, EAST, 300, .16f), List.of(e.kind, e.from, e.to, e.amount, e.speed));
        flow(FLUID, path.subList(0, 2), null, new FluidStack(Fluids.f_76193_, 123)).write(b);
        FluidStack f = FlowPacket.read(b).fluid;
        assertSame(Fluids.f_76193_, f.getFluid());
        assertEquals(123, f.getAmount());
        FlowPacket c = flow(CHEMICAL, path.subList(0, 1), null, null);
        c.tint = 0x123456;
        c.write(b);
        c.icon = new ResourceLocation("x", "y");
        c.write(b);
        FlowPacket c1 = FlowPacket.read(b), c2 = FlowPacket.read(b);
        assertEquals(0x123456, c1.tint);
        // A chemical packet with no icon reads back the white-concrete texture. An icon that was
        // set reads back unchanged.
        assertEquals(new ResourceLocation("minecraft", "block/white_concrete"), c1.icon);
        assertEquals(c.icon, c2.icon);
        // All four packets written to b are read back with no bytes left over.
        assertEquals(0, b.readableBytes());
    }

    @Test void segmentsFadeAfterExpiryAndGoOnTheTwentyTickClientTick() {
        w.pipe(at(1));
        w.tick(100);
        FlowVisuals.accept(flow(ENERGY, List.of(at(1)), null, null));
        FlowVisuals.accept(flow(ENERGY, List.of(at(1)), null, null));
        FlowVisuals.Seg s = FlowVisuals.segs(at(1)).get(0);
        // Strength is 1 up to tick 114, then falls linearly to 0 at tick 124: half at 119.
        assertEquals(List.of(1f, 1f, .5f, 0f), List.of(s.strength(100), s.strength(114), s.strength(119), s.strength(124)));
        w.tick(20);
        render(at(1));
        assertEquals(48, buf.vertices.size());
        // At tick 120 the strength is 1 − 6/10 = 0.4, which becomes the vertex alpha.
        assertEquals(.4f, buf.vertices.get(0).a());
        w.tick(5);
        buf.vertices.clear();
        render(at(1));
        assertEquals(0, buf.vertices.size());
        w.tick(5);
        // The two identical packets produced a single segment. At tick 130 it is faded but still
        // stored, and by tick 140 it is removed.
        assertEquals(List.of(s), FlowVisuals.segs(at(1)));
        w.tick(10);
        assertTrue(FlowVisuals.segs(at(1)).isEmpty());
    }

    @Test void finishedTravelsAreDropped() {
        w.tick(100);
        FlowVisuals.accept(flow(ITEM, List.of(at(1), at(2)), new ItemStack(Items.f_42594_, 4), null));
        assertEquals(1, FlowVisuals.itemsAt(at(1), 106).size());
        assertEquals(0, FlowVisuals.itemsAt(at(2), 106).size());
        assertEquals(1, FlowVisuals.itemsAt(at(2), 106.5f).size());
        assertEquals(1, FlowVisuals.itemsAt(at(2), 112).size());
        // A two-block item travel is in x=2 from tick 106.5 through 112 and gone by 113.
        assertEquals(0, FlowVisuals.itemsAt(at(2), 113).size());
        assertEquals(0, FlowVisuals.itemsAt(at(1), 100).size());
        List<BlockPos> line = new ArrayList<>();
        for (int i = 0; i < 100; i++) line.add(at(i));
        FlowVisuals.accept(flow(ITEM, line, new ItemStack(Items.f_42594_, 4), null));
        assertEquals(1, FlowVisuals.itemsAt(at(99), 179.5f).size());
        // On a 100-block line, the item is still at x=99 at tick 179.5 and gone at 180.
        assertEquals(0, FlowVisuals.itemsAt(at(99), 180).size());
    }

    @Test void travelsAndSegmentsGoOnAcrossTheClockWrap() {
        w.level.client.setGameTime(999_990);
        FlowVisuals.accept(flow(ITEM, List.of(at(1), at(2)), new ItemStack(Items.f_42594_, 4), null));
        FlowVisuals.accept(flow(ENERGY, List.of(at(1)), null, null));
        w.level.client.setGameTime(1_000_002);
        // Game time crosses 1,000,000 between sending and checking. The item still shows at x=2
        // twelve ticks later.
        assertEquals(1, FlowVisuals.itemsAt(at(2), FlowVisuals.now(0)).size());
        w.level.client.setGameTime(1_000_020);
        // Thirty ticks later the segment reads 0, as it would without the crossing.
        assertEquals(0f, FlowVisuals.segs(at(1)).get(0).strength(FlowVisuals.now(0)));
    }
}
