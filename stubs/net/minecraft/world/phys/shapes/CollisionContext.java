// Stand-in of Minecraft 1.20.1's CollisionContext, for the stand-in host in stubs/.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {}
