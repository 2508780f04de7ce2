// Stand-in of Forge 47's PacketDistributor, for the stand-in host in stubs/.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.world.level.chunk.LevelChunk;

public final class PacketDistributor<T> {
    public static final PacketDistributor<LevelChunk> TRACKING_CHUNK = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> where) { return new PacketTarget(this, where.get()); }

    public record PacketTarget(PacketDistributor<?> distributor, Object where) {}
}
