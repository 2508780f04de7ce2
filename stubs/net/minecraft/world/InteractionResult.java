// Stand-in of Minecraft 1.20.1's InteractionResult, for the stand-in host in stubs/.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    public boolean m_19077_() { return this == SUCCESS || this == CONSUME; }
}
