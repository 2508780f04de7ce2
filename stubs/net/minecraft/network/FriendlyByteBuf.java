// Stand-in of Minecraft 1.20.1's FriendlyByteBuf with Forge 47's additions, for the stand-in host
// in stubs/: the bytes are a netty ByteBuf.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public FriendlyByteBuf() { this(Unpooled.buffer()); }

    public int readableBytes() { return buf.readableBytes(); }
    public void writeByte(int b) { buf.writeByte(b); }
    public byte readByte() { return buf.readByte(); }
    public void writeInt(int i) { buf.writeInt(i); }
    public int readInt() { return buf.readInt(); }
    public void writeFloat(float f) { buf.writeFloat(f); }
    public float readFloat() { return buf.readFloat(); }

    public void m_130130_(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        buf.writeByte(v);
    }

    public int m_130242_() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public void m_130064_(BlockPos pos) { buf.writeLong(pos.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(buf.readLong()); }

    public void m_130070_(String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        buf.writeBytes(b);
    }

    /**
     * No length cap, unlike Minecraft's 32767-character check.
     */
    public String m_130277_() {
        byte[] b = new byte[m_130242_()];
        buf.readBytes(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    public void m_130085_(ResourceLocation id) { m_130070_(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /**
     * Writes the item's name as a string and no NBT; Minecraft writes a numeric registry id and
     * the stack's tag.
     */
    public void m_130055_(ItemStack stack) {
        buf.writeBoolean(!stack.m_41619_());
        if (stack.m_41619_()) return;
        m_130085_(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        buf.writeByte(stack.m_41613_());
    }

    public ItemStack m_130267_() {
        if (!buf.readBoolean()) return ItemStack.f_41583_;
        Item item = ForgeRegistries.ITEMS.getValue(m_130281_());
        return new ItemStack(item, buf.readByte());
    }

    /**
     * Name and amount only; Forge also sends the fluid's NBT tag.
     */
    public void writeFluidStack(FluidStack stack) {
        m_130085_(ForgeRegistries.FLUIDS.getKey(stack.getFluid()));
        m_130130_(stack.getAmount());
    }

    public FluidStack readFluidStack() {
        FluidStack s = new FluidStack(ForgeRegistries.FLUIDS.getValue(m_130281_()), m_130242_());
        return s.isEmpty() ? FluidStack.EMPTY : s;
    }
}
