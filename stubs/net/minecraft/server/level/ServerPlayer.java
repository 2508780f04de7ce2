// Stand-in of Minecraft 1.20.1's ServerPlayer, for the stand-in host in stubs/, with the host's
// action "use the held item on a block face at a hit point".
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayer extends Player {
    /** The client's copy, on the client dist. */
    public final LocalPlayer client;
    int containerCounter;

    public ServerPlayer(ServerLevel level, LocalPlayer client) { super(level); this.client = client; }

    @Override public ServerLevel m_9236_() { return (ServerLevel) super.m_9236_(); }

    /** Closes the menu here and on the client. */
    @Override public void m_6915_() {
        super.m_6915_();
        if (client != null) { client.m_6915_(); Minecraft.m_91087_().m_91152_(null); }
    }

    public int nextContainerId() { return containerCounter = containerCounter % 100 + 1; }

    /**
     * Uses the held item on a block as Minecraft does: the block's use on the client, then on the
     * server (a sneaking player reaches it only when the item's doesSneakBypassUse says so); if the
     * block passes, the item's own use.
     */
    public InteractionResult use(BlockHitResult hit) {
        if (client != null) {
            client.m_150109_().m_6836_(client.m_150109_().f_35977_, m_21120_(InteractionHand.MAIN_HAND).m_41777_());
            client.sneaking = sneaking;
            client.m_6034_(x, y, z);
            useBlock(client, hit);
        }
        InteractionResult r = useBlock(this, hit);
        if (r.m_19077_()) return r;
        ItemStack held = m_21120_(InteractionHand.MAIN_HAND);
        return held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_6225_(new UseOnContext(this, InteractionHand.MAIN_HAND, hit));
    }

    private static InteractionResult useBlock(Player p, BlockHitResult hit) {
        ItemStack held = p.m_21120_(InteractionHand.MAIN_HAND);
        BlockPos pos = hit.m_82425_();
        if (p.m_6144_() && !held.m_41619_() && !held.m_41720_().doesSneakBypassUse(held, p.m_9236_(), pos, p)) return InteractionResult.PASS;
        BlockState state = p.m_9236_().m_8055_(pos);
        return state.m_60734_().m_6227_(state, p.m_9236_(), pos, p, InteractionHand.MAIN_HAND, hit);
    }
}
