// The example: does the host's part. It loads the mod in the stand-in host on the client dist,
// prints what it registered, then builds a small world (a store of 64 cobblestone, two pipes in a
// line, an empty store), sets the first pipe's side toward the full store to PULL as the side
// screen's click would, ticks 100 times and prints what reached the empty store.

import java.nio.file.Path;

import dev.eltevio.ElteVio;
import dev.eltevio.net.ConfigPacket;
import dev.eltevio.net.FlowPacket;
import dev.eltevio.net.Net;
import dev.eltevio.pipe.SideConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.StoreBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

public class Example {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT, false, Path.of("."));
        ForgeRegistries.BLOCKS.getKeys().forEach(id -> System.out.println("block " + id));
        ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals(ElteVio.MODID)).forEach(id -> System.out.println("item " + id));
        System.out.println("creative tab " + ElteVio.TAB.getId() + ": " + ElteVio.TAB.get().m_261235_());

        ServerLevel level = new ServerLevel();
        ServerPlayer player = level.join();
        player.m_6034_(2, 1, 2);
        StoreBlock chest = new StoreBlock("Chest", true, false, false, false);
        BlockPos full = new BlockPos(0, 0, 0), first = new BlockPos(1, 0, 0), empty = new BlockPos(3, 0, 0);
        level.m_7731_(full, chest.m_49966_(), 3);
        ((StoreBlock.Entity) level.m_7702_(full)).items.setStackInSlot(0, new ItemStack(Items.f_42594_, 64));

        // The player places the two pipes with the pipe item, then the empty store goes at the end.
        player.m_150109_().m_6836_(0, new ItemStack(ElteVio.PIPE_ITEM.get(), 2));
        player.use(new BlockHitResult(new Vec3(1, 0.5, 0.5), Direction.EAST, full, false));
        player.use(new BlockHitResult(new Vec3(2, 0.5, 0.5), Direction.EAST, first, false));
        level.m_7731_(empty, chest.m_49966_(), 3);

        // The wrench on the first pipe's arm toward the full store opens that side's screen; its
        // PULL click sends this packet.
        player.m_150109_().m_6836_(0, new ItemStack(ElteVio.WRENCH.get()));
        player.use(new BlockHitResult(new Vec3(1.1, 0.5, 0.5), Direction.UP, first, false));
        Net.CHANNEL.sendToServer(new ConfigPacket(ConfigPacket.MODE, SideConfig.Mode.PULL.ordinal()));

        for (int i = 0; i < 100; i++) level.tick();
        var items = ((StoreBlock.Entity) level.m_7702_(empty)).items;
        for (int s = 0; s < items.getSlots(); s++)
            if (!items.getStackInSlot(s).m_41619_()) System.out.println("empty store slot " + s + ": " + items.getStackInSlot(s));
        System.out.println("FlowPackets that reached the client: " + Net.CHANNEL.received.stream().filter(m -> m instanceof FlowPacket).count());
    }
}
