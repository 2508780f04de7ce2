package dev.eltevio.pipe;

import dev.eltevio.ElteVio;
import dev.eltevio.net.FlowPacket;
import dev.eltevio.net.Net;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.PacketDistributor;

public class PipeBlockEntity extends BlockEntity {
    private final SideConfig[] sides = new SideConfig[6];
    /** One upgrade slot per side, indexed by direction. */
    final ItemStackHandler upgrades = new ItemStackHandler(6) {
        // Only UpgradeItem fits a slot.
        @Override public boolean isItemValid(int slot, ItemStack stack) { return stack.m_41720_() instanceof UpgradeItem; }
        /** One upgrade per side. */
        @Override public int getSlotLimit(int slot) { return 1; }
        // Every change resyncs and rebuilds routes with the new tier's range, but unlike
        // configChanged it does not drop routers.
        @Override protected void onContentsChanged(int slot) { Network.changed(); PipeBlockEntity.this.m_6596_(); PipeBlockEntity.this.sync(); }
    };
    /**
     * Indexed by kind ordinal with only three columns, so ITEM, FLUID and ENERGY must keep
     * ordinals 0 to 2.
     */
    private final LazyOptional<?>[][] pushed   = new LazyOptional[6][3]; // per-face Pull routers: item, fluid, energy
    // Per-face chemical routers, one per compat capability, created lazily like the others.
    private final LazyOptional<?>[][] pushedChem = new LazyOptional[6][4];
    /** Per-face, per-kind cached routes. */
    private final Network.Result[][] cache = new Network.Result[6][4];
    private final HashMap<Long, Long> lastShown = new HashMap<>();
    /** The kind each side's nozzle shows (synced to the client). */
    private final byte[] nozzle = new byte[6];
    /** Kind last moved across each side (ordinal; -1 = none). */
    private final byte[] lastKind = { -1, -1, -1, -1, -1, -1 };
    /** Game time of each side's last move; the remembered kind only counts while recent. */
    private final long[] lastKindAt = new long[6];
    /**
     * Static, so the flag is shared by every pipe. While any pipe is routing, all pulls and all
     * pushed routers return at once, including a nested insert into another pipe's router. Every
     * set is paired with a reset in a finally block.
     */
    private static boolean routing; // static: one transfer at a time; also gates re-entrant moves

    public PipeBlockEntity(BlockPos pos, BlockState state) {
        super(ElteVio.PIPE_BE.get(), pos, state);
        for (int i = 0; i < 6; i++) sides[i] = new SideConfig();
    }

    public SideConfig side(Direction s) {
        return sides[s.m_122411_()];
    }

    public ItemStackHandler upgrades() {
        return upgrades;
    }

    /** A face's tier is whatever upgrade is in that face — no card, nothing moves that way. */
    public Tier tier(Direction s) {
        Item u = upgrades.getStackInSlot(s.m_122411_()).m_41720_();
        return u instanceof UpgradeItem up ? up.tier : Tier.NONE;
    }

    /** Toggles a side — see SideConfig.disabled. Routes rebuild at once. */
    void setDisabled(Direction side, boolean disabled) {
        side(side).disabled = disabled;
        configChanged();
    }

    /** Any setting or upgrade changed — routes rebuild and the client resyncs. */
    public void configChanged() {
        Network.changed();
        invalidatePushed();
        m_6596_();
        sync();
    }

    void sync() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
        }
    }

    void dropUpgrades(Level level, BlockPos pos) {
        for (int i = 0; i < 6; i++) {
            ItemStack stack = upgrades.getStackInSlot(i);
            if (!stack.m_41619_()) {
                // A copy is dropped and the slot is then emptied, so the same upgrade cannot drop
                // twice.
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack.m_41777_());
                upgrades.setStackInSlot(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (SideConfig s : sides) list.add(s.save());
        tag.m_128365_("sides", list);
        tag.m_128365_("upgrades", upgrades.serializeNBT());
        tag.m_128382_("nozzle", nozzle);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ListTag list = tag.m_128437_("sides", 10);
        // Missing entries leave their sides' current config in place.
        for (int i = 0; i < 6 && i < list.size(); i++) sides[i].load(list.m_128728_(i));
        if (tag.m_128441_("upgrades")) upgrades.deserializeNBT(tag.m_128469_("upgrades"));
        byte[] n = tag.m_128463_("nozzle");
        // A nozzle array of the wrong length is ignored, and the current looks stay.
        if (n.length == 6) System.arraycopy(n, 0, nozzle, 0, 6);
        invalidatePushed(); // drop routers and cached routes built from the old config
    }

    /** The kind a side's nozzle shows. */
    public SideConfig.Kind nozzle(int side) {
        // floorMod keeps an out-of-range saved byte within KINDS.
        return SideConfig.KINDS[Math.floorMod(nozzle[side], SideConfig.KINDS.length)];
    }

    // ---- Sync: config to the screen, nozzle look to the models ----------------------------

    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Snapshot taken before the packet applies, so a redraw is requested only when a look
        // really changed.
        byte[] before = nozzle.clone();
        super.onDataPacket(net, pkt);
        redrawIfChanged(before);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        byte[] before = nozzle.clone();
        super.handleUpdateTag(tag);
        redrawIfChanged(before);
    }

    private void redrawIfChanged(byte[] before) {
        if (f_58857_ != null && f_58857_.f_46443_ && !Arrays.equals(before, nozzle)) {
            // Nozzle looks only matter to models: request a rerender.
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 8);
        }
    }

    /** What kind of transfer was JUST seen crossing this side (stamps memory + tick). */
    void moved(Direction side, SideConfig.Kind kind) {
        lastKind[side.m_122411_()] = (byte) kind.ordinal();
        // Without a level the stamp is 0, which makes the memory count as old.
        lastKindAt[side.m_122411_()] = f_58857_ == null ? 0 : f_58857_.m_46467_();
    }

    /** What kind of machine a side grips right now (for the nozzle look). */
    private SideConfig.Kind nozzleKind(Level level, BlockPos pos, BlockState state, Direction side) {
        // Sides not connected to a block show the item look.
        if (PipeBlock.conn(state, side) != ConnectionType.BLOCK) return SideConfig.Kind.ITEM;
        BlockEntity target =
                level.m_7702_(pos.m_121945_(side));
        if (target == null) return SideConfig.Kind.ITEM;
        SideConfig cfg = side(side);
        // A pinned carrier decides the look.
        if (cfg.carries.kind != null) return cfg.carries.kind;
        // Capabilities are queried on the neighbour's face toward this pipe.
        Direction face = side.m_122424_();
        // Kinds the neighbour exposes on this face, skipping kinds switched off here.
        EnumSet<SideConfig.Kind> real = EnumSet.noneOf(SideConfig.Kind.class);
        try {
            if (cfg.mode(SideConfig.Kind.ITEM) != SideConfig.Mode.OFF
                    && target.getCapability(ForgeCapabilities.ITEM_HANDLER, face).isPresent()) real.add(SideConfig.Kind.ITEM);
            if (cfg.mode(SideConfig.Kind.FLUID) != SideConfig.Mode.OFF
                    && target.getCapability(ForgeCapabilities.FLUID_HANDLER, face).isPresent()) real.add(SideConfig.Kind.FLUID);
            if (cfg.mode(SideConfig.Kind.ENERGY) != SideConfig.Mode.OFF
                    && target.getCapability(ForgeCapabilities.ENERGY, face).isPresent()) real.add(SideConfig.Kind.ENERGY);
            if (cfg.mode(SideConfig.Kind.CHEMICAL) != SideConfig.Mode.OFF && MekCompat.holds(target, face)) real.add(SideConfig.Kind.CHEMICAL);
        } catch (Throwable ignored) { /* compat failure: the kinds found so far stand */ }
        // Kinds this side pulls win; if it pulls none of them, every exposed kind is a candidate.
        EnumSet<SideConfig.Kind> pulled = EnumSet.noneOf(SideConfig.Kind.class);
        // Only kinds the neighbour actually exposes can count as pulled.
        for (SideConfig.Kind k : real) if (cfg.mode(k) == SideConfig.Mode.PULL) pulled.add(k);
        EnumSet<SideConfig.Kind> candidates = pulled.isEmpty() ? real : pulled;
        if (candidates.isEmpty()) return SideConfig.Kind.ITEM;
        // A kind moved across this side within the last 100 ticks keeps the look.
        int s = side.m_122411_();
        // For example, a move stamped at game time 1000 keeps the look through 1099. From 1100 the
        // priority order decides.
        if (lastKind[s] >= 0 && level.m_46467_() - lastKindAt[s] < 100) {
            SideConfig.Kind remembered = SideConfig.KINDS[lastKind[s]];
            if (candidates.contains(remembered)) return remembered;
        }
        // Otherwise the first candidate by priority.
        for (SideConfig.Kind prio : PRIORITY) if (candidates.contains(prio)) return prio;
        return SideConfig.Kind.ITEM;
    }

    /** First match wins when several grips co-exist. */
    private static final SideConfig.Kind[] PRIORITY = {
        SideConfig.Kind.CHEMICAL, SideConfig.Kind.FLUID, SideConfig.Kind.ENERGY, SideConfig.Kind.ITEM
    };

    private void updateNozzles(Level level, BlockPos pos, BlockState state) {
        boolean changed = false;
        for (Direction side : Direction.values()) {
            // Sides are stored as kind ordinals, matching the order of KINDS.
            byte k = (byte) nozzleKind(level, pos, state, side).ordinal();
            if (nozzle[side.m_122411_()] != k) {
                nozzle[side.m_122411_()] = k;
                changed = true;
            }
        }
        // Saves and syncs only when some side's look changed.
        if (changed) { m_6596_(); sync(); }
    }

    // ---- Server tick: pull, throttled by the upgrade budgets ------------------------------

    public static void serverTick(Level level, BlockPos pos, BlockState state, PipeBlockEntity self) {
        self.tick(level, pos, state);
    }

    private void tick(Level level, BlockPos pos, BlockState state) {
        // Nozzle refresh every 10 ticks, phase-staggered by position.
        if ((level.m_46467_() + pos.hashCode()) % 10 == 0) updateNozzles(level, pos, state);
        boolean redstone = false;
        boolean checkedRedstone = false;
        for (Direction side : Direction.values()) {
            SideConfig cfg = side(side);
            if (PipeBlock.conn(state, side) != ConnectionType.BLOCK) continue;
            // Budgets reflect the upgrade in THIS face right now; the item budget refills
            // only on the tier's cadence.
            Tier tier = tier(side);
            // Fluid, energy and chemical budgets are overwritten every tick, so unspent budget
            // never carries over. Only sides connected to a block are reset here.
            cfg.fluidBudget = tier.fluid();
            cfg.energyBudget = tier.energy();
            // Chemicals draw on the fluid tier amount.
            cfg.chemicalBudget = tier.fluid(); // same budget as liquids
            // The cooldown counts down, and on reaching zero it refills to itemTicks and the item
            // budget is reset. The item pull below runs only on that refill tick, because then the
            // cooldown equals itemTicks. For example, with itemTicks 8, items move on every 8th
            // tick. If a redstone gate skips that tick, items wait a full cycle.
            if (--cfg.cooldown[0] <= 0) {
                cfg.cooldown[0] = tier.itemTicks();
                cfg.itemBudget = tier.items();
            }
            // Only pulling sides poll their neighbour here.
            // A face gated by power pauses itself — budgets keep refilling,
            // so the moment the signal appears the face opens at full rate.
            if (cfg.pulls()) {
                if (cfg.redstone != SideConfig.Redstone.ALWAYS) {
                    // Redstone is queried at most once per tick, and only if some pulling side is
                    // gated.
                    if (!checkedRedstone) { redstone = level.m_276867_(pos); checkedRedstone = true; }
                    // WITH_SIGNAL needs power. Any other gated mode needs no power.
                    if (redstone != (cfg.redstone == SideConfig.Redstone.WITH_SIGNAL)) continue;
                }
                // Only the neighbour is polled. Destinations come from the cached route list.
                BlockEntity target = level.m_7702_(pos.m_121945_(side));
                if (target == null) continue;
                Direction face = side.m_122424_(); // the target's capability is on its facing side
                // Items move once per cadence, right after the cooldown refilled.
                if (cfg.mode(SideConfig.Kind.ITEM) == SideConfig.Mode.PULL
                        && cfg.cooldown[0] == tier.itemTicks())
                    target.getCapability(ForgeCapabilities.ITEM_HANDLER, face)
                        .ifPresent(src -> pullItems(side, cfg, tier, src));
                // Fluid and energy pull every tick, unlike items.
                if (cfg.mode(SideConfig.Kind.FLUID) == SideConfig.Mode.PULL)
                    target.getCapability(ForgeCapabilities.FLUID_HANDLER, face)
                        .ifPresent(src -> pullFluid(side, cfg, tier, src));
                if (cfg.mode(SideConfig.Kind.ENERGY) == SideConfig.Mode.PULL)
                    target.getCapability(ForgeCapabilities.ENERGY, face)
                        .ifPresent(src -> pullEnergy(side, cfg, tier, src));
                // Chemicals need the compat module; pull through each chemical
                // capability the target exposes.
                if (cfg.mode(SideConfig.Kind.CHEMICAL) == SideConfig.Mode.PULL && MekCompat.present())
                    for (int ci = 0; ci < MekCompat.CAPS.size(); ci++) {
                        Object srcStore = MekCompat.handler(target, ci, face);
                        // Each chemical capability is pulled separately, and all of them share the
                        // one chemicalBudget.
                        if (srcStore != null) pullChemical(side, cfg, tier, ci, srcStore);
                    }
            }
        }
    }

    private List<Network.Dest> dests(Direction side, SideConfig.Kind kind) {
        int si = side.m_122411_(), ki = kind.ordinal();
        Network.Result r = cache[si][ki];
        int range = tier(side).range();
        // The range is read on every call but only takes effect when the cached result is rebuilt.
        if (!Network.fresh(r)) {
            r = Network.find(f_58857_, f_58858_, side, kind, range);
            cache[si][ki] = r;
        }
        List<Network.Dest> list = r.dests;
        // The cached list itself is returned here, so callers must only read it.
        if (list.size() < 2 || side(side).distribution == SideConfig.Distribution.NEAREST) return list;
        // Round-robin: rotate a WORKING COPY — the shared, cached order must
        // stay canonical (others read it, and a reorder is not a topology).
        int start = Math.floorMod(side(side).next[ki]++, list.size());
        ArrayList<Network.Dest> copy = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) copy.add(list.get((start + i) % list.size()));
        return copy;
    }

    /** A live handler for the destination, or null; unloaded chunks and pipes are skipped. */
    @Nullable
    private <T> T handler(Network.Dest d, Capability<T> cap) {
        // Unloaded targets are skipped, so no chunk is loaded to deliver.
        if (!f_58857_.m_46749_(d.target())) return null;
        BlockEntity be = f_58857_.m_7702_(d.target());
        // Transfers never end inside another pipe.
        if (be == null || be instanceof PipeBlockEntity) return null;
        return be.getCapability(cap, d.side().m_122424_()).resolve().orElse(null);
    }

    private void pullItems(Direction side, SideConfig cfg, Tier tier, IItemHandler src) {
        // An empty destination list returns before the flag is set.
        if (routing || cfg.itemBudget <= 0) return;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.ITEM);
        if (ds.isEmpty()) return;
        routing = true; // don't let our own transfers re-enter the router
        try {
            for (int slot = 0; slot < src.getSlots() && cfg.itemBudget > 0; slot++) {
                // Skips empty slots before touching any destination. Each attempt is capped at 64
                // whatever the budget.
                if (src.extractItem(slot, Math.min(cfg.itemBudget, 64), true).m_41619_()) continue;
                for (Network.Dest d : ds) {
                    if (cfg.itemBudget <= 0) break;
                    IItemHandler dst = handler(d, ForgeCapabilities.ITEM_HANDLER);
                    if (dst == null) continue;
                    // Probed again for each destination, because an earlier destination may
                    // already have taken part of this slot.
                    ItemStack probe = src.extractItem(slot, Math.min(cfg.itemBudget, 64), true);
                    if (probe.m_41619_()) break;
                    // A simulated insert gives what would be refused. For example, a probe of 16
                    // leaving 6 gives room 10, and exactly 10 are extracted.
                    ItemStack fits = ItemHandlerHelper.insertItemStacked(dst, probe, true);
                    int room = probe.m_41613_() - fits.m_41613_();
                    if (room <= 0) continue;
                    ItemStack taken = src.extractItem(slot, room, false);
                    if (taken.m_41619_()) break;
                    // Anything the dest refuses now goes back to the source, or drops in the world.
                    ItemStack left = ItemHandlerHelper.insertItemStacked(dst, taken, false);
                    // What the destination refuses goes back into the source first. Only what the
                    // source cannot hold is dropped at the pipe's centre.
                    if (!left.m_41619_()) {
                        ItemStack back = ItemHandlerHelper.insertItemStacked(src, left, false);
                        if (!back.m_41619_())
                            Containers.m_18992_(f_58857_, f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5, f_58858_.m_123343_() + .5, back);
                    }
                    // Only what reached the destination counts against the budget and the
                    // animation.
                    int moved = taken.m_41613_() - left.m_41613_();
                    if (moved > 0) {
                        cfg.itemBudget -= moved;
                        show(side, SideConfig.Kind.ITEM, d, taken.m_255036_(moved), null, moved, tier, null);
                    }
                }
            }
        } finally {
            routing = false;
        }
    }

    /** Item router for the pushed capability: offers `stack` across all of `side`'s item
     *  destinations; returns what they refuse (the rest of the stack). */
    ItemStack routeItem(Direction side, ItemStack stack, boolean simulate) {
        SideConfig cfg = side(side);
        if (routing || stack.m_41619_() || cfg.itemBudget <= 0) return stack;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.ITEM);
        if (ds.isEmpty()) return stack;
        routing = true;
        try {
            // Only the budgeted part is offered. For example, a stack of 40 with a budget of 16,
            // where destinations take 10, returns 30: the 6 untaken plus the 24 never offered.
            int allowed = Math.min(stack.m_41613_(), cfg.itemBudget);
            ItemStack rest = stack.m_255036_(allowed);
            for (Network.Dest d : ds) {
                if (rest.m_41619_()) break;
                IItemHandler dst = handler(d, ForgeCapabilities.ITEM_HANDLER);
                if (dst == null) continue;
                int before = rest.m_41613_();
                rest = ItemHandlerHelper.insertItemStacked(dst, rest, simulate);
                int moved = before - rest.m_41613_();
                if (moved > 0 && !simulate) {
                    cfg.itemBudget -= moved;
                    show(side, SideConfig.Kind.ITEM, d, stack.m_255036_(moved), null, moved, tier(side), null);
                }
            }
            // rest = what no destination took (with simulate: exactly what the real offer keeps)
            int taken = allowed - rest.m_41613_();
            // The returned stack keeps the offered item and its count is the untaken remainder,
            // which may be zero.
            return stack.m_255036_(stack.m_41613_() - taken);
        } finally {
            routing = false;
        }
    }

    private void pullFluid(Direction side, SideConfig cfg, Tier tier, IFluidHandler src) {
        if (routing || cfg.fluidBudget <= 0) return;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.FLUID);
        if (ds.isEmpty()) return;
        routing = true;
        try {
            for (Network.Dest d : ds) {
                if (cfg.fluidBudget <= 0) break;
                IFluidHandler dst = handler(d, ForgeCapabilities.FLUID_HANDLER);
                if (dst == null) continue;
                // The preview is taken per destination, since earlier fills drained the source. It
                // is capped by the remaining budget.
                FluidStack preview = src.drain(cfg.fluidBudget, IFluidHandler.FluidAction.SIMULATE);
                if (preview.isEmpty()) break; // source empty — nothing more to pull anywhere
                int room = dst.fill(preview, IFluidHandler.FluidAction.SIMULATE);
                if (room <= 0) continue;
                // Take ONLY what fits.
                FluidStack testOut = preview.copy();
                testOut.setAmount(room);
                // Draining by stack rather than by amount takes only fluid matching the preview.
                FluidStack out = src.drain(testOut, IFluidHandler.FluidAction.EXECUTE);
                if (out.isEmpty()) continue;
                int filled = dst.fill(out, IFluidHandler.FluidAction.EXECUTE);
                // Refund to the source whatever the destination refused.
                if (filled < out.getAmount()) {
                    FluidStack back = out.copy();
                    back.setAmount(out.getAmount() - filled);
                    src.fill(back, IFluidHandler.FluidAction.EXECUTE);
                }
                // The budget is charged with what was filled, never with what was drained.
                if (filled > 0) {
                    cfg.fluidBudget -= filled;
                    show(side, SideConfig.Kind.FLUID, d, null, out, filled, tier, null);
                }
            }
        } finally {
            routing = false;
        }
    }

    /** Fluid router for the pushed capability: offers `stack` across all of `side`'s fluid
     *  destinations; returns how much was accepted (matching fill() semantics). */
    int routeFluid(Direction side, FluidStack stack, IFluidHandler.FluidAction action) {
        SideConfig cfg = side(side);
        if (routing || stack.isEmpty() || cfg.fluidBudget <= 0) return 0;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.FLUID);
        if (ds.isEmpty()) return 0;
        routing = true;
        try {
            // Capped by the budget. For example, an offer of 1000 with a budget of 250 lets A take
            // 100 and B at most 150, so 250 is returned.
            int left = Math.min(stack.getAmount(), cfg.fluidBudget);
            int total = 0;
            for (Network.Dest d : ds) {
                if (left <= 0) break;
                IFluidHandler dst = handler(d, ForgeCapabilities.FLUID_HANDLER);
                if (dst == null) continue;
                FluidStack part = stack.copy();
                part.setAmount(left);
                int accepted = dst.fill(part, action);
                if (accepted <= 0) continue;
                left -= accepted;
                total += accepted;
                if (action.execute()) show(side, SideConfig.Kind.FLUID, d, null, stack, accepted, tier(side), null);
            }
            // Charged once after the loop, and only on execute, so simulated offers leave the
            // budget untouched.
            if (action.execute()) cfg.fluidBudget -= total;
            return total;
        } finally {
            routing = false;
        }
    }

    private void pullEnergy(Direction side, SideConfig cfg, Tier tier, IEnergyStorage src) {
        if (routing || cfg.energyBudget <= 0 || !src.canExtract()) return;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.ENERGY);
        if (ds.isEmpty()) return;
        routing = true;
        try {
            for (Network.Dest d : ds) {
                if (cfg.energyBudget <= 0) break;
                IEnergyStorage dst = handler(d, ForgeCapabilities.ENERGY);
                if (dst == null || !dst.canReceive()) continue;
                // Re-simulated per destination, because earlier destinations have already drained
                // the source.
                int drainPreview = src.extractEnergy(cfg.energyBudget, true);
                if (drainPreview <= 0) break;
                int take = dst.receiveEnergy(drainPreview, true);
                if (take <= 0) continue;
                // Extract executes exactly the simulated amount the destination accepts. The
                // amount actually extracted is then what gets offered, and what the destination
                // refuses goes back to the source.
                int out = src.extractEnergy(take, false);
                int moved = dst.receiveEnergy(out, false);
                if (moved < out) src.receiveEnergy(out - moved, false);
                if (moved > 0) {
                    cfg.energyBudget -= moved;
                    show(side, SideConfig.Kind.ENERGY, d, null, null, moved, tier, null);
                }
            }
        } finally {
            routing = false;
        }
    }

    /** Energy router for the pushed capability: offers `amount` FE across all of `side`'s
     *  energy destinations; returns how much was accepted (matching receiveEnergy semantics). */
    int routeEnergy(Direction side, int amount, boolean simulate) {
        SideConfig cfg = side(side);
        if (routing || amount <= 0 || cfg.energyBudget <= 0) return 0;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.ENERGY);
        if (ds.isEmpty()) return 0;
        routing = true;
        try {
            // Same cap as for fluids: the offer is cut to the remaining budget before any
            // destination sees it.
            int left = Math.min(amount, cfg.energyBudget);
            int total = 0;
            for (Network.Dest d : ds) {
                if (left <= 0) break;
                IEnergyStorage dst = handler(d, ForgeCapabilities.ENERGY);
                if (dst == null || !dst.canReceive()) continue;
                int accepted = dst.receiveEnergy(left, simulate);
                if (accepted <= 0) continue;
                left -= accepted;
                total += accepted;
                if (!simulate)
                    show(side, SideConfig.Kind.ENERGY, d, null, null, accepted, tier(side), null);
            }
            // Simulated offers never charge the budget.
            if (!simulate) cfg.energyBudget -= total;
            return total;
        } finally {
            routing = false;
        }
    }

    /** Chemical pull through compat capability `ci`: moves from `src` into each
     *  destination's matching handler. */
    private void pullChemical(Direction side, SideConfig cfg, Tier tier, int ci, Object src) {
        if (routing || cfg.chemicalBudget <= 0) return;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.CHEMICAL);
        if (ds.isEmpty()) return;
        routing = true;
        try {
            for (Network.Dest d : ds) {
                if (cfg.chemicalBudget <= 0) break;
                Object dst = chemHandler(d, ci);
                if (dst == null) continue;
                // Simulate first to learn what the source gives and the destination takes.
                Object avail = MekCompat.extract(src, cfg.chemicalBudget, true);
                if (MekCompat.empty(avail)) break; // source dry — nothing more this turn
                Object canHold = MekCompat.insert(dst, avail, true);
                // What the destination would accept equals the simulated amount minus what it
                // would refuse.
                long accept = MekCompat.amount(avail) - MekCompat.amount(canHold);
                if (accept <= 0) continue;
                Object took = MekCompat.extract(src, MekCompat.withAmount(avail, accept), false);
                if (MekCompat.empty(took)) continue;
                Object refused = MekCompat.insert(dst, took, false);
                if (!MekCompat.empty(refused)) MekCompat.insert(src, refused, false); // refund
                long moved = MekCompat.amount(took) - MekCompat.amount(refused);
                if (moved > 0) {
                    // The animation amount is clamped to int, while the budget is charged with the
                    // full long amount.
                    cfg.chemicalBudget -= moved;
                    show(side, SideConfig.Kind.CHEMICAL, d, null, null, (int) Math.min(moved, Integer.MAX_VALUE), tier, took);
                }
            }
        } catch (Exception e) {
            // A compat failure must not take the tick loop down: log and carry on.
            ElteVio.LOG.debug("Universal Pipe: chemical transfer failed ({})", e.toString());
        } finally {
            routing = false;
        }
    }

    @Nullable
    private Object chemHandler(Network.Dest d, int ci) {
        if (!f_58857_.m_46749_(d.target())) return null;
        BlockEntity be = f_58857_.m_7702_(d.target());
        if (be == null || be instanceof PipeBlockEntity) return null;
        return MekCompat.handler(be, ci, d.side().m_122424_());
    }

    /** Chemical router for the pushed capability: offers `stack` across all of
     *  `side`'s chemical destinations. Returns what was refused — the rest of the stack. */
    Object routeChemical(Direction side, int ci, Object stack, boolean simulate) {
        SideConfig cfg = side(side);
        // The liveness check lives here for chemicals. The item, fluid and energy routers check it
        // in their wrapper classes instead.
        if (routing || MekCompat.empty(stack) || cfg.chemicalBudget <= 0 || !live(side)) return stack;
        List<Network.Dest> ds = dests(side, SideConfig.Kind.CHEMICAL);
        if (ds.isEmpty()) return stack;
        routing = true;
        try {
            long all = MekCompat.amount(stack);
            // Same cap as the other routers. The return value below is the whole offer minus what
            // was taken, so the unbudgeted part comes back untouched.
            long allowed = Math.min(all, cfg.chemicalBudget);
            Object rest = MekCompat.withAmount(stack, allowed);
            for (Network.Dest d : ds) {
                if (MekCompat.empty(rest)) break;
                Object dst = chemHandler(d, ci);
                if (dst == null) continue;
                long before = MekCompat.amount(rest);
                rest = MekCompat.insert(dst, rest, simulate);
                long taken = before - MekCompat.amount(rest);
                if (taken > 0 && !simulate)
                    show(side, SideConfig.Kind.CHEMICAL, d, null, null, (int) Math.min(taken, Integer.MAX_VALUE), tier(side), stack);
            }
            long taken = allowed - MekCompat.amount(rest);
            if (!simulate) cfg.chemicalBudget -= taken;
            return MekCompat.withAmount(stack, all - taken);
        } catch (Exception e) {
            // compat failure: refuse the whole offer
            return stack;
        } finally {
            routing = false;
        }
    }

    /** Sends a flow animation for a transfer to the clients tracking this chunk. */
    private void show(Direction side, SideConfig.Kind kind, Network.Dest d, @Nullable ItemStack item,
                      @Nullable FluidStack fluid, int amount, Tier tier,
                      @Nullable Object chem) {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        // Both ends of the link remember the kind for their nozzle.
        moved(side, kind);
        // The pipe at the far end of the link stamps the kind on its own side, so both nozzles
        // keep the look.
        if (f_58857_.m_7702_(d.pipe()) instanceof PipeBlockEntity other) other.moved(d.side(), kind);
        // Visual de-dupe: one packet per (target, side, kind) per 3 ticks for items, 8 for the rest.
        long now = f_58857_.m_46467_();
        // Packs the target position, this side and the kind into one key, so the same destination
        // reached from two sides is throttled separately.
        long key = d.target().m_121878_() * 31L + side.ordinal() * 4L + kind.ordinal();
        Long last = lastShown.get(key);
        if (last != null && now - last < (kind == SideConfig.Kind.ITEM ? 3 : 8)) return;
        lastShown.put(key, now);
        // Clearing the whole map bounds its size. The only cost is that a few extra animation
        // packets may get through right after.
        if (lastShown.size() > 512) lastShown.clear();
        Network.Result r = cache[side.m_122411_()][kind.ordinal()];
        // The cache is null right after invalidatePushed, so transfers made before the routes
        // rebuild show no animation.
        if (r == null) return;
        // The path is capped at 512 hops. If it does not start at this pipe, no packet is sent.
        List<BlockPos> hops = r.path(f_58858_, d.pipe(), FlowPacket.MAX_PATH);
        if (hops.isEmpty() || !hops.get(0).equals(f_58858_)) return;
        FlowPacket pkt = new FlowPacket(kind, side, d.side(), hops, item, fluid, amount, tier.speed);
        if (chem != null) {
            pkt.tint = MekCompat.tint(chem);
            pkt.icon = MekCompat.icon(chem);
        }
        Net.CHANNEL.send(PacketDistributor.TRACKING_CHUNK.with(() -> f_58857_.m_46745_(f_58858_)), pkt);
    }

    // ---- Exposed capabilities: routers on pulling sides ----

    private void invalidatePushed() {
        for (LazyOptional<?>[] ps : pushedChem)
            for (int i = 0; i < ps.length; i++) {
                // Invalidating tells neighbours holding these optionals to drop them. Nulling
                // makes getCapability build fresh routers against the current config.
                if (ps[i] != null) ps[i].invalidate();
                ps[i] = null;
            }
        for (LazyOptional<?>[] ps : pushed)
            for (int i = 0; i < ps.length; i++) {
                if (ps[i] != null) ps[i].invalidate();
                ps[i] = null;
            }
        for (Network.Result[] rs : cache) Arrays.fill(rs, null); // face changed → tree changed
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        invalidatePushed();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // With no side or no level there is no face to route through, so the default capabilities
        // apply.
        if (side == null || f_58857_ == null) return super.getCapability(cap, side);
        int ci = MekCompat.capIndex(cap);
        if (ci >= 0) { // a chemical capability from the compat module
            SideConfig cfg = side(side);
            // Only enabled sides that pull chemicals expose a router. Every other side falls
            // through to the default.
            if (cfg.disabled || cfg.mode(SideConfig.Kind.CHEMICAL) != SideConfig.Mode.PULL) return super.getCapability(cap, side);
            int i = side.m_122411_();
            if (pushedChem[i][ci] == null) {
                Object handler = MekCompat.pushHandler(ci, new MekCompat.Router() {
                    public Object route(Object s, boolean sim) { return routeChemical(side, ci, s, sim); }
                    // Reports the remaining budget as capacity, never negative.
                    public long capacity() { return Math.max(0, side(side).chemicalBudget); }
                });
                // A null handler from the compat module is cached as empty and stays empty until
                // invalidatePushed.
                pushedChem[i][ci] = handler == null ? LazyOptional.empty() : LazyOptional.of(() -> handler);
            }
            return (LazyOptional<T>) pushedChem[i][ci];
        }
        SideConfig.Kind kind = cap == ForgeCapabilities.ITEM_HANDLER ? SideConfig.Kind.ITEM
                : cap == ForgeCapabilities.FLUID_HANDLER ? SideConfig.Kind.FLUID
                : cap == ForgeCapabilities.ENERGY ? SideConfig.Kind.ENERGY : null;
        if (kind == null) return super.getCapability(cap, side);
        SideConfig cfg = side(side);
        // Pulling sides also accept what the neighbour pushes in, through a router.
        if (cfg.disabled || cfg.mode(kind) != SideConfig.Mode.PULL) return super.getCapability(cap, side);
        // Cached per side and kind, so repeated queries return the same optional until
        // invalidatePushed runs.
        int i = side.m_122411_(), k = kind.ordinal();
        if (pushed[i][k] == null)
            pushed[i][k] = switch (kind) {
                case ITEM -> LazyOptional.of(() -> new PushedItems(side));
                case FLUID -> LazyOptional.of(() -> new PushedFluid(side));
                case ENERGY -> LazyOptional.of(() -> new PushedEnergy(side));
                default -> LazyOptional.empty();
            };
        return (LazyOptional<T>) pushed[i][k];
    }

    /** Gate for the pushed routers: a destroyed pipe must not route (its stale capability
     *  could still be cached by a neighbor), nor may a remove/replace race move items. */
    private boolean live(Direction side) {
        // The block state is read on every call, so a face that stopped connecting to a block
        // refuses offers at once.
        return f_58857_ != null && !f_58857_.f_46443_
                && PipeBlock.conn(m_58900_(), side) == ConnectionType.BLOCK
                && !m_58901_();
    }

    private final class PushedItems implements IItemHandler {
        final Direction d;
        PushedItems(Direction d) { this.d = d; }
        @Override public int getSlots() { return 1; }
        /**
         * The single slot always reads empty and never gives items out. It exists only as an
         * insert target.
         */
        @Override public ItemStack getStackInSlot(int slot) { return ItemStack.f_41583_; }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return live(d) ? PipeBlockEntity.this.routeItem(d, stack, simulate) : stack;
        }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }
        /**
         * Reports 64 regardless of budget. The budget cap is applied in routeItem.
         */
        @Override public int getSlotLimit(int slot) { return 64; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
    }

    private final class PushedEnergy implements IEnergyStorage {
        final Direction d;
        PushedEnergy(Direction d) { this.d = d; }
        @Override public int receiveEnergy(int maxReceive, boolean simulate) {
            return live(d) ? PipeBlockEntity.this.routeEnergy(d, maxReceive, simulate) : 0;
        }
        @Override public int extractEnergy(int maxExtract, boolean simulate) { return 0; }
        @Override public int getEnergyStored() { return 0; }
        /**
         * Capacity is the remaining energy budget and stored energy is always 0, so the side looks
         * empty with room for exactly what it can move.
         */
        @Override public int getMaxEnergyStored() { return Math.max(0, PipeBlockEntity.this.side(d).energyBudget); }
        @Override public boolean canExtract() { return false; }
        @Override public boolean canReceive() { return true; }
    }

    private final class PushedFluid implements IFluidHandler {
        final Direction d;
        PushedFluid(Direction d) { this.d = d; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return FluidStack.EMPTY; }
        /**
         * Tank capacity is the remaining fluid budget, and the tank always reads empty.
         */
        @Override public int getTankCapacity(int tank) { return Math.max(0, PipeBlockEntity.this.side(d).fluidBudget); }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }
        @Override public int fill(FluidStack resource, FluidAction action) {
            return live(d) ? PipeBlockEntity.this.routeFluid(d, resource, action) : 0;
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
        @Override public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
    }
}
