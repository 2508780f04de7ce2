// Stand-in of Minecraft 1.20.1's InventoryMenu, for the stand-in host in stubs/: the block atlas id.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public final class InventoryMenu {
    private InventoryMenu() {}

    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
}
