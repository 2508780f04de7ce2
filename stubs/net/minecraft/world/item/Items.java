// Stand-in of Minecraft 1.20.1's Items, for the stand-in host in stubs/: air, the icons the side
// screen draws, and cobblestone for the host's worlds.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {}

    public static final Item f_41852_ = add("air");
    public static final Item f_42009_ = add("chest");
    public static final Item f_42447_ = add("water_bucket");
    public static final Item f_42451_ = add("redstone");
    public static final Item f_42590_ = add("glass_bottle");
    public static final Item f_41978_ = add("redstone_torch");
    public static final Item f_41966_ = add("lever");
    public static final Item f_42522_ = add("compass");
    public static final Item f_42524_ = add("clock");
    public static final Item f_42127_ = add("shears");
    public static final Item f_42594_ = add("cobblestone");

    private static Item add(String name) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
