/*
 * Moves items, fluid and energy along short pipe lines and checks per-tier rates and cadences,
 * budgets for input pushed into a pulling side, redstone gating, range, distribution, refused
 * deliveries and loops back to the source. Each test starts from a fresh Worlds built by line(),
 * which puts the source at x = 0 and the destination after the last pipe, and sets the first
 * pipe's west side to PULL. Tick counts are therefore counted from that setup.
 */
package dev.eltevio;

import static dev.eltevio.Worlds.*;
import static dev.eltevio.pipe.SideConfig.Mode.PULL;
import static net.minecraft.core.Direction.*;
import static net.minecraftforge.common.capabilities.ForgeCapabilities.*;
import static net.minecraftforge.fluids.capability.IFluidHandler.FluidAction.*;
import static org.junit.jupiter.api.Assertions.*;

import dev.eltevio.net.Net;
import dev.eltevio.pipe.*;
import dev.eltevio.pipe.SideConfig.*;
import java.util.List;
import mekanism.common.capabilities.Capabilities;
import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.*;
import org.junit.jupiter.api.*;

class TransportTest {
    static final Item COBBLE = Items.f_42594_;
    /**
     * Takes items, fluid and energy, for tests that move all three at once.
     */
    static final StoreBlock ALL = new StoreBlock("All", true, true, true, false);
    Worlds w;
    StoreBlock.Entity a, b;
    PipeBlockEntity p;

    @BeforeAll static void load() { Worlds.load(); }

    /** Store A - n pipes - store B in a line along x, the first pipe's side toward A pulling. */
    void line(StoreBlock kind, int n, Tier t) {
        w = new Worlds();
        a = w.store(at(0), kind);
        for (int i = 1; i <= n; i++) w.pipe(at(i));
        b = w.store(at(n + 1), kind);
        p = (PipeBlockEntity) w.level.m_7702_(at(1));
        // The upgrade goes in the slot of the pulling west face; NONE leaves that slot empty.
        if (t != Tier.NONE) p.upgrades().setStackInSlot(WEST.m_122411_(), new ItemStack(ElteVio.UPGRADES.get(t).get()));
        mode(p, WEST, PULL);
    }

    void cobble(StoreBlock.Entity s, int n) { s.items.setStackInSlot(0, new ItemStack(COBBLE, n)); }

    static FluidStack water(int n) { return new FluidStack(Fluids.f_76193_, n); }

    <T> T cap(Capability<T> c) { return p.getCapability(c, WEST).resolve().get(); }

    @Test void itemsMoveAtTheTiersCadence() {
        line(CHEST, 2, Tier.NONE);
        cobble(a, 64);
        // NONE moves 4 items every 20 ticks, starting at tick 1. Over 100 ticks the batches fall
        // at ticks 1, 21, 41, 61 and 81, so 20 move and 44 stay behind.
        w.tick(100);
        assertEquals(20, count(b, COBBLE));
        assertEquals(44, count(a, COBBLE));
        line(CHEST, 2, Tier.BASIC);
        cobble(a, 64);
        // BASIC moves 8 every 15 ticks. Ticks 1 and 16 give 8, then 16, and batches at 1, 16, 31,
        // 46, 61, 76 and 91 give 7 × 8 = 56 by tick 100.
        w.tick(15);
        assertEquals(8, count(b, COBBLE));
        w.tick(1);
        assertEquals(16, count(b, COBBLE));
        w.tick(84);
        assertEquals(56, count(b, COBBLE));
    }

    @Test void fluidMovesAtTheTiersRate() {
        line(TANK, 2, Tier.NONE);
        a.fluid = water(1000);
        // 50 mB per tick over ten ticks.
        w.tick(10);
        assertEquals(500, b.fluid.getAmount());
        assertEquals(500, a.fluid.getAmount());
        assertSame(Fluids.f_76193_, b.fluid.getFluid());
    }

    @Test void energyMovesAtTheTiersRate() {
        line(BATTERY, 2, Tier.NONE);
        a.energy = 1000;
        // 256 FE per tick: three ticks give 768, and the fourth moves only the 232 that are left.
        w.tick(3);
        assertEquals(768, b.energy);
        w.tick(1);
        assertEquals(1000, b.energy);
        assertEquals(0, a.energy);
    }

    @Test void pushedInputIsRoutedWithinTheSidesBudget() {
        line(ALL, 2, Tier.NONE);
        w.tick(1);
        IItemHandler items = cap(ITEM_HANDLER);
        // Of 10 items offered, 4 fit the NONE item budget and 6 come back. The simulated insert
        // moves nothing and uses none of the budget, so the real insert still takes 4.
        assertEquals(6, items.insertItem(0, new ItemStack(COBBLE, 10), true).m_41613_());
        assertEquals(0, count(b, COBBLE));
        assertEquals(6, items.insertItem(0, new ItemStack(COBBLE, 10), false).m_41613_());
        assertEquals(4, count(b, COBBLE));
        // The budget is spent, so even one more item is returned.
        assertEquals(1, items.insertItem(0, new ItemStack(COBBLE, 1), false).m_41613_());
        IFluidHandler fluid = cap(FLUID_HANDLER);
        // In the same tick, fluid takes 50 of 80 and then none, and energy takes 256 of 1000.
        assertEquals(50, fluid.fill(water(80), EXECUTE));
        assertEquals(0, fluid.fill(water(80), EXECUTE));
        IEnergyStorage energy = cap(ENERGY);
        assertEquals(256, energy.receiveEnergy(1000, false));
        assertEquals(50, b.fluid.getAmount());
        assertEquals(256, b.energy);
        w.tick(1);
        b.fluid = water(StoreBlock.TANK - 30);
        b.energy = StoreBlock.BUFFER - 100;
        // After the tick the budgets are full again, so only b's free room limits the push: 30 mB
        // and 100 FE.
        assertEquals(30, fluid.fill(water(80), EXECUTE));
        assertEquals(100, energy.receiveEnergy(200, false));
        assertEquals(StoreBlock.TANK, b.fluid.getAmount());
        assertEquals(StoreBlock.BUFFER, b.energy);
    }

    @Test void redstoneGatesAPullingSide() {
        for (Redstone r : Redstone.values()) {
            line(BATTERY, 2, Tier.NONE);
            a.energy = 10_000;
            p.side(WEST).redstone = r;
            // configChanged follows a direct edit of the side, as in the other tests that set a
            // side field.
            p.configChanged();
            w.tick(1);
            // Without a signal on the first tick, only WITH_SIGNAL moves nothing. Once the block
            // above is powered, ALWAYS moves another 256 (512 total), WITH_SIGNAL moves its first
            // 256, and WITHOUT_SIGNAL stays at 256.
            assertEquals(r == Redstone.WITH_SIGNAL ? 0 : 256, b.energy, r.name());
            w.level.setSignal(at(1).m_121945_(UP), true);
            w.tick(1);
            assertEquals(r == Redstone.ALWAYS ? 512 : 256, b.energy, r.name());
        }
    }

    @Test void budgetsAreTheTiersOfThePullingFaceAndDoNotCarryOver() {
        line(ALL, 2, Tier.NONE);
        ((PipeBlockEntity) w.level.m_7702_(at(2))).upgrades().setStackInSlot(EAST.m_122411_(), new ItemStack(ElteVio.UPGRADES.get(Tier.ULTIMATE).get()));
        // An ULTIMATE upgrade on the delivering end of the second pipe changes nothing, because
        // rates follow the pulling face. The twenty idle ticks with an empty source do not build
        // up budget either, so the first filled tick moves one tick's worth: 4, 50 and 256.
        w.tick(20);
        cobble(a, 64);
        a.fluid = water(16_000);
        a.energy = 100_000;
        w.tick(1);
        assertEquals(List.of(4, 50, 256), List.of(count(b, COBBLE), b.fluid.getAmount(), b.energy));
        w.tick(19);
        // Nineteen more ticks bring no new item batch, but fluid reaches 20 × 50 = 1000 and energy
        // 20 × 256 = 5120.
        assertEquals(List.of(4, 1000, 5120), List.of(count(b, COBBLE), b.fluid.getAmount(), b.energy));
        p.upgrades().setStackInSlot(WEST.m_122411_(), new ItemStack(ElteVio.UPGRADES.get(Tier.BASIC).get()));
        w.tick(1);
        // A BASIC upgrade on the pulling face takes effect on the very next tick: 8 more items,
        // 200 more mB and 1024 more FE.
        assertEquals(List.of(12, 1200, 6144), List.of(count(b, COBBLE), b.fluid.getAmount(), b.energy));
    }

    @Test void destinationsBeyondTheRangeAreNotReached() {
        // Thirty-three pipes still reach b on the first batch; with 34 pipes nothing arrives over
        // 21 ticks, which span two item batches.
        line(CHEST, 33, Tier.NONE);
        cobble(a, 64);
        w.tick(1);
        assertEquals(4, count(b, COBBLE));
        line(CHEST, 34, Tier.NONE);
        cobble(a, 64);
        w.tick(21);
        assertEquals(0, count(b, COBBLE));
        // routes cached with the old range grow and shrink with the upgrade put in or taken out
        p.upgrades().setStackInSlot(WEST.m_122411_(), new ItemStack(ElteVio.UPGRADES.get(Tier.BASIC).get()));
        w.tick(20);
        int n = count(b, COBBLE);
        assertTrue(n > 0);
        p.upgrades().setStackInSlot(WEST.m_122411_(), ItemStack.f_41583_);
        // Taking the upgrade out shrinks the route again, so b gains nothing over 40 more ticks.
        w.tick(40);
        assertEquals(n, count(b, COBBLE));
    }

    @Test void nearestFillsTheNearerFirstRoundRobinAlternates() {
        for (Distribution d : Distribution.values()) {
            line(CHEST, 2, Tier.NONE);
            // A second destination sits above the first pipe, nearer than b.
            StoreBlock.Entity near = w.store(at(1).m_121945_(UP), CHEST);
            cobble(a, 64);
            p.side(WEST).distribution = d;
            p.configChanged();
            w.tick(100);
            // Five batches of four move in 100 ticks. NEAREST sends all 20 to near. ROUND_ROBIN's
            // 12 and 8 match batches that alternate near, b, near, b, near.
            assertEquals(d == Distribution.NEAREST ? 20 : 12, count(near, COBBLE), d.name());
            assertEquals(d == Distribution.NEAREST ? 0 : 8, count(b, COBBLE), d.name());
        }
    }

    @Test void refusedItemsAndEnergyGoBackToTheSource() {
        StoreBlock fickle = new StoreBlock("Fickle", true, false, true, false) {
            @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) {
                return new StoreBlock.Entity(pos, state) {
                    final ItemStackHandler h = new ItemStackHandler(27) {
                        // Simulated inserts succeed but real ones hand the whole stack back, and
                        // energy behaves the same way, so the pipe sees room that then refuses.
                        @Override public ItemStack insertItem(int s, ItemStack st, boolean sim) { return sim ? super.insertItem(s, st, true) : st; }
                    };
                    final IEnergyStorage e = new IEnergyStorage() {
                        public int receiveEnergy(int max, boolean sim) { return sim ? max : 0; }
                        public int extractEnergy(int max, boolean sim) { return 0; }
                        public int getEnergyStored() { return 0; }
                        public int getMaxEnergyStored() { return 1000; }
                        public boolean canExtract() { return false; }
                        public boolean canReceive() { return true; }
                    };
                    @Override public <T> LazyOptional<T> getCapability(Capability<T> c, Direction d) {
                        return c == ITEM_HANDLER ? LazyOptional.of(() -> h).cast() : c == ENERGY ? LazyOptional.of(() -> e).cast() : LazyOptional.empty();
                    }
                };
            }
        };
        line(fickle, 2, Tier.NONE);
        // line placed fickle stores at both ends; the source is replaced with an ALL store so it
        // can hold items and energy.
        a = w.store(at(0), ALL);
        Net.CHANNEL.received.clear();
        cobble(a, 64);
        a.energy = 1000;
        w.tick(21);
        // Across 21 ticks, covering two item batches and every energy tick, everything refused
        // returns to a, nothing is dropped, and no FlowPacket is sent.
        assertEquals(64, count(a, COBBLE));
        assertEquals(1000, a.energy);
        assertTrue(w.level.drops.isEmpty());
        assertTrue(Net.CHANNEL.received.isEmpty());
    }

    @Test void aSourceIsNotItsOwnDestinationThroughAnotherPipe() {
        line(CHEST, 1, Tier.NONE);
        // A pipe above the first pipe and another above a close a loop that reaches a again from
        // above.
        w.pipe(at(1).m_121945_(UP));
        PipeBlockEntity back = w.pipe(at(0).m_121945_(UP));
        assertEquals(ConnectionType.BLOCK, PipeBlock.conn(back.m_58900_(), DOWN));
        cobble(a, 64);
        p.side(WEST).distribution = Distribution.ROUND_ROBIN;
        p.configChanged();
        w.tick(100);
        // Twenty is NONE's full 100-tick rate into b, so even under ROUND_ROBIN no batch goes back
        // into a.
        assertEquals(20, count(b, COBBLE));
    }

    @Test void withoutMekanismNothingChemicalIsOffered() {
        line(ALL, 2, Tier.NONE);
        // With Mekanism absent, there is no Chemicals tab, the side offers no chemical handler,
        // and a side set to carry chemicals does not pull.
        assertFalse(MekCompat.present());
        assertFalse(List.of(SideConfig.shownCarries()).contains(Carries.CHEMICAL));
        for (Capability<?> c : List.of(Capabilities.GAS_HANDLER, Capabilities.INFUSION_HANDLER, Capabilities.PIGMENT_HANDLER, Capabilities.SLURRY_HANDLER))
            assertFalse(p.getCapability(c, WEST).isPresent());
        p.side(WEST).carries = Carries.CHEMICAL;
        assertFalse(p.side(WEST).pulls());
    }
}
