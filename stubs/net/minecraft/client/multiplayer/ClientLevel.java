// Stand-in of Minecraft 1.20.1's ClientLevel, for the stand-in host in stubs/: the mirror of the
// server level, recording the redraws asked of it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public final List<BlockPos> redraws = new ArrayList<>();

    public ClientLevel() { super(true); }

    public void setGameTime(long time) { gameTime = time; }

    @Override public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        if ((flags & 8) != 0) redraws.add(pos);
    }
}
