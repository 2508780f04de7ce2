// Stand-in of Minecraft 1.20.1's LevelChunk, for the stand-in host in stubs/: only the level it
// belongs to.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) { this.level = level; }

    public Level m_62953_() { return level; }
}
