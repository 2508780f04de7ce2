package dev.eltevio.net;

import dev.eltevio.client.FlowVisuals;
import dev.eltevio.pipe.SideConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client: one transfer event, shipped with its full hop path so every client can
 * animate it independently.
 *
 * <p>The path is delta-encoded: first hop absolute, each following hop a single direction byte
 * ({@code 0..5} = Direction ordinal). Path length is hard-capped at {@link #MAX_PATH} so a long
 * route can never blow the packet budget. Fluid ships as a full {@link FluidStack}, NBT included.
 */
public final class FlowPacket {

    /** Hops shipped per event. */
    public static final int MAX_PATH = 512;

    public final SideConfig.Kind kind;
    public final Direction from;
    public final Direction to;
    public final List<BlockPos> path;
    public final ItemStack item; // EMPTY when n/a
    public final FluidStack fluid;               // EMPTY when n/a
    /**
     * Not final, so read can set it after construction; it is only written for CHEMICAL.
     */
    public int tint = 0xFFFFFF;                  // chemical color
    public ResourceLocation icon;   // chemical particle texture
    public final int amount;
    public final float speed;

    public FlowPacket(SideConfig.Kind kind, Direction from, Direction to,
            List<BlockPos> path, @Nullable ItemStack item,
            @Nullable FluidStack fluid, int amount, float speed) {
        this.kind = kind;
        this.from = from;
        this.to = to;
        this.path = path;
        this.item = item == null ? ItemStack.f_41583_ : item;
        this.fluid = fluid == null ? FluidStack.EMPTY : fluid;
        this.amount = amount;
        this.speed = speed;
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeByte(kind.ordinal());
        buf.writeByte(from.m_122411_());
        buf.writeByte(to.m_122411_());
        // Longer routes are cut to their first 512 blocks; the client only animates that prefix.
        int shipped = Math.min(path.size(), MAX_PATH);
        buf.m_130130_(shipped);
        BlockPos prev = null;
        for (int i = 0; i < shipped; i++) {
            BlockPos p = path.get(i);
            if (prev == null) {
                // Only the first block is written in full, so a 10-block path costs one position
                // plus 9 bytes.
                buf.m_130064_(p);
            } else {
                // Consecutive path entries must be face-adjacent for the client to rebuild the
                // same blocks.
                buf.writeByte(dirBetween(prev, p));
            }
            prev = p;
        }
        // The payload after the path depends on kind, and read must consume it in this same order;
        // other kinds write nothing here.
        if (kind == SideConfig.Kind.ITEM) buf.m_130055_(item);
        if (kind == SideConfig.Kind.FLUID) buf.writeFluidStack(fluid);
        if (kind == SideConfig.Kind.CHEMICAL) {
            buf.writeInt(tint);
            // A missing icon ships as the white concrete texture, so CHEMICAL packets always carry
            // one.
            buf.m_130085_(icon == null ? new ResourceLocation("minecraft", "block/white_concrete") : icon);
        }
        buf.m_130130_(amount);
        buf.writeFloat(speed);
    }

    /** Direction byte from one path block to the next; 0 on a degenerate non-adjacent pair. */
    private static int dirBetween(BlockPos a, BlockPos b) {
        Direction d = Direction.m_122378_(
                b.m_123341_() - a.m_123341_(),
                b.m_123342_() - a.m_123342_(),
                b.m_123343_() - a.m_123343_());
        return d == null ? 0 : d.m_122411_();
    }

    public static FlowPacket read(FriendlyByteBuf buf) {
        // write sends kind.ordinal(), so KINDS must list the kinds in ordinal order.
        SideConfig.Kind kind = SideConfig.KINDS[buf.readByte()];
        Direction from = Direction.m_122376_(buf.readByte());
        Direction to = Direction.m_122376_(buf.readByte());
        // When the packet comes from write, n is at most MAX_PATH.
        int n = buf.m_130242_();
        List<BlockPos> path = new ArrayList<>(n);
        BlockPos prev = null;
        for (int i = 0; i < n; i++) {
            // The first block is absolute; each later one is one step from the block before it.
            BlockPos p = prev == null ? buf.m_130135_()
                    : prev.m_121945_(Direction.m_122376_(buf.readByte()));
            path.add(p);
            prev = p;
        }
        ItemStack item =
                kind == SideConfig.Kind.ITEM ? buf.m_130267_() : ItemStack.f_41583_;
        FluidStack fluid = kind == SideConfig.Kind.FLUID ? buf.readFluidStack() : FluidStack.EMPTY;
        int tint = 0xFFFFFF;
        ResourceLocation icon = null;
        if (kind == SideConfig.Kind.CHEMICAL) {
            tint = buf.readInt();
            icon = buf.m_130281_();
        }
        int amount = buf.m_130242_();
        float speed = buf.readFloat();
        // The constructor does not take tint or icon, so they are set afterwards.
        FlowPacket p = new FlowPacket(kind, from, to, path, item, fluid, amount, speed);
        p.tint = tint;
        p.icon = icon;
        return p;
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Only touch client classes from the client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> FlowVisuals.accept(this));
    }
}
