// Stand-in of Minecraft 1.20.1's ServerLevel, for the stand-in host in stubs/. On the client dist
// it keeps a client level that mirrors it: a block set with flag 2 is copied there, a new block
// entity through its update tag, a known one through its data packet.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ServerLevel extends Level {
    public final ClientLevel client;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel() {
        super(false);
        client = FMLEnvironment.dist.isClient() ? new ClientLevel() : null;
    }

    /** Host: a player joins; on the client dist the game's level and player become the mirrors. */
    public ServerPlayer join() {
        LocalPlayer local = null;
        if (client != null) {
            local = new LocalPlayer(client);
            Minecraft.m_91087_().f_91073_ = client;
            Minecraft.m_91087_().f_91074_ = local;
        }
        ServerPlayer player = new ServerPlayer(this, local);
        if (local != null) local.server = player;
        players.add(player);
        return player;
    }

    @Override public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        if (client == null) return;
        BlockEntity before = client.m_7702_(pos);
        client.m_7731_(pos, m_8055_(pos), 0);
        BlockEntity be = m_7702_(pos), mirror = client.m_7702_(pos);
        if (be == null || mirror == null) return;
        if (mirror != before) mirror.handleUpdateTag(be.m_5995_());
        else if (be.m_58483_() instanceof ClientboundBlockEntityDataPacket pkt) mirror.onDataPacket(null, pkt);
    }

    /** One game tick here (a player's menu that is no longer valid closes), then the client's tick. */
    @Override public void tick() {
        super.tick();
        for (ServerPlayer p : players) if (p.f_36096_ != null && !p.f_36096_.m_6875_(p)) p.m_6915_();
        if (client == null) return;
        client.setGameTime(gameTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
