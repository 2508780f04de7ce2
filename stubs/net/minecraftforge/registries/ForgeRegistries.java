// Stand-in of Forge 47's ForgeRegistries, for the stand-in host in stubs/.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    /**
     * Plain Registry objects here; Forge's fields are IForgeRegistry instances.
     */
    public static final Registry<Block> BLOCKS = new Registry<>("block");
    public static final Registry<Item> ITEMS = new Registry<>("item");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new Registry<>("block_entity_type");
    public static final Registry<MenuType<?>> MENU_TYPES = new Registry<>("menu");
    public static final Registry<Fluid> FLUIDS = new Registry<>("fluid");
}
